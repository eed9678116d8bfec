/*
 * Performs a GET request for advanced zla account data, reports the outcome as stats events and,
 * through the nested background task, turns a usable reply into a login. The task's doInBackground
 * first runs the network check, then calls the static fetchAdvancedZla with its enclosing instance
 * as listener. That method builds device headers, follows up to ten 302 redirects, reads the body
 * and hands it to onZlaResponse or logError before returning the parsed JSON. onPostExecute then
 * builds LoginData from that JSON, stores it as the current user and passes the tokens to the
 * login call, clearing the shared auto-login flag on each path that stops before that call.
 */
package obmevel;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;

import com.galsavik.media.androidsdk.JioSaavn;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONObject;

public class AdvancedZlaFetcher {

    /**
     * Shared flag that fetchAdvancedZla logs and then resets to false once its request is over;
     * volatile so that reset is seen by other threads.
     */
    public static volatile boolean isLoginZlaInProgress = false;

    //this returns advanced zla information..
    public static JSONObject fetchAdvancedZla(AdvancedZlaFetcher listener) {
        long start = 0;
        SaavnLogger.debug("AdvancedZLAFetcher", "makeAdvanceZLACall");

        // The endpoint can be overridden through the sdk.zla system property; otherwise the
        // built-in URL is used.
        String url = System.getProperty("sdk.zla", "https://api.service.example/v2/users/me/advance");
        StatsTracker.sendEvent(JioSaavn.getNonUIAppContext(), "android:adv_zla:start_sync", null, null);
        JSONObject responseJson = null;
        String response = "";
        SaavnLogger.debug("AdvancedZLAFetcher", "isLoginZLAInProgress is " + isLoginZlaInProgress);

        // Taken after the start event and passed to the listener, so the success and error events
        // report the milliseconds spent on the request and parse.
        start = System.currentTimeMillis();
        //send request

        HashMap<String, String> map = new HashMap<>();

        // Builds a readable device name without repeating the maker: maker Foo and model X1 give
        // "Foo X1", while model "Foo X1" is used as it is.
        String id = "";
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // startsWith is case-sensitive, so model "foo X1" with maker "Foo" still gets the maker
        // prefixed.
        if (model.startsWith(manufacturer)) {
            id = model;
        } else {
            id = manufacturer + " " + model;
        }
        Context appContext = JioSaavn.getNonUIAppContext();
        map.put("x-consumption-device-name", id);
        map.put("x-device-type", "android");
        map.put("x-device-name", Build.MODEL);
        String androidId = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        map.put("x-android-id", androidId);
        JioTuneUtils.getAppName();
        map.put("app-name", "EXAMPLE_APP");
        map.put("Content-Type", "application/json");
        map.put("X-API-KEY", "YOUR_API_KEY");

        SaavnLogger.debug("AdvancedZLAFetcher", "getContentWithHeaders");

        try {
            // Each attempt is bounded by 30 s to connect and 35 s to read.
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            String body = "";
            try {
                conn.setReadTimeout(35000);
                conn.setConnectTimeout(30000);
                conn.setRequestMethod("GET");
                // Keys that are null are skipped; every other header is sent with its value as
                // given.
                for (String key : map.keySet()) {
                    if (key != null) {
                        conn.setRequestProperty(key, map.get(key));
                    }
                }
                conn.connect();
                int responseCode = conn.getResponseCode();
                SaavnLogger.info("AdvancedZLAFetcher", " response code: " + responseCode);

                BufferedReader br = null;

                // Only a 302 enters the manual redirect loop; any other non-200 code reads the
                // error stream, so the server's error body still becomes the response text.
                if(responseCode != HttpURLConnection.HTTP_MOVED_TEMP){
                    if (responseCode != HttpURLConnection.HTTP_OK) {
                        InputStream is = conn.getErrorStream();
                        br = new BufferedReader(new InputStreamReader(is));
                    } else {
                        br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    }
                }else {
                    int maxRedirects = 10;
                    int redirectCount = 0;

                    // The post-increment compares the old count, so counts 0 through 9 pass and at
                    // most ten hops are made. A hop that answers 302 again goes straight to the
                    // next hop without setting a reader.
                    while (responseCode == HttpURLConnection.HTTP_MOVED_TEMP &&
                            redirectCount++ < maxRedirects) {
                        // The Location header replaces url, and the old connection is disconnected
                        // before the next one is opened. Timeouts and headers are set again
                        // because a new HttpURLConnection starts without them.
                        String location = conn.getHeaderField("Location");
                        url = location;
                        conn.disconnect();
                        conn = (HttpURLConnection) new URL(url).openConnection();
                        conn.setReadTimeout(35000);
                        conn.setConnectTimeout(30000);
                        conn.setRequestMethod("GET");
                        for (String key : map.keySet()) {
                            if (key != null) {
                                conn.setRequestProperty(key, map.get(key));
                            }
                        }

                        conn.connect();
                        responseCode = conn.getResponseCode();
                        if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                            continue;
                        }
                        BufferedReader input = null;
                        if (responseCode != HttpURLConnection.HTTP_OK) {
                            InputStream is = conn.getErrorStream();
                            input = new BufferedReader(new InputStreamReader(is));
                        } else {
                            input = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                        }
                        br = input;
                    }
                }

                // Lines are joined without their line breaks; the JSON parsing below does not need
                // them.
                String line;
                line = br.readLine();
                while (line != null) {
                    body += line;
                    line = br.readLine();
                }
                br.close();
            } catch (Exception e) {
                // Any failure while connecting or reading leaves the body empty, and finally
                // disconnects the connection in every case.
                e.printStackTrace();
                body = "";
            } finally {
                conn.disconnect();
            }
            response = body;
        } catch (Exception e) {
            // the response stays empty and is reported as an error below
        }

        // An empty or non-JSON body makes the JSONObject constructor throw, so the error event is
        // sent and null is returned. Otherwise onZlaResponse parses the body again and checks it
        // for an msisdn.
        try {
            responseJson = new JSONObject(response);
            listener.onZlaResponse(response, start);
        } catch (Exception e) {
            listener.logError(e.getMessage(), start);
            e.printStackTrace();
        }

        // Cleared whether the request succeeded or failed.
        isLoginZlaInProgress = false;
        SaavnLogger.debug("AdvancedZLAFetcher", "changing: isLoginZLAInProgress is " + isLoginZlaInProgress);
        return responseJson;
    }

    /**
     * Sends an error stats event whose label holds the message and the milliseconds since start;
     * with start 1000 ms before now and the message "no msisdn" it reads "resp:no
     * msisdn;time:1000".
     */
    public void logError(String response, long start) {
        try {
            long end = System.currentTimeMillis();
            long time = end - start;
            StatsTracker.sendEvent(JioSaavn.getNonUIAppContext(), "android:adv_zla:error", null,
                    "resp:" + response + ";time:" + time + "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Success is decided by the msisdn field: when AppUtils.hasText accepts it, a success event
     * with msisdn, subscriberId and elapsed time is sent. Otherwise, or when the body cannot be
     * parsed, logError records the reason.
     */
    public void onZlaResponse(String response, long start) {
        try {
            JSONObject responseJson = new JSONObject(response);
            String encNo = responseJson.optString("msisdn");
            String subscriberId = responseJson.optString("subscriberId");
            long end = System.currentTimeMillis();
            long time = end - start;
            if (AppUtils.hasText(encNo)) {
                StatsTracker.sendEvent(JioSaavn.getNonUIAppContext(), "android:adv_zla:success", null,
                        "encNo:" + encNo + ";subId:" + subscriberId + ";time:" + time + "");
            } else {
                logError("no msisdn", start);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            logError("unparseable", start);
        }
    }

    //AsyncTask to fetch advanced zla information in background
    public class ZlaLoginTask extends AsyncTask<Void, Void, JSONObject> {
        @Override
        public void onPreExecute() {
        }

        /**
         * Returns null without any request when the network check fails, clearing the auto-login
         * flag first. An exception also yields null, which onPostExecute treats as no login.
         */
        @Override
        public JSONObject doInBackground(Void... params) {
            JSONObject result = null;
            try {
                if (!JioTuneUtils.checkJioNetwork()) {
                    JioSaavn.autoLoginInProcess = false;
                    return result;
                }
                result = fetchAdvancedZla(AdvancedZlaFetcher.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        public void onPostExecute(JSONObject result) {
            // A result goes on only when it has an msisdn. An explicit success field that is false
            // marks it as an error, while a result with no success field is accepted.
            boolean isError = false;
            if (result != null && AppUtils.hasText(result.optString("msisdn"))) {
                try {
                    // optString with a null fallback tests whether the field is present;
                    // optBoolean then counts true or the string "true" as success.
                    if (result.optString("success", null) != null) {
                        boolean isSuccess = result.optBoolean("success");

                        isError = !isSuccess;
                        if (isError) {
                            SaavnLogger.debug("AdvancedZLAFetcher", "isError in response yes");
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }


                LoginData loginData = null;

                try {
                    if (!isError) {
                        // User fields come from sessionAttributes.user when it is present.
                        // Otherwise the empty object makes each optString return "", so LoginData
                        // is still built, with blank user fields.
                        JSONObject sessionAttr = new JSONObject();
                        if (result.has("sessionAttributes")) {
                            JSONObject tempObj = result.optJSONObject("sessionAttributes");
                            if (tempObj != null && tempObj.optJSONObject("user") != null) {
                                sessionAttr = tempObj.optJSONObject("user");
                            }
                        }
                        loginData = new LoginData(result.optString("jToken"), result.optString("lbCookie"),
                                result.optString("ssoToken"), sessionAttr.optString("subscriberId"),
                                sessionAttr.optString("commonName"),
                                "", sessionAttr.optString("preferredLocale"));
                        // The current user is replaced before the login call is made.
                        JioUserManager.getInstance().currentUser = loginData;
                        String ssoLevel = sessionAttr.optString("ssoLevel");
                        String msisdn = result.optString("msisdn");
                    }
                } catch (Exception e) {
                }

                // no usable session in the response
                if (loginData == null) {
                    // Reached when success was false or building the login data threw.
                    JioSaavn.autoLoginInProcess = false;
                    return;
                }

                // Only the subscriber id and the three tokens are passed to the login call.
                HashMap<String, String> nameValuePairs = new HashMap<>();
                nameValuePairs.put("subscriberId", loginData.subscriberId);
                nameValuePairs.put("lbCookie", loginData.lbCookie);
                nameValuePairs.put("ssoToken", loginData.ssoToken);
                nameValuePairs.put("jToken", loginData.jToken);

                JioSaavn.jioLogin(nameValuePairs);
            } else {
                JioSaavn.autoLoginInProcess = false;
            }
        }
    }

}
