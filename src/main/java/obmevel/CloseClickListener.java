/*
 * Handles the player's close button. When an activity is current, it logs a close_player button
 * event under the host fragment's screen name and then navigates back.
 */
package obmevel;

import android.view.View;

import com.galsavik.media.androidsdk.SaavnActivity;

public class CloseClickListener implements View.OnClickListener {

    public final PlayFragment host;

    @Override
    public void onClick(View v) {
        // With no current activity, neither the event nor the back navigation happens.
        if (SaavnActivity.currentActivity != null) {
            AnalyticsEvent e = new AnalyticsEvent();
            e.setScreenName(host.screenName);
            e.entity = e.new EntityInfo("", "close_player", "button", "", null);
            ActionHelper.sendAction(e);
            NavigationManager.getInstance().handleOnBack(true);

        }
    }

    public CloseClickListener(PlayFragment host) {
        this.host = host;
    }
}
