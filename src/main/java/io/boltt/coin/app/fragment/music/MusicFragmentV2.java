package io.boltt.coin.app.fragment.music;

import java.util.ArrayList;

/**
 * The Spotify tab of the music landing: the videos tab's screen, keeping the categories whose
 * first track is a Spotify track.
 */
public class MusicFragmentV2 extends VideosFragmentV2 {

    public static MusicFragmentV2 newInstance(int position, ArrayList<MusicItem> musicItems) {
        MusicFragmentV2 fragment = new MusicFragmentV2();
        fragment.setArguments(VideosFragmentV2.newInstance(position, musicItems).getArguments());
        return fragment;
    }

    @Override
    protected void doLongOperation(ArrayList<MusicItem> musicItems) {
        for (MusicItem item : musicItems) {
            ArrayList<Tracks> tracks = item.getTracks();
            if (tracks != null && tracks.size() > 0 && "spotify".equalsIgnoreCase(tracks.get(0).getType())) {
                array.add(item);
            }
        }
    }
}
