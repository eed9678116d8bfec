/*
 * Keeps the phone login session for the SDK and offers helpers that read fields from a media
 * item's more_info JSON. The session is a PhoneVerificationInfo held in userDetails, which is
 * written to and read back from an encrypted shared-preferences file. saveUserToPrefs validates
 * and stores a session, loadUserFromPrefs rebuilds it, and isUserLoggedIn checks it.
 * verifyAuthToken posts device details to the token endpoint and refreshes two stored tokens from
 * the reply. All of these share the userDetails field of the lazily created instance, and
 * verifyAuthToken needs that field set first.
 */
package obmevel;

import android.content.Context;
import android.provider.Settings;

import com.galsavik.media.androidsdk.JioSaavn;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JioUserManager {
    /** The Jio session of the last operator auto-login. */
    public LoginData currentUser;

    public static JioUserManager instance;
    /**
     * Endpoint used by verifyAuthToken; it can be overridden through the sdk.tokenverify system
     * property and otherwise uses a built-in default.
     */
    public String verifyTokenUrl = System.getProperty("sdk.tokenverify", "https://api.example/v3/dip/user/authtoken/verify");
    public PhoneVerificationInfo userDetails;

    static {
        new HashMap<>();
    }


    /**
     * Returns the vcode from data.more_info. The result is an empty string when the item is null,
     * when more_info is missing (the caught NullPointerException), or when the key is absent,
     * because optString then yields an empty string.
     */
    public String getVcode(MediaItem item){
        String vcode = "";
        if (item!=null){
            try {
                vcode = item.data.optJSONObject("more_info").optString("vcode");
            }catch (Exception e){

            }
        }
        return vcode;

    }
    /**
     * Same lookup as getVcode but for the vlink key, with the same empty result when any level is
     * missing.
     */
    public String getVlink(MediaItem item){
        String vlink = "";
        if (item!=null){
            try {
                vlink = item.data.optJSONObject("more_info").optString("vlink");
            }catch (Exception e){

            }
        }
        return vlink;

    }
    /**
     * True only when the item is non-null and AppUtils.hasText accepts its vcode. A missing
     * more_info leaves vcode empty instead of throwing.
     */
    public boolean hasVcode(MediaItem item){
        if (item!=null) {
            String vcode = "";

            try {
                vcode = item.data.optJSONObject("more_info").optString("vcode");
            } catch (Exception e) {

            }
            if (AppUtils.hasText(vcode)) {
                return true;
            } else {
                return false;
            }
        }else{
            return false;
        }
    }

    public JSONObject verifyAuthToken(Context appContext) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type","application/json");
        JioTuneUtils.getApiKey();
        headers.put("x-api-key","YOUR_API_KEY");
        headers.put("app-name","YOUR_APP_NAME");
        // userDetails must already be set, either by loadUserFromPrefs or by saveUserToPrefs. Its
        // country code is sent below as the jToken field.
        String countryCode = userDetails.getCountryCode();
        HashMap<String,String> params = new HashMap<>();
        try {
            JSONObject deviceInfo = new JSONObject();
            String manufacturer = android.os.Build.MANUFACTURER;
            String model = android.os.Build.MODEL;
            // The manufacturer is prefixed unless the model already begins with it. A maker named
            // Maker with model X1 is sent as Maker X1, and a model named Maker X1 is not doubled.
            if (!model.startsWith(manufacturer)) {
                model = manufacturer + " " + model;
            }
            deviceInfo.put("consumptionDeviceName",model);
            JSONObject plat = new JSONObject();
            plat.put("name",android.os.Build.MODEL);
            JSONObject infoObj = new JSONObject();
            infoObj.put("type","android");
            infoObj.put("platform",plat);
            infoObj.put("androidId", Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID));
            deviceInfo.put("info",infoObj);
            deviceInfo.put("jToken",countryCode);
            params.put("deviceInfo",deviceInfo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String response = SaavnHttpClient.httpPost(verifyTokenUrl,headers,params);
        // An empty response is reported here and null is returned without parsing it.
        if (!AppUtils.hasText(response)){
            StatsTracker.sendEvent(JioSaavn.getNonUIAppContext(),"android:sso:token_refresh","status:failure","jiotunecache:true" + ";subId:" + userDetails.getRequestId()+";encId:"+ SdkUtils.getEncUid());
            return null;
        }

        JSONObject data = null;
        try {
            // The reply's lbCookie and ssoToken replace the device id and the OTP in userDetails.
            // They are stored encrypted under the same keys saveUserToPrefs uses, so a later
            // loadUserFromPrefs picks up the refreshed values.
            data = new JSONObject(response);
            userDetails.setDeviceId(data.optString("lbCookie"));
            userDetails.setOtp(data.optString("ssoToken"));
            AppUtils.putStringPref(JioSaavn.getNonUIAppContext(), JioSaavn.getShardprefFileNameForJioData(), "lbCookie",SdkUtils.aesEncrypt(userDetails.getDeviceId(),"YOUR_AES_KEY_16B"));
            AppUtils.putStringPref(JioSaavn.getNonUIAppContext(), JioSaavn.getShardprefFileNameForJioData(), "ssoToken",SdkUtils.aesEncrypt(userDetails.getOtp(),"YOUR_AES_KEY_16B"));
            StatsTracker.sendEvent(JioSaavn.getNonUIAppContext(),"android:sso:token_refresh","status:success","jiotunecache:true" + ";subId:" + userDetails.getRequestId()+";encId:"+ SdkUtils.getEncUid());
        } catch (Exception e) {
            // If the reply is not valid JSON the method returns null; if a later step threw, it
            // returns the parsed object. In both cases a failure event is sent.
            e.printStackTrace();
            StatsTracker.sendEvent(JioSaavn.getNonUIAppContext(),"android:sso:token_refresh","status:failure","jiotunecache:true" + ";subId:" + userDetails.getRequestId()+";encId:"+ SdkUtils.getEncUid());
        }
        return data;

    }


    public void loadUserFromPrefs(PhoneVerificationInfo jioUser) {
        {
            // All keys live in the same preference file. Every key except maskedPhoneNumber is
            // decrypted with the key used when saving.
            String subscriberId = SdkUtils.aesDecrypt(AppUtils.getStringPref(JioSaavn.getNonUIAppContext(), JioSaavn.getShardprefFileNameForJioData(), "subscriberId", null), "YOUR_AES_KEY_16B");
            String uid = SdkUtils.aesDecrypt(AppUtils.getStringPref(JioSaavn.getNonUIAppContext(), JioSaavn.getShardprefFileNameForJioData(), "uid", null), "YOUR_AES_KEY_16B");
            String ssotoken = SdkUtils.aesDecrypt(AppUtils.getStringPref(JioSaavn.getNonUIAppContext(), JioSaavn.getShardprefFileNameForJioData(), "ssoToken", null), "YOUR_AES_KEY_16B");
            String jToken = SdkUtils.aesDecrypt(AppUtils.getStringPref(JioSaavn.getNonUIAppContext(), JioSaavn.getShardprefFileNameForJioData(), "jToken", null), "YOUR_AES_KEY_16B");
            // The session is rebuilt only when ssoToken, subscriberId and uid decrypt to non-null
            // values and jToken has text. Otherwise userDetails keeps whatever it held.
            if (ssotoken != null && subscriberId != null && uid != null && AppUtils.hasText(jToken)) {
                String lbCookie = SdkUtils.aesDecrypt(AppUtils.getStringPref(JioSaavn.getNonUIAppContext(), JioSaavn.getShardprefFileNameForJioData(), "lbCookie", null), "YOUR_AES_KEY_16B");
                String commonName = SdkUtils.aesDecrypt(AppUtils.getStringPref(JioSaavn.getNonUIAppContext(), JioSaavn.getShardprefFileNameForJioData(), "commonName", null), "YOUR_AES_KEY_16B");
                String unique = SdkUtils.aesDecrypt(AppUtils.getStringPref(JioSaavn.getNonUIAppContext(), JioSaavn.getShardprefFileNameForJioData(), "unique", null), "YOUR_AES_KEY_16B");
                String profileId = SdkUtils.aesDecrypt(AppUtils.getStringPref(JioSaavn.getNonUIAppContext(), JioSaavn.getShardprefFileNameForJioData(), "profileId", null), "YOUR_AES_KEY_16B");
                String phoneNumber = SdkUtils.aesDecrypt(AppUtils.getStringPref(JioSaavn.getNonUIAppContext(), JioSaavn.getShardprefFileNameForJioData(), "encPhoneNumber", null), "YOUR_AES_KEY_16B");
                String maskedPhoneNumber = AppUtils.getStringPref(JioSaavn.getNonUIAppContext(), JioSaavn.getShardprefFileNameForJioData(), "maskedPhoneNumber", null);
                SaavnLogger.info("TAG","in JioTUneCacheManager/initDetailJioUser" + maskedPhoneNumber);
                // The argument order matches the constructor call in saveUserToPrefs, so each
                // stored key returns to the position it was saved from. For example, subscriberId
                // goes back into the request id that isUserLoggedIn checks.
                jioUser = new PhoneVerificationInfo(ssotoken,subscriberId,jToken,lbCookie,commonName,unique,uid,profileId,phoneNumber,maskedPhoneNumber);
                this.userDetails = jioUser;

            }
        }
    }

    public void saveUserToPrefs(PhoneVerificationInfo userDetail) {
        String otp = userDetail.getOtp();
        String countryCode = userDetail.getCountryCode();
        String commonName = userDetail.getCarrier();
        // A session is accepted in memory only when the OTP and carrier are non-null and the
        // country code has text. It is persisted only when the request id and phone number also
        // have text, so a session can exist in memory that loadUserFromPrefs would not restore.
        if (otp!=null && commonName!=null && AppUtils.hasText(countryCode)) {
            SaavnLogger.info("TAG","in JTCache/setDetailedUser");
            userDetails = new PhoneVerificationInfo(userDetail.getOtp(),userDetail.getRequestId(),userDetail.getCountryCode(),userDetail.getDeviceId(),userDetail.getSessionToken(),userDetail.getUserName(),userDetail.getCarrier(),userDetail.getLocale(),userDetail.getPhoneNumber(),userDetail.getMaskedPhoneNumber());
            if (AppUtils.hasText(userDetail.getRequestId()) && AppUtils.hasText(userDetail.getPhoneNumber())) {
                try {
                    // Keys map to getters as follows: country code to jToken, device id to
                    // lbCookie, session token to commonName, request id to subscriberId, carrier
                    // to uid, user name to unique, and locale to profileId. loadUserFromPrefs
                    // relies on this mapping.
                    AppUtils.putStringPref(JioSaavn.getNonUIAppContext(), JioSaavn.getShardprefFileNameForJioData(), "jToken", SdkUtils.aesEncrypt(userDetail.getCountryCode(), "YOUR_AES_KEY_16B"));
                    AppUtils.putStringPref(JioSaavn.getNonUIAppContext(), JioSaavn.getShardprefFileNameForJioData(), "lbCookie", SdkUtils.aesEncrypt(userDetail.getDeviceId(), "YOUR_AES_KEY_16B"));
                    AppUtils.putStringPref(JioSaavn.getNonUIAppContext(), JioSaavn.getShardprefFileNameForJioData(), "commonName", SdkUtils.aesEncrypt(userDetail.getSessionToken(), "YOUR_AES_KEY_16B"));
                    AppUtils.putStringPref(JioSaavn.getNonUIAppContext(), JioSaavn.getShardprefFileNameForJioData(), "ssoToken", SdkUtils.aesEncrypt(userDetail.getOtp(), "YOUR_AES_KEY_16B"));
                    AppUtils.putStringPref(JioSaavn.getNonUIAppContext(), JioSaavn.getShardprefFileNameForJioData(), "subscriberId", SdkUtils.aesEncrypt(userDetail.getRequestId(), "YOUR_AES_KEY_16B"));
                    AppUtils.putStringPref(JioSaavn.getNonUIAppContext(), JioSaavn.getShardprefFileNameForJioData(), "uid", SdkUtils.aesEncrypt(userDetail.getCarrier(), "YOUR_AES_KEY_16B"));
                    AppUtils.putStringPref(JioSaavn.getNonUIAppContext(), JioSaavn.getShardprefFileNameForJioData(), "unique", SdkUtils.aesEncrypt(userDetail.getUserName(), "YOUR_AES_KEY_16B"));
                    AppUtils.putStringPref(JioSaavn.getNonUIAppContext(), JioSaavn.getShardprefFileNameForJioData(), "profileId", SdkUtils.aesEncrypt(userDetail.getLocale(), "YOUR_AES_KEY_16B"));
                    AppUtils.putStringPref(JioSaavn.getNonUIAppContext(), JioSaavn.getShardprefFileNameForJioData(), "encPhoneNumber", SdkUtils.aesEncrypt(userDetail.getPhoneNumber(), "YOUR_AES_KEY_16B"));
                    // Unlike the other keys, the masked number is stored without encryption, and
                    // loadUserFromPrefs reads it without decrypting.
                    AppUtils.putStringPref(JioSaavn.getNonUIAppContext(), JioSaavn.getShardprefFileNameForJioData(), "maskedPhoneNumber", userDetail.getMaskedPhoneNumber());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The user counts as logged in when a session is held and its request id, the value saved as
     * subscriberId, has text.
     */
    public boolean isUserLoggedIn() {
        boolean isUserLoggedIn = false;
        if (userDetails==null){
            isUserLoggedIn = false;
        }else{
            if (AppUtils.hasText(userDetails.getRequestId())){
                isUserLoggedIn = true;
            }else{
                isUserLoggedIn = false;
            }
        }
        return isUserLoggedIn;
    }
    /**
     * The instance is created on the first call and reused afterwards.
     */
    public static JioUserManager getInstance() {
        if (instance == null) {
            instance = new JioUserManager();
        }
        return instance;
    }
}
