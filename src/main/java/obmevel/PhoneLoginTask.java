/*
 * Runs a phone-number login off the UI thread and applies its result on the UI thread.
 * doInBackground chooses one of three login routes from request.loginType, sends a success or
 * failure stats event, and returns the JSON response. onPostExecute treats a response that holds a
 * "data" object as a logged-in user: it stores the parsed user state and subscription status in
 * StationRepository, dismisses the open dialogs, refreshes the launch data and finishes the
 * current activity. Any other result is passed to the optional LoginCallback as an error followed
 * by a failure.
 */
package obmevel;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.galsavik.media.androidsdk.JioSaavn;
import com.galsavik.media.androidsdk.SaavnActivity;

import java.util.HashMap;

import org.json.JSONObject;

public class PhoneLoginTask extends AsyncTask {
    public MobileLoginInfo request;
    public LoginCallback callback;

    /**
     * With this constructor the callback stays null, so a failed login produces only the stats
     * event.
     */
    public PhoneLoginTask(MobileLoginInfo req) {
        request = req;
    }

    public PhoneLoginTask(MobileLoginInfo req, LoginCallback callback) {
        request = req;
        this.callback = callback;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public Object doInBackground(Object[] params) {
        SaavnLogger.debug("onLogin", "PhnNoLoginTask: ");
        // Routes 2 and 3 set loginType; route 1 and any other value leave it empty.
        String loginType = "";
        JSONObject result = null;
        // 2: firebase, 3: jio otp, 1: app accounts
        if (request.loginType == 2) {
            result = StationRepository.firebaseLogin(SaavnActivity.currentActivity, request.idToken, request.enteredMobileNumber);
            loginType = "phone_firebase";
        } else if (request.loginType == 3) {
            Activity activity = SaavnActivity.currentActivity;
            HashMap<String, String> requestParams = new HashMap<>();
            requestParams.put("__call", "user.jioOtpLogin");
            requestParams.put("phone_number", request.enteredMobileNumber);
            requestParams.put("otp", request.otp);
            requestParams.put("correlation_id", request.correlationId);
            // If the call or the parsing throws, result stays null and the attempt counts as a
            // failure.
            try {
                String response = StationRepository.callApi(activity, requestParams, SaavnHttpClient.HttpMethod.POST, true);
                result = new JSONObject(response);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            loginType = "phone_jio";
        } else if (request.loginType == 1) {
            result = StationRepository.loginAppAccounts(SaavnActivity.currentActivity, request.idToken, request.enteredMobileNumber);

        }
        String status = "android:success;";
        // optString returns "" for a missing key, so a response without "data" fails; a "data"
        // that is not an object still passes here, but it fails the object check in onPostExecute,
        // e.g. {"data":"x"}.
        if (result == null || result.optString("data") == null || result.optString("data").equals("")) {
            status = "android:failure;";
            if (loginType.isEmpty()) {
                loginType = "phone";
            }

        } else {
            SdkUtils.logNoOp("android:success;", "validate_otp", loginType.isEmpty() ? "phone" : loginType);
            // A successful login whose loginType is still empty, as with type 1, is reported as
            // "phone".
            if (loginType.isEmpty()) {
                loginType = "phone";
            } 
        }

        // Sent for every route, including unknown loginType values, which leave result null and
        // report a failure.
        StatsTracker.sendBotEvent(status, "validate_otp", loginType, "");
        return result;
    }


    @Override
    public void onPostExecute(Object res) {
        JSONObject result = (JSONObject) res;
        super.onPostExecute(result);
        // Success here requires "data" to be a JSON object; a null result or an error response
        // takes the else branch.
        if (result != null && (result.optJSONObject("data") != null)) {
            ((SaavnActivity) SaavnActivity.currentActivity).activityDelegate.dismiss();
            if (this.callback instanceof DialogFragment) {
                ((DialogFragment) this.callback).dismiss();
            }
            Activity mActivity = SaavnActivity.currentActivity;
            if (result.optJSONObject("data") != null) {
                StationRepository.userState = StationRepository.parseUserState(result.optJSONObject("data"));
                // The subscription string from updateSubscription is used only when the user is
                // logged in and "prostatus" is present; otherwise the value is "FREE".
                StationRepository.lastQuery = SdkUtils.isUserLoggedIn() == true && result.optJSONObject("data").optJSONObject("prostatus") != null ?
                        SubscriptionManager.getInstance().updateSubscription(JioSaavn.getNonUIAppContext(), result.optJSONObject("data").optJSONObject("prostatus")) : "FREE";
                // Written after parsing, so it replaces any parsed "user_logged_in" value.
                StationRepository.userState.put("user_logged_in", Integer.toString(1));
                String username = StationRepository.userState.get("username");
                String firstName = StationRepository.userState.get("firstname");
                if (firstName != null && firstName.equals("")) {
                }

                SdkUtils.fetchLaunchDataAsync(mActivity, true, "PaywallLogInSignUpFragment");
                mActivity.finish();
            } else {
                SdkUtils.showCustomToast(mActivity, "", "Sorry! Unable to login. Please try again.", Toast.LENGTH_SHORT, SdkUtils.failureToastType);
            }
        } else {
            // This event always uses "login" and "phone", whichever route was taken.
            StatsTracker.sendBotEvent("android:failure;", "login", "phone", "");
            if (callback != null) {
                if (result != null) {
                    JSONObject err = result.optJSONObject("error");
                    if (err != null) {
                        // If the error object has no "msg", getString throws before onError runs,
                        // so neither callback method is called.
                        try {
                            callback.onError(err.getString("msg"), "ERROR_SOMETHING_WENT_WRONG", true);
                            callback.onFailure(err.toString(), "VERIFICATION_FAILED");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        JSONObject data = result.optJSONObject("data");
                        // When "data" holds a non-empty username, the generic message is used;
                        // otherwise the unable-to-login message is shown; in both cases onFailure
                        // receives the whole response.
                        if (data != null && !data.optString("username").contentEquals("")) {
                            callback.onError("Something went wrong!", "ERROR_SOMETHING_WENT_WRONG", true);
                        } else {
                            callback.onError("Sorry! Unable to login. Please try again.", "ERROR_SOMETHING_WENT_WRONG", true);
                        }
                        callback.onFailure(result.toString(), "VERIFICATION_FAILED");
                    }
                } else {
                    callback.onError("Something went wrong!", "ERROR_SOMETHING_WENT_WRONG", true);
                    callback.onFailure("response is null", "VERIFICATION_FAILED");
                }
            }
        }
    }

}
