/*
 * Handles the result of a Firebase Auth phone sign-in and reports it to the FirebaseOtpManager's
 * ui listener. On success it records the user's phone number in the manager's callback and
 * requests a refreshed ID token. When the token arrives, it dismisses the current activity's
 * delegate, stores the token in the same callback and passes that callback to onVerified. A
 * sign-in failure goes to onSignInFailed; if the token step throws, onError and then onFailure are
 * called.
 */
package obmevel;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.galsavik.media.androidsdk.SaavnActivity;

public class PhoneLoginCompleteListener implements OnCompleteListener<AuthResult> {

        public final FirebaseOtpManager firebaseManager;

        public PhoneLoginCompleteListener(FirebaseOtpManager firebaseManager) {
            this.firebaseManager = firebaseManager;
        }


        @Override
        public void onComplete(@NonNull Task<AuthResult> task) {
            try {
                if (task.isSuccessful()) {
                    // Sign in succeeded; request the ID token of the signed-in user
                    task.getResult().getUser().getIdToken(true).addOnSuccessListener(new OnSuccessListener() {
                        @Override
                        public void onSuccess(Object result) {
                            com.google.firebase.auth.GetTokenResult uinfo = (com.google.firebase.auth.GetTokenResult) result;
                            try {
                                        // A failed cast or a null current activity lands in the
                                        // catch below.
                                        SaavnActivity top = ((SaavnActivity)SaavnActivity.currentActivity);
                                        // Runs before the token is stored in the login info.
                                        top.activityDelegate.dismiss();

                                        String authToken = uinfo.getToken();
                                        firebaseManager.callback.idToken = authToken;
                                        if(firebaseManager.ui != null) {
                                            firebaseManager.ui.onVerified(firebaseManager.callback);
                                        }

                            } catch (Exception e1) {
                                e1.printStackTrace();
                                if (firebaseManager.ui != null) {
                                    firebaseManager.ui.onError(null,"ERROR_IN_GETTING_TOKEN",false);
                                    firebaseManager.ui.onFailure(null,"ERROR_IN_GETTING_TOKEN");
                                }
                            }
                        }
                    });
                    firebaseManager.callback.firebaseResMobileNumber = task.getResult().getUser().getPhoneNumber();
                } else {
                    // Sign in failed, notify the callback
                    Log.d("FirebaseManager", "loginWithPhone:failed");
                    if(firebaseManager.ui != null) {
                        firebaseManager.ui.onSignInFailed("SIGNIN_FAILED");
                    }
                }
            } catch (Exception e) {

                // Exceptions here, such as a null user, are only logged, and the ui listener is
                // not told.
                e.printStackTrace();
                Log.d("FirebaseManager", "loginWithPhone:failed : "+e.getMessage());

            }
        }
    }
