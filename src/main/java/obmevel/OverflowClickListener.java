package obmevel;

import android.view.View;

import com.galsavik.media.androidsdk.SaavnActivity;

import java.util.List;

/* Opens the bottom sheet menu for a row when its overflow icon is clicked. */
public class OverflowClickListener implements View.OnClickListener {

    public final PlayerDataSource track;
    public final int position;
    public final List tracks;
    public final SectionModel callback;

    public OverflowClickListener(CompactRowViewHolder compactRowViewHolder, PlayerDataSource song, int position, List tracks, SectionModel callback){
        this.track = song;
        this.position = position;
        this.tracks = tracks;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // The menu is built for the current activity; dataSources gets the whole list along with the
        // single track.
        BottomSheetMenuFragment newFragment = BottomSheetMenuFragment.newInstance(SaavnActivity.currentActivity, track, position, "type_isaavnmodel");
        newFragment.dataSources = tracks;
        AnalyticsEvent event = new AnalyticsEvent();
        // Analytics positions are 1-based, so row 0 reports "1".
        String position = (this.position + 1) + "";
        event.entity = event.new EntityInfo("", "cell_overflow", "button", position, track);
        event.action = AnalyticsEvent.ClickAction.LAUNCH_FRAGMENT;
        event.setSectionFromModule(callback);
        event.fragment = newFragment;
        // The fragment is launched through the executor with LAUNCH_FRAGMENT, so logging and
        // launching go through one path.
        new ActionExecutor(event).performPendingAction();
    }
}
