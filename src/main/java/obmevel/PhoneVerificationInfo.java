/*
 * Holds the values gathered during phone-number verification as plain public fields, all filled by
 * the constructor. The phone number is passed through a decrypt helper each time
 * getFormattedPhoneNumber is called, while the masked number is returned as given. Only otp and
 * deviceId have setters.
 */
package obmevel;

public class PhoneVerificationInfo {
    public String otp;
    public String requestId;
    public String countryCode;
    public String deviceId;
    public String sessionToken;
    public String userName;
    public String carrier;
    public String locale;
    public String phoneNumber;
    public String maskedPhoneNumber;

    /**
     * All ten parameters are strings, so arguments passed in the wrong order still compile. Each
     * one is stored in the field of the same name.
     */
    public PhoneVerificationInfo(String otp, String requestId, String countryCode, String deviceId, String sessionToken, String userName, String carrier, String locale, String phoneNumber, String maskedPhoneNumber) {
        this.otp = otp;
        this.requestId = requestId;
        this.countryCode = countryCode;
        this.deviceId = deviceId;
        this.sessionToken = sessionToken;
        this.carrier = carrier;
        this.userName = userName;
        this.locale = locale;
        this.phoneNumber = phoneNumber;
        this.maskedPhoneNumber = maskedPhoneNumber;
        SaavnLogger.info("TAG", maskedPhoneNumber);
        SaavnLogger.info("TAG", phoneNumber);
    }
    /**
     * A null number returns "" instead of reaching the decrypt helper. Otherwise the stored value
     * is decrypted on every call and nothing is cached.
     */
    public String getFormattedPhoneNumber() {
        if(phoneNumber==null) {
            return "";
        }
        return JioTuneUtils.decryptString(this.phoneNumber);
    }

    public String getMaskedPhoneNumber() {
        SaavnLogger.info("TAG", this.maskedPhoneNumber+"in getmaskedPhoneNumber");
        return this.maskedPhoneNumber;
    }

    public String getOtp() { return otp; }
    public void setOtp(String otp) { this.otp = otp; }
    public String getRequestId() { return requestId; }
    public String getCountryCode() { return countryCode; }
    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public String getSessionToken() { return sessionToken; }
    public String getUserName() { return userName; }
    public String getCarrier() { return carrier; }
    public String getLocale() { return locale; }
    /**
     * Returns the stored value without decrypting it; getFormattedPhoneNumber gives the decrypted
     * form.
     */
    public String getPhoneNumber() { return phoneNumber; }
}
