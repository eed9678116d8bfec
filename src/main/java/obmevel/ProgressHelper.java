/*
 * Shows a cancelable progress dialog and, after a delay of bufferSeconds, counts down in the
 * dialog's text the seconds left before the configured request timeout. show builds or reuses the
 * dialog and schedules countdownTask on the shared handler. The task then reschedules itself once
 * a second, and dismiss hides the dialog and cancels any pending tick.
 */
package obmevel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Gravity;

import com.galsavik.media.androidsdk.R;

import org.json.JSONObject;

public class ProgressHelper {

    public ProgressDialog dialog;
    public boolean dismissed = false;
    public final Handler handler = new Handler();
    public Activity activity;
    public int bufferSeconds = 10;
    public int remainingSeconds = 0;
    public String message = null;

    // Constructor
    public ProgressHelper(Activity _activity){
        activity = _activity;
    }

    /**
     * Each tick shows remainingSeconds, then decrements it and reposts itself while it stays above
     * zero. With a 30000 ms timeout the count starts at 20 after 10 seconds, and when it reaches 1
     * that text is at once replaced by the open-ended message.
     */
    public Runnable countdownTask = new Runnable() {

        @Override
        public void run() {
            if(dialog != null) {
                dialog.setMessage(message + ". Waiting for " + remainingSeconds + " more seconds.");
                remainingSeconds--;
                if(remainingSeconds>0) {
                    handler.postAtTime(this, SystemClock.uptimeMillis() + 1000);
                }
                else {
                    dialog.setMessage(message + ". Waiting for few more seconds");
                }
            }
        }
    };

    public void dismiss(){
        try {
            if(dialog!=null) {
                if(dialog.isShowing()) dialog.dismiss();
                handler.removeCallbacks(countdownTask);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void show(String _message){
        try {

            SaavnLogger.warn("progress dialog", "Just message");

            // An already showing dialog is kept, so its text changes only at the next countdown
            // tick, which reads the new message.
            if(dialog == null || !dialog.isShowing()) {
                dialog = new ProgressDialog(activity, R.style.ProgressDialog);
                dialog.setMessage(_message);
                dialog.setIndeterminate(true);
                dialog.setCancelable(true);
                dialog.getWindow().setGravity(Gravity.CENTER);
                dialog.show();
            }
            message = _message;

            String timeoutObject = "";
            if(StationRepository.launchData.has("global_config")) {
                JSONObject globalObj = StationRepository.launchData.optJSONObject("global_config");
                if (globalObj.has("connection_timeout")) {
                    timeoutObject = globalObj.optString("connection_timeout");
                }
            }
            int timeout = StationRepository.requestTimeout;
            if (timeoutObject != null && !timeoutObject.contentEquals("")) {
                timeout = Integer.parseInt(timeoutObject);
            }

            // The timeout is in milliseconds. Callbacks are cleared before posting so repeated
            // calls restart one countdown instead of running two.
            remainingSeconds = (timeout/1000) - bufferSeconds;
            handler.removeCallbacks(countdownTask);
            handler.postDelayed(countdownTask, 1000*bufferSeconds);

        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
