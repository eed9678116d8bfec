/*
 * Gson fills the status, response and data fields from the reply's keys, and there are no setters.
 * data stays null when the reply carries no data key, so callers must check it before iterating.
 */
package io.boltt.coin.app.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of getProfileHistory: the user's profile history rows.
 */
public class GetProfileHistoryResponse {

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("response")
    @Expose
    private String response;

    @SerializedName("data")
    @Expose
    private List<ProfileHistoryData> data = null;

    public String getStatus() {
        return status;
    }

    public String getResponse() {
        return response;
    }

    public List<ProfileHistoryData> getData() {
        return data;
    }
}
