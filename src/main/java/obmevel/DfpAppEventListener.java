/*
 * Handles ad app events by reading a JSON payload from the event value and starting a DAAST audio
 * ad fetch. The handler returns early when ads are off or the user is subscribed, or when the
 * value is blank or cannot be unescaped. From the JSON it takes the tag URL and data calls from
 * daast-config, copies the order, line item and creative ids from ads-meta into AudioAdManager's
 * static fields, and starts DaastFetchTask on the thread-pool executor.
 */
package obmevel;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.ads.doubleclick.AppEventListener;
import com.galsavik.media.androidsdk.JioSaavn;

import org.json.JSONException;
import org.json.JSONObject;

public final class DfpAppEventListener implements AppEventListener
{
      @Override
      public void onAppEvent(String name, String value){
         SaavnLogger.info("examplesdkads","VastAppEvent "+name+"      "+value);
         String eventData = String.format("RECEIVED APP EVENT for dfp daast for slot (%s, %s)", name, value);
         SaavnLogger.info("AppEvent", eventData);

        Context appContext = JioSaavn.getNonUIAppContext();

        SaavnLogger.info("daast", "Slot : App event: "+eventData);
        // Ads run only when they are enabled globally and the user has no subscription.
        boolean mAreAdsEnabled = AdHelper.isAdsEnabled && !SubscriptionManager.getInstance().isSubscribed(JioSaavn.getNonUIAppContext());
        if (!mAreAdsEnabled) {
            return;
        }

        String appEventData = value.trim();
        if(!AppUtils.hasText(appEventData)) {
            return;
        }
        // The payload arrives XML-escaped, so it is unescaped before JSON parsing and dropped when
        // unescaping returns null.
        appEventData = AdHelper.unescapeXml(appEventData);
        if(appEventData == null) {
            return;
        }
        try {

            JSONObject eventJson = new JSONObject(appEventData);
            // daast-config and its url are required: if either is missing a JSONException is
            // thrown, caught below, and no ad is fetched.
            JSONObject daastConfigObj = eventJson.getJSONObject("daast-config");

            String daastTag = daastConfigObj.getString("url");
            String dataCalls = daastConfigObj.optString("dataCalls");

            try {

                // ads-meta is optional; without it the static ids keep their previous values and
                // the fetch still goes ahead.
                JSONObject adsMetaObj = eventJson.getJSONObject("ads-meta");
                AudioAdManager.orderId = adsMetaObj.optString("orderId");
                AudioAdManager.lineItemId = adsMetaObj.optString("lineItemId");
                AudioAdManager.creativeId = adsMetaObj.optString("creativeId");
                SaavnLogger.info("ads-meta", AudioAdManager.orderId + " ---- " + AudioAdManager.lineItemId + " --- " + AudioAdManager.creativeId );

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A parsed value of 0 falls back to 60, while a parsed 30 is kept as 30.
            int spotRatioIndex = SdkUtils.parseIntSafe(daastConfigObj.optString("spotRatio"));
            if (spotRatioIndex == 0)
                spotRatioIndex = 60;
            SaavnLogger.info("daast", "Daast tag url : "+daastTag);
            // THREAD_POOL_EXECUTOR lets this fetch run in parallel with other AsyncTasks instead
            // of waiting in the default serial queue.
            new AudioAdManager.DaastFetchTask(appContext, dataCalls, spotRatioIndex, "DFP")
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{daastTag});
        }
        catch(JSONException ex) {
            SaavnLogger.info("daast", "Slot : Failed to parse json to get the daast tag, something wrong with response from the dfp.");
            ex.printStackTrace();
        }
    }

}
