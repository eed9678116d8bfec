/*
 * Click handler for the player's dislike button. It shows a short toast on the current activity,
 * enables the next button, starts a RadioUtils.DislikeSongTask, and sends a player_screen
 * analytics action naming dislike_button.
 */
package obmevel;

import android.view.View;
import android.widget.Toast;

import com.galsavik.media.androidsdk.SaavnActivity;

public class DislikeClickListener implements View.OnClickListener {

    public final PlayFragment controls;

    public DislikeClickListener(PlayFragment controls) {
        this.controls = controls;
    }

    @Override
    public void onClick(View v) {
        SdkUtils.showCustomToast(SaavnActivity.currentActivity, "", "Making your radio better :)", Toast.LENGTH_SHORT, SdkUtils.playerState);
        controls.setNextButtonEnabled(true);
        (new RadioUtils.DislikeSongTask()).execute();
        AnalyticsEvent ev = new AnalyticsEvent();
        ev.setScreenName("player_screen");
        ev.entity = ev.new EntityInfo("","dislike_button", "button", "", null);
        ActionHelper.sendAction(ev);
    }
}
