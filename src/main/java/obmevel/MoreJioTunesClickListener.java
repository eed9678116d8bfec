/*
 * Handles the button that opens more tunes. For a logged-in user it closes the preview dialog if
 * it is showing and sends ActionHelper an analytics event that launches a fragment. Anyone else
 * gets a failure toast on the dialog's host activity.
 */
package obmevel;

import android.view.View;
import android.widget.Toast;

public class MoreJioTunesClickListener implements View.OnClickListener {

    public final JioTunePreviewDialog dialogFragment;

    public MoreJioTunesClickListener(JioTunePreviewDialog jioTunePreviewDialog) {
        this.dialogFragment = jioTunePreviewDialog;
    }

    @Override
    public void onClick(View view) {
        if(JioUserManager.getInstance().isUserLoggedIn()) {
            // getDialog is null before the dialog is created or after it is torn down, so both
            // checks guard dismiss.
            if (dialogFragment.getDialog() != null && dialogFragment.getDialog().isShowing()) {
                dialogFragment.dismiss();
            }
            AnalyticsEvent event=new AnalyticsEvent();
            String currSlug = AppUtils.toSlug("More AcmeTunes");
            event.entity = event.new EntityInfo("More AcmeTunes",currSlug,"button","",null);
            event.setScreenName("jio_tune_dialog_screen");
            event.action = AnalyticsEvent.ClickAction.LAUNCH_FRAGMENT;
            ActionHelper.sendAction(event);
        }else{
            SdkUtils.showCustomToast(JioTunePreviewDialog.hostActivity,"", "Please log in via Acme 4G to access this feature", Toast.LENGTH_LONG, SdkUtils.failureToastType);
        }
    }
}
