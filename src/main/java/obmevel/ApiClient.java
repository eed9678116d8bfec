package obmevel;

import android.content.Context;

import obmevel.SaavnHttpClient.HttpMethod;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers for blocking HTTP calls. The connections map is keyed by each call's start time,
 * which also serves as the request id in the logs.
 */
public class ApiClient {

    // Maps request id number to connection object so connection can be killed on demand
    public static ConcurrentHashMap<Long, HttpURLConnection> connections = new ConcurrentHashMap<Long, HttpURLConnection>();

    /**
     * Converts a stream into a string and returns.
     * This call blocks
     * @param in The stream input stream
     * @return The stream as a string, or null on a read error
     */
    public static String readStream(InputStream in) {
        // Each line gets "\n" appended, so CRLF endings become "\n" and non-empty output always
        // ends in "\n". An empty stream gives "". Bytes are decoded with the platform default
        // charset.
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(in));
            String content = "";
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                content += line + "\n";
            }
            return content;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an IOException. Anything read before the error is discarded.
        return null;
    }

    /**
     * Main service call method performs the service call.
     * The method spins up a connection to the API, handles http redirects, then routes the stream in
     * and returns a string object containing the response.
     * This call blocks
     * @param src The dataUrl address
     * @param method Whether to use GET or POST
     * @param urlParams The key value pair map of request parameters
     * @param ctx The context
     * @return The response as a string, or null on error
     */
    public static String callApi(String src, HttpMethod method, HashMap urlParams, Context ctx){
        // Request id for the logs and the key for the connections map.
        long currentTimeMillis = System.currentTimeMillis();
        String str = null;
        try {
            int attempt = 0;
            int redirects = 0;
            HttpURLConnection connection;

            // Variable for calculating time spent in service call
            long xstart = System.currentTimeMillis();

            // Log the request
            DebugLog.logWarning("DATA_URL_MK", "API request is: " + src + " resuest-id:");
            // urlParams must not be null. A null map fails here and again in the outer catch
            // handler, so the exception leaves this method.
            DebugLog.logWarning("DATA_URL_MK", "API request params: " + urlParams.toString());
            DebugLog.logWarning("DATA_URL_LOG_MK", "API request params: " + urlParams.toString() + " resuest-id:" + currentTimeMillis);
            // The "__call" value must be a String or null, or this cast throws.
            DebugLog.logWarning("DATA_URL_LOG_MK", "API request for: " + (String) urlParams.get("__call") + " resuest-id:" + currentTimeMillis);

            // Disable automatic http redirects
            HttpURLConnection.setFollowRedirects(false);
            // The redirect switch above is process-wide. The reconnect branch enables redirects
            // on its own connection only. A malformed src goes to the
            // outer catch and null is returned.
            URL urlobj = new URL(src);

            // Creates initial http connection
            HttpURLConnection c = openConnection(urlobj, method, urlParams, 60000, "");
            // returns the status code of the response
            int responseCode;
            connection = c;
            // For POST, openConnection has already written the body, which opens the connection,
            // so this connect() has no further effect. If openConnection returned null, this
            // throws and the call returns null.
            c.connect();

            String method1 = (String) urlParams.get("__call");

            // For app.getLaunchData, disconnect any earlier tracked requests and track this one
            if ( (connections != null) && (AppUtils.isNotBlankText(method1)) && (method1.equals("app.getLaunchData")) ) {
                // Kill any previous connections

                for (Iterator<Long> it = connections.keySet().iterator(); it.hasNext();) {
                    long currentid = it.next();
                    HttpURLConnection conn = connections.remove(currentid);
                    if (conn != null) {
                        try {
                            DebugLog.logWarning("DATA_URL_LOG", "Disconnection previous request");
                            conn.disconnect();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                connections.clear();
                // Add current connection to map so it can be disconnected later
                connections.put(currentTimeMillis, connection);
            }
            // Only a 302 without "maintenance" keeps the loop going, and chains of up to 20 302s
            // are followed. A 200 stops it. Any other status, 301/307 included,
            // reconnects once to the original url and stops without checking the new status.
            while (attempt == 0) {
                // An IOException here goes to the outer catch, so the call returns null.
                responseCode = connection.getResponseCode();

                String method2 = (String) urlParams.get("__call");
                DebugLog.logWarning("DATA_URL_LOG", "API request response for: " + method2 + " :status: " + responseCode + " resuest-id:" + currentTimeMillis);

                if (responseCode != HttpURLConnection.HTTP_OK) {
                    if (responseCode != HttpURLConnection.HTTP_MOVED_TEMP) {
                        // Any other status: reconnect once to the original url with redirects enabled
                        connection.disconnect();
                        connection = openConnection(urlobj, method, urlParams, 60000, "");
                        connection.setInstanceFollowRedirects(true);
                        connection.connect();
                        attempt = 1;
                    } else {
                        // Captures the location url
                        String loc = connection.getHeaderField("Location");
                        // A relative Location is read against the current url. If it is missing,
                        // this throws and the call returns null.
                        URL redirectUrl = new URL(connection.getURL(), loc);
                        // In this case callers get {"maintenancemode":true} instead of a server
                        // body.
                        if (loc.toLowerCase().contains("maintenance")) {
                            JSONObject maintenance = new JSONObject();
                            try {
                                maintenance.put("maintenancemode", true);
                                connection.disconnect();
                                return maintenance.toString();
                            } catch (JSONException e2) {
                                e2.printStackTrace();
                                continue;
                            }
                        }
                        // The same method and params go to the redirect target, so a POST body is
                        // sent again.
                        connection.disconnect();
                        if (++redirects > 20) {
                            throw new IOException("Too many redirects: " + redirectUrl);
                        }
                        connection = openConnection(redirectUrl, method, urlParams, 60000, "");
                        connection.connect();
                    }
                } else {
                    // In case of success http status, exit the loop
                    attempt = 1;
                }
            }
            try {
                // read the output from the server
                BufferedInputStream bufferedInputStream = new BufferedInputStream(connection.getInputStream());
                // At this point the service call has completed
                String resultstr = readStream(bufferedInputStream);
                // The time measured includes every redirect hop and the reconnect.
                long xend = System.currentTimeMillis();
                String sServiceCallTook = Long.toString(xend - xstart);
                if (ctx != null) {
                    try {
                        if (src.toLowerCase().contains("app.getlaunch")) {
                            // no id extracted for this call
                        } else if (src.toLowerCase().contains("content.getalbumdetails")) {
                            Matcher albumid = Pattern.compile("albumid=(.*?)&").matcher(src.toLowerCase());
                            if (albumid.find()) {
                                albumid.group(1);
                                return resultstr;
                            }
                            Matcher albumid2 = Pattern.compile("albumid=(.*?)$").matcher(src.toLowerCase());
                            if (albumid2.find()) {
                                albumid2.group(1);
                            }
                        } else if (src.toLowerCase().contains("webradio.getsong") || src.toLowerCase().contains("content.getmymusic")) {
                            // no id extracted for this call
                        } else if (src.toLowerCase().contains("autocomplete.get")) {
                            Matcher payloadhash = Pattern.compile("query=(.*?)&").matcher(src.toLowerCase());
                            if (payloadhash.find()) {
                                String payloadhashstr = payloadhash.group(1);
                                String decodedurl = URLDecoder.decode(payloadhashstr, "UTF-8");
                            } else {
                                Matcher payloadhash2 = Pattern.compile("query=(.*?)$").matcher(src.toLowerCase());
                                if (payloadhash2.find()) {
                                    String payloadhashstr2 = payloadhash2.group(1);
                                    String decodedurl2 = URLDecoder.decode(payloadhashstr2, "UTF-8");
                                }
                            }
                        } else if (src.toLowerCase().contains("content.gethomepagedata")) {
                            // no id extracted for this call
                        } else if (src.toLowerCase().contains("social.getmessages")) {
                            // no id extracted for this call
                        } else if (src.toLowerCase().contains("user.login")) {
                            // no id extracted for this call
                        } else if (src.toLowerCase().contains("playlist.getdetails")) {
                            Matcher payloadhash3 = Pattern.compile("listid=(.*?)&").matcher(src.toLowerCase());
                            if (payloadhash3.find()) {
                                String payloadhashstr3 = payloadhash3.group(1);
                            }
                        } else if (src.toLowerCase().contains("mix.getdetails")) {
                            Matcher payloadhash4 = Pattern.compile("listid=(.*?)&").matcher(src.toLowerCase());
                            if (payloadhash4.find()) {
                                String payloadhashstr4 = payloadhash4.group(1);
                            }
                        } else if (src.toLowerCase().contains("channel.getdetails")) {
                            Matcher payloadhash5 = Pattern.compile("channel_id=(.*?)&").matcher(src.toLowerCase());
                            if (payloadhash5.find()) {
                                payloadhash5.group(1);
                                return resultstr;
                            }
                            Matcher payloadhash6 = Pattern.compile("channel_id=(.*?)$").matcher(src.toLowerCase());
                            if (payloadhash6.find()) {
                                payloadhash6.group(1);
                            }
                        } else if (src.toLowerCase().contains("show.gethomepage")) {
                            Matcher payloadhash7 = Pattern.compile("show_id=(.*?)&").matcher(src.toLowerCase());
                            if (payloadhash7.find()) {
                                String payloadhashstr5 = payloadhash7.group(1);
                            } else {
                                Matcher payloadhash8 = Pattern.compile("show_id=(.*?)$").matcher(src.toLowerCase());
                                if (payloadhash8.find()) {
                                    String payloadhashstr6 = payloadhash8.group(1);
                                }
                            }
                        } else if (src.contains("artist.getArtistPageDetails")) {
                            Matcher payloadhash9 = Pattern.compile("artistId=(.*?)&").matcher(src);
                            if (payloadhash9.find()) {
                                String payloadhashstr7 = payloadhash9.group(1);
                            } else {
                                Matcher payloadhash10 = Pattern.compile("artistId=(.*?)$").matcher(src);
                                if (payloadhash10.find()) {
                                    String payloadhashstr8 = payloadhash10.group(1);
                                }
                            }
                        } else if (src.toLowerCase().contains("reco.getreco")) {
                            Matcher payloadhash11 = Pattern.compile("pid=(.*?)&").matcher(src.toLowerCase());
                            if (payloadhash11.find()) {
                                String payloadhashstr9 = payloadhash11.group(1);
                            } else {
                                Matcher payloadhash12 = Pattern.compile("pid=(.*?)$").matcher(src.toLowerCase());
                                if (payloadhash12.find()) {
                                    String payloadhashstr10 = payloadhash12.group(1);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Every non-null result ends in "\n" (see readStream).
                return resultstr;
            } catch (Exception e2) {
                String method3 = (String) urlParams.get("__call");
                DebugLog.logWarning("DATA_URL_LOG", "API request errro for: " + method3 + " :error: " + e2.getMessage() + " resuest-id:" + currentTimeMillis);
                e2.printStackTrace();
            } finally {
                // disconnect after completing the API request
                connection.disconnect();
            }
            // str is never assigned, so a failed read returns null.
            return str;
        } catch (Exception e3) {
            e3.printStackTrace();
            String method4 = (String) urlParams.get("__call");
            DebugLog.logWarning("DATA_URL_LOG", "API request errro2 for: " + method4 + " :error2: " + e3.getMessage() + " resuest-id:" + currentTimeMillis);
            return null;
        } finally {
            // remove connection on finishing
            connections.remove(currentTimeMillis);
        }
    }



    /**
     * Prepares the query string
     * @param urlParams the key value pair of url parameters
     * @return query string, ie: id=1&method=2
     * @throws UnsupportedEncodingException
     */
    public static String buildQueryString(HashMap<String, String> urlParams) throws UnsupportedEncodingException {
        // Pairs come out in HashMap iteration order, which is unspecified. Encoding is form-style.
        // For example, {"q":"a b&c"} gives "q=a+b%26c". An empty map gives "". A null or
        // non-String key or value throws.
        StringBuilder result = new StringBuilder();
        Iterator<Map.Entry<String, String>> it = urlParams.entrySet().iterator();
        boolean first = true;
        while(it.hasNext()){
            if(first){
                first = false;
            }else{
                result.append("&");
            }
            Map.Entry<String, String> param = it.next();
            result.append(URLEncoder.encode(param.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        return result.toString();
    }

    /**
     * Create the http connection
     * @param url The service call url
     * @param method Whether to use GET or POST
     * @param params The key/value pairs of service call parameters
     * @param networkTimeout The service call connection timeout
     * @param encCookie The value sent in the Cookie header
     * @return A connection object to the service call url
     */
    public static HttpURLConnection openConnection(URL url, HttpMethod method, HashMap<String, String> params, int networkTimeout, String encCookie) {
        // Returns null if url.openConnection throws. If writing the POST body fails, the error is
        // only printed and the connection is still returned.
        HttpURLConnection con = null;
        try {
            // set up the connection
            con = (HttpURLConnection) url.openConnection();
            // set timeout so we don't get stuck forever
            con.setConnectTimeout(networkTimeout);
            con.setReadTimeout(networkTimeout);
            // Both the connect and read phases are bounded above. The Cookie header
            // is sent even when encCookie is empty, and callApi always passes "".
            con.setRequestProperty("Cookie", encCookie);
            // depending on whether GET or POST was called, set up passing data through URL or as data
            if (method == HttpMethod.POST) {
                // Turning output on makes HttpURLConnection send a POST. For GET, params are not
                // sent at all, so any query must already be in url.
                con.setDoOutput(true);
                // set up the connection to pass in the request data
                OutputStream os = con.getOutputStream();
                BufferedWriter write = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                write.write(buildQueryString(params));
                write.flush();
                write.close();
                os.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return con;
    }
}
