/*
 * Handles play-button taps by toggling playback and then sending an analytics action. The action
 * records the current song id, the player state read after the toggle, and whether the player is
 * in radio or queue mode.
 */
package obmevel;

import android.view.View;

import org.json.JSONObject;

public class PlayButtonListener implements View.OnClickListener {

    /**
     * The fragment argument is not kept.
     */
    public PlayButtonListener(PlayFragment playFragment) {
    }

    @Override
    public void onClick(View view) {
        AppPlayerController.getInstance().togglePlayPause();

        AnalyticsEvent event = new AnalyticsEvent();
        event.setScreenName("player_screen");
        event.entity = event.new EntityInfo("", "play_button", "button", "", null);
        // If building the JSON fails, the event is still sent, only without extra info.
        try {
            // Read after the toggle, so the event records the new state rather than the one the
            // tap started from.
            Enum playerState = AppPlayerController.getInstance().getPlayerState();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("songid", PlayerQueue.getInstance().getCurrentSongId());
            jsonObject.put("state", playerState.toString());
            jsonObject.put("mode", AppPlayerController.getInstance().isRadio() ? "radio" : "queue");
            event.extraInfo = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ActionHelper.sendAction(event);
    }
}
