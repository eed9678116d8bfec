/*
 * Handles ad-server app events for audio ads. Only "audio-config" events are acted on. The payload
 * is XML-unescaped and parsed as JSON, and the order, line item and creative ids from "ads-meta"
 * are copied into AudioAdManager's static fields. The handler then either reports a failure
 * through AudioAdManager or passes the ad URL to the AdPlaybackManager singleton to play. A null
 * payload, an error object or any parse exception all end in reportMediaAdFailed.
 */
package obmevel;

import com.google.android.gms.ads.doubleclick.AppEventListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class AudioAdEventListener implements AppEventListener {

    @Override
    public void onAppEvent(String name, String info) {

        SaavnLogger.info("jiosaavnsdkads", "AudioAppEvent " + name + "      " + info);

        SaavnLogger.info("daast","DFP response for media ad : \n " + String.format("RECEIVED APP EVENT for richmedia (%s, %s)", name, info));

        // Events with any other name are only logged above and otherwise ignored.
        if (name.equals("audio-config")) {

            SaavnLogger.info("daast", "New audio event");

            if (info == null) {
                SaavnLogger.debug("jiosaavnsdkads", "Audio Ad Response: " + "NULL");

                // A null payload counts as a failed request, so nothing is parsed or played.
                AudioAdManager.reportMediaAdFailed("dfp audio request failed");

                return;

            } else {
                SaavnLogger.debug("jiosaavnsdkads", "Audio Ad Response: " + info);

                // The JSON arrives XML-escaped inside the event string, so it must be unescaped
                // before JSONObject can parse it.
                String audioAd = AdHelper.unescapeXml(info);

                try {

                    JSONObject jAudio = new JSONObject(audioAd);

                    // This inner try keeps a missing or malformed "ads-meta" from aborting the ad.
                    // Only the three ids are lost, and the play-or-fail decision below still runs.
                    try {
                        JSONObject adsMeta = jAudio.getJSONObject("ads-meta");

                        AudioAdManager.orderId = adsMeta.optString("orderId");
                        AudioAdManager.lineItemId = adsMeta.optString("lineItemId");
                        AudioAdManager.creativeId = adsMeta.optString("creativeId");

                        SaavnLogger.info("ads-meta", AudioAdManager.orderId + " ---- " + AudioAdManager.lineItemId + " --- " + AudioAdManager.creativeId);

                    }catch (JSONException e) {
                        e.printStackTrace();
                        // The ids are static and shared across ads. Resetting them to empty
                        // strings stops the ids of an earlier ad from being reported against this
                        // one.
                        AudioAdManager.lineItemId = "";
                        AudioAdManager.orderId = "";
                        AudioAdManager.creativeId = "";
                    }

                    // The "error" object is looked up inside "audio-config". If "audio-config"
                    // itself is absent, the next line throws inside this try, and the outer catch
                    // reports a parse failure.
                    JSONObject jError = jAudio.optJSONObject("audio-config");
                    jError = jError.optJSONObject("error");

                    if (jError != null) {
                        jError.getString("msg");

                        AudioAdManager.reportMediaAdFailed("error in dfp audio ad xml");
                    } else {
                        JSONObject audioConfig = jAudio.optJSONObject("audio-config");

                        String url = audioConfig.optString("url");

                        // optString yields an empty string when "url" is absent, and that value is
                        // still handed to playAd.
                        AdPlaybackManager.getInstance().playAd(url);

                        DebugLog.logWarning("daast","playing audio ad");
                    }
                } catch (Exception e) {

                    // Any exception from parsing or lookups ends here and is reported as a media
                    // ad failure instead of propagating to the caller.
                    e.printStackTrace();

                    AudioAdManager.reportMediaAdFailed("Something went wrong inn parsing of audio ad Xml");

                    return;
                }
            }
        }
    }
}
