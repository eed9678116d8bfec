/*
 * Static helpers and shared state for setting a caller tune and managing the verified phone user.
 * SetJioTuneTask posts the set request off the UI thread, retries once if the response says the
 * sign-on token expired, and on the UI thread turns the outcome into a toast plus a tracking
 * event. A successful set also lowers the static remaining-limit counter when limits are enabled.
 * handleUserData and parseUserData read a "jio_user_data" object into a PhoneVerificationInfo and
 * store it through JioUserManager. The file also holds a lazily built shared decrypt cipher and a
 * network check that makes a blocking HTTP request.
 */
package obmevel;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Base64;
import android.widget.Toast;

import com.galsavik.media.androidsdk.JioSaavn;
import com.galsavik.media.androidsdk.SaavnActivity;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class JioTuneUtils {

    public static boolean isNewUser = false;
    /**
     * Counts down by one on each successful set while limitEnabled is true; resetLimits sets it
     * and maxLimit to 1.
     */
    public static int remainingLimit = 3;
    public static int maxLimit = 3;
    public static boolean limitEnabled = false;
    public static String maxLimitSource = "default";

    public static boolean isEnabled = true;

    public static Map<String, Boolean> statusCache = new HashMap<String, Boolean>();



    /**
     * JioTunes Api
     */

    public static class SetJioTuneTask extends AsyncTask<Void, Void, JSONObject> {

        /**
         * Filled in by fetchJioTuneResponse with the masked number, then used in the toast text
         * and in failure events.
         */
        public String vcode = null;
        public String msisdn = null;
        public String songId = "";
        public boolean refreshOnExpiry = false;

        public SetJioTuneTask(String vcode, String songId, boolean refreshOnExpiry) {
            super();
            this.vcode = vcode;
            this.songId = songId;
            this.refreshOnExpiry = refreshOnExpiry;
        }

        /**
         * Returns one of three things: an object with a "logic_error" message when no user or
         * number is available, the parsed server response, or null when the response does not
         * parse. When refresh is false, currentUser stays null, so the method returns the "detail
         * data is null" error without sending a request.
         */
        public JSONObject fetchJioTuneResponse(String vcode, boolean refresh) {
            HashMap<String, String> header = new HashMap<String, String>();
            header.put("Accept", "application/json");
            header.put("Content-Type", "application/x-www-form-urlencoded");
            header.put("api-key", getApiKey());

            PhoneVerificationInfo currentUser = null;

            if (refresh) {
                currentUser = JioUserManager.getInstance().userDetails;
                header.put("ssotoken", JioUserManager.getInstance().userDetails.otp);
                header.put("lbcookie", JioUserManager.getInstance().userDetails.deviceId);
            }

            if(currentUser == null){
                JSONObject errObject = new JSONObject();
                try {
                    errObject.put("logic_error", "detail data is null");
                }catch (Exception e){
                    e.printStackTrace();
                }

                return errObject;
            }

            HashMap<String, String> postParams = new HashMap<String, String>();
            String msisdn = currentUser.getFormattedPhoneNumber();
            // An empty or missing number ends the call here with its own logic_error, which
            // onPostExecute reports as the failure reason.
            if (!AppUtils.hasText(msisdn)) {
                JSONObject errObject = new JSONObject();
                try {
                    errObject.put("logic_error", "msisdn is null");
                }catch (Exception e){
                    e.printStackTrace();
                }

                return errObject;
            }

            // Every "+91" in the formatted number is removed before it is posted.
            postParams.put("msisdn", msisdn.replace("+91", ""));
            postParams.put("userid", currentUser.carrier);
            postParams.put("vcode", vcode);
            // Stores the masked form, not the posted number, for display in the result toasts.
            this.msisdn = currentUser.getMaskedPhoneNumber();

            // The endpoint can be replaced through the "sdk.crbt" system property.
            final String setCrbtURL = System.getProperty("sdk.crbt", "https://beats.media.example/v2_1/beats-api/src/response/setcrbt/");
            String resp = SaavnHttpClient.httpPost(setCrbtURL, header, postParams);

            JSONObject jsonObject = null;
            // A response that fails to parse leaves jsonObject null, which onPostExecute reports
            // as "crbt resp is null".
            try {
                jsonObject = new JSONObject(resp);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        @Override
        public JSONObject doInBackground(Void... params) {
            SaavnLogger.debug("JioTune", "Back. task started");
            boolean setJioTuneAfterSSO = false;
            JSONObject jsonObject = fetchJioTuneResponse(vcode, refreshOnExpiry);
            int responseCode = -1;
            boolean isError = false;
            JSONObject crbtResp = null;
            JSONObject responseObject = null;

            if(jsonObject != null){
                responseCode = jsonObject.optInt("messageCode");
                //retrying setting jiotune if SSO token has expired
                if(jsonObject.optJSONObject("result") != null){
                    crbtResp = jsonObject.optJSONObject("result");
                }else{
                    crbtResp = new JSONObject();
                }
                if(crbtResp.optJSONObject("data") != null){
                    responseObject = crbtResp.optJSONObject("data");
                }else{
                    responseObject = new JSONObject();
                }

                // The error flag counts as set if either the "errro" or the "error" key is true.
                isError = responseObject.optBoolean("errro") || responseObject.optBoolean("error");
                String errorMessage = responseObject.optString("message");
                SaavnLogger.debug("JioTune", " errorMsg from crbt : " + errorMessage);
                setJioTuneAfterSSO = (responseCode == 401) && isError && errorMessage.equals("SSO Token is expired");
                if(setJioTuneAfterSSO) {
                    // Failing to send the refresh tracking event must not stop the retry, so the
                    // exception is ignored.
                    try {
                        String subId = JioUserManager.getInstance().userDetails.requestId;
                        StatsTracker.sendEvent(JioSaavn.getNonUIAppContext(), "android:sso:token_refresh", null, "jiotunecache:" + false + ";subId:" + subId + ";;" + "trigger_srcsetcrbt");
                    } catch (Exception e) {

                    }
                }
            }
            SaavnLogger.debug("JioTune", "needsRetry to refresh sso : " + setJioTuneAfterSSO);
            if(setJioTuneAfterSSO){
                // The token is refreshed only for refresh-enabled tasks. In practice a retry needs
                // refreshOnExpiry to be true, because otherwise the first call returns a
                // logic_error with no messageCode.
                if (refreshOnExpiry)
                    JioUserManager.getInstance().verifyAuthToken(JioSaavn.getNonUIAppContext());
                // The second response is returned whatever it contains; onPostExecute reports it
                // if the token has expired again.
                jsonObject = fetchJioTuneResponse(vcode, refreshOnExpiry);
                SaavnLogger.debug("JioTune", "sso token refreshed ");
                if (jsonObject != null) {
                    SaavnLogger.debug("JioTune", "response after sso refreshed : " + jsonObject.toString());
                }
            }
            return jsonObject;
        }

        @Override
        public void onPreExecute() {
        }

        /**
         * Shows the generic failure toast and sends a failure bot event that carries the reason,
         * vcode, masked number and song id. Null fields are sent as empty strings, and any
         * exception is ignored so error reporting can never crash the caller.
         */
        public final void reportError(String errorMsg){
            try {
                SdkUtils.showCustomToast(SaavnActivity.currentActivity, "", "Oops! There was an error setting your JioTune. Please try again.", Toast.LENGTH_SHORT, SdkUtils.failureToastType);
                String msisdn = this.msisdn != null ? this.msisdn : "";
                String vcode = this.vcode != null ? this.vcode : "";
                JSONObject jioTuneData = new JSONObject();
                if (limitEnabled) {
                    try {
                        jioTuneData.put("remaining_limit", remainingLimit);
                        jioTuneData.put("max_limit", maxLimit);
                        jioTuneData.put("max_limit_source", maxLimitSource);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                StatsTracker.sendBotEvent("android:failure;", "JioTune", songId, "jiotunecache:" + refreshOnExpiry + ";vcode:" + vcode + ";msisdn:" + msisdn + ";errorMsg:" + errorMsg + ";songId:" + songId+";encId:"+SdkUtils.getEncUid());
            } catch (Exception e) {

            }
        }

        @Override
        public void onPostExecute(JSONObject jsonObject) {
            if(jsonObject == null){
                reportError("crbt resp is null");
                return;
            }

            String error = jsonObject.optString("logic_error");

            if(AppUtils.hasText(error)) {
                reportError(error);
                return;
            }

            String vcode = this.vcode;
            String msisdn = this.msisdn;
            int responseCode = jsonObject.optInt("messageCode");
            String successMsg, alreadySetMsg;

            // The toast names the masked number when one is known, and otherwise falls back to
            // generic wording.
            if(AppUtils.hasText(msisdn)) {
                successMsg = "Your JioTune has been set for " + msisdn + "!";
                alreadySetMsg = "This JioTune is already set for " + msisdn + "!";
            }else{
                successMsg = "Your JioTune has been set!";
                alreadySetMsg = "This JioTune is already set for your number!";
            }

            JSONObject crbtResp = null;
            JSONObject responseObject = null;

            if(jsonObject.optJSONObject("result") != null){
                crbtResp = jsonObject.optJSONObject("result");
            }else{
                crbtResp = new JSONObject();
            }

            if(crbtResp.optJSONObject("data") != null){
                responseObject = crbtResp.optJSONObject("data");
            }else{
                responseObject = new JSONObject();
            }

            boolean isError = responseObject.optBoolean("errro") || responseObject.optBoolean("error");
            String errorMessage = responseObject.optString("message");
            // Success is accepted only when data.Success equals the string "1"; any other value,
            // or a missing key, falls through to the failure branch.
            boolean isSuccess = responseObject.optString("Success").equals("1");

            String msg = responseObject.optString("msg");

            // Reaching this point means the retry in doInBackground has already run, so the expiry
            // is reported instead of retried.
            if(responseCode == 401 && isError && errorMessage.equals("SSO Token is expired")){
                //stop, token expired again
                reportError("token expired again");
                return;
            }

            if(msg.equals("Invalid Phoner Number Passed")){
                reportError("Invalid Phoner Number Passed");
                return;
            }

            // A tune that is already set counts as success: the toast and success event are sent,
            // but the limit counter is not changed.
            if(msg.equals("Alert - This JioTune has already been set for your number.")){
                SdkUtils.showCustomToast(SaavnActivity.currentActivity, "", alreadySetMsg, Toast.LENGTH_SHORT, SdkUtils.playerState);
                StatsTracker.sendEvent(JioSaavn.getNonUIAppContext(), "android:song:jiotune:alreadyset:success;", "status:success", "jiotunecache:" + refreshOnExpiry + ";vcode:" + vcode + ";songId:" + songId);
                return;
            }else if (isSuccess) {
                SdkUtils.showCustomToast(SaavnActivity.currentActivity, "", successMsg, Toast.LENGTH_SHORT, SdkUtils.playerState);
                try{
                    JioSaavn.jioSaavnCallbackWeakReference.get();
                }catch (Exception ex){

                }

                String orderRef = "";
                // Uses the text after the last "Order Ref number: " as the order reference; for
                // example "Done. Order Ref number: AB12" gives "AB12", and it stays empty when the
                // phrase is absent.
                String responseMsg = jsonObject.optJSONObject("result").optJSONObject("data").optString("msg");
                if(responseMsg != null && responseMsg.contains("Order Ref number: ")){
                    orderRef = responseMsg.substring(responseMsg.lastIndexOf("Order Ref number: ") + "Order Ref number: ".length());
                }

                JSONObject jioTuneData = new JSONObject();
                if(limitEnabled){
                    // Each successful set lowers the shared counter by one, so 3 becomes 2.
                    remainingLimit = --remainingLimit; // decrementring remaining limit
                    try {
                        jioTuneData.put("remaining_limit", remainingLimit);
                        jioTuneData.put("max_limit", maxLimit);
                        jioTuneData.put("max_limit_source", maxLimitSource);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                StatsTracker.sendBotEvent("android:success;", "JioTune", songId, "jiotunecache:" + refreshOnExpiry + ";vcode:" + vcode + ";orn:" + orderRef + ";songId:" + songId+";encId:"+SdkUtils.getEncUid());
            } else {
                //in case of error, reporting failure
                reportError("crbt success is not 1");
                return;
            }
        }

    }

    /**
     * Reads the nested "jio_user_data" object and saves a new user built from the ids passed in
     * plus the profile fields from the response. If the object is missing, nothing is saved.
     */
    public static void handleUserData(JSONObject jio_user_data, String deviceId, String otp, String countryCode, String requestId) {
        JSONObject userData = jio_user_data.optJSONObject("jio_user_data");
        if (userData != null) {

            String profileId = userData.optString("profileId");
            String uid = userData.optString("uid");
            String unique = userData.optString("unique");
            String carrier = userData.optString("phone_number");
            String maskedNumber = userData.optString("masked_phone_number");

            SaavnLogger.info("TAG", maskedNumber + "?");
            PhoneVerificationInfo jioUserData = new PhoneVerificationInfo(countryCode, deviceId, requestId, otp, JioSaavn.getCommonName() , unique , uid , profileId , carrier , maskedNumber);
            SaavnLogger.info("TAG","in JioDataUtils/handle");
            JioUserManager.getInstance().saveUserToPrefs(jioUserData);

        }
    }

    /**
     * An "error" object ends the call with a failure event, and code 1 is also logged as a
     * repeated token expiry. Otherwise the profile fields are merged with the credentials of the
     * user already held by JioUserManager, so that user must already exist.
     */
    public static void parseUserData(JSONObject detail) {
        SaavnLogger.debug("alex", "parseDetailedJioUserData");

        if (detail.optJSONObject("error") != null) {
            JSONObject errObj = detail.optJSONObject("error");
            int errorCode = errObj.optInt("code");
            String errorMsg = errObj.optString("msg");
            if (errorCode == 1) {
                SaavnLogger.debug("jiotune", "parseDetailedJioUserData; Token expired again!, " + errorMsg);
            }

            StatsTracker.sendBotEvent("android:" + "failure;", "jiotune_msisdn_fetch", "", "errorCode:" + errorCode + " errorMsg:" + errorMsg);
            return;
        }

        JSONObject userData = detail.optJSONObject("jio_user_data");
        if (userData != null) {
            String profileId = userData.optString("profileId");
            String uid = userData.optString("uid");
            String unique = userData.optString("unique");
            String carrier = userData.optString("phone_number");
            String maskedNumber = userData.optString("masked_phone_number");

            // Only the profile fields come from the response; the token, ids and country code are
            // copied from the stored user.
            PhoneVerificationInfo jioUserData = new PhoneVerificationInfo(JioUserManager.getInstance().userDetails.otp, JioUserManager.getInstance().userDetails.requestId, JioUserManager.getInstance().userDetails.countryCode, JioUserManager.getInstance().userDetails.deviceId, JioUserManager.getInstance().userDetails.sessionToken, unique, uid, profileId, carrier, maskedNumber);

            SaavnLogger.info("TAG","in JioDataUtils/parse");
            JioUserManager.getInstance().saveUserToPrefs(jioUserData);

            // The success event carries the formatted phone number of the newly saved user.
            StatsTracker.sendBotEvent("android:" + "success;", "jiotune_msisdn_fetch", jioUserData.getFormattedPhoneNumber(), "");
        }
    }

    public static String getApiKey(){
        return "YOUR_API_KEY";
    }

    public static String getAppName(){
        return "YOUR_APP_NAME";
    }

    /**
     * Base64-decodes the input with the platform decoder or Base64Decoder, depending on
     * SdkUtils.encodingMode, then decrypts it with a shared DES/ECB/PKCS5Padding cipher. Any
     * failure, including bad Base64 or bad padding, is logged and returns an empty string.
     */
    @SuppressLint("NewApi")
    public static String decryptString(String encodedString) {

        String decodedString = "";
        byte[] decoded;
        try {
            decoded = SdkUtils.encodingMode == SdkUtils.EncodingMode.YES ? Base64.decode(encodedString, Base64.DEFAULT) : Base64Decoder.decode(encodedString, Base64.DEFAULT);

            // The cipher is created and initialised on the first call only, then reused from the
            // static field on every later call.
            if (decryptCipher == null) {
                decryptCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
                SecretKeySpec key = new SecretKeySpec("YOUR_KEY".getBytes(), "DES");
                decryptCipher.init(Cipher.DECRYPT_MODE, key);
            }
            byte[] resultArray = decryptCipher.doFinal(decoded);
            decodedString = new String(resultArray);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return decodedString;
    }

    public static Cipher decryptCipher;

    /**
     * Returns false without any request when getNetworkType reports 1. Otherwise it sends a GET
     * carrying the API key and app name headers and returns the response's "success" flag. A
     * response that does not parse also gives false.
     */
    public static boolean checkJioNetwork(){
        boolean isJioNetwork = false;
        if(SdkUtils.getNetworkType(JioSaavn.getNonUIAppContext()) == 1){
            return false;
        }
        // The endpoint can be replaced through the "sdk.netcheck" system property.
        final String jioNetworkApiUrl = System.getProperty("sdk.netcheck", "http://api.network.example/v1/network/check?app_name=YOUR_APP_NAME");
        HashMap<String, String> header = new HashMap<String, String>();
        JSONObject jsonObject = null;
        header.put("x-api-key",JioTuneUtils.getApiKey());
        header.put("app-name",JioTuneUtils.getAppName());
        String resp = SaavnHttpClient.httpGet(jioNetworkApiUrl, header);
        try {
            jsonObject = new JSONObject(resp);
            SaavnLogger.info("JioTune", "jio network jsonObject 2, " + jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(jsonObject != null){
            isJioNetwork = jsonObject.optBoolean("success");
        }
        return isJioNetwork;
    }

    /**
     * Sets both counters to 1 rather than their initial 3, turns limits off and leaves
     * maxLimitSource unchanged.
     */
    public static void resetLimits(){
        isNewUser = false;
        remainingLimit = 1;
        maxLimit = 1;
        limitEnabled = false;
    }
}
