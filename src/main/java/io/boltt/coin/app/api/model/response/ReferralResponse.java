/*
 * Gson maps the reply into a status code and a list of referral rows.
 */
package io.boltt.coin.app.api.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of getReferralList: a response code (200 on success) and the referral earnings.
 */
public class ReferralResponse {

    /**
     * An int, so it is 0 when the key is missing because Gson leaves the default.
     */
    @SerializedName("response")
    @Expose
    private int response;

    /**
     * Null, not empty, when the reply has no data key.
     */
    @SerializedName("data")
    @Expose
    private List<Data> data = null;

    public int getResponse() {
        return response;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * One referral, with its name, date and amount kept as the text sent and not parsed.
     */
    public static class Data {

        @SerializedName("name")
        @Expose
        private String name;

        @SerializedName("date")
        @Expose
        private String date;

        @SerializedName("amount")
        @Expose
        private String amount;

        public String getName() {
            return name;
        }

        public String getDate() {
            return date;
        }

        public String getAmount() {
            return amount;
        }
    }
}
