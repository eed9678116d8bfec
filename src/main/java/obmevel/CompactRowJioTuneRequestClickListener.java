/*
 * Handles a click on a song row's JioTune icon. When an activity is current, it sends an analytics
 * action naming the icon, the row position and the song, then shows a JioTune request dialog for
 * that song.
 */
package obmevel;

import android.view.View;

import com.galsavik.media.androidsdk.SaavnActivity;

public final class CompactRowJioTuneRequestClickListener implements View.OnClickListener {

    public final int position;
    public final MediaItem song;

    public CompactRowJioTuneRequestClickListener(int pos, MediaItem s) {
        this.position = pos;
        this.song = s;
    }

    @Override
    public void onClick(View v) {
        // With no current activity, nothing is logged or shown.
        if(SaavnActivity.currentActivity == null)
        {
            return;
        }
        AnalyticsEvent action = new AnalyticsEvent();
        // The position is sent 1-based, so row 0 is reported as "1".
        action.entity = action.new EntityInfo("", "jiotune_notavail_icon", "button", "" + (position + 1), song);
        ActionHelper.sendAction(action);
        JioTuneRequestDialog requestDialog = JioTuneRequestDialog.newInstance(song);
        // The current activity must be a SaavnActivity for this cast.
        requestDialog.show(((SaavnActivity) SaavnActivity.currentActivity).getSupportFragmentManager(), "JioTuneRequestDialogFragment");
    }
}
