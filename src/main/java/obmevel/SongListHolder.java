/*
 * Holds an activity, a playlist list and a selectable flag for a song list. The constructor sets
 * only these three fields and leaves controller and listView null.
 */
package obmevel;

import android.app.Activity;
import android.widget.ListView;

import java.util.List;

public class SongListHolder {

    public Activity activity;
    public CollectionAdapter controller;
    public ListView listView;
    public List<Playlist> items;
    public boolean selectable;


    public SongListHolder(Activity activity, List items, boolean selectable, int cat) {
        this.activity = activity;
        this.items = items;
        this.selectable = selectable;

    }
}
