/*
 * Gson model that pairs a user id with that user's selected device. @SerializedName maps the JSON
 * keys "selected_device" and "user_id". @Expose includes both fields when Gson is built to use
 * only exposed fields.
 */
package io.boltt.coin.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DevicePriorityModel {

    @SerializedName("selected_device")
    @Expose
    private String selectedDevice;
    @SerializedName("user_id")
    @Expose
    private Integer userId;

    public String getSelectedDevice() {
        return selectedDevice;
    }

    public void setSelectedDevice(String selectedDevice) {
        this.selectedDevice = selectedDevice;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

}
