/*
 * Fetches an audio ad described by VAST or DAAST XML, follows wrapper responses, and starts either
 * playback or a Google Mobile Ads request. DaastFetchTask downloads each document on a background
 * thread, sniffs its root tag to choose the parser, merges every response into the static
 * slotData, and stops when a response names no further ad unit URL. On the main thread,
 * onPostExecute picks an audio rendition. A direct URL goes to playAudioAd and AdPlaybackManager,
 * an object rendition becomes a 1x1 PublisherAdView request, and every other outcome ends in
 * reportMediaAdFailed with a reason. All shared state is static. An AudioAdManager must have been
 * constructed for the contexts to be set, and initListeners must have run before the ad-view path
 * attaches its listeners.
 */
package obmevel;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.AppEventListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;
import com.galsavik.media.androidsdk.JioSaavn;
import com.galsavik.media.androidsdk.SaavnActivity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import obmevel.LinearAdModel.MediaFile;
import obmevel.LinearAdModel.ObjectMediaFile;
import obmevel.LinearAdModel.StringMediaFile;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AudioAdManager {
    public static AudioAdManager instance;
    public static Activity activity;
    public static String noValue = "none";
    public static String blankString = "";
    public static PublisherAdView adView;
    public static AppEventListener defaultAppEventListener;
    public static AppEventListener audioAppEventListener;

    public static AdListener defaultAdListener;
    public static AdListener audioAdListener;
    /**
     * appContext (the base context) is used for rendition selection in playAudioAd;
     * applicationContext is used for tracking in reportMediaAdFailed and for TrackingUrl pings.
     */
    public static Context appContext;
    public static Context applicationContext;
    /**
     * Copied into the slot_begin tracking properties in onPostExecute; a null value goes into the
     * map unchanged.
     */
    public static String orderId, lineItemId, creativeId;
    public static String adUnitId;
    public static String adSlotName;
    public static String adType;
    /**
     * Shared between DaastFetchTask, which replaces and fills it, and playAudioAd, which reads it.
     */
    public static AdModel slotData = new AdModel();

    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Writes the static contexts and activity, so every construction, not just the one inside
     * getInstance, replaces them for the whole process.
     */
    public AudioAdManager(Activity activity) {
        appContext = activity.getBaseContext();
        applicationContext = activity.getApplicationContext();
        AudioAdManager.activity = activity;
    }

    public static void reportMediaAdFailed(String error) {
        // The companion_failed event is tracked first, so it is recorded even when the steps below
        // are skipped.
        HashMap<String, String> trackingProperties = new HashMap<>();
        trackingProperties.put("reason", error);
        AdTracker.trackAdEvent2(applicationContext, "sdk:companion_failed", trackingProperties);
        try {
            // With no session listener, the explicit throw jumps to the catch, skipping the player
            // reset, fragment removal and pending-action reset; an exception from any of those
            // steps also skips the ones after it.
            if (SessionManager.getInstance().listener == null) {
                throw new NullPointerException();
            }
            DebugLog.logDebug("jiosaavnsdkads", "JioSaavnAdSDKCallback: mediaAdFailed() Error: " + error);
            AppPlayerController.getInstance().ready = false;
            AdSdkController.removeAudioAdFragment(SaavnActivity.currentActivity);
            AdSdkController.resetPendingAction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * play audio ad for slot
     */
    public static void playAudioAd() {
        // Only a StringMediaFile rendition is played; a null slotData, a null rendition or any
        // other MediaFile type ends in reportMediaAdFailed. An exception from selection or
        // playback is also reported, with its message, which may be null, as the reason.
        try {
            if (slotData == null) {
                reportMediaAdFailed("No audio Ad");
                return;
            }
            // The rendition is selected twice from the same slotData and context; the second
            // result is the one played.
            if (slotData.selectAudioRendition(appContext) != null) {
                MediaFile selectedAudioAsset = slotData.selectAudioRendition(appContext);
                if (selectedAudioAsset instanceof StringMediaFile) {
                    //play audio slot
                    AdPlaybackManager.getInstance().playAd(((StringMediaFile) selectedAudioAsset).text);
                    DebugLog.logWarning("jiosaavnsdkads", "playing audio ad");
                    return;
                }
            }
            //Ad not displayed notify to listener
            reportMediaAdFailed("Something went wrong with audio Ad");
        } catch (Exception e) {
            e.printStackTrace();
            reportMediaAdFailed(e.getMessage());
        }
    }

    public static String getNetworkSubtype(Context context) {
        try {
            // A null context falls back to the non-UI app context. No active network, or any
            // exception along the way, yields an empty string.
            Context ctx = context != null ? context : JioSaavn.getNonUIAppContext();
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo == null) {
                return "";
            }
            return networkInfo.getSubtypeName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Only the first call constructs the instance; later calls return it and ignore their
     * activity.
     */
    public static AudioAdManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new AudioAdManager(activity);
        }
        return instance;
    }

    /**
     * Replaces all four static listeners with fresh objects. The audio pair is what onPostExecute
     * attaches to the PublisherAdView, so without this call null listeners are set there.
     */
    public static void initListeners() {
        defaultAdListener = new VastAdListener();
        defaultAppEventListener = new DfpAppEventListener();
        audioAdListener = new AudioAdListener();
        audioAppEventListener = new AudioAdEventListener();
    }

    /**
     * doInBackground runs on a worker thread and returns whether a response with no further
     * wrapper was merged; onPostExecute then runs on the main thread with that result.
     */
    public static class DaastFetchTask extends AsyncTask<String, Void, Boolean> {
        /**
         * Both lists are recreated at the start of each doInBackground run and are filled both
         * here and by the parsers they are passed to.
         */
        public ArrayList<AdErrorCode> errors;
        public ArrayList<VastErrorCode> vastErrors;
        /**
         * Only compared against noValue to decide whether to log; the URL actually fetched comes
         * from the first execute argument.
         */
        public String daastUrl = noValue;
        /**
         * Copied into each per-response AdModel before parsing, and from there into slotData.
         */
        public int timeoutSeconds = 60;
        /**
         * Remaining wrapper budget, decremented once per response that names another URL.
         */
        public int wrapperCount;
        public Context context;

        public DaastFetchTask(Context context, String url, int timeout, String slotName) {
            int defaultWrapperCount = AdSizeProvider.maxWrappers;
            this.wrapperCount = defaultWrapperCount;
            this.context = context;
            daastUrl = url;
            timeoutSeconds = timeout;
        }

        @Override
        public Boolean doInBackground(String... args) {
            DebugLog.logDebug("jiosaavnsdkads", "do background for daast");
            // Replacing slotData first discards data from earlier fetches, since the merge below
            // appends lists; playAudioAd sees this empty model until the merge runs.
            slotData = new AdModel();

            // execute must be given at least one argument, or this throws
            // ArrayIndexOutOfBoundsException.
            String proposedDaastUrl = args[0];

            if (daastUrl == null || !daastUrl.equals(noValue)) {
                DebugLog.logWarning("jiosaavnsdkads", "daastUrl after AdFramework.processAdUrl: >>>   " + proposedDaastUrl);
            }

            String daastXml;
            errors = new ArrayList<>();
            vastErrors = new ArrayList<>();
            //Handling wrapper count
            while (true) {
                try {
                    DebugLog.logDebug("jiosaavnsdkads", "Daast url from json: " + proposedDaastUrl);
                    // Any exception from the request ends the fetch with a timeout error code and
                    // false; the request is not retried.
                    daastXml = ApiClient.callApi(proposedDaastUrl, SaavnHttpClient.HttpMethod.GET, new HashMap<String, String>(), context);
                    DebugLog.logDebug("jiosaavnsdkads", "Slot : Successful n/w connection for daastUrl XML ");
                } catch (Exception e) {
                    DebugLog.logDebug("jiosaavnsdkads", "Failed to have n/w connection with url: " + proposedDaastUrl);
                    errors.add(AdErrorCode.TIMEOUT_OF_DAAST_URI_PROVIDED);
                    e.printStackTrace();
                    return false;
                }

                if (daastXml == null) {
                    DebugLog.logDebug("jiosaavnsdkads", "DaastXml is null");
                    errors.add(AdErrorCode.TIMEOUT_OF_DAAST_URI_PROVIDED);
                    return false;
                }

                // Trimming drops leading whitespace, which would otherwise come before an XML
                // declaration and make the parser reject the document.
                daastXml = daastXml.trim();
                InputStream is_daast = new ByteArrayInputStream(daastXml.getBytes(Charset.forName("UTF-8")));

                AdModel tempSlotData = new AdModel();
                tempSlotData.timeoutSeconds = timeoutSeconds;

                String firstTag = "";
                // This first parser reads only the root element name; if that read fails, firstTag
                // stays empty and the document goes to the DAAST branch.
                XmlPullParser daastOrVastResponseParser = Xml.newPullParser();
                try {
                    daastOrVastResponseParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
                    daastOrVastResponseParser.setInput(is_daast, null);
                    // read first tag and check whether it is VAST or DAAST
                    daastOrVastResponseParser.nextTag();
                    firstTag = daastOrVastResponseParser.getName();
                } catch (Exception e) {
                    e.printStackTrace();
                    firstTag = "";
                }

                // The sniffing parser has consumed part of the first stream, so the full parse
                // needs a fresh stream over the same bytes.
                is_daast = new ByteArrayInputStream(daastXml.getBytes(Charset.forName("UTF-8")));//reset
                // The root name is compared case-insensitively, so "vast" also selects VastParser;
                // any other root, including an unreadable one, is parsed as DAAST.
                if (firstTag.equalsIgnoreCase("VAST")) {
                    VastParser vastParser = new VastParser();
                    vastParser.ad = tempSlotData;
                    XmlPullParser vastResponseParser = Xml.newPullParser();
                    try {
                        vastResponseParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
                        vastResponseParser.setInput(is_daast, null);
                        vastResponseParser.nextTag();
                        // Recorded before parseAd runs, so it is in the list even when the parse
                        // throws.
                        vastErrors.add(VastErrorCode.NO_ADS_VAST_RESPONSE_AFTER_ONE_OR_MORE_WRAPPERS);
                        vastParser.parseAd(vastResponseParser, vastErrors);
                    } catch (XmlPullParserException e) {
                        // Each failure type adds its own codes: a pull-parser error adds two, an
                        // I/O error adds the trafficking code, and anything else adds the
                        // undefined code.
                        vastParser.hasAd = false;
                        SaavnLogger.error(vastParser.logTag, "Failed to parse in name: " + vastResponseParser.getName());
                        vastErrors.add(VastErrorCode.XML_PARSING_ERROR);
                        vastErrors.add(VastErrorCode.VAST_SCHEMA_VALIDATION_ERROR);
                        e.printStackTrace();
                    } catch (IOException e) {
                        vastParser.hasAd = false;
                        vastErrors.add(VastErrorCode.TRAFFICKING_ERROR_RECEIVED);
                        SaavnLogger.error(vastParser.logTag, "IO Exception");
                        e.printStackTrace();
                    } catch (Exception e) {
                        vastParser.hasAd = false;
                        vastErrors.add(VastErrorCode.UNDEFINED_ERROR);
                        SaavnLogger.error(vastParser.logTag, "Some other exception: lastTag " + vastParser.lastTag);
                        e.printStackTrace();
                    }
                } else {
                    DaastParser daastParser = new DaastParser();
                    daastParser.ad = tempSlotData;
                    XmlPullParser daastResponseParser = Xml.newPullParser();
                    try {
                        daastResponseParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
                        daastResponseParser.setInput(is_daast, null);
                        daastResponseParser.nextTag();
                        // Recorded before parseDaast runs, so it is in the list even when the parse
                        // throws.
                        errors.add(AdErrorCode.NO_ADS_DAAST_RESPONSE_AFTER_ONE_OR_MORE_WRAPPERS);
                        daastParser.parseDaast(daastResponseParser, errors);
                    } catch (XmlPullParserException e) {
                        // As in the VAST branch, the model keeps whatever the parser filled before
                        // the error and is still merged below.
                        daastParser.hasAd = false;
                        SaavnLogger.error(daastParser.defaultTag, "Failed to parse in name: " + daastResponseParser.getName());
                        errors.add(AdErrorCode.XML_PARSING_ERROR);
                        errors.add(AdErrorCode.DAAST_SCHEMA_VALIDATION_ERROR);
                        e.printStackTrace();
                    } catch (IOException e) {
                        daastParser.hasAd = false;
                        errors.add(AdErrorCode.TRAFFICKING_ERROR_RECEIVED);
                        SaavnLogger.error(daastParser.defaultTag, "IO Exception");
                        e.printStackTrace();
                    } catch (Exception e) {
                        daastParser.hasAd = false;
                        errors.add(AdErrorCode.UNDEFINED_ERROR);
                        SaavnLogger.error(daastParser.defaultTag, "Some other exception: lastTag " + daastParser.closedTag);
                        e.printStackTrace();
                    }
                }
                DebugLog.logWarning("jiosaavnsdkads", "daast xml : " + daastXml);

                //merge tempSlotData into slotData
                if (slotData.adSource != AdModel.AdSource.internal) {
                    slotData.adSource = tempSlotData.adSource;
                }
                //merging other daast node
                slotData.clickTrackers.addAll(tempSlotData.clickTrackers);
                // Single values are overwritten, so after several wrappers they come from the last
                // response fetched, while click trackers, impressions, view trackers and
                // companions accumulate across every response.
                slotData.title = tempSlotData.title;
                slotData.category = tempSlotData.category;
                slotData.expires = tempSlotData.expires;
                slotData.adSystem = tempSlotData.adSystem;
                slotData.adId = tempSlotData.adId;
                slotData.impressionList.addAll(tempSlotData.impressionList);
                slotData.viewTrackers.addAll(tempSlotData.viewTrackers);
                //merging linear Node
                slotData.companionAds.addAll(tempSlotData.companionAds);
                // The linear ad, targeting and timeout also come from the last response only.
                slotData.linearAdModel = tempSlotData.linearAdModel;
                slotData.targeting = tempSlotData.targeting;
                slotData.timeoutSeconds = tempSlotData.timeoutSeconds;

                // no further wrapper to follow
                if (tempSlotData.adUnit.isEmpty()) {
                    // An empty adUnit means this response names no further wrapper, so the merged
                    // slotData is final.
                    return true;
                }

                // The post-decrement passes for values from the starting wrapperCount down to 0.
                // Up to wrapperCount + 2 documents are fetched, and the last wrapper response
                // ends the loop.
                if (wrapperCount-- < 0) {
                    // With the default budget of 10, the checks see 10 down to 0 and pass, so the
                    // twelfth document that still names a wrapper breaks out here.
                    break;
                }
                // This response's adUnit is the URL of the next document in the chain.
                proposedDaastUrl = tempSlotData.adUnit;
            }

            // slotData still holds everything merged so far, but the false result makes
            // onPostExecute report a failure.
            errors.add(AdErrorCode.TOO_MANY_WRAPPER_RESPONSES);
            return false;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            DebugLog.logDebug("jiosaavnsdkads", "Post execute of daast response : " + result);
            // Default reason, used when the result is false.
            String reason = "parsing_error_or_url_is_empty";
            if (result) {
                if (slotData != null) {
                    DebugLog.logWarning("jiosaavnsdkads", "Slot data fetched is : \n" + slotData.toString());
                    DebugLog.logWarning("jiosaavnsdkads", "slot : Final Daast parsed : \n" + slotData.toString());
                    // Tracking ad events
                    HashMap<String, String> trackingProperties = new HashMap<>();
                    trackingProperties.put("orderId", orderId);
                    trackingProperties.put("lineItemId", lineItemId);
                    trackingProperties.put("creativeId", creativeId);
                    AdTracker.trackAdEvent2(context, "sdk:slot_begin;", trackingProperties);
                    // Selection here uses the task's context, while playAudioAd repeats it with
                    // the static appContext.
                    MediaFile selectedAudioAsset = slotData.selectAudioRendition(context);
                    if (selectedAudioAsset != null) {
                        if (selectedAudioAsset instanceof StringMediaFile) {
                            if (((StringMediaFile) selectedAudioAsset).text != null) {
                                // Playing adData
                                //checking AdSource is GMA/internal or not
                                if (selectedAudioAsset.adSource == null || selectedAudioAsset.adSource.equals("gma")) {
                                    // A null adSource or "gma" plays the ad; any other source sets
                                    // a reason and falls through to the failure report.
                                    playAudioAd();
                                    return;
                                }
                                reason = "sdk_type_is_not_gma";
                            } else {
                                // A direct-URL rendition with no text sends the unsupported-media
                                // code to every click tracker; for a TrackingUrl this puts the
                                // code and a cache buster into its URL and pings it on a new
                                // thread. Tracker failures are caught, so the failure report below
                                // still runs.
                                AdErrorCode errorCode = AdErrorCode.UNSUPPORTED_MEDIA_FILE;
                                DebugLog.logDebug("daast", "Ping error: " + Integer.toString(errorCode.code));
                                try {
                                    for (TaskCallback tracker : slotData.clickTrackers) {
                                        tracker.onResult(errorCode);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                reason = "url_is_not_avail";
                            }
                        } else if (selectedAudioAsset instanceof ObjectMediaFile) {
                            // fire dfp ad with params in that object
                            Context context = JioSaavn.nonUIAppContext;
                            // The targeting map passes through four steps in order (station
                            // params, rich media, playback and custom targeting), each step taking
                            // the map returned by the one before.
                            Map<String, Object> targetingProperties = ((ObjectMediaFile) selectedAudioAsset).trackingParams.mTargettingParameters;
                            targetingProperties = StationRepository.getAdsParams(targetingProperties);

                            targetingProperties = AdHelper.addRichMediaTargeting(targetingProperties);

                            // playback params
                            targetingProperties = AdHelper.addPlaybackParams(targetingProperties);

                            targetingProperties = AdHelper.addCustomTargeting(targetingProperties);

                            AdHelper.logTargeting(targetingProperties, "DFP Audio");
                            // The final map becomes a Bundle carried to the request as AdMob
                            // network extras.
                            Bundle dfpExtras = AdHelper.toBundle(targetingProperties);
                            AdMobExtras adMobExtras = new AdMobExtras(dfpExtras);

                            PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
                            builder.addNetworkExtras(adMobExtras);
                            PublisherAdRequest request = builder.build();

                            // The view is built from the non-UI app context and requests a 1x1
                            // size.
                            adView = new PublisherAdView(context);
                            adView.setAdUnitId("/0000/YOUR_AUDIO_AD_UNIT_ID");
                            adView.setAdSizes(new AdSize(1, 1));

                            adView.loadAd(request);
                            adView.setAppEventListener(AudioAdManager.audioAppEventListener);
                            adView.setAdListener(AudioAdManager.audioAdListener);
                            SaavnLogger.info("vast", "finished loading Audio Ad with dfp params");
                            // No failure is reported on this path; the outcome of the request goes
                            // to the audio listeners set on the view.
                            return;
                        } else {
                            reason = "mediafile_is_not_direct_url";
                        }
                    } else {
                        reason = "mediafile_is_not_avail";
                    }
                } else {
                    reason = "daast_modal_is_empty";
                }
            }
            // Reached by every path that neither plays nor loads the ad view, with the reason set
            // by the branch taken.
            reportMediaAdFailed(reason);
        }
    }
}
