/*
 * Handles the set button in the tune preview dialog. With a remaining limit or a subscription, it
 * sends an analytics action, records the tune code and time, and requests the tune when the code
 * is not yet marked true in JioTuneUtils.statusCache. That branch then shows a toast, dims and
 * locks the button for three seconds, and dismisses the dialog. With neither, it opens the gopro
 * deep link and dismisses the dialog.
 */
package obmevel;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.galsavik.media.androidsdk.JioSaavn;
import com.galsavik.media.androidsdk.SaavnActivity;

public class SetJioTuneClickListener implements View.OnClickListener {
    public final JioTunePreviewDialog fragment;

    public SetJioTuneClickListener(JioTunePreviewDialog fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        // A subscription bypasses the limit, so a subscriber with 0 remaining still proceeds.
        if (JioTuneUtils.remainingLimit > 0
                || SubscriptionManager.getInstance().isSubscribed(this.fragment.getContext())) {
            AnalyticsEvent analyticsEvent = new AnalyticsEvent();
            analyticsEvent.setEntity(JioTunePreviewDialog.setJioTuneButton.getText().toString(), AppUtils.toSlug(JioTunePreviewDialog.setJioTuneButton.getText().toString()), "button", "", null);
            analyticsEvent.setScreenName("jio_tune_dialog_screen");
            ActionHelper.sendAction(analyticsEvent);
            JioTunePreviewDialog.lastVCode = JioTunePreviewDialog.vCode;
            JioTunePreviewDialog.lastSetTime = System.currentTimeMillis();

            SaavnLogger.info("jioTuneDialogFragment", "hasClicked vcode, " + JioTuneUtils.statusCache.get(JioTunePreviewDialog.vCode)
                    + "vcode, " + JioTunePreviewDialog.vCode);
            // True when the code is absent or mapped to false; a code mapped to true or null only
            // gets the toast in the else branch, as on a second click for the same code.
            if (!JioTuneUtils.statusCache.containsKey(JioTunePreviewDialog.vCode)
                    || (JioTuneUtils.statusCache.get(JioTunePreviewDialog.vCode) != null
                    && !JioTuneUtils.statusCache.get(JioTunePreviewDialog.vCode))) {
                // Marked before the request starts, and marked even when the user-details check
                // below skips the request.
                JioTuneUtils.statusCache.put(JioTunePreviewDialog.vCode, true);
                String songId = JioTunePreviewDialog.songId;
                String vcode = JioTunePreviewDialog.vCode;
                if (JioUserManager.getInstance().userDetails != null) {
                    // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead
                    // of waiting in the default serial queue.
                    new JioTuneUtils.SetJioTuneTask(vcode, songId, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    StatsTracker.sendEvent(JioSaavn.getNonUIAppContext(), "android:jiotune:cache:setjiotune", "", "jiotunecache:true;vcode:" + vcode + ";songId:" + songId + ";encId:" + SdkUtils.getEncUid());
                }
                SdkUtils.showCustomToast(SaavnActivity.currentActivity, "", "Ringtone greatness, on the way...", Toast.LENGTH_SHORT, SdkUtils.playerState);
            } else {
                SdkUtils.showCustomToast(SaavnActivity.currentActivity, "", "Ringtone greatness on the way...", Toast.LENGTH_SHORT, SdkUtils.playerState);
            }
            String lastVCode = JioTunePreviewDialog.lastVCode;
            try {
                // The button is dimmed and made unclickable, and EnableClickableRunnable is posted
                // to run after the same 3000 ms; any exception is printed and the dialog is still
                // dismissed.
                JioTunePreviewDialog.cooldownMillis = 3000;
                JioTunePreviewDialog.setJioTuneButton.setAlpha(0.3f);
                JioTunePreviewDialog.setJioTuneButton.setClickable(false);
                JioTunePreviewDialog.mainHandler.postDelayed(new EnableClickableRunnable(), 3000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (fragment.getDialog() != null && this.fragment.getDialog().isShowing()) {
                this.fragment.dismiss();
            }
            return;
        }
        // Reached only with no remaining limit and no subscription.
        SdkUtils.openPlayStoreOrApp(this.fragment.getActivity(), "jiosaavn://open/gopro");
        if (this.fragment.getDialog() != null && this.fragment.getDialog().isShowing()) {
            this.fragment.dismiss();
        }
    }
}
