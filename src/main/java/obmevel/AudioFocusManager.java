/*
 * Reacts to system audio focus changes by pausing and resuming the shared AppPlayerController,
 * with a lazily created shared instance holding the AudioManager. Three static volatile fields
 * carry state between callbacks: whether a focus loss paused playback, whether any loss has been
 * seen, and the previous focus code. Every kind of loss pauses a playing player and marks it. A
 * later gain resumes only a player that was paused this way, and only after a transient loss. A
 * permanent loss also gives focus up through abandonFocus on the shared instance.
 */
package obmevel;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.galsavik.media.androidsdk.JioSaavn;
import com.galsavik.media.androidsdk.player.SaavnAudioService;

public class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {

    public static AudioFocusManager instance;

    public AudioManager audioManager;

    /**
     * Creates the instance on the first call and returns it afterwards, so the context matters
     * only on that first call.
     */
    public static AudioFocusManager getInstance(Context context) {
        if (instance == null) {
            instance = new AudioFocusManager(context);
        }
        return instance;
    }

    /**
     * A null context falls back to the application context from JioSaavn.
     */
    public AudioFocusManager(Context context) {
        if (context == null) {
            context = JioSaavn.getNonUIAppContext();
        }
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * -1 means no change has been recorded yet. The value is updated at the end of each callback
     * except those that return early from the gain case.
     */
    public volatile static int lastFocusChange = -1;
    public volatile static Boolean pausedAfterLosingFocus = false, hadFocusLoss = false;

    @Override
    public void onAudioFocusChange(int focusChange) {

        try {
            SaavnLogger.debug("JSAudioFocus", "on focus change request focus, player  playerState : " + AppPlayerController.getInstance().getPlayerState() + " pausedAfterLosingFocus " + pausedAfterLosingFocus + " focusChange: " + focusChange);
            if (AppPlayerController.getInstance() == null) {
                return;
            }
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS:
                    SaavnLogger.debug("JSAudioFocus", "audio focus lost");

                    if (AppPlayerController.getInstance() != null && AppPlayerController.getInstance().getPlayerState().equals(BasePlayer.PlayerState.PLAYER_PLAYING)) {
                        SaavnLogger.info("ExoPlayer", "calling SMP.pause since AUDIOFOCUS_LOSS");
                        FileLogger.getInstance(JioSaavn.getNonUIAppContext()).log("onAudioFocusChange", "AudioManager.AUDIOFOCUS_LOSS->if(SaavnMediaPlayer.getPlayer() != null && SaavnMediaPlayer.getPlayer().isPlaying()){ pause");
                        pausedAfterLosingFocus = true;
                        AppPlayerController.getInstance().pause();
                    }
                    // Gives focus up through the shared instance; any failure here is ignored so
                    // the loss is still recorded below.
                    try {
                        AudioFocusManager.getInstance(JioSaavn.getNonUIAppContext()).abandonFocus(JioSaavn.getNonUIAppContext(), "otherAppGainFocus");
                    } catch (Exception e) {
                        // do nothing for now
                    }
                    hadFocusLoss = true;
                    break;
                case AudioManager.AUDIOFOCUS_GAIN:

                    SaavnLogger.debug("JSAudioFocus", "audio focus gained : ");

                    // After a loss, only a transient loss, with or without ducking, lets a gain
                    // resume playback. Example: LOSS then GAIN returns here with hadFocusLoss
                    // still true and lastFocusChange still LOSS, so later gains also return here
                    // until a transient loss is recorded.
                    if (hadFocusLoss && lastFocusChange != AudioManager.AUDIOFOCUS_LOSS_TRANSIENT && lastFocusChange != AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                        return;
                    }

                    // Resumes only a paused player whose pause came from a focus loss, so a pause
                    // made by the user stays in place.
                    if (
                            AppPlayerController.getInstance().getPlayerState()==BasePlayer.PlayerState.PLAYER_PAUSED
                                    && pausedAfterLosingFocus) {
                        FileLogger.getInstance(JioSaavn.getNonUIAppContext()).log("onAudioFocusChange", "AudioManager.AUDIOFOCUS_GAIN->if (!player.isPlaying() && !SaavnMediaPlayer.isUserPause() && pausedAfterLosingFocus) {start playing");
                        AppPlayerController.getInstance().play();
                        pausedAfterLosingFocus = false;
                    }

                    hadFocusLoss = false;

                    // restore the player volume to full
                    Intent intent = new Intent();
                    // Sends a volume of 1.0 to the audio service on each gain that gets past the
                    // check above.
                    intent.setAction("com.galsavik.media.obmevel.musicplayer.action.ACTION_SET_VOLUME");
                    intent.putExtra("volume", 1.0f);
                    intent.setClass(JioSaavn.getNonUIAppContext(), SaavnAudioService.class);
                    AppPlayerController.serviceConnection.startPlayService(JioSaavn.getNonUIAppContext(), SaavnAudioService.class, intent);

                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    SaavnLogger.info("", "========== AUDIOFOCUS_LOSS_TRNSIENT =========");

                    SaavnLogger.debug("JSAudioFocus", "audio focus loss transient");
                    FileLogger.getInstance(JioSaavn.getNonUIAppContext()).log("onAudioFocusChange", "AudioManager.AUDIOFOCUS_LOSS_TRANSIENT");
                    if (AppPlayerController.getInstance().getPlayerState().equals(BasePlayer.PlayerState.PLAYER_PLAYING)) {
                        AppPlayerController.getInstance().pause();
                        pausedAfterLosingFocus = true;
                    }
                    hadFocusLoss = true;
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:

                    SaavnLogger.info("", "========== AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK =========");

                    FileLogger.getInstance(JioSaavn.getNonUIAppContext()).log("onAudioFocusChange", "AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:");

                    SaavnLogger.debug("JSAudioFocus", "audio focus loss transient can duck");
                    if (AppPlayerController.getInstance().getPlayerState().equals(BasePlayer.PlayerState.PLAYER_PLAYING)) {
                        AppPlayerController.getInstance().pause();
                        pausedAfterLosingFocus = true;
                    }
                    hadFocusLoss = true;
                // The duck case falls through into default, which only breaks.
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Recorded even when the handler above threw, because the catch does not return.
        lastFocusChange = focusChange;
    }

    /**
     * Logs txt as the reason before releasing the focus held for this listener.
     */
    public boolean abandonFocus(Context context, String txt) {
        SaavnLogger.debug("JSAudioFocus", "abandon focus");
        FileLogger.getInstance(context).log("abandonFocus", txt);
        // return true if we get request granted
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.abandonAudioFocus(this);
    }
}
