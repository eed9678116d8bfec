/*
 * Gson data holder for the device, user and Facebook token fields of a login request or response.
 * Each field is marked @Expose, so it takes part when Gson is set to skip unexposed fields.
 * @SerializedName maps each field to its snake_case JSON key. The class only stores and returns
 * values and does no validation or conversion.
 */
package io.boltt.coin.app.splash.fb_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FbModelEndPoint {

    /**
     * Java fields carry an m prefix while the JSON keys do not, so the names used in JSON come
     * only from the annotations.
     */
    @Expose
    @SerializedName("device_token")
    private String mDeviceToken;
    @Expose
    @SerializedName("device_type")
    private String mDeviceType;
    @Expose
    @SerializedName("device_unique_id")
    private String mDeviceUniqueId;
    @Expose
    @SerializedName("email_address")
    private String mEmailAddress;
    @Expose
    @SerializedName("facebook_user_token")
    private String mFacebookUserToken;
    /**
     * Held as a String rather than a boolean, so a JSON true or false is read as the text "true"
     * or "false".
     */
    @Expose
    @SerializedName("is_new_device_allowed")
    private String mIsNewDeviceAllowed;
    @Expose
    @SerializedName("last_name")
    private String mLastName;
    @Expose
    @SerializedName("name")
    private String mName;
    /**
     * Kept as raw text with no date parsing; callers must format and parse it themselves.
     */
    @Expose
    @SerializedName("timezone_time")
    private String mTimezoneTime;

    /**
     * Getters return null for any key absent from the parsed JSON.
     */
    public String getDeviceToken() {
        return mDeviceToken;
    }

    public String getDeviceType() {
        return mDeviceType;
    }

    public String getDeviceUniqueId() {
        return mDeviceUniqueId;
    }

    public String getEmailAddress() {
        return mEmailAddress;
    }

    public String getFacebookUserToken() {
        return mFacebookUserToken;
    }

    public String getIsNewDeviceAllowed() {
        return mIsNewDeviceAllowed;
    }

    public String getLastName() {
        return mLastName;
    }

    public String getName() {
        return mName;
    }

    public String getTimezoneTime() {
        return mTimezoneTime;
    }

    /**
     * Setters store the value as given, including null, which Gson omits on output by default.
     */
    public void setDeviceToken(String deviceToken) {
        mDeviceToken = deviceToken;
    }

    public void setDeviceType(String deviceType) {
        mDeviceType = deviceType;
    }

    public void setDeviceUniqueId(String deviceUniqueId) {
        mDeviceUniqueId = deviceUniqueId;
    }

    public void setEmailAddress(String emailAddress) {
        mEmailAddress = emailAddress;
    }

    public void setFacebookUserToken(String facebookUserToken) {
        mFacebookUserToken = facebookUserToken;
    }

    public void setIsNewDeviceAllowed(String isNewDeviceAllowed) {
        mIsNewDeviceAllowed = isNewDeviceAllowed;
    }

    public void setLastName(String lastName) {
        mLastName = lastName;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setTimezoneTime(String timezoneTime) {
        mTimezoneTime = timezoneTime;
    }

}
