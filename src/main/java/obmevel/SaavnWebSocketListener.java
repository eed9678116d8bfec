/*
 * Handles OkHttp WebSocket events for a WebSocketManager: it updates the manager's connected and
 * closed flags, reports timing and errors to StatsTracker, and passes search responses on. On open
 * it checks the fragment currently shown in SaavnActivity.currentActivity and, on the UI thread,
 * replays a pending search or tells a tune fragment the socket is ready. A text message with a
 * search action has its token split into timestamp, source and query; these give the autocomplete
 * latency before handleResponse receives the parsed JSON. On failure the manager is notified right
 * away, while a background thread resolves the host address for the error report.
 */
package obmevel;

import android.app.Activity;

import com.galsavik.media.androidsdk.SaavnActivity;

import java.net.InetAddress;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

import org.json.JSONObject;

// Socket Listeners
public class SaavnWebSocketListener extends WebSocketListener {
    public WebSocketManager connection;
    /**
     * Set at construction, so the reported open time runs from listener creation to onOpen, in
     * milliseconds.
     */
    public double connectStartTime = 0;
    public SaavnWebSocketListener(WebSocketManager connection) {
        this.connection = connection;
        connectStartTime = System.currentTimeMillis();
    }

    @Override
    public void onOpen(final WebSocket webSocket, final Response response) {
        connection.closed = false;
        connection.connected = true;
        SaavnLogger.info("SaavnWebSocketListener","socket opened" + (System.currentTimeMillis() - connectStartTime) + " response " +response.message());
        StatsTracker.sendEvent(SaavnActivity.currentActivity, "android:get_create_socket:call_time;", null, "dur:" + (System.currentTimeMillis() - connectStartTime));
        if (SdkUtils.getCurrentFragment(SaavnActivity.currentActivity) instanceof SearchFragment) {
            final SearchFragment searchFragment = (SearchFragment) SdkUtils.getCurrentFragment(SaavnActivity.currentActivity);
            // A query entered before the socket opened is run again; when othersPending is set,
            // pendingResults is first copied into pendingOthers.
            if (searchFragment.searchController.pendingQuery != null) {
                if (searchFragment.searchController.othersPending) {
                    searchFragment.searchController.pendingOthers = searchFragment.searchController.pendingResults;
                }
                final Activity activity = SaavnActivity.currentActivity;
                if (activity != null) {
                    // Fragment work is posted to the UI thread because OkHttp calls this listener
                    // on its own thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            searchFragment.performSearch(searchFragment.searchController.pendingQuery);
                        }
                    });
                }
            }
        }
        if (SdkUtils.getCurrentFragment(SaavnActivity.currentActivity) instanceof JioTuneFragment) {

            final JioTuneFragment jioTuneFragment = (JioTuneFragment) SdkUtils.getCurrentFragment(SaavnActivity.currentActivity);
            if (jioTuneFragment != null) {
                final Activity activity = SaavnActivity.currentActivity;
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            jioTuneFragment.onSocketConnected();
                        }
                    });
                }
            }
        }

        if (SdkUtils.getCurrentFragment(SaavnActivity.currentActivity) instanceof TrendingJioTunesFragment) {
            final TrendingJioTunesFragment jioTuneFragment = (TrendingJioTunesFragment) SdkUtils.getCurrentFragment(SaavnActivity.currentActivity);
            if (jioTuneFragment != null) {
                final Activity activity = SaavnActivity.currentActivity;
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            jioTuneFragment.connectAndLoad();
                        }
                    });
                }
            }
        }

    }

    @Override
    public void onClosed(final WebSocket webSocket, final int code, final String reason) {
        super.onClosed(webSocket, code, reason);
        SaavnLogger.info("socket", "socket closed");
        // After this the listener holds no manager.
        connection.connected = false;
        connection.closed = false;
        connection = null;
    }

    @Override
    public void onClosing(final WebSocket webSocket, final int code, final String reason) {
        SaavnLogger.info("SaavnWebSocketListener", "socket closing " +" code " + code);
    }

    @Override
    public void onFailure(final WebSocket webSocket, final Throwable t, final Response response) {

        t.printStackTrace();
        // A name lookup is blocking network I/O, so it runs on a new thread. The report includes
        // the error message, network description, resolved IP and the manager's cipher suites.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InetAddress inetAddress = InetAddress.getByName("ws.streamhost.example");
                    String ipAddress = inetAddress.getHostAddress();
                    StatsTracker.sendEvent(SaavnActivity.currentActivity.getApplicationContext(), "android:search:socket:error;", null, "error:" + t.getMessage() + ";conn_type:" + SdkUtils.getNetworkDescription(SaavnActivity.currentActivity) + ";ip:" + ipAddress + ";ciphers:" + connection.cipherSuites);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SaavnLogger.info("SaavnWebSocketListener", "socket failed mesaage " + t.getMessage());
            }
        }).start();

        // The manager is notified on the calling thread, without waiting for the lookup thread.
        connection.handleResponse(0, null, null, null);
        SaavnLogger.info("SaavnWebSocketListener", "socket failed mesaage " +t.getMessage());
        connection.connected = false;
        connection.closed = false;
    }

    @Override
    public void onMessage(final WebSocket webSocket, ByteString message){
        System.out.println("MESSAGE: " + message.utf8());
        SaavnLogger.info("jordan","onMessage received, ");
        SaavnLogger.debug("SaavnWebSocketListener", "Create websocket onMessage " + Long.toString(System.currentTimeMillis()));
        JSONObject response = new JSONObject();
    }

    @Override
    public void onMessage(final WebSocket webSocket, final String text) {

        System.out.println("MESSAGE: " + text);
        SaavnLogger.debug("SaavnWebSocketListener", "Websocket onMessage " + Long.toString(System.currentTimeMillis()));
        final JSONObject response;
        try {
            response = new JSONObject(text);
            // Messages whose action is not "search" are ignored.
            if (response.optString("action").equals("search") && response.optString("resp") != null) {
                // token format: "<timestamp>-<source>:<query>"
                String token = response.optString("token");
                SaavnLogger.info("websocket", token);
                // The first dash and first colon split the token: "1000-home:a-b:c" gives
                // timestamp 1000, source "home" and query "a-b:c", and a latency of the current
                // milliseconds minus 1000. A token without a dash or colon throws, and the catch
                // below skips both the event and handleResponse.
                int colonIndex = token.indexOf(":");
                int dashIndex = token.indexOf("-");
                double timeStamp = Double.valueOf(token.substring(0, dashIndex));
                String source = token.substring(dashIndex+1, colonIndex);
                String query = token.substring(colonIndex+1);
                Double autocompleteLatency = System.currentTimeMillis() - timeStamp;
                StatsTracker.sendEvent(SaavnActivity.currentActivity, "android:get_autocomplete:call_time;", null, "dur:" + autocompleteLatency + ";sq:" + query + ";sv:" + source);
                SaavnLogger.info("autocomplete " , "autocomplete_time " + autocompleteLatency + " query: " + query);
                connection.handleResponse(timeStamp, source, query, response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
