/*
 * Carries a batch of profile history entries to be written as JSON. The field userId is written
 * under the key user_id, and data holds the ProfileHistoryData list.
 */
package io.boltt.coin.app.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SendProfileHistory {

    @SerializedName("section")
    @Expose
    private String section;
    @SerializedName("table")
    @Expose
    private String table;
    @SerializedName("user_id")
    @Expose
    private String userId;
    /**
     * Starts null. A default Gson leaves null fields out, so the data key is absent until setData
     * is called.
     */
    @SerializedName("data")
    @Expose
    private List<ProfileHistoryData> data = null;

    public List<ProfileHistoryData> getData() {
        return data;
    }

    public String getSection() {
        return section;
    }

    public String getTable() {
        return table;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show in this object.
     */
    public void setData(List<ProfileHistoryData> data) {
        this.data = data;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public void setTable(String table) {
        this.table = table;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
