package obmevel;

import android.app.Activity;

import okhttp3.MediaType;

/**
 * Base for mobile-number verification. Subclasses send the code and start verification, and
 * failures are shown through ui.
 */
public abstract class PhoneAuthHandler{


    static {
        MediaType.parse("application/json; charset=utf-8");
    }

    public LoginCallback ui;

    public MobileLoginInfo callback;

    public MobileLoginInfo getCallback() {
        return this.callback;
    }


    public abstract void onCodeSent(String mVerificationId) ;

    /**
     * Reports a failed verification and shows a matching message.
     */
    public void onVerificationFailed(Exception exception, String extraInfo) {
        // ui must be set. Any exception while reporting is swallowed and its own trace is
        // printed.
        try {
            ui.onFailure(exception.getMessage(), "VERIFICATION_FAILED");
            // reportError always runs first, then exactly one message is shown. Unknown exception
            // types get the generic message.
            if (exception instanceof com.google.firebase.auth.FirebaseAuthInvalidCredentialsException) {
                // Invalid request
                ui.onError("Please enter a valid mobile number", extraInfo, true);
            } else if (exception instanceof com.google.firebase.FirebaseTooManyRequestsException) {
                // SMS quota exceeded
                ui.onError("Your account has been blocked temporarily due to unusual activity." +
                        " Please try again later.", extraInfo, true);
            } else if (exception instanceof com.google.firebase.FirebaseNetworkException) {
                // Network problem
                ui.onError("Please check your network connection and try again.", extraInfo, true);
            } else {
                // Something went wrong. Gotta try again
                ui.onError("Something went wrong! Please try again later.", extraInfo, true);
            }
        } catch (Exception e ) {
            e.printStackTrace();
        }
    }

    public abstract void startVerification(String mobileNumber, Activity a);
}
