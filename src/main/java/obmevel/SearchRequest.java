/*
 * Runs autocomplete searches over a WebSocket or a REST call, and records search analytics.
 * startSearch picks the transport. WebSocket searches run WebSocketSearchTask on the thread pool,
 * while REST searches first cancel any running task and then run RestSearchTask. Both tasks call
 * the static search in the background. On the socket path, search only sends the query and returns
 * an empty list; if the socket is not ready it parks the query in pendingQuery and starts a
 * connect. The REST path parses the reply into sections. Static searchQuery and searchTypeParam
 * are shared across instances and feed trackResultClick.
 */
package obmevel;

import android.os.AsyncTask;

import com.galsavik.media.androidsdk.JioSaavn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.WebSocket;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchRequest extends HomeSectionManager {
    public static double locationRadius = 0.0d;
    public static double lastLatitude = 0.0d;
    public static double lastLongitude = 0.0d;
    /** Stamp of the latest socket search; replies carry it in their token. */
    public static long currentSeq = 0;
    public static String searchQuery = "";
    public static String searchParams = "";
    /**
     * Suffix appended to every tracked click, either ";search_type:voice" or ";search_type:text".
     */
    public static String searchTypeParam;
    public String pendingQuery = null;
    public JSONArray pendingOthers = null;
    public String query = "";
    public String lastSearch = "";
    /**
     * Starts as REST, but the constructor switches every new instance to WEB_SOCKET.
     */
    public SearchTransport transport = SearchTransport.REST;
    public HashMap<String, List<SectionModel>> resultCache = new HashMap<>();
    public AsyncTask<String, Void, List<SectionModel>> currentTask;
    /**
     * When true and pendingOthers is set, the next socket search sends pendingOthers under
     * "others" once and clears this flag.
     */
    public boolean othersPending = false;
    public JSONArray pendingResults;

    public SearchRequest() {
        super("search.getDetails");

        this.transport = SearchTransport.WEB_SOCKET;
        this.othersPending = false;
        setSearchType(false);
    }

    public static void setSearchType(boolean isVoice) {
        if (isVoice) {
            searchTypeParam = ";search_type:voice";
        } else {
            searchTypeParam = ";search_type:text";
        }
    }

    /**
     * Skips the event when the query contains ';', because fields are ';'-separated. A sample
     * output is "sq:abc;album:12;result_position:2;search_type:text". An empty key drops the
     * key:value pair.
     */
    public static void trackResultClick(String eventName, String key, String value, int position) {
        if (!searchQuery.contains(";")) {
            if (key.equals("")) {
                StatsTracker.sendEvent(JioSaavn.getNonUIAppContext(), eventName, null, "sq:" + searchQuery + ";result_position:" + position + searchTypeParam);
            } else {
                StatsTracker.sendEvent(JioSaavn.getNonUIAppContext(), eventName, null, "sq:" + searchQuery + ";" + key + ":" + value + ";result_position:" + position + searchTypeParam);
            }
        }
        // Runs even when the event was skipped, so a voice marker covers one tracked click at
        // most.
        setSearchType(false);
    }

    public void cancelTask() {
        // Cancels with interruption only when a task exists and has not finished; otherwise does
        // nothing.
        if (currentTask != null && currentTask.getStatus() != AsyncTask.Status.FINISHED) {
            currentTask.cancel(true);
        }
    }

    public void setQuery(String query) {
        this.query = query;
        // Also updates the static searchQuery that trackResultClick reports.
        searchQuery = query;
    }

    public void startSearch(String query) {
        if (this.transport == SearchRequest.SearchTransport.WEB_SOCKET) {
            // Socket searches skip cancelTask; the task's constructor calls setQuery, and the
            // empty argument array is enough because the task reads the query field.
            currentTask = new WebSocketSearchTask(query);
            currentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
            return;
        }
        cancelTask();
        // RestSearchTask keeps its own query and does not call setQuery, so searchQuery is not
        // updated for REST searches; execute uses the default serial executor.
        currentTask = new RestSearchTask(query);
        currentTask.execute(query);
    }

    public static List search(SearchRequest searchRequest, String query) {
        List<SectionModel> sections = new ArrayList<>();
        // A null or empty query returns an empty list without touching the network.
        if (query != null && !query.equals("")) {
            try {
                if (searchRequest.transport == SearchTransport.WEB_SOCKET) {
                    WebSocketManager webSocketManager = WebSocketManager.getInstance();
                    JioSaavn.getNonUIAppContext();
                    WebSocket webSocket = webSocketManager.getSocket();
                    // The query is sent only when the socket is connected and its idle timer has
                    // not expired; otherwise it is stored in pendingQuery and a reconnect starts,
                    // and this call still returns an empty list.
                    if (WebSocketManager.getInstance().connected && !WebSocketManager.getInstance().idleExpired) {
                        HashMap socketParams = new HashMap();
                        if (searchRequest.othersPending && searchRequest.pendingOthers != null) {
                            socketParams.put("others", searchRequest.pendingOthers.toString());
                            searchRequest.othersPending = false;
                        }

                        StationRepository.sendAutocompleteSocket(JioSaavn.getNonUIAppContext(),
                                query, webSocket, "SearchFragment", socketParams);
                        // Cleared after every send, whether or not it went into socketParams.
                        searchRequest.pendingOthers = null;
                    } else {
                        searchRequest.pendingQuery = query;
                        WebSocketManager.getInstance().connect();
                    }
                } else {
                    // Any failure in the request or in parsing leaves sections as the empty list.
                    sections = searchRequest.parser.parseModules(new JSONObject(StationRepository.getAutocomplete(JioSaavn.getNonUIAppContext(),
                            query)), searchRequest.header);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            sections = new ArrayList<>();
        }
        return sections;
    }

    public enum SearchTransport {
        WEB_SOCKET,
        REST
    }

    public class WebSocketSearchTask extends AsyncTask<String, Void, List<SectionModel>> {

        public WebSocketSearchTask(String query) {
            setQuery(query);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public List<SectionModel> doInBackground(String... params) {
            // Reads the outer query field when the background step runs, so a setQuery made after
            // creation but before this point changes what is sent.
            return search(SearchRequest.this, query);
        }

        @Override
        public void onPostExecute(List<SectionModel> list) {
            super.onPostExecute(list);
            // Restarts the socket idle timer after each socket search finishes.
            WebSocketManager.getInstance().startIdleTimer();
        }
    }

    public class RestSearchTask extends AsyncTask<String, Void, List<SectionModel>> {
        public String query;

        public RestSearchTask(String query) {
            this.query = query;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public List<SectionModel> doInBackground(String... params) {
            // Uses this task's own query, not the outer field.
            return search(SearchRequest.this, query);
        }

        @Override
        public void onPostExecute(List<SectionModel> list) {
            super.onPostExecute(list);
        }
    }
}
