/*
 * Gson fills both tokens from their reply keys, and either is null when the reply lacks it.
 */
package io.boltt.coin.app.api;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of oauth/refresh-token.
 */
public class RefreshTokenResponse {

    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("refresh_token")
    private String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
