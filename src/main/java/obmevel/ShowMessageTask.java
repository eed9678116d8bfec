package obmevel;

import android.widget.Toast;

import com.galsavik.media.androidsdk.SaavnActivity;

/**
 * Shows a playback error message as a failure toast; posted to the UI thread.
 */
public class ShowMessageTask implements Runnable {
    public final String message;

    public ShowMessageTask(String message) {
        this.message = message;
    }

    @Override
    public void run() {
        SdkUtils.showCustomToast(SaavnActivity.currentActivity, "", message, Toast.LENGTH_LONG, SdkUtils.failureToastType);
    }
}
