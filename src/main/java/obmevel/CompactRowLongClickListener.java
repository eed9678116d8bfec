/*
 * Handles a long press on a compact row. It opens a bottom-sheet menu for the row's item through
 * an analytics event that ActionExecutor performs. The sheet gets the row's song list, and the
 * event records the row's section. The controller passed to the constructor is not kept.
 */
package obmevel;

import android.view.View;

import com.galsavik.media.androidsdk.SaavnActivity;

import java.util.List;

public class CompactRowLongClickListener implements View.OnLongClickListener {
    public final PlayerDataSource item;
    public final int position;
    public final List songs;
    public final SectionModel section;

    @Override
    public boolean onLongClick(View v)
    {
        BottomSheetMenuFragment sheet = BottomSheetMenuFragment.newInstance(SaavnActivity.currentActivity, this.item, this.position, "type_isaavnmodel");
        sheet.dataSources = this.songs;
        AnalyticsEvent event = new AnalyticsEvent();
        // Positions are reported one-based, so row 0 is logged as "1".
        event.setEntity(this.item.getTitle(), this.item.getId(), this.item.getType(), (this.position + 1) + "", item);
        event.clickEvent = "android:long_press";
        event.action = AnalyticsEvent.ClickAction.LAUNCH_FRAGMENT;
        event.fragment = sheet;
        event.setSectionFromModule(this.section);
        new ActionExecutor(event).performPendingAction();
        // Returning true consumes the long press.
        return true;
    }

    public CompactRowLongClickListener(CompactRowViewHolder controller, PlayerDataSource item, int position, List songs, SectionModel page) {
        this.item = item;
        this.position = position;
        this.songs = songs;
        this.section = page;
    }
}
