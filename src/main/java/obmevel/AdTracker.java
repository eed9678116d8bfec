/*
 * Builds a flat string map of parameters for one ad event and passes it on to be recorded.
 * trackAdEvent2 starts from the action name and copies targeting fields from the shared
 * AudioAdManager.slotData. It then merges the caller's extras and picks a "parameters" summary by
 * action kind. Last, it adds the first audio media file URL and, for companion actions, the chosen
 * companion's ids. sendAdEvent adds an ADID and hands the map to StatsTracker, but only when a
 * session listener is registered. Both methods catch every exception and print it, so a failed
 * event is dropped without notice.
 */
package obmevel;

import android.content.Context;

import com.galsavik.media.androidsdk.JioSaavn;

import java.util.HashMap;

public class AdTracker {

    /**
     * Later puts override earlier ones: targeting keys first, then extras, then "parameters",
     * media_id and the companion keys. An extra named "cat_id" therefore replaces the targeting
     * value, and an extra named "ev" replaces the action name.
     */
    public static void trackAdEvent2(Context context, String action, HashMap<String, String> extras) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("ev", action);

            // These defaults stay in place when slotData is null, so for the "initial_duration"
            // action the summary then reads "Initial_Duration=0".
            String catId = "";
            int consumptionDuration = 0;
            int initialDuration = 0;
            if (AudioAdManager.slotData != null) {
                //Updating extras for events related to consumption_duration, initial_duration event and media ads
                catId = AudioAdManager.slotData.targeting.campaignType;
                consumptionDuration = AudioAdManager.slotData.targeting.defaultId;
                initialDuration = AudioAdManager.slotData.targeting.expiresSeconds;
                params.put("cat_id", catId);
                params.put("consumption_duration", Integer.toString(consumptionDuration));
                params.put("initial_duration", Integer.toString(initialDuration));
                // The optional keys are added only for non-blank text, so a blank targeting value
                // leaves the key out instead of sending it empty.
                if (AppUtils.isNotBlankText(AudioAdManager.slotData.targeting.adGroup)) {
                    params.put("spend", AudioAdManager.slotData.targeting.adGroup);
                }
                if (AppUtils.isNotBlankText(AudioAdManager.slotData.targeting.adName)) {
                    params.put("factor", AudioAdManager.slotData.targeting.adName);
                }
                if (AppUtils.isNotBlankText(AudioAdManager.slotData.targeting.adSlotId)) {
                    params.put("cps", AudioAdManager.slotData.targeting.adSlotId);
                }

            }

            //Sending parameters for each type of events
            if (extras != null && !extras.isEmpty()) {
                // Merged after the targeting keys so that caller-supplied values win over them.
                params.putAll(extras);
            }
            // Only one branch sets the summary, tested in this order. For example,
            // "media_ad_click" with catId "7" gives "CAT_ID=7". An action matching none keeps any
            // "parameters" value from extras. A null action throws here and the whole event is
            // dropped by the catch.
            if (action.equals("initial_duration")) {
                params.put("parameters", "Initial_Duration=" + Integer.toString(initialDuration));
            } else if (action.contains("media_ad")) {
                params.put("parameters", "CAT_ID=" + catId);

            } else if (action.equals("consumption_clock")) {
                params.put("parameters", "Consumption_Duration=" + Integer.toString(consumptionDuration));
            }


            //Updating extras for events related to media ads and companion ads.
            if (AudioAdManager.slotData != null) {
                if (AudioAdManager.slotData != null && AudioAdManager.slotData.linearAdModel != null && AudioAdManager.slotData.linearAdModel.mediaFiles != null) {
                    // Only the first media file whose mediaType is "AUDIO" is used. A null url is
                    // sent as the text "null", and a null mediaType throws and drops the event.
                    if (AudioAdManager.slotData.linearAdModel.mediaFiles != null && AudioAdManager.slotData.linearAdModel.mediaFiles.size() > 0 && AudioAdManager.slotData.linearAdModel.mediaFiles.get(0) != null) {
                        for (LinearAdModel.MediaFile var : AudioAdManager.slotData.linearAdModel.mediaFiles) {
                            if (var.mediaType.equals("AUDIO")) {
                                params.put("media_id", "" + var.url);
                                break;
                            }
                        }
                    }
                }
                //Updating extras for events related to companion ads
                CompanionAdBase companion = null;
                // A companion is looked up only for actions containing "audio_companion"; if
                // selectCompanionAd returns null, no companion or slot id is sent.
                if (action.contains("audio_companion")) {
                    companion = AudioAdManager.slotData.selectCompanionAd(context);
                }
                if (companion != null) {
                    params.put("companion_id", companion.id);
                    params.put("slot_id", companion.adSlotId);
                }
            }

            DebugLog.logWarning("casey", "Ad Params : " + params.toString());
            AdTracker.sendAdEvent(params);
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Adds ADID to the caller's map in place. The event is sent only when both
     * SessionManager.getInstance() and its listener are non-null; the listener is checked but not
     * called here.
     */
    public static void sendAdEvent(HashMap<String, String> params) {
        try {
            SessionManager sessionManager = SessionManager.getInstance() ;
            if (null != sessionManager) {
                AdSessionCallback callback = sessionManager.listener;
                if (null != callback) {
                    DebugLog.logDebug("jiosaavnsdkads", "JioSaavnAdSDKCallback: trackAdEvent()" + params.toString());
                    // The advertising_id cookie is preferred; when it has no text,
                    // StationRepository.sessionStartTime is sent as the ADID instead.
                    String uniqueId = SaavnHttpClient.getCookieValue("advertising_id");
                    if (!AppUtils.hasText(uniqueId)) {
                        uniqueId = StationRepository.sessionStartTime;
                    }
                    params.put("ADID", uniqueId);
                    StatsTracker.sendHistoryEvent(JioSaavn.getNonUIAppContext(), params);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
