/*
 * Mutable holder for one mobile-number login: the entered number, tokens, session, OTP details and
 * a login type fixed at construction. All fields are public and set directly by callers.
 */
package obmevel;

public class MobileLoginInfo {

    public int requestCode;
    public String enteredMobileNumber;
    public String idToken;
    public String session;
    public String firebaseResMobileNumber;
    public String identifier;
    public String correlationId;
    public int remainingOtpAttempts;
    public String otpDuration;
    public String otp;
    /**
     * The -1 default is always replaced by the constructor's argument.
     */
    public byte loginType = -1;

    public MobileLoginInfo(byte loginType) {
        this.loginType = loginType;
    }

    @Override
    public String toString() {
        // Lists every field except loginType, including otp and idToken.
        return "MobileLoginInfo{" +
                "requestCode=" + requestCode +
                ", enteredMobileNumber='" + enteredMobileNumber + '\'' +
                ", idToken='" + idToken + '\'' +
                ", session='" + session + '\'' +
                ", firebaseResMobileNumber='" + firebaseResMobileNumber + '\'' +
                ", identifier='" + identifier + '\'' +
                ", correlationId='" + correlationId + '\'' +
                ", remainingOtpAttempts=" + remainingOtpAttempts +
                ", otpDuration='" + otpDuration + '\'' +
                ", otp='" + otp + '\'' +
                '}';
    }
}
