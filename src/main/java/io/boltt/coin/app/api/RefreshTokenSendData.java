/*
 * A write-only body: callers set the four fields and Gson serialises them under the snake_case
 * keys. A field left unset stays null, and with Gson's default settings null fields are left out
 * of the JSON.
 */
package io.boltt.coin.app.api;

import com.google.gson.annotations.SerializedName;

/**
 * Body of oauth/refresh-token.
 */
public class RefreshTokenSendData {

    @SerializedName("client_id")
    private String client_id;
    @SerializedName("client_secret")
    private String client_secret;
    @SerializedName("grant_type")
    private String grant_type;
    @SerializedName("refresh_token")
    private String refresh_token;

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public void setClient_secret(String client_secret) {
        this.client_secret = client_secret;
    }

    public void setGrant_type(String grant_type) {
        this.grant_type = grant_type;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }
}
