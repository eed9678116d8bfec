/*
 * Static coordinator for the showcase, in-feed and idle ads, all requested through the Google
 * Mobile Ads library. loadShowcase builds a fresh ShowcaseAdManager and sends one targeted request
 * unless the home page shows a language banner. addInfeedAd starts each in-feed ad once per id.
 * loadIdleAd requests an interstitial whose targeting comes from the current queue song and
 * playback mode, and shows it only when isIdleAllowed holds. AdMetaListener writes the order, line
 * item and creative ids into static fields, and the idle callbacks read them to tag every
 * analytics event; sendAdEvent posts each event on its own thread.
 */
package obmevel;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import com.google.android.gms.ads.doubleclick.AppEventListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;
import com.galsavik.media.androidsdk.JioSaavn;
import com.galsavik.media.androidsdk.SaavnActivity;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DisplayAdManager {


    /**
     * Created once by scheduleRefresh on a background HandlerThread; volatile so other threads see
     * the assigned handler.
     */
    public static volatile RefreshHandler refreshHandler;
    /**
     * Replaced by every loadIdleAd call; the listener callbacks read this field, so they act on
     * whichever interstitial was created last.
     */
    public static PublisherInterstitialAd idleAd;
    /**
     * These three ids start null, are filled from the "ads-meta" app event by AdMetaListener,
     * become empty strings when that event fails to parse, and go into every idle analytics event.
     */
    public static String orderId;
    public static String lineItemId;
    public static String creativeId;

    /**
     * Keyed by the caller's ad id, so addInfeedAd starts at most one in-feed ad per id; it stores
     * InfeedAdObject values here, so that type is assignable to RotationTimer.
     */
    public static Map<Integer, RotationTimer> infeedAds = new HashMap<Integer, RotationTimer>();
    /**
     * Non-null once a refresh timer has been posted, and while it stays set, scheduleRefresh posts
     * no second one.
     */
    public static Runnable refreshRunnable = null;
    /**
     * Wall-clock milliseconds of the last reset, or -1 before the first idle ad loads, opens or
     * closes.
     */
    public static long lastSpotRotationTime = -1;

    /**
     * Bound to the main Looper when the class initializes, so any thread can use it to post work
     * to the UI thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());


    /**
     * Loads nothing while the home page has a language banner. Otherwise it uses the one-argument
     * ShowcaseAdManager constructor, which never calls initShowcase, so the view, the request and
     * the targeted load are all driven from here.
     */
    public static void loadShowcase(Context context) {

        // With no home fragment, addLanguage stays false and the showcase still loads.
        HomeFragment hf = JioSaavn.getHomeFragmentForAds();
        boolean addLanguage = false;
        if (hf != null) {
            addLanguage = hf.hasLanguageBanner();

        }

        if (!addLanguage) {
            ShowcaseAdManager aman = new ShowcaseAdManager(context);
            // Set before the request so that rotateShowcase on this manager returns early until
            // the ad listener clears it on load or failure.
            aman.loading = true;
            if (!aman.initialized) {
                if (null != aman.container) {
                    aman.container.removeAllViews();
                }
                aman.initialized = true;
            }

            // createAdView builds the sized view and its AdListener, and ensureAdRequest supplies
            // a default request and app event listener; both must run before the guard below.
            aman.createAdView();
            aman.ensureAdRequest();
            SaavnLogger.info("Showcase", "Loading showcase ad.");
            if (aman.adView != null && aman.adRequest != null) {
                // Repository targeting is merged with playback targeting, and addPlaybackParams
                // may return null, in which case targeting starts empty; pos and env are added
                // either way.
                Map<String, Object> params = StationRepository.getAdsParams(new HashMap<String, Object>());
                params = AdHelper.addPlaybackParams(params);
                if (params == null) {
                    params = new HashMap<String, Object>();
                }
                params.put("pos", "spot");
                params.put("env", "sdk-prod");
                AdHelper.logTargeting(params, "Showcase pro");
                // The targeting map becomes a Bundle and is attached to the request as AdMob
                // network extras, replacing the untargeted default request.
                Bundle bundle = AdHelper.toBundle(params);

                AdMobExtras extras = new AdMobExtras(bundle);

                PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
                PublisherAdRequest request = builder.addNetworkExtras(extras).build();

                aman.adRequest = request;
                // A fresh listener tied to aman replaces the one from ensureAdRequest; it stores
                // this response's ids on aman for the load and click events.
                aman.appEventListener = aman.new ShowcaseAppEventListener();
                HashMap<String, String> extraParams = new HashMap<String, String>();
                DisplayAdManager.sendAdEvent(aman.context, "sdk:showcase_requested;", extraParams);

                // The listener must be on the view before loadAd so that app events from this
                // response reach it.
                aman.adView.setAppEventListener(aman.appEventListener);
                aman.adView.loadAd(aman.adRequest);

                SaavnLogger.info("Showcase", "tracking event for pro showcase");
            }
        }
    }

    /**
     * Does nothing until ads are initialized and enabled, and ignores an id already in infeedAds.
     * Any exception is printed and swallowed, so callers never see a failure.
     */
    public static void addInfeedAd(String pageType, String pageName, int adId) {
        try {

            if (AdHelper.adsInitialized) {
                if (!AdHelper.isAdEnabled()) {
                    return;
                }

                if (infeedAds.containsKey(adId)) {
                    return;
                }
                SaavnLogger.debug("Infeed", "addInfeedAd:  adding infeed: " + pageType);
                // The model gets an empty targeting map through TrackingParams and uses the
                // "showcase" slot with this page's type and name.
                HashMap<String, Object> infeedTP = new HashMap<String, Object>();
                CompanionAdModelDFP cam = new CompanionAdModelDFP(0, 0, pageType, "showcase", pageName, pageType);
                TrackingParams tp = new TrackingParams();
                tp.mTargettingParameters = infeedTP;
                cam.dfpParam = tp;
                InfeedAdObject ad = new InfeedAdObject("showcase", pageName, pageType, cam);
                // The id is registered before startInfeed, so if starting throws, the id stays in
                // the map and later calls with it return early.
                infeedAds.put(adId, ad);
                ad.startInfeed(JioSaavn.getNonUIAppContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when no idle ad is showing, a current activity exists, and that activity, cast to
     * SaavnActivity, is not paused.
     */
    public static boolean isIdleAllowed() {
        return (!AdHelper.idleAdShowing && null != SaavnActivity.currentActivity && !((SaavnActivity) SaavnActivity.currentActivity).paused);
    }

    /**
     * Returns with no request when the player controller reports ready. Otherwise it creates a new
     * interstitial, attaches the listener, builds the targeting, loads, and then attaches
     * AdMetaListener.
     */
    public static void loadIdleAd(final Context context) {
        final AppPlayerController controller = AppPlayerController.getInstance();
        if (controller.ready) {
            return;
        }
        SaavnLogger.info("idle", "Idle ad : Fetching idle ad");
        idleAd = new PublisherInterstitialAd(context);
        idleAd.setAdUnitId("/6714/SaavnSDKIdle");

        // Each callback reports an analytics event tagged with the current static ids and keeps
        // AdHelper.idleAdShowing and idleAdPending in step with the ad's state.
        idleAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                try {
                    HashMap<String, String> json = new HashMap<String, String>();
                    PublisherInterstitialAd ad = idleAd;
                    json.put("orderId", orderId);
                    json.put("lineItemId", lineItemId);
                    json.put("creativeId", creativeId);
                    json.put("error_code", "" + errorCode);
                    DisplayAdManager.sendAdEvent(context, "sdk:mobile_idlescreen::failed;", json);

                    SaavnLogger.debug("IdleAds", "Idle ad failed to receive ad " + errorCode + "  ,, mPublisherInterstitialAd.getMediationAdapterClassName(): " + idleAd.getMediationAdapterClassName());

                } catch (Exception e) {
                    e.printStackTrace();
                }
                AdHelper.idleAdShowing = false;
                AdHelper.idleAdPending = false;
            }

            // Gets contacted that ad is loaded
            @Override
            public void onAdLoaded() {

                // Shows the ad at once only when isIdleAllowed holds; otherwise the loaded ad
                // stays unshown, and the load event is sent either way.
                try {
                    resetSpotRotationTime();
                    if (isIdleAllowed()) {
                        // The flag is raised before show(), so any isIdleAllowed check made during
                        // the show already returns false.
                        AdHelper.idleAdShowing = true;
                        idleAd.show();
                    }
                    HashMap<String, String> json = new HashMap<String, String>();
                    PublisherInterstitialAd ad = idleAd;
                    json.put("orderId", orderId);
                    json.put("lineItemId", lineItemId);
                    json.put("creativeId", creativeId);
                    DisplayAdManager.sendAdEvent(context, "sdk:idle_load", json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The spot rotation clock restarts on close, and both flags are cleared after the
            // close event is sent.
            @Override
            public void onAdClosed() {
                try {
                    resetSpotRotationTime();
                    HashMap<String, String> json = new HashMap<String, String>();
                    PublisherInterstitialAd ad = idleAd;
                    json.put("orderId", orderId);
                    json.put("lineItemId", lineItemId);
                    json.put("creativeId", creativeId);
                    DisplayAdManager.sendAdEvent(context, "sdk:idle_close;", json);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                AdHelper.idleAdShowing = false;
                AdHelper.idleAdPending = false;
            }

            // The open counts as an impression: it is reported, AdSdkController.adCount goes up by
            // one, and the ad is marked showing and no longer pending.
            @Override
            public void onAdOpened() {

                resetSpotRotationTime();
                SaavnLogger.debug("IdleAds", "ShowAd");
                HashMap<String, String> json = new HashMap<String, String>();
                PublisherInterstitialAd ad = idleAd;
                json.put("orderId", orderId);
                json.put("lineItemId", lineItemId);
                json.put("creativeId", creativeId);
                DisplayAdManager.sendAdEvent(context, "sdk:idle_impression", json);
                AdSdkController.adCount += 1;
                AdHelper.idleAdShowing = true;
                AdHelper.idleAdPending = false;
            }

            // Reported as a click through the ad library, with click_execution set to sdk_dfp; the
            // showing flags are not touched.
            @Override
            public void onAdLeftApplication() {
                SaavnLogger.info("IdleAds", "onAdLeftApplication");
                HashMap<String, String> json = new HashMap<String, String>();
                PublisherInterstitialAd ad = idleAd;
                json.put("click_execution", "sdk_dfp");
                json.put("orderId", orderId);
                json.put("lineItemId", lineItemId);
                json.put("creativeId", creativeId);
                DisplayAdManager.sendAdEvent(context, "sdk:idle_click", json);
            }
        });

        // The referrer defaults set first are overwritten below, once the song's referral data has
        // been read.
        Map<String, Object> params = StationRepository.getAdsParams(new HashMap<String, Object>());
        try {
            if (params == null) {
                params = new HashMap<String, Object>();
            }
            params.put("referrer_id", "none");
            params.put("referrer_type", "none");
            String language = SdkUtils.getLanguageCookie();
            params.put("language", language);
            String appVer = SdkUtils.getSdkBuildNumber(JioSaavn.getNonUIAppContext());
            params.put("app_ver", appVer);

            String referThrough = "";
            String singers = "";
            String starring = "";
            String referType = "none";
            MediaItem curSong;
            curSong = PlayerQueue.getInstance().currentSong();
            // Mode is "radio" when the controller is in radio playback and "interactive"
            // otherwise.
            String mode = "interactive";
            if (controller.isRadio()) {
                mode = "radio";
            }
            // Music items send song, album and contenttype "music"; episodes send episode, show
            // and season with special characters replaced, plus contenttype "nonmusic". Any
            // exception, such as a null title, is caught here, so the request still carries what
            // was gathered.
            if (curSong != null) {
                try {
                    // Locale.UK keeps the lowercasing independent of the device locale, so "My
                    // Song" becomes "my song" on every device.
                    String songName = "" + curSong.getTitleText().toLowerCase(Locale.UK);
                    if (!curSong.getType().equals("episode")) {
                        String albumName = "" + curSong.getAlbumName().toLowerCase(Locale.UK);
                        params.put("song", songName);
                        params.put("album", albumName);
                        params.put("contenttype", "music");
                    } else {
                        String albumName = "" + curSong.getShowTitle().toLowerCase(Locale.UK);
                        params.put("episode", SdkUtils.replaceSpecialChars(songName));
                        params.put("show", SdkUtils.replaceSpecialChars(albumName));
                        params.put("season", SdkUtils.replaceSpecialChars(curSong.getSeasonTitle()));
                        params.put("contenttype", "nonmusic");

                    }

                    referType = curSong.getReferralType().toLowerCase(Locale.UK);
                    referThrough = SdkUtils.replaceSpecialChars(curSong.getReferralName().toLowerCase(Locale.UK));
                    singers = SdkUtils.replaceSpecialChars(curSong.getSinger());
                    starring = SdkUtils.replaceSpecialChars(SdkUtils.getArtistNamesByRole(curSong.getArtistMap(), "starring"));

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // Singers and starring go into the targeting only when they hold text; empty values
            // are left out.
            if (AppUtils.hasText(singers)) {
                params.put("singers", singers);
            }
            if (AppUtils.hasText(starring)) {
                params.put("starring", starring);
            }

            // Empty referral fields fall back to "none", so both referrer keys are always present.
            if (AppUtils.hasText(referThrough)) {
                params.put("referrer_id", referThrough);
            } else {
                params.put("referrer_id", "none");

            }
            if (AppUtils.hasText(referType)) {

                params.put("referrer_type", referType);
            } else {
                params.put("referrer_type", "none");

            }

            params.put("mode", mode);
            String mCarrierName = SdkUtils.getCarrierName(JioSaavn.getNonUIAppContext());
            params.put("carrier", mCarrierName);
            params.put("partner_package", JioSaavn.getNonUIAppContext().getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (params == null) {
            params = new HashMap<String, Object>();
        }
        // pos "idle" marks this request's slot, unlike the "spot" slot used by the showcase.
        params.put("pos", "idle");
        params.put("env", "sdk-prod");
        String debugInfo = "";
        String customInfo = "";
        // Builds a log line with the view_id and view_type pairs first and all other keys after.
        // For example, {view_id=5, mode=radio} logs as "view_id:5  mode:radio ".
        Object[] keys = params.keySet().toArray();
        if (keys != null) {
            for (int i = 0; i < keys.length; i++) {
                String key = keys[i].toString();
                switch (key) {
                    case "view_id":
                    case "view_type":
                        debugInfo += key + ":" + String.valueOf(params.get(key)) + " ";
                        break;

                    default:
                        customInfo += key + ":" + String.valueOf(params.get(key)) + " ";
                        break;
                }
            }
            debugInfo += " " + customInfo;
        }
        SaavnLogger.debug("idle", "The targetting for the idle request are:" + debugInfo);
        Bundle bundle = new Bundle();
        // Each value is sent as a string, and an entry whose value is null throws on toString and
        // is skipped without a log.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            try {
                bundle.putString(entry.getKey(), entry.getValue().toString());
            } catch (Exception e) {

            }
        }

        AdMobExtras extras = new AdMobExtras(bundle);

        PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
        PublisherAdRequest request = builder.addNetworkExtras(extras).build();
        // AdMetaListener is attached right after loadAd and fills the static ids when the
        // response's app event arrives.
        idleAd.loadAd(request);
        AdMetaListener adMetaListener = new AdMetaListener();
        idleAd.setAppEventListener(adMetaListener);

    }

    /**
     * Creates the background-priority handler thread only on the first call, and posts an
     * AdRefreshTimer to run at once only while no timer is recorded in refreshRunnable.
     */
    public static void scheduleRefresh() {
        if (refreshHandler == null) {
            HandlerThread rHandlerThread = new HandlerThread("adRefreshHandler", Process.THREAD_PRIORITY_BACKGROUND);
            rHandlerThread.start();
            refreshHandler = new RefreshHandler(rHandlerThread.getLooper());
        }
        if (refreshRunnable != null) {
            return;
        }
        refreshRunnable = new AdRefreshTimer();
        refreshHandler.postDelayed(refreshRunnable, 0);

    }

    /**
     * A Handler subclass with no added behaviour, bound to the refresh thread's looper.
     */
    public static final class RefreshHandler extends Handler {
        public RefreshHandler(Looper looper) {
            super(looper);
        }
    }

    /**
     * Width and height are passed straight to AdSize, which takes them in density-independent
     * pixels.
     */
    public static com.google.android.gms.ads.AdSize createAdSize(int width, int height) {
        return new com.google.android.gms.ads.AdSize(width, height);
    }

    /**
     * Each event runs AdEventTask on a new thread, so the caller never blocks, and the order in
     * which events are delivered is not fixed.
     */
    public static void sendAdEvent(Context ctx, String eventName, HashMap<String, String> json) {

        new Thread(new AdEventTask(eventName, json, ctx)).start();
    }

    /**
     * Records the time of the last spot rotation.
     */
    public static void resetSpotRotationTime() {
        // Calendar's time in milliseconds is the same wall-clock value as
        // System.currentTimeMillis.
        lastSpotRotationTime = Calendar.getInstance().getTimeInMillis();
        SaavnLogger.info("idle", "Resetting spotRotationTime");

    }

    /**
     * The event info must be JSON holding an "ads-meta" object. optString turns a missing key into
     * "", so {"ads-meta":{"orderId":"12"}} gives orderId "12" and empty line item and creative
     * ids; a parse failure or a missing object clears all three.
     */
    public static class AdMetaListener implements AppEventListener {

        @Override
        public void onAppEvent(String name, String info) {
            SaavnLogger.info("ads-meta", "DFP response for media ad : \n " + String.format("RECEIVED APP EVENT for richmedia (%s, %s)", name, info));
            try {
                JSONObject metaInfo = new JSONObject(info).getJSONObject("ads-meta");
                orderId = metaInfo.optString("orderId");
                lineItemId = metaInfo.optString("lineItemId");
                creativeId = metaInfo.optString("creativeId");
                SaavnLogger.info("ads-meta", orderId + " ---- " + lineItemId + " --- " + creativeId);
            } catch (JSONException e) {
                e.printStackTrace();
                orderId = "";
                lineItemId = "";
                creativeId = "";
            }

        }
    }

}
