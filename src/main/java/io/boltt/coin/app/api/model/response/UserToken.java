/*
 * Holds a token response body as Gson reads it. Each field is filled from the JSON key named in
 * its SerializedName annotation, so a Java field can be renamed without changing the wire format.
 * Keys missing from the JSON leave object fields null. Getters and setters only return and assign
 * references, with no checks.
 */
package io.boltt.coin.app.api.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserToken {

    /**
     * Expose has an effect only when the Gson instance is built to exclude unannotated fields.
     * Every field here carries it, so the same keys are read and written with or without that
     * setting.
     */
    @SerializedName("access_token")
    @Expose
    private String accessToken;
    /**
     * This is a boxed Integer, so an absent or null "expires_in" stays null, and unboxing it into
     * an int throws NullPointerException. A quoted number such as "3600" still parses to 3600.
     */
    @SerializedName("expires_in")
    @Expose
    private Integer expiresIn;
    @SerializedName("refresh_token")
    @Expose
    private String refreshToken;
    @SerializedName("token_type")
    @Expose
    private String tokenType;
    /**
     * Filled by parsing the nested "user_details" object with Gson's rules for UserDetails. A JSON
     * null or an absent key leaves it null.
     */
    @SerializedName("user_details")
    @Expose
    private UserDetails userDetails;
    @SerializedName("user_id")
    @Expose
    private Integer userId;
    /**
     * Unlike userId, this is a primitive int, so an absent key leaves 0. A caller cannot tell a
     * missing type from a type of 0.
     */
    @SerializedName("user_type")
    @Expose
    private int userType;
    @SerializedName("last_sync_time")
    @Expose
    private String last_sync_time;
    @SerializedName("store_user_id")
    @Expose
    private String store_user_id;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("response")
    @Expose
    private String response;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("store_auth_token")
    @Expose
    private String store_auth_token;

    public String getAccessToken() {
        return accessToken;
    }

    public Integer getExpiresIn() {
        return expiresIn;
    }

    public String getLast_sync_time() {
        return last_sync_time;
    }

    public String getMsg() {
        return msg;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getResponse() {
        return response;
    }

    public String getStatus() {
        return status;
    }

    public String getStore_auth_token() {
        return store_auth_token;
    }

    public String getStore_user_id() {
        return store_user_id;
    }

    public String getTokenType() {
        return tokenType;
    }

    public UserDetails getUserDetails() {
        return userDetails;
    }

    public Integer getUserId() {
        return userId;
    }

    public int getUserType() {
        return userType;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setExpiresIn(Integer expiresIn) {
        this.expiresIn = expiresIn;
    }

    public void setLast_sync_time(String last_sync_time) {
        this.last_sync_time = last_sync_time;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
