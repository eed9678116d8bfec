package io.boltt.coin.app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the replies to getOTPDetails and resendOTP in ApiCall: msg, response and status
 * strings plus a nested data object.
 */
public class OTPResponse {


    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("data")
    @Expose
    private OTPResponseData otpResponseData;
    @SerializedName("response")
    @Expose
    private String response;
    @SerializedName("status")
    @Expose
    private String status;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public OTPResponseData getOtpResponseData() {
        return otpResponseData;
    }

    public void setOtpResponseData(OTPResponseData otpResponseData) {
        this.otpResponseData = otpResponseData;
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
