package obmevel;

import android.content.Intent;
import android.view.View;

import com.galsavik.media.androidsdk.JioSaavn;
import com.galsavik.media.androidsdk.player.SaavnAudioService;

/**
 * Puts the player back in INTERACTIVE mode and drops savedQueue before reapplying the current
 * queue items. It then resets the audio service, stops radio by broadcast and reselects the
 * current item.
 */
public class BackToQueueClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        PlayerQueue playerQueue = PlayerQueue.getInstance();
        AppPlayerController.getInstance().playMode = BasePlayer.PlayMode.INTERACTIVE;
        playerQueue.savedQueue = null;
        playerQueue.setQueueItems(playerQueue.queueItems);

        // reset the player service
        BasePlayer player = AppPlayerController.getInstance();
        Intent resetIntent = new Intent();
        resetIntent.setAction("com.galsavik.media.obmevel.musicplayer.action.ACTION_PLAYER_RESET");
        resetIntent.setClass(JioSaavn.getNonUIAppContext(), SaavnAudioService.class);
        AppPlayerController.serviceConnection.startService(JioSaavn.getNonUIAppContext(), SaavnAudioService.class, resetIntent);
        // State is forced to PLAYER_ENDED and listeners are notified right after the reset intent
        // is sent.
        player.playerState = BasePlayer.PlayerState2.PLAYER_ENDED;
        AppPlayerController.stateListener.onStateChanged();
        ServiceHandler serviceHandler = SaavnAudioService.serviceHandler;
        // handleCommand(1) is sent only when the service already has a handler.
        if (serviceHandler != null) {
            serviceHandler.handleCommand(1);
        }

        Intent radioStopIntent = new Intent();
        radioStopIntent.setAction("com.obmevel.radio_stop");
        JioSaavn.getNonUIAppContext().sendBroadcast(radioStopIntent);
        PlayerQueue.getInstance().repopulateAndSelectCurrent();

        AnalyticsEvent event = new AnalyticsEvent();
        event.setScreenName("player_screen");
        String entityName = "Back to Queue";
        String slug = AppUtils.toSlug(entityName);
        event.entity = event.new EntityInfo(entityName, slug, "button", "", null);
        ActionHelper.sendAction(event);
    }

    /**
     * The PlayerControls argument is not kept.
     */
    public BackToQueueClickListener(PlayFragment playerControls) {
    }

}
