/*
 * Gson reads status and msg from the reply. Both are strings and null when missing, so a status
 * check compares text.
 */
package io.boltt.coin.app.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of userLogin, checkUserEmail and setPassword.
 */
public class UpdateEmailResponse {

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("msg")
    @Expose
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
