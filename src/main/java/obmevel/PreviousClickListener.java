/*
 * Click handler that skips to the previous track through the player controller, then sends a
 * "previous_button" event for the player screen. The fragment passed in is not kept.
 */
package obmevel;

import android.view.View;

public class PreviousClickListener implements View.OnClickListener {
    public PreviousClickListener(PlayFragment controls) {

    }

    @Override
    public void onClick(View v) {
        AppPlayerController.getInstance().playPrevious();
        AnalyticsEvent event = new AnalyticsEvent();
        event.setScreenName("player_screen");
        event.entity = event.new EntityInfo("", "previous_button", "button", "", null);
        ActionHelper.sendAction(event);
    }
}
