package io.boltt.coin.app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model with the same internal_section, mobile_no and user_id keys as OTPSend, plus an otp
 * key, all held as strings.
 */
public class OTPVerifySend {


    @SerializedName("internal_section")
    @Expose
    private String internal_section;
    @SerializedName("mobile_no")
    @Expose
    private String mobile_no;
    /**
     * otp is a String, so a code such as 0123 keeps its leading zero, which a numeric type would
     * drop.
     */
    @SerializedName("otp")
    @Expose
    private String otp;
    @SerializedName("user_id")
    @Expose
    private String user_id;

    public String getInternal_section() {
        return internal_section;
    }

    public void setInternal_section(String internal_section) {
        this.internal_section = internal_section;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

}
