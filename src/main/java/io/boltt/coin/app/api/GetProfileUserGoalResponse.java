package io.boltt.coin.app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Envelope that Gson fills from the getUserProfileGoals reply: three status strings plus the list
 * of goal records under data.
 */
public class GetProfileUserGoalResponse {
    @SerializedName("msg")
    @Expose
    private String msg;

    @SerializedName("response")
    @Expose
    private String response;

    @SerializedName("status")
    @Expose
    private String status;

    /**
     * Stays null when the reply has no data key or has a JSON null there. An empty array gives an
     * empty list, so callers need to check both cases.
     */
    @SerializedName("data")
    @Expose
    private List<GetProfileUserGoal> data = null;

    public List<GetProfileUserGoal> getData() {
        return data;
    }

    public void setData(List<GetProfileUserGoal> data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
