/*
 * Carries only the reply's msg text, null when the reply lacks it.
 */
package io.boltt.coin.app.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of updateEmail.
 */
public class UpdateEmailSuccessfullyResponse {

    @SerializedName("msg")
    @Expose
    private String msg;

    public String getMsg() {
        return msg;
    }
}
