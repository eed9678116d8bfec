/*
 * Shows an audio ad screen with a play control bar, a close button and a companion ad area. Each
 * time the view is created, and each time a "com.obmevel.AD_SHOW" broadcast arrives,
 * loadCompanionAd empties the container and fills it again. It either renders the selected
 * CompanionWebAd or requests a 300x250 PublisherAdView ad with playback and targeting parameters.
 * RichMediaEventListener copies orderId, lineItemId and creativeId from the ad's app event, and
 * adListener reads them when it reports loads and clicks. The receiver is registered in onCreate
 * and unregistered in onDestroy, which also destroys the ad view.
 */
package obmevel;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.AppEventListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;
import com.galsavik.media.androidsdk.JioSaavn;
import com.galsavik.media.androidsdk.R;
import com.galsavik.media.androidsdk.SaavnActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioAdFragment extends Fragment {

    /**
     * Assigned in onCreateView; onPlayerStateChanged skips a fragment whose control bar is still
     * null, so icon updates only reach a created view.
     */
    public RelativeLayout adControlBar;
    public RelativeLayout companionAdContainer;
    public ImageView adPlayButton;

    public View rootView;
    public Activity activity;
    /**
     * Sent only with the close button's analytics event; the view event sent at the end of
     * onCreateView uses "audio_ad".
     */
    public String screenName = "audio_ad_screen";
    /**
     * Replaced by a new instance on every ad request made in loadCompanionAd.
     */
    public RichMediaEventListener appEventListener;
    /**
     * At most one ad view is held; loadCompanionAd and onDestroy destroy it and set it to null
     * before any replacement.
     */
    public PublisherAdView publisherAdView;
    public PublisherAdRequest adRequest;
    /**
     * orderId, lineItemId and creativeId are written only by RichMediaEventListener and read by
     * adListener. They stay null until an app event arrives, and become empty strings when the
     * event cannot be parsed.
     */
    public String orderId;
    public String lineItemId;
    public String creativeId;

    public final BroadcastReceiver adShowReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context ctx, Intent i) {
            String action = i.getAction();

            SaavnLogger.info("AudioAdfragment", "AudioAdfragment receiver");
            // Returning on a null action keeps the equals call below from throwing.
            if (action == null) {
                return;
            }

            if (action.equals("com.obmevel.AD_SHOW")) {
                loadCompanionAd();

                SaavnLogger.info("AudioAdManager", "companion ad loaded");
            } else {
                SaavnLogger.info("AudioAdfragment", "finishing");
                SaavnLogger.info("AudioAdManager", "finishing activity");

                // Closing is passed to the session listener; when getInstance returns null nothing
                // happens.
                if (SessionManager.getInstance() != null) SessionManager.getInstance().listener.onClose();
            }
        }
    };

    /**
     * Handed to render for web companion ads. A true result reports a refresh event, and a false
     * result sends GENERAL_COMPANIONADS_ERROR to each click tracker of the current slot data.
     */
    public WebViewListener companionAdListener = new WebViewListener() {

        @Override
        public void onNetworkChanged(boolean isConnected) {
            if (isConnected) {
                DebugLog.logDebug("daast", "audion Companion success.");

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("sdk", "gma");
                AdTracker.trackAdEvent2(AudioAdManager.applicationContext, "sdk:companion_request_refresh", params);
            }
            else { //task failed

                DebugLog.logDebug("daast", "audion Companion failed.");

                if (AudioAdManager.slotData != null) {
                    AdErrorCode errorCode = AdErrorCode.GENERAL_COMPANIONADS_ERROR;
                    try {
                        // An exception from one tracker ends the loop, so trackers after it are
                        // not told; the exception is only printed.
                        for (TaskCallback tracker : AudioAdManager.slotData.clickTrackers) {
                            tracker.onResult(errorCode);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void attachWebView(WebView wv) {}
    };

    /**
     * Handed to render as the click callback; the URL it receives is recorded as click_execution.
     */
    public StringCallback companionClickListener = new StringCallback() {

        @Override
        public void onResult(String url) {
            HashMap<String, String> additionalParams = new HashMap<>();

            additionalParams.put("click_execution", url);

            additionalParams.put("sdk", "gma");

            // Uses the activity stored in onCreateView as the context.
            AdTracker.trackAdEvent2(activity, "sdk:companion_click", additionalParams);
        }
    };

    /**
     * Set on the ad view in loadCompanionAd. Only onAdFailedToLoad, onAdLoaded and onAdOpened do
     * anything: the first logs its code, the other two send tracking events.
     */
    public AdListener adListener = new AdListener() {

        @Override
        public void onAdClosed() {
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            SaavnLogger.info("daast", "Companion Ad failed " + errorCode);
        }

        @Override
        public void onAdLeftApplication() {
        }

        @Override
        public void onAdLoaded() {
            HashMap<String, String> params = new HashMap<String, String>();

            params.put("sdk", "gma");
            // These ids can still be null if no app event has arrived before the load; HashMap
            // accepts null values.
            params.put("orderId", orderId);
            params.put("lineItemId", lineItemId);
            params.put("creativeId", creativeId);
            AdTracker.trackAdEvent2(JioSaavn.getNonUIAppContext(), "sdk:companion_request_refresh", params);

            SaavnLogger.info("daast", "Companion Ad  loaded");
        }

        @Override
        public void onAdOpened() {
            HashMap<String, String> params = new HashMap<String, String>();

            params.put("sdk", "gma");
            // Unlike companionClickListener, which records a URL, this marks the click execution
            // through AdHelper with "sdk_dfp".
            AdHelper.addClickExecution(params, "sdk_dfp");

            params.put("orderId", orderId);
            params.put("lineItemId", lineItemId);
            params.put("creativeId", creativeId);
            AdTracker.trackAdEvent2(JioSaavn.getNonUIAppContext(), "sdk:companion_click", params);
        }
    };

    /**
     * rootView must already be inflated. Clearing the container and destroying the old ad view
     * first keeps repeated calls from stacking views. With no slot data, the method returns and
     * leaves the container empty.
     */
    public final void loadCompanionAd() {
        this.companionAdContainer = (RelativeLayout) rootView.findViewById(R.id.dfpCompAd);
        companionAdContainer.removeAllViews();
        if (publisherAdView != null) {
            publisherAdView.destroy();
            publisherAdView = null;
        }

        if (AudioAdManager.slotData == null) {
            return;
        }

        //if companion ads are available show them
        CompanionAdBase companionAd = null;
        companionAd = AudioAdManager.slotData.selectCompanionAd(activity.getApplicationContext());
        // Only a CompanionWebAd is rendered directly; null or any other companion type takes the
        // PublisherAdView path.
        if (companionAd == null || !(companionAd instanceof CompanionWebAd)) {
            //try adding dfp view
            publisherAdView = new PublisherAdView(JioSaavn.getUIAppContext());
            publisherAdView.setAdUnitId("/6714/SaavnSDKAC");
            publisherAdView.setAdSizes(new AdSize(300, 250));

            companionAdContainer.removeAllViews();
            companionAdContainer.addView(publisherAdView);

            //adding playback params so that dfp can use them
            HashMap<String, Object> params = (HashMap) AdHelper.addPlaybackParams(StationRepository.getAdsParams(new HashMap<>()));

            if (AudioAdManager.slotData != null) {
                // selectCompanionAd is called a second time here, with the non-UI context. When it
                // returns a CompanionAdModelDFP, putAll overlays that model's targeting
                // parameters, so a key found in both maps takes the companion's value.
                CompanionAdBase companionAdBase = AudioAdManager.slotData.selectCompanionAd(JioSaavn.getNonUIAppContext());

                if (companionAdBase != null && companionAdBase instanceof CompanionAdModelDFP) {

                    CompanionAdModelDFP companionAdModelDFP = (CompanionAdModelDFP) companionAdBase;
                    params.putAll(companionAdModelDFP.dfpParam.mTargettingParameters);
                }
            }
            AdHelper.logTargeting(params, "Audio Companion Ad");

            // Targeting reaches the request only as this Bundle, wrapped in AdMobExtras network
            // extras.
            Bundle bundle = AdHelper.toBundle(params);

            AdMobExtras extras = new AdMobExtras(bundle);
            PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
            builder.addNetworkExtras(extras);
            adRequest = builder.build();

            // The listener is attached before loadAd so that load callbacks are received.
            if (publisherAdView != null) publisherAdView.setAdListener(adListener);

            SaavnLogger.debug("Companion_Ad", "Requesting for Companion ad from dfp");
            publisherAdView.loadAd(adRequest);
            appEventListener = new RichMediaEventListener();
            publisherAdView.setAppEventListener(appEventListener);
        } else {
            DebugLog.logDebug("daast", "Showing ad as web view");
            companionAd.render(activity.getApplicationContext(), this.companionAdContainer, companionAdListener, companionClickListener, null);
        }
    }

    /**
     * Expects JSON with an "ads-meta" object. For example {"ads-meta":{"orderId":"7"}} gives
     * orderId "7", and lineItemId and creativeId become "" through optString. Invalid JSON or a
     * missing "ads-meta" throws JSONException, and all three ids are reset to "".
     */
    public class RichMediaEventListener implements AppEventListener {
        @Override //AppEvent
        public void onAppEvent(String name, String outstream) {
            SaavnLogger.info("ads-meta", "DFP response for media ad : \n " + String.format("RECEIVED APP EVENT for richmedia (%s, %s)", name, outstream));

            try {
                JSONObject adsMeta = new JSONObject(outstream);
                JSONObject metaData = adsMeta.getJSONObject("ads-meta");

                orderId = metaData.optString("orderId");
                lineItemId = metaData.optString("lineItemId");
                creativeId = metaData.optString("creativeId");

                SaavnLogger.info("ads-meta", orderId + " ---- " + lineItemId + " --- " + creativeId);
            } catch (JSONException e) {
                e.printStackTrace();

                orderId = "";
                lineItemId = "";
                creativeId = "";
            }
        }
    }


    /**
     * The activity is stored, the view is inflated, buttons are wired and then the companion ad is
     * loaded. loadCompanionAd must run after rootView is assigned because it looks up the
     * container inside it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();

        rootView = inflater.inflate(R.layout.audio_ad, container, false);
        adControlBar = (RelativeLayout) rootView.findViewById(R.id.adControlBar);
        adPlayButton = ((ImageView) (adControlBar.findViewById(R.id.adplaybutton)));

        // The button shows pause when the player is ready and play otherwise.
        if (AppPlayerController.getInstance().ready) {
            adPlayButton.setImageResource(R.drawable.ic_action_player_pause);
        }else{
            adPlayButton.setImageResource(R.drawable.ic_action_player_play);
        }

        adControlBar.findViewById(R.id.adplaybutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing unless the player is ready.
                if (AppPlayerController.getInstance().ready) {
                    AdSdkController.getInstance().startAdPlayback();
                }
            }
        });

        rootView.findViewById(R.id.close_ad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a current activity the close tap does nothing. Otherwise it logs
                // analytics, navigates back and reports the dismiss, in that order.
                if (SaavnActivity.currentActivity != null) {
                    AnalyticsEvent event = new AnalyticsEvent();
                    event.setScreenName(screenName);
                    String entityName = "close_ad";
                    event.entity = event.new EntityInfo("", entityName, "button", "", null);
                    ActionHelper.sendAction(event);
                    NavigationManager.getInstance().handleOnBack(true);
                    AdTracker.trackAdEvent2(AudioAdManager.applicationContext, "sdk:companion_dismiss", null);
                }
            }
        });

        loadCompanionAd();

        if (SaavnActivity.currentActivity != null) {
            // The host toolbar is hidden while the ad is shown; onPrepareOptionsMenu hides it
            // again.
            Toolbar toolbar = (Toolbar) SaavnActivity.currentActivity.findViewById(R.id.main_toolbar);
            toolbar.setVisibility(View.GONE);
        }

        AnalyticsEvent event = new AnalyticsEvent();
        event.setScreenName("audio_ad");
        event.clickEvent = "android:view";
        ActionHelper.sendAction(event);

        return rootView;
    }


    /**
     * Acts only when the activity's current fragment is an AudioAdFragment whose view exists.
     * PLAYER_PLAYING posts UpdatePlayIconTask, and every other state posts AdUiResetRunnable. Both
     * are posted to the main looper after 100 ms, so the method can be called from any thread.
     */
    public static void onPlayerStateChanged(Activity activity, BasePlayer.PlayerState state) {
        if (activity == null) {
            return;
        }

        Fragment fragment = SdkUtils.getCurrentFragment(activity);

        if (fragment instanceof AudioAdFragment) {
            AudioAdFragment adFragment = (AudioAdFragment) fragment;

            if (adFragment.adControlBar != null) {

                if (state == BasePlayer.PlayerState.PLAYER_PLAYING) {
                    new Handler(Looper.getMainLooper()).postDelayed(new UpdatePlayIconTask(adFragment), 100);
                } else {
                    new Handler(Looper.getMainLooper()).postDelayed(new AdUiResetRunnable(adFragment), 100);
                }
            }
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // A failure to register is printed and ignored; the matching unregister in onDestroy
            // is wrapped the same way, so it cannot throw either.
            getActivity().registerReceiver(adShowReceiver, new IntentFilter("com.obmevel.AD_SHOW"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (publisherAdView != null) {
            // Destroying releases the ad view before the fragment goes away.
            publisherAdView.destroy();
            publisherAdView = null;
        }

        try {
            getActivity().unregisterReceiver(adShowReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Clearing leaves this screen with no menu items.
        menu.clear();

        SaavnLogger.debug("PlayFragment", "onPrepareOptionsMenu of playfragment");

        if (SaavnActivity.currentActivity != null) {
            Toolbar toolbar = (Toolbar) SaavnActivity.currentActivity.findViewById(R.id.main_toolbar);
            toolbar.setVisibility(View.GONE);
        }
    }
}
