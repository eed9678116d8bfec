/*
 * Reacts to Android audio focus changes by pausing the ad that AdPlaybackManager is playing, and
 * records focus in static volatile flags that all instances share. Every loss sets focusLost and
 * may pause a playing ad. A permanent loss also abandons focus through a shared instance that is
 * created on first use. A gain after a permanent loss is ignored, while a gain after a transient
 * loss clears focusLost and, if the player is still paused, the pause flag. focusState is written
 * last, so each callback compares against the previous change; the early returns skip that write.
 */
package obmevel;

import android.content.Context;
import android.media.AudioManager;

import com.galsavik.media.androidsdk.JioSaavn;

public class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    /**
     * Created on the first permanent loss and then reused, both for its AudioManager and as the
     * listener handed to abandonAudioFocus.
     */
    public static AudioFocusListener instance;
    /**
     * Previous focus change, -1 before any callback; the gain branch reads it to tell a transient
     * loss from a permanent one.
     */
    public volatile static int focusState = -1;
    /**
     * Set when one of the loss branches paused a playing ad.
     */
    public volatile static Boolean pausedAfterLosingFocus = false;
    public volatile static Boolean focusLost = false;
    public AudioManager audioManager;
    public AudioFocusListener(Context context) {
        // A null context falls back to the non-UI application context.
        if(context == null){
            context = JioSaavn.getNonUIAppContext();
        }
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void onAudioFocusChange(int focusChange) {
        try{

            DebugLog.logWarning("JSAdsAudioFocus","on focus change request focus, player " +
                    " playerState : " + AdPlaybackManager.getInstance().state +
                    " pausedAfterLosingFocus " + pausedAfterLosingFocus + " focusChange: " + focusChange);

            if(AdPlaybackManager.getInstance() == null){
                return;
            }

            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    DebugLog.logWarning("JSAdsAudioFocus", "audio focus gained : ");
                    // after a non-transient loss the focus was abandoned, so the gain is ignored
                    if (focusLost && focusState != AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK
                            && focusState != AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                        // Example: LOSS then GAIN finds focusState at LOSS and returns here, so
                        // focusState stays LOSS and later gains are ignored too. LOSS_TRANSIENT
                        // then GAIN passes and clears focusLost.
                        return;
                    }
                    // Only the flag is cleared; playback is not resumed here.
                    if (AdPlaybackManager.getInstance().state == MediaPlayerBase.PlayerState.PLAYER_PAUSED && pausedAfterLosingFocus){
                        pausedAfterLosingFocus = false;
                    }
                    focusLost = false;
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    DebugLog.logWarning("JSAdsAudioFocus", "audio focus lost");
                    try{
                        // The flag is set before pauseAd, so it stays recorded even if pauseAd
                        // throws.
                        if(AdPlaybackManager.getInstance()!= null && AdPlaybackManager.adPlaying && AdPlaybackManager.getInstance().state.equals(MediaPlayerBase.PlayerState.PLAYER_PLAYING)){
                            DebugLog.logDebug("ExoPlayer","calling SMP.pause since AUDIOFOCUS_LOSS");
                            pausedAfterLosingFocus = true;
                            AdPlaybackManager.getInstance().pauseAd();
                        }
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                    // Abandoning uses the shared instance, creating it from
                    // AudioAdManager.applicationContext if needed; failures here are swallowed
                    // silently.
                    try{
                        Context context = AudioAdManager.applicationContext;
                        if(instance == null){
                            instance = new AudioFocusListener(context);
                        }
                        if(instance != null){
                            DebugLog.logWarning("JSAdsAudioFocus", "abandon focus");
                            instance.audioManager.abandonAudioFocus(instance);
                        }
                    }catch (Exception ex){
                    }
                    // Set even if pausing or abandoning failed.
                    focusLost = true;
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    DebugLog.logDebug("", "========== AUDIOFOCUS_LOSS_TRNSIENT =========");
                    DebugLog.logWarning("JSAdsAudioFocus", "audio focus loss transient");
                    try{
                        // Unlike a permanent loss, focus is not abandoned, so a later gain is
                        // handled.
                        if(AdPlaybackManager.adPlaying && AdPlaybackManager.getInstance().state.equals(MediaPlayerBase.PlayerState.PLAYER_PLAYING)){
                            AdPlaybackManager.getInstance().pauseAd();
                            pausedAfterLosingFocus = true;
                        }
                    }
                    catch (Exception ex){
                        ex.printStackTrace();
                    }

                    focusLost = true;
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    DebugLog.logDebug("", "========== AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK =========");
                    DebugLog.logWarning("JSAdsAudioFocus", "audio focus loss transient can duck");
                    try{
                        // This branch does not check AdPlaybackManager.adPlaying, unlike the other
                        // loss branches.
                        if(AdPlaybackManager.getInstance().state.equals(MediaPlayerBase.PlayerState.PLAYER_PLAYING)){
                            AdPlaybackManager.getInstance().pauseAd();
                            pausedAfterLosingFocus = true;
                        }

                    }catch (Exception ex){
                        ex.printStackTrace();
                    }

                    focusLost = true;
                    break;
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        // Reached after the switch and after any caught exception, but not after the early
        // returns.
        focusState = focusChange;
    }
}
