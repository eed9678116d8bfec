// Stand-in for a Facebook access token: issued by the login stand-in for the account a test set.
package com.facebook;

import org.json.JSONObject;

public final class AccessToken {

    private final String token;
    final JSONObject account;

    /** A token of the given account (its /me fields). */
    public AccessToken(String token, JSONObject account) {
        this.token = token;
        this.account = account;
    }

    @Override
    public String toString() {
        return "{AccessToken token:" + token + "}";
    }
}
