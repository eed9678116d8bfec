/*
 * Skips the main player to the next track, then reports a next_button click on player_screen
 * through ActionHelper; the constructor ignores its fragment argument.
 */
package obmevel;

import android.view.View;

public class PlayerNextClickListener implements View.OnClickListener
{
    @Override
    public void onClick(View v)
    {
        AppPlayerController.getInstance().playNext();
        AnalyticsEvent event = new AnalyticsEvent();
        event.setScreenName("player_screen");
        event.entity=event.new EntityInfo("","next_button","button","",null);
        ActionHelper.sendAction(event);

    }

    public PlayerNextClickListener(PlayFragment playFragment) {
    }
}
