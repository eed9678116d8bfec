package io.boltt.coin.app.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of userRegistration: "response" "200" when the account was made, else "msg" says why.
 */
public class Example {

    @SerializedName("msg")
    @Expose
    private String msg;

    @SerializedName("response")
    @Expose
    private String response;

    public String getMsg() {
        return msg;
    }

    public String getResponse() {
        return response;
    }
}
