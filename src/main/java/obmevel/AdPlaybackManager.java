/*
 * Plays audio ads through an ExoPlayerHelper held by a lazily created shared instance, and records
 * in a static flag whether an ad is playing. playAd either falls back to regular playback,
 * clearing the pending action, or switches to ad mode: the ad screen is opened, the mini-player is
 * relabelled, a begin event is tracked, audio focus is requested, CPU and Wi-Fi locks are held,
 * and the player is reset and prepared with the url. pauseAd reverses part of this by releasing
 * the locks, stopping playback, broadcasting a button state change and tracking a pause event.
 * Most shared state lives in static fields of AudioAdManager, AdSdkController and AppUtils.
 */
package obmevel;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavik.media.androidsdk.JioSaavn;
import com.galsavik.media.androidsdk.R;
import com.galsavik.media.androidsdk.SaavnActivity;

import java.util.HashMap;

public class AdPlaybackManager extends MediaPlayerBase {

    /**
     * Set by getInstance on its first call; the public constructor can still create further
     * instances that are not stored here.
     */
    public static AdPlaybackManager instance=null;
    public ExoPlayerHelper player;
    /**
     * Set to true in playAd once an ad starts; setAdPlaying writes it and returns the value
     * passed, so it can be used inside an expression.
     */
    public static boolean adPlaying = false;

    public AdPlaybackManager(Context context){

        initPlayer(context);
    }

    /**
     * Field initializers run before the constructor body, so playerListener is already non-null
     * when the constructor calls this and it is wired into the new helper.
     */
    public final void initPlayer(Context context){

        player = new ExoPlayerHelper(context);
        player.listener = playerListener;
    }

    /**
     * Creates the shared manager on first use from AudioAdManager.appContext. There is no
     * synchronization, so the first call should come from a single thread.
     */
    public static AdPlaybackManager getInstance(){

        if(instance == null){
            instance = new AdPlaybackManager(AudioAdManager.appContext);
        }

        return instance;
    }

    public static boolean setAdPlaying(boolean value){
        adPlaying = value;
        return value;
    }

    /**
     * Only a url with text, arriving once lastAdTime has reached the slot's timeoutSeconds, starts
     * ad playback. An empty or null url, or an ad that comes too early, removes the ad screen and
     * resumes regular playback instead.
     */
    public void playAd(String url) {

        // The url is recorded before it is checked, so an empty or null url is stored as well.
        AudioAdManager.blankString = url;
        if(!AppUtils.hasText(url)){

            try {

                AdSdkController.removeAudioAdFragment(SaavnActivity.currentActivity);
            } catch (Exception ex){

                ex.printStackTrace();
            }

            // Both fallback paths clear any pending action, and only "launchPlayer" also clears
            // the navigation stack; equals is called on pendingAction, so it must not be null.
            AppPlayerController.getInstance().ready = false;
            if(AdSdkController.pendingAction.equals("launchPlayer")){
                AdSdkController.pendingAction = "none";
                NavigationManager.getInstance().clearStack();

            }
            AdSdkController.pendingAction = "none";
            AppPlayerController.getInstance().startPlayback(false);
            return;
        }

        // Example: with timeoutSeconds 30, a lastAdTime of 29 takes the fallback branch, while 30
        // or more plays the ad.
        if(AdSdkController.lastAdTime >= AudioAdManager.slotData.timeoutSeconds) {
            AdSdkController.adPending = true;
            // the callback marks the ad as active and opens the audio ad screen
            SessionManager.getInstance().listener.mediaAdStarted();

            // Set to true here and to false in both fallback paths.
            AppPlayerController.getInstance().ready = true;
            MiniPlayerManager miniPlayerManager = MiniPlayerManager.getInstance();
            ViewGroup miniPlayerView = miniPlayerManager.getMiniPlayerView(false);
            // The title, subtitle, pause icon and logo are changed only when a mini-player view
            // exists.
            if (miniPlayerView != null) {
                TextView miniPlayerTitle = (TextView) miniPlayerView.findViewById(R.id.miniplayerTitle);
                TextView miniPlayerSubTitle = (TextView) miniPlayerView.findViewById(R.id.miniplayerSubtitle);
                ImageView miniPlayerPlayPause = (ImageView) miniPlayerManager.getMiniPlayerView(false).findViewById(R.id.miniplayerPlayPauseImage);
                ImageView miniPlayerSongImage = (ImageView) miniPlayerManager.getMiniPlayerView(false).findViewById(R.id.miniplayerSongImage);

                miniPlayerTitle.setText("Advertisement");
                miniPlayerSubTitle.setText("By JioSaavn");
                miniPlayerPlayPause.setImageResource(R.drawable.ic_action_player_min_pause);
                miniPlayerSongImage.setImageResource(R.drawable.logo_js_navy);
            }

            AudioAdFragment.onPlayerStateChanged(SaavnActivity.currentActivity, BasePlayer.PlayerState.PLAYER_PLAYING);
            AdPlaybackManager.adPlaying = true;

            // The order, line item and creative keys are added only when adUnitId has text:
            // adUnitId maps to orderId, adType to lineItemId and adSlotName to creativeId.
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("sdk", "gma");
            params.put("type", "audio");

            if(AppUtils.hasText(AudioAdManager.adUnitId)){
                params.put("orderId", AudioAdManager.adUnitId);
                params.put("lineItemId", AudioAdManager.adType);
                params.put("creativeId", AudioAdManager.adSlotName);

            }

            AdTracker.trackAdEvent2(JioSaavn.nonUIAppContext, "sdk:media_ad_begin;", params);

            Context context = AudioAdManager.appContext;
            // The focus listener is created once and reused, and focusLost is cleared before each
            // request.
            if (AudioFocusListener.instance == null) {
                AudioFocusListener.instance = new AudioFocusListener(context);
            }
            AudioFocusListener focusListener = AudioFocusListener.instance;
            SaavnLogger.info("JSAdsAudioFocus", "request focus");
            AudioFocusListener.focusLost = Boolean.FALSE;
            focusListener.audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            try{
                // create the wake and wifi locks once, then hold them while the ad plays
                if (AppUtils.cpuWakeLock == null) {
                    // Falls back to the non-UI context when AudioAdManager.appContext is not set.
                    if (context == null) {
                        context = JioSaavn.getNonUIAppContext();
                    }
                    AppUtils.cpuWakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE))
                            .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "jiosaavn:WAKELOCK_COM_SAAVN_ANDROID");
                    // Without reference counting, one release frees the lock however many times it
                    // was acquired.
                    AppUtils.cpuWakeLock.setReferenceCounted(false);
                    // The locks start out marked inactive so that the block below acquires them
                    // the first time.
                    AppUtils.locksActive = false;
                    AppUtils.wifiWakeLock = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                            .createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "saavn");
                    AppUtils.wifiWakeLock.setReferenceCounted(false);
                }
                // The locksActive flag makes both locks get acquired together, and only once,
                // until they are released.
                if (!AppUtils.locksActive) {
                    AppUtils.locksActive = true;
                    AppUtils.cpuWakeLock.acquire();
                    AppUtils.wifiWakeLock.acquire();
                }

            }catch (Exception ex){
                ex.printStackTrace();

            }
            // The player is reset and its prepared, completed and failed flags are cleared before
            // the new source is set; prepared was just set to false, so only isPreparing can
            // prevent preparePlayer.
            player.reset();

            SaavnLogger.debug("ExoPlayer", "\n-----\nSetting data src : " + url);
            player.prepared = false;
            player.dataSourceUri = Uri.parse(url);
            SaavnLogger.info("LEO", "song Path");

            SaavnLogger.debug("player_change", "prepare async: EXO");
            player.completed = false;
            player.failed = false;
            if (!player.prepared && !player.isPreparing()) {
                player.preparePlayer(null);
            }
        }
        else{

            // This is the same fallback as for an empty url, taken when the ad comes before the
            // slot's timeout.
            try {

                AdSdkController.removeAudioAdFragment(SaavnActivity.currentActivity);
            } catch (Exception ex){

                ex.printStackTrace();
            }

            AppPlayerController.getInstance().ready = false;
            if(AdSdkController.pendingAction.equals("launchPlayer")){
                AdSdkController.pendingAction = "none";
                NavigationManager.getInstance().clearStack();

            }
            AdSdkController.pendingAction = "none";
            AppPlayerController.getInstance().startPlayback(false);
            return;
        }
    }

    /**
     * Always returns true; the pause event after the try block is tracked even when a step inside
     * it throws.
     */
    public boolean pauseAd(){

        try {

            AppUtils.releaseWakeLocks();
            if (player != null) {
                // The player is paused only when it is prepared and currently set to play when
                // ready.
                if (player.prepared && player.exoPlayer.getPlayWhenReady()) {
                    player.exoPlayer.setPlayWhenReady(false);
                }
            }

            Intent buttonWidget = new Intent();
            buttonWidget.setAction("com.obmevel.play_pause_button:state:changed");
            AudioAdManager.appContext.sendBroadcast(buttonWidget);
            state = MediaPlayerBase.PlayerState.PLAYER_PAUSED;

            // The listener is null-checked here, while playAd calls it directly.
            if(SessionManager.getInstance().listener != null){
                SessionManager.getInstance().listener.stopAd();
            }
        } catch (Exception ex) {

            ex.printStackTrace();
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sdk", "gma");
        params.put("type", "audio");

        if(AppUtils.hasText(AudioAdManager.adUnitId)){
            params.put("orderId", AudioAdManager.adUnitId);
            params.put("lineItemId", AudioAdManager.adType);
            params.put("creativeId", AudioAdManager.adSlotName);
        }


        AdTracker.trackAdEvent2(AudioAdManager.appContext, "sdk:media_ad_pause;", params);

        return true;
    }

    /**
     * An anonymous subclass with no overrides; it is created before the constructor body runs, so
     * initPlayer can use it.
     */
    public AudioAdPlayerListener playerListener = new AudioAdPlayerListener(){
    };

}
