/*
 * Coordinates audio ads around the music player. A singleton holds the ad SessionManager, and its
 * callback keeps the player service, ad fragment and mini player in step as an ad starts, resumes
 * and finishes. loadVastAd builds targeting extras and loads a 1x1 ad view through
 * AudioAdManager's listeners. launchAudioAd puts the ad fragment on screen, or starts SDKActivity
 * to host it, and startAdPlayback toggles a running ad between paused and playing. When an ad
 * finishes, the fragment is removed and resetPendingAction restarts music, first opening the
 * player if "launchPlayer" was pending. Shared state sits in static fields here and in
 * AudioAdManager, AppPlayerController and NavigationManager.
 */
package obmevel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;
import com.galsavik.media.androidsdk.JioSaavn;
import com.galsavik.media.androidsdk.SDKActivity;
import com.galsavik.media.androidsdk.SaavnActivity;
import com.galsavik.media.androidsdk.player.SaavnAudioService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdSdkController {
    /**
     * Time of the last ad; mediaAdFinished sets it back to 0.
     */
    public static long lastAdTime = 0;
    /**
     * These settings are in seconds: 15 * 60 = 900 for the maximum interval, 2 * 60 = 120 for the
     * minimum interval and the delay, and 5 * 60 = 300 for the timeout.
     */
    public static int maxAdIntervalSeconds = 15 * 60;
    public static int minAdIntervalSeconds = 2 * 60;
    public static int adDelaySeconds = 2 * 60;
    public static int adTimeoutSeconds = 5 * 60;
    public static int adCount = 0;
    public static boolean adPending = false;

    public boolean isVastLoaded = false;
    public boolean audioAdEnabled = true;

    /**
     * Single shared instance, created on demand by getInstance.
     */
    public static volatile AdSdkController instance = null;


    // AdSDK Controller handles the adSDK Functionality
    public static AdSdkController getInstance() {
        // Built on first call from the UI app context. The constructor only sets adController when
        // that context is an Activity, so any other context leaves it null and startAdPlayback
        // then does nothing.
        if (instance == null) {
            Context context = JioSaavn.getUIAppContext();
            instance = new AdSdkController(context);
        }
        return instance;
    }

    /**
     * Ad session taken from SessionManager after init; null when the controller was built without
     * an Activity.
     */
    public SessionManager adController;

    public AdSdkController(Context context) {
        // Callback given to SessionManager.init. Each event updates the audio service,
        // AppPlayerController.ready, the ad fragment and the mini player so they agree on the ad's
        // state.
        AdSessionCallback sdkListener = new AdSessionCallback() {
            @Override
            public void mediaAdStarted() {
                DebugLog.logDebug("jiosaavnsdkads", "JioSaavnAdSDKCallback: mediaAdStarted()");
                // Tells SaavnAudioService, through AppPlayerController, that an advertisement is
                // showing with is_playing false. The player's ready flag is then cleared and the
                // fragment and mini player are shown paused.
                Intent intent = new Intent();
                intent.setAction("com.galsavik.media.obmevel.musicplayer.action.ACTION_NOTIFY_UPDATE");
                intent.setClass(JioSaavn.getNonUIAppContext(), SaavnAudioService.class);
                intent.putExtra("is_playing", false);
                intent.putExtra("is_advertisement",true);

                // sending the intent
                AppPlayerController.getInstance().sendIntentToService(intent);
                AppPlayerController.getInstance().ready = false;
                // updating the fragment state
                AudioAdFragment.onPlayerStateChanged(SaavnActivity.currentActivity, BasePlayer.PlayerState.PLAYER_PAUSED);

                // updating the mini player state
                MiniPlayerManager.getInstance().setPlayPauseState(false);
            }

            @Override
            public void mediaAdResumed() {
                DebugLog.logDebug("jiosaavnsdkads", "JioSaavnAdSDKCallback: mediaAdResumed()");
                // Mirrors mediaAdStarted with is_playing true: ready is set and the fragment and
                // mini player show playing.
                Intent intent = new Intent();
                intent.setAction("com.galsavik.media.obmevel.musicplayer.action.ACTION_NOTIFY_UPDATE");
                intent.setClass(JioSaavn.getNonUIAppContext(), SaavnAudioService.class);
                intent.putExtra("is_playing", true);
                intent.putExtra("is_advertisement",true);

                // send the intent
                AppPlayerController.getInstance().sendIntentToService(intent);
                AppPlayerController.getInstance().ready = true;


                // updating the fragment state
                AudioAdFragment.onPlayerStateChanged(SaavnActivity.currentActivity, BasePlayer.PlayerState.PLAYER_PLAYING);

                // updating the mini player state
                MiniPlayerManager.getInstance().setPlayPauseState(true);
            }

            @Override
            public void mediaAdFinished() {
                DebugLog.logDebug("jiosaavnsdkads", "JioSaavnAdSDKCallback: mediaAdFinished()");
                // Clears the ad timing and AudioAdManager.blankString and marks the player not
                // ready before control goes back to music.
                lastAdTime = 0;
                AudioAdManager.blankString = "";
                AppPlayerController.getInstance().ready = false;

                // Removal failures are caught so that resetPendingAction below still runs and
                // playback restarts.
                try {
                    AdSdkController.removeAudioAdFragment(SaavnActivity.currentActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                AdSdkController.resetPendingAction();
            }
        };

        // SessionManager is initialised only from an Activity; with any other context no session
        // is created.
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;

            SessionManager.init(activity, sdkListener);
            adController = SessionManager.getInstance();
        }
    }

    public boolean loadVastAd() {
        // Starts a fresh AdModel for the slot and marks the player ready before the request goes
        // out.
        AudioAdManager.slotData = new AdModel();
        AppPlayerController.getInstance().ready = true;
        HashMap<String, Object> config = new HashMap<>();
        config.put("ck_env", "mobile-demo");
        Map<String, Object> paramsMap = StationRepository.getAdsParams(config);
        Context context = JioSaavn.getNonUIAppContext();
        if (paramsMap == null) {
            paramsMap = new HashMap<>();
        }
        if (context != null) {
            // Uses the stored advertising id, falling back to StationRepository.sessionStartTime
            // when the preference is empty.
            String adId = AppUtils.getStringPref(context, "sdk_app_state", "advertising_id", "");
            if (!AppUtils.hasText(adId)) adId = StationRepository.sessionStartTime;
            paramsMap.put("idfa", adId);
            paramsMap.put("genre", "");
            paramsMap.put("age", "");
            // Gender, latitude and longitude come from the "ads" object of launchData, each empty
            // when that object is absent; genre, age, zipcode and ip are set empty.
            JSONObject ads = StationRepository.launchData.optJSONObject("ads");
            paramsMap.put("gender", ads != null ? ads.optString("gender") : "");
            paramsMap.put("zipcode", "");
            ads = StationRepository.launchData.optJSONObject("ads");
            paramsMap.put("latitude", ads != null ? ads.optString("lat") : "");
            ads = StationRepository.launchData.optJSONObject("ads");
            paramsMap.put("longitude", ads != null ? ads.optString("long") : "");
            paramsMap.put("ip", "");
        }
        // Song and album names are added only when the queue has a current song.
        MediaItem mediaItem = PlayerQueue.getInstance().currentSong();
        if (mediaItem != null) {
            String songName = mediaItem.getTitleText();
            String albumName = mediaItem.getAlbumName();
            paramsMap.put("song_name", songName);
            paramsMap.put("album_name", albumName);
        }
        AudioAdManager.initListeners();
        Context adContext = JioSaavn.nonUIAppContext;
        // Request targeting is built from a fresh getAdsParams map passed through
        // addCustomTargeting and addPlaybackParams, then logged and wrapped as AdMob network
        // extras.
        Map<String, Object> adParams = AdHelper.addPlaybackParams(AdHelper.addPlaybackParams(
                AdHelper.addCustomTargeting(StationRepository.getAdsParams(new HashMap<>()))));
        AdHelper.logTargeting(adParams, "Vast Config");
        Bundle bundle = AdHelper.toBundle(adParams);
        AdMobExtras extras = new AdMobExtras(bundle);
        PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
        builder.addNetworkExtras(extras);
        PublisherAdRequest request = builder.build();
        AudioAdManager.adView = new PublisherAdView(adContext);
        AudioAdManager.adView.setAdUnitId("YOUR_AD_UNIT_ID");
        // 1x1 size: the VAST ad is loaded without a visible view
        AudioAdManager.adView.setAdSizes(new AdSize(1, 1));
        // The listeners come from AudioAdManager, whose initListeners ran above, and receive the
        // ad's app events and load results.
        AudioAdManager.adView.loadAd(request);
        AudioAdManager.adView.setAppEventListener(AudioAdManager.defaultAppEventListener);
        AudioAdManager.adView.setAdListener(AudioAdManager.defaultAdListener);
        SaavnLogger.info("vast", "finished loading Ad without a view");
        // Returns true on every path that does not throw; load results arrive later through the
        // listeners.
        return true;
    }


    public void launchAudioAd(){
        // The ad is shown only while the UI is visible. With a current activity, that activity
        // must not be in the background. Without one, the app must be in the foreground, the UI
        // context must be an Activity and the home fragment must be resumed.
        boolean canShowAudioAd = false;

        if (SaavnActivity.currentActivity != null) {
            canShowAudioAd = !((SaavnActivity) SaavnActivity.currentActivity).inBackground;
        } else {
            try {
                SaavnLogger.debug("jiosaavnsdkads", "Utils.isApplicationForeground() : " + SdkUtils.isAppForeground());
                if (SdkUtils.isAppForeground() && (JioSaavn.getUIAppContext() instanceof Activity)) {
                    Fragment fragment = JioSaavn.getHomeFragment();
                    SaavnLogger.debug("jiosaavnsdkads", "fragment.isResumed() : " + fragment.isResumed());
                    canShowAudioAd = fragment.isResumed();
                }
            } catch (Exception e) {
                // Any failure while checking leaves canShowAudioAd false, so no ad is launched.
                e.printStackTrace();
                SaavnLogger.debug("jiosaavnsdkads", "Exception : " + e.getMessage());
            }
        }

        if (canShowAudioAd) {
            SaavnLogger.debug("jiosaavnsdkads", "canShowAudioAd is true");
            if(SaavnActivity.currentActivity != null) {
                NavigationManager manager = NavigationManager.getInstance();
                String tag = PlayFragment.class.getSimpleName();
                // A PlayFragment on the back stack is taken off both the FragmentManager and
                // NavigationManager.backStack, so the two agree before the ad fragment goes up.
                BackStackEntry entry = manager.findEntry(tag);
                if (entry != null) {
                    try{
                        SaavnActivity activity = manager.activity;
                        FragmentManager fragmentManager = activity.getSupportFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.remove(entry.getFragment());
                        manager.backStack.remove(entry);
                        transaction.commit();
                        SaavnLogger.debug("removeFragment", tag + " fragment is removed ");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

            Fragment topFragment = NavigationManager.getInstance().topFragment((SaavnActivity) SaavnActivity.currentActivity);
            // If the ad fragment is already on top, only an AD_SHOW broadcast is sent so that it
            // loads the companion. Otherwise a new fragment is pushed, or, with no activity,
            // SDKActivity is started with launchSource "audio_ad" to host it.
            if (topFragment instanceof AudioAdFragment) {
                SaavnLogger.info("jiosaavnsdkads" , "fragment already launched, just load the companion");
                Intent intent = new Intent();
                intent.setAction("com.obmevel.AD_SHOW");
                JioSaavn.getNonUIAppContext().sendBroadcast(intent);
            } else if(SaavnActivity.currentActivity != null){
                SaavnLogger.info("jiosaavnsdkads" , "just launch the fragment");
                AudioAdFragment audioAdFragment = new AudioAdFragment();
                NavigationManager.getInstance().pushFragment(audioAdFragment);
            }else{
                try{
                    SaavnLogger.info("jiosaavnsdkads" , "first launch the SDKActivity then audio fragment");
                    Intent intent = new Intent(JioSaavn.getUIAppContext(), SDKActivity.class);
                    intent.putExtra("launchSource", "audio_ad");
                    JioSaavn.getUIAppContext().startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Ends whatever waited on the ad. "launchPlayer" opens the player first; then, in every case,
     * pendingAction returns to "none" and playback restarts through startPlayback(false).
     */
    public static void resetPendingAction() {
        if (pendingAction.equals("launchPlayer")) {
            pendingAction = "none";
            NavigationManager.getInstance().showPlayer();
        }
        pendingAction = "none";
        AppPlayerController.getInstance().startPlayback(false);
    }

    /**
     * Action deferred until the current ad ends; "none" means nothing is pending.
     */
    public static volatile String pendingAction = "none";

    /**
     * Goes back from the ad fragment only when the app is in the foreground, NavigationManager's
     * activity is not in the background, and the given SaavnActivity shows AudioAdFragment. Errors
     * are caught and printed.
     */
    public static void removeAudioAdFragment(Activity activity) {
        try {
            if (SdkUtils.isAppForeground() && NavigationManager.getInstance().activity != null
                    && !NavigationManager.getInstance().activity.inBackground ) {
                SaavnLogger.info("jiosaavnsdkads", "removing audio ad fragment");
                if (activity instanceof SaavnActivity) {
                    Fragment fragment = SdkUtils.getCurrentFragment(activity);
                    if (fragment instanceof AudioAdFragment) {
                        SaavnLogger.info("jiosaavnsdkads", "current frag is Audio Ad fragment");
                        NavigationManager.getInstance().handleOnBack(true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Methods related to Audio Ads
    public void startAdPlayback(){
        // Acts only when a session with a manager exists and AdPlaybackManager.adPlaying is set. A
        // playing ad is paused; otherwise it is resumed.
        if(adController != null && adController.manager != null && AdPlaybackManager.adPlaying) {
            AdPlaybackManager adPlayer = AdPlaybackManager.getInstance();
            if(adPlayer.state == MediaPlayerBase.PlayerState.PLAYER_PLAYING){
                adPlayer.pauseAd();
            }else {
                // Resuming sets playWhenReady on the ExoPlayer, broadcasts the play/pause change
                // and sets the state to playing. It then calls mediaAdResumed so the service,
                // fragment and mini player follow.
                if (adPlayer.player != null)
                    adPlayer.player.exoPlayer.setPlayWhenReady(true);
                try {
                    Intent intent = new Intent("com.obmevel.play_pause_button:state:changed");
                    AudioAdManager.applicationContext.sendBroadcast(intent);
                    adPlayer.state = MediaPlayerBase.PlayerState.PLAYER_PLAYING;
                    if (SessionManager.getInstance().listener != null) {
                        AdSessionCallback listener = SessionManager.getInstance().listener;
                        listener.mediaAdResumed();
                    }
                    // Tracks "sdk:media_ad_play;" with sdk "gma" and type "audio". The order, line
                    // item and creative ids are added only when AudioAdManager.adUnitId has text.
                    HashMap<String, String> params = new HashMap<>();
                    params.put("sdk", "gma");
                    params.put("type", "audio");
                    if(AppUtils.hasText(AudioAdManager.adUnitId)){
                        params.put("orderId", AudioAdManager.adUnitId);
                        params.put("lineItemId", AudioAdManager.adType);
                        params.put("creativeId", AudioAdManager.adSlotName);
                    }
                    AdTracker.trackAdEvent2(AudioAdManager.applicationContext,  "sdk:media_ad_play;", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }


}
