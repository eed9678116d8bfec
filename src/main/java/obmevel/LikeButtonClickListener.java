/*
 * Handles the player screen's like button. For a current radio station not yet liked, it sets the
 * flag, shows a toast, refreshes the button and starts a background like task; every tap also
 * sends an analytics event.
 */
package obmevel;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.galsavik.media.androidsdk.SaavnActivity;

public class LikeButtonClickListener implements View.OnClickListener {
    public final PlayFragment playerScreen;

    public LikeButtonClickListener(PlayFragment playFragment) {
        this.playerScreen = playFragment;
    }

    @Override
    public void onClick(View view) {
        // Because liked is set before the task starts, later taps skip this block, so one station
        // is liked once.
        if (PlayerQueue.getInstance().radioStation != null && !PlayerQueue.getInstance().radioStation.liked) {
            PlayerQueue.getInstance().radioStation.liked = true;
            SdkUtils.showCustomToast(SaavnActivity.currentActivity, "", "Great, we'll play more songs like this.", Toast.LENGTH_SHORT, SdkUtils.playerState);
            this.playerScreen.updateLikeButton();
            new RadioUtils.LikeSongTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.setScreenName("player_screen");
        analyticsEvent.entity = analyticsEvent.new EntityInfo("", "like_button", "button", "", null);
        ActionHelper.sendAction(analyticsEvent);
    }
}
