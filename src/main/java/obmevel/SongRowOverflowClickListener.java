/*
 * Opens a bottom-sheet menu for one song row when its overflow button is clicked, sending the
 * launch through an analytics event that ActionExecutor performs.
 */
package obmevel;

import android.view.View;

import com.galsavik.media.androidsdk.SaavnActivity;

/**
 * Generic overflow click listener for menus
 */
public class SongRowOverflowClickListener implements View.OnClickListener {

    public final MediaItem item;
    public final int position;

    public SongRowOverflowClickListener(SongAdapter adapter, MediaItem item, int position) {
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        BottomSheetMenuFragment bf = BottomSheetMenuFragment.newInstance(SaavnActivity.currentActivity, this.item, position, "type_isaavnmodel");
        AnalyticsEvent event = new AnalyticsEvent();
        // The row position is sent as a string, and the entity carries the row's item under the
        // cell_overflow id.
        event.entity = event.new EntityInfo("", "cell_overflow", "button", "" + this.position, item);
        event.action = AnalyticsEvent.ClickAction.LAUNCH_FRAGMENT;
        event.fragment = bf;
        new ActionExecutor(event).performPendingAction();

    }

}
