/*
 * Wires a Google Mobile Ads publisher banner inside a container view to a listener that swaps it
 * with a fallback layout and reports load, failure and click events. init() must run first. It
 * looks up the fallback LinearLayout and the ad view by resource id, then attaches the ad listener
 * and an app-event listener. The app-event listener parses order, line item and creative ids from
 * a JSON payload into fields. The loaded and opened callbacks later attach those ids to tracking
 * events, and both load outcomes clear the loading flag.
 */
package obmevel;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.AppEventListener;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.galsavik.media.androidsdk.JioSaavn;
import com.galsavik.media.androidsdk.R;
import com.galsavik.media.androidsdk.SaavnActivity;

import java.util.HashMap;

import org.json.JSONObject;

public class BannerAd {
    public Activity activity = null;
    public View container = null;
    public boolean loading = false;
    public PublisherAdView adView;

    public BannerAd(View container, Activity activity) {
        this.container = container;

        this.activity = activity;


    }

    /**
     * These callbacks only fire once init() has attached them to adView, so adView and
     * bannerParent are normally set by then.
     */
    public AdListener adListener = new AdListener() {
    @Override
    public void onAdFailedToLoad(int errorCode) {
        SaavnLogger.info("banner", "Banner failed : " + errorCode);
        // A null adView or bannerParent throws inside this block and is caught, so the rotation
        // log below still runs.
        try {
            // The ad view is detached from whatever parent holds it before the fallback layout is
            // emptied and the ad hidden.
            ViewGroup parent = (ViewGroup) adView.getParent();
            if (parent != null) {
                parent.removeView(adView);
            }
            bannerParent.removeAllViews();

            adView.setVisibility(View.GONE);
            loading = false;
            AdTracker.trackAdEvent2(JioSaavn.getNonUIAppContext(), "sdk:banner_failed", new HashMap<String, String>());


        } catch (Exception e) {
            e.printStackTrace();
        }
        AdHelper.logBannerRotation();
    }

    @Override
    public void onAdLoaded() {
        SaavnLogger.info("banner", "Banner loaded");
        // The ids are whatever the last app event stored; they are null if no event arrived before
        // the load, and HashMap accepts null values.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderId", orderId);
        params.put("lineItemId", lineItemId);
        params.put("creativeId", creativeId);

        // On success the fallback layout is hidden and the ad shown, the reverse of the failure
        // path.
        if(bannerParent!=null &&  adView!=null){
            bannerParent.setVisibility(View.GONE);
            adView.setVisibility(View.VISIBLE);
        }

        loading = false;
        AdHelper.logBannerRotation();


        AdTracker.trackAdEvent2(JioSaavn.getNonUIAppContext(), "sdk:banner_request_refresh", params);
    }

    @Override
    public void onAdOpened() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderId", orderId);
        params.put("lineItemId", lineItemId);
        params.put("creativeId", creativeId);
        // Opening the ad is reported as a click, with the same metadata ids as the load event.
        AdTracker.trackAdEvent2(JioSaavn.getNonUIAppContext(), "sdk:banner_click", params);
    }

    @Override
    public void onAdClosed() {
        SaavnLogger.info("daast", "DFP Banner ad closed.");
    }

    @Override
    public void onAdLeftApplication() {
        SaavnLogger.info("daast", "DFP Banner ad onAdLeftApplication");
    }
};
/**
 * Filled by AdMetaListener.onAppEvent and read by the load and open callbacks.
 */
public String orderId;
    public String lineItemId;
    public String creativeId;
    public LinearLayout bannerParent;
    public void init() {
        if (container != null && activity != null) {
            SaavnLogger.debug("SAI","init banner");
            SdkUtils.getCurrentFragment(SaavnActivity.currentActivity);
            bannerParent=(LinearLayout)container.findViewById(R.id.bannerParent);
             adView = (PublisherAdView) container.findViewById(R.id.adview_dfp);
                // If the layout has no ad view, no listener is attached and none of the ad
                // callbacks above ever run.
                if (adView != null) {
                    adView.setAdListener(adListener);
                    AdMetaListener listener = new AdMetaListener();
                    adView.setAppEventListener(listener);
            }
            // Returning here means the log below only runs when container or activity is null.
            return;
        }
        SaavnLogger.debug("SAI", "Something fishy");
    }
    public class AdMetaListener implements AppEventListener {
        @Override
        public void onAppEvent(String key, String value) {
            SaavnLogger.info("ads-meta", "DFP response for media ad : \n " + String.format("RECEIVED APP EVENT for richmedia (%s, %s)", key, value));
            try {
                // The value must be a JSON object holding an "ads-meta" object, e.g.
                // {"ads-meta":{"orderId":"1","lineItemId":"2","creativeId":"3"}}. Otherwise the
                // exception is caught and the ids keep their earlier values. A key missing inside
                // "ads-meta" yields "" from optString.
                JSONObject respObject = new JSONObject(value);
                respObject = respObject.getJSONObject("ads-meta");

                orderId = respObject.optString("orderId");
                lineItemId = respObject.optString("lineItemId");
                creativeId = respObject.optString("creativeId");
                SaavnLogger.info("ads-meta", orderId + " ---- " + lineItemId + " --- " + creativeId);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
