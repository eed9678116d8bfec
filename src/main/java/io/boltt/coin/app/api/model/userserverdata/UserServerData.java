/*
 * Gson fills the three fields by key, and each stays null when its key is missing.
 */
package io.boltt.coin.app.api.model.userserverdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of saveUser: status, response code and the saved profile.
 */
public class UserServerData {

    @SerializedName("status")
    @Expose
    private String status;

    /**
     * Kept as text, so checking the code means comparing strings.
     */
    @SerializedName("response")
    @Expose
    private String response;

    @SerializedName("data")
    @Expose
    private Data data;

    public String getStatus() {
        return status;
    }

    public String getResponse() {
        return response;
    }

    public Data getData() {
        return data;
    }
}
