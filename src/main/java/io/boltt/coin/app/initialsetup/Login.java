/*
 * Signs the user in by email and password, Facebook or Google, copies the server's reply into
 * shared preferences and local databases, and then opens the home tabs or a referral screen. Email
 * sign-in takes two calls: the Sign In handler asks getpreuserlogin whether the login may go
 * ahead, and _login then fetches the token and profile. A "208" reply from the pre-login check or
 * from a social login asks the user to confirm a new device and retries. Social logins go through
 * the six-argument fbLogin into setSocialLogin. When the reply carries a wallet,
 * RetrieveBase64String does the rest in the background: it stores the profile and picture,
 * computes BMR, schedules two daily reminders, syncs goals and navigates.
 */
package io.boltt.coin.app.initialsetup;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.boltt.coin.app.common.CommonMethods;
import io.boltt.coin.app.R;
import io.boltt.coin.app.activity.MainTabActivity;
import io.boltt.coin.app.api.ApiCall;
import io.boltt.coin.app.api.GetProfileUserGoalResponse;
import io.boltt.coin.app.api.RestApi;
import io.boltt.coin.app.api.RestApiAouth;
import io.boltt.coin.app.api.model.User;
import io.boltt.coin.app.api.model.response.UserToken;
import io.boltt.coin.app.bolttGear.database.ProfileDBHandler;
import io.boltt.coin.app.constant.Constants;
import io.boltt.coin.app.constant.Utility;
import io.boltt.coin.app.custom.SmallGifProgressBar;
import io.boltt.coin.app.database.BolttDBHelper;
import io.boltt.coin.app.database.BolttDatabseHandler;
import io.boltt.coin.app.notification_reciver.AlarmReceiverNotification;
import io.boltt.coin.app.pref.Preference;
import io.boltt.coin.app.profile.GetProfileHistoryResponse;
import io.boltt.coin.app.profile.ProfileHistoryData;
import io.boltt.coin.app.splash.ForgotPassword;
import io.boltt.coin.app.splash.ReferralActivity;
import io.boltt.coin.app.splash.fb_model.FbModelEndPoint;
import io.boltt.coin.app.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements OnCancelListener so the activity can be passed as the cancel listener to each
 * SmallGifProgressBar.show call. onCancel is empty, so cancelling a spinner leaves any request
 * that is under way running.
 */
public class Login extends AppCompatActivity implements DialogInterface.OnCancelListener {

    /*********************************
     * Facebook Login Temp Var
     **********************************/
    String fbEmail = "", name = "", f_name = "", l_name = "", access_token = "";
    /**
     * Obtained in onCreate. _login calls create() on it only while the statuskey preference is
     * false.
     */
    BolttDBHelper bolttDBHelper;
    /**
     * Tag used by the Log calls in this class.
     */
    private static final String TAG = Login.class.getName();
    /**
     * The Sign In row. It starts unclickable, and the two TextWatchers enable it only when the
     * email and password flags are both true.
     */
    private LinearLayout done;
    private ImageButton back;
    @BindView(R.id.mainRel)
    LinearLayout mRelativeMain;
    /**
     * Tick or cross icons beside each field. They are hidden while the field is empty.
     */
    private ImageView emailVerifyImage, passwordVerifyImage;
    @BindView(R.id.btn_fb)
    Button mFbLogin;
    @BindView(R.id.btn_login)
    Button mLogin;
    @BindView(R.id.forgot_pass)
    TextView mForgotPass;
    private RelativeLayout header;
    private LinearLayout ll_btn_facebook;
    private CardView cv_fb_btn;
    private CardView cv_google_btn;
    /**
     * Both _preference and mPref come from Preference.getInstance(this). setSocialLogin reads
     * GoogleFit through this field, while the other paths use mPref.
     */
    private Preference _preference;
    /**
     * Validity flags kept by the TextWatchers. email is true when checkEmailValidation passes;
     * password is true when the trimmed text has at least six characters.
     */
    private boolean password, email;
    private Intent intent;
    private Typeface tf;
    private BolttDatabseHandler dbHandler;
    private EditText mUserEmail, mUserPassword;
    /**
     * Spinner shared by the email flow. The Sign In handler and _login both assign it, so the
     * callbacks dismiss whichever one was shown last.
     */
    private SmallGifProgressBar smallGifProgressBar;
    private int INTENT_VALUE = 0;
    /**
     * Created in facebookSDKInitialize before the layout is set. onActivityResult forwards
     * non-Google results here, which is what lets the registered FacebookCallback fire.
     */
    private CallbackManager callbackManager;
    private String f_id;
    /**
     * Written by RetrieveBase64String (profile data and goals) and by getprofileHistoryData (meal
     * counts).
     */
    private ProfileDBHandler profileDBHandler;
    private Preference mPref;
    /**
     * Created in onCreate. getAuthToken replaces it with a fresh instance before logging its
     * event.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Assigned by RetrieveBase64String when it schedules the morning and evening reminders.
     */
    private AlarmManager alarmManager;
    /**
     * Intent aimed at AlarmReceiverNotification, built once in onCreate. RetrieveBase64String
     * wraps it in two PendingIntents that use different request codes.
     */
    private Intent notificationIntent;
    private PendingIntent broadcast;
    private ImageView imageView2;

    /**
     * Registers the Facebook login callback; each tap on a Facebook button registers it again
     * right after starting the login. On success it asks the Graph API for the user's profile
     * fields asynchronously. It then either logs in through fbLogin with type "facebook" or, when
     * no email came back, shows a dialog whose button logs out and unregisters the callback.
     */
    private void _getLoginDetails() {
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                AccessToken accessToken = loginResult.getAccessToken();
                System.out.println("success accessToken " + accessToken);
                // newMeRequest queries the signed-in user's own profile. The fields parameter set
                // below decides which attributes come back.
                GraphRequest request =
                        GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(
                                            JSONObject object,
                                            GraphResponse response) {
                                        // getFacebookData copies only the keys that are present,
                                        // so email is null here when the user did not share it.
                                        Bundle bFacebookData = getFacebookData(object);
                                        String email = bFacebookData.getString("email");
                                        String idFacebook = bFacebookData.getString("idFacebook");
                                        String first_name = bFacebookData.getString("first_name");
                                        String last_name = bFacebookData.getString("last_name");
                                        System.out.println("robin email " + email + " id " + idFacebook + " first_name " + first_name + " last_name " + last_name);
                                        // The server needs an email to match or create the
                                        // account. Only the first name is passed on; the last name
                                        // is sent empty and the new-device flag starts at 0.
                                        if (email != null && !email.equals("")) {
                                            fbLogin(idFacebook,
                                                    email, first_name, "", 0, "facebook");
                                        } else {
                                            // The dialog is skipped once the activity is
                                            // finishing, because showing a dialog on a closing
                                            // window can fail.
                                            if (!Login.this.isFinishing())
                                                new AlertDialog.Builder(Login.this)
                                                        .setTitle("FB Login")
                                                        .setMessage("Your account can't be created without an email, please try signing up with your email address instead")
                                                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                // Logging out clears the Facebook session so the
                                                                // next tap asks again. Unregistering stops this
                                                                // callback from firing on a later attempt.
                                                                LoginManager.getInstance().logOut();
                                                                LoginManager.getInstance().unregisterCallback(callbackManager);
                                                                dialog.dismiss();
                                                            }
                                                        })
                                                        .setIcon(android.R.drawable.ic_dialog_alert)
                                                        .show();
                                        }
                                    }
                                });
                Bundle parameters = new Bundle();
                // The Graph API returns only the fields named here. The callback above reads the
                // id, the names and the email.
                parameters.putString("fields", "id, first_name, last_name,email,gender,birthday" +
                        ", location");
                request.setParameters(parameters);
                // executeAsync returns at once. The JSON callback runs later, when the Graph reply
                // arrives.
                request.executeAsync();
            }

            // Cancel and error are both ignored. No spinner has been shown at this stage, so there
            // is nothing to undo.
            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException exception) {
            }
        });
    }

    /**
     * Second step of email login: a password-grant request to getTokenAndUserDetails. It runs
     * after the pre-login check answers 200, or after the user confirms a new device. A successful
     * body is copied field by field into preferences. A null wallet address sends the user
     * straight home; otherwise the wallet keys are stored and RetrieveBase64String finishes setup.
     */
    private void _login() {
        smallGifProgressBar = SmallGifProgressBar.show(Login.this, "Please wait...", true, false, this);
        // The offset string is sent with the request and saved as time_zone on success, so later
        // code uses the same value the server received.
        final String timezone = CommonMethods.getTimeZoneOffset();
        // ANDROID_ID is sent as both device_token and device_unique_id, which ties the session to
        // this device.
        String deviceID = android.provider.Settings.Secure.getString(getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        Map<String, String> data = new HashMap<>();
        data.put("username", mUserEmail.getText().toString());
        data.put("password", mUserPassword.getText().toString());
        // getAuthToken sends the same client fields, grant type, accessType, and device_type and
        // app_type codes.
        data.put("client_id", "YOUR_CLIENT_ID");
        data.put("client_secret", "YOUR_CLIENT_SECRET");
        data.put("grant_type", "password");
        data.put("accessType", "login");
        data.put("device_type", "2");
        data.put("app_type", "2");
        data.put("device_token", deviceID);
        data.put("device_unique_id", deviceID);
        data.put("timezone_time", timezone);

        RestApi.getService()
                .getTokenAndUserDetails(data)
                .enqueue(new Callback<UserToken>() {
                    @Override
                    public void onFailure(Call<UserToken> call, Throwable t) {
                        // Network failure only: the spinner is dismissed and the user stays on
                        // this screen to try again.
                        smallGifProgressBar.dismiss();
                        Toast toast = Toast.makeText(Login.this, "Please try again.", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }

                    @Override
                    public void onResponse(Call<UserToken> call, Response<UserToken> response) {
                        System.out.println("Response is:" + response);
                        // A non-2xx status and an empty body both fall through to the credentials
                        // toast at the end.
                        if (response.isSuccessful() && response.body() != null) {
                            UserToken userToken = response.body();
                            // Set true here and reset to false further down when the account has
                            // no wallet. The flag therefore ends true only for wallet accounts.
                            mPref.putBoolean("registration_process", true);
                            mPref.putString("time_zone", timezone);
                            // RetrieveBase64String and getprofileHistoryData later read this
                            // access token back for authenticated calls.
                            mPref.putString("token", response.body().getAccessToken());


                            // Wrapped so that an exception while storing the last-sync time is
                            // logged and the profile copy below still runs.
                            try {
                                mPref.putString("steps_sessions_last_sync", response.body().getLast_sync_time());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            mPref.putString("refresh_token", response.body().getRefreshToken());
                            mPref.putString("user_id", String.valueOf(response.body().getUserDetails().getUserIdPk()));
                            mPref.putString("first_name", response.body().getUserDetails().getFirstName());
                            mPref.putString("last_name", response.body().getUserDetails().getLastName());
                            mPref.putString("email", response.body().getUserDetails().getEmail());
                            mPref.putString("mobile", response.body().getUserDetails().getMobileNo());
                            mPref.putString("is_email_verified", String.valueOf(response.body().getUserDetails().getIsEmailVerified()));
                            mPref.putString("country_name", response.body().getUserDetails().getCountry());
                            // Stored as an int, unlike the other values here, so readers must use
                            // getInt.
                            mPref.putInt("is_initialsetup_complete", response.body().getUserDetails().getInitialSetupCompleted());
                            mPref.putString("is_from_fb", String.valueOf(response.body().getUserDetails().getFromFacebook()));
                            mPref.putString("created_date", response.body().getUserDetails().getCreatedDate());
                            mPref.putString("updated_date", response.body().getUserDetails().getUpdatedDate());
                            mPref.putString("height", response.body().getUserDetails().getHeight());
                            mPref.putString("weight", response.body().getUserDetails().getWeight());
                            mPref.putString("date_of_birth", response.body().getUserDetails().getDob());
                            mPref.putString("gender", response.body().getUserDetails().getGender());
                            mPref.putString("validic_access_token", response.body().getUserDetails().getValidic_access_token());
                            mPref.putString("web_subscription", response.body().getUserDetails().getSubscription_end_date());
                            mPref.putString("health_code", response.body().getUserDetails().getBoltt_code());
                            mPref.putString("refferal_amt", response.body().getUserDetails().getRefferal_amt());
                            // Of the login paths in this file, only this one sets is_first_time.
                            mPref.putBoolean("is_first_time", true);
                            mPref.putString("store_user_id", response.body().getUserDetails().getStore_user_id());
                            mPref.putString("store_auth_token", response.body().getUserDetails().getStore_auth_token());

                            Bundle user = new Bundle();
                            // Logs a Firebase "login" event with no parameters.
                            mFirebaseAnalytics.logEvent("login", user);

                            // A null wallet address picks the short route: go home with no picture
                            // download, no alarms and no goal sync. A wallet picks the full setup
                            // in the else branch.
                            if (response.body().getUserDetails().getWalletDetails().getWallet_address() == null) {
                                mPref.putBoolean("registration_process", false);
                                smallGifProgressBar.dismiss();
                                try {
                                    // Each branch of this block ends in goToHome. The GoogleFit
                                    // and profile checks only decide which call site runs.
                                    if (!mPref.getBoolean("GoogleFit")) {
                                        goToHome();
                                    } else {

                                        if (response.body().getUserDetails() == null || response.body().getUserDetails().getFirstName() == null || response.body().getUserDetails().getFirstName().equalsIgnoreCase("") || response.body().getUserDetails().getHeight() == null || response.body().getUserDetails().getHeight().equalsIgnoreCase("") || response.body().getUserDetails().getWeight() == null || response.body().getUserDetails().getWeight().equalsIgnoreCase("")) {
                                            goToHome();
                                        } else {
                                            goToHome();
                                        }

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    mPref.putString("steps_sessions_last_sync", response.body().getLast_sync_time());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The wallet address, private key, seed and public key are stored
                                // through dedicated Preference setters rather than putString.
                                mPref.setWalletAddress("wallet_address", response.body().getUserDetails().getWalletDetails().getWallet_address());
                                mPref.setWalletPrivateKey("wallet_private_key", response.body().getUserDetails().getWalletDetails().getWallet_private_key());
                                mPref.setWalletSeed("wallet_seed", response.body().getUserDetails().getWalletDetails().getWallet_seed());
                                mPref.setWalletPublicKey("wallet_public_key", response.body().getUserDetails().getWalletDetails().getWallet_public_key());
                                // While statuskey is false the helper's create() runs. Its
                                // encoding and I/O errors are only printed, and login carries on.
                                if (!(mPref == null) && !mPref.getBoolean("statuskey")) {
                                    try {
                                        bolttDBHelper.create();
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }

                                mPref.putBoolean("registration_process", true);
                                smallGifProgressBar.dismiss();

                                // The background task now owns the rest of setup and the final
                                // navigation. The spinner is dismissed first because the task
                                // shows its own.
                                new RetrieveBase64String(response, Login.this).execute();
                            }
                        } else {
                            // Any non-2xx reply or empty body is reported to the user as wrong
                            // credentials.
                            smallGifProgressBar.dismiss();
                            Toast toast = Toast.makeText(Login.this, "User Name or Password doesn't  Exists.", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    }

                });
    }

    /**
     * Confirmation dialog for an email login from a new device. Yes calls _login directly,
     * skipping the pre-login check; No only cancels the dialog.
     */
    private void _openAlertDialog(String title) {
        // Use the Builder class for convenient dialog construction
        if (!isFinishing()) {
            // BadTokenException can occur if the window goes away between the isFinishing check
            // and show(). It is caught and printed.
            try {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                builder.setTitle(title);
                builder.setMessage("Are you sure you want login with new device?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        System.out.println("robin print ok ");
                        _login();
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                builder.show();
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Computes BMR from height in cm, weight in kg, a hyphenated birth date and gender, and stores
     * it as the bmr string. Any empty or null height, weight or birth date stores the default
     * 1566.0 instead. Example: male, 70 kg, 175 cm, age 30 gives 962.5 + 875.525 - 203.25 + 66.5 =
     * 1701.275. The same figures with any other gender give 669.41 + 323.75 - 140.28 + 655.1 =
     * 1507.98.
     */
    private void calculateBMRValue(String height, String weight, String dob, String gender) {
        double bmr = 1566.0;
        if (dob == null || dob.equals("") || height == null || height.equals("") || weight == null || weight.equals("")) {
            mPref.putString("bmr", bmr + "");
            return;
        }
        // The string must split on hyphens into year, month and day, in that order, and parseInt
        // needs all three parts to be numeric.
        String[] dateArray = dob.split("-");
        int age = getAge(Integer.parseInt(dateArray[0]), Integer.parseInt(dateArray[1]), Integer.parseInt(dateArray[2]));

        // Any gender value other than Male (case ignored) takes the second formula.
        if (gender.equalsIgnoreCase("Male")) {
            bmr = (13.75 * Double.parseDouble(weight))//kg
                    + ((5.003 * Double.parseDouble(height))// cm
                    - (6.775 * age))
                    + 66.5;
        } else {
            bmr = (9.563 * Double.parseDouble(weight)) //kg
                    + ((1.850 * Double.parseDouble(height)) //cm
                    - (4.676 * age))
                    + 655.1;
        }

        // String concatenation stores the double's default text, for example "1566.0" for the
        // fallback.
        mPref.putString("bmr", bmr + "");
    }

    /**
     * Returns false for blank input before calling Utility.isEmailValid, so text made only of
     * spaces is rejected without the pattern check.
     */
    private boolean checkEmailValidation(String email) {
        if (email.trim().length() == 0) {
            return false;
        }
        if (!Utility.isEmailValid(email)) {
            return false;
        }


        return true;
    }

    /**
     * Social login variant without a type field. It logs out of Facebook unconditionally before
     * the call and sends last_name empty. On success it writes preferences inline instead of going
     * through setSocialLogin. A 208 reply retries through the two-argument _openAlertDialog with
     * the new-device flag raised.
     */
    private void fbLogin(final String idFacebook, final String email, final String firstName, final String lastName, int mNewDeviceStatus) {
        final SmallGifProgressBar progressBar = SmallGifProgressBar.show(Login.this, "Please wait...", true, false, this);
        String deviceID = android.provider.Settings.Secure.getString(getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        final String timezone = CommonMethods.getTimeZoneOffset();
        // Keeps the identity fields of this request so a new-device retry can resend them
        // unchanged with the flag set.
        final FbModelEndPoint fbModelEndPoint = new FbModelEndPoint();
        fbModelEndPoint.setFacebookUserToken(idFacebook);
        fbModelEndPoint.setEmailAddress(email);
        fbModelEndPoint.setName(firstName);
        fbModelEndPoint.setLastName(lastName);
        fbModelEndPoint.setDeviceUniqueId(deviceID);
        fbModelEndPoint.setDeviceType("2");
        // 1 means the user accepted the new-device prompt; any other value sends 0.
        if (mNewDeviceStatus == 1) {
            fbModelEndPoint.setIsNewDeviceAllowed("1");

        } else {
            fbModelEndPoint.setIsNewDeviceAllowed("0");
        }
        fbModelEndPoint.setDeviceToken("");
        fbModelEndPoint.setTimezoneTime(timezone);
        Map<String, String> data = new HashMap<>();
        data.put("facebook_user_token", idFacebook);
        data.put("email_address", email);
        data.put("device_unique_id", deviceID);
        data.put("device_type", "2");
        data.put("name", firstName);
        data.put("last_name", "");
        if (mNewDeviceStatus == 1) {
            data.put("is_new_device_allowed", "1");

        } else {
            data.put("is_new_device_allowed", "0");
        }
        data.put("device_token", deviceID);
        data.put("timezone_time", timezone);
        // Logging out before the server call keeps the callback registered by _getLoginDetails
        // from firing again for this attempt.
        LoginManager.getInstance().logOut();
        LoginManager.getInstance().unregisterCallback(callbackManager);
        RestApi.getService()
                .fbuser_login(data)
                .enqueue(new Callback<UserToken>() {
                    @Override
                    public void onFailure(Call<UserToken> call, Throwable t) {
                        Log.d(TAG, t.getMessage());
                    }

                    @Override
                    public void onResponse(Call<UserToken> call, Response<UserToken> response) {
                        progressBar.dismiss();
                        if (response.isSuccessful()) {
                            Log.d(TAG, "STATUS IS: " + response.body().getStatus());
                            int statusCode = response.code();
                            Log.d(TAG, "Status code is : " + statusCode);
                            String title = response.body().getMsg();
                            // The body's response code "208" means the server wants the new device
                            // confirmed. The dialog title is the server's msg.
                            if (response.body().getResponse().equals("208")) {
                                _openAlertDialog(fbModelEndPoint, title);
                            } else {
                                if (dbHandler == null) {
                                    dbHandler = BolttDatabseHandler.getInstance(Login.this);
                                }
                                // A height that is non-empty and parses to a whole number above
                                // zero marks a complete profile, which gets the full copy.
                                // Otherwise only tokens and ids are saved before going home.
                                if (!response.body().getUserDetails().getHeight().equals("") && Integer.parseInt(response.body().getUserDetails().getHeight()) > 0) {
                                    // Reads the offset again instead of using the captured
                                    // timezone; both come from the same call made moments apart.
                                    final String timezone = CommonMethods.getTimeZoneOffset();
                                    mPref.putString("time_zone", timezone);
                                    mPref.putString("token", response.body().getAccessToken());
                                    try {
                                        mPref.putString("steps_sessions_last_sync", response.body().getLast_sync_time());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    mPref.putString("refresh_token", response.body().getRefreshToken());
                                    mPref.putString("user_id", String.valueOf(response.body().getUserDetails().getUserIdPk()));
                                    mPref.putString("first_name", response.body().getUserDetails().getFirstName());
                                    mPref.putString("last_name", response.body().getUserDetails().getLastName());
                                    mPref.putString("email", response.body().getUserDetails().getEmail());
                                    mPref.putString("mobile", response.body().getUserDetails().getMobileNo());
                                    mPref.putString("is_email_verified", String.valueOf(response.body().getUserDetails().getIsEmailVerified()));
                                    mPref.putString("country_name", response.body().getUserDetails().getCountry());
                                    mPref.putInt("is_initialsetup_complete", response.body().getUserDetails().getInitialSetupCompleted());
                                    mPref.putString("is_from_fb", String.valueOf(response.body().getUserDetails().getFromFacebook()));
                                    mPref.putString("created_date", response.body().getUserDetails().getCreatedDate());
                                    mPref.putString("updated_date", response.body().getUserDetails().getUpdatedDate());
                                    mPref.putString("height", response.body().getUserDetails().getHeight());
                                    mPref.putString("weight", response.body().getUserDetails().getWeight());
                                    mPref.putString("date_of_birth", response.body().getUserDetails().getDob());
                                    mPref.putString("gender", response.body().getUserDetails().getGender());
                                    mPref.putString("validic_access_token", response.body().getUserDetails().getValidic_access_token());
                                    mPref.putString("web_subscription", response.body().getUserDetails().getSubscription_end_date());
                                    mPref.putString("health_code", response.body().getUserDetails().getBoltt_code());
                                    mPref.putString("store_user_id", response.body().getStore_user_id());
                                    mPref.putString("store_auth_token", response.body().getStore_auth_token());
                                    Bundle user = new Bundle();

                                    mFirebaseAnalytics.logEvent("login", user);
                                    // Same wallet split as in _login: no wallet address means go
                                    // straight home.
                                    if (response.body().getUserDetails().getWalletDetails().getWallet_address() == null) {
                                        Log.d("Wallet", "Wallet not created");
                                        mPref.putBoolean("registration_process", false);

                                        try {
                                            if (!mPref.getBoolean("GoogleFit")) {
                                                goToHome();
                                            } else {

                                                if (response.body().getUserDetails() == null || response.body().getUserDetails().getFirstName() == null || response.body().getUserDetails().getFirstName().equalsIgnoreCase("") || response.body().getUserDetails().getHeight() == null || response.body().getUserDetails().getHeight().equalsIgnoreCase("") || response.body().getUserDetails().getWeight() == null || response.body().getUserDetails().getWeight().equalsIgnoreCase("")) {
                                                    goToHome();
                                                } else {
                                                    goToHome();
                                                }

                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        mPref.setWalletAddress("wallet_address", response.body().getUserDetails().getWalletDetails().getWallet_address());
                                        mPref.setWalletPrivateKey("wallet_private_key", response.body().getUserDetails().getWalletDetails().getWallet_private_key());
                                        mPref.setWalletSeed("wallet_seed", response.body().getUserDetails().getWalletDetails().getWallet_seed());
                                        mPref.setWalletPublicKey("wallet_public_key", response.body().getUserDetails().getWalletDetails().getWallet_public_key());
                                        // Stores the reply in the user database before the
                                        // background task saves the profile and picture.
                                        dbHandler.insertUserData(response);

                                        new RetrieveBase64String(response, Login.this).execute();
                                    }

                                } else {
                                    // Minimal save for accounts without a height: enough for
                                    // authenticated calls, then straight to home.
                                    mPref.putString("token", response.body().getAccessToken());
                                    try {
                                        mPref.putString("steps_sessions_last_sync", response.body().getLast_sync_time());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    mPref.putString("refresh_token", response.body().getRefreshToken());
                                    mPref.putString("store_auth_token", response.body().getStore_auth_token());
                                    mPref.putString("store_user_id", response.body().getStore_user_id());
                                    mPref.putString("web_subscription", response.body().getUserDetails().getSubscription_end_date());
                                    mPref.putString("user_id", response.body().getUserDetails().getUserIdPk());
                                    mPref.putString("email", response.body().getUserDetails().getEmail());
                                    mPref.putString("time_zone", timezone);
                                    mPref.putString("mobile", response.body().getUserDetails().getMobileNo());
                                    System.out.println("inside response call back");
                                    try {
                                        goToHome();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Returns whole years between the given date and today. One is subtracted while the birthday's
     * day of year is still ahead this year. Example: a year difference of 30, today at day 100 and
     * the birthday at day 200 gives 29.
     */
    private int getAge(int year, int month, int day) {
        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();

        // Calendar months are zero-based
        dob.set(year, month - 1, day);
        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
        if (today.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return age;
    }

    /**
     * Requests a token again from the stored email, user_id and password preferences rather than
     * from the text fields. It then logs a SignUp screen view and opens ReferralActivity. The
     * store ids and health code are overwritten only when the reply actually carries them.
     */
    private void getAuthToken() {
        String timezone = CommonMethods.getTimeZoneOffset();
        String deviceID = android.provider.Settings.Secure.getString(getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);

        Map<String, String> data = new HashMap<>();
        data.put("username", mPref.getString("email"));
        data.put("user_id", mPref.getString("user_id"));
        data.put("password", mPref.getString("password"));
        data.put("client_id", "YOUR_CLIENT_ID");
        data.put("client_secret", "YOUR_CLIENT_SECRET");
        data.put("grant_type", "password");
        data.put("accessType", "login");
        data.put("device_type", "2");
        data.put("app_type", "2");
        data.put("device_token", deviceID);
        data.put("device_unique_id", deviceID);
        data.put("timezone_time", timezone);

        RestApi.getService()
                .getTokenAndUserDetails(data)
                .enqueue(new Callback<UserToken>() {
                    @Override
                    public void onFailure(Call<UserToken> call, Throwable t) {
                        // This path may run without the spinner ever having been shown, hence the
                        // null checks around dismiss.
                        try {
                            if (smallGifProgressBar != null)
                                smallGifProgressBar.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onResponse(Call<UserToken> call, Response<UserToken> response) {
                        try {
                            System.out.println("Response is:" + response);
                            if (smallGifProgressBar != null)
                                smallGifProgressBar.dismiss();
                            if (response.isSuccessful() && response.body() != null) {
                                UserToken userToken = response.body();
                                mPref.putString("token", userToken.getAccessToken());
                                try {
                                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(Login.this);
                                    mFirebaseAnalytics.setCurrentScreen(Login.this, "SignUp", null /* class override */);
                                    Bundle bObject = new Bundle();
                                    bObject.putString("screen_name", "SignUp");
                                    mFirebaseAnalytics.logEvent("signup_screen_view", bObject);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // A null or empty store value leaves whatever was stored earlier
                                // in place.
                                if (userToken.getStore_user_id() != null && userToken.getStore_user_id().length() > 0)
                                    mPref.putString("store_user_id", userToken.getStore_user_id());

                                if (userToken.getStore_auth_token() != null && userToken.getStore_auth_token().length() > 0)
                                    mPref.putString("store_auth_token", userToken.getStore_auth_token());

                                try {
                                    if (userToken.getUserDetails() != null)
                                        mPref.putString("health_code", userToken.getUserDetails().getBoltt_code());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // ReferralActivity is started without finishing Login, so back
                                // returns to this screen.
                                Intent i = new Intent(Login.this, ReferralActivity.class);
                                startActivity(i);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Called first in onCreate, so callbackManager exists before any Facebook button can be
     * tapped.
     */
    protected void facebookSDKInitialize() {
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
    }

    /**
     * Fetches the user's profile history using the token and user id passed in, and writes each
     * entry's meal count through profileDBHandler. Failures and unsuccessful replies are ignored.
     */
    public void getprofileHistoryData(String id, String userId) {
        // The first argument is the access token handed to RestApiAouth.createService.
        // RetrieveBase64String passes the token stored during login.
        ApiCall aouthShowCaseInterface = RestApiAouth.createService(ApiCall.class, id);
        aouthShowCaseInterface.getProfileHistroyResponse(userId)
                .enqueue(new Callback<GetProfileHistoryResponse>() {
                    @Override
                    public void onResponse(Call<GetProfileHistoryResponse> call, Response<GetProfileHistoryResponse> response) {
                        System.out.println("robin this is response " + response);
                        if (response != null && response.isSuccessful() && response.body() != null) {
                            GetProfileHistoryResponse profileHistoryResponse = response.body();
                            System.out.println("robin get full getStatus : " + profileHistoryResponse.getStatus());
                            System.out.println("robin get full getResponse : " + profileHistoryResponse.getResponse());
                            List<ProfileHistoryData> profileHistoryDatas = profileHistoryResponse.getData();
                            System.out.println("robin get full profileHistoryDatas size  : " + profileHistoryDatas.size());
                            // Entries are passed to the handler one at a time, in list order.
                            for (int i = 0; i < profileHistoryDatas.size(); i++) {
                                ProfileHistoryData history = profileHistoryDatas.get(i);
                                profileDBHandler.updateprofileHistoryMealCount(history.getMealCount());
                            }
                        }
                    }
                    @Override
                    public void onFailure(Call<GetProfileHistoryResponse> call, Throwable t) {
                    }
                });
    }

    /**
     * Request code 1001 is the Google sign-in intent started by the Google button. Any other
     * result goes to the Facebook callbackManager; without that forwarding the registered
     * FacebookCallback would never run.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            try {
                // getResult throws ApiException when sign-in failed or was cancelled. That case
                // calls loginGoogle(null), which shows the retry Snackbar.
                loginGoogle(GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class));
            } catch (ApiException e) {
                Log.w(TAG, "signInResult:failed code=" + e.getStatusCode());
                loginGoogle(null);
            }
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(Login.this);

        facebookSDKInitialize();
        setContentView(R.layout.initial_boltt_login_page);

        // Built once here and reused by RetrieveBase64String for both daily alarms.
        notificationIntent = new Intent(Login.this, AlarmReceiverNotification.class);

        header = findViewById(R.id.header);
        // Binds the @BindView fields. Views fetched with findViewById around this call are not
        // affected by it.
        ButterKnife.bind(this);
        done = findViewById(R.id.ll_sign_in);
        ll_btn_facebook = findViewById(R.id.ll_btn_facebook);
        emailVerifyImage = findViewById(R.id.email_verify);
        passwordVerifyImage = findViewById(R.id.password_verify);
        cv_fb_btn = findViewById(R.id.cv_fb_btn);
        cv_google_btn = findViewById(R.id.cv_google_btn);
        // cv_fb_btn and ll_btn_facebook run the same Facebook flow: request public_profile and
        // email, then register the callback that handles the result.
        cv_fb_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utility.isInternetConnected(Login.this)) {
                    LoginManager.getInstance().logInWithReadPermissions(Login.this, Arrays.asList("public_profile",
                            "email"));
                    // The callback is registered after the login starts. It still receives the
                    // result, because that arrives later through onActivityResult.
                    _getLoginDetails();
                }
                else {
                    Utility.showNoInternetDialog(Login.this);
                }
            }
        });

        cv_google_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Utility.isInternetConnected(Login.this)) {
                    // A cached Google account skips the chooser and logs in at once. Otherwise a
                    // sign-in intent that also requests the email is started, and its result
                    // returns under request code 1001.
                    GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(Login.this);
                    if (account != null) {
                        loginGoogle(account);
                    } else {
                        GoogleSignInOptions.Builder gsoBuild = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
                        gsoBuild.requestEmail();
                        GoogleSignInOptions gso = gsoBuild.build();
                        Intent signInIntent = GoogleSignIn.getClient(Login.this, gso).getSignInIntent();
                        startActivityForResult(signInIntent, 1001);
                    }
                }
                else {
                    Utility.showNoInternetDialog(Login.this);
                }

            }
        });


        ll_btn_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utility.isInternetConnected(Login.this)) {
                    LoginManager.getInstance().logInWithReadPermissions(Login.this, Arrays.asList("public_profile",
                            "email"));
                    _getLoginDetails();
                }
                else{
                    Utility.showNoInternetDialog(Login.this);
                }
            }
        });
        _preference = Preference.getInstance(this);
        imageView2 = (ImageView) findViewById(R.id.imageView2);
        // The drawable can be null, in which case imageView2 keeps the background from the layout.
        BitmapDrawable login_drawable = Constants.getbitmapDrawable(Login.this, "login_mail.png");
        if (login_drawable != null)
            imageView2.setBackgroundDrawable(login_drawable);
        back = (ImageButton) findViewById(R.id.back);
        mUserEmail = (EditText) findViewById(R.id.edt_user_email_login);
        mUserPassword = (EditText) findViewById(R.id.edt_uset_pass_login);
        emailVerifyImage.setVisibility(View.GONE);
        passwordVerifyImage.setVisibility(View.GONE);
        done.setClickable(false);
        // The font asset is loaded once and applied to both fields.
        tf = Typeface.createFromAsset(getAssets(), "fonts/AvenirNextLTPro-Medium.otf");
        mUserEmail.setTypeface(tf);
        mUserPassword.setTypeface(tf);
        mPref = Preference.getInstance(this);
        intent = getIntent();
        if (profileDBHandler == null) {
            profileDBHandler = ProfileDBHandler.getInstance(this);
        }
        bolttDBHelper = BolttDBHelper.getInstance(this);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Validates the email again after every edit. A valid email enables Sign In only if the
        // password flag is already true; an invalid email disables it at once.
        mUserEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The icon shows for any non-empty text, as a cross until the address validates.
                if (s.length() >= 1) {
                    emailVerifyImage.setVisibility(View.VISIBLE);
                } else {
                    emailVerifyImage.setVisibility(View.GONE);
                }
                // Validation reads the field's text rather than s; both hold the same content at
                // this point.
                boolean emailv = checkEmailValidation(mUserEmail.getText().toString());
                if (emailv) {
                    System.out.println("robin this is right now .... " + s);
                    email = true;
                    emailVerifyImage.setBackground(getResources().getDrawable(R.drawable.right_text));
                    // email was just set to true, so this check only waits on the password flag.
                    if (email && password) {
                        done.setBackground(getResources().getDrawable(R.drawable.btn_pink_crypto_accent));
                        done.setClickable(true);
                    }
                } else {
                    email = false;
                    emailVerifyImage.setBackground(getResources().getDrawable(R.drawable.wrong_text));
                    // An invalid email greys out and disables the button whatever the password
                    // state.
                    done.setBackground(getResources().getDrawable(R.drawable.btn_grey_crypto));
                    done.setClickable(false);
                }
            }
        });

        mUserPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The icon shows for any non-empty text, as a cross until the six-character rule
                // passes.
                if (s.length() >= 1) {
                    passwordVerifyImage.setVisibility(View.VISIBLE);
                } else {
                    passwordVerifyImage.setVisibility(View.GONE);
                }
                boolean passwordv = false;
                // Length is counted after trim, so "  abc12 " has five characters and still fails
                // the six-character minimum.
                if (mUserPassword.getText().toString().trim().length() >= 6) {
                    passwordv = true;
                }
                if (passwordv == false) {
                    password = false;
                    passwordVerifyImage.setBackground(getResources().getDrawable(R.drawable.wrong_text));
                    done.setBackground(getResources().getDrawable(R.drawable.btn_grey_crypto));
                    done.setClickable(false);
                } else {
                    // Password is long enough, show the right tick
                    System.out.println("robin this is right now .... " + s);
                    password = true;
                    passwordVerifyImage.setBackground(getResources().getDrawable(R.drawable.right_text));
                    // password was just set to true, so this check only waits on the email flag.
                    if (email && password) {
                        done.setBackground(getResources().getDrawable(R.drawable.btn_pink_crypto_accent));
                        done.setClickable(true);
                    }
                }
            }
        });
        // Sign In: hides the keyboard, then runs the pre-login check through getpreuserlogin. The
        // request body is a User carrying the credentials, the device id and the timezone.
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) Login.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(done.getWindowToken(), 0);
                if (Utility.isInternetConnected(Login.this)) {
                    // Checks both flags again; if either is false the click does nothing.
                    if (email && password) {
                        // Assigned to the shared field so the callbacks below dismiss this
                        // spinner.
                        smallGifProgressBar = SmallGifProgressBar.show(Login.this, "Please wait...", true, false, Login.this);
                        final String timezone = CommonMethods.getTimeZoneOffset();
                        String deviceID = android.provider.Settings.Secure.getString(getContentResolver(),
                                android.provider.Settings.Secure.ANDROID_ID);
                        // The pre-login check sends a User object as its body, while _login sends
                        // a field map.
                        User user_register = new User();
                        user_register.set_user_email(mUserEmail.getText().toString());
                        user_register.set_user_password(mUserPassword.getText().toString());
                        user_register.setDeviceType("2");
                        user_register.setDeviceToken(deviceID);
                        user_register.setDevice_unique_id(deviceID);
                        user_register.setTimeZoneId(timezone);
                        RestApi.getService()
                                .getpreuserlogin(user_register)
                                .enqueue(new Callback<UserToken>() {
                                    @Override
                                    public void onFailure(Call<UserToken> call, Throwable t) {
                                        smallGifProgressBar.dismiss();
                                        Toast toast = Toast.makeText(Login.this, "Please try again.", Toast.LENGTH_SHORT);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                    }

                                    @Override
                                    public void onResponse(Call<UserToken> call, Response<UserToken> response) {
                                        System.out.println("Response is:" + response);
                                        // Response codes come back as strings in the body. 208
                                        // asks for new-device confirmation, 201 means bad
                                        // credentials, and 200 either proceeds or shows a server
                                        // error message.
                                        if (response != null && response.body() != null) {
                                            Log.d(TAG, "onResponse: "+response.body());
                                            if (response.body().getResponse().equals("208")) {
                                                String title = response.body().getMsg();
                                                smallGifProgressBar.dismiss();
                                                _openAlertDialog(title);

                                            } else if (response.body().getResponse().equals("201")) {

                                                smallGifProgressBar.dismiss();
                                                String title = response.body().getMsg();
                                                // The server's msg is read, but the toast shows
                                                // fixed text.
                                                Toast.makeText(Login.this, "Invalid Email/Password", Toast.LENGTH_SHORT).show();


                                            } else if (response.body().getResponse().equals("200")) {
                                                smallGifProgressBar.dismiss();
                                                try {
                                                    // A 200 reply can still carry status Error. In that
                                                    // case its msg is shown in a dialog and login stops
                                                    // there.
                                                    if (response.body().getStatus() != null && "Error".equalsIgnoreCase(response.body().getStatus())) {
                                                        new androidx.appcompat.app.AlertDialog.Builder(Login.this)
                                                                .setTitle("Login")
                                                                .setMessage(response.body().getMsg())
                                                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                    }
                                                                })
                                                                .show();
                                                    } else {
                                                        // This is the only place the normal flow reaches
                                                        // _login, which shows a new spinner for the token
                                                        // request.
                                                        _login();

                                                    }

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }



                                            }
                                        } else {
                                            // A null body covers non-2xx replies, because Retrofit
                                            // leaves body() null for them.
                                            smallGifProgressBar.dismiss();
                                            Toast.makeText(Login.this, "Please try again.", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                    }
                } else {
                    Utility.showNoInternetDialog(Login.this);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Logs a SignIn screen view each time the screen comes back to the foreground. Any
        // analytics error is only printed.
        super.onResume();
        try {
            mFirebaseAnalytics.setCurrentScreen(Login.this, "SignIn", null /* class override */);
            Bundle bObject = new Bundle();
            bObject.putString("screen_name", "SignIn");
            mFirebaseAnalytics.logEvent("login_screen_view", bObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @OnClick
    void _Reset_Password() {
        Intent intent = new Intent(this, ForgotPassword.class);
        startActivity(intent);
    }

    /**
     * Retry dialog used by the five-argument fbLogin. Yes resends the saved identity with the
     * new-device flag set to 1; No logs out of Facebook and unregisters the callback. It is not
     * cancelable, so the user has to pick one of the two buttons.
     */
    private void _openAlertDialog(final FbModelEndPoint fbModelEndPoint, String title) {
        // Use the Builder class for convenient dialog construction
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setCancelable(false);
        builder.setMessage("Are you sure you want login with new device?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                fbLogin(fbModelEndPoint.getFacebookUserToken(), fbModelEndPoint.getEmailAddress(), fbModelEndPoint.getName(), fbModelEndPoint.getLastName(), 1);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                LoginManager.getInstance().logOut();
                LoginManager.getInstance().unregisterCallback(callbackManager);
                //dismiss the dialog and remain to the same screen
            }
        });
        // The dialog is only shown while the activity is not finishing, because showing it on a
        // closing window can fail.
        if (!isFinishing()) {
            // show it
            builder.show();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    /**
     * Finishes setup for accounts that have a wallet. onPreExecute shows a spinner, and
     * doInBackground downloads the profile picture as Base64. onPostExecute stores the profile,
     * computes BMR, schedules the reminders, syncs goals and navigates away. The activity is taken
     * from a WeakReference at construction and then held directly in the activity field.
     */
    static class RetrieveBase64String extends AsyncTask<String, Void, String> {

        private SmallGifProgressBar progressBar;
        public Response<UserToken> response;
        /**
         * Starts empty, so a user without a picture URL stores an empty string. A failed download
         * stores null, since getByteArrayFromImageURL returns null on error.
         */
        private String base64String = "";

        @SuppressLint("StaticFieldLeak")
        private Login activity;
        private WeakReference<Login> weakReference;

        public RetrieveBase64String(Response<UserToken> response, Login activity) {
            this.response = response;
            weakReference = new WeakReference<>(activity);
            this.activity = weakReference.get();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on top of the activity passed in, with the activity as its cancel listener.
            progressBar = SmallGifProgressBar.show(activity, "Please wait...", true, false, activity);
        }

        @Override
        protected String doInBackground(String... strings) {
            System.out.println("robin print user id : " + activity.mPref.getString("user_id"));
            try {
                // The network read happens here, off the main thread. An exception returns null,
                // but the field keeps whatever it held.
                String pic_url = response.body().getUserDetails().getProfileImage();

                // A null or empty URL skips the download and keeps the empty default.
                if (pic_url != null && !pic_url.equals(""))
                    base64String = activity.getByteArrayFromImageURL(pic_url);
                return base64String;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String s) {

            // Uses the field rather than s. After an exception s is null, while the field still
            // holds its empty default.
            activity.profileDBHandler.insertProfileData(response, base64String);
            // Uses the token and user id that the login path stored in preferences before starting
            // this task.
            activity.getprofileHistoryData(activity.mPref.getString("token"), activity.mPref.getString("user_id"));
            // BMR is computed from the raw reply values, not from the copies already in
            // preferences.
            activity.calculateBMRValue(response.body().getUserDetails().getHeight()
                    , response.body().getUserDetails().getWeight(), response.body().getUserDetails().getDob(), response.body().getUserDetails().getGender());
            activity.mPref.putBoolean("registration_process", true);
            // Schedules a daily RTC_WAKEUP reminder at 10:00 local time. If that time has already
            // passed today, the first firing moves to tomorrow; for example, at 11:30 it first
            // fires the next morning.
            Calendar calendar = Calendar.getInstance();

//                Alarm trigger for morning
            calendar.set(Calendar.HOUR_OF_DAY, 10);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            // before compares against a fresh "now", so a time already gone today is pushed
            // forward by exactly one day.
            if (calendar.before(Calendar.getInstance())) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
            activity.alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
            int MORNING_REQUEST_CODE = 1000;
            // With FLAG_UPDATE_CURRENT and request code 1000, a later login replaces the existing
            // morning alarm instead of adding another.
            activity.broadcast = PendingIntent.getBroadcast(activity, MORNING_REQUEST_CODE, activity.notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // setRepeating with INTERVAL_DAY repeats every 24 hours from the first trigger time.
            activity.alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, activity.broadcast);

//                Alarm trigger for evening
            Calendar calendarEvening = Calendar.getInstance();
            // Same pattern at 17:00. Request code 1001 keeps this PendingIntent separate from the
            // morning one even though both wrap the same intent, so registering one does not
            // replace the other.
            calendarEvening.set(Calendar.HOUR_OF_DAY, 17);
            calendarEvening.set(Calendar.MINUTE, 0);
            calendarEvening.set(Calendar.SECOND, 0);
            if (calendarEvening.before(Calendar.getInstance())) {
                calendarEvening.add(Calendar.DAY_OF_MONTH, 1);
            }
            activity.alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
            int EVENING_REQUEST_CODE = MORNING_REQUEST_CODE + 1;
            activity.broadcast = PendingIntent.getBroadcast(activity, EVENING_REQUEST_CODE, activity.notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            activity.alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendarEvening.getTimeInMillis(), AlarmManager.INTERVAL_DAY, activity.broadcast);


            // mPref is normally set in onCreate; this reload covers the case where it is null.
            if (activity.mPref == null) {
                activity.mPref = Preference.getInstance(activity);
            }
            // The step-goal notification flag is switched on as part of the same setup.
            activity.mPref.putBoolean("notification_step_goal", true);
            // Goals are fetched asynchronously and written by synkProfileGoal only if they arrive.
            // The navigation below does not wait for them.
            ApiCall userProfileInterface = RestApiAouth.createService(ApiCall.class, activity.mPref.getString("token"));
            userProfileInterface.getUserProfileGoals(activity.mPref.getString("user_id")).enqueue(new Callback<GetProfileUserGoalResponse>() {
                @Override
                public void onFailure(Call<GetProfileUserGoalResponse> call, Throwable t) {
                    try {
                        // On failure the activity's own spinner is dismissed if one is set, and a
                        // retry toast is shown.
                        if (activity.smallGifProgressBar != null)
                            activity.smallGifProgressBar.dismiss();
                        Toast toast = Toast.makeText(activity, "Please try again.", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onResponse(Call<GetProfileUserGoalResponse> call, Response<GetProfileUserGoalResponse> response) {
                    System.out.println("Response is:" + response);
                    if (response.isSuccessful() && response.body() != null) {
                        activity.profileDBHandler.synkProfileGoal(response);
                    }
                }
            });

            // Marks the first app run as over.
            activity.mPref.putBoolean("first_time_in_app", false);

            // Application overlays set to true
            activity.mPref.putBoolean("home_overlay_finished", true);
            // Together with the line above, marks the home, plan and coach overlays as finished
            // for any screen that checks these keys.
            activity.mPref.putBoolean("plan_overlay_finished", true);
            activity.mPref.putBoolean("coach_overlay_finished", true);
            // Dismisses the spinner from onPreExecute before leaving the screen.
            progressBar.dismiss();
            // Both branches open MainTabActivity on a cleared task and finish Login; goToHome
            // performs the same steps.
            if (!activity.mPref.getBoolean("GoogleFit")) {
                activity.goToHome();
            } else {
                Intent i = new Intent(activity, MainTabActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(i);
                activity.finish();

            }
        }
    }

    /**
     * Reads the whole resource at the URL into memory and returns it Base64-encoded. Any
     * exception, whether from the network or a malformed URL, is logged and null is returned.
     * try-with-resources closes the stream on both paths.
     */
    private String getByteArrayFromImageURL(String url) {
        try (InputStream inputStream = new URL(url).openStream()) {
            int n = 0;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            // read returns -1 at the end of the stream. It can return fewer than 1024 bytes, so
            // only n bytes are written on each pass.
            while (-1 != (n = inputStream.read(buffer, 0, 1024))) {
                out.write(buffer, 0, n);
            }
            out.flush();
            byte[] imageByteArray = out.toByteArray();
            // Encoded with the app's own Base64 class, with 0 passed as its flags.
            String base64Image = Base64.encodeToString(imageByteArray, 0);
            return base64Image;
        } catch (Exception e) {
            Log.d("Error", e.toString());
        }
        return null;
    }

    /*********************************
     * Facebook Profile Data
     **********************************/
    private Bundle getFacebookData(JSONObject object) {
        // Copies the id, names and email from the Graph object into a Bundle and adds a
        // profile-picture URL built from the id. A missing id makes getString throw; the outer
        // catch swallows it and an empty Bundle is returned. A malformed picture URL returns null
        // instead.
        Bundle bundle = null;
        try {
            bundle = new Bundle();
            String id = object.getString("id");
            try {
                // Only the URL string is stored; no picture is downloaded here. The size is
                // requested through its query string.
                URL profile_pic = new URL(
                        "https://graph.facebook.com/" + id + "/picture?width=200&initial_height=150");
                Log.i("profile_pic", profile_pic + "");
                bundle.putString("profile_pic", profile_pic.toString());

            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            }
            // _getLoginDetails reads the id back under this key.
            bundle.putString("idFacebook", id);
            if (object.has("first_name"))
                bundle.putString("first_name", object.getString("first_name"));
            if (object.has("last_name"))
                bundle.putString("last_name", object.getString("last_name"));
            if (object.has("email"))
                bundle.putString("email", object.getString("email"));

            // These fields are set only when the object has a first or last name, an email and an
            // idFacebook key.
            if ((object.has("first_name") || object.has("last_name")) && object.has("email") && object.has("idFacebook")) {
                f_id = object.getString("idFacebook");
                f_name = object.getString("first_name");
                l_name = object.getString("last_name");

                // Without a last name, name is the first name alone; otherwise the first and last
                // names are joined by one space.
                if (l_name == null || l_name.equalsIgnoreCase("")) {
                    name = f_name;
                } else {
                    name = f_name + " " + l_name;
                }
                fbEmail = object.getString("email");
                System.out.println(" whats  is fbEmail " + fbEmail + " " + name);
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return bundle;
    }

    /**
     * Opens MainTabActivity as the root of a fresh task and finishes Login, so back does not
     * return to the sign-in screen.
     */
    private void goToHome() {
        Intent mainIntent = new Intent(Login.this, MainTabActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainIntent);
        finish();
    }

    /**
     * Maps a Google account onto the social login: the Google account id, the given and family
     * names, and type "gmail". A null account, which comes from a failed sign-in, only shows a
     * Snackbar.
     */
    private void loginGoogle(GoogleSignInAccount account) {

        if (account != null) {
            try {
                // The server receives the Google id under facebook_user_token, because both
                // providers share the same endpoint.
                fbLogin(account.getId(), account.getEmail(), account.getGivenName(), account.getFamilyName(), 0, "gmail");
            } catch (Exception e) {
                e.printStackTrace();
                // An exception while starting fbLogin shows the same Snackbar as a failed sign-in.
                Snackbar.make(cv_google_btn,
                        "Try again later", BaseTransientBottomBar.LENGTH_SHORT)
                        .show();
            }
            // Logged after fbLogin has queued its request, whether or not it threw.
            Log.d(TAG, "loginGoogle: success: name:" + account.getDisplayName() + ", " + account.getFamilyName() + ", " + account.getGivenName() + "/email: " + account.getEmail());

        } else {
            Snackbar.make(cv_google_btn,
                    "Try again later", BaseTransientBottomBar.LENGTH_SHORT)
                    .show();
            Log.d(TAG, "loginGoogle: failure");
        }


    }

    /**
     * Retry dialog for the typed social login. Yes resends the saved fields through the
     * six-argument fbLogin with the new-device flag and the same type; No logs out of Facebook and
     * unregisters the callback.
     */
    private void _openAlertDialog(final FbModelEndPoint fbModelEndPoint, String title, final String type) {
        // Use the Builder class for convenient dialog construction
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle(title);
        // Not cancelable, so back cannot dismiss it; the user has to choose Yes or No.
        builder.setCancelable(false);
        builder.setMessage("Are you sure you want login with new device?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                fbLogin(fbModelEndPoint.getFacebookUserToken(), fbModelEndPoint.getEmailAddress(), fbModelEndPoint.getName(), fbModelEndPoint.getLastName(), 1, type);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                LoginManager.getInstance().logOut();
                LoginManager.getInstance().unregisterCallback(callbackManager);
                //dismiss the dialog and remain to the same screen
            }
        });
        if (!isFinishing()) {
            // show it
            builder.show();
        }
    }

    /**
     * Social login shared by Facebook and Google and told apart by type. The type is sent to the
     * server, and only "facebook" logs out of the Facebook SDK beforehand. A 208 reply opens the
     * typed retry dialog; any other successful reply goes to setSocialLogin once dbHandler exists.
     */
    private void fbLogin(final String idFacebook, final String email, final String firstName, final String lastName, int mNewDeviceStatus, String type) {
        final SmallGifProgressBar progressBar = SmallGifProgressBar.show(Login.this, "Please wait...", true, false, this);
        String deviceID = android.provider.Settings.Secure.getString(getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        final String timezone = CommonMethods.getTimeZoneOffset();
        // Only the identity fields of this model are read back, by the retry dialog, so they can
        // be resent with the new-device flag raised.
        final FbModelEndPoint fbModelEndPoint = new FbModelEndPoint();
        fbModelEndPoint.setFacebookUserToken(idFacebook);
        fbModelEndPoint.setEmailAddress(email);
        fbModelEndPoint.setName(firstName);
        fbModelEndPoint.setLastName(lastName);
        fbModelEndPoint.setDeviceUniqueId(deviceID);
        fbModelEndPoint.setDeviceType("2");
        if (mNewDeviceStatus == 1) {
            fbModelEndPoint.setIsNewDeviceAllowed("1");

        } else {
            fbModelEndPoint.setIsNewDeviceAllowed("0");
        }
        // The model keeps an empty device token; the request map below sends the device id in that
        // slot.
        fbModelEndPoint.setDeviceToken("");
        fbModelEndPoint.setTimezoneTime(timezone);
        Map<String, String> data = new HashMap<>();
        data.put("facebook_user_token", idFacebook);
        data.put("email_address", email);
        data.put("device_unique_id", deviceID);
        data.put("device_type", "2");
        data.put("name", firstName);
        // Unlike the five-argument version, this one sends the real last name.
        data.put("last_name", lastName);
        if (mNewDeviceStatus == 1) {
            data.put("is_new_device_allowed", "1");

        } else {
            data.put("is_new_device_allowed", "0");
        }
        data.put("device_token", deviceID);
        data.put("timezone_time", timezone);
        data.put("type", type);
        // The Facebook session is cleared before the request, so a later tap starts a fresh
        // Facebook login. Google sessions are kept, which lets the Google button reuse the last
        // signed-in account.
        if ("facebook".equalsIgnoreCase(type)) {
            LoginManager.getInstance().logOut();
            LoginManager.getInstance().unregisterCallback(callbackManager);
        }
        // Logs only the parameter names, not their values.
        Log.d(TAG, "fbuser_login: params: " + data.keySet());
        RestApi.getService()
                .fbuser_login(data)
                .enqueue(new Callback<UserToken>() {
                    @Override
                    public void onFailure(Call<UserToken> call, Throwable t) {
                        // On failure the spinner is dismissed and the error is logged; the user
                        // stays on this screen.
                        progressBar.dismiss();
                        try {
                            Log.d(TAG, "fbuser_login onResponse: " + t.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.d(TAG, t.getMessage());

                    }

                    @Override
                    public void onResponse(Call<UserToken> call, Response<UserToken> response) {
                        progressBar.dismiss();
                        try {
                            Log.d(TAG, "fbuser_login onResponse: " + response.code());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Only successful replies are acted on; any other reply just closes the
                        // spinner.
                        if (response.isSuccessful()) {
                            Log.d(TAG, "STATUS IS: " + response.body().getStatus());
                            int statusCode = response.code();
                            Log.d(TAG, "Status code is : " + statusCode);
                            String title = response.body().getMsg();
                            if (response.body().getResponse().equals("208")) {
                                _openAlertDialog(fbModelEndPoint, title, type);
                            } else {
                                // Created lazily because setSocialLogin may call insertUserData on
                                // it.
                                if (dbHandler == null) {
                                    dbHandler = BolttDatabseHandler.getInstance(Login.this);
                                }
                                setSocialLogin(response);
                            }
                        }
                    }
                });
    }


    /**
     * Saves a social-login reply and routes onward. A positive height marks a full profile: every
     * profile field goes to preferences, and then wallet presence chooses between a quick route
     * and RetrieveBase64String. Without a height, only tokens and ids are kept and
     * store_auth_token is cleared. On the quick routes, userType 0 opens ReferralActivity and any
     * other value goes home.
     */
    private void setSocialLogin(Response<UserToken> response) {
        // The offset is fetched once and used by both branches.
        final String timezone = CommonMethods.getTimeZoneOffset();
        // The height must be non-null, non-empty and parse as a whole number above zero; "0" takes
        // the else branch.
        if (!(response.body().getUserDetails().getHeight() == null) && !response.body().getUserDetails().getHeight().equals("") && Integer.parseInt(response.body().getUserDetails().getHeight()) > 0) {
            mPref.putString("time_zone", timezone);
            mPref.putString("token", response.body().getAccessToken());
            try {
                mPref.putString("steps_sessions_last_sync", response.body().getLast_sync_time());
            } catch (Exception e) {
                e.printStackTrace();
            }
            mPref.putString("refresh_token", response.body().getRefreshToken());
            mPref.putString("store_auth_token", response.body().getStore_auth_token());
            mPref.putString("store_user_id", response.body().getStore_user_id());
            mPref.putString("user_id", String.valueOf(response.body().getUserDetails().getUserIdPk()));
            mPref.putString("first_name", response.body().getUserDetails().getFirstName());
            mPref.putString("last_name", response.body().getUserDetails().getLastName());
            mPref.putString("email", response.body().getUserDetails().getEmail());
            mPref.putString("mobile", response.body().getUserDetails().getMobileNo());
            mPref.putString("is_email_verified", String.valueOf(response.body().getUserDetails().getIsEmailVerified()));
            mPref.putString("country_name", response.body().getUserDetails().getCountry());
            mPref.putInt("is_initialsetup_complete", response.body().getUserDetails().getInitialSetupCompleted());
            mPref.putString("is_from_fb", String.valueOf(response.body().getUserDetails().getFromFacebook()));
            mPref.putString("created_date", response.body().getUserDetails().getCreatedDate());
            mPref.putString("updated_date", response.body().getUserDetails().getUpdatedDate());
            mPref.putString("height", response.body().getUserDetails().getHeight());
            mPref.putString("weight", response.body().getUserDetails().getWeight());
            mPref.putString("date_of_birth", response.body().getUserDetails().getDob());
            mPref.putString("gender", response.body().getUserDetails().getGender());
            mPref.putString("validic_access_token", response.body().getUserDetails().getValidic_access_token());
            mPref.putString("web_subscription", response.body().getUserDetails().getSubscription_end_date());
            mPref.putString("health_code", response.body().getUserDetails().getBoltt_code());
            if (response.body().getUserDetails().getWalletDetails().getWallet_address() == null) {
                Log.d("Wallet", "Wallet not created");
                // Set to false on this no-wallet route; RetrieveBase64String sets it to true on
                // the wallet route.
                mPref.putBoolean("registration_process", false);

                try {
                    // userType 0 opens ReferralActivity without finishing Login. Other values
                    // reach goToHome whatever the result of the checks below.
                    if (response.body().getUserType() == 0) {
                        Intent i = new Intent(this, ReferralActivity.class);
                        startActivity(i);
                    } else {
                        if (response.body().getUserDetails() == null || response.body().getUserDetails().getFirstName() == null || response.body().getUserDetails().getFirstName().equalsIgnoreCase("") || response.body().getUserDetails().getHeight() == null || response.body().getUserDetails().getHeight().equalsIgnoreCase("") || response.body().getUserDetails().getWeight() == null || response.body().getUserDetails().getWeight().equalsIgnoreCase("")) {
                            goToHome();
                        } else {
                            if (!_preference.getBoolean("GoogleFit")) {
                                goToHome();
                            } else {
                                goToHome();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {

                Log.d("Wallet", "Wallet  created");
                // Wallet keys are saved through the dedicated setters before the database insert
                // and the background task.
                mPref.setWalletAddress("wallet_address", response.body().getUserDetails().getWalletDetails().getWallet_address());
                mPref.setWalletPrivateKey("wallet_private_key", response.body().getUserDetails().getWalletDetails().getWallet_private_key());
                mPref.setWalletSeed("wallet_seed", response.body().getUserDetails().getWalletDetails().getWallet_seed());
                mPref.setWalletPublicKey("wallet_public_key", response.body().getUserDetails().getWalletDetails().getWallet_public_key());
                // Writes the reply to the user database before the background task runs its own
                // profile insert.
                dbHandler.insertUserData(response);
                new RetrieveBase64String(response, Login.this).execute();
            }

        } else {
            mPref.putString("token", response.body().getAccessToken());
            try {
                mPref.putString("steps_sessions_last_sync", response.body().getLast_sync_time());
            } catch (Exception e) {
                e.printStackTrace();
            }
            mPref.putString("refresh_token", response.body().getRefreshToken());
            // Cleared here rather than copied from the reply, unlike in the full-profile branch.
            mPref.putString("store_auth_token", "");
            mPref.putString("store_user_id", response.body().getStore_user_id());
            mPref.putString("web_subscription", response.body().getUserDetails().getSubscription_end_date());
            // user_id is stored as returned, without the String.valueOf used in the other branch.
            mPref.putString("user_id", response.body().getUserDetails().getUserIdPk());
            mPref.putString("email", response.body().getUserDetails().getEmail());
            mPref.putString("time_zone", timezone);
            mPref.putString("mobile", response.body().getUserDetails().getMobileNo());
            System.out.println("inside response call back");
            try {
                // Same routing as the no-wallet branch above: userType 0 goes to referral,
                // anything else goes home.
                if (response.body().getUserType() == 0) {
                    Intent i = new Intent(this, ReferralActivity.class);
                    startActivity(i);
                } else {
                    if (!_preference.getBoolean("GoogleFit")) {
                        goToHome();
                    } else {
                        goToHome();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }
}
