/*
 * Toggles play/pause on the player and sends an analytics action for the play button, with the
 * current song id, the player state and whether the player is in radio or queue mode.
 */
package obmevel;

import android.view.View;

import org.json.JSONObject;

public class RadioPlayButtonListener implements View.OnClickListener {

    public RadioPlayButtonListener(PlayFragment playFragment) {
    }

    @Override
    public void onClick(View view) {
        AppPlayerController.getInstance().togglePlayPause();
        AnalyticsEvent eventData = new AnalyticsEvent();
        eventData.setScreenName("player_screen");
        eventData.entity = eventData.new EntityInfo("","play_button","button","",null);
        try{
            // The state is read after the toggle, so the logged state is the one the tap produced;
            // if building the JSON fails, the action is still sent without extraInfo being set.
            Enum state = AppPlayerController.getInstance().getPlayerState();
            JSONObject extra = new JSONObject();
            extra.put("songid", PlayerQueue.getInstance().getCurrentSongId());
            extra.put("state", state.toString());
            extra.put("mode", AppPlayerController.getInstance().isRadio()?"radio":"queue");
            eventData.extraInfo = extra.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        ActionHelper.sendAction(eventData);
    }
}
