/*
 * Runs one showcase banner: it owns a LinearLayout container and a PublisherAdView with a fixed ad
 * unit, and requests ads with targeting through rotateShowcase. On a load it may add a showcase
 * section to the home fragment and fades the view into the container; on a failure after the view
 * was recreated it tears the view down and removes the section. The two-argument constructor
 * starts a load through initShowcase, while the one-argument one only builds a default container.
 * The loading flag stops overlapping requests, and ShowcaseAppEventListener fills the ids sent
 * with the load and click events.
 */
package obmevel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.AppEventListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;
import com.galsavik.media.androidsdk.JioSaavn;
import com.galsavik.media.androidsdk.SaavnActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowcaseAdManager {

    private static final String SHOWCASE_TAG = "Showcase";
    public Context context;
    public PublisherAdView adView;
    public PublisherAdRequest adRequest;
    public ShowcaseAppEventListener appEventListener;
    public LinearLayout container;
    /**
     * initShowcase and createAdView both reset this to the same value, and createAdView rebuilds
     * the view whenever the view's unit differs from it.
     */
    public String adUnitId = "/6714/SaavnSDKShowcase";
    /**
     * True from the start of a request until the ad listener's load or failure callback;
     * rotateShowcase returns while it is set.
     */
    public boolean loading = false;
    public boolean initialized = true;
    public String orderId;
    public String lineItemId;
    public String creativeId;
    /**
     * Set when createAdView replaces a view whose unit differs. A failure while it is set removes
     * the showcase section, and every load clears it, as does every failure that reaches the
     * teardown step.
     */
    public boolean recreated = false;
    /**
     * When false, a failure is only reported: no teardown happens, and recreated keeps its value.
     */
    public boolean active = true;

    /**
     * Does not call initShowcase, so no view or request exists until createAdView and
     * ensureAdRequest are called, as loadShowcase does.
     */
    public ShowcaseAdManager(Context context) {
        Activity activity = SaavnActivity.currentActivity;
        this.context = context;

        // builds a default vertical container when none was given
        if (container == null) {
            container = new LinearLayout(this.context);
            container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            container.setOrientation(LinearLayout.VERTICAL);
            container.setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    /**
     * Starts a load straight away; with a null container, initShowcase logs and returns without
     * building anything.
     */
    public ShowcaseAdManager(Context showcaseRoot, LinearLayout container) {
        super();
        Activity activity = SaavnActivity.currentActivity;

        this.context = showcaseRoot;
        this.container = container;

        this.initShowcase();

    }

    /**
     * Returns the value it sets so the call can be used inside an expression.
     */
    public static boolean setRecreated(ShowcaseAdManager manager, boolean recreated) {
        manager.recreated = recreated;
        return recreated;
    }

    /**
     * Needs a container and non-empty launch data. It empties the container and drops any old view
     * so that createAdView builds a new one, and rotateShowcase(false) then loads only if AdHelper
     * reports that a rotation is due.
     */
    public void initShowcase() {

        if (container == null || StationRepository.launchData.length() == 0) {
            SaavnLogger.info(SHOWCASE_TAG, "init Showcase returning, since it faield to init imageview and parent");
            return;
        }

        if (container != null) {
            container.removeAllViews();
        }
        adView = null;

        SubscriptionManager.getInstance().isSubscribed(JioSaavn.getNonUIAppContext());

        adUnitId = "/6714/SaavnSDKShowcase";

        createAdView();

        ensureAdRequest();

        rotateShowcase(false);

    }

    /**
     * Builds the view when none exists, and replaces it, marking recreated, when its unit differs.
     * Every call then attaches a new AdListener, replacing any earlier one.
     */
    public final void createAdView() {

        SubscriptionManager.getInstance().isSubscribed(JioSaavn.getNonUIAppContext());

        adUnitId = "/6714/SaavnSDKShowcase";

        if (adView == null) {
            adView = new PublisherAdView(context);
            Point sizes = DisplayUtils.getShowcaseSize(context);
            adView.setAdUnitId(adUnitId);
            // The view accepts either the fixed showcase size computed for this screen or a fluid
            // size.
            adView.setAdSizes(new com.google.android.gms.ads.AdSize(sizes.x, sizes.y), com.google.android.gms.ads.AdSize.FLUID);

        }

        SaavnLogger.info(SHOWCASE_TAG, "Showcase ad unit id: " + adUnitId);
        if (!adView.getAdUnitId().equals(adUnitId)) {
            adView = new PublisherAdView(context);
            adView.setAdUnitId(adUnitId);
            Point sizes = DisplayUtils.getShowcaseSize(context);
            adView.setAdSizes(new com.google.android.gms.ads.AdSize(sizes.x, sizes.y), com.google.android.gms.ads.AdSize.FLUID);
            recreated = true;
        }

        adView.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {

                loading = false;

                SaavnLogger.info(SHOWCASE_TAG, "Showcase ad failed to load " + errorCode);

                HashMap<String, String> extraParams = new HashMap<String, String>();
                extraParams.put("page", "home_screen");
                extraParams.put("error_code", "" + errorCode);
                DisplayAdManager.sendAdEvent(context, "sdk:showcase_failed", extraParams);

                // An inactive manager reports the failure but leaves the view, the container and
                // the home section as they are.
                if (!active) {
                    return;
                }

                // Teardown runs only for a recreated view: it hides both the view and the
                // container, destroys the view, empties the container and removes the showcase
                // section through AdHelper.
                if (recreated) {
                    if (container != null && adView != null) {
                        container.setVisibility(View.GONE);
                        adView.setVisibility(View.GONE);
                    }

                    if (null != adView) {
                        adView.removeAllViews();
                        adView.destroy();
                        adView = null;
                    }
                    if (null != container) {
                        container.removeAllViews();

                        adView = null;
                    }
                    AdHelper.removeShowcaseAdSection();
                }

                recreated = false;

            }

            @Override
            public void onAdClosed() {
            }

            // Only here does addLanguage mean that the home fragment exists and shows no language
            // banner. It decides both whether a section is added and whether the view is placed
            // into the container.
            @Override
            public void onAdLoaded() {

                SaavnLogger.info(SHOWCASE_TAG, "Showcase ad success via dfp");

                loading = false;

                boolean addLanguage = false;
                HomeFragment homeFragment = JioSaavn.getHomeFragmentForAds();
                if (homeFragment != null) {
                    addLanguage = !homeFragment.hasLanguageBanner();
                    if (addLanguage) {
                        ShowcaseAdManager manager = ShowcaseAdManager.this;
                        SectionModel showcaseSection = new SectionModel("showcase_ad_" + 0, SectionModel.SectionType.SHOWCASE_ADSECTION, null, 0);

                        // The section is added only when it passes the eligibility check and the
                        // adapter has no module with that name, so repeated loads do not add it
                        // twice.
                        boolean isSectionAvail = SongEligibilityChecker.getInstance().isSongAvailable(showcaseSection);
                        if (isSectionAvail && !homeFragment.adapter.hasModuleWithId(showcaseSection.moduleName)) {
                            // The counter is bumped and offset by 100 to give the renderer key.
                            // For example, with sectionCounter 4 it becomes 5, and the section
                            // renders under key 105.
                            showcaseSection.fixedHeight = ++homeFragment.sectionCounter + 100;
                            LanguageBannerSection section = new LanguageBannerSection(homeFragment.rootView, showcaseSection, manager, HomeFragment.class.toString());
                            homeFragment.homeManager.addSection(showcaseSection);
                            homeFragment.adapter.renderers.put(showcaseSection.fixedHeight, section);
                            homeFragment.refreshHome();
                            SaavnLogger.debug(SHOWCASE_TAG, "Showcase added");

                        }

                    }

                }
                // The view is moved into the container only when addLanguage is true; otherwise
                // only visibility and the fade are applied.
                if (container != null && adView != null) {
                    if (addLanguage) {
                        container.removeAllViews();
                        container.addView(adView);
                    }
                    container.setVisibility(View.VISIBLE);
                    adView.setVisibility(View.VISIBLE);

                    // Fades from transparent to opaque over 1000 ms, and passing a null listener
                    // drops any listener left on the view's animator.
                    adView.setAlpha(0f);
                    adView.animate().alpha(1f).setDuration(1000).setListener(null);
                    // After 300 ms the container is reset to full width and wrap-content height.
                    container.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            LinearLayout.LayoutParams put = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            container.setLayoutParams(put);
                        }
                    }, 300);
                }

                // Restarts the showcase rotation clock so that shouldRotateShowcaseAd measures
                // from this load.
                AdHelper.resetShowcaseRotationTime();
                HashMap<String, String> extraParams = new HashMap<String, String>();
                extraParams.put("page", "home_screen");
                // The ids may still be null, or left over from an earlier ad, if no app event has
                // arrived for this response.
                extraParams.put("orderId", orderId);
                extraParams.put("lineItemId", lineItemId);
                extraParams.put("creativeId", creativeId);
                DisplayAdManager.sendAdEvent(context, "sdk:showcase_request_refresh", extraParams);

                loading = false;

                recreated = false;

            }

            // An open of the banner is reported as a showcase click, with the click execution
            // added by AdHelper.
            @Override
            public void onAdOpened() {

                HashMap<String, String> extraParams = new HashMap<String, String>();
                AdHelper.addClickExecution(extraParams, "sdk_dfp");
                extraParams.put("page", "home_screen");
                extraParams.put("orderId", orderId);
                extraParams.put("lineItemId", lineItemId);
                extraParams.put("creativeId", creativeId);
                DisplayAdManager.sendAdEvent(context, "sdk:showcase_click", extraParams);

            }

            @Override
            public void onAdLeftApplication() {

            }
        });

    }

    /**
     * Returns with no container, when not forced and no rotation is due, or while a load is
     * running, checked in that order. Otherwise it marks loading and sends a request with "spot"
     * targeting, keeping whatever app event listener ensureAdRequest left on the view.
     */
    @SuppressLint("NewApi")
    public void rotateShowcase(boolean force) {

        if (null == container) {
            return;
        }

        if (!force && !AdHelper.shouldRotateShowcaseAd()) {
            SaavnLogger.info(SHOWCASE_TAG, "Showcase rotation not needed, returning rotateShowcase");
            return;
        }

        if (loading) {
            return;
        }

        // Set before the request so that any further call returns early until a callback clears
        // it.
        loading = true;

        createAdView();
        ensureAdRequest();
        SaavnLogger.info(SHOWCASE_TAG, "Loading showcase ad.");
        if (adView != null && adRequest != null) {
            Map<String, Object> params = StationRepository.getAdsParams(new HashMap<String, Object>());
            params = AdHelper.addPlaybackParams(params);
            if (params == null) {
                params = new HashMap<String, Object>();
            }
            params.put("pos", "spot");
            params.put("env", "sdk-prod");
            AdHelper.logTargeting(params, "Showcase pro");
            Bundle bundle = AdHelper.toBundle(params);

            AdMobExtras extras = new AdMobExtras(bundle);

            PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
            PublisherAdRequest request = builder.addNetworkExtras(extras).build();

            // Replaces the default request from ensureAdRequest with the targeted one.
            this.adRequest = request;
            SaavnLogger.debug(SHOWCASE_TAG, "rotateShowcaseAd MAKING DFP CALL");
            adView.loadAd(adRequest);

            SaavnLogger.info(SHOWCASE_TAG, "tracking event for pro showcase");

        }
    }

    /**
     * Only the first call builds the default request and the listener, but every call attaches the
     * listener to the current view, so a recreated view gets it too.
     */
    public final void ensureAdRequest() {
        if (adRequest == null) {
            adRequest = new PublisherAdRequest.Builder().build();
            appEventListener = new ShowcaseAppEventListener();
        }
        if (adView != null) {
            adView.setAppEventListener(appEventListener);
        }

    }

    /**
     * Parses the same "ads-meta" JSON as AdMetaListener, but writes the ids to this manager
     * instead of static fields.
     */
    public class ShowcaseAppEventListener implements AppEventListener {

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

    /**
     * Has an empty body, so calling it has no effect.
     */
    public void onPageChanged(int oldSwipeIndex) {

    }

    public LinearLayout getContainer() {
        return container;
    }

}
