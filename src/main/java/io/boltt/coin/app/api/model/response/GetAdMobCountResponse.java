package io.boltt.coin.app.api.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * All four values are held as strings, so count, time and lastTime must be parsed by the caller.
 * Each is null when its key is absent.
 */
public class GetAdMobCountResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("count")
    @Expose
    private String count;
    @SerializedName("time")
    @Expose
    private String time;
    /**
     * lastTime uses a camel-case key, unlike most keys in these models, so the annotation must
     * keep it exactly.
     */
    @SerializedName("lastTime")
    @Expose
    private String lastTime;

    /**
     * 
     * @return
     *     The status
     */
    public String getStatus() {
        return status;
    }

    /**
     * 
     * @param status
     *     The status
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * 
     * @return
     *     The count
     */
    public String getCount() {
        return count;
    }

    /**
     * 
     * @param count
     *     The count
     */
    public void setCount(String count) {
        this.count = count;
    }

    /**
     * 
     * @return
     *     The time
     */
    public String getTime() {
        return time;
    }

    /**
     * 
     * @param time
     *     The time
     */
    public void setTime(String time) {
        this.time = time;
    }

    /**
     * 
     * @return
     *     The lastTime
     */
    public String getLastTime() {
        return lastTime;
    }

    /**
     * 
     * @param lastTime
     *     The lastTime
     */
    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

}
