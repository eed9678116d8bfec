/*
 * Click handler that cycles the shared PlayerQueue's repeat mode through off, loop all and loop
 * one. It then refreshes the player's loop and shuffle buttons and sends a player_screen analytics
 * action carrying the song id, player state, and radio or queue mode.
 */
package obmevel;

import android.view.View;

import org.json.JSONObject;

public class LoopClickListener implements View.OnClickListener {

    public final PlayFragment controls;

    public LoopClickListener(PlayFragment controls) {
        this.controls = controls;
    }

    @Override
    public void onClick(View v) {
        {
            PlayerQueue q = PlayerQueue.getInstance();
            if (q.loopAll) {
                // turn off loop all, loop the current song
                if (q.shuffle) {
                    // looping while shuffle -> turn off shuffle
                    q.shuffle = false;
                    q.clearShuffleOrder();
                }
                q.loopAll = false;
                q.loopOne = true;
            } else {
                if (q.loopOne) {
                    // turn off loop current
                    q.loopOne = false;
                } else {
                    // loop all on
                    q.loopAll = true;
                }
            }

            // Both buttons are refreshed because switching to loop one can also turn shuffle off.
            controls.updateLoopButton();
            controls.updateShuffleButton();
            AnalyticsEvent ev = new AnalyticsEvent();
            ev.setScreenName("player_screen");
            ev.entity = ev.new EntityInfo("","loop_button", "button", "", null);
            // If building the extra info throws, for example on a null player state, the action is
            // still sent without extraInfo. extraInfo is assigned only after all three keys have
            // been put.
            try {
                Enum state = AppPlayerController.getInstance().getPlayerState();
                JSONObject extraInfo = new JSONObject();
                extraInfo.put("songid", PlayerQueue.getInstance().getCurrentSongId());
                extraInfo.put("state", state.toString());
                extraInfo.put("mode", AppPlayerController.getInstance().isRadio() ? "radio" : "queue");
                ev.extraInfo = extraInfo.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            ActionHelper.sendAction(ev);
        }
    }
}
