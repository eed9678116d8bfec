package io.boltt.coin.app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Payload under the data key of OTPResponse, holding the mobile number, the otp_mobile value and
 * the user id as the server sends them.
 */
public class OTPResponseData {


    @SerializedName("mobile_no")
    @Expose
    private String mobile_no;
    @SerializedName("otp_mobile")
    @Expose
    private String otp_mobile;
    /**
     * Kept as a String. Gson reads a JSON number here as its text, so 42 becomes "42".
     */
    @SerializedName("user_id")
    @Expose
    private String user_id;

    public String getMobile_no() {
        return mobile_no;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public String getOtp_mobile() {
        return otp_mobile;
    }

    public void setOtp_mobile(String otp_mobile) {
        this.otp_mobile = otp_mobile;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
