/*
 * Handles a tap on a mood or genre item: it reads the tapped ChannelItem, builds a view-action
 * analytics event for it as a "channel" in the "All Moods & Genres" section, and runs the event's
 * pending action.
 */
package obmevel;

import android.view.View;
import android.widget.AdapterView;

public class MoodsItemClickListener implements AdapterView.OnItemClickListener {

    public MoodsItemClickListener(ChannelPageFragment channelPageFragment) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        ChannelItem item = (ChannelItem) adapterView.getItemAtPosition(index);
        String position = ((index / 2) + 1) + "." + ((index % 2) + 1);
        AnalyticsEvent event = new AnalyticsEvent();
        // The reported position is 1-based, so index 0 is sent as "1" and index 7 as "8".
        event.setEntity(item.name, item.id, "channel", (index + 1) + "", item);
        event.action = AnalyticsEvent.ClickAction.VIEW_ACTION;
        event.setSection("All Moods & Genres", "", "", "2");
        (new ActionExecutor(event)).performPendingAction();
    }
}
