/*
 * Sends a one-time password for phone login and, once a code is entered, starts the login request.
 * startVerification records the number on the shared callback state, cancels a send still running
 * and launches SendOtpTask; onCodeSent stores the code and runs PhoneLoginTask. SendOtpTask calls
 * the send API only for login type 3 and records a success or failure stats event. On the main
 * thread it then copies correlation id, OTP duration and remaining attempts into the state and
 * tells the UI callback whether the code was sent. otpAction becomes "resend_otp" when the UI is
 * already the OTP screen, and "send_otp" again after a code is entered.
 */
package obmevel;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.galsavik.media.androidsdk.SaavnActivity;

import java.util.HashMap;

import org.json.JSONObject;

public class PhoneOtpLoginManager extends PhoneAuthHandler {
    public SendOtpTask sendOtpTask;
    /**
     * Sent as the action in stats events; startVerification and onCodeSent switch it.
     */
    public String otpAction = "send_otp";
    public static PhoneOtpLoginManager instance;

    public PhoneOtpLoginManager() {
    }

    @Override
    public MobileLoginInfo getCallback() {
        return this.callback;
    }

    @Override
    public void startVerification(String mobilenumber, Activity activity) {
        this.callback.enteredMobileNumber = mobilenumber;
        this.callback.identifier = mobilenumber;
        SaavnLogger.info("JioPhoneLoginManager", "in JioPhoneLoginManager/verifyPN" + mobilenumber);
        // Only a task in the RUNNING state is cancelled, with interruption; the new task replaces
        // the reference either way.
        if (this.sendOtpTask != null && this.sendOtpTask.getStatus() == AsyncTask.Status.RUNNING) {
            this.sendOtpTask.cancel(true);
            this.sendOtpTask = null;
        }

        // When the UI is already the OTP screen, this send counts as a resend in the stats.
        if (this.ui instanceof LoginOtpFragment) {
            this.otpAction = "resend_otp";
        }

        this.sendOtpTask = new PhoneOtpLoginManager.SendOtpTask(this.callback, this.ui);
        // The thread-pool executor lets this task run alongside other AsyncTasks instead of
        // queuing behind them on the default serial executor.
        this.sendOtpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);

    }

    @Override
    public void onCodeSent(String verificationCode) {
        this.callback.otp = verificationCode;
        SdkUtils.hideKeyboard(SaavnActivity.currentActivity);
        // Reset so the next send counts as a first send again.
        this.otpAction = "send_otp";
        PhoneLoginTask phoneLoginTask = new PhoneLoginTask(this.callback, this.ui);
        phoneLoginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);

    }

    public class SendOtpTask extends AsyncTask<String, Void, JSONObject> {
        public MobileLoginInfo state;
        public LoginCallback callback;

        public SendOtpTask(MobileLoginInfo state, LoginCallback callback) {
            this.state = state;
            this.callback = callback;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public JSONObject doInBackground(String... params) {
            String response = null;
            JSONObject jsonObject = null;
            SaavnLogger.info("JioPhoneLoginManager", "mobile number:" + this.state.enteredMobileNumber);
            // Only login type 3 calls the API; for other types jsonObject stays null, a failure
            // event is recorded, and onPostExecute reaches its exception branch.
            if (this.state.loginType == 3) {
                Activity activity = SaavnActivity.currentActivity;
                HashMap requestParams = new HashMap();
                requestParams.put("__call", "jio.sendOtp");
                requestParams.put("phone_number", this.state.enteredMobileNumber);

                try {
                    response = StationRepository.callApi(activity, requestParams, SaavnHttpClient.HttpMethod.POST, true);
                    jsonObject = new JSONObject(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The failure detail carries the reply's msg, or is empty when there is no reply.
            String failureDetail = "err_msg:" + (jsonObject != null ? jsonObject.optString("msg") : "");
            String loginSource = this.state.loginType == 3 ? "phone_jio" : "phone_firebase";
            // Success means a non-empty data field; the event source is phone_jio for type 3 and
            // phone_firebase otherwise.
            if (jsonObject != null && jsonObject.optString("data") != null && !jsonObject.optString("data").equals("")) {
                StatsTracker.sendBotEvent("android:success;", PhoneOtpLoginManager.this.otpAction, loginSource, "mob:" + this.state.enteredMobileNumber);
            } else {
                StatsTracker.sendBotEvent("android:failure;", PhoneOtpLoginManager.this.otpAction, loginSource, failureDetail);
            }

            return jsonObject;
        }

        @Override
        public void onPostExecute(JSONObject response) {
            // Error replies are handed to ErrorResponseTask through a handler on the main looper.
            Handler mainLoopHnadler = new Handler(Looper.getMainLooper());

            try {
                if (AppUtils.hasText(response.toString())) {
                    SaavnLogger.info("JioPhoneLoginManager", "Response:" + response.toString());
                    // A reply whose status is "error" goes to ErrorResponseTask, and the data
                    // fields are not read.
                    if (response.has("status") && response.get("status") != null && response.get("status").equals("error")) {
                        try {
                            mainLoopHnadler.post(new ErrorResponseTask(PhoneOtpLoginManager.this, response));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (response.has("data")) {
                        JSONObject data = response.getJSONObject("data");
                        if (data.has("correlation_id")) {
                            PhoneOtpLoginManager.this.callback.correlationId = data.get("correlation_id").toString();
                        } else {
                            PhoneOtpLoginManager.this.callback.correlationId = null;
                        }

                        if (data.has("otpDuration")) {
                            PhoneOtpLoginManager.this.callback.otpDuration = data.get("otpDuration").toString();
                        }

                        if (data.has("remainingOtpAttempts")) {
                            // parseInt throws on a non-numeric value, which leads to the exception
                            // branch.
                            PhoneOtpLoginManager.this.callback.remainingOtpAttempts = Integer.parseInt(data.get("remainingOtpAttempts").toString());
                        }

                        // A correlation id is required to count as sent. It is cleared when this
                        // response has none, so a value from an earlier send does not satisfy this check.
                        if (this.callback != null && PhoneOtpLoginManager.this.callback.correlationId != null) {
                            this.callback.onOtpSent();
                        } else if (this.callback != null && PhoneOtpLoginManager.this.callback.correlationId == null) {
                            this.callback.onError("Something went wrong!", "ERROR_SOMETHING_WENT_WRONG", true);
                            this.callback.onFailure(response.toString(), "VERIFICATION_FAILED");
                        }
                    }
                } else if (this.callback != null) {
                    this.callback.onError("Empty response", "ERROR_EMPTY_RESPONSE", true);
                    this.callback.onFailure("Empty response", "VERIFICATION_FAILED");
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (this.callback != null) {
                    // On any exception the manager's onVerificationFailed runs before the UI
                    // callback's onFailure.
                    PhoneOtpLoginManager.this.onVerificationFailed(e, "ERROR_EXCEPTION");
                    this.callback.onFailure(e.getMessage(), "ERROR_EXCEPTION");
                }
            } finally {
                // Cleared in finally after every outcome, so a task reports to its UI at most
                // once.
                this.callback = null;
            }

        }
    }
}
