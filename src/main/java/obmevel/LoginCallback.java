package obmevel;

/**
 * What a login screen hears from the phone/OTP sign-in flow.
 */
public interface LoginCallback {
    /** An OTP was sent (or sent again). */
    void onOtpSent();

    /** Shows an error to the user. */
    void onError(String message, String detail, boolean reportingNeeded);

    /** Logs a failed step. */
    void onFailure(String message, String type);

    void onSignInFailed(String message);

    /** The number is verified; the login goes on with this info. */
    void onVerified(MobileLoginInfo loginInfo);
}
