/*
 * Wraps a JSON reply with "response", "msg" and "status" strings and a nested "data" object that
 * Gson parses into ForgotEmailData. Each field stays null when its key is absent.
 */
package io.boltt.coin.app.api.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ForgotEmailResponse {

    @SerializedName("response")
    @Expose
    private String response;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * The Java name differs from the JSON key "data". The annotation keeps the two linked, so
     * renaming the field is harmless but editing the key string is not.
     */
    @SerializedName("data")
    @Expose
    private ForgotEmailData forgotEmailData;

    public ForgotEmailData getForgotEmailData() {
        return forgotEmailData;
    }

    public void setForgotEmailData(ForgotEmailData forgotEmailData) {
        this.forgotEmailData = forgotEmailData;
    }

    public String getMsg() {
        return msg;
    }

    public String getResponse() {
        return response;
    }

    public String getStatus() {
        return status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
