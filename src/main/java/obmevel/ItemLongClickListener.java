/*
 * Long-press handler for the song list. It subtracts the header rows from the position, looks the
 * song up in a copy of the player queue, and opens the host's overflow menu for it.
 */
package obmevel;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

public class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

    public final PlayFragment host;

    public ItemLongClickListener(PlayFragment host) {
        this.host = host;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        int i = position - host.songList.getHeaderViewsCount();
        ArrayList<MediaItem> songs = (ArrayList) PlayerQueue.getInstance().getSongsCopy();
        // Header rows and rows past the queue return false, so the press is not consumed; an
        // in-range null song still consumes it.
        if (i < songs.size() && i >= 0) {
            MediaItem song = songs.get(i);
            if (song != null) {
                host.showSongOverflow(song, i);
            }
            return true;
        }
        return false;
    }
}
