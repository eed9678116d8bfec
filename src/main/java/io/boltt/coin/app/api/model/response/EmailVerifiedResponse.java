/*
 * Models a JSON reply carrying the status strings "response", "msg" and "status", token strings
 * with an "expires_in" number, and a profile object under "user_details". Gson fills each field
 * reflectively and parses the nested profile into an EmailVerifiedDetails instance.
 */
package io.boltt.coin.app.api.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EmailVerifiedResponse {

    @SerializedName("response")
    @Expose
    private String response;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("access_token")
    @Expose
    private String accessToken;
    @SerializedName("token_type")
    @Expose
    private String tokenType;
    @SerializedName("refresh_token")
    @Expose
    private String refreshToken;
    /**
     * An Integer, so a missing "expires_in" yields null rather than 0. A caller that unboxes it to
     * compute an expiry must check for null first.
     */
    @SerializedName("expires_in")
    @Expose
    private Integer expiresIn;
    @SerializedName("user_id")
    @Expose
    private String userId;
    /**
     * Null when "user_details" is absent or null, so callers must check getUserDetails() before
     * reading the profile from it.
     */
    @SerializedName("user_details")
    @Expose
    private EmailVerifiedDetails userDetails;

    public String getAccessToken() {
        return accessToken;
    }

    public Integer getExpiresIn() {
        return expiresIn;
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

    public String getTokenType() {
        return tokenType;
    }

    public EmailVerifiedDetails getUserDetails() {
        return userDetails;
    }

    public String getUserId() {
        return userId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setExpiresIn(Integer expiresIn) {
        this.expiresIn = expiresIn;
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

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public void setUserDetails(EmailVerifiedDetails userDetails) {
        this.userDetails = userDetails;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
