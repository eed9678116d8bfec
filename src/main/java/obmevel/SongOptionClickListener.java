package obmevel;

import android.view.View;

/**
 * A queue row's overflow icon: opens the song options of the player screen for that row.
 */
public class SongOptionClickListener implements View.OnClickListener {
    public final PlayerSongsAdapter adapter;
    public final int position;
    public final MediaItem song;

    public SongOptionClickListener(PlayerSongsAdapter adapter, int position, MediaItem song) {
        this.adapter = adapter;
        this.position = position;
        this.song = song;
    }

    @Override
    public void onClick(View v) {
        if (adapter.fragment instanceof PlayFragment) {
            ((PlayFragment) adapter.fragment).showSongOverflow(song, position);
        }
    }
}
