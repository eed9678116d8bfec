/*
 * Runs phone-number sign-in through Firebase. initialize() creates the single shared instance with
 * a FirebaseAuth handle and a MobileLoginInfo callback record, startVerification() asks
 * PhoneAuthProvider to send a code, and onCodeSent(otp) turns the typed code plus the stored
 * session id into a credential and signs in. Verification results come back on anonymous
 * callbacks. A sent code stores its verification id in callback.session and tells ui. An
 * auto-completed verification either broadcasts the SMS code inside the app's own package or signs
 * in at once, and a failure goes to the inherited failure handling and to ui. initialize() has to
 * run first, because the other methods rely on the auth and callback it sets.
 */
package obmevel;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import java.util.concurrent.TimeUnit;

public class FirebaseOtpManager extends PhoneAuthHandler {
  /**
   * Set only by initialize() and only while null, so repeated calls keep the first instance.
   */
  public static FirebaseOtpManager instance;

  public static void initialize() {
    if (instance == null) {
      instance = new FirebaseOtpManager();
      try {
        instance.auth = FirebaseAuth.getInstance();
        Log.d("FirebaseManager", "Inistilized FirebaseManager:");
        // The catch also creates a callback, so the other methods still find one; when getInstance
        // throws, auth stays null and the sign-in steps are skipped.
        instance.callback = new MobileLoginInfo((byte) 2);

      } catch (Exception e) {
        instance.callback = new MobileLoginInfo((byte) 2);
        e.printStackTrace();
      }
    }
  }

  public FirebaseAuth auth;

  @Override public void startVerification(final String enteredNumber, final Activity activity) {
    Log.d("FirebaseManager", "verifyPhoneNumber:" + "phoneNumber:" + enteredNumber);
    {
      this.callback.enteredMobileNumber = enteredNumber;
      // The code is requested with a 60-second auto-retrieval timeout, bound to the given
      // activity.
      PhoneAuthProvider.getInstance().verifyPhoneNumber(enteredNumber, 60, TimeUnit.SECONDS, activity,
          new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

            @Override public void onCodeSent(String verificationId,
                                             PhoneAuthProvider.ForceResendingToken token) {
              super.onCodeSent(verificationId, token);
              // This verification id is the session that onCodeSent(otp) later pairs with the code
              // the user types.
              callback.session = verificationId;
              if (ui != null) {
                ui.onOtpSent();
              }

              Log.d("FirebaseManager", "onCodeSent:" + "verificationId_sessionInfo:"
                  + verificationId);
              StatsTracker.sendBotEvent("android:success;", "firebase_mgr", "otp_sent", "");
            }

            @Override public void onVerificationCompleted(PhoneAuthCredential credential) {
              try {

                // When getSmsCode() has text, it is broadcast under the extra "opt". Otherwise the
                // credential is used to sign in directly.
                if (AppUtils.hasText(credential.getSmsCode())) {
                  String otpAction = LoginOtpFragment.otpAction;
                  Intent i = new Intent("com.galsavik.media.jiobeats.notif.otpphlogin");
                  i.putExtra("opt", credential.getSmsCode());
                  i.setPackage(activity.getPackageName());
                  activity.sendBroadcast(i);
                  StatsTracker.sendBotEvent("android:success;", "firebase_mgr", "auto_verifiy", "");
                } else {
                  // With no auth handle the sign-in is skipped; the event below is sent either
                  // way.
                  if (auth != null) {
                    auth.signInWithCredential(
                        credential)
                        .addOnCompleteListener(
                            new PhoneLoginCompleteListener(FirebaseOtpManager.this));
                  }
                  StatsTracker.sendBotEvent(
                      "android:success;",
                      "firebase_mgr",
                      "auto_verifiy_without_otp",
                      "");
                }

                Log.d("FirebaseManager", "firebaseInfo:" + callback.toString());
              } catch (Exception e) {
                e.printStackTrace();
              }
            }

            @Override public void onVerificationFailed(FirebaseException exception) {
              try {
                Log.d("FirebaseManager",
                    "onVerificationFailed:" + "FirebaseException:" + exception.getMessage()
                        + " exception type:"
                        + exception.getClass().getName());
                if (ui != null) {
                  // Both the inherited handler and the ui report run only while ui is set, and ui
                  // is read again before the message is passed on.
                  FirebaseOtpManager.this.onVerificationFailed(exception, "VERIFICATION_FAILED");
                  if (ui != null) {
                    ui.onFailure(exception.getMessage(), "ERROR_EXCEPTION");
                  }
                }
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
          });
    }
  }

  @Override public void onCodeSent(String otp) {
    try {
      Log.d("FirebaseManager", "Verifying otp........");
      // The credential comes from the verification id stored in onCodeSent and the typed code; any
      // exception here is reported to ui through both onError and onFailure.
      PhoneAuthCredential credential = PhoneAuthProvider.getCredential(callback.session, otp);
      if (auth != null && credential != null) {
        auth.signInWithCredential(credential)
            .addOnCompleteListener(new PhoneLoginCompleteListener(this));
      }
    } catch (Exception e) {
      e.printStackTrace();
      if (ui != null) {
        ui.onError(e.getMessage(), "ERROR_EXCEPTION", false);
        ui.onFailure(e.getMessage(), "ERROR_EXCEPTION");
      }
    }
  }
}
