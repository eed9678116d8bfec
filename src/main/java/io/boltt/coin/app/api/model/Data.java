/*
 * Gson model for a server data object that mixes account fields (user id, mobile number, OTP,
 * email, a nested UserDetails) with token fields: access and refresh tokens with type and expiry,
 * two store values, a playtube_token and a last sync time. Gson fills it by reflection from the
 * JSON keys named in the annotations, so any key missing from the payload leaves its field null.
 * The accessors add no logic, and callers read tokens straight from the getters.
 */
package io.boltt.coin.app.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.boltt.coin.app.api.model.response.UserDetails;

public class Data {

    /**
     * Kept as a String, so a JSON number or boolean here is read as its text rather than failing.
     */
    @SerializedName("response")
    @Expose
    private String response;
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("mobile_no")
    @Expose
    private String mobileNo;
    @SerializedName("otp_mobile")
    @Expose
    private String otpMobile;
    @SerializedName("email_address")
    @Expose
    private String emailAddress;
    /**
     * Nested object decoded into a UserDetails instance; stays null when user_details is absent or
     * JSON null.
     */
    @SerializedName("user_details")
    @Expose
    private UserDetails userDetails;

    @SerializedName("access_token")
    @Expose
    private String accessToken;
    /**
     * A String, so an expires_in of 3600 arrives as "3600"; callers must parse it before doing
     * arithmetic.
     */
    @SerializedName("expires_in")
    @Expose
    private String expiresIn;
    @SerializedName("token_type")
    @Expose
    private String tokenType;
    @SerializedName("refresh_token")
    @Expose
    private String refreshToken;
    @SerializedName("playtube_token")
    @Expose
    private String playtubeToken;
    @SerializedName("last_sync_time")
    @Expose
    private String lastSyncTime;

    public String getAccessToken() {
        return accessToken;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getExpiresIn() {
        return expiresIn;
    }

    public String getLastSyncTime() {
        return lastSyncTime;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getOtpMobile() {
        return otpMobile;
    }

    public String getPlaytubeToken() {
        return playtubeToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getResponse() {
        return response;
    }

    public String getStore_auth_token() {
        return store_auth_token;
    }

    public String getStore_user_id() {
        return store_user_id;
    }

    /**
     * Declared after the getters, which makes no difference to Gson: it maps every field by its
     * annotation wherever it sits.
     */
    @SerializedName("store_auth_token")
    @Expose
    private String store_auth_token;

    @SerializedName("store_user_id")
    @Expose
    private String store_user_id;

    public String getTokenType() {
        return tokenType;
    }

    public UserDetails getUserDetails() {
        return userDetails;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Setters assign one field each with no checks, so updating accessToken leaves expiresIn and
     * refreshToken as they were.
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setExpiresIn(String expiresIn) {
        this.expiresIn = expiresIn;
    }

    public void setLastSyncTime(String lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setOtpMobile(String otpMobile) {
        this.otpMobile = otpMobile;
    }

    public void setPlaytubeToken(String playtubeToken) {
        this.playtubeToken = playtubeToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setStore_auth_token(String store_auth_token) {
        this.store_auth_token = store_auth_token;
    }

    public void setStore_user_id(String store_user_id) {
        this.store_user_id = store_user_id;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public void setUserDetails(UserDetails userDetails) {
        this.userDetails = userDetails;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
