/*
 * Holds the reply's data value as text, null when the key is absent.
 */
package io.boltt.coin.app.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of setUserTimezone.
 */
public class TimeZoneResModel {

    @SerializedName("data")
    String data;

    public String getData() {
        return data;
    }
}
