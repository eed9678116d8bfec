package obmevel;

import android.content.Intent;
import android.view.View;

import com.galsavik.media.androidsdk.JioSaavn;
import com.galsavik.media.androidsdk.player.SaavnAudioService;

/**
 * Puts the player back in INTERACTIVE mode, where the queue's songs (kept while the radio played)
 * are current again. It then resets the audio service, stops radio by broadcast and reselects the
 * current item.
 */
public class BackToQueueClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        PlayerQueue playerQueue = PlayerQueue.getInstance();
        AppPlayerController.getInstance().playMode = BasePlayer.PlayMode.INTERACTIVE;

        // reset the player service
        BasePlayer player = AppPlayerController.getInstance();
        Intent resetIntent = new Intent();
        resetIntent.setAction("com.galsavik.media.obmevel.musicplayer.action.ACTION_PLAYER_RESET");
        resetIntent.setClass(JioSaavn.getNonUIAppContext(), SaavnAudioService.class);
        AppPlayerController.serviceConnection.startPlayService(JioSaavn.getNonUIAppContext(), SaavnAudioService.class, resetIntent);
        // State is forced to PLAYER_ENDED and listeners are notified right after the reset intent
        // is sent.
        player.state = BasePlayer.PlayerState.PLAYER_ENDED;
        AppPlayerController.playerListener.onClear();
        ClassResolver serviceHandler = SaavnAudioService.playerListener;
        // The lock screen is told playback stopped (1) only when the service already has its client.
        if (serviceHandler != null) {
            serviceHandler.setPlaybackState(1);
        }

        Intent radioStopIntent = new Intent();
        radioStopIntent.setAction("com.obmevel.radio_stop");
        JioSaavn.getNonUIAppContext().sendBroadcast(radioStopIntent);
        PlayerQueue.getInstance().selectIndex(PlayerQueue.getInstance().currentIndex);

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
