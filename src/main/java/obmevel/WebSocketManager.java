/*
 * Keeps one shared websocket connection for the app. A static instance and a static socket are
 * reused; getInstance creates the manager on first use, and disconnect clears the instance so the
 * next call builds a fresh one. Connecting builds an HTTP client on the platform's default trust
 * manager, records the supported cipher suites, and opens the socket with a cookie header, handing
 * this manager to the listener. Two countdowns, an idle one of 30 seconds and a timeout of two
 * minutes, are created at construction but run only once started. Replies are routed by screen
 * name to the matching fragment on the UI thread, and sequence numbers kept in shared fields let
 * older replies be dropped.
 */
package obmevel;

import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.view.View;

import com.galsavik.media.androidsdk.R;
import com.galsavik.media.androidsdk.SaavnActivity;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public class WebSocketManager {
    /**
     * Shared manager. getInstance sets it and disconnect clears it; TimeoutTimer and the song and
     * trending reply handlers read it.
     */
    public static WebSocketManager instance;
    /**
     * Recomputed on every connect from the API server address; it keeps its initial label until
     * the first connect.
     */
    public static String wsHost = "ws";
    public Request socketRequest;
    /**
     * Static, so the socket outlives a disconnected manager, and a new manager sees the old socket
     * until its own connect replaces it.
     */
    public static WebSocket webSocket;
    public CountDownTimer timeoutTimer;
    public CountDownTimer idleTimer;
    public OkHttpClient httpClient;
    public X509TrustManager trustManager;
    /**
     * Set true by connect before the socket has opened, and by disconnect. getInstance reconnects
     * only while both this and connected are false.
     */
    public boolean closed = false;
    public boolean idleExpired = false;
    /**
     * Comma-joined names of the cipher suites the client's socket factory supports, refilled on
     * each connect.
     */
    public String cipherSuites = "";
    public boolean connected = false;

    /**
     * Both timers are null in a new manager, so both are always created here; neither is started.
     */
    public WebSocketManager() {
        connect();
        if (timeoutTimer == null)
            createTimeoutTimer();
        if (idleTimer == null)
            createIdleTimer();
    }

    /**
     * Static setter used by IdleTimer when its countdown ends; returns the value it stored.
     */
    public static boolean setIdleExpired(WebSocketManager manager, boolean expired) {
        manager.idleExpired = expired;
        return expired;
    }

    public void connect() {
        // Skips reconnecting only when a client and a socket already exist and the manager is
        // marked connected or closed. A new manager has no client, so its first connect always
        // proceeds.
        if (httpClient != null && webSocket != null && (connected || closed)) {
            return;
        }
        SSLSocketFactory sslSocketFactory;
        try {
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trusted certificates. The
            // check below requires exactly one X509 trust manager and throws otherwise.
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }
            trustManager = (X509TrustManager) trustManagers[0];
        } catch (GeneralSecurityException e) {
            throw new AssertionError();
        }
        try {
            TrustManager[] trustManagers = new TrustManager[]{trustManager};
            SSLContext sslContext = SSLContext.getInstance("SSL");
            // The context is built with the single default trust manager checked above; any
            // failure here becomes an AssertionError.
            sslContext.init(null, trustManagers, new SecureRandom());
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
            throw new AssertionError();
        }
        OkHttpClient.Builder builder = sslSocketFactory == null ? new OkHttpClient.Builder() : new OkHttpClient.Builder()
                .sslSocketFactory(sslSocketFactory, trustManager);
        // Connect timeout is 30 seconds; read and write timeouts are 20 seconds each.
        httpClient = builder
                .connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(20L, TimeUnit.SECONDS)
                .writeTimeout(20L, TimeUnit.SECONDS)
                .build();
        // Example: supported suites A and B are appended as "A,B," and the trailing comma is then
        // removed, giving "A,B".
        String[] cipherSuitesArray = httpClient.sslSocketFactory().getSupportedCipherSuites();
        StringBuilder sb = new StringBuilder();
        cipherSuites = "";
        for (String cipherSuite : cipherSuitesArray) {
            sb.append(cipherSuite);
            sb.append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        cipherSuites = sb.toString();
        // Marked closed before the socket opens. With the guard above, a later connect on this
        // manager returns early while the client and socket exist.
        closed = true;
        // With no current activity the default label is used; otherwise the label depends on
        // whether the API server address contains the staging marker.
        wsHost = SaavnActivity.currentActivity != null && SdkUtils.getApiServer(SaavnActivity.currentActivity).contains("staging") ? "wsstaging" : "ws";
        // The cookie is built for the socket's own address and sent on its handshake.
        String socketUrl = System.getProperty("sdk.ws", "wss://" + wsHost + ".musicservice.example/");
        String cookie = SaavnHttpClient.buildCookieHeader(socketUrl);
        // The test-server override only adds a log line here; it does not change the socket
        // address.
        if (SdkUtils.eventTracker.serverOverride != null)
            SaavnLogger.info("socket", "socket test server: " + SdkUtils.eventTracker.serverOverride + " ws serv: " + wsHost);
        socketRequest = new Request.Builder()
                .url(socketUrl)
                .addHeader("Cookie", cookie)
                .build();

        SaavnWebSocketListener socketListener = new SaavnWebSocketListener(this);
        // OkHttp starts the handshake asynchronously, so the socket object is stored before it is
        // open. The listener is given this manager.
        webSocket = httpClient.newWebSocket(socketRequest, socketListener);
    }

    /**
     * Restarts the idle countdown from a full 30 seconds, ticking each second. An existing timer
     * is cancelled and started again, and the expired flag is cleared either way.
     */
    public void startIdleTimer() {
        if (idleTimer != null)
            idleTimer.cancel();
        else {
            idleExpired = false;
            idleTimer = new IdleTimer(this, 30000L, 1000L);
        }
        idleExpired = false;
        idleTimer.start();
    }

    /**
     * Same restart pattern for the two-minute timeout; the idle flag is not touched.
     */
    public void startTimeoutTimer() {
        if (timeoutTimer != null)
            timeoutTimer.cancel();
        else {
            timeoutTimer = new TimeoutTimer(this, 120000L, 1000L); // disconnects after two minutes unless restarted
        }
        timeoutTimer.start();
    }

    /**
     * Creates the manager on first use. Because connect marks a manager closed, a manager built
     * here is not reconnected by the second check, which runs connect only while neither flag is
     * set.
     */
    public static WebSocketManager getInstance() {
        if (instance == null) {
            instance = new WebSocketManager();
        }
        if (!instance.connected && !instance.closed) {
            instance.connect();
        }
        return instance;
    }

    /**
     * Shuts down the client's dispatcher executor, so this client can run no further calls, then
     * closes the socket with the normal-closure code 1000. Clearing instance makes the next
     * getInstance build a new manager with a new client. On any exception the timeout is still
     * cancelled and the instance cleared, but closed keeps its earlier value.
     */
    public void disconnect() {
        try {
            SaavnLogger.debug("webSocket", "Close websocket" + Long.toString(System.currentTimeMillis()));
            if (httpClient != null)
                httpClient.dispatcher().executorService().shutdown();
            if (webSocket != null)
                webSocket.close(1000, "Pause");
            closed = true;
            cancelTimeoutTimer();
            instance = null;
        } catch (Exception e) {
            e.printStackTrace();
            cancelTimeoutTimer();
            instance = null;
        }
    }

    /**
     * The socket is static, so a socket opened by an earlier manager counts, and then no new
     * connection is made.
     */
    public WebSocket getSocket() {
        if (webSocket == null)
            connect();
        else
            SaavnLogger.debug("socket", "Web socket exists");
        return webSocket;
    }

    /**
     * Only creates the idle timer; startIdleTimer is what runs it.
     */
    public void createIdleTimer() {
        idleExpired = false;
        idleTimer = new IdleTimer(this, 30000L, 1000L);
    }

    public void createTimeoutTimer() {
        timeoutTimer = new TimeoutTimer(this, 120000L, 1000L);
    }

    /**
     * Also clears the expired flag, so a cancelled idle period reads as not expired afterwards.
     */
    public void cancelIdleTimer() {
        if (idleTimer != null)
            idleTimer.cancel();
        idleExpired = false;
    }

    public void cancelTimeoutTimer() {
        if (timeoutTimer != null)
            timeoutTimer.cancel();
    }

    /**
     * Routes one server reply by screen name. The search, song and trending handlers keep the last
     * accepted seq and drop replies with a lower one. The page and tune-search handlers only
     * record seq and query in the loader's shared fields, without comparing. A missing screen,
     * query or payload is treated as a failed request and handled by the final else branch.
     */
    public void handleResponse(final double seq, final String screen, final String query, final JSONObject payload) {
        if (screen != null && query != null && payload != null) {
            // Handled only while the current fragment is the search screen; otherwise the reply is
            // dropped.
            if (screen.equals("SearchFragment")) {
                if (SdkUtils.getCurrentFragment(SaavnActivity.currentActivity) != null && SdkUtils.getCurrentFragment(SaavnActivity.currentActivity) instanceof SearchFragment) {
                    final SearchFragment fragment = (SearchFragment) SdkUtils.getCurrentFragment(SaavnActivity.currentActivity);
                    // Stored in statics before posting. The runnable checks the seq and query of
                    // this call, so each response is judged by its own values.
                    SearchRequest.lastLatitude = seq;
                    SearchRequest.searchParams = query;
                    SaavnActivity.currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SearchRequest searchController = fragment.searchController;
                            String response = payload.optString("resp");
                            // Drops the reply if the controller's query is empty or seq is below
                            // the last accepted one; an equal seq passes. Example: after seq 5 is
                            // accepted, a late seq 4 is dropped.
                            if (!AppUtils.hasText(searchController.query) || seq < SearchRequest.lastLongitude)
                                return;
                            AsyncTask<String, Void, List<SectionModel>> currentTask = searchController.currentTask;
                            if (currentTask != null && currentTask.isCancelled())
                                return;

                            // The mark advances before the query checks below. A reply dropped
                            // there for a different query still raises it, so later lower-numbered
                            // replies are refused.
                            SearchRequest.lastLongitude = seq;
                            if (AppUtils.hasText(searchController.lastSearch) && !searchController.lastSearch.equals(query))
                                return;
                            // A last search that is empty, but not null, drops the reply; a null
                            // one lets it through.
                            if (searchController.lastSearch != null && searchController.lastSearch.isEmpty())
                                return;
                            // When resp has no text, the controller's current list is kept as is
                            // and goes through the same filtering and events below.
                            if (AppUtils.hasText(response)) {
                                try {
                                    // Results are replaced by an empty list before parsing, so a
                                    // cached list is left intact. If the JSON or the sections fail
                                    // to parse, the empty list remains and the empty view is
                                    // painted.
                                    if (searchController.sections != null) {
                                        searchController.sections = new ArrayList<>();
                                    }
                                    JSONObject payload = new JSONObject(response);
                                    searchController.sections = searchController.parser.parseModules(payload, searchController.header);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (searchController.sections != null && !searchController.sections.isEmpty()) {
                                // Removing shifts later sections down, so i is stepped back to
                                // look at the same index again. Example: A, B (no items), C gives
                                // A named data_0 and C named data_1.
                                for (int i = 0; i < searchController.sections.size(); i++) {
                                    if (searchController.sections.get(i).items == null || searchController.sections.get(i).items.isEmpty()) {
                                        searchController.sections.remove(searchController.sections.get(i));
                                        i--;
                                    } else {
                                        if (searchController.sections.get(i).hasShowMore() || searchController.sections.get(i).hasDetails)
                                            searchController.sections.get(i).viewCallback = searchController;
                                        searchController.sections.get(i).moduleName = "data_" + i;
                                    }
                                }

                                // If every section was empty, the empty view is painted instead of
                                // a refresh and nothing is cached.
                                if (searchController.sections.isEmpty()) {
                                    SectionChangeEvent change = new SectionChangeEvent(null, SectionChangeEvent.ChangeType.PAINT_EMPTY_VIEW, 0);
                                    searchController.eventSink.onEvent(change);
                                    return;
                                }

                                // Positions are 1-based: the first section gets 1, the second 2.
                                int index = 0;
                                for (SectionModel resultSection : searchController.sections) {
                                    index++;
                                    resultSection.position = index;
                                }
                                // The filtered list is cached under the controller's current query
                                // before the view is told to refresh.
                                searchController.resultCache.put(searchController.query, searchController.sections);
                                SectionChangeEvent change = new SectionChangeEvent(null, SectionChangeEvent.ChangeType.REFRESH_VIEW, -1);
                                if (searchController.eventSink == null)
                                    return;
                                change.forceRefresh = true;
                                searchController.eventSink.onEvent(change);
                            } else {
                                SaavnLogger.debug("tester123", "search result is empty");
                                SectionChangeEvent change = new SectionChangeEvent(null, SectionChangeEvent.ChangeType.PAINT_EMPTY_VIEW, 0);
                                searchController.eventSink.onEvent(change);
                            }
                        }
                    });
                }
            }

            // Unlike the search screen, this does not check the current fragment. The shared song
            // search fragment is used and created if absent.
            if (screen.equals("JioTuneSongSearchFragment")) {
                if (SongSearchFragment.instance == null)
                    SongSearchFragment.instance = new SongSearchFragment();
                SongSearchFragment current = SongSearchFragment.instance;
                if (current == null) {
                    current = new SongSearchFragment();
                    SongSearchFragment.instance = current;
                }
                final SongSearchFragment fragment = current;
                SaavnActivity.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // offset holds the last accepted seq here. An older reply or an empty
                        // query is dropped, and a fragment without a source screen takes nothing.
                        if (fragment.sourceScreen == null || query == null || query.equals("") || seq < fragment.offset) {
                            return;
                        }
                        fragment.offset = seq;
                        ArrayList<MediaItem> newSongs = new ArrayList<>();
                        JSONObject response;
                        try {
                            response = new JSONObject(payload.optString("resp"));
                            // getInt throws when total is missing, and results are then not read.
                            // Any failure leaves the list empty, and onSongsLoaded still runs with
                            // it.
                            fragment.totalCount = response.getInt("total");
                            if (response.has("results")) {
                                JSONArray songArray = response.getJSONArray("results");
                                int totalSongs = songArray.length();
                                for (int i = 0; i < totalSongs; i++) {
                                    newSongs.add(MediaItem.fromJson(songArray.get(i).toString(), true));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        fragment.onSongsLoaded(newSongs);
                        // Cancels the shared manager's idle timer when offset still equals this
                        // reply's seq after loading.
                        if (seq == fragment.offset && instance != null) {
                            instance.cancelIdleTimer();
                        }
                    }
                });
            }

            // Same flow as song search, on the same fragment. "results" is required here: if it
            // is missing, getJSONArray throws and an empty list is shown.
            if (screen.equals("JioTuneMoreSongsFragment")) {
                if (SongSearchFragment.instance == null)
                    SongSearchFragment.instance = new SongSearchFragment();
                SongSearchFragment current = SongSearchFragment.instance;
                if (current == null) {
                    current = new SongSearchFragment();
                    SongSearchFragment.instance = current;
                }
                final SongSearchFragment fragment = current;
                SaavnActivity.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (fragment.sourceScreen == null || query == null || query.equals("") || seq < fragment.offset)
                            return;
                        fragment.offset = seq;
                        ArrayList<MediaItem> newSongs = new ArrayList<>();
                        JSONObject response;
                        try {
                            response = new JSONObject(payload.optString("resp"));
                            fragment.totalCount = response.getInt("total");
                            JSONArray songArray = response.getJSONArray("results");
                            int totalSongs = songArray.length();
                            for (int i = 0; i < totalSongs; i++) {
                                newSongs.add(MediaItem.fromJson(songArray.get(i).toString(), true));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        fragment.onSongsLoaded(newSongs);
                        if (seq == fragment.offset && instance != null) {
                            instance.cancelIdleTimer();
                        }
                    }
                });
            }

            final boolean pageFollowUp = AppUtils.hasText(JioTuneSectionsLoader.lastQuery) && AppUtils.hasText(query);
            // Handles a follow-up search on the page, used when lastQuery already has text and the
            // reply has a query. That is read once, before either page block changes lastQuery.
            if (screen.equals("JioTunePageFragment")) {
                if (SdkUtils.getCurrentFragment(SaavnActivity.currentActivity) != null &&
                        SdkUtils.getCurrentFragment(SaavnActivity.currentActivity) instanceof JioTuneFragment &&
                        pageFollowUp) {
                    final JioTuneFragment fragment = (JioTuneFragment) SdkUtils.getCurrentFragment(SaavnActivity.currentActivity);
                    // The loader's shared seq and query are set before posting, without comparing
                    // against an earlier seq.
                    JioTuneSectionsLoader.currentSeq = seq;
                    JioTuneSectionsLoader.lastQuery = query;
                    SaavnActivity.currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fragment.sectionsLoader.handleSearchResult(payload.optString("resp"));
                        }
                    });
                }
            }
            // Gated on lastQuery already having text, not on the reply's query.
            if (screen.equals("JioTuneSearchFragment")) {
                if (SdkUtils.getCurrentFragment(SaavnActivity.currentActivity) != null &&
                        SdkUtils.getCurrentFragment(SaavnActivity.currentActivity) instanceof JioTuneSearchFragment &&
                        AppUtils.hasText(JioTuneSectionsLoader.lastQuery)) {
                    final JioTuneSearchFragment fragment = (JioTuneSearchFragment) SdkUtils.getCurrentFragment(SaavnActivity.currentActivity);
                    JioTuneSectionsLoader.currentSeq = seq;
                    JioTuneSectionsLoader.lastQuery = query;
                    SaavnActivity.currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fragment.searchManager.handleSearchResult(payload.optString("resp"));
                        }
                    });
                }
            }
            // Handles the first load, used when lastQuery or the reply's query is empty. It uses the
            // value read before the block above, so only one of the two blocks handles a response.
            if (screen.equals("JioTunePageFragment")) {
                if (SdkUtils.getCurrentFragment(SaavnActivity.currentActivity) != null &&
                        SdkUtils.getCurrentFragment(SaavnActivity.currentActivity) instanceof JioTuneFragment &&
                        !pageFollowUp) {
                    final JioTuneFragment fragment = (JioTuneFragment) SdkUtils.getCurrentFragment(SaavnActivity.currentActivity);
                    JioTuneSectionsLoader.currentSeq = seq;
                    JioTuneSectionsLoader.lastQuery = query;
                    SaavnActivity.currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String response = payload.optString("resp");
                            SaavnLogger.info("tracer", "response string, " + response);
                            JSONObject resJson;
                            try {
                                // A resp that is not valid JSON is printed, and the loader is not
                                // called.
                                resJson = new JSONObject(response);
                                fragment.sectionsLoader.loadSections(resJson);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }

            if (screen.equals("TrendingJioTuneFragment")) {
                if (SdkUtils.getCurrentFragment(SaavnActivity.currentActivity) != null &&
                        SdkUtils.getCurrentFragment(SaavnActivity.currentActivity) instanceof TrendingJioTunesFragment) {
                    final TrendingJioTunesFragment fragment = (TrendingJioTunesFragment) SdkUtils.getCurrentFragment(SaavnActivity.currentActivity);
                    JioTuneSectionsLoader.currentSeq = seq;
                    JioTuneSectionsLoader.lastQuery = query;
                    SaavnActivity.currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // scrollPosition holds the last accepted seq for this fragment. A
                            // fragment without a tag, or an older reply, is dropped.
                            if (fragment.fragmentTag == null || seq < fragment.scrollPosition) {
                                return;
                            }
                            fragment.scrollPosition = seq;
                            ArrayList<MediaItem> songResults = new ArrayList<>();

                            JSONObject response = null;
                            JSONArray jioTunes;
                            String responseString = payload.optString("resp");
                            try {
                                response = new JSONObject(responseString);
                                SaavnLogger.info("tracer", "socket response, " + responseString);
                                // optJSONArray gives null when results is missing, so length()
                                // throws, is caught, and leaves the list empty. optInt makes a
                                // missing total 0.
                                jioTunes = response.optJSONArray("results");
                                fragment.totalResults = response.optInt("total");

                                int totalJioTunes = jioTunes.length();

                                for (int i = 0; i < totalJioTunes; i++) {
                                    songResults.add(MediaItem.fromJson(jioTunes.get(i).toString(), true));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Results are applied only while the fragment is attached. The page
                            // counter copied here decides whether the list is set up or only
                            // refreshed.
                            if (!songResults.isEmpty() && fragment.isAttached) {

                                fragment.lastPageNumber = fragment.songResultsPage;
                                SaavnLogger.info("order_all", "lastSongResultPageNumber : " + fragment.lastPageNumber + " songResultsPageNumber " + fragment.songResultsPage + "songssize, " + (!songResults.isEmpty() ? songResults.size() : 0));
                                fragment.songs.addAll(songResults);
                                SaavnLogger.info("tracer", "jioTuneObjects, " + fragment.songs.size());

                                // On the first page, the footer is shown unless this is the last
                                // page, the endless scroll listener is installed, and a new
                                // adapter is built over the shared songs list. The adapter's last
                                // argument is false when only mobile data is available. Later
                                // pages only notify the existing adapter.
                                if (fragment.lastPageNumber == 1) {
                                    if (!fragment.isLastPage())
                                        fragment.showFooter();
                                    SaavnLogger.info("order_all", "lastSongResultPageNumber : 1 " + fragment.lastPageNumber);
                                    fragment.listView.setOnScrollListener(fragment.new EndlessScrollListener(4));
                                    fragment.adapter = SdkUtils.isMobileDataOnly(fragment.activity) ? new SongListAdapter(fragment.activity, R.id.trendingJioTuneRV, fragment.songs, false, false) : new SongListAdapter(fragment.activity, R.id.trendingJioTuneRV, fragment.songs, false, true);
                                    fragment.listView.setAdapter(fragment.adapter);
                                } else
                                    fragment.adapter.notifyDataSetChanged();
                                ((SaavnActivity) fragment.activity).activityDelegate.dismiss();
                            }
                            // An empty page removes the footer if one is showing.
                            if (songResults.size() == 0 && fragment.listView != null && fragment.listView.getFooterViewsCount() > 0) {
                                fragment.listView.removeFooterView(fragment.footerView);
                            }
                            // As with song search, the idle timer is cancelled only when this
                            // reply is still the last accepted one.
                            if (seq == fragment.scrollPosition && instance != null) {
                                instance.cancelIdleTimer();
                            }
                        }
                    });
                }
            }
        } else {
            // With no usable reply, a search screen that is still loading switches from the
            // spinner to the no-network view. A screen that is not loading is left as is.
            if (SdkUtils.getCurrentFragment(SaavnActivity.currentActivity) != null && SdkUtils.getCurrentFragment(SaavnActivity.currentActivity) instanceof SearchFragment) {
                final SearchFragment fragment = (SearchFragment) SdkUtils.getCurrentFragment(SaavnActivity.currentActivity);
                SaavnActivity.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (fragment != null && fragment.loading) {
                            if (fragment.noResultsView != null) {
                                fragment.noResultsView.setVisibility(View.GONE);
                            }
                            if (fragment.noNetworkView != null) {
                                fragment.noNetworkView.setVisibility(View.VISIBLE);
                            }
                            if (fragment.progressBar != null) {
                                fragment.progressBar.setVisibility(View.GONE);
                            }
                            fragment.loading = false;
                        }
                    }
                });
            }
        }
    }
}
