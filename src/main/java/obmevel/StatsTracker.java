/*
 * Collects analytics events, mirrors them to Google Analytics and sends them in batches to a stats
 * endpoint. sendEvent and sendHistoryEvent build a parameter map and hand it to an EventSendTask
 * on the thread pool. That task adds device, network, login and subscription fields, sends a GA
 * hit and stores the JSON in the EventStore. flushTask runs on a background HandlerThread, posting
 * stored events as one JSON array, deleting them once a response comes back and rescheduling
 * itself 60 seconds later. The pendingFlush flag, guarded by the class lock, marks a stopped loop
 * so that the next event restarts it.
 */
package obmevel;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.galsavik.media.androidsdk.JioSaavn;
import com.galsavik.media.androidsdk.R;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class StatsTracker {
    public static ConnectivityManager connectivityManager;
    public static Context appContext;
    public static Tracker analyticsTracker;
    public static String statsUrl;
    public static String versionName;
    public static EventStore eventStore;
    /**
     * The inner EventSendTask needs an enclosing StatsTracker; this shared object is the one the
     * static senders use.
     */
    public static StatsTracker instance = new StatsTracker();
    public static Handler statsHandler;
    public static HandlerThread statsThread;
    /**
     * True when the flush loop has stopped, after an empty store or a failed run. EventSendTask
     * clears it and schedules a new flush.
     */
    public static boolean pendingFlush;
    /**
     * Posted on statsHandler, so flushes run one at a time on the StatsTracker thread. It relies
     * on connectivityManager and eventStore, which initialize sets.
     */
    public static Runnable flushTask = new Runnable() {
        public void run() {
            NetworkInfo network = connectivityManager.getActiveNetworkInfo();
            // With no usable network the batch stays stored and the check repeats in 60 seconds.
            if (network == null || !network.isAvailable()) {
                StatsTracker.scheduleFlush();
                return;
            }
            try {
                // Nothing left to send: stop polling until the next event restarts it.
                if (StatsTracker.eventStore.countStoredEvents() == 0) {
                    StatsTracker.setPendingFlush(true);
                    return;
                }
                StatsEvent[] events = StatsTracker.eventStore.loadEvents(100);
                String postData = "";
                long lastEventIdToClear = 0;
                // Joins the payloads into a JSON array: {"a":1} and {"b":2} give [{"a":1},{"b":2}]
                // under batch_params. lastEventIdToClear ends as the id of the final entry, which
                // bounds the delete.
                for (int ctr = 0; ctr < events.length; ctr++) {
                    postData = postData + events[ctr].payload;
                    SaavnLogger.info("EventsTesting", "====> " + events[ctr].payload);
                    if (ctr < events.length - 1) {
                        postData = postData + ",";
                    }
                    lastEventIdToClear = events[ctr].eventId;
                }
                String batchParams = "[" + postData + "]";
                HashMap<String, String> postParams = new HashMap<>();
                postParams.put("batch_params", batchParams);
                String writeData = "";
                try {
                    // Falls back to building the URL here if initialize left it empty.
                    if (StatsTracker.statsUrl == null || StatsTracker.statsUrl.isEmpty()) {
                        StatsTracker.statsUrl = SdkUtils.getApiServer(StatsTracker.appContext) + "/stats.php";
                    }
                    String response = SaavnHttpClient.callApi(StatsTracker.statsUrl, postParams, SaavnHttpClient.HttpMethod.POST, StatsTracker.appContext);
                    EventStore store = StatsTracker.eventStore;
                    // Drop the events that were just sent from the local store.
                    try {
                        SQLiteDatabase database = store.database.getWritableDatabase();
                        int storedCount = store.eventCount;
                        // Runs only when callApi returns a response. A null response or an
                        // exception from callApi keeps the batch for a later run. eventCount drops
                        // by the number of rows actually deleted.
                        if (response != null) {
                            store.eventCount = storedCount - database.delete("events", "event_id <= ?",
                                    new String[]{Long.toString(lastEventIdToClear)});
                        }
                    } catch (SQLiteException e) {
                        SaavnLogger.error("EventStore", e.toString());
                    }
                    // writeData is a plain-text record of each payload with the send result,
                    // appended to eventlog.txt after the attempt.
                    String status = response != null ? "EventsStatus====> Success\n" : "EventsStatus====> Failure\n";
                    int i = 0;
                    while (i < events.length) {
                        SaavnLogger.info("EventsTesting", "====> " + events[i].payload);
                        writeData = writeData + "EventsTesting====> " + events[i].payload + "\n" + status;
                        i++;
                    }
                    if (response != null) {
                        SaavnLogger.info("EventsTestingStatus", " ====> success");
                    } else {
                        SaavnLogger.info("EventsTestingStatus", " ====> Failure");
                    }
                } catch (Exception e) {
                    SaavnLogger.debug("EventsTestingStatus", " ====> Failure");
                    int i = 0;
                    while (true) {
                        if (i >= events.length) {
                            break;
                        }
                        SaavnLogger.info("EventsTesting", "====> " + events[i].payload);
                        writeData = writeData + "EventsTesting====> " + events[i].payload + "\nEventsStatus====> Failure\n";
                        i++;
                    }
                }
                LogWriter.appendLog("eventlog.txt", writeData);
                // Reschedules after every attempt, so events that remain or are newly stored go
                // out on the next run 60 seconds later.
                StatsTracker.scheduleFlush();
            } catch (Exception e) {
                // Any other failure, such as reading the store, stops the loop; the next
                // EventSendTask restarts it.
                StatsTracker.setPendingFlush(true);
            }
        }
    };

    /**
     * Runs on AsyncTask.THREAD_POOL_EXECUTOR. args[0] is the parameter map built by sendEvent or
     * sendHistoryEvent.
     */
    public class EventSendTask extends AsyncTask {
        @Override
        public Object doInBackground(Object[] args) {
            HashMap[] maps = (HashMap[]) args;
            try {
                HashMap<String, String> params = maps[0];
                String payload = params.get("ev");
                if (payload == null) {
                    payload = "";
                }
                // Without an application context nothing is recorded, and the method returns
                // before the pendingFlush check at its end.
                if (JioSaavn.getNonUIAppContext() == null) {
                    return null;
                }
                // The class lock stops two concurrent tasks from both running initialize.
                synchronized (StatsTracker.class) {
                    if (StatsTracker.analyticsTracker == null) {
                        StatsTracker.this.initialize(JioSaavn.getNonUIAppContext());
                    }
                }
                if (StatsTracker.appContext == null) {
                    return null;
                }
                SdkUtils.sendSessionCookies(StatsTracker.appContext, false);
                String networkTypeName = SdkUtils.getNetworkTypeName(StatsTracker.appContext);
                String networkSubtypeName = SdkUtils.getNetworkSubtype(StatsTracker.appContext);
                String carrierName = SdkUtils.getCarrierName(StatsTracker.appContext);
                String logState = "logged Out";
                if (SdkUtils.isUserLoggedIn()) {
                    logState = "logged In";
                }
                // getTimeInMillis returns epoch milliseconds, so the chosen zone does not change
                // the value.
                String timestampNow = String.valueOf(Calendar.getInstance(TimeZone.getTimeZone("America/Los_Angeles")).getTimeInMillis());
                String subscriptionState = "na";
                // Maps the plan to promode. Logged out gives "na" and a free trial gives "trial".
                // Pro with "lite" in the product name gives "pro-lite" and other pro gives
                // "pro-premium". Any other state gives "free", and an exception gives
                // "error_case".
                try {
                    if (SdkUtils.isUserLoggedIn()) {
                        SubscriptionManager.SubscriptionState state = SubscriptionManager.getInstance().computeSubscriptionState(StatsTracker.appContext);
                        if (state == SubscriptionManager.SubscriptionState.USER_SUBSCRIBED_FREETRIAL) {
                            subscriptionState = "trial";
                        } else if (state != SubscriptionManager.SubscriptionState.USER_SUBSCRIBED_PRO) {
                            subscriptionState = "free";
                        } else {
                            String product = SubscriptionManager.getInstance().product;
                            if (!product.toLowerCase().contains("lite")) {
                                product.toLowerCase().contains("prime");
                                subscriptionState = "pro-premium";
                            } else {
                                subscriptionState = "pro-lite";
                            }
                        }
                    }
                } catch (Exception e) {
                    subscriptionState = "error_case";
                }
                StatsTracker.analyticsTracker.set("manufacturer", Build.MANUFACTURER + ":" + Build.MODEL + ":" + Build.DISPLAY);
                StatsTracker.analyticsTracker.set("v", StatsTracker.versionName);
                StatsTracker.analyticsTracker.set("connection_state", "Online");
                StatsTracker.analyticsTracker.set("state", logState);
                StatsTracker.analyticsTracker.set("promode", subscriptionState);
                String eventValue = params.get("parameters");
                if (eventValue == null) {
                    eventValue = "";
                }
                // ev is split on colons: "android:search:socket:close" gives group "search" and
                // details "socket:close". Empty pieces after the group are skipped until the first
                // non-empty one, and split drops trailing empty pieces. A payload without a colon
                // makes index 1 throw, and the outer catch drops the event.
                String[] agenarray = payload.split(":");
                String eventGroup = agenarray[1];
                boolean stringReplaced = false;
                String eventDetails = "";
                for (int i = 2; i < agenarray.length; i++) {
                    if (!stringReplaced) {
                        if (!agenarray[i].equals("")) {
                            eventDetails = eventDetails + agenarray[i];
                            stringReplaced = true;
                        }
                    } else {
                        eventDetails = eventDetails + ":";
                        eventDetails = eventDetails + agenarray[i];
                    }
                }
                // Received-notification events get no GA hit but are still stored and sent to the
                // stats endpoint.
                if (!payload.contains("notification:received")) {
                    HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
                    builder.setCategory(eventGroup);
                    builder.setAction(eventDetails);
                    builder.setLabel(eventValue);
                    StatsTracker.analyticsTracker.send(builder.build());
                }
                JSONObject eventJson = new JSONObject();
                eventJson.put("ctx", "androidsdk");
                eventJson.put("sub_ctx", StatsTracker.appContext.getPackageName());
                eventJson.put("ts", timestampNow);
                eventJson.put("ev", payload);
                eventJson.put("network_type", URLEncoder.encode(networkTypeName));
                eventJson.put("network_subtype", URLEncoder.encode(networkSubtypeName));
                eventJson.put("network_operator", URLEncoder.encode(carrierName));
                eventJson.put("connectivity_apn", URLEncoder.encode(SdkUtils.getApnName(StatsTracker.appContext)));
                eventJson.put("cc", URLEncoder.encode(SdkUtils.getSimCountryCode(StatsTracker.appContext)));
                eventJson.put("v", SdkUtils.getSdkBuildNumber(StatsTracker.appContext));
                eventJson.put("readable_version", StatsTracker.versionName);
                String partnerVersion = StatsTracker.appContext.getString(R.string.partner_app_version);
                if (AppUtils.hasText(partnerVersion)) {
                    eventJson.put("partner_app_version", partnerVersion);
                }
                eventJson.put("manufacturer", URLEncoder.encode(Build.MANUFACTURER, "UTF-8"));
                eventJson.put("model", URLEncoder.encode(Build.MODEL, "UTF-8"));
                eventJson.put("build", URLEncoder.encode(Build.DISPLAY, "UTF-8"));
                eventJson.put("os_version", Build.VERSION.SDK_INT);
                String sessionId = "none";
                try {
                    sessionId = SdkUtils.getSessionId(StatsTracker.appContext);
                } catch (Exception e) {
                }
                eventJson.put("device_id", sessionId);
                eventJson.put("state", logState);
                eventJson.put("connection_state", "Online");
                // Map entries other than parameters are copied after the built-in fields. A detail
                // key such as state or ts therefore overrides them, and ev is rewritten with the
                // raw payload.
                for (String key : params.keySet()) {
                    if (!key.equals("parameters")) {
                        eventJson.put(key, params.get(key));
                    }
                }
                // The appended ";" means each pattern matches only the exact progress name
                // followed by ";". "android:player:progress::" matches, but
                // "android:player:progress::x" does not.
                String tempEvent = payload + ";";
                if (tempEvent.contains("android:player:progress::;") || tempEvent.contains("android:player_radio:progress::;") || tempEvent.contains("android:video_player:videos:progress::;") || tempEvent.contains("android:omp:player:progress:;")) {
                    // With eventValue "30", ev becomes "android:player:progress::30". This put
                    // follows the copy loop so the copied raw ev cannot overwrite it.
                    payload = payload + eventValue;
                    eventJson.put("ev", payload);
                }
                if (tempEvent.contains("android:player:progress::;") || tempEvent.contains("android:player_radio:progress::;") || tempEvent.contains("android:video_player:videos:progress::;") || tempEvent.contains("android:omp:player:progress:;") || tempEvent.contains("android:get_launch:call_time;")) {
                    eventJson.put("install_referrer", SdkUtils.installReferrer);
                    eventJson.put("session_referrer", SdkUtils.sessionReferrer);
                }
                SdkUtils.eventTracker.logEvent(payload, params, eventJson);
                // Only this stored copy reaches the stats endpoint, through flushTask.
                StatsTracker.eventStore.storeEvent(eventJson.toString());
                // Install events are flushed at once instead of waiting for the 60-second poll.
                if (payload.contains("android:application:install")) {
                    GoogleAnalytics.getInstance(StatsTracker.appContext).dispatchLocalHits();
                    StatsTracker.statsHandler.postDelayed(StatsTracker.flushTask, 0L);
                }
                SaavnLogger.info("historyevent", "History Event : " + eventJson.toString());
            } catch (Exception e2) {
            }
            // Also runs when building or storing the event failed, restarting a stopped flush
            // loop.
            synchronized (StatsTracker.class) {
                if (StatsTracker.pendingFlush) {
                    StatsTracker.pendingFlush = false;
                    StatsTracker.scheduleFlush();
                }
            }
            return null;
        }
    }

    /**
     * A null context drops the event. One trailing ";" is removed from ev, and eventValue is kept
     * under parameters. eventDetails is parsed as ";"-separated key:value pairs: "sq:abc;pn:2"
     * adds search_query=abc and position=2.
     */
    public static void sendEvent(Context context, String payload, String eventValue, String eventDetails) {
        if (context != null) {
            try {
                HashMap<String, String> params = new HashMap<>();
                if (payload == null || payload.length() <= 0 || payload.charAt(payload.length() - 1) != ';') {
                    params.put("ev", payload);
                } else {
                    params.put("ev", payload.substring(0, payload.length() - 1));
                }
                if (eventValue == null) {
                    eventValue = "";
                } else if (eventValue.equals("")) {
                    eventValue = "";
                }
                params.put("parameters", eventValue);
                if (!(eventDetails == null || eventDetails.equals(""))) {
                    StringTokenizer tk = new StringTokenizer(eventDetails, ";");
                    while (tk.hasMoreTokens()) {
                        String current = tk.nextToken();
                        int pos = current.indexOf(":");
                        // Tokens without a colon are ignored. The value keeps any later colons, so
                        // "bot_src:{...}" keeps the whole JSON.
                        if (pos >= 0) {
                            String key = current.substring(0, pos);
                            String value = current.substring(pos + 1);
                            // Short detail keys are expanded to their full parameter names.
                            String fullKey = key.equals("a") ? "albumid" : key.equals("sm") ? "share_medium" : key.equals("s") ? "songid" : key.equals("l") ? "language" : key.equals("c") ? "campaign_id" : key.equals("p") ? "playlistid" : key.equals("n") ? "notificationid" : key.equals("st") ? "station_id" : key.equals("art") ? "artistid" : key.equals("sq") ? "search_query" : key.equals("pn") ? "position" : key.equals("od") ? "open_delay" : key.equals("cid") ? "chart_id" : key.equals("gname") ? "genre_name" : key.equals("rart") ? "recommended_artist" : key.equals("u") ? "user_id" : key.equals("not_typ") ? "inbox_type" : key.equals("pri") ? "privacy" : key.equals("log_ref") ? "login_referral" : key.equals("nom") ? "nameofmenu" : key.equals("pil") ? "position_in_list" : key.equals("lis") ? "listitem" : key.equals("oid") ? "order_id" : key.equals("resp") ? "response" : key.equals("dur") ? "duration" : key.equals("procode") ? "pro_code" : key.equals("pt") ? "plan_type" : key.equals("toa") ? "time_of_addition" : key.equals("rt") ? "referral_type" : key.equals("ri") ? "referral_id" : key.equals("rn") ? "referral_name" : key.equals("shid") ? "shid" : key.equals("episodeid") ? "episodeid" : key.equals("chid") ? "chid" : key.equals("chtype") ? "chtype" : key.equals("sv") ? "source_view" : key;
                            // Keys not in the table pass through unchanged, and a repeated key
                            // keeps its last value.
                            params.put(fullKey, value);
                        }
                    }
                }
                instance.new EventSendTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new HashMap[]{params});
            } catch (Exception e) {
            }
        }
    }

    /**
     * Hands the caller's map straight to EventSendTask, skipping sendEvent's trailing-";" trim and
     * key expansion. The joined ";k1:v1;k2:v2" string is only logged.
     */
    public static void sendHistoryEvent(Context context, HashMap<String, String> params) {
        String tempEventDetails = "";
        for (String key : params.keySet()) {
            tempEventDetails = tempEventDetails + ";" + key + ":" + params.get(key);
        }
        SaavnLogger.info("historyevent", "History Event : " + tempEventDetails);
        instance.new EventSendTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new HashMap[]{params});
    }

    /**
     * Writes the flag under the class lock shared with EventSendTask and returns the value passed
     * in.
     */
    public static boolean setPendingFlush(boolean pendingFlush) {
        synchronized (StatsTracker.class) {
            StatsTracker.pendingFlush = pendingFlush;
        }
        return pendingFlush;
    }

    /**
     * Starts the background HandlerThread and binds statsHandler to its looper. getLooper waits
     * until the looper is ready and returns null if the thread is not alive, which leaves
     * statsHandler null.
     */
    public static void ensureHandler() {
        if (statsHandler == null) {
            // Created once.
            statsThread = new HandlerThread("StatsTracker", Process.THREAD_PRIORITY_BACKGROUND);
            statsThread.start();
            Looper looper = statsThread.getLooper();
            if (looper != null) {
                statsHandler = new Handler(looper);
            }
        }
    }

    /**
     * Each call adds another post of flushTask 60 seconds out; postDelayed does not merge posts,
     * so several can be waiting at once.
     */
    public static void scheduleFlush() {
        if (statsHandler == null) {
            ensureHandler();
        }
        if (statsHandler != null) {
            statsHandler.postDelayed(flushTask, 60000);
        }
    }

    /**
     * Packs context and contextId into a JSON object and sends it as the bot_src detail. A
     * layoutTemplate becomes a separate ";" token and is kept only if it contains a colon:
     * "lt:grid" adds lt=grid.
     */
    public static void sendBotEvent(String payload, String ctx, String ctxId, String layoutTemplate) {
        String eventGroup;
        JSONObject botSrc = new JSONObject();
        try {
            botSrc.put("context", ctx);
            botSrc.put("contextId", ctxId);
        } catch (JSONException e) {
        }
        if (AppUtils.hasText(layoutTemplate)) {
            eventGroup = "bot_src:" + botSrc.toString() + ";" + layoutTemplate;
        } else {
            eventGroup = "bot_src:" + botSrc.toString();
        }
        sendEvent(JioSaavn.getNonUIAppContext(), payload, "", eventGroup);
    }

    /**
     * Sets up the GA tracker, stats URL, connectivity service, handler thread and event store,
     * then starts the flush loop. With a null context only appContext is assigned.
     */
    public void initialize(Context activity) {
        appContext = activity;
        if (activity != null) {
            analyticsTracker = GoogleAnalytics.getInstance(activity).newTracker("UA-XXXXXXXX-X");
            analyticsTracker.enableExceptionReporting(true);
            GoogleAnalytics.getInstance(appContext).getLogger().setLogLevel(0);
            GoogleAnalytics.getInstance(appContext).setLocalDispatchPeriod(60);
            try {
                versionName = "1.3.1";
            } catch (Exception e) {
            }
            statsUrl = SdkUtils.getApiServer(activity) + "/stats.php";
            if (connectivityManager == null) {
                // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
                connectivityManager = (ConnectivityManager) activity.getSystemService("connectivity");
            }
            ensureHandler();
            // Each call replaces any earlier EventStore with a new one.
            eventStore = new EventStore(activity);
            scheduleFlush();
        }
    }
}
