/*
 * Click handler for a song row's JioTune request icon: it sends an analytics event describing the
 * row, then shows the request dialog for that song on the current activity.
 */
package obmevel;

import android.view.View;

import com.galsavik.media.androidsdk.SaavnActivity;

/* RUNS JIOTUNE REQUESTOR PANE ON CLICK OF REQUEST JIOTUNE ICON*/
public final class JioTuneClickListener implements View.OnClickListener {

    public final int position;
    public final MediaItem song;

    @Override
    public void onClick(View v) {
        // Without a current activity there is no fragment manager to show the dialog on, so the
        // click is dropped before any event is sent.
        if(SaavnActivity.currentActivity==null){
            return;
        }

        AnalyticsEvent event = new AnalyticsEvent();
        // The position is reported one-based, e.g. row index 0 is sent as "1".
        String position = (this.position + 1) + "";
        event.entity = event.new EntityInfo("", "jiotune_notavail_icon", "button", position, song);

        ActionHelper.sendAction(event);

        JioTuneRequestDialog dialog = JioTuneRequestDialog.newInstance(song);
        dialog.show(((SaavnActivity) SaavnActivity.currentActivity).getSupportFragmentManager(), "JioTuneRequestDialogFragment");
    }

    public JioTuneClickListener(final int position, MediaItem song) {
        super();
        this.position = position;
        this.song = song;
    }
}
