/*
 * Static HTTP and cookie helpers for the app's API calls. httpGet and httpPost are standalone
 * one-shot requests with fixed timeouts and caller-supplied headers. The main path is callApi,
 * which puts GET parameters in the query string and hands everything to executeRequest.
 * executeRequest takes its timeouts from launch configuration, builds a Cookie header from the
 * shared store, follows 302 responses by hand, and returns the body or null. Cookie state lives in
 * one static CookieManager, created on first use by getCookies, addCookie or initCookieManager.
 * Launch-data requests cancel earlier ones through activeConnections, and successful calls to
 * known endpoints report their duration to StatsTracker.
 */
package obmevel;

import android.content.Context;

import com.galsavik.media.androidsdk.JioSaavn;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SaavnHttpClient {

    /**
     * Single process-wide cookie jar shared by every cookie helper here. It stays null until
     * initCookieManager runs, and getCookies and addCookie call that lazily. Before it exists,
     * clearCookies only logs.
     */
    public static CookieManager cookieManager = null;
    /**
     * Cancellable requests, keyed by the millisecond timestamp that executeRequest uses as its
     * request id. Only app.getLaunchData calls are registered. Each new one disconnects and drops
     * the entries present when it registers. executeRequest's outer finally removes its own id
     * whether the call succeeded or failed.
     */
    public static ConcurrentHashMap<Long, HttpURLConnection>  activeConnections = new ConcurrentHashMap<>();

    /**
     * Chooses where callApi and createConnection put the parameters: GET appends them to the URL
     * as a query string, and POST writes them form-encoded in the request body.
     */
    public enum HttpMethod {
        GET, POST
    }

    /**
     * GET with a fixed 10 s connect timeout and 15 s read timeout, independent of the cookie
     * manager and of executeRequest. Any status other than 200 reads the error stream instead, so
     * the returned text may be an error body. Lines are concatenated without separators. A failure
     * inside the request is logged and the text read so far is returned. A malformed URL or a
     * failed openConnection returns an empty string.
     */
    public static String httpGet(String p_url, HashMap<String, String> headers) {
        String response = "";
        try {
            URL url = new URL(p_url);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            BufferedReader reader = null;
            try {
                urlConnection.setReadTimeout(15000);
                urlConnection.setConnectTimeout(10000);
                urlConnection.setRequestMethod("GET");
                // Null keys are skipped because setRequestProperty throws on a null key.
                for (String key : headers.keySet()) {
                    if (key != null) {
                        urlConnection.setRequestProperty(key, headers.get(key));
                    }
                }
                SaavnLogger.info("vartika", "jio network connection url, " + urlConnection.getURL() + ", " + urlConnection.getRequestMethod());
                int statusCode = urlConnection.getResponseCode();
                SaavnLogger.info("vartika", "jio network connection response code , " + statusCode);
                if (statusCode != HttpURLConnection.HTTP_OK) {
                    // getErrorStream can be null when the server sends no error body. Building the
                    // reader then throws, and the catch below leaves response empty.
                    InputStream stream = urlConnection.getErrorStream();
                    reader = new BufferedReader(new InputStreamReader(stream));
                } else {
                    reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                }
                String line = reader.readLine();
                while (line != null) {
                    response += line;
                    line = reader.readLine();
                }
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
                SaavnLogger.info("vartika", "jiotune network connection  api connection failed, " + e.getMessage());
            } finally {
                // Releases the connection on success and on failure alike, after the body has been
                // read or the attempt has failed.
                urlConnection.disconnect();
            }
        } catch (Exception e) {
            return "";
        }
        return response;
    }

    /**
     * POST with the same fixed timeouts as httpGet, where the Content-Type header decides the
     * body. It is form-encoded through encodeParams, or a JSON object built from the map's string
     * form, and any other type sends an empty body. Unlike httpGet, any failure returns an empty
     * string rather than a partial body. That includes a missing Content-Type header, because
     * switching on a null string throws.
     */
    public static String httpPost(String p_url, HashMap<String, String> headers, HashMap<String, String> params){
        String response = "";
        try {
            URL url = new URL(p_url);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            BufferedReader reader = null;
            try {
                urlConnection.setReadTimeout(15000);
                urlConnection.setConnectTimeout(10000);
                urlConnection.setRequestMethod("POST");
                for (String key : headers.keySet()) {
                    if (key != null)
                        urlConnection.setRequestProperty(key, headers.get(key));
                }
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                // Getting the output stream opens the connection, so every request property must
                // already be set at this point.
                OutputStream out = urlConnection.getOutputStream();
                BufferedWriter outWriter = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));
                switch (headers.get("Content-Type")) {
                    case "application/x-www-form-urlencoded":
                        String query = encodeParams(params);
                        outWriter.write(query);
                        break;
                    case "application/json":
                        JSONObject jsonData = new JSONObject(params.toString());
                        outWriter.write(jsonData.toString());
                        break;
                }
                outWriter.flush();
                outWriter.close();
                out.close();

                int statusCode = urlConnection.getResponseCode();
                // As in httpGet, a non-200 reply is read from the error stream and returned as if
                // it were the body.
                if (statusCode != HttpURLConnection.HTTP_OK) {
                    InputStream stream = urlConnection.getErrorStream();
                    reader = new BufferedReader(new InputStreamReader(stream));
                } else {
                    reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                }
                String line = reader.readLine();
                while (line != null) {
                    response += line;
                    line = reader.readLine();
                }
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            } finally {
                urlConnection.disconnect();
            }
        } catch (Exception e) {
            return "";
        }
        return response;
    }

    /**
     * For GET, the parameters become a query string appended to requestURL. For POST, they travel
     * unchanged to executeRequest, which writes them as the body. Cookies are always applied. The
     * result is executeRequest's: null signals failure, and a maintenance marker JSON is also
     * possible.
     */
    public static String callApi(String requestURL, final HashMap<String, String> postParams, HttpMethod method, final Context context) {
        /*
        Make a HTTP Request to the given URL.
        */
        try {
            switch (method) {
                case GET:
                    String query = "";
                    // Values are URL-encoded but keys are not. Example: {p: "a b", q: "1"} gives
                    // "?p=a+b&q=1", with HashMap order deciding which comes first. An empty map
                    // adds nothing, not even the question mark.
                    if (!postParams.isEmpty()) {
                        query += "?";
                        String tempParam;
                        for (Map.Entry<String, String> entry : postParams.entrySet()) {
                            tempParam = entry.getKey() + "=" + URLEncoder.encode(entry.getValue(), "UTF-8");
                            // query is exactly "?" (length 1) before the first parameter, so only
                            // later parameters are preceded by an ampersand.
                            query += ((query.length() > 1) ? "&" : "") + tempParam;
                        }
                    }
                    SaavnLogger.info("saavn URL ", "REQUEST: " + requestURL + "?" + query);
                    return executeRequest(requestURL + query, method, postParams, true, context);
                case POST:
                    return executeRequest(requestURL, method, postParams, true, context);

                default:
                    return null;
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a standard charset in every Java runtime, and rethrow lets this checked
            // exception escape without a throws clause.
            throw rethrow(e);
        }
    }

    /**
     * Performs one API call and returns the body text, a maintenance-mode JSON string, or null on
     * any failure. The steps run in this order: resolve timeouts, build cookies, log, open and
     * connect, register launch calls, resolve redirects and non-OK statuses, read the body, report
     * timing. For POST, createConnection sends params as the body. Its __call entry labels logs
     * and decides cancellation. For GET, the parameters must already be in url.
     */
    public static String executeRequest(String url, HttpMethod method, HashMap<String, String> params, boolean applyCookies, final Context context) {
        HttpURLConnection connection = null;
        // The millisecond clock doubles as the request id in logs and as the activeConnections
        // key.
        long requestId = System.currentTimeMillis();
        try {
            long beginTime = System.currentTimeMillis();

            long startTime = System.currentTimeMillis();

            String timeout = "";
            String socketTimeout = "";

            // global_config values override the defaults. They are read as strings and parsed as
            // integers, so a non-numeric value throws NumberFormatException and the outer catch
            // returns null.
            if (StationRepository.launchData.has("global_config")) {
                JSONObject globalConfig = StationRepository.launchData.optJSONObject("global_config");
                if (globalConfig.has("connection_timeout")) {
                    timeout = globalConfig.optString("connection_timeout");
                }
                if (globalConfig.has("socket_timeout")) {
                    socketTimeout = globalConfig.optString("socket_timeout");
                }
            }

            int timeOutInMillies;
            if(timeout.contentEquals("")){
                timeOutInMillies = StationRepository.requestTimeout;
            }else {
                timeOutInMillies = Integer.parseInt(timeout);
            }
            // A missing socket_timeout gives a read timeout of 0, which HttpURLConnection treats
            // as no limit. Example: connection_timeout "20000" with no socket_timeout yields a 20
            // s connect timeout and an unbounded read.
            int readTimeOutInMillies = socketTimeout.contentEquals("") ? 0 : Integer.parseInt(socketTimeout);

            String cookieString = "";
            if (applyCookies) {
                // Cookies are selected by the URL's host in buildCookieHeader. Their values are
                // masked in the logs.
                cookieString = buildCookieHeader(url);
                SaavnLogger.info("coockie_str", "call:" + params.get("__call") + " , cookieString: " + (cookieString.isEmpty() ? "" : "<hidden>"));
            }
            SaavnLogger.debug("DATA_URL_MK", "API request is: " + url + " resuest-id:" );
            SaavnLogger.debug("DATA_URL_MK", "API request params: " + params.keySet());
            SaavnLogger.debug("DATA_URL_LOG_MK", "API request params: " + params.keySet() + " resuest-id:" + requestId);
            SaavnLogger.debug("DATA_URL_LOG_MK", "API request for: " + params.get("__call") + " resuest-id:" + requestId);
            LogWriter.appendLog("data.txt","DATA_URL_LOG" + "API request cookies: " + (cookieString.isEmpty() ? "" : "<hidden>") + " resuest-id:" + requestId + "\n");
            LogWriter.appendLog("data.txt","DATA_URL_LOG" + "API request params: " + params.keySet() + " resuest-id:" + requestId + "\n");
            LogWriter.appendLog("data.txt","DATA_URL_LOG" + "API request for: " + params.get("__call") + " resuest-id:" + requestId + "\n");
            URL requestUrl;
            int status = HttpURLConnection.HTTP_OK;
            // setFollowRedirects is static and affects every HttpURLConnection created afterwards
            // in the process. Turning it off lets the loop below see 302 responses and inspect
            // their Location header.
            HttpURLConnection.setFollowRedirects(false);
            requestUrl = new URL(url);
            // For POST, createConnection has already written the body, which opens the connection.
            // This connect() call matters mainly for GET.
            connection = createConnection(requestUrl, method, params, timeOutInMillies, readTimeOutInMillies, cookieString);
            connection.connect();


            String requestCall = params.get("__call");
            // Only a launch-data call cancels others. Every earlier registered connection is
            // removed and disconnected, then this one is registered, so a newer launch-data
            // request supersedes an older one still in flight. Disconnect errors are printed and
            // ignored so the current call continues.
            if(activeConnections!=null && AppUtils.hasText(requestCall) && requestCall.equals("app.getLaunchData")){
                for (Long activeRequestId:activeConnections.keySet()){
                    HttpURLConnection prevConnection = activeConnections.remove(activeRequestId);
                    if(prevConnection != null) {
                        try {
                            SaavnLogger.debug("DATA_URL_LOG", "Disconnection previous request");
                            LogWriter.appendLog("data.txt","DATA_URL_LOG" + "Disconnection previous request" + "\n");
                            prevConnection.disconnect();
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                }
                activeConnections.clear();
                activeConnections.put(requestId,connection);
            }

            // Follow up to 20 302 redirects; any other non-OK status is retried once with redirects enabled.
            int redirectCount = 0;
            int redirects = 0;
            // redirectCount acts as a loop-exit flag. It increments only after a 200 or after the
            // single retry, while each 302 restarts the loop through continue. The retry's own
            // status is not checked here. If it is an error, getInputStream below throws and the
            // call yields null.
            while (redirectCount==0) {
                status = connection.getResponseCode();
                SaavnLogger.debug("DATA_URL_LOG", "API request response for: " + params.get("__call") + " :status: " + status + " resuest-id:" + requestId);
                LogWriter.appendLog("data.txt","API request response for: " + params.get("__call") + " :status: " + status + " resuest-id:" + requestId + "\n");

                if (status != HttpURLConnection.HTTP_OK) {
                    if (status==HttpURLConnection.HTTP_MOVED_TEMP) {
                        // Location is resolved against the current URL, so relative locations
                        // work. A 302 without a usable Location fails here, and the call returns
                        // null. A location containing "maintenance" in any case ends the call with
                        // {"maintenancemode":true} instead of being followed.
                        String temp = connection.getHeaderField("Location");
                        URL redirectUrl = new URL(connection.getURL(), temp);
                        if (temp.toLowerCase().contains("maintenance")) {
                            JSONObject jsonObj = new JSONObject();
                            try {
                                jsonObj.put("maintenancemode", true);
                                return jsonObj.toString();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // The counter is pre-incremented, so 20 redirects are followed and the
                            // 21st throws. The outer catch turns that into a null result.
                            if (++redirects > 20) {
                                throw new IOException("Too many redirects: " + redirectUrl);
                            }
                            // Cookies are rebuilt for the target's host, which may receive a
                            // different cookie set. The same method and params are reused, so a
                            // POST body is sent again to the new location.
                            String redirectCookieString = applyCookies ? buildCookieHeader(redirectUrl.toString()) : "";
                            connection = createConnection(redirectUrl, method, params, timeOutInMillies, readTimeOutInMillies, redirectCookieString);
                            connection.connect();
                        }
                        continue;
                    }
                    // The retry goes to the original URL with the original cookie header, even
                    // after earlier redirects.
                    connection = createConnection(requestUrl, method, params, timeOutInMillies, readTimeOutInMillies, cookieString);
                    connection.setInstanceFollowRedirects(true);
                    connection.connect();
                }
                redirectCount++;
            }


            try {
                // readStream ends each line with a newline. getInputStream throws for status 400
                // and above, which reaches the inner catch and returns null.
                String response = readStream(new BufferedInputStream(connection.getInputStream()));
                // The duration runs from startTime, so it covers config lookup, cookie building,
                // connecting, redirects and reading the body.
                String dur = Long.toString(System.currentTimeMillis() - startTime);

                // Timing stats are sent only when a context is given. Any failure in this block is
                // printed and swallowed, so the response is still returned. Branches are tested in
                // order against the lowercased URL, and only the first match reports.
                if (context != null) {
                    try {

                        if(url.toLowerCase().contains("app.getlaunch")){
                            StatsTracker.sendEvent(context, "android:get_launch:call_time;", null, "dur:" + dur);

                        }else if (url.toLowerCase().contains("content.getalbumdetails")){

                            String albumId = "";
                            // The lazy group stops at the next ampersand. When the id is the last
                            // parameter, the first pattern fails and the $-anchored fallback takes
                            // the rest. Example: "...albumid=42&x=1" and "...albumid=42" both give
                            // 42. Ids come from the lowercased URL, so their original case is
                            // lost.
                            Matcher albumIdMatcher =
                                    Pattern.compile("albumid=(.*?)&").matcher(url.toLowerCase());
                            if(albumIdMatcher.find()){
                                albumId = albumIdMatcher.group(1);

                                StatsTracker.sendEvent(context, "android:get_albumdetails:call_time;", null, "dur:" + dur + ";a:"+albumId);

                            } else {

                                Matcher albumIdMatcher2 =
                                        Pattern.compile("albumid=(.*?)$").matcher(url.toLowerCase());
                                if(albumIdMatcher2.find()){
                                    albumId = albumIdMatcher2.group(1);

                                    StatsTracker.sendEvent(context, "android:get_albumdetails:call_time;", null, "dur:" + dur + ";a:"+albumId);

                                }
                            }

                        }else if (url.toLowerCase().contains("webradio.getsong")){

                            StatsTracker.sendEvent(context, "android:get_webradiosong:call_time;", null, "dur:" + dur);

                        }else if (url.toLowerCase().contains("content.getmymusic")){

                            StatsTracker.sendEvent(context, "android:get_mymusic:call_time;", null, "dur:" + dur);

                        }else if (url.toLowerCase().contains("autocomplete.get")){

                            String searchQuery = "";
                            Matcher searchQueryMatcher =
                                    Pattern.compile("query=(.*?)&").matcher(url.toLowerCase());
                            if(searchQueryMatcher.find()){
                                searchQuery = searchQueryMatcher.group(1);
                                // The search text is URL-decoded before reporting, so
                                // "query=a%20b&" is reported as "a b".
                                searchQuery = URLDecoder.decode(searchQuery, "UTF-8");
                                StatsTracker.sendEvent(context, "android:get_autocomplete:call_time;", null, "dur:" + dur + ";sq:"+searchQuery);

                            } else {

                                Matcher searchQueryMatcher2 =
                                        Pattern.compile("query=(.*?)$").matcher(url.toLowerCase());
                                if(searchQueryMatcher2.find()){
                                    searchQuery = searchQueryMatcher2.group(1);
                                    searchQuery = URLDecoder.decode(searchQuery, "UTF-8");
                                    StatsTracker.sendEvent(context, "android:get_autocomplete:call_time;", null, "dur:" + dur + ";sq:"+searchQuery);

                                }
                            }

                        }else if(url.toLowerCase().contains("content.gethomepagedata")){

                            StatsTracker.sendEvent(context, "android:get_homepagedata:call_time;", null, "dur:" + dur);

                        }else if(url.toLowerCase().contains("social.getmessages")){

                            StatsTracker.sendEvent(context, "android:get_socialmessages:call_time;", null, "dur:" + dur);

                        }else if(url.toLowerCase().contains("user.login")){

                            StatsTracker.sendEvent(context, "android:get_userlogin:call_time;", null, "dur:" + dur);

                        }else if(url.toLowerCase().contains("playlist.getdetails")){
                            String playlistID;
                            // Playlist and mix ids have no end-of-string fallback, so nothing is
                            // reported for these two calls when their id is the last parameter.
                            Matcher playlistIDMatcher =
                                    Pattern.compile("listid=(.*?)&").matcher(url.toLowerCase());
                            if(playlistIDMatcher.find()){
                                playlistID = playlistIDMatcher.group(1);
                                StatsTracker.sendEvent(context, "android:get_playlistdetails:call_time;", null, "dur:" + dur +";id:"+playlistID);
                            }
                        }else if(url.toLowerCase().contains("mix.getdetails")){
                            String mixId;
                            Matcher mixIdMatcher =
                                    Pattern.compile("listid=(.*?)&").matcher(url.toLowerCase());
                            if(mixIdMatcher.find()){
                                mixId = mixIdMatcher.group(1);
                                StatsTracker.sendEvent(context, "android:get_mixdetails:call_time;", null, "dur:" + dur +";id:"+mixId);
                            }
                        }else if(url.toLowerCase().contains("channel.getdetails")){
                            String radioId = "";
                            Matcher radioIdMatcher =
                                    Pattern.compile("channel_id=(.*?)&").matcher(url.toLowerCase());
                            if(radioIdMatcher.find()){
                                radioId = radioIdMatcher.group(1);
                                StatsTracker.sendEvent(context, "android:get_channeldetails:call_time;", null, "dur:" + dur +";chid:"+radioId);
                            }else {
                                Matcher radioIdMatcher2 =
                                        Pattern.compile("channel_id=(.*?)$").matcher(url.toLowerCase());
                                if(radioIdMatcher2.find()){
                                    radioId = radioIdMatcher2.group(1);
                                    StatsTracker.sendEvent(context, "android:get_channeldetails:call_time;", null, "dur:" + dur +";chid:"+radioId);
                                }
                            }
                        }else if(url.toLowerCase().contains("show.gethomepage")){
                            String showId = "";
                            Matcher showIdMatcher =
                                    Pattern.compile("show_id=(.*?)&").matcher(url.toLowerCase());
                            if(showIdMatcher.find()){
                                showId = showIdMatcher.group(1);
                                StatsTracker.sendEvent(context, "android:get_showdetails:call_time;", null, "dur:" + dur +";shid:"+showId);
                            }else {
                                showIdMatcher =
                                        Pattern.compile("show_id=(.*?)$").matcher(url.toLowerCase());
                                if(showIdMatcher.find()){
                                    showId = showIdMatcher.group(1);
                                    StatsTracker.sendEvent(context, "android:get_showdetails:call_time;", null, "dur:" + dur +";shid:"+showId);
                                }
                            }
                        }else if(url.contains("artist.getArtistPageDetails")){
                            // Unlike the other branches, the artist call is matched
                            // case-sensitively on the original URL. The parameter must appear
                            // exactly as artistId, and the id keeps its case.
                            String artistId = "";
                            Matcher artistIdMatcher =
                                    Pattern.compile("artistId=(.*?)&").matcher(url);
                            if(artistIdMatcher.find()){
                                artistId = artistIdMatcher.group(1);
                                StatsTracker.sendEvent(context, "android:get_artistdetails:call_time;", null, "dur:" + dur +";art:"+artistId);
                            }else {
                                artistIdMatcher =
                                        Pattern.compile("artistId=(.*?)$").matcher(url);
                                if(artistIdMatcher.find()){
                                    artistId = artistIdMatcher.group(1);
                                    StatsTracker.sendEvent(context, "android:get_artistdetails:call_time;", null, "dur:" + dur +";art:"+artistId);
                                }
                            }
                        }else if(url.toLowerCase().contains("reco.getreco")){
                            String songId = "";
                            Matcher songIdMatcher =
                                    Pattern.compile("pid=(.*?)&").matcher(url.toLowerCase());
                            if(songIdMatcher.find()){
                                songId = songIdMatcher.group(1);
                                StatsTracker.sendEvent(context, "android:get_songreco:call_time;", null, "dur:" + dur +";s:"+songId);
                            }else {
                                songIdMatcher =
                                        Pattern.compile("pid=(.*?)$").matcher(url.toLowerCase());
                                if(songIdMatcher.find()){
                                    songId = songIdMatcher.group(1);
                                    StatsTracker.sendEvent(context, "android:get_songreco:call_time;", null, "dur:" + dur +";s:"+songId);
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                return response;
            } catch (Exception e) {
                // Reached when reading the body fails, including an error status left after the
                // retry. The finally below still disconnects the last connection.
                SaavnLogger.debug("DATA_URL_LOG", "API request errro for: " + params.get("__call") + " :error: " + e.getMessage() + " resuest-id:" + requestId);
                LogWriter.appendLog("data.txt","API request errro for: " + params.get("__call") + " :error: " + e.getMessage() + " resuest-id:" + requestId + "\n");
                e.printStackTrace();
                return null;
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            // Catches failures before the body is read: bad timeout values, malformed URLs,
            // connection errors, too many redirects, or anything rethrown from createConnection.
            e.printStackTrace();
            SaavnLogger.debug("DATA_URL_LOG", "API request errro2 for: " + params.get("__call") + " :error2: " + e.getMessage() + " resuest-id:" + requestId);
            return null;
        } finally {
            // Runs on every exit, including the maintenance return. For requests that were never
            // registered, the removal does nothing.
            activeConnections.remove(requestId);
        }
    }


    /**
     * Reads the whole stream as text in the platform default charset, ending every line with a
     * newline, the last one included. Returns null if reading fails. The reader is closed in all
     * cases, which also closes the stream.
     */
    public static String readStream(InputStream stream) {
        BufferedReader reader = null;
        String response = "";
        String line;
        try {
            reader = new BufferedReader(new InputStreamReader(stream));
            while ((line = reader.readLine()) != null) {
                response += line + "\n";
            }
        } catch (IOException e) {
            e.printStackTrace();
            response = null;
        }finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return response;
    }

    /**
     * Builds an application/x-www-form-urlencoded string: keys and values are UTF-8 encoded and
     * joined by ampersands in HashMap iteration order. Example: {q: "a b", n: "1"} gives
     * "q=a+b&n=1" or the reverse order. An empty map gives an empty string.
     */
    public static String encodeParams(HashMap<String, String> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;

        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (first) {
                first = false;
            } else {
                result.append("&");
            }
            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }

        return result.toString();
    }

    /**
     * Opens a connection with the given timeouts and Cookie header. For POST, it immediately
     * writes params as a form-encoded body, so a returned POST connection is already connected. A
     * GET sends nothing until connect or getResponseCode. Any failure is rethrown unchecked to the
     * caller.
     */
    public static HttpURLConnection createConnection(URL url, HttpMethod method, HashMap<String, String> params, int timeOutInMillies, int readTimeOutInMillies, String cookieString) {
        OutputStream out = null;
        BufferedWriter writer = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(timeOutInMillies);
            connection.setReadTimeout(readTimeOutInMillies);
            // The header is set even when cookieString is empty.
            connection.setRequestProperty("Cookie", cookieString);

            if (method == HttpMethod.POST) {
                // setDoOutput makes HttpURLConnection send the request as POST, since no request
                // method is set explicitly.
                connection.setDoOutput(true);
                out = connection.getOutputStream();
                writer = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));
                writer.write(encodeParams(params));
                writer.flush();
                writer.close();
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw rethrow(e);
        }
        return connection;
    }

    /**
     * Removes every cookie from all domains in the shared store.
     */
    public static void clearCookies() {
        SaavnLogger.info("l_cookie", "clearing cookies");
        if (cookieManager != null) {
            cookieManager.getCookieStore().removeAll();
        }
    }

    /**
     * Creates the shared manager once, backed by CookieStoreImpl, and accepts cookies only from
     * the server that sent them. Every call re-registers it as the process-wide default
     * CookieHandler, which HttpURLConnection uses to store Set-Cookie responses. Failures are
     * printed, not thrown.
     */
    public static void initCookieManager(Context context) {
        try {
            if (cookieManager == null) {
                cookieManager = new CookieManager(new CookieStoreImpl(context), CookiePolicy.ACCEPT_ORIGINAL_SERVER);
            }
            CookieHandler.setDefault(cookieManager);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stores a cookie from the client side under a fixed http URI for the main domain. It first
     * sets the cookie's max age to 630720000 seconds (20 × 365 × 86400, about 20 years), changing
     * the passed object. When needed, the manager is initialized with the SDK's non-UI application
     * context. Failures are printed, and the cookie is not stored.
     */
    public static void addCookie(HttpCookie cookie) {
        try {
            cookie.setMaxAge(630720000L);
            URI uri = new URI("http://saavn.com");
            SaavnLogger.info("l_cookie", "setting cookie from client " + cookie.getName() + " value : <hidden>");
            if (cookieManager != null) {
                cookieManager.getCookieStore().add(uri, cookie);
            } else {
                initCookieManager(JioSaavn.getNonUIAppContext());
                cookieManager.getCookieStore().add(uri, cookie);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Turns stored cookies into a Cookie header value with "name=value;" per cookie, a trailing
     * semicolon, and HashMap order. The host is cut to its last two labels, and cookies whose
     * domain contains that text are chosen. For the main domain or the sdk.api host, every stored
     * cookie is sent instead.
     */
    public static String buildCookieHeader(String url) {
        String cookieString = "";
        String hostDomain = "";
        int start = 0, end = 0;
        Map<String, String> cookiesMap = new HashMap<String, String>();
        Map<String, String> cookiesAll = new HashMap<String, String>();
        try {
            URI uri = new URI(url);
            hostDomain = uri.getHost();
            start = 0;
            // Walks dot by dot until end reaches the last dot, leaving start just after the
            // second-to-last one. Example: a.b.example.com has dots at 1, 3 and 11. end moves
            // 1→3→11 and start ends at 4, giving example.com. A host with one dot or none keeps
            // start at 0 and stays whole.
            end =  hostDomain.indexOf('.');
            while(end < hostDomain.lastIndexOf('.')) {
                start = end + 1;
                end = hostDomain.indexOf('.', start);
            }
            if (start > 0) hostDomain = hostDomain.substring(start);
        }catch (Exception ex){
            // A URL that does not parse, or has no host, lands here. The domain falls back to the
            // main domain if the text contains it, and to empty otherwise. An empty domain matches
            // every cookie below.
            ex.printStackTrace();
            if(url.contains("saavn.com"))
                hostDomain = "saavn.com";
            else
                hostDomain ="";
        }
        List<HttpCookie> cookieList = getCookies();
        if (cookieList != null) {

            for (HttpCookie cookie : cookieList) {
                try {
                    // Only one value is kept per name. When several stored cookies share a name,
                    // the last one in the list wins, here and in cookiesMap.
                    cookiesAll.put(cookie.getName(),cookie.getValue());
                    if (cookie.getDomain()!=null && cookie.getDomain().contains(hostDomain))
                        cookiesMap.put(cookie.getName(), cookie.getValue());
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        }

        // The server the sdk.api setting names stands in for saavn.com and gets its cookies.
        if(hostDomain.equals("saavn.com") || isSdkApiHost(url)) {
            // Domain-matching values are written last, so they replace same-named cookies from
            // other domains.
            for (Map.Entry<String, String> entry : cookiesMap.entrySet()) {
                cookiesAll.put(entry.getKey(), entry.getValue());
            }
            cookiesMap = cookiesAll;
        }
        for (Map.Entry<String, String> entry : cookiesMap.entrySet()) {
            cookieString += entry.getKey()+"="+entry.getValue() + ";";
        }
        return  cookieString;
    }

    /**
     * Returns the value of the first stored cookie with exactly this name, from any domain, or
     * null when none matches.
     */
    public static String getCookieValue(String key) {
        List<HttpCookie> cookieList = getCookies();
        if (cookieList != null) {
            for (int i = 0; i < cookieList.size(); i++) {

                if (cookieList.get(i).getName().contentEquals(key)) {
                    return cookieList.get(i).getValue();
                }
            }
        }
        return null;
    }

    /**
     * Returns the URL-decoded value of the cookie named L, or an empty string when there is none.
     * Unlike getCookieValue, a later L cookie overrides an earlier one. Example: a stored "a%2Cb"
     * comes back as "a,b".
     */
    public static String getLanguageCookie() {
        String cookieString = "";
        List<HttpCookie> cookieList = getCookies();
        if (cookieList != null) {
            for (int i = 0; i < cookieList.size(); i++) {
                HttpCookie cookie = cookieList.get(i);
                if (cookie.getName().contentEquals("L")) {
                    cookieString = cookie.getValue();
                }
            }
        } else {
            return "";
        }

        try {
            String decodedCookie = URLDecoder.decode(cookieString, "UTF-8");
            cookieString = decodedCookie;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return cookieString;
    }

    /**
     * Creates the manager on demand with the SDK's non-UI application context, then returns every
     * stored cookie from all domains. buildCookieHeader, getCookieValue and getLanguageCookie all
     * read through here.
     */
    public static List<HttpCookie> getCookies() {
        if (cookieManager == null) {
            SaavnHttpClient.initCookieManager(JioSaavn.getNonUIAppContext());
        }
        return cookieManager.getCookieStore().getCookies();
    }

    /**
     * True when the URL's host equals the host of the sdk.api system property, ignoring case. If
     * the property has no parseable host, such as a bare host name without a scheme, its raw text
     * is compared instead. An unset property, a hostless URL, or a parse error all give false.
     */
    private static boolean isSdkApiHost(String url) {
        String sdkApi = System.getProperty("sdk.api");
        if (sdkApi == null) return false;
        try {
            String host = new URI(url).getHost();
            String apiHost = new URI(sdkApi).getHost();
            return host != null && host.equalsIgnoreCase(apiHost != null ? apiHost : sdkApi);
        } catch (Exception ex) {
            return false;
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // At each throw rethrow(e) call site, T is inferred as RuntimeException, so no throws
        // clause is needed. Erasure makes the cast a no-op, and the original exception object
        // propagates unchanged. The return type exists only so callers can write throw, and
        // nothing is ever returned.
        throw (T) thrown;
    }
}
