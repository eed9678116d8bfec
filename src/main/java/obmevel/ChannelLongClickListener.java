/*
 * Handles long presses on channel list items by opening a bottom-sheet menu for the pressed
 * ChannelItem, launched through an ActionExecutor carrying an analytics event.
 */
package obmevel;

import android.view.View;
import android.widget.AdapterView;

import com.galsavik.media.androidsdk.SaavnActivity;

public class ChannelLongClickListener implements AdapterView.OnItemLongClickListener {

    public ChannelLongClickListener(ChannelPageFragment channelPageFragment) {

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ChannelItem source = ((ChannelItem) parent.getItemAtPosition(position));
        BottomSheetMenuFragment fragment = BottomSheetMenuFragment.newInstance(SaavnActivity.currentActivity, source, position, "type_isaavnmodel");
        AnalyticsEvent e = new AnalyticsEvent();
        String screen = (position / 2 + 1) + "." + (position % 2 + 1);
        // idx is the one-based position as a String, e.g. position 4 gives "5".
        String idx = (position + 1) + "".trim();
        e.entity =e.new EntityInfo(""
                , "cell_overflow", "button", idx, source);
        e.action = AnalyticsEvent.ClickAction.LAUNCH_FRAGMENT;
        e.setSection("All Moods & Genres", "", "", "2");
        e.fragment = fragment;
        ActionExecutor executor = new ActionExecutor(e);
        executor.performPendingAction();
        // Returning true consumes the long press, so the list does not also report it as a plain
        // item click.
        return true;
    }
}
