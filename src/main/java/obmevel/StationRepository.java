/*
 * Wraps the server's api.php endpoint: static helpers build request parameters, send them, and
 * turn the JSON replies into albums, playlists, channels, shows, artists and song lists. Every
 * HTTP request goes through callApi, which adds the shared client, device, network and session
 * fields to the caller's map, picks the server and hands off to the HTTP client; callApiGet is its
 * GET shortcut. A separate group of socket senders builds the same fields as a query string, wraps
 * it in a JSON message with a timestamp token, and sends it over an already open WebSocket. Launch
 * data is the main shared state: fetchLaunchConfig downloads it and caches it to launchConfigFile,
 * then passes it to applyLaunchData, which stores it in launchData, rebuilds userState, starts
 * section parsing and applies the ad settings. loadSavedLaunchData replays the cached copy through
 * the same path. Most methods catch their own exceptions and return null, an empty value or a
 * default object instead of throwing.
 */
package obmevel;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Toast;

import com.galsavik.media.androidsdk.JioSaavn;
import com.galsavik.media.androidsdk.R;
import com.galsavik.media.androidsdk.SaavnActivity;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.WebSocket;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All members are static, so the launch data, user state and flags below are shared by every
 * caller in the process rather than kept per instance.
 */
public class StationRepository {

    public static int lowBitrate = 96;
    public static int unsetValue = -1;

    public static int highBitrate = 128;

    /**
     * Sent as the powerup flag on the launch-data request while true; fetchLaunchConfig sets it to
     * false after its first successful fetch, so later launch fetches omit the flag.
     */
    public static boolean powerUpEnabled = true;

    public static String lastQuery;

    /**
     * Holds the most recent launch response that applyLaunchData has applied; applyAdsConfig and
     * getAdsParams read their "ads" block from it, so it must be set before either runs.
     */
    public static JSONObject launchData = new JSONObject();
    public static JSONObject pendingData = new JSONObject();
    /**
     * File name that fetchLaunchConfig writes the launch JSON to and loadSavedLaunchData reads
     * back, letting a cached copy be applied without a network call.
     */
    public static String launchConfigFile = "launch_config.txt";
    /**
     * File name that saveUserMeta writes the user metadata JSON to.
     */
    public static String userMetaFile = "user_meta.txt";
    public static String defaultStatus = "none";
    /**
     * Replaced wholesale by parseUserState on each call, so code holding an older reference keeps
     * the previous map instead of seeing the new values.
     */
    public static HashMap<String, String> userState = new HashMap<>();

    public static int requestTimeout = 60000;
    /**
     * Computed once when the class is loaded, as the current epoch milliseconds turned into a
     * string.
     */
    public static String sessionStartTime = new Date().getTime() + "";
    /**
     * Sent as the ctx value on every HTTP request built by callApi and on every socket message
     * built in this class.
     */
    public static String contextName = "androidsdk";

    /**
     * Builds a trending-songs page request as a query string and sends it as one JSON text frame
     * on the given socket. Page size is fixed at 10, and the token carries a fresh sequence number
     * and toSearch but no search text. Any exception while building or sending is printed and the
     * message is not sent; nothing is returned to the caller.
     */
    public static void sendTrendingSongsSocket(Context activity, int currentPage, WebSocket webSocket, String toSearch, HashMap<String, String> queryList) {
        // The path and call name open the query string; every later field is joined with "&" by
        // appendParam, so the first parameter must already follow the "?".
        String apiBase = "\\/api.php?";
        apiBase += "__call=jiotunepage.getMoreTrendingSongs";
        apiBase += "&_marker=0";
        String query = "";
        JSONObject socketObject = new JSONObject();
        try {

            // Values appended by appendParam are not URL-encoded, so only text that is already
            // safe in a query string should be passed here.
            query = appendParam(apiBase, "ctx", contextName);
            // Package, network, operator, country and version fields are added only when a context
            // is given.
            if (activity != null) {

                query = appendParam(query, "sub_ctx", activity.getPackageName());
                query = appendParam(query, "network_type", SdkUtils.getNetworkTypeName(activity));
                query = appendParam(query, "network_subtype", SdkUtils.getNetworkSubtype(activity));
                query = appendParam(query, "network_operator", SdkUtils.getCarrierName(activity));
                query = appendParam(query, "cc", SdkUtils.getSimCountryCode(activity));
                activity.getPackageManager();
                String appversion = "";
                try {
                    appversion = Integer.toString(4000005);
                } catch (Exception e) {
                }
                query = appendParam(query, "v", appversion);

            }

            String partnerAppVersion = activity.getString(R.string.partner_app_version);
            if (AppUtils.hasText(partnerAppVersion)) {
                query = appendParam(query, "partner_app_version", partnerAppVersion);
            }
            query = appendParam(query, "_format", "json");
            query = appendParam(query, "_marker", "0");
            query = appendParam(query, "search_client_ts", String.valueOf(System.currentTimeMillis()));
            query = appendParam(query, "api_version", "4");
            // Page number and page size for paging; the page value is passed through unchanged
            // from currentPage.
            query = appendParam(query, "p", Integer.toString(currentPage));
            query = appendParam(query, "n", Integer.toString(10));
            SdkUtils.getSdkVersion(activity);
            query = appendParam(query, "readable_version", "1.3.1");
            query = appendParam(query, "app_version", "1.3.1");
            query = appendParam(query, "manufacturer", Build.MANUFACTURER);
            query = appendParam(query, "model", Build.MODEL);
            query = appendParam(query, "build", Build.DISPLAY);
            query = appendParam(query, "state", (SdkUtils.isUserLoggedIn()) ? "login" : "logout");
            query = appendParam(query, "search_client_ts", String.valueOf(System.currentTimeMillis()));
            query = appendParam(query, "search_client_ts", String.valueOf(System.currentTimeMillis()));
            // Falls back to "none" when the session id lookup throws, so the session_device_id
            // field is always present in the message.
            String session_device_id = "none";
            try {
                session_device_id = SdkUtils.getSessionId(activity);
            } catch (Exception e) {

            }
            query = appendParam(query, "session_device_id", session_device_id);
            SaavnLogger.info("riley", "websocket search query, " + query);
            socketObject.put("url", query);
            // Stores the send time in a static field of another class as the latest sequence,
            // before the token is built, so the token and the stored value match.
            SearchRequest.currentSeq = System.currentTimeMillis();
            // The token is the sequence, a dash, toSearch and a colon, e.g. sequence 1000 and
            // toSearch "songs" give "1000-songs:".
            socketObject.put("token", SearchRequest.currentSeq + "-" + toSearch + ":"  );

            // Extra entries are copied into the top-level JSON after url and token; a key named
            // url or token here would replace those values, because put overwrites an existing
            // key.
            for (Map.Entry<String, String> e : queryList.entrySet()) {
                socketObject.put(e.getKey(), e.getValue());
            }
            // The socket receives the JSON text; any reply arrives through the socket's own
            // listener, not through this method.
            webSocket.send(socketObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same message layout as the trending sender, but for a paged song search: the search text
     * goes into the query, the page size is 20, an optional request_view is added, and the token
     * ends with the search text.
     */
    public static void sendSongSearchSocket(Context activity, String searchText, int currentPage, WebSocket webSocket, String toSearch, HashMap<String, String> queryList) {
        String query = "";
        JSONObject socketObject = new JSONObject();
        try {
            String apiBase = "\\/api.php?";
            apiBase += "__call=jiotunepage.getMoreSongs";
            apiBase += "&_marker=0";
            // The search text is the only value encoded, as UTF-8, so spaces and symbols in user
            // input do not break the query; the encode call fails on null text, which ends the
            // method through the catch below.
            apiBase += "&query=" + URLEncoder.encode(searchText, "utf-8");

            query = appendParam(apiBase, "ctx", contextName);
            if (activity != null) {

                query = appendParam(query, "sub_ctx", activity.getPackageName());
                query = appendParam(query, "network_type", SdkUtils.getNetworkTypeName(activity));
                query = appendParam(query, "network_subtype", SdkUtils.getNetworkSubtype(activity));
                query = appendParam(query, "network_operator", SdkUtils.getCarrierName(activity));
                query = appendParam(query, "cc", SdkUtils.getSimCountryCode(activity));
                activity.getPackageManager();
                String appversion = "";
                try {
                    appversion = Integer.toString(4000005);
                } catch (Exception e) {
                }
                query = appendParam(query, "v", appversion);

            }

            String partnerAppVersion = activity.getString(R.string.partner_app_version);
            if (AppUtils.hasText(partnerAppVersion)) {
                query = appendParam(query, "partner_app_version", partnerAppVersion);
            }
            query = appendParam(query, "_format", "json");
            query = appendParam(query, "_marker", "0");
            query = appendParam(query, "search_client_ts", String.valueOf(System.currentTimeMillis()));
            query = appendParam(query, "api_version", "4");
            query = appendParam(query, "p", Integer.toString(currentPage));
            query = appendParam(query, "n", Integer.toString(20));
            SdkUtils.getSdkVersion(activity);
            query = appendParam(query, "readable_version", "1.3.1");
            query = appendParam(query, "app_version", "1.3.1");
            query = appendParam(query, "manufacturer", Build.MANUFACTURER);
            query = appendParam(query, "model", Build.MODEL);
            query = appendParam(query, "build", Build.DISPLAY);
            query = appendParam(query, "state", (SdkUtils.isUserLoggedIn()) ? "login" : "logout");
            query = appendParam(query, "search_client_ts", String.valueOf(System.currentTimeMillis()));
            query = appendParam(query, "search_client_ts", String.valueOf(System.currentTimeMillis()));
            // request_view is added only when toSearch has text, so an empty view name leaves the
            // field out.
            if (AppUtils.hasText(toSearch)) {
                query = appendParam(query, "request_view", toSearch);
            }
            String session_device_id = "none";
            try {
                session_device_id = SdkUtils.getSessionId(activity);
            } catch (Exception e) {

            }
            query = appendParam(query, "session_device_id", session_device_id);
            SaavnLogger.info("riley", "websocket search query, " + query);
            socketObject.put("url", query);
            // This sender records its sequence in the loader's requestSeq rather than in
            // SearchRequest.currentSeq, so the two groups of senders keep separate latest-request
            // values.
            JioTuneSectionsLoader.requestSeq = System.currentTimeMillis();
            // Example: sequence 1000, toSearch "songs" and searchText "abc" give the token
            // "1000-songs:abc".
            socketObject.put("token", JioTuneSectionsLoader.requestSeq + "-" + toSearch + ":" + searchText);

            for (Map.Entry<String, String> e : queryList.entrySet()) {
                socketObject.put(e.getKey(), e.getValue());
            }
            webSocket.send(socketObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Sends an autocomplete request for the typed text over the socket; unlike the paged senders
     * it adds no page or size fields. The raw HashMap is walked through an unchecked cast, so its
     * keys and values must be strings or the loop fails inside the try and nothing is sent.
     */
    public static void sendAutocompleteSocket(Context activity, String searchText, WebSocket webSocket, String toSearch, HashMap queryList) {
        String query = "";
        JSONObject socketObject = new JSONObject();
        try {
            String apiBase = "\\/api.php?";
            apiBase += "__call=autocomplete.get";
            apiBase += "&_marker=0";
            apiBase += "&query=" + URLEncoder.encode(searchText, "utf-8");

            query = appendParam(apiBase, "ctx", contextName);
            if (activity != null) {

                query = appendParam(query, "sub_ctx", activity.getPackageName());
                query = appendParam(query, "network_type", SdkUtils.getNetworkTypeName(activity));
                query = appendParam(query, "network_subtype", SdkUtils.getNetworkSubtype(activity));
                query = appendParam(query, "network_operator", SdkUtils.getCarrierName(activity));
                query = appendParam(query, "cc", SdkUtils.getSimCountryCode(activity));
                activity.getPackageManager();
                String appversion = "";
                try {
                    appversion = Integer.toString(4000005);
                } catch (Exception e) {
                }
                query = appendParam(query, "v", appversion);

            }

            String partnerAppVersion = activity.getString(R.string.partner_app_version);
            if (AppUtils.hasText(partnerAppVersion)) {
                query = appendParam(query, "partner_app_version", partnerAppVersion);
            }
            query = appendParam(query, "_format", "json");
            query = appendParam(query, "_marker", "0");
            query = appendParam(query, "search_client_ts", String.valueOf(System.currentTimeMillis()));
            query = appendParam(query, "api_version", "4");
            SdkUtils.getSdkVersion(activity);
            query = appendParam(query, "readable_version", "1.3.1");
            query = appendParam(query, "app_version", "1.3.1");
            query = appendParam(query, "manufacturer", Build.MANUFACTURER);
            query = appendParam(query, "model", Build.MODEL);
            query = appendParam(query, "build", Build.DISPLAY);
            query = appendParam(query, "state", (SdkUtils.isUserLoggedIn()) ? "login" : "logout");
            query = appendParam(query, "search_client_ts", String.valueOf(System.currentTimeMillis()));
            String session_device_id = "none";
            try {
                session_device_id = SdkUtils.getSessionId(activity);
            } catch (Exception e) {

            }
            query = appendParam(query, "session_device_id", session_device_id);
            socketObject.put("url", query);
            // Autocomplete shares SearchRequest.currentSeq with the trending sender, so whichever
            // of them sent last owns the current sequence.
            SearchRequest.currentSeq = System.currentTimeMillis();
            socketObject.put("token", SearchRequest.currentSeq + "-" + toSearch + ":" + searchText);

            for (Map.Entry<String, String> e : (Iterable<Map.Entry<String, String>>) queryList.entrySet()) {
                socketObject.put(e.getKey(), e.getValue());
            }
            webSocket.send(socketObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Joins one name and value onto a query with "&" and no encoding, e.g. ("q", "a", "1") returns
     * "q&a=1"; repeated names are appended again, not replaced.
     */
    public static String appendParam(String query, String name, String value) {
        return query + "&" + name + "=" + value;
    }

    /**
     * Requests the home page data over the socket; the caller's token, not a search term, fills
     * the token after the dash, and the token ends with a colon.
     */
    public static void sendHomepageSocket(Context activity, WebSocket webSocket, String token, HashMap<String, String> querylist) {
        String apiBase = "\\/api.php?";
        apiBase += "__call=jiotunepage.getHomepageData";
        apiBase += "&_marker=0";
        String query = "";
        JSONObject socketObject = new JSONObject();
        try {

            query = appendParam(apiBase, "ctx", contextName);
            if (activity != null) {

                query = appendParam(query, "sub_ctx", activity.getPackageName());
                query = appendParam(query, "network_type", SdkUtils.getNetworkTypeName(activity));
                query = appendParam(query, "network_subtype", SdkUtils.getNetworkSubtype(activity));
                query = appendParam(query, "network_operator", SdkUtils.getCarrierName(activity));
                query = appendParam(query, "cc", SdkUtils.getSimCountryCode(activity));
                activity.getPackageManager();
                String appversion = "";
                try {
                    appversion = Integer.toString(4000005);
                } catch (Exception e) {
                }
                query = appendParam(query, "v", appversion);

            }

            String partnerAppVersion = activity.getString(R.string.partner_app_version);
            if (AppUtils.hasText(partnerAppVersion)) {
                query = appendParam(query, "partner_app_version", partnerAppVersion);
            }
            query = appendParam(query, "_format", "json");
            query = appendParam(query, "_marker", "0");
            query = appendParam(query, "search_client_ts", String.valueOf(System.currentTimeMillis()));
            query = appendParam(query, "api_version", "4");
            SdkUtils.getSdkVersion(activity);
            query = appendParam(query, "readable_version", "1.3.1");
            query = appendParam(query, "app_version", "1.3.1");
            query = appendParam(query, "manufacturer", Build.MANUFACTURER);
            query = appendParam(query, "model", Build.MODEL);
            query = appendParam(query, "build", Build.DISPLAY);
            query = appendParam(query, "state", (SdkUtils.isUserLoggedIn()) ? "login" : "logout");
            query = appendParam(query, "search_client_ts", String.valueOf(System.currentTimeMillis()));
            query = appendParam(query, "search_client_ts", String.valueOf(System.currentTimeMillis()));
            String session_device_id = "none";
            try {
                session_device_id = SdkUtils.getSessionId(activity);
            } catch (Exception e) {

            }
            query = appendParam(query, "session_device_id", session_device_id);
            SaavnLogger.info("riley", "websocket search query, " + query);
            socketObject.put("url", query);
            // Uses the same requestSeq field as the song-search sender, so each home page request
            // resets the latest sequence stored there.
            JioTuneSectionsLoader.requestSeq = System.currentTimeMillis();
            socketObject.put("token", JioTuneSectionsLoader.requestSeq + "-" + token + ":" );

            for(Map.Entry<String, String> e : querylist.entrySet())
            {
                socketObject.put(e.getKey(), e.getValue());
            }
            webSocket.send(socketObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a launch JSON to shared state: stores it in launchData, rebuilds the user state,
     * parses home sections now and loads home data on a new thread, then applies the ad settings.
     * Errors in the section step are caught separately, so they do not stop applyAdsConfig.
     */
    public static void applyLaunchData(JSONObject jsonObject, Context context) {
        try {
            // Must be assigned first, because applyAdsConfig at the end reads the ads block from
            // launchData rather than from its argument.
            launchData = jsonObject;
            applyUserState(jsonObject);
            try {
                SaavnLogger.debug("DATA:", "parseHomePageData");
                SectionRepository.getInstance().parseSections(jsonObject);
                // Home data loading runs on its own thread while sections were parsed on the
                // calling thread, so this method returns before that loading finishes.
                Thread thread = new Thread(new HomeDataLoader(jsonObject));
                thread.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
            applyAdsConfig();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads launch data, fixes up device registration, syncs ad refresh scheduling, caches and
     * applies the result, and closes any open search socket. Returns true only when the full chain
     * finishes; an empty reply or any exception returns false and leaves launchData and the cached
     * file untouched. The saved bundle argument is not read.
     */
    public static boolean fetchLaunchConfig(Bundle saved) {

        SaavnLogger.info(
                "APICALL",
                "fetchLaunchConfigParams is being called");
        HashMap<String, String> params = new HashMap<>();
        SaavnLogger.info("obmevel.e6", "fetching launch data");
        params.put("__call", "app.getLaunchData");
        params.put("_v", "3");

        // The stored advertising id is read with an empty-string default, so the phone_adv_id
        // field is sent even when no id has been saved.
        String advertisingId = AppUtils.getStringPref(
                JioSaavn.getNonUIAppContext(),
                "sdk_app_state", "advertising_id", "");
        params.put("phone_adv_id", advertisingId);

        if (powerUpEnabled) {
            params.put("powerup", "true");
        }

        try {
            long startTime = System.currentTimeMillis();
            String result = callApi(SdkUtils.getAppContext(), params, SaavnHttpClient.HttpMethod.GET, true);
            // An empty or null reply counts as failure; the elapsed time in milliseconds is
            // reported with the failure event before returning, e.g. a reply after 350 ms sends
            // "dur:350".
            if (result == null || result.isEmpty()) {
                String callTime = Long.toString(System.currentTimeMillis() - startTime);
                StatsTracker.sendEvent(JioSaavn.getNonUIAppContext(), "android:get_launch_failed:call_time;", null, "dur:" + callTime);

                return false;
            }
            SaavnLogger.info("obmevel.e6","Response length:" +  result.length());
            JSONObject json = new JSONObject(result);

            // optString yields an empty string when the key is missing, so the comparison below
            // never sees null.
            String device_status = json.optString("device_status");
            // The re-registration runs only when the server reports the device as deauthorized and
            // the SDK's isInitialized flag is still true.
            if (device_status.equals("deauthorized") && SdkUtils.isInitialized) {
                // Try to register this device again with the subscription
                Context nonUIAppContext = JioSaavn.getNonUIAppContext();
                HashMap<String, String> deviceParams = new HashMap<>();
                deviceParams.put("__call", "subscription.addDevice");
                deviceParams.put("device_name", SdkUtils.getDeviceModel());
                boolean isDeviceAdded;
                try {
                    // An empty or malformed reply makes the JSONObject constructor throw, which
                    // the catch turns into isDeviceAdded = false.
                    isDeviceAdded = new JSONObject(callApi(nonUIAppContext, deviceParams,
                            SaavnHttpClient.HttpMethod.GET, false)).optString("status").equalsIgnoreCase("success");
                } catch (Exception e) {
                    e.printStackTrace();
                    isDeviceAdded = false;
                }
                // When re-registration succeeds, the status is rewritten in the response before it
                // is cached and applied, so both the saved copy and launchData show authorized.
                if(isDeviceAdded){
                    json.put("device_status","authorized");
                }

            }

            // With ads disabled any pending ad runnable is cleared; with ads enabled a refresh is
            // scheduled only when none is pending, so repeated launch fetches do not stack
            // refreshes.
            if (!AdHelper.isAdEnabled()) {
                if (AdHelper.pendingRunnable != null) {
                    AdHelper.clearPendingRunnable();
                }
            } else if (AdHelper.pendingRunnable == null) {
                JioSaavn.getNonUIAppContext();
                DisplayAdManager.scheduleRefresh();
            }

            // Cleared before the JSON is saved and applied, so the deauthorized re-registration
            // above runs only for a fetch made while the flag was still set.
            SdkUtils.isInitialized = false;
            // The cache file is written before applying, so loadSavedLaunchData can replay this
            // response later even if applying it fails.
            SdkUtils.writeFile(JioSaavn.getNonUIAppContext(), launchConfigFile, json.toString());

            applyLaunchData(json, JioSaavn.getNonUIAppContext());

            if (powerUpEnabled) {
                powerUpEnabled = false;
            }

            // A new launch response closes the existing search socket, recording the reason first,
            // so later socket requests run on a new connection.
            if(WebSocketManager.instance != null) {
                StatsTracker.sendEvent(SaavnActivity.currentActivity, "android:search:socket:close;", null, "reason:new_launch_data");
                WebSocketManager.instance.disconnect();
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * @return JSON Data containing More Trending Songs Information
     */
    public static String getMoreTrendingSongs(Context activity, int currentPage) {
        // Returns the raw JSON text for one page of 20 trending songs, or an empty string when the
        // request throws before a reply arrives.
        String sresult = "";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("__call", "jiotunepage.getMoreTrendingSongs");
        params.put("p", Integer.toString(currentPage));
        params.put("n", Integer.toString(20));

        try {
            sresult = callApi(activity, params,
                    SaavnHttpClient.HttpMethod.GET, false);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return sresult;
    }

    /**
     * @param query to retrieve more results of
     * @return JSON Data containing More Search Results for a query
     */
    public static String getMoreSongs(final Context activity, final String query, int currentPage, String query_temp) {

        // Returns the raw JSON text for one page of 20 more songs matching the query; query_temp
        // is passed through unchanged as the params field.
        String sresult = "";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("__call", "jiotunepage.getMoreSongs");
        params.put("query", query);
        params.put("p", Integer.toString(currentPage));
        params.put("n", Integer.toString(20));
        params.put("params",query_temp);
        try {
            sresult = callApi(activity, params,
                    SaavnHttpClient.HttpMethod.GET, false);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return sresult;
    }


    /**
     * Turns an album JSON into an Album. id and title are required, since getString throws when
     * they are missing and the method then returns null; every other field defaults to empty text,
     * zero or false.
     */
    public static Album parseAlbum(JSONObject albumdata) {
        JSONObject jsonObj = new JSONObject();

        try {

            String album_id = albumdata.getString("id");
            String title_s = albumdata.getString("title");
            String url = albumdata.optString("perma_url");
            String artwork_small = albumdata.optString("image");
            String language = albumdata.optString("language");
            String year = albumdata.optString("year");
            // parseIntSafe handles missing or non-numeric counts instead of letting parsing stop
            // the album.
            int play_count = SdkUtils
                    .parseIntSafe(albumdata.optString("play_count"));
            // Explicit content is true only for the exact text "1"; any other value, including
            // "true", gives false.
            boolean explicitContent = albumdata.optString("explicit_content")
                    .equals("1");
            int list_count = SdkUtils.parseIntSafe(albumdata
                    .optString("list_count"));
            String list_type = albumdata.optString("list_type");
            List songlist = SdkUtils
                    .parseSongList(albumdata.optJSONArray("list"));
            JSONObject moreInfo = new JSONObject();

            // An absent more_info block is replaced by an empty object, so the reads below give
            // empty values rather than throwing.
            if (albumdata.optJSONObject("more_info") != null) {

                moreInfo = albumdata.optJSONObject("more_info");
            }

            int song_count = SdkUtils.parseIntSafe(moreInfo
                    .optString("song_count"));
            String release_date = moreInfo.optString("release_date");
            String copyright_text = moreInfo.optString("copyright_text", "");
            JSONObject artistMap = new JSONObject();
            if (moreInfo.optJSONObject("artistMap") != null) {
                artistMap = moreInfo.optJSONObject("artistMap");
            }


            Album result = new Album(album_id,
                    title_s, url, artwork_small,language, year,
                    play_count, explicitContent, list_count, list_type,
                    songlist, song_count, release_date,artistMap, copyright_text);
            return result;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Posts the current user's stored tokens, subscriber id and the device's Android ID to the
     * user update call and returns the parsed reply. Returns null when the reply is empty or not a
     * JSON object, because the constructor then throws.
     */
    public static JSONObject updateJioUser(Context context) {

        HashMap<String, String> params_jiolauchcall = new HashMap<>();
        params_jiolauchcall.put("ssotoken", JioUserManager.getInstance().currentUser.ssoToken);
        params_jiolauchcall.put("jtoken", JioUserManager.getInstance().currentUser.jToken);
        params_jiolauchcall.put("lbCookie", JioUserManager.getInstance().currentUser.lbCookie);
        params_jiolauchcall.put("validate","true" );
        params_jiolauchcall.put("subscriberId", JioUserManager.getInstance().currentUser.subscriberId);
        params_jiolauchcall.put("platform", "android");
        params_jiolauchcall.put("device_identifier_name", "android_id");
        params_jiolauchcall.put("device_identifier_value", Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID));
        params_jiolauchcall.put("__call", "user.jioupdate");
        // Only the parameter names are logged, not their values, so the tokens stay out of the
        // log.
        SaavnLogger.debug("Jiotune", "Calling user.jioupdate; Params: " + params_jiolauchcall.keySet().toString());
        String result = "";
        try {
            result =  callApi(context,params_jiolauchcall, SaavnHttpClient.HttpMethod.POST,
                    false);
            SaavnLogger.debug("Jiotune","Resp Of user.jioupdate length: " + (result == null ? 0 : result.length()));
            JSONObject jsonObject = new JSONObject(result);
            return jsonObject;
        }catch(Exception e)
        {
            e.printStackTrace();

        }

        return null;


    }

    /**
     * Sends a tune-page search for the typed text over the socket, with the same fields and token
     * layout as the song-search sender but without page fields or request_view; it also shares the
     * loader's requestSeq.
     */
    public static void sendJioTuneSearchSocket(Context activity, String searchText, WebSocket webSocket, String toSearch, HashMap queryList) {
        String query = "";
        JSONObject socketObject = new JSONObject();
        try {
            String apiBase = "\\/api.php?";
            apiBase += "__call=jiotunepage.get";
            apiBase += "&_marker=0";
            apiBase += "&query=" + URLEncoder.encode(searchText, "utf-8");

            query = appendParam(apiBase, "ctx", contextName);
            if (activity != null) {

                query = appendParam(query, "sub_ctx", activity.getPackageName());
                query = appendParam(query, "network_type", SdkUtils.getNetworkTypeName(activity));
                query = appendParam(query, "network_subtype", SdkUtils.getNetworkSubtype(activity));
                query = appendParam(query, "network_operator", SdkUtils.getCarrierName(activity));
                query = appendParam(query, "cc", SdkUtils.getSimCountryCode(activity));
                activity.getPackageManager();
                String appversion = "";
                try {
                    appversion = Integer.toString(4000005);
                } catch (Exception e) {
                }
                query = appendParam(query, "v", appversion);

            }

            String partnerAppVersion = activity.getString(R.string.partner_app_version);
            if (AppUtils.hasText(partnerAppVersion)) {
                query = appendParam(query, "partner_app_version", partnerAppVersion);
            }
            query = appendParam(query, "_format", "json");
            query = appendParam(query, "_marker", "0");
            query = appendParam(query, "search_client_ts", String.valueOf(System.currentTimeMillis()));
            query = appendParam(query, "api_version", "4");
            SdkUtils.getSdkVersion(activity);
            query = appendParam(query, "readable_version", "1.3.1");
            query = appendParam(query, "app_version", "1.3.1");
            query = appendParam(query, "manufacturer", Build.MANUFACTURER);
            query = appendParam(query, "model", Build.MODEL);
            query = appendParam(query, "build", Build.DISPLAY);
            query = appendParam(query, "state", (SdkUtils.isUserLoggedIn()) ? "login" : "logout");
            query = appendParam(query, "search_client_ts", String.valueOf(System.currentTimeMillis()));
            query = appendParam(query, "search_client_ts", String.valueOf(System.currentTimeMillis()));
            String session_device_id = "none";
            try {
                session_device_id = SdkUtils.getSessionId(activity);
            } catch (Exception e) {

            }
            query = appendParam(query, "session_device_id", session_device_id);
            SaavnLogger.info("riley", "websocket search query, " + query);
            socketObject.put("url", query);
            JioTuneSectionsLoader.requestSeq = System.currentTimeMillis();
            socketObject.put("token", JioTuneSectionsLoader.requestSeq + "-" + toSearch + ":" + searchText);

            for (Map.Entry<String, String> e : (Iterable<Map.Entry<String, String>>) queryList.entrySet()) {
                socketObject.put(e.getKey(), e.getValue());
            }
            webSocket.send(socketObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return Returns the JSON data object from API containing list of playlisted IDs
     */
    public static String getPlaylistList(Context activity, String userId,
                                         int currentPage, String ptype) {

        // Returns the raw JSON text of a page of playlist ids for a user; an empty userId leaves
        // out uid, so the request goes without it.
        String sresult = "";

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("__call", "playlist.list");

        // userId must not be null, because equals is called on it outside the try block.
        if (!userId.equals("")) {
            params.put("uid", userId);
        }

        params.put("p", Integer.toString(currentPage));
        params.put("ptype", ptype);
        params.put("contents", Integer.valueOf(1).toString());
        params.put("onlypids", "true");

        try {
            sresult = callApi(activity, params,
                    SaavnHttpClient.HttpMethod.GET, false);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return sresult;

    }

    /**
     * Returns the raw JSON text for one page of 20 further search results; extraParams is
     * forwarded unchanged as the params field.
     */
    public static String getMoreSearchResults(final Context activity, final String query, int currentPage, String extraParams) {

        String sresult = "";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("__call", "search.getMoreResults");
        params.put("query", query);
        params.put("p", Integer.toString(currentPage));
        params.put("n", Integer.toString(20));
        params.put("params",extraParams);
        try {
            sresult = callApi(activity, params,
                    SaavnHttpClient.HttpMethod.GET, false);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return sresult;
    }


    /**
     * @param channelId return songs of specified channel ID
     * @return List of Media Items
     */
    public static List<MediaItem> getChannelSongs(Context activity, String channelId,
                                                  int currentPage, int count) {

        // Fetches one page of a channel's songs, with the page size given by count, and returns
        // them in reply order.
        List<MediaItem> songs = new ArrayList<>();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("__call", "channel.getDetails");
        params.put("entity_type", "songs");
        params.put("channel_id", channelId);
        params.put("n", count + "");
        params.put("p", currentPage + "");

        try {
            String result = callApi(activity, params,
                    SaavnHttpClient.HttpMethod.GET, false);


            // The reply is expected to be a JSON array of song objects; an empty reply leaves the
            // list empty, and a non-array reply throws, so the list returned holds only items
            // parsed before the failure.
            if (result != null && !result.isEmpty()) {
                JSONArray entities = new JSONArray(result);

                for (int i = 0; i < entities.length(); i++) {

                    MediaItem song = MediaItem.fromJson(
                            entities.get(i).toString(), true);

                    // Items whose id is null, the text "null" or empty are dropped; a JSON null
                    // read as a string becomes the text "null".
                    if (song.getId() != null
                            && !song.getId().equals("null") && !song.getId().isEmpty())
                        songs.add(song);

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return (songs);
    }

    /**
     * @param sort        date or name
     * @param currentPage current page
     */
    public static String getArtistMoreAlbums(Context activity, String artistId, String sort,
                                             int currentPage, boolean isFeatureSet) {

        // Maps the sort key to a category and requests one page of an artist's further albums,
        // returning the raw JSON text.
        String sresult = "";
        String categoryId = "";
        // "date" maps to "latest" and "name" to "alphabetical"; any other value sends an empty
        // category, and a null sort throws outside the try.
        if (sort.equals("date")) {
            categoryId = "latest";
        } else if (sort.equals("name")) {
            categoryId = "alphabetical";
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("__call", "artist.getArtistMoreAlbum");
        params.put("artistId", artistId);
        // Pages are sent zero-based, so currentPage 1 becomes page "0" and currentPage 3 becomes
        // "2".
        params.put("page", Integer.toString(currentPage - 1));

        // Asks for 10 songs per album only when isFeatureSet is true; otherwise n_song is left
        // out.
        if (isFeatureSet) {
            params.put("n_song", Integer.toString(10));
        }


        params.put("category", categoryId);

        try {
            sresult = callApi(activity, params,
                    SaavnHttpClient.HttpMethod.GET, false);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return sresult;

    }

    /**
     * Turns a channel JSON into a ChannelItem, parsing the editor's note, top songs, quick
     * stations, playlists, exclusive albums, new-and-notable songs and top shows. Each list stays
     * null when its array is absent. Any exception, such as a non-numeric follower count, makes
     * the whole method return null.
     */
    public static ChannelItem parseChannel(JSONObject jsonObj) {
        try {
            String channel_id = jsonObj.optString("id");
            String channel_name = jsonObj.optString("title");
            String url = jsonObj.optString("perma_url");
            String artwork_small = jsonObj.optString("image");
            String language = jsonObj.optString("language");
            String year = jsonObj.optString("year");
            int play_count = SdkUtils
                    .parseIntSafe(jsonObj.optString("play_count"));
            boolean explicitContent = jsonObj.optString("explicit_content")
                    .equals("1");
            ContentHolder ch = new ContentHolder();
            JSONObject album_data = new JSONObject();
            JSONObject moreInfo = new JSONObject();
            if (jsonObj.optJSONObject("more_info") != null) {
                moreInfo = jsonObj.optJSONObject("more_info");
            }
            boolean is_follow = SdkUtils
                    .parseBooleanFlag(moreInfo.optString("is_followed"));

            // Integer.parseInt does not use parseIntSafe here, so a non-numeric follower_count
            // throws and the channel is lost; a missing one defaults to "0".
            int follower_count = Integer.parseInt(moreInfo.optString("follower_count", "0"));

            boolean can_start_radio = moreInfo.optString("can_start_radio").contentEquals("1");
            String sub_type = moreInfo.optString("sub_type");
            String ctaText = moreInfo.optString("optional_text");
            String ctaLink = "", ctaTitle = "";
            if (moreInfo.optJSONObject("call_to_action") != null) {
                ctaTitle = moreInfo.optJSONObject("call_to_action").optString("label");
                ctaLink = moreInfo.optJSONObject("call_to_action").optString("url");
            }

            JSONObject tags = moreInfo.optJSONObject("tags");

            List songs = null, new_notable = null;
            ArrayList<RadioStation> radio_stations = null;
            ArrayList<Playlist> related_playlists = null;
            ArrayList<Show> related_albums = null;
            ArrayList<Show> related_shows = null;

            // The editor's note keeps the content type as its subtitle and parses only playlist,
            // album, song or episode content; other types leave just title, message and image.
            if (moreInfo.optJSONObject("editors_note") != null) {
                JSONObject editorsNoteJson = moreInfo.optJSONObject("editors_note");
                ch = new ContentHolder(editorsNoteJson.optString("title")
                        , editorsNoteJson.optString("message"), editorsNoteJson.optString("image"));
                if (editorsNoteJson.optJSONObject("content") != null) {
                    JSONObject contentJson = editorsNoteJson.optJSONObject("content");
                    String type = contentJson.optString("type");
                    ch.subtitle = type;
                    if (type.equals("playlist")) {
                        // A playlist inside the editor's note is tied to this channel through its
                        // channel id.
                        Playlist p = StationRepository.parseFullPlaylist(contentJson);
                        p.setChannelId(channel_id);
                        ch.playlist = p;
                    } else if (type.equals("album")) {
                        ch.album = StationRepository.parseAlbum(contentJson);
                    } else if (type.equals("song") || type.equals("episode")) {
                        ch.song = MediaItem.fromJson(contentJson.toString(), true);
                    }
                }
            }

            if (jsonObj.optJSONArray("top_songs") != null) {
                songs = SdkUtils.parseSongList(jsonObj
                        .optJSONArray("top_songs"));
            }

            // Songs from a brand channel are tagged with the source view "brand_channel", all
            // others with "channel".
            String source_view = "channel";
            if (sub_type.equals("brand")) {
                source_view = "brand_channel";
            }
            if (songs != null) {
                for (int i = 0; i < songs.size(); i++) {
                    ((MediaItem) songs.get(i)).setReferral(source_view, channel_name, channel_id);
                    ((MediaItem) songs.get(i)).setSourceView(source_view);
                }

            }

            // Quick stations are built with an empty station id, the title, image and the tags
            // from more_info, and are marked as channel stations.
            if (jsonObj.optJSONArray("quick_stations") != null) {
                JSONArray radios_obj = jsonObj.optJSONArray("quick_stations");
                radio_stations = new ArrayList<>();
                for (int i = 0; i < radios_obj.length(); i++) {
                    JSONObject station_json = radios_obj.getJSONObject(i);
                    JSONObject json = new JSONObject();
                    if (station_json.optJSONObject("more_info") != null) {
                        json = station_json.optJSONObject("more_info");
                    }
                    radio_stations.add(new RadioStation("", station_json.optString("title"),
                            station_json.optString("image"), json.optJSONObject("tags"),
                            RadioStation.StationType.CHANNEL_STATION));
                }
            }


            // Playlists are parsed as non-featured summaries; only brand channels stamp the
            // channel id onto them.
            if (jsonObj.optJSONArray("top_playlists") != null) {
                JSONArray related_playlists_json = jsonObj.optJSONArray("top_playlists");
                related_playlists = new ArrayList<>();
                for (int i = 0; i < related_playlists_json.length(); i++) {
                    Playlist playlist = StationRepository.parsePlaylistSummary(related_playlists_json
                            .optJSONObject(i), false);
                    if (sub_type.equals("brand")) {
                        playlist.setChannelId(channel_id);
                    }

                    related_playlists.add(playlist);
                }
            }
            // Exclusive items become Show objects that also carry the explicit flag, while the
            // top-shows loop below uses the shorter constructor and sets the extra fields
            // afterwards.
            if (jsonObj.optJSONArray("exclusive") != null) {
                JSONArray data = jsonObj.optJSONArray("exclusive");
                related_albums = new ArrayList<>();
                for (int i = 0; i < data.length(); i++) {
                    JSONObject data_json = data.optJSONObject(i);
                    album_data = new JSONObject();
                    if (data_json.optJSONObject("more_info") != null) {
                        album_data = data_json.optJSONObject("more_info");
                    }
                    Show show = new Show(data_json.optString("id"), data_json.optString("title"),
                            data_json.optString("image"), data_json.optString("perma_url"),
                            album_data.optString("release_date"), album_data.optString("year"),
                            album_data.optString("badge"), data_json.optString("explicit_content").equals("1"));
                    related_albums.add(show);
                }
            }

            if (jsonObj.optJSONArray("new_notable") != null) {
                new_notable = SdkUtils.parseSongList(jsonObj.optJSONArray("new_notable"));
            }


            if (jsonObj.optJSONArray("top_shows") != null) {
                JSONArray data = jsonObj.optJSONArray("top_shows");
                related_shows = new ArrayList<>();
                for (int i = 0; i < data.length(); i++) {
                    JSONObject data_json = data.optJSONObject(i);
                    album_data = new JSONObject();
                    if (data_json.optJSONObject("more_info") != null) {
                        album_data = data_json.optJSONObject("more_info");
                    }
                    Show show = new Show(data_json.optString("id"), data_json.optString("title"),
                            data_json.optString("image"), data_json.optString("perma_url"),
                            album_data.optString("release_date"), album_data.optString("year"),
                            album_data.optString("badge"));
                    show.artistMap = album_data.optJSONObject("artistMap");
                    show.seasonNumber = album_data.optString("season_number");
                    show.squareImage = album_data.optString("square_image");
                    show.isPlayable = SdkUtils.parseBooleanFlag(data_json.optString("explicit_content"));
                    related_shows.add(show);
                }
            }
            // The argument after sub_type is always null in this parser.
            ChannelItem result = new ChannelItem(channel_id, channel_name, artwork_small, url
                    , language, year, play_count, explicitContent, ch, is_follow, can_start_radio, tags, sub_type,
                    null, songs,  radio_stations, related_playlists, related_albums, new_notable, related_shows, follower_count, ctaTitle, ctaLink, ctaText);


            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Central HTTP path. It adds ctx, _format and _marker to the caller's map, plus device,
     * network, version, login-state and session fields when a context is given, picks the server,
     * logs the call, and returns the raw reply text. The caller's map is modified in place, so a
     * reused map keeps these fields. When an exception is thrown before the client returns, the
     * result stays an empty string.
     */
    public static String callApi(Context context, HashMap<String, String> params, SaavnHttpClient.HttpMethod method,
                                 boolean useHTTP) {

        String response = "";

        try {

            String apiServer;

            // These three fields are added before the context check, so they are present even when
            // no context is given.
            params.put("ctx", contextName);
            params.put("_format", "json");
            params.put("_marker", "0");

            // Without a context none of the device, version or session fields are added, and the
            // server comes from the sdk.api system property or a built-in default.
            if (context != null) {

                params.put("sub_ctx", context.getPackageName());
                String appVersion = "1.3.1" + ":" + "na";
                params.put("network_type", SdkUtils.getNetworkTypeName(context));
                params.put("network_subtype", SdkUtils.getNetworkSubtype(context));
                params.put("network_operator", SdkUtils.getCarrierName(context));
                params.put("api_version", "4");
                params.put("cc", SdkUtils.getSimCountryCode(context));
                context.getPackageManager();
                String appversion = "";
                try {
                    appversion = Integer.toString(4000005);
                } catch (Exception e) {
                }
                params.put("v", appversion);
                String partnerAppVersion = context.getString(R.string.partner_app_version);
                if (AppUtils.hasText(partnerAppVersion)) {
                    params.put("partner_app_version", partnerAppVersion);
                }
                params.put("readable_version", "1.3.1");
                params.put("app_version", "1.3.1");
                params.put("manufacturer", Build.MANUFACTURER);
                params.put("model", Build.MODEL);
                params.put("build", Build.DISPLAY);
                params.put("state", (SdkUtils.isUserLoggedIn()) ? "login" : "logout");

                // A failing session-id lookup leaves "none", so the session_device_id field is
                // always sent when a context exists.
                String session_device_id = "none";
                try{
                    session_device_id = SdkUtils.getSessionId(context);
                }  catch (Exception e) {

                }


                params.put("session_device_id", session_device_id);

                apiServer = SdkUtils.getApiServer(context);

                if (apiServer.startsWith("http://") && System.getProperty("sdk.api") == null) {

                    apiServer = apiServer.replace("http", "https");
                }
            } else {
                apiServer = System.getProperty("sdk.api", "https://www.saavn.com");
            }

            // The request log records the server, call name and parameter names only, not their
            // values.
            LogWriter.appendLog("data.txt","#############API_REQUEST_BEGINS#############\n"+apiServer + "/api.php __call: " + params.get("__call") + " params: " + params.keySet().toString()+"\n#############API_REQUEST_ENDS#############\n");
            SaavnLogger.info("l_cookie", "before __call : " + params.get("__call") + " l cookie " +  SaavnHttpClient.getLanguageCookie());

            // The path /api.php is appended to the chosen server, and the HTTP method given by the
            // caller is passed through.
            response = SaavnHttpClient.callApi(apiServer + "/api.php", params, method,context);
            SaavnLogger.info("l_cookie", "after __call : " + params.get("__call") + " l cookie " +  SaavnHttpClient.getLanguageCookie());

            if(response != null && !response.isEmpty()){
                SaavnLogger.info("DATA","API response length : " + response.length());
            }

            // The response log records just the length, using 0 for a null reply.
            LogWriter.appendLog("data.txt","#############API_RESPONSE_BEGINS#############\n"+"length: " + (response == null ? 0 : response.length())+"\n#############API_RESPONSE_ENDS#############\n");


        } catch (Exception e) {
            SaavnLogger.debug("DATA", "DATA:Response from server: Exception;");
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Asks the server to create a radio station and returns its station id, null when an artist
     * station has no name, or an empty string when the call or parsing fails. Artist stations send
     * the artist name and optional artist id, seed song and mode; every other type uses the
     * featured-station call.
     */
    public static String createRadioStation(Context activity, FeaturedStation station) {
        String result = new String();
        HashMap<String, String> radioParams = new HashMap<>();
        String mode = station.extraKey;
        // The station name is required for artist stations because it is sent as the query;
        // returning null here skips the network call entirely.
        if (station.stationType.equals(RadioStation.StationType.ARTISTS_STATION)) {
            if (station.stationName == null)
                return null;
            radioParams.put("__call", "webradio.createArtistStation");
            radioParams.put("query", station.stationName);
            // The subtitle is sent as the artist id only when it is non-empty.
            if (station.subtitle != null && !station.subtitle.equals("")) {
                radioParams.put("artistid", station.subtitle);
            }
            // When the station has a session item, its id is sent as the pid.
            MediaItem item = station.session;
            if (item != null)
                radioParams.put("pid", item.getId());
            // extraKey is sent as mode only when it has text.
            if (mode != null && !mode.isEmpty())
                radioParams.put("mode", mode);
        } else {
            radioParams.put("__call", "webradio.createFeaturedStation");
        }

        SdkUtils.isTestMode();
        // The name, a millisecond timestamp and an optional language are added for both station
        // types, so featured stations are identified by name alone.
        radioParams.put("name", station.stationName);
        radioParams.put("t", String.valueOf(System.currentTimeMillis()));
        if(station.stationName2 != null){
            radioParams.put("language", station.stationName2);
        }
        String responseJson = "";
        try {

            responseJson = StationRepository.callApi(activity, radioParams,
                    SaavnHttpClient.HttpMethod.GET, false);

            JSONObject json = new JSONObject(responseJson);
            // getString throws when stationid is missing, so a reply without it returns the
            // initial empty string.
            result = json.getString("stationid");

        } catch (Exception e) {
            e.printStackTrace();
        }


        return result;
    }

    /**
     * Fetches song details for a comma-separated id list and returns the songs in the order the
     * ids were given. Ids the server does not return are skipped, and a repeated id appears once
     * for each time it was requested.
     */
    public static List<MediaItem> getSongsByPids(Context activity, String commaSeperatedPids) {
        List<MediaItem> songList = new ArrayList<>();

        // An empty input returns an empty list at once, without a request.
        if(commaSeperatedPids.isEmpty()){
            return songList;
        }
        // split drops trailing empty pieces, so "a,b," becomes [a, b], which is joined back as
        // "a,b" after the last comma is cut off below.
        List<String> sampleIds = Arrays.asList(commaSeperatedPids.split(","));
        commaSeperatedPids = "";

        for (int i = 0; i < sampleIds.size(); i++) {
            commaSeperatedPids += sampleIds.get(i) + ",";
        }
        commaSeperatedPids = commaSeperatedPids.substring(
                0, commaSeperatedPids.length() - 1);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("__call", "song.getDetails");
        params.put("pids", commaSeperatedPids);
        params.put("modules", "false");
        String result = "";
        HashMap<String, MediaItem> map = new HashMap<>();

        try {
            result = callApi(activity, params,
                    SaavnHttpClient.HttpMethod.POST, false);
            JSONObject song_ids = new JSONObject(result);
            JSONArray songs = song_ids.optJSONArray("songs");
            if (songs != null) {
                for (int i = 0; i < songs.length(); i++) {
                    JSONObject obj = songs.optJSONObject(i);
                    if (obj != null) {
                        MediaItem item = SongJsonParser.parseSong(obj);
                        // Songs are keyed by id so the loop below can restore the requested order
                        // whatever order the server replies in; a parse failure ends the loop,
                        // keeping songs already mapped.
                        map.put(item.getId(), item);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Walking sampleIds rather than the map is what gives the requested order.
        for (String id : sampleIds) {
            if (map.get(id) != null) {
                songList.add(map.get(id));
            }

        }

        return songList;

    }

    /**
     * Fetches one page of a channel's shows and builds each Show from its top-level fields and its
     * more_info block. The reply must be a JSON array; an empty reply returns an empty list, and a
     * failure part-way returns the shows built so far.
     */
    public static List<Show> getChannelShows(Context activity, String channelId, int currentPage, int count) {
        List<Show> shows = new ArrayList<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("__call", "channel.getDetails");
        params.put("entity_type", "shows");
        params.put("channel_id", channelId);
        params.put("n", count + "");
        params.put("p", currentPage + "");
        SdkUtils.getSdkVersionName(activity);
        params.put("app_version", "1.3.1");
        String result;
        JSONObject object;
        JSONObject more_info = new JSONObject();
        try {
            result = callApi(activity, params,
                    SaavnHttpClient.HttpMethod.GET, false);
            if (result != null && !result.isEmpty()) {
                JSONArray shows_obj = new JSONArray(result);
                for (int i = 0; i < shows_obj.length(); i++) {
                    object = shows_obj.getJSONObject(i);
                    more_info = new JSONObject();
                    // A fresh empty more_info is used for each item, so values from the previous
                    // show never carry over when more_info is missing.
                    if (object.optJSONObject("more_info") != null) {
                        more_info = object.optJSONObject("more_info");
                    }

                    Show show = new Show(object.optString("id"), object.optString("title"), object.optString("image"),
                            object.optString("perma_url"), more_info.optString("release_date"), more_info.optString("year"),
                            more_info.optString("badge"));
                    show.artistMap = more_info.optJSONObject("artistMap");
                    show.seasonNumber = more_info.optString("season_number");
                    show.squareImage = more_info.optString("square_image");
                    show.isPlayable = shows_obj.optJSONObject(i).optString("explicit_content").equals("1");

                    shows.add(show);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        return shows;
    }

    /**
     * Turns a show page JSON into a Show, reading details from its show_details block and adding
     * the editor's note, seasons and episodes. Missing blocks give empty values, but a non-numeric
     * follower or fan count throws and the method returns null.
     */
    public static Show parseShow(JSONObject jsonObj) {
        try {
            JSONObject show_details = new JSONObject();
            // The show's own fields sit under show_details, while seasons and episodes are read
            // from the top level of jsonObj.
            if (jsonObj.optJSONObject("show_details") != null) {
                show_details = jsonObj.optJSONObject("show_details");
            }
            String id = show_details.optString("id");
            String title = show_details.optString("title");
            String url = show_details.optString("perma_url");
            String artwork_small = show_details.optString("image");
            String language = show_details.optString("language");
            String year = show_details.optString("year");
            int play_count = SdkUtils
                    .parseIntSafe(show_details.optString("play_count"));
            boolean explicitContent = show_details.optString("explicit_content")
                    .equals("1");
            JSONObject moreInfo = new JSONObject();
            if (show_details.optJSONObject("more_info") != null) {
                moreInfo = show_details.optJSONObject("more_info");
            }
            JSONObject tags = moreInfo.optJSONObject("_tags");
            String release_date = moreInfo.optString("release_date");
            String description = moreInfo.optString("description");
            String partner_id = moreInfo.optString("partner_id");
            String partner_name = moreInfo.optString("partner_name");
            boolean disable_ads = moreInfo.optString("disable_ads").contentEquals("1");
            String label_id = moreInfo.optString("label_id");
            String label = moreInfo.optString("label");
            String header_logo = moreInfo.optString("header_logo");
            String header_color = moreInfo.optString("header_color");
            String header_image = moreInfo.optString("header_image");
            String square_image = moreInfo.optString("square_image");
            JSONObject artist_map = moreInfo.optJSONObject("artistMap");
            String origin = moreInfo.optString("origin");
            String sort_order = moreInfo.optString("sort_order");

            ContentHolder editorCard = null;

            String season_number = moreInfo.optString("season_number");
            String total_episodes = moreInfo.optString("total_episodes");
            // Boolean.parseBoolean returns true only for "true", ignoring case; "1" or a missing
            // value gives false.
            boolean isFollowed = Boolean.parseBoolean(moreInfo.optString("is_followed", "false"));
            // Both counts use Integer.parseInt with a "0" default, so a missing value gives 0 but
            // non-numeric text ends the parse with null.
            int fc = Integer.parseInt(moreInfo.optString("followers_count", "0"));
            int fan_count = Integer.parseInt(moreInfo.optString("fan_count", "0"));

            JSONArray seasons;
            // The editor's note is parsed the same way as in parseChannel, except that no channel
            // id is stamped on a playlist.
            if (moreInfo.optJSONObject("editors_note") != null) {
                JSONObject editorsNoteJson = moreInfo.optJSONObject("editors_note");
                editorCard = new ContentHolder(editorsNoteJson.optString("title")
                        , editorsNoteJson.optString("message"), editorsNoteJson.optString("image"));
                if (editorsNoteJson.optJSONObject("content") != null) {
                    JSONObject contentJson = editorsNoteJson.optJSONObject("content");
                    String type = contentJson.optString("type");
                    editorCard.subtitle = type;
                    if (type.equals("playlist")) {
                        Playlist p = StationRepository.parseFullPlaylist(contentJson);
                        editorCard.playlist = p;
                    } else if (type.equals("album")) {
                        editorCard.album = StationRepository.parseAlbum(contentJson);
                    } else if (type.equals("song") || type.equals("episode")) {
                        editorCard.song = MediaItem.fromJson(contentJson.toString(), true);
                    }
                }
            }
            List<Season> seasonArrayList = null;
            // Each season takes its id, title, image and url from the top level and its dates,
            // show ids and artist map from more_info; explicit is true only for "1".
            if (jsonObj.optJSONArray("seasons") != null) {
                seasons = jsonObj.optJSONArray("seasons");
                seasonArrayList = new ArrayList<>();
                for (int i = 0; i < seasons.length(); i++) {
                    JSONObject season_json = seasons.getJSONObject(i);
                    JSONObject seasonInfo = new JSONObject();
                    if (season_json.optJSONObject("more_info") != null) {
                        seasonInfo = season_json.optJSONObject("more_info");
                    }
                    Season season = new Season(season_json.optString("id"), season_json.optString("title")
                            , season_json.optString("image"), season_json.optString("perma_url")
                            , seasonInfo.optString("release_date"), seasonInfo.optString("description")
                            , seasonInfo.optString("show_id"), seasonInfo.optString("show_title")
                            , seasonInfo.optString("season_number"), seasonInfo.optJSONObject("artistMap")
                            , season_json.optString("explicit_content").equals("1"));
                    seasonArrayList.add(season);
                }
            }

            List episodeList = null;
            if (jsonObj.optJSONArray("episodes") != null) {
                episodeList = SdkUtils.parseSongList(jsonObj
                        .optJSONArray("episodes"));

            }
            // Every episode is given a "show" referral with this show's title and id.
            if (episodeList != null) {
                for (int i = 0; i < episodeList.size(); i++)
                {
                    ((MediaItem) episodeList.get(i)).setReferral("show", title, id);
                    ((MediaItem) episodeList.get(i)).setSourceView("test-morgan");
                }
            }



            Show result = new Show(id, title, artwork_small, url, language, year, play_count
                    , explicitContent, tags, release_date, description, partner_id, partner_name, disable_ads
                    , label_id, label, header_color, header_image, square_image, header_logo,
                    artist_map, origin, season_number, total_episodes, isFollowed, editorCard, seasonArrayList, episodeList, fc, sort_order, fan_count);


            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Fetches one page of a channel's playlists, parses each as a non-featured summary and tags it
     * with the channel id. The filter argument is not sent.
     */
    public static List<Playlist> getChannelPlaylists(Context activity, String channelId, String filter, int currentPage, int count) {
        List<Playlist> playlists = new ArrayList<>();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("__call", "channel.getDetails");
        params.put("entity_type", "playlists");
        params.put("channel_id", channelId);
        params.put("n", count + "");
        params.put("p", currentPage + "");

        try {
            String result = callApi(activity, params,
                    SaavnHttpClient.HttpMethod.GET, false);
            if (result != null && !result.isEmpty()) {
                JSONArray lists = new JSONArray(result);
                Playlist p;
                for (int i = 0; i < lists.length(); i++) {
                    p = parsePlaylistSummary(lists.optJSONObject(i), false);
                    p.channelId = channelId;
                    // applyMetadata runs only for a non-empty channel id, even though the id is
                    // stored in every case.
                    if (!channelId.isEmpty()) {
                        p.applyMetadata();
                    }
                    playlists.add(p);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return playlists;
    }

    /**
     * Resolves an album token to its details and parses them with parseAlbum; returns null when
     * the request, JSON parsing or the required album fields fail.
     */
    public static Album getAlbumByToken(Context activity, String slug, boolean useHTTPS) {
        JSONObject jsonObj = new JSONObject();

        String result;

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("__call", "content.decodeTokenAndFetchResults");
        params.put("token", slug);
        SdkUtils.getSdkVersionName(activity);
        params.put("app_version", "1.3.1");
        if (useHTTPS) {
            params.put("prot", "http");
        }
        params.put("type", "album");

        try {
            result = callApiGet(activity, params);
            jsonObj = new JSONObject(result);

            Album album2 = parseAlbum(jsonObj);
            return album2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Resolves a token to a list of the type named by whichList and parses it as a full playlist.
     * Returns null when the reply is not a JSON object; parseFullPlaylist itself returns an empty
     * Playlist when fields are missing.
     */
    public static Playlist getPlaylistByToken(Context activity, String slug, String whichList, boolean useHTTPS) {

        JSONObject jsonObj = new JSONObject();
        String result;

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("__call", "content.decodeTokenAndFetchResults");
        params.put("token", slug);
        SdkUtils.getSdkVersionName(activity);
        params.put("app_version", "1.3.1");
        if (useHTTPS) {
            params.put("prot", "http");
        }
        params.put("type", whichList);


        try {
            result = callApiGet(activity, params);
            jsonObj = new JSONObject(result);

            Playlist playlist = parseFullPlaylist(jsonObj);

            return playlist;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns the raw JSON text of an artist's page, limited to 3 songs and 4 albums.
     */
    public static String getArtistPage(Context activity, String artistId) {


        String sresult = "";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("__call", "artist.getArtistPageDetails");
        params.put("artistId", artistId);
        params.put("n_song", Integer.toString(3));
        params.put("n_album", Integer.toString(4));

        try {
            sresult = callApi(activity, params,
                    SaavnHttpClient.HttpMethod.GET, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return sresult;
    }

    /**
     * Builds a Playlist summary from list JSON. Unlike most parsers here it never returns null: a
     * missing title or id leaves the default Playlist that was created first.
     */
    public static Playlist parsePlaylistSummary(JSONObject playlistData, Boolean isFeatured) {
        Playlist result = new Playlist();
        try {
            // title and id are read with getString, so either being missing stops the parse before
            // the full Playlist is built.
            String playlistTitle = playlistData.getString("title");
            String playlistId = playlistData.getString("id");
            String image = playlistData.optString("image");
            String playlistUrl = playlistData.optString("perma_url");
            JSONObject extraInfo = new JSONObject();
            if (playlistData.optJSONObject("more_info") != null) {
                extraInfo = playlistData.optJSONObject("more_info");
            }

            String songCount = extraInfo.optString("song_count");
            int followerCount = SdkUtils.parseIntSafe(extraInfo.optString("follower_count"));
            String listType = playlistData.optString("type");
            Playlist.PlaylistType playlistType = Playlist.PlaylistType.PLAYLIST ;
            // A type of "mix", ignoring case and surrounding spaces, marks a mix; otherwise a
            // title containing the chart marker marks a chart; everything else stays a plain
            // playlist.
            if(listType.trim().equalsIgnoreCase("mix"))
            {
                playlistType = Playlist.PlaylistType.MIX;

            }
            else if(playlistTitle.contains("CHARTS_SAAVN"))
            {
                playlistType = Playlist.PlaylistType.CHART ;

            }
            // parseIntSafe lets a missing song count fall back instead of throwing.
            int numSongs = SdkUtils.parseIntSafe(songCount);


            int fanCount = SdkUtils.parseIntSafe(extraInfo.optString("fan_count"));

           result = new Playlist(playlistId,
                    playlistTitle, image, playlistUrl, numSongs, followerCount,playlistType,fanCount);
            // The featured flag overrides whatever type was worked out above.
            if (isFeatured) {
                result.type = Playlist.PlaylistType.FEATURED;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Requests a show's home page and parses it with parseShow; returns null when the reply is not
     * JSON or parsing fails.
     */
    public static Show getShowHomePage(Context activity, String slug, String season_num, String num,
                                        String sort_order) {

        HashMap<String, String> params = new HashMap<>();
        params.put("__call", "show.getHomePage");
        params.put("show_id", slug);
        SdkUtils.getSdkVersionName(activity);
        params.put("app_version", "1.3.1");
        // A null season or sort order is sent as an empty string, so both fields are always
        // present in the request.
        season_num = (season_num == null) ? "" : season_num;
        params.put("season_number", season_num);
        params.put("n", num);
        sort_order = (sort_order == null) ? "" : sort_order;
        params.put("sort_order", sort_order);

        try {
            String result = callApiGet(activity, params);
            JSONObject jsonObj = new JSONObject(result);
            Show show = parseShow(jsonObj);
            if(show.items != null && !show.items.isEmpty()){
                for(MediaItem mediaItem:show.items){

                }
            }
            return show;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the raw JSON text of a tune-page search, stamped with the client time in
     * milliseconds.
     */
    public static String getJioTuneSearch(Context activity, String search_str) {


        String sresult = "";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("__call", "jiotunepage.get");
        params.put("search_client_ts", String.valueOf(System.currentTimeMillis()));
        params.put("query", search_str);

        try {
            sresult = callApi(activity, params,
                    SaavnHttpClient.HttpMethod.GET, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return sresult;
    }

    /**
     * Returns the parsed details of a mix or a playlist, chosen by the type argument. The page
     * fields are sent only when both count and offset are non-zero. Returns null when the reply is
     * not a JSON object.
     */
    public static JSONObject getPlaylistDetails(Context activity, String id, int count, int offset, String type) {

        JSONObject jsonObj;
        // Only the exact text "mix" picks the mix call; every other type, including "Mix", uses
        // the playlist call, and a null type throws.
        if (type.equals("mix")) {
            HashMap<String, String> params = new HashMap<>();
            params.put("__call", "mix.getDetails");
            params.put("listid", id);
            if (count != 0 && offset != 0) {
                params.put("p", count + "");
                params.put("n", offset + "");
            }
            SdkUtils.getSdkVersionName(activity);
            params.put("app_version", "1.3.1");

            try {
                String result = callApi(activity, params,
                        SaavnHttpClient.HttpMethod.GET, false);
                jsonObj = new JSONObject(result);
                return jsonObj;
            } catch (Exception e) {
                return null;
            }

        } else {

            HashMap<String, String> params = new HashMap<>();
            params.put("__call", "playlist.getDetails");
            params.put("listid", id);
            if (count != 0 && offset != 0) {
                params.put("p", count + "");
                params.put("n", offset + "");
            }
            SdkUtils.getSdkVersionName(activity);
            params.put("app_version", "1.3.1");

            try {
                String result = callApi(activity, params,
                        SaavnHttpClient.HttpMethod.GET, false);
                jsonObj = new JSONObject(result);
                return jsonObj;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

    }

    /**
     * Shows a one-button message dialog through the activity's own dialog support. Activities that
     * are not SaavnActivity instances get no dialog.
     */
    public static void showDialog(Activity activity, String message) {
        if (!(activity instanceof SaavnActivity))
            return;

        AlertDialogManager.AlertDialogParams dialog = new AlertDialogManager.AlertDialogParams(R.layout.custom_dialog_layout, message, null, null);
        dialog.positiveListener = new PositiveButtonCallback() {
            @Override
            public void perform() {

            }
        };
        dialog.positiveText = "Ok";
        // The dialog closes when its Ok button is pressed.
        dialog.cancelOnPositive = true;
        ((SaavnActivity) activity).showDialog(dialog);

    }

    /**
     * Fetches the tune page home data and passes the JSON to a new sections loader; nothing is
     * returned, and failures are only printed.
     */
    public static void fetchJioTunePage(Context activity) {
        SaavnLogger.info(
                "APICALL",
                "jiotunepage.getHomepageData called");
        HashMap<String, String> params = new HashMap<>();
        params.put("__call", "jiotunepage.getHomepageData");

        String result;
        try {
            JSONObject json;
            result = callApi(activity, params,
                    SaavnHttpClient.HttpMethod.GET, false);
            json = new JSONObject(result);
            SaavnLogger.info("obmevel.e6", "jioTune Page Data, " + json.toString());

            try {
                SaavnLogger.debug("DATA:", "parseJioTunePageData");
                // Loader errors are caught here separately, so they are not mixed with request and
                // parse failures caught by the outer block.
                new JioTuneSectionsLoader().loadSections(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches an album's details and parses its list into songs; returns an empty list when the
     * request fails or no list is present.
     */
    public static List<MediaItem> getAlbumSongs(Context activity, String id) {
        String result = "";
        List<MediaItem> songs = new ArrayList<>();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("__call", "content.getAlbumDetails");
        params.put("albumid", id);


        try {
            result = callApiGet(activity, params);
            JSONObject obj = new JSONObject(result);
            if (obj.optJSONArray("list") != null) {
                songs = SdkUtils.parseSongList(obj.optJSONArray("list"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        return songs;

    }

    /**
     * Fetches a mix and returns the songs in its list, or an empty list on any failure.
     */
    public static List<MediaItem> getMixSongs(Context context, String slug, int count, int offset) {
        List<MediaItem> songs = new ArrayList<>();

        HashMap<String, String> params = new HashMap<>();
        params.put("__call", "mix.getDetails");
        params.put("listid", slug);
        // The page fields are sent only when count is non-zero; offset alone is never sent.
        if (count != 0) {
            params.put("p", count + "");
            params.put("n", offset + "");
        }
        String result;
        JSONArray entities;
        try {
            result = callApiGet(context, params);
            JSONObject obj = new JSONObject(result);
            if ((entities = obj.optJSONArray("list")) != null) {
                songs = SdkUtils.parseSongList(entities);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return songs;

    }

    /**
     * Resolves an episode token, optionally for a season, and returns only the first episode in
     * the reply, or null when there is none or the call fails.
     */
    public static MediaItem getEpisode(Context activity, String slug, String season_num) {

        HashMap<String, String> params = new HashMap<>();
        params.put("__call", "content.decodeTokenAndFetchResults");
        params.put("token", slug);
        SdkUtils.getSdkVersionName(activity);
        params.put("app_version", "1.3.1");
        params.put("type", "episode");
        if (season_num != null && season_num.length() > 0) {
            params.put("season_number", season_num);
        }
        params.put("models", "false");
        String result;
        MediaItem episode = null;
        JSONArray episodes;
        JSONObject jsonObj;
        try {
            result = callApiGet(activity, params);
            jsonObj = new JSONObject(result);
            episodes = jsonObj.optJSONArray("episodes");
            // Only index 0 is read; any further episodes in the reply are ignored.
            if (episodes != null && episodes.length() > 0) {
                JSONObject epData = episodes.getJSONObject(0);
                if (epData != null) {
                    episode = MediaItem.fromJson(epData.toString(), true);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return episode;
    }

    /**
     * Sends the given parameters as a GET request and parses the reply as a JSON array; returns
     * null when the reply is not an array.
     */
    public static JSONArray getJsonArray(Context activity, HashMap<String, String> params) {
        JSONArray jsonArray = null;
        String result = "";
        try {
            result = callApiGet(activity, params);
            jsonArray = new JSONArray(result);


        } catch (Exception e) {
            e.printStackTrace();
            return jsonArray;
        }
        return jsonArray;
    }

    /**
     * Requests a show's home page like getShowHomePage but returns the raw JSON object instead of
     * a Show, or null on failure.
     */
    public static JSONObject getShowDetailsJson(Context activity, String slug, String season_num, String num,
                                                String sort_order) {


        HashMap<String, String> params = new HashMap<>();
        params.put("__call", "show.getHomePage");
        params.put("show_id", slug);
        SdkUtils.getSdkVersionName(activity);
        params.put("app_version", "1.3.1");
        season_num = (season_num == null) ? "" : season_num;
        params.put("season_number", season_num);
        params.put("n", num);
        sort_order = (sort_order == null) ? "" : sort_order;
        params.put("sort_order", sort_order);

        try {
            String result = callApiGet(activity, params);
            JSONObject jsonObj = new JSONObject(result);
            return jsonObj;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Resolves a token of any given type and returns the reply as a JSON object, or null when it
     * is not one.
     */
    public static JSONObject getTokenDetailsJson(Context activity, String slug, String type, boolean useHTTPS) {

        HashMap<String, String> params = new HashMap<>();
        params.put("__call", "content.decodeTokenAndFetchResults");
        params.put("token", slug);
        SdkUtils.getSdkVersionName(activity);
        params.put("app_version", "1.3.1");
        if (useHTTPS) {
            params.put("prot", "http");
        }
        params.put("type", type);

        try {
            String result = callApiGet(activity, params);
            return new JSONObject(result);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies ad settings from the ads block of launchData into the ad classes. Each setting is
     * applied only when its key is present; a non-numeric value throws, and the catch then skips
     * every setting after it.
     */
    public static void applyAdsConfig() {
        try {
            JSONObject ads = StationRepository.launchData.optJSONObject("ads");
            if (ads != null && ads.has("timer_duration")) {
                // The server value is multiplied by 60, e.g. "5" becomes 300.
                AdTimerConfig.timerDuration = Integer.parseInt(ads.optString("timer_duration")) * 60;
            }
            // Audio ads are switched off only when the value is 0; any other value leaves the
            // current setting, so this code never turns them back on.
            if (ads != null && ads.has("audio_ads") && ads.optInt("audio_ads", 1) == 0) {
                AdSdkController.getInstance().audioAdEnabled = false;
            }
            // Display ads follow the same rule: 0 turns them off, and nothing here turns them on
            // again.
            if (ads != null && ads.has("display_ads") && ads.optInt("display_ads", 1) == 0) {
                AdHelper.isAdsEnabled = false;
            }
            // The new initial idle time becomes the current one only while the idle refresh count
            // is still 0.
            if (ads != null && ads.has("idle_initial_time")) {
                AdTimerConfig.idleInitialTime = Integer.parseInt(ads.optString("idle_initial_time"));
                if (AdTimerConfig.idleRefreshCount == 0) {
                    AdTimerConfig.currentIdleTime = AdTimerConfig.idleInitialTime;
                }
            }
            // Once at least one idle refresh has happened, the refresh time becomes the current
            // idle time instead; this block runs after the initial-time block, so it wins when
            // both apply.
            if (ads != null && ads.has("idle_refresh_time")) {
                AdTimerConfig.idleRefreshTime = Integer.parseInt(ads.optString("idle_refresh_time"));
                if (AdTimerConfig.idleRefreshCount != 0) {
                    AdTimerConfig.currentIdleTime = AdTimerConfig.idleRefreshTime;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the user metadata JSON to userMetaFile, logging whether it runs on the main thread; a
     * null object writes nothing.
     */
    public static void saveUserMeta(JSONObject jsonObject, Context context) {
        SaavnLogger.info("MyLibraryFragment",
                "time : thread : " + (Looper.myLooper() == Looper.getMainLooper() ? "Main thread" : "bkg thread"));
        if (jsonObject != null) {
            SdkUtils.writeFile(context, userMetaFile, jsonObject.toString());
        }
    }

    /**
     * Shortcut for callApi with GET and true as the last flag; most token and details lookups in
     * this class use it.
     */
    public static String callApiGet(Context context, HashMap<String, String> params) {
        return (callApi(context,
                params, SaavnHttpClient.HttpMethod.GET, true));
    }

    /**
     * Fetches the top videos list and tags each video with a fixed video-playlist referral and top
     * source. A reply without a videos array makes the loop throw, and the method returns the
     * videos added so far.
     */
    public static List<MediaItem> getTop20Videos(Context context) {

        List<MediaItem> videos = new ArrayList<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("__call", "content.getTop20Videos");
        String result;
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray;
        MediaItem video;
        JSONObject obj;
        try {
            result = callApi(context, params,
                    SaavnHttpClient.HttpMethod.GET, false);
            jsonObject = new JSONObject(result);
            jsonArray = jsonObject.optJSONArray("videos");

            for (int i = 0; i < jsonArray.length(); i++) {
                obj = jsonArray.optJSONObject(i);
                video = MediaItem.fromJson(obj.toString(), true);
                video.setReferral("video_playlist","Top 20 Videos", "22");
                video.setSourceView("video_playlist");
                video.setTopSource("home:new_trending:2", "playlist", "22");
                videos.add(video);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return videos;
    }

    /**
     * Fetches a playlist's details and returns the songs in its list, or an empty list on failure;
     * the page fields are sent only when count is non-zero.
     */
    public static List<MediaItem> getPlaylistSongs(Context context, String slug, int count, int offset) {
        List<MediaItem> songs = new ArrayList<>();

        HashMap<String, String> params = new HashMap<>();
        params.put("__call", "playlist.getDetails");
        params.put("listid", slug);
        if (count != 0) {
            params.put("p", count + "");
            params.put("n", offset + "");
        }

        try {
            String result = callApiGet(context,params);
            JSONArray entities;
            JSONObject jsonObj = new JSONObject(result);
            if( (entities = jsonObj.optJSONArray("list")) != null){
                songs = SdkUtils.parseSongList(entities);
            }

        }catch(Exception e)
        {
            e.printStackTrace();
        }


        return songs;


    }
    /**
     * Resolves a channel token and parses the reply with parseChannel; returns null when the reply
     * is not a JSON object or the channel cannot be parsed.
     */
    public static ChannelItem getChannel(Context activity, String slug) {

        HashMap<String, String> params = new HashMap<>();
        params.put("__call", "content.decodeTokenAndFetchResults");
        params.put("token", slug);
        SdkUtils.getSdkVersionName(activity);
        params.put("app_version", "1.3.1");
        params.put("type", "channel");
        String result;
        ChannelItem channel;


        try {
            result = callApiGet(activity, params);
            JSONObject jsonObj = new JSONObject(result);
            channel = parseChannel(jsonObj);
            return channel;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a full Playlist from list JSON, including songs, owner info and follow, share and
     * favourite flags. Returns the default empty Playlist instead of null when the required id is
     * missing or any step throws.
     */
    public static Playlist parseFullPlaylist(JSONObject jsonObj) {
        Playlist playlist = new Playlist();
        try{
            String title_k = jsonObj.optString("title");
            // id is the only field read with getString, so it alone is required; the title may be
            // missing.
            String list_id = jsonObj.getString("id");
            String permaUrl = jsonObj.optString("perma_url");
            String imageUrl = jsonObj.optString("image");
            String lang = jsonObj.optString("language");
            String year_k = jsonObj.optString("year");
            int playCount = SdkUtils
                    .parseIntSafe(jsonObj.optString("play_count"));
            boolean explicitContent = jsonObj.optString("explicit_content")
                    .equals("1");
            int list_count = SdkUtils.parseIntSafe(jsonObj
                    .optString("list_count"));
            String list_type = jsonObj.optString("list_type");
            List songlist = SdkUtils.parseSongList(jsonObj.optJSONArray("list"));
            JSONObject more_info_o = new JSONObject();
            if (jsonObj.optJSONObject("more_info") != null) {
                more_info_o = jsonObj.optJSONObject("more_info");
            }
            final String uname = more_info_o.optString("username");
            String uid = more_info_o.optString("uid");
            String list_contents = more_info_o.optString("contents", "");
            boolean share_status = more_info_o.optString("share")
                    .contentEquals("1");
            boolean favourite_status = more_info_o.optString("favourite")
                    .contentEquals("1");
            int followerCount = SdkUtils.parseIntSafe(more_info_o
                    .optString("follower_count"));
            int song_count = SdkUtils.parseIntSafe(more_info_o
                    .optString("song_count"));
            int fanCount = SdkUtils.parseIntSafe(more_info_o.optString("fan_count"));
            String last_updated = more_info_o.optString("last_updated",
                    "");
            String owner_bio = more_info_o.optString("description", "");
            String firstName = more_info_o.optString("firstname");
            String lastName = more_info_o.optString("lastname");
            UserInfo userInfo = new UserInfo(uname, firstName, lastName);
            boolean is_follow = SdkUtils.parseBooleanFlag(more_info_o
                    .optString("is_followed"));

            String listType = jsonObj.optString("type");

            Playlist.PlaylistType playlistType=Playlist.PlaylistType.PLAYLIST;
            // Same type rule as parsePlaylistSummary: "mix" first, then the chart marker in the
            // title, otherwise a plain playlist.
            if(listType.trim().equalsIgnoreCase("mix"))
            {
                playlistType = Playlist.PlaylistType.MIX;

            }
            else if(title_k.contains("CHARTS_SAAVN"))
            {
                playlistType = Playlist.PlaylistType.CHART;

            }
             playlist =              new Playlist(list_id, title_k, imageUrl, permaUrl, lang, year_k, playCount, explicitContent, list_count, songlist, list_type, uid, userInfo,
                     is_follow, followerCount, favourite_status, list_contents, song_count,share_status, last_updated ,playlistType,fanCount, owner_bio );


        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return playlist;

    }

    /**
     * Logs in with an access token and phone number. A server error shows its message as a failure
     * toast, and a reply without data or username shows a generic toast; both return null. A
     * successful reply is returned whole. The context must be an Activity, because it is cast for
     * the toasts.
     */
    public static JSONObject loginAppAccounts(Context activity, String userAccessToken, String phoneNumber) {

        HashMap<String, String> serverParams = new HashMap<>();
        serverParams.put("__call", "user.appAccountsLogin");
        serverParams.put("phone_number", phoneNumber);
        serverParams.put("user_access_token", userAccessToken);

        String response = "";
        JSONObject result = null;

        try {
            response = callApi(activity, serverParams,
                    SaavnHttpClient.HttpMethod.POST, true);
            result = new JSONObject(response);

            JSONObject error = result.optJSONObject("error");
            // A reply with an error block returns null even when it also has data.
            if (error != null) {
                String errorMessage = error.getString("msg");
                showToast((Activity) activity, errorMessage, SdkUtils.failureToastType);
                return null;
            }

            JSONObject data = result.optJSONObject("data");

            // Success needs a data block with a non-empty username.
            if (data == null || data.optString("username").contentEquals("")) {

                showToast((Activity) activity, "Sorry! Unable to login. Please try again.", SdkUtils.failureToastType);
                return null;
            }


        } catch (Exception e) {
            e.printStackTrace();
            showToast((Activity) activity, "There has been an error. Please try again later.", SdkUtils.failureToastType);
            return null;
        }


        try {
            boolean signup = result.optJSONObject("data").optString("signup").equals("true");
            HashMap<String, Object> eventValue = new HashMap<>();
            eventValue.put(signup ? "af_registration_method" : "af_login_method", "phone");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;

    }

    /**
     * Requests one episode's details and returns the reply as a JSON object, or null on failure.
     */
    public static JSONObject getEpisodeDetails(Context context, String episodeId) {

        HashMap<String, String> params = new HashMap<>();
        params.put("__call", "show.getEpisodeDetails");
        params.put("episode_id", episodeId);
        SdkUtils.getSdkVersionName(context);
        params.put("app_version", "1.3.1");
        String result = "";


        try {

            result = callApiGet(context, params);
            JSONObject res = new JSONObject(result);
            return res;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Logs in with a username or email and a password. Returns the whole reply when it has a data
     * block; otherwise shows a dialog with the server's message or a generic one and returns null.
     */
    public static JSONObject loginWithPassword(Context activity, String usernameOrEmail, String password) {

        JSONObject result = new JSONObject();
        HashMap<String, String> serverParams = new HashMap<>();
        serverParams.put("__call", "user.login");
        serverParams.put("username", usernameOrEmail);
        serverParams.put("password", password);

        try {
            String response = callApi(activity, serverParams,
                    SaavnHttpClient.HttpMethod.POST, true);

            result = new JSONObject(response);
            // A data block is enough for success here, unlike the token logins, which also check
            // the username.
            if (result.optJSONObject("data") != null) {
                return result;
            } else {
                JSONObject error = result.optJSONObject("error");
                if (error != null) {
                    String errorMessage = error.getString("msg");
                    // An error message is shown only when it has text; otherwise the generic
                    // message below is used.
                    if (AppUtils.hasText(errorMessage)) {
                        showDialog(SaavnActivity.currentActivity, errorMessage);
                        return null;
                    }
                }
                showDialog(SaavnActivity.currentActivity, "Sorry! Unable to login. Please try again.");
                return null;
            }


        } catch (Exception e) {
            // A failure while showing the dialog is swallowed, so this method still returns null
            // rather than throwing.
            try {
                showDialog((Activity) activity, "Sorry! Unable to login. Please try again.");
            } catch (Exception ex) {

            }
            return null;

        }

    }

    /**
     * Reads the cached launch JSON written by fetchLaunchConfig and applies it. Returns false when
     * the file is empty or missing or the text is not valid JSON, true once applyLaunchData has
     * been called.
     */
    public static boolean loadSavedLaunchData(Context context) {
        String lci = SdkUtils.readFile(context, launchConfigFile);
        if (lci == null || lci.isEmpty()) {
            return false;
        }

        try {
            JSONObject savedLaunchData = new JSONObject(lci);
            applyLaunchData(savedLaunchData, context);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }



    /**
     * Returns a map with one "error" entry holding the server's message, or null when the reply
     * has no error block. Unlike the rest of the class it does not swallow failures: a null reply
     * or a missing msg is rethrown.
     */
    public static HashMap<String,String>   getErrorMap(JSONObject result){
        try {
            JSONObject error = result.optJSONObject("error");
            if (error != null) {
                HashMap<String, String> resul = new HashMap<>();
                resul.put("error",error.getString("msg"));
                return resul;
            }
            return null;
        } catch (Throwable t) {
            // rethrow passes the original throwable through without wrapping it, so callers see
            // the JSONException or NullPointerException itself.
            throw rethrow(t);
        }

    }



    /**
     * Resolves a show token, optionally for a season, and parses it with parseShow; returns null
     * when the reply is not JSON or parsing fails.
     */
    public static Show getShowByToken(Context activity, String slug, String season_num) {

        HashMap<String, String> params = new HashMap<>();
        params.put("__call", "content.decodeTokenAndFetchResults");
        params.put("token", slug);
        SdkUtils.getSdkVersionName(activity);
        params.put("app_version", "1.3.1");
        params.put("type", "show");
        if (season_num != null && season_num.length() > 0) {
            params.put("season_number", season_num);
        }

        String result;
        Show show;

        try {
            result = callApiGet(activity, params);
            JSONObject jsonObj = new JSONObject(result);
            show = parseShow(jsonObj);
            return show;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Resolves a token and returns a list holding at most its first song, tagged by type. Returns
     * null when the request or parsing fails, and an empty list when the reply has no songs.
     */
    public static List<MediaItem> getSongsByToken(Context activity, String slug, String dataCall) {
        List<MediaItem> songList = new ArrayList<>();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("__call", "content.decodeTokenAndFetchResults");
        params.put("token", slug);
        params.put("type", dataCall);
        params.put("modules", "false");

        String result;

        try {
            result = callApiGet(activity, params);
            JSONObject jsonObj = new JSONObject(result);
            JSONArray entities = jsonObj.optJSONArray("songs");
            // Only the first song is kept even when the reply holds several.
            if (entities != null && entities.length() > 0) {


                JSONObject entities1_json = entities.getJSONObject(0);

                if (entities1_json != null) {
                    MediaItem item = MediaItem.fromJson(entities1_json.toString(), true);
                    songList.add(item);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }


        // Album results get an album referral from the song's own album name and id, song results
        // a song referral with its title; other types are left without one.
        if (dataCall.equals("album")) {
            for (MediaItem song : songList) {
                song.setReferral("album", song.getAlbumName(), song.getAlbumId());
            }
        } else if (dataCall.equals("song")) {
            for (MediaItem song : songList) {
                song.setReferral("song", song.getTitleText(), "");
            }
        }
        return songList;

    }
    /**
     * Copies selected user fields from the user_state JSON into a new map, stores it in the shared
     * userState field and returns it. Every key is always present; missing fields become empty
     * strings.
     */
    public static HashMap<String, String>  parseUserState(JSONObject json){


        SaavnLogger.debug("DATA_URL_LOG","parseUserState: " + json.toString());
        LogWriter.appendLog("data.txt","  DATA_URL_LOG Respp" + "parseUserState: " + json.toString()+ "\n");

        // Replaces the shared map rather than clearing it, so readers holding the old map do not
        // see it change.
        userState = new HashMap<>();

        // The logged-in flag is stored as text; optInt gives 0 when the field is missing, so the
        // value is "0".
        userState.put("user_logged_in", Integer.toString(json
                .optInt("user_logged_in")));
        userState.put("username", json.optString("username"));
        userState.put("firstname", json.optString("firstname"));
        userState.put("fbid", json.optString("fbid"));
        userState.put("network", json.optString("network"));
        userState.put("lastname", json.optString("lastname"));
        userState.put("encrypted_uid", json.optString("encrypted_uid"));
        userState.put("enc_uid", json.optString("enc_uid"));
        userState.put("registered_phone", json.optString("registered_phone"));
        userState.put("header_enriched_phone", json.optString("header_enriched_phone"));
        userState.put("image", json.optString("image"));
        userState.put("uid", json.optString("uid"));

        return userState;

    }
    /**
     * Fetches a page of a show's episodes and parses each array item as a media item. The page
     * number is sent only when count is non-zero and the size only when offset is non-zero; the
     * offset field carries filterType. Returns the episodes built before any failure.
     */
    public static List<MediaItem> getShowEpisodes(Context activity, String slug, String season_num, int count, int offset,
                                                  String filterType, String sort_order) {

        List<MediaItem> episodes = new ArrayList<>();

        HashMap<String, String> params = new HashMap<>();
        params.put("__call", "show.getAllEpisodes");
        params.put("show_id", slug);
        SdkUtils.getSdkVersionName(activity);
        params.put("app_version", "1.3.1");
        season_num = (season_num == null) ? "" : season_num;
        params.put("season_number", season_num);
        // Zero means no value for each field, so e.g. count 2 with offset 0 sends only p=2.
        if (count != 0) {
            params.put("p", count + "");
        }
        if (offset != 0) {
            params.put("n", offset + "");
        }
        params.put("offset", filterType);
        // The sort order is sent only when it has text.
        if (sort_order != null && !sort_order.isEmpty()) {
            params.put("sort_order", sort_order);
        }
        SaavnLogger.info("table_query", "called");
        SaavnLogger.info("table_query", "done");

        String result;
        JSONObject episodeObj;
        JSONArray entities;
        try {
            result = callApiGet(activity, params);
            entities = new JSONArray(result);

            for (int i = 0; i < entities.length(); i++) {
                episodeObj = (JSONObject) entities.get(i);
                episodes.add(MediaItem.fromJson(episodeObj.toString(), true));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return episodes;
    }

    /**
     * Resolves an artist token and builds an ArtistInfo with top songs, top albums and similar
     * artists. The topSongs, topAlbums, similarArtists and urls blocks are required, so a reply
     * missing any of them returns null.
     */
    public static ArtistInfo getArtistDetails(Context activity, String artistId, String dataCall) {

        HashMap<String, String> params = new HashMap<>();
        params.put("__call", "content.decodeTokenAndFetchResults");
        params.put("token", artistId);
        SdkUtils.getSdkVersionName(activity);
        params.put("app_version", "1.3.1");
        params.put("type", dataCall);


        try {

         JSONObject obj = new JSONObject(callApiGet(activity, params));
            String artistId_s = obj.optString("artistId", "");
            String name = obj.optString("name", "");
            String image_url = obj.optString("image", "");
            int followerCount= obj.optInt("follower_count", 0);
            int fanCount= obj.optInt("fan_count", 0);
            boolean isFollowed = obj.optBoolean("is_followed", false);
            boolean isRadioPresent = obj.optBoolean("isRadioPresent", false);
            String dominantType = obj.optString("dominantType", "");
            String biography = obj.optString("biography", "");
            boolean isVerified = obj.optBoolean("isVerified", false);


            // getJSONObject and getJSONArray throw when a block is missing, which sends the method
            // to its catch and a null result.
            JSONObject topSongsJson = obj.getJSONObject("topSongs");
            JSONArray songList = topSongsJson.getJSONArray("songs");
            int songsTotal = Integer.parseInt(topSongsJson.optString("total", "0"));
            int count = songList.length();
            JSONObject json;
            ArrayList<MediaItem> songs = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                json = (JSONObject) songList.get(i);
                JSONObject artistMap = json.optJSONObject("artistMap");
                HashMap<String, String> artistmap_s = new HashMap<>();

                if (artistMap != null) {
                    Iterator<String> keys = artistMap.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        if (artistMap.optString(key) != null && !artistMap.optString(key).equals("")) {
                            artistmap_s.put(AppUtils.toSlug(key), artistMap.optString(key));
                        }
                        // When the reply gives no artistId, the id is taken from the artist map of
                        // the first top song listing a key equal to the artist's name, and kept
                        // for the rest of the loop.
                        if (key != null && key.equals(name) && artistId_s.isEmpty()) {
                            artistId_s = artistMap.optString(key);
                        }
                    }
                }
                MediaItem song = MediaItem.fromJson(json.toString(), true);
                songs.add(song);
            }

            // Albums here are built directly rather than through parseAlbum, so missing id or
            // title fields give empty text instead of a failure.
            JSONObject topAlbumsJson = obj.getJSONObject("topAlbums");
            JSONArray albumList = topAlbumsJson.getJSONArray("albums");
            int albumsTotal = Integer.parseInt(topAlbumsJson.optString("total", "0"));
            count = albumList.length();
            ArrayList<Album> albums = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                json = (JSONObject) albumList.get(i);

                String album_id = json.optString("id");
                String title_s = json.optString("title");
                String url = json.optString("perma_url");
                String artwork_small = json.optString("image");
                String language = json.optString("language");
                String year = json.optString("year");
                int play_count = SdkUtils
                        .parseIntSafe(json.optString("play_count"));
                boolean explicitContent = json.optString("explicit_content")
                        .equals("1");
                int list_count = SdkUtils.parseIntSafe(json
                        .optString("list_count"));
                String list_type = json.optString("list_type");
                List<MediaItem> songlist = SdkUtils
                        .parseSongList(json.optJSONArray("list"));
                JSONObject moreInfo = new JSONObject();
                if (json.optJSONObject("more_info") != null) {

                    moreInfo = json.optJSONObject("more_info");
                }
                int song_count = moreInfo.optInt("song_count");
                String release_date = moreInfo.optString("release_date");
                String copyright_text = moreInfo.optString("copyright_text");
                JSONObject artistMap = new JSONObject();
                if (moreInfo.optJSONObject("artistMap") != null) {
                    artistMap = moreInfo.optJSONObject("artistMap");
                }


                Album album = new Album(album_id, title_s, url, artwork_small, language, year,
                        play_count, explicitContent, list_count, list_type, songlist, song_count, release_date,
                        artistMap, copyright_text);
                albums.add(album);
            }


            JSONArray similars = obj.getJSONArray("similarArtists");
            count = similars.length();
            ArrayList<ArtistInfo> similar_artists = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                json = (JSONObject) similars.get(i);
                String artis_id = json.optString("id", "");
                String name_s = json.optString("name", "");
                String imag_url_s = json.optString("image_url", "");
                // A similar artist without a dominant type is labelled "Singer".
                String dominant_type = json.optString("dominantType", "Singer");
                ArtistInfo artist = new ArtistInfo(artis_id, name_s, dominant_type, imag_url_s);
                similar_artists.add(artist);
            }
            // The albums url is read from the required urls block and defaults to empty text.
            JSONObject urlsJson = obj.getJSONObject("urls");
            String albumurl = urlsJson.optString("albums", "");
            ArtistInfo artistDetails = new ArtistInfo(artistId_s, name, dominantType, songs, albums, similar_artists, image_url,
                    isRadioPresent, biography, songsTotal, albumsTotal, albumurl,followerCount,isFollowed,fanCount,isVerified);
            return artistDetails;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Sends the given search parameters as a GET request and parses the reply array into player
     * data sources through the home parser; returns null when the reply is not an array or parsing
     * fails.
     */
    public static List<PlayerDataSource> getSearchList(Context context, HashMap<String, String> params) {

        String response = "";
        JSONArray arr = new JSONArray();
        List<PlayerDataSource> items  = null;

        try {


            response = callApiGet(context,params);
            arr = new JSONArray(response);

            items = HomeParser.getInstance().parseMediaItems(arr);

           return items;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }


    }

    /**
     * Requests a featured playlist, asking for 20 songs, and parses it with parseFullPlaylist;
     * returns null only when the reply is not a JSON object.
     */
    public static Playlist getFeaturedPlaylist (Context context, String slug){
        HashMap<String,String> requestParams = new HashMap<>();
        requestParams.put("__call", "playlist.getDetailsForFeaturedRandom");
        requestParams.put("listid", slug);
        requestParams.put("count", "20");
        String result = null;
        Playlist mediaItem = null;

        try {
            result = callApiGet(context,requestParams);

           JSONObject jsonObj = new JSONObject(result);
            mediaItem = parseFullPlaylist(jsonObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mediaItem;
    }


    /**
     * Copies every entry of the ads block in launchData into the given map as text and returns it.
     * A null map is replaced by a new one, and a missing ads block leaves the map unchanged.
     */
    public static Map<String,Object> getAdsParams(Map<String,Object> params){
        JSONObject json = launchData;
        JSONObject temp;
        String key, value;
        Iterator i;

        try {

            temp = json
                    .optJSONObject("ads");

            // The caller's map is filled in place, so the returned map is the same object when one
            // was passed.
            if(params == null){
                params = new HashMap<>();
            }


            if (temp != null) {
                i = temp.keys();

                while (i.hasNext()) {
                    key = i.next().toString();
                    value = temp.optString(key);

                    if (value != null) {

                        params.put(key,value);
                    }
                }

            }
            return params;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * @return JSONObject containing Album details only
     */
    public static JSONObject getAlbumJson(Context activity, String id) {

        // Fetches an album's details and returns them unparsed as a JSON object, or null on
        // failure.
        String result;
        JSONObject json;

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("__call", "content.getAlbumDetails");
        params.put("albumid", id);

        try {
            result = callApiGet(activity, params);
            json = new JSONObject(result);
            return json;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @return Album parsed from the album details
     */
    public static Album getAlbum(Context activity, String id) {

        // Fetches an album's details and parses them with parseAlbum; returns null when the
        // request or the required fields fail.
        String result;
        JSONObject json;
        Album album2 = null;

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("__call", "content.getAlbumDetails");
        params.put("albumid", id);

        try {
            result = callApiGet(activity, params);
            json = new JSONObject(result);
             album2 = parseAlbum(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return album2;
    }

    /**
     * Resolves a show token, optionally for a season, and returns the raw JSON object, or null on
     * failure.
     */
    public static JSONObject getShowJson(Context activity, String slug, String season_num) {

        HashMap<String, String> params = new HashMap<>();
        params.put("__call", "content.decodeTokenAndFetchResults");
        params.put("token", slug);
        SdkUtils.getSdkVersionName(activity);
        params.put("app_version", "1.3.1");
        params.put("type", "show");
        if (season_num != null && season_num.length() > 0) {
            params.put("season_number", season_num);
        }

        String result;
        JSONObject jsonObj;
        try {
            result = callApiGet(activity, params);
            jsonObj = new JSONObject(result);
            return jsonObj;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Rebuilds userState from the user_state block of a launch JSON and passes any prostatus block
     * to the subscription manager. A missing user_state throws before anything changes and is only
     * printed.
     */
    public static void applyUserState(JSONObject jsonObject) {
        String username;
        String userData_firstName;
        try {
            userState = parseUserState(jsonObject.getJSONObject("user_state"));

            // The subscription update runs only when a prostatus object is present, so a launch
            // reply without it leaves the subscription state as it was.
            if (jsonObject.getJSONObject("user_state").optJSONObject("prostatus") != null) {
                SubscriptionManager.getInstance().updateSubscription(JioSaavn.getNonUIAppContext(),
                        jsonObject.getJSONObject("user_state").optJSONObject("prostatus"));
            }
            username = userState.get("username");
            userData_firstName = userState.get("firstname");
            if (userData_firstName != null) {
                userData_firstName.equals("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a phone number, token and the device's Android ID to the non-Jio login call and
     * returns the reply as a JSON object, or null when it is not one. No error or data checks are
     * made here.
     */
    public static JSONObject nonJioLogin(Context context,String phonenumber, String token){
        HashMap<String, String> serverParams = new HashMap<>();
        serverParams.put("phoneNumber", phonenumber);
        serverParams.put("token", token);
        serverParams.put("platform", "android");
        serverParams.put("device_identifier_name", "android_id");
        serverParams.put("device_identifier_value", Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID));
        serverParams.put("__call", "user.nonJioSDKLogin");

        String response = "";
        JSONObject result = null;

        try {
            response = callApi(context, serverParams,
                    SaavnHttpClient.HttpMethod.POST,true);
            result = new JSONObject(response);
            return result;



        } catch (Exception e) {
            e.printStackTrace();

            }


            return null;

        }

    /**
     * Requests autocomplete results for the query with the client time attached and returns the
     * reply text trimmed; a null reply or any failure returns an empty string.
     */
    public static String getAutocomplete(Context context, String query){


        HashMap<String, String> params = new HashMap<>();
        params.put("__call", "autocomplete.get");

        params.put("search_client_ts",String.valueOf(System.currentTimeMillis()));

        params.put("query", query);
        String result = "";


        try {
            result = callApiGet(context,params).trim();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }


    /**
     * Logs in with an identity token and phone number, with the same checks, toasts and null
     * results as loginAppAccounts. It takes an Activity directly, so no cast is needed for the
     * toasts.
     */
    public static JSONObject firebaseLogin(Activity activity,String idToken, String phoneNumber) {
        // The token is never written to the log; only whether it is null is recorded.
        SaavnLogger.info("firebasePhoneNumberLogin","idToken:" + (idToken == null ? "null" : "<redacted>"));
        SaavnLogger.info("firebasePhoneNumberLogin","phoneNumber:" + phoneNumber);

        String response = "";
        JSONObject result = null;
        HashMap<String, String> serverParams = new HashMap<>();
        serverParams.put("__call", "user.pnLogin");
        serverParams.put("phone_number", phoneNumber);
        serverParams.put("idToken", idToken);

        try {
            response = callApi(activity, serverParams,
                    SaavnHttpClient.HttpMethod.POST, true);
            result = new JSONObject(response);

            JSONObject error = result.optJSONObject("error");
            if (error != null) {
                String errorMessage = error.getString("msg");
                showToast(activity, errorMessage, SdkUtils.failureToastType);
                return null;
            }

            JSONObject data = result.optJSONObject("data");

            if (data == null || data.optString("username").contentEquals("")) {

                showToast(activity, "Sorry! Unable to login. Please try again.", SdkUtils.failureToastType);
                return null;
            }


        } catch (Exception e) {
            e.printStackTrace();
            showToast(activity, "There has been an error. Please try again later.", SdkUtils.failureToastType);
            return null;
        }


        try {
            boolean signup = result.optJSONObject("data").optString("signup").equals("true");
            HashMap<String, Object> eventValue = new HashMap<>();
            eventValue.put(signup ? "af_registration_method" : "af_login_method", "phone");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;


    }
    /**
     * Requests a channel's details by id and returns the raw JSON object, or null on failure.
     */
    public static JSONObject getChannelJson(Context activity, String slug) {
        HashMap<String, String> params = new HashMap<>();
        params.put("__call", "channel.getDetails");
        params.put("channel_id", slug);
        SdkUtils.getSdkVersionName(activity);
        params.put("app_version", "1.3.1");
        String result;

        try {
            result = callApiGet(activity, params);
            JSONObject jsonObj = new JSONObject(result);
            return jsonObj;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Requests one page of 20 tune request statuses and returns the reply as a JSON object, or
     * null when it is not one.
     */
    public static JSONObject getJioTuneStatus(Context context, int page){
        HashMap<String, String> params = new HashMap<>();
        params.put("__call", "jiotune.jioTuneRequestStatus");
        params.put("p", Integer.toString(page));
        params.put("n", Integer.toString(20));
        try {
            String jsonAsString =
                    callApi(context, params,
                            SaavnHttpClient.HttpMethod.GET, false);
            return new JSONObject(jsonAsString);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Fetches recommended songs for a song id and tags each with a song_reco referral that records
     * that id. The reply must be a JSON array; on failure the songs parsed so far are returned.
     */
    public static List<MediaItem> getRecommendedSongs(Context activity, String id) {

        List<MediaItem> items = new ArrayList<MediaItem>();



        HashMap<String, String> params = new HashMap<>();
        params.put("__call", "reco.getreco");
        params.put("pid", id);
        params.put("modules", "false");
        String result = "";

        try {
            result = callApiGet(activity,params);

            JSONArray entities = new JSONArray(result);

            for (int i = 0; i < entities.length(); i++) {

                JSONObject entity = (JSONObject) entities.get(i);

                MediaItem song = SongJsonParser.parseSong(entity);

                song.setReferral("song_reco","",id);
                SdkUtils.getTestTag();
                song.setSourceView("test-morgan");
                items.add(song);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return items;
    }

    /**
     * Creates an account from a screen name, email and password. Returns the whole reply when it
     * has a data block, showing an "Account created." toast; otherwise shows a dialog with the
     * server's message or a generic one and returns null.
     */
    public static JSONObject createAccount(final Context activity, final String screenName, final String password, final String emailAddress) {

        String response = "";
        HashMap<String, String> serverParams = new HashMap<>();
        serverParams.put("__call", "user.createV2");
        serverParams.put("username", screenName);
        serverParams.put("email", emailAddress);
        serverParams.put("password", password);
        JSONObject result = new JSONObject();

        try {
            response = callApi(activity, serverParams,
                    SaavnHttpClient.HttpMethod.POST, true);

            result = new JSONObject(response);
            // A missing data block is treated as failure even when no error block is present.
            if (result.optJSONObject("data") == null) {
                JSONObject error = result.optJSONObject("error");
                if (error != null) {
                    String errorMessage = error.getString("msg");
                    if (AppUtils.hasText(errorMessage)) {
                        showDialog(SaavnActivity.currentActivity, errorMessage);
                        return null;
                    }
                }
                showDialog(SaavnActivity.currentActivity, "Unable to create an account at this time. Please try again later.");
                return null;
            }



        } catch (Exception e) {
            e.printStackTrace();
            showDialog(SaavnActivity.currentActivity, "Unable to create an account at this time. Please try again later.");
            return null;
        }

        showToast(SaavnActivity.currentActivity, "Account created.", SdkUtils.playerState);
        return result;

    }

    /**
     * Requests song details for one id, or several comma-separated ids, by POST and returns the
     * reply as a JSON object, or null when it is not one.
     */
    public static JSONObject getSongDetailsJson(Context activity, String id) {
        JSONObject json = null;
        HashMap<String, String> params = new HashMap<>();
        params.put("__call", "song.getDetails");
        params.put("pids", id);
        try {
            String result1 = callApi(activity, params,
                    SaavnHttpClient.HttpMethod.POST, false);
            json = new JSONObject(result1);
            }catch(Exception e)
            {
                e.printStackTrace();
                return null;
            }
            return json;
    }

    /**
     * Posts the login tokens, subscriber name and Android ID to a call whose name the caller
     * supplies, and returns the reply as a JSON object, or null when it is not one.
     */
    public static JSONObject jioLogin(final Context context, String authtoken, String userName,String lburl, String sso, String jtoken) {

        String response = "";
        HashMap<String, String> serverParams = new HashMap<>();
        serverParams.put("ssotoken",sso);
        serverParams.put("jtoken",jtoken);
        serverParams.put("lbCookie",lburl );
        serverParams.put("subscriberId",userName );
        serverParams.put("platform", "android");
        serverParams.put("device_identifier_name", "android_id");
        serverParams.put("device_identifier_value", Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID));
        // The authtoken argument becomes the call name itself, so the caller decides which server
        // method handles the login.
        serverParams.put("__call", authtoken);
        JSONObject result = new JSONObject();

        try {
            response =  callApi(context,serverParams, SaavnHttpClient.HttpMethod.POST,
                    true);

        result = new JSONObject(response);
        return result;

        } catch (Exception e) {
            e.printStackTrace();


        }
        return null;

    }

    /**
     * Loads the tune request limit into the tune utility fields and reports it as an event.
     * Subscribed users return early with limitEnabled left as it was; for everyone else a failed
     * request or unreadable counts falls back to a limit of 1.
     */
    public static void fetchJioTuneLimit() {
        HashMap<String, String> params = new HashMap<>();
        params.put("__call", "jiotune.jioTuneLimit");

        try {
            // Set before the subscription check, so it is true even for subscribed users who
            // return early.
            JioTuneUtils.isNewUser = true;
            if(SubscriptionManager.getInstance().isSubscribed(JioSaavn.getNonUIAppContext())){
                return;
            }
            JioTuneUtils.limitEnabled = true;
            String response2 =
                    callApi(JioSaavn.getNonUIAppContext(), params,
                            SaavnHttpClient.HttpMethod.GET, false);

            JSONObject response = null;
            response = new JSONObject(response2);
            SaavnLogger.info("jioTuneDialogFragment", "response, " + response.toString());
            // available defaults to true when the reply does not include it.
            JioTuneUtils.isEnabled = response.optBoolean("available", true);
            // Integer.valueOf throws when left or total is missing or not numeric, which sends
            // control to the fallback below.
            JioTuneUtils.remainingLimit = Integer.valueOf(response.optString("left"));
            JioTuneUtils.maxLimit = Integer.valueOf(response.optString("total"));
            JioTuneUtils.maxLimitSource = "backend";
            StatsTracker.sendBotEvent("android:success;", "remaining_jiotunes", JioTuneUtils.remainingLimit+"", "maxJioTune:" + JioTuneUtils.maxLimit);
        } catch (Exception e) {
            // On any failure both the remaining and the maximum limit become 1 and the source is
            // marked "default", e.g. a reply without "left" reports remaining 1 of 1.
            JioTuneUtils.remainingLimit = JioTuneUtils.maxLimit = 1;
            JioTuneUtils.maxLimitSource = "default";
            SaavnLogger.info("jioTuneDialogFragment", "exception, " + e.getMessage());
            StatsTracker.sendBotEvent("android:failure;", "remaining_jiotunes", JioTuneUtils.remainingLimit + "", "errorMsg:"+e.getMessage() +";maxJioTune:" + JioTuneUtils.maxLimit);
        }
    }

    /**
     * Shows a short custom toast on the activity's UI thread, so background callers can use it.
     * Failures in posting or showing are printed, not thrown; a null activity fails in the outer
     * try.
     */
    public static void showToast(final Activity activity,final String message,final int toastType) {
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        SdkUtils.showCustomToast(activity, "", message, Toast.LENGTH_SHORT, toastType);
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /** Rethrows any throwable unchanged, without wrapping checked exceptions. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original throwable is thrown as
        // is while the compiler requires no throws clause from callers; the RuntimeException
        // return type lets callers write throw rethrow(t).
        throw (T) thrown;
    }
}
