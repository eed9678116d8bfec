package obmevel;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.galsavik.media.androidsdk.SaavnActivity;

/**
 * On success, the token reaches the callback asynchronously through onVerified. On failure,
 * onSignInFailed is called.
 */
public class PhoneLoginCompleteListener implements OnCompleteListener<AuthResult> {

        public final FirebaseOtpManager firebaseManager;

        public PhoneLoginCompleteListener(FirebaseOtpManager firebaseManager) {
            this.firebaseManager = firebaseManager;
        }


        @Override
        public void onComplete(@NonNull Task<AuthResult> task) {
            try {
                if (task.r()) {
                    // Sign in succeeded; request the ID token of the signed-in user
                    task.n().X().b(true).h(new OnSuccessListener() {
                        @Override
                        public void onSuccess(Object result) {
                            com.google.firebase.auth.n uinfo = (com.google.firebase.auth.n) result;
                            try {
                                        // A non-SaavnActivity or null current activity throws
                                        // here. The catch then reports ERROR_IN_GETTING_TOKEN
                                        // through both onError and onFailure.
                                        SaavnActivity top = ((SaavnActivity)SaavnActivity.currentActivity);
                                        // Runs before the token is stored in verificationInfo.
                                        top.loginHelper.onLoginSuccess();

                                        String authToken = uinfo.c();
                                        firebaseManager.verificationInfo.setOtp(authToken);
                                        // With no callback, the token is stored but nothing is
                                        // notified.
                                        if(firebaseManager.callback != null) {
                                            firebaseManager.callback.onVerified(firebaseManager.verificationInfo);
                                        }

                            } catch (Exception e1) {
                                e1.printStackTrace();
                                if (firebaseManager.callback != null) {
                                    firebaseManager.callback.onError(null,"ERROR_IN_GETTING_TOKEN",false);
                                    firebaseManager.callback.onFailure(null,"ERROR_IN_GETTING_TOKEN");
                                }
                            }
                        }
                    });
                    // Runs right after the listener is registered, not inside it.
                    firebaseManager.verificationInfo.setUserName(task.n().X().d0());
                } else {
                    // Sign in failed, notify the callback
                    Log.d("FirebaseManager", "loginWithPhone:failed");
                    if(firebaseManager.callback != null) {
                        firebaseManager.callback.onSignInFailed("SIGNIN_FAILED");
                    }
                }
            } catch (Exception e) {

                e.printStackTrace();
                Log.d("FirebaseManager", "loginWithPhone:failed : "+e.getMessage());

            }
        }
    }
