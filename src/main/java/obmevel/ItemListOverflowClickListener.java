/*
 * Handles a tap on a row's overflow button in an item list. It opens a bottom-sheet menu for the
 * row's item, launched through ActionExecutor with an event naming the "cell_overflow" button. The
 * adapter argument is not kept.
 */
package obmevel;

import android.view.View;

import com.galsavik.media.androidsdk.SaavnActivity;

public class ItemListOverflowClickListener implements View.OnClickListener {
    public final PlayerDataSource item;
    public final int position;

    public ItemListOverflowClickListener(ItemListAdapter adapter, PlayerDataSource item, int position) {
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        BottomSheetMenuFragment sheet = BottomSheetMenuFragment.newInstance(SaavnActivity.currentActivity, item, position, "type_isaavnmodel");
        AnalyticsEvent event = new AnalyticsEvent();
        // The position is logged zero-based as given, unlike the one-based labels of the tile
        // listeners.
        event.entity = event.new EntityInfo("", "cell_overflow", "button", position + "", this.item);
        event.action = AnalyticsEvent.ClickAction.LAUNCH_FRAGMENT;
        event.fragment = sheet;
        new ActionExecutor(event).performPendingAction();
    }
}
