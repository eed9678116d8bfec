/*
 * Gson model pairing a user id with a time zone id; the field timeZone maps to the JSON key
 * timezone_id, so setTimeZone fills that key.
 */
package io.boltt.coin.app.api.model;

import com.google.gson.annotations.SerializedName;

public class TimeZoneModel {

    @SerializedName("timezone_id")
    String timeZone;

    @SerializedName("user_id")
    String userId;

    public String getTimeZone() {
        return timeZone;
    }

    public String getUserId() {
        return userId;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
