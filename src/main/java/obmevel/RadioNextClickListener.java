/*
 * Handles the radio player's next button. It reports a stats event built from the current song,
 * station, playback position and duration, and shows a short toast. It then calls
 * setNextButtonEnabled(true) on the fragment, executes RadioUtils.NextSongTask with false, and
 * sends an analytics action for next_button on player_screen.
 */
package obmevel;

import android.view.View;
import android.widget.Toast;

import com.galsavik.media.androidsdk.SaavnActivity;

public class RadioNextClickListener implements View.OnClickListener {
    public final PlayFragment callback;

    public RadioNextClickListener(PlayFragment callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Payload has the form "s:<songId>;st:<stationId>;pos:<position>;dur:<duration>".
        StatsTracker.sendEvent(SaavnActivity.currentActivity, "android:player_radio:next::click;", null,
                "s:" + PlayerQueue.getInstance().getCurrentSongId() + ";st:" + PlayerQueue.getInstance().radioStation.stationId + ";pos:" + AppPlayerController.getInstance().getCurrentPosition()+";dur:"+PlayerQueue.getInstance().currentSong().getDurationMillis());
        SdkUtils.showCustomToast(SaavnActivity.currentActivity, "", "Making your radio better :)", Toast.LENGTH_SHORT, SdkUtils.playerState);
        callback.setNextButtonEnabled(true);
        new RadioUtils.NextSongTask(false).execute();
        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.setScreenName("player_screen");
        analyticsEvent.entity = analyticsEvent.new EntityInfo("", "next_button", "button", "", null);
        ActionHelper.sendAction(analyticsEvent);
    }
}
