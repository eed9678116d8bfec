/*
 * Binds a song adapter to a list view, falling back to the activity's songs list when no view is
 * given, and registers that list for the activity's context menu.
 */
package obmevel;

import android.app.Activity;
import android.widget.ListView;

import com.galsavik.media.androidsdk.R;

import java.util.List;

public class SongListController {

    public Activity activity;
    public ListView listView;
    public SongAdapter adapter;

    public boolean contextMenuRegistered = false;

    public SongListController(Activity activity, List<MediaItem> songs) {
        this.activity = activity;
    }

    public void bindAdapter(ListView listView, SongAdapter adapter) {
        this.listView = listView;
        this.adapter = adapter;
        // The adapter's selection flag is cleared on every bind.
        adapter.isSelected = false;

        if (listView == null) {
            this.listView = (ListView) activity.findViewById(R.id.songs);
        }

        this.listView.setAdapter(adapter);
        // Registration is skipped once contextMenuRegistered is true.
        if (!contextMenuRegistered) {
            activity.registerForContextMenu(this.listView);
        }
    }
}
