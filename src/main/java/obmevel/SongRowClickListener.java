/*
 * Turns a row tap into an analytics event and hands it to ActionExecutor; all three constructors
 * end in the one that stores the list, the row index and the tapped item.
 */
package obmevel;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A tap on a list row plays a song or episode, with the adapter's list as the queue, and opens any
 * other item.
 */
public class SongRowClickListener implements View.OnClickListener {
    public final List items;
    public final int position;
    public final PlayerDataSource item;

    public SongRowClickListener(ItemListAdapter adapter, int position) {
        this(adapter.items, position, adapter.itemAt(position));
    }

    public SongRowClickListener(SongAdapter adapter, int position, MediaItem item) {
        this(adapter.songs, position, item);
    }

    public SongRowClickListener(List items, int position, PlayerDataSource item) {
        this.items = items;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // A null item ends the tap with no event sent.
        if (item == null) {
            return;
        }
        AnalyticsEvent event = new AnalyticsEvent();
        // The addition runs before the string concatenation, so row 0 is recorded as "1", not
        // "01".
        event.setEntity(item.getTitle(), item.getId(), item.getType(), position + 1 + "", item);
        if (item instanceof MediaItem) {
            event.action = AnalyticsEvent.ClickAction.PLAY_ACTION;
            // The event gets its own copy of the list, so later changes to the adapter's list do
            // not change it.
            event.entity.setItems(new ArrayList<PlayerDataSource>(items));
        } else {
            event.action = AnalyticsEvent.ClickAction.VIEW_ACTION;
        }
        new ActionExecutor(event).performPendingAction();
    }
}
