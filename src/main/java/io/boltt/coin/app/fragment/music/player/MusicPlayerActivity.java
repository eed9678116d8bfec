package io.boltt.coin.app.fragment.music.player;

import io.boltt.coin.app.BolttMusicPlayerActivity;

/**
 * The Spotify track player under the name the Spotify broadcast log is tagged with.
 */
public class MusicPlayerActivity extends BolttMusicPlayerActivity {
}
