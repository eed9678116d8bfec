/*
 * Landing screen that offers Facebook, Google and email sign-up or sign-in, and that preloads shop
 * product images and promotional banners into the image cache while it is shown. Facebook and
 * Google logins both end in fbLogin, which posts the social identity to the social-login endpoint;
 * a "208" reply asks the user to confirm a new device and then repeats the call with the
 * new-device flag set. setSocialLogin writes the returned account into the Preference store and
 * sends the user to ReferralActivity or the home tabs. For a complete profile with a wallet, it
 * hands off to RetrieveBase64String instead, which saves the profile and its image locally,
 * computes BMR, starts the history and goal syncs and opens the home tabs. Activity results are
 * routed by request code, and every code other than 1 and RC_SIGN_IN goes to the Facebook callback
 * manager, so facebookSDKInitialize in onCreate must run before any Facebook login.
 */
package io.boltt.coin.app.splash;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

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
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.boltt.coin.app.common.CommonMethods;
import io.boltt.coin.app.BaseActivity;
import io.boltt.coin.app.R;
import io.boltt.coin.app.activity.MainTabActivity;
import io.boltt.coin.app.api.ApiCall;
import io.boltt.coin.app.api.GetProfileUserGoalResponse;
import io.boltt.coin.app.api.RestApi;
import io.boltt.coin.app.api.RestApiAouth;
import io.boltt.coin.app.api.model.response.UserToken;
import io.boltt.coin.app.api.shop.ShopRestApi;
import io.boltt.coin.app.api.shop.apis.ProductApi;
import io.boltt.coin.app.bolttGear.database.ProfileDBHandler;
import io.boltt.coin.app.constant.Utility;
import io.boltt.coin.app.custom.SmallGifProgressBar;
import io.boltt.coin.app.database.BolttDatabseHandler;
import io.boltt.coin.app.initialsetup.Login;
import io.boltt.coin.app.initialsetup.Registration;
import io.boltt.coin.app.pref.Preference;
import io.boltt.coin.app.profile.GetProfileHistoryResponse;
import io.boltt.coin.app.profile.ProfileHistoryData;
import io.boltt.coin.app.splash.fb_model.FbModelEndPoint;
import io.boltt.coin.app.utils.ImageManager;
import io.boltt.coin.app.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Implements the page-change, click and dialog-cancel listeners itself, so every button is wired
 * to this instance and each progress dialog it shows reports cancellation to onCancel here.
 */
public class SplashViewPager extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, DialogInterface.OnCancelListener {

    /**
     * Request code for the Google sign-in intent; it must differ from 1, and from any code the
     * Facebook SDK might use, because onActivityResult sends every unmatched code to the Facebook
     * callback manager.
     */
    public static final int RC_SIGN_IN = 1001;
    public static final int PERMISSIONS_MULTIPLE_REQUEST = 123;

    ImageManager imageManager;

    /**
     * These fields are filled by getFacebookData only when the Graph object has the name, email
     * and idFacebook keys; the login path itself reads the values from the returned Bundle
     * instead.
     */
    private String f_id = "";
    private String fbEmail = "";
    /**
     * Holds the first name, a space and the last name, or the first name alone when the last name
     * is empty; for example "first" and "last" give "first last".
     */
    private String name = "";
    private String f_name = "";
    private String l_name = "";
    private String access_token = "";
    /**
     * Sent as the "type" field of the social-login request; fbLogin also signs out of the Facebook
     * SDK only when the type is this value.
     */
    public static final String LOGIN_TYPE_FACEBOOK = "facebook";
    /**
     * Value of the same "type" field for Google sign-in.
     */
    public static final String LOGIN_TYPE_GOOGLE = "gmail";
    private Typeface tf;
    private Button joinNow, logIn;
    private TextView tv_tnc, tv_btn_signin;
    private CardView cv_fb_btn, cv_google_btn, cv_email_btn;
    private LinearLayout ll_footer;
    private ImageView iv_back;
    private final String TAG = SplashViewPager.class.getSimpleName();
    /**
     * Obtained from Preference.getInstance like mPref, but assigned later inside onCreate's try
     * block; the banner cache and the GoogleFit checks read through this handle.
     */
    Preference preference;

    /**
     * Obtained in onCreate and checked again before setSocialLogin, because that path calls
     * insertUserData on it.
     */
    public BolttDatabseHandler dbHandler;
    private ProfileDBHandler profileDBHandler;
    /**
     * Spinner shown while the BaseActivity API client connects. It is cleared to null by
     * sendUpdatesToUI, and getAuthToken's callbacks null-check it before dismissing.
     */
    private SmallGifProgressBar smallGifProgressBar;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Created during construction on the main thread, so sendUpdatesToUI runs on the UI thread,
     * where dialogs may be touched.
     */
    private Handler handler = new Handler();

    /**
     * Posted 4000 ms after the API client connection starts. It hides the spinner and clears the
     * field, and removeCallbacks drops any other queued copy of this runnable.
     */
    private Runnable sendUpdatesToUI = new Runnable() {
        public void run() {
            smallGifProgressBar.dismiss();
            smallGifProgressBar = null;
            handler.removeCallbacks(sendUpdatesToUI);
        }
    };

    private Preference mPref;
    private ViewPagerAdapter mAdapter;

    /**
     * Page indicator images indexed by page; onPageSelected requires dots to hold at least
     * dotsCount entries.
     */
    private  int dotsCount;
    private ImageView dots[];
    /**
     * The separate "language" preferences file; prepareData and trendingSetup read language_code
     * from it and fall back to "en".
     */
    SharedPreferences sharedPreferences;

    /**
     * Receives the Facebook login results that onActivityResult forwards; the login callback is
     * attached to this instance.
     */
    private CallbackManager callbackManager;

    /**
     * Called from onCreate before any button is wired, so callbackManager exists by the time a
     * Facebook result is forwarded.
     */
    protected void facebookSDKInitialize() {
        FacebookSdk.sdkInitialize(getApplicationContext());

        callbackManager = CallbackManager.Factory.create();
        Utils.getSHA_key(SplashViewPager.this);
    }

    /**
     * Registers the Facebook callback on each button click. The callback is unregistered again in
     * fbLogin for Facebook logins and when the user declines the no-email or new-device dialog;
     * onCancel and onError leave it registered.
     */
    private void _getLoginDetails() {
        // Callback registration
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken accessToken = loginResult.getAccessToken();
                System.out.println("success accessToken " + accessToken);
                // Requests the signed-in user's profile fields listed below from the Graph API;
                // the answer arrives asynchronously in onCompleted.
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                // Bundle.getString returns null for any key that getFacebookData
                                // did not add, which the email check below handles.
                                Bundle bFacebookData = getFacebookData(object);

                                String emailId = bFacebookData.getString("email");

                                String userId = bFacebookData.getString("idFacebook");
                                String stringfirst_name = bFacebookData.getString("first_name");
                                String last_name = bFacebookData.getString("last_name");
                                System.out.println("alex email " + emailId + " id " + userId + " first_name " +
                                        stringfirst_name + " last_name " + last_name);
                                // Only an account with a non-empty email is sent to the server; on
                                // this first attempt the last name is sent empty and the
                                // new-device flag as 0.
                                if (null != emailId && !emailId.equals("")) {
                                    fbLogin(userId, emailId, stringfirst_name, "", 0, LOGIN_TYPE_FACEBOOK);
                                } else {
                                    // Skipped while the activity is finishing, because showing a
                                    // dialog on a finishing activity can throw.
                                    if (!isFinishing()) {
                                        new AlertDialog.Builder(SplashViewPager.this)
                                                .setTitle("FB Login")
                                                .setMessage("Your account can't be created without an email, please try signing up with your email address instead")
                                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // Signs out of Facebook and drops the callback, so
                                                        // the next attempt starts a fresh login.
                                                        LoginManager.getInstance().logOut();
                                                        LoginManager.getInstance().unregisterCallback(callbackManager);
                                                        dialog.dismiss();
                                                    }
                                                })
                                                .setIcon(android.R.drawable.ic_dialog_alert)
                                                .show();
                                    }
                                }
                            }
                        });
                Bundle parameters = new Bundle();
                // The email can still be missing from the answer, which is why onCompleted checks
                // it before logging in.
                parameters.putString("fields", "id, first_name, last_name,email,gender,birthday, location");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {

            }


        });
    }

    /**
     * Shown when the server answers "208". msg holds the request fields built by fbLogin, so Yes
     * can resend the same identity with newDeviceFlag 1, while No signs out of Facebook. The
     * dialog is not cancelable, so one of the two buttons has to be chosen.
     */
    private void _openAlertDialog(final FbModelEndPoint msg, String msg1, final String type) {
        androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(this);
        // The server's message text becomes the dialog title, and the fixed question becomes its
        // message.
        alert.setTitle(msg1);
        alert.setCancelable(false);

        // Setting Positive "Yes" Button
        alert.setMessage("Are you sure you want login with new device?");
        alert.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Resends the values from the first attempt; getFacebookUserToken holds
                        // the Facebook or Google user id that fbLogin stored, not an access token.
                        fbLogin(msg.getFacebookUserToken(), msg.getEmailAddress(), msg.getName(), msg.getLastName(), 1, type);
                        dialog.dismiss();
                    }
                });

        // Setting Negative "NO" Button
        alert.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // No also signs out of Facebook and unregisters the callback when the
                        // pending login came from Google.
                        dialog.cancel();
                        LoginManager.getInstance().logOut();
                        LoginManager.getInstance().unregisterCallback(callbackManager);

                    }
                });
        // Same finishing check as in the no-email dialog, because a finishing activity can no
        // longer show dialogs.
        if (!isFinishing()) {
            alert.show();
        }
    }

    /**
     * Stores a BMR estimate under "bmr" as text. Age comes from dateob split on '-' into year,
     * month and day, and an empty dateob stores the fixed 1566.0 instead. Any gender other than
     * "Male" (case-insensitive) uses the second set of coefficients.
     */
    private void calculateBMRValue(String height, String weight, String dateob, String gender) {
        double bmr = 0;

        double _weight;
        double _height;
        double _age;
        // Splitting before the empty check does no harm: an empty string splits into one empty
        // element, and the parsing below runs only in the non-empty branch.
        String[] splitage = dateob.split("-");
        double _gender;
        if (dateob.equals("")) {

            mPref.putString("bmr", 1566.0 + "");

        } else {

            // dateob must have numeric year, month and day parts in that order; otherwise parseInt
            // throws NumberFormatException, which this method does not catch.
            int a = getAge(Integer.parseInt(splitage[0]), Integer.parseInt(splitage[1]), Integer.parseInt(splitage[2]));
            if (gender.equalsIgnoreCase("Male")) {
                _gender = 66.5;
                _weight = 13.75 * Double.parseDouble(weight);
                _height = 5.003 * Double.parseDouble(height);
                _age = 6.775 * a;
            } else {
                _gender = 655.1;
                _weight = 9.563 * Double.parseDouble(weight);
                _height = 1.850 * Double.parseDouble(height);
                _age = 4.676 * a;
            }
            // Worked example: a male with height 180, weight 80 and age 30 gives 1100 + (900.54 -
            // 203.25) + 66.5 = 1863.79. A female with height 165, weight 60 and age 25 gives
            // 573.78 + (305.25 - 116.9) + 655.1 = 1417.23.
            bmr = (_weight + (_height - _age) + _gender);

            // Stored in Double's text form, so any reader has to parse it back as a double.
            mPref.putString("bmr", bmr + "");

        }

    }

    /**
     * Checks whether the permissions used by the app are granted and requests them if not.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void checkPermission() {
        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum stays 0 only when all
        // nine permissions are granted; a single denial makes it negative.
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionCheck += ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionCheck += ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        permissionCheck += ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
        permissionCheck += ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS);
        permissionCheck += ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        permissionCheck += ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        permissionCheck += ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH);
        permissionCheck += ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADMIN);

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

            // Both branches send the same request with code 1, which onRequestPermissionsResult
            // handles; the rationale test only changes which line is printed.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_CONTACTS)
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.BLUETOOTH)
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.BLUETOOTH_ADMIN)) {
                System.out.println("alex calling if ");
                ActivityCompat.requestPermissions(this,
                        new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.READ_CONTACTS,
                                Manifest.permission.WRITE_CONTACTS,
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.BLUETOOTH,
                                Manifest.permission.BLUETOOTH_ADMIN},

                        1);
            } else {
                System.out.println("alex calling else ");
                // You can directly ask for the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.READ_CONTACTS,
                                Manifest.permission.WRITE_CONTACTS,
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.BLUETOOTH,
                                Manifest.permission.BLUETOOTH_ADMIN},

                        1);
            }
        }

    }

    /**
     * Server login shared by Facebook and Google. It builds a FbModelEndPoint for a possible retry
     * and a parameter map for the request, then posts the map. A "208" response opens the
     * new-device dialog, and any other successful reply goes to setSocialLogin. Failed HTTP
     * statuses and network errors only dismiss the spinner.
     */
    private void fbLogin(final String fb_id, final String email,
                         final String first_name, final String last_name, int newDeviceFlag, final String type) {

        // Passing this as the cancel listener routes a cancelled spinner to onCancel, which does
        // nothing, so the request keeps running.
        final SmallGifProgressBar progressBar = SmallGifProgressBar.show(this, "Please wait...", true, false, this);

        // The Android id identifies the device to the server; the map sends it both as
        // device_unique_id and as device_token.
        String device_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String timezone = CommonMethods.getTimeZoneOffset();
        // Kept only so _openAlertDialog can retry with the same values; its device token is empty,
        // while the map below sends the device id.
        final FbModelEndPoint fbModelEndPoint = new FbModelEndPoint();
        fbModelEndPoint.setFacebookUserToken(fb_id);
        fbModelEndPoint.setEmailAddress(email);
        fbModelEndPoint.setName(first_name);
        fbModelEndPoint.setLastName(last_name);
        fbModelEndPoint.setDeviceUniqueId(device_id);
        fbModelEndPoint.setDeviceType("2");
        if (newDeviceFlag == 1) {
            fbModelEndPoint.setIsNewDeviceAllowed("1");
        } else {
            fbModelEndPoint.setIsNewDeviceAllowed("0");
        }
        fbModelEndPoint.setDeviceToken("");
        fbModelEndPoint.setTimezoneTime(timezone);
        // Raw Map, so values of any type could be put in; a value can be null here, for example a
        // Google account's missing family name.
        Map map = new HashMap<>();
        map.put("facebook_user_token", fb_id);
        map.put("email_address", email);
        map.put("device_unique_id", device_id);
        map.put("device_type", "2");
        map.put("name", first_name);
        map.put("last_name", last_name);

        if (newDeviceFlag == 1) {
            map.put("is_new_device_allowed", "1");
        } else {
            map.put("is_new_device_allowed", "0");
        }

        map.put("device_token", device_id);
        map.put("timezone_time", timezone);
        map.put("type", type);

        // Ends the Facebook SDK session before the server call, so no SDK session is left open
        // whatever the server answers.
        if (LOGIN_TYPE_FACEBOOK.equalsIgnoreCase(type)) {
            LoginManager.getInstance().logOut();
            LoginManager.getInstance().unregisterCallback(callbackManager);
        }

        Log.d(TAG, "fbuser_login: params: " + new Gson().toJson(map));

        Call<UserToken> call = RestApi.getService().fbuser_login(map);

        call.enqueue(new Callback<UserToken>() {
            @Override
            public void onResponse(Call<UserToken> call, Response<UserToken> response) {
                progressBar.dismiss();
                try {
                    Log.d(TAG, "fbuser_login onResponse: " + response.code());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only 2xx responses go on. getResponse holds the application-level code, and
                // "208" is compared to it as text.
                if (response.isSuccessful()) {
                    Log.d(TAG, "STATUS IS: " + response.body().getStatus());
                    int status = response.code();

                    Log.d(TAG, "Status code is : " + status);
                    String msg = response.body().getMsg();
                    // 208: the account is already bound to another device
                    if (response.body().getResponse().equals("208")) {
                        _openAlertDialog(fbModelEndPoint, msg, type);
                    } else {
                        // Ensured here because setSocialLogin may call dbHandler.insertUserData.
                        if (dbHandler == null) {
                            dbHandler = BolttDatabseHandler.getInstance(SplashViewPager.this);
                        }

                        setSocialLogin(response);

                    }
                }
            }

            @Override
            public void onFailure(Call<UserToken> call, Throwable t) {
                progressBar.dismiss();
                try {
                    Log.d(TAG, "fbuser_login onResponse: " + t.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns whole years between the given birth date and today. The year difference is reduced
     * by one when today's day of year comes before the birth day of year; for example, today at
     * day 60 and the birthday at day 140 gives one year less.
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
     * Password-grant token request built from the stored email, user id and password. On success
     * it stores the access token, the store ids when they are non-empty and the health code, logs
     * a sign-up analytics event and opens ReferralActivity. On failure it only dismisses the
     * spinner.
     */
    private void getAuthToken() {


        String timezone = CommonMethods.getTimeZoneOffset();
        String device_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        Map<String, String> map = new HashMap<>();

        map.put("username", mPref.getString("email"));
        map.put("user_id", mPref.getString("user_id"));
        map.put("password", mPref.getString("password"));
        map.put("client_id", "YOUR_CLIENT_ID");
        map.put("client_secret", "YOUR_CLIENT_SECRET");

        map.put("grant_type", "password");
        map.put("accessType", "login");
        map.put("device_type", "2");
        map.put("app_type", "2");
        // As in fbLogin, the Android id is sent both as the device token and as the unique device
        // id.
        map.put("device_token", device_id);
        map.put("device_unique_id", device_id);
        map.put("timezone_time", timezone);


        Call<UserToken> call = RestApi.getService().getTokenAndUserDetails(map);

        call.enqueue(new Callback<UserToken>() {
            @Override
            public void onResponse(Call<UserToken> call, Response<UserToken> response) {
                try {
                    System.out.println("Response is:" + response);
                    // smallGifProgressBar is null here if sendUpdatesToUI has already run or no
                    // spinner was shown.
                    if (smallGifProgressBar != null) {
                        smallGifProgressBar.dismiss();
                    }
                    if (response.isSuccessful() && (response.body() != null)) {
                        UserToken userToken = response.body();
                        mPref.putString("token", userToken.getAccessToken());
                        try {
                            // Obtain the FirebaseAnalytics instance.
                            mFirebaseAnalytics = FirebaseAnalytics.getInstance(SplashViewPager.this);
                            mFirebaseAnalytics.setCurrentScreen(SplashViewPager.this, "SignUp", null);

                            Bundle params = new Bundle();
                            String screenName = "SignUp";
                            params.putString("screen_name", screenName);
                            mFirebaseAnalytics.logEvent("signup_screen_view", params);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // A missing or empty store id leaves any value stored earlier untouched.
                        if (userToken.getStore_user_id() != null && userToken.getStore_user_id().length() > 0) {
                            mPref.putString("store_user_id", userToken.getStore_user_id());
                        }
                        if (userToken.getStore_auth_token() != null && userToken.getStore_auth_token().length() > 0) {
                            mPref.putString("store_auth_token", userToken.getStore_auth_token());
                        }

                        try {
                            if (userToken.getUserDetails() != null) {
                                mPref.putString("health_code", userToken.getUserDetails().getBoltt_code());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Intent height = new Intent(SplashViewPager.this, ReferralActivity.class);
                        startActivity(height);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<UserToken> call, Throwable t) {
                try {
                    if (smallGifProgressBar != null) {
                        smallGifProgressBar.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Downloads the URL on the calling thread and returns its bytes as Base64 text; any failure,
     * such as a bad URL or a network or I/O error, returns null. RetrieveBase64String calls it
     * from doInBackground, which keeps the network read off the main thread.
     */
    private String getByteArrayFromImageURL(String url) {
        // try-with-resources closes the stream after both success and failure.
        try (InputStream ims = new URL(url).openStream()) {
            ByteArrayOutputStream bas;
            bas = new ByteArrayOutputStream();
            byte buf[] = new byte[1024];

            // Copies chunks of up to 1024 bytes until read returns -1 at the end of the stream;
            // for example, a 2500-byte image can arrive as reads of 1024, 1024 and 452 bytes.
            while (true) {
                int nRead;
                if ((nRead = ims.read(buf, 0, buf.length)) == -1)
                    break;
                bas.write(buf, 0, nRead);

            }
            bas.flush();
            byte bytes[] = bas.toByteArray();
            // Base64.DEFAULT inserts line breaks into the output, so whatever stores or decodes
            // this string receives them as well.
            String encodedString = Base64.encodeToString(bytes, Base64.DEFAULT);
            return encodedString;
        } catch (Exception e) {
            Log.d("Error", e.toString());
            return null;
        }
    }

    /**
     * Today's date as yyyy-MM-dd, in the default time zone and locale.
     */
    private String getDate() {
        return new SimpleDateFormat("yyyy-MM-dd").format(
                Calendar.getInstance().getTime());
    }

    /**
     * Copies the Graph profile into a Bundle under idFacebook, first_name, last_name and email,
     * plus a picture URL 200 pixels wide; the names and email are added only when present. It
     * returns null only if the picture URL cannot be formed; a missing id or a null object gives
     * an empty Bundle, and other JSON errors give a partly filled one.
     */
    private Bundle getFacebookData(JSONObject object) {
        Bundle bundle = null;
        try {
            bundle = new Bundle();
            String id = object.getString("id");

            try {
                URL profile_pic = new URL(
                        "https://graph.facebook.com/" + id + "/picture?width=200&initial_height=150");
                Log.i("profile_pic", profile_pic + "");
                bundle.putString("profile_pic", profile_pic.toString());

            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            }

            bundle.putString("idFacebook", id);
            if (object.has("first_name"))
                bundle.putString("first_name", object.getString("first_name"));
            if (object.has("last_name"))
                bundle.putString("last_name", object.getString("last_name"));
            if (object.has("email"))
                bundle.putString("email", object.getString("email"));

            // The member fields are set only when the object has the email and idFacebook keys
            // plus at least one name key; this is separate from the Bundle that the caller uses.
            if ((object.has("first_name") || object.has("last_name")) && object.has("email") && object.has("idFacebook")) {
                f_id = object.getString("idFacebook");
                f_name = object.getString("first_name");
                l_name = object.getString("last_name");
                if (l_name != null && !l_name.equalsIgnoreCase("")) {
                    name = f_name + " " + l_name;
                } else {
                    name = f_name;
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
     * Opens the home tabs as the root of a fresh task; NEW_TASK with CLEAR_TASK removes this
     * screen and everything below it, and finish closes this activity right away.
     */
    private void goToHome() {

        Intent intent = new Intent(SplashViewPager.this, MainTabActivity.class);
        // All three flags are needed together, because CLEAR_TASK only takes effect alongside
        // NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Sends a Google account through fbLogin with the Google type and new-device flag 0. A null
     * account, which comes from a failed or cancelled sign-in, only shows a "Try again later"
     * snackbar.
     */
    private void loginGoogle(GoogleSignInAccount acct, int flag) {
        if (acct != null) {
            try {
                fbLogin(acct.getId(), acct.getEmail(), acct.getGivenName(), acct.getFamilyName(), 0, LOGIN_TYPE_GOOGLE);
            } catch (Exception e) {
                e.printStackTrace();
                Snackbar.make(cv_google_btn, "Try again later", Snackbar.LENGTH_SHORT)
                        .show();
            }
            Log.d(TAG, "loginGoogle: success: name:" + acct.getDisplayName() + ", " + acct.getFamilyName() + ", " + acct.getGivenName() + "/email: " + acct.getEmail());
        } else {
            Snackbar.make(cv_google_btn, "Try again later", Snackbar.LENGTH_SHORT)
                    .show();
            Log.d(TAG, "loginGoogle: failure");
        }
    }

    /**
     * Requests the shop product list in the saved language and preloads the first image of each
     * product into the image cache. The reply is an array of groups, each with a products array
     * whose items carry an images array.
     */
    private void prepareData() {

        try {
            String language_code = "en";
            // sharedPreferences is set in onCreate before this runs; the null check keeps the "en"
            // default if it is not.
            if(sharedPreferences!=null){
                language_code = sharedPreferences.getString("language_code", "en");
            }
            ProductApi productApi = ShopRestApi.createService(ProductApi.class);

            Call<JsonArray> call = productApi.products(language_code, "", "");
            call.enqueue(new Callback<JsonArray>() {
                @Override
                public void onResponse(Call<JsonArray> _call, Response<JsonArray> response) {
                    JsonArray response_data = response.body();
                    if (response_data != null) {
                        try {
                            Log.d(TAG, "onResponse: " + response_data);

                            for (int i = 0; i < response_data.size(); i++) {
                                JsonObject jDataObj = response_data.get(i).getAsJsonObject();
                                JsonArray products = jDataObj.get("products").getAsJsonArray();

                                for (int j = 0; j < products.size(); j++) {

                                    JsonObject jproduct = products.get(j).getAsJsonObject();

                                    JsonArray images = jproduct.get("images").getAsJsonArray();
                                    // Only the first image is loaded. A product with no images
                                    // throws here and ends both loops, so the catch below skips
                                    // all later products.
                                    JsonObject image = images.get(0).getAsJsonObject();
                                    String imgUrl = image.get("image_url").getAsString();

                                    imageManager.loadImageFromStorage(SplashViewPager.this, null, imgUrl, 1, null, R.drawable.placeholder_quiz);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Retries with a new request after 1000 ms, with no limit on attempts, so a device
                // that stays offline keeps retrying every second.
                @Override
                public void onFailure(Call<JsonArray> call, Throwable t) {
                    // retry after a second
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            prepareData();
                        }
                    }, 1000);
                    call.cancel();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Persists the login reply and picks the next screen. A positive numeric height counts as a
     * full profile and every user field is stored: a missing wallet address marks registration as
     * unfinished, while a present one stores the wallet values, saves the user row and starts
     * RetrieveBase64String, which finishes the move home. Otherwise only tokens and identity
     * fields are stored.
     */
    private void setSocialLogin(Response<UserToken> response) {

        String timezone = CommonMethods.getTimeZoneOffset();
        // The height must parse as an int: "170" passes, "" or "0" take the else branch, and a
        // value such as "170.5" throws NumberFormatException.
        if (response.body().getUserDetails().getHeight() != null && !response.body().getUserDetails().getHeight().equals("") &&
                Integer.parseInt(response.body().getUserDetails().getHeight()) > 0) {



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

            // getWalletDetails must be non-null here; only the address decides between the two
            // branches.
            if (response.body().getUserDetails().getWalletDetails().getWallet_address() == null) {
                Log.d("Wallet", "Wallet not created");
                mPref.putBoolean("registration_process", false);
                try {
                    // User type 0 goes to the referral step; any other type goes home whether or
                    // not name, height and weight are filled and whatever the GoogleFit setting
                    // is.
                    if (response.body().getUserType() == 0) {
                        Intent intent = new Intent(SplashViewPager.this, ReferralActivity.class);
                        startActivity(intent);
                    } else {
                        if (response.body().getUserDetails() != null
                                && (response.body().getUserDetails().getFirstName() == null
                                || response.body().getUserDetails().getFirstName().equalsIgnoreCase("")
                                || response.body().getUserDetails().getHeight() == null
                                || response.body().getUserDetails().getHeight().equalsIgnoreCase("")
                                || response.body().getUserDetails().getWeight() == null
                                || response.body().getUserDetails().getWeight().equalsIgnoreCase(""))) {
                            goToHome();
                        } else {
                            if (!preference.getBoolean("GoogleFit")) {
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
                // The four wallet values are saved through dedicated setters rather than
                // putString.
                mPref.setWalletAddress("wallet_address", response.body().getUserDetails().getWalletDetails().getWallet_address());
                mPref.setWalletPrivateKey("wallet_private_key", response.body().getUserDetails().getWalletDetails().getWallet_private_key());
                mPref.setWalletSeed("wallet_seed", response.body().getUserDetails().getWalletDetails().getWallet_seed());
                mPref.setWalletPublicKey("wallet_public_key", response.body().getUserDetails().getWalletDetails().getWallet_public_key());
                // The user row is inserted before the task starts, so it already exists when
                // onPostExecute inserts the profile data.
                dbHandler.insertUserData(response);
                // The task keeps the activity and works through its private members; execute runs
                // doInBackground off the main thread and onPostExecute back on it.
                RetrieveBase64String toBase64String = new RetrieveBase64String(SplashViewPager.this, response);
                toBase64String.execute();
            }

        } else {

            mPref.putString("token", response.body().getAccessToken());
            try {
                mPref.putString("steps_sessions_last_sync", response.body().getLast_sync_time());
            } catch (Exception e) {
                e.printStackTrace();
            }
            mPref.putString("refresh_token", response.body().getRefreshToken());
            // This branch resets store_auth_token to empty, while store_user_id still comes from
            // the reply.
            mPref.putString("store_auth_token", "");
            mPref.putString("store_user_id", response.body().getStore_user_id());
            mPref.putString("web_subscription", response.body().getUserDetails().getSubscription_end_date());
            mPref.putString("user_id", response.body().getUserDetails().getUserIdPk());
            mPref.putString("email", response.body().getUserDetails().getEmail());
            mPref.putString("time_zone", timezone);
            mPref.putString("mobile", response.body().getUserDetails().getMobileNo());
            mPref.putString("first_name", response.body().getUserDetails().getFirstName());
            mPref.putString("last_name", response.body().getUserDetails().getLastName());

            System.out.println("inside response call back");

            try {
                // The same routing as in the full-profile branch: type 0 goes to referral, and
                // everything else goes home whatever the GoogleFit setting is.
                if (response.body().getUserType() == 0) {
                    Intent intent = new Intent(SplashViewPager.this, ReferralActivity.class);
                    startActivity(intent);
                } else {
                    if (!preference.getBoolean("GoogleFit")) {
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

    /**
     * Fetches promotional banners in the saved language, caches the reply as JSON together with
     * today's date and preloads each banner_img. onCreate checks that saved date to decide whether
     * the cache can be reused instead of calling this.
     */
    private void trendingSetup() {

        try {

            String language_code = "en";
            if(sharedPreferences!=null){
                language_code = sharedPreferences.getString("language_code", "en");
            }
            ProductApi productApi = ShopRestApi.createService(ProductApi.class);

            Call<JsonObject> call = productApi.get_banners(language_code);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> _call, Response<JsonObject> response) {
                    final JsonObject response_data = response.body();

                    // The cache is written before parsing, so a reply without a banners array is
                    // still stored; trendingSetupFromLocal then finds nothing to load.
                    if(response.body()!=null){
                        Gson gson = new Gson();


                        final SimpleDateFormat pattern1 = new SimpleDateFormat(
                                "yyyy-MM-dd");
                        Date date = new Date();
                        String mCurrentTimeString = pattern1.format(date);
                        // The date saved with the cache has the same yyyy-MM-dd form as getDate.
                        preference.putString("request_get_banner_date", mCurrentTimeString);
                        preference.putString("get_banner", gson.toJson(response.body()));
                    }
                    if (response_data != null) {
                        try {
                            Log.d(TAG, "trendingSetup onResponse: " + response_data);
                            JsonArray banners = response_data.get("banners").getAsJsonArray();

                            for (int i = 0; i < banners.size(); i++) {
                                final JsonObject jBanner = banners.get(i).getAsJsonObject();

                                String imageUrl = jBanner.get("banner_img").getAsString();
                                imageManager.loadImageFromStorage(SplashViewPager.this, null, imageUrl, 3, null, R.drawable.placeholder_16_9);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Retries after 1000 ms with no limit on attempts, like prepareData.
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // retry after a second
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            trendingSetup();
                        }
                    }, 1000);
                    call.cancel();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Loads the banner images from the locally cached banner response
     * */
    private void trendingSetupFromLocal() {

        try {

            Gson gson = new Gson();
            // Parses the text that trendingSetup cached; Gson returns null for a null or empty
            // string, and then nothing is loaded.
            JsonObject response_data = gson.fromJson(preference.getString("get_banner"), JsonObject.class);
            if (response_data != null) {
                try {
                    Log.d(TAG, "trendingSetup onResponse: " + response_data);
                    JsonArray banners = response_data.get("banners").getAsJsonArray();

                    for (int i = 0; i < banners.size(); i++) {
                        final JsonObject jBanner = banners.get(i).getAsJsonObject();

                        String imageUrl = jBanner.get("banner_img").getAsString();

                        // Uses the same image kind and placeholder as trendingSetup, so the cached
                        // and network paths load banners the same way.
                        imageManager.loadImageFromStorage(this, null, imageUrl, 3, null, R.drawable.placeholder_16_9);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the user's profile history with the stored token and passes each entry's meal count,
     * in list order, to profileDBHandler.updateprofileHistoryMealCount. RetrieveBase64String calls
     * it after the profile row is inserted.
     */
    public void getprofileHistoryData(String token, String user_id) {

        RestApiAouth.createService(ApiCall.class, token).getProfileHistroyResponse(user_id).enqueue(new Callback<GetProfileHistoryResponse>() {
            @Override
            public void onResponse(Call<GetProfileHistoryResponse> call, Response<GetProfileHistoryResponse> response) {
                System.out.println("alex this is response " + response);
                // Retrofit passes a non-null response, so in practice isSuccessful alone decides
                // whether the entries are processed.
                if (response != null) {
                    if (response.isSuccessful()) {
                        GetProfileHistoryResponse profileHistoryDatas = response.body();
                        System.out.println("alex get full getStatus : " + profileHistoryDatas.getStatus());
                        System.out.println("alex get full getResponse : " + profileHistoryDatas.getResponse());
                        List<ProfileHistoryData> mealCount = profileHistoryDatas.getData();

                        System.out.println("alex get full profileHistoryDatas size  : " + mealCount.size());

                        for (int i = 0; i < mealCount.size(); i++) {

                            ProfileHistoryData profileHistoryDataDB = mealCount.get(i);

                            profileDBHandler.updateprofileHistoryMealCount(profileHistoryDataDB.getMealCount());
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<GetProfileHistoryResponse> call, Throwable t) {
                System.out.println("alex this is onFailure " + t.getMessage());
                Log.e("server response ", t.getMessage() + "");
            }
        });
    }

    /**
     * Dispatches by request code: 1 belongs to the API client resolution kept in BaseActivity
     * (authInProgress, mGoogleApiClient, handleAuthCancelled), RC_SIGN_IN to Google sign-in, and
     * every other code to the Facebook callback manager.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 1) {
            authInProgress = false;
            if (resultCode == RESULT_OK) {
                if (mGoogleApiClient != null && !mGoogleApiClient.isConnected() && !mGoogleApiClient.isConnecting()) {
                    // Shows a spinner while the client connects and schedules sendUpdatesToUI to
                    // hide it after 4 seconds; removing earlier postings first keeps only one
                    // dismissal pending.
                    smallGifProgressBar = SmallGifProgressBar.show(this, "Please wait...", true, false, this);
                    mGoogleApiClient.connect();
                    handler.removeCallbacks(sendUpdatesToUI);
                    handler.postDelayed(sendUpdatesToUI, 4000);
                }
            } else {
                handleAuthCancelled();
            }

        } else if (requestCode == RC_SIGN_IN) {
            // getResult throws ApiException when sign-in fails or is cancelled; that case reaches
            // loginGoogle with null, which shows the retry snackbar.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);

                loginGoogle(account, 0);
            } catch (ApiException e) {
                Log.w(TAG, "signInResult:failed code=" + e.getStatusCode());
                GoogleSignInAccount acct = null;
                loginGoogle(acct, 0);
            }
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cv_fb_btn:
                if (Utility.isInternetConnected(this)) {
                    // The login is started first and the callback registered right after; the
                    // result only arrives later through onActivityResult, by which time the
                    // callback is in place.
                    LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
                    _getLoginDetails();
                } else {
                    Utility.showNoInternetDialog(this);
                }
                break;


            case R.id.cv_google_btn:

                if (Utility.isInternetConnected(this)) {
                    // An account already signed in on this device is sent to the server at once,
                    // skipping the Google account picker.
                    GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
                    if (account != null) {
                        loginGoogle(account, 1);
                    } else {

                        // Default sign-in plus the email scope, because fbLogin sends the email
                        // address to the server.
                        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
                        builder.requestEmail();
                        Intent signInIntent = GoogleSignIn.getClient(this, builder.build()).getSignInIntent();
                        startActivityForResult(signInIntent, RC_SIGN_IN);
                    }
                } else {
                    Utility.showNoInternetDialog(this);
                }


                break;

            // The email card and Join Now both open Registration.
            case R.id.cv_email_btn:
            case R.id.join_now:

                Intent signin = new Intent(SplashViewPager.this, Registration.class);
                startActivity(signin);

                break;
            // Both sign-in controls open Login.
            case R.id.log_in:
            case R.id.tv_btn_signin:

                Intent signin1 = new Intent(SplashViewPager.this, Login.class);
                startActivity(signin1);

                break;
            case R.id.iv_back:

                // getRunningTasks lists tasks with the most recent first. If this screen is the
                // only activity in the top task, back would leave the app, so the home tabs are
                // opened instead, without finishing this screen.
                ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(10);

                // Only the first task is inspected, so the list must not be empty; topActivity has
                // to be non-null or requireNonNull throws.
                if (taskInfo.get(0).numActivities == 1 &&
                        Objects.requireNonNull(taskInfo.get(0).topActivity).getClassName().equals(SplashViewPager.class.getName())) {
                    Intent intent = new Intent(SplashViewPager.this, MainTabActivity.class);
                    startActivity(intent);
                    Log.i(TAG, "This is last activity in the stack");

                }else {
                    onBackPressed();
                }

                break;
            case R.id.tv_tnc:

                // If no app can handle ACTION_VIEW, startActivity throws, and the catch absorbs
                // it.
                try {
                    Intent terms = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/policies/privacy-policy"));
                    startActivity(terms);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Sets up a full-screen window, wires every button to this listener, records the date and
     * resets the health values, then starts the product preload and the banner load, from the
     * cache or from the network.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and flags are set before setContentView, which requestWindowFeature
        // requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_view_pager);

        imageManager = new ImageManager();
        mPref = Preference.getInstance(SplashViewPager.this);

        // The language code for shop requests comes from this "language" file, not from the
        // Preference store.
        sharedPreferences = getSharedPreferences("language",MODE_PRIVATE);

        if (dbHandler == null) {
            dbHandler = BolttDatabseHandler.getInstance(this);
        }

        if (profileDBHandler == null) {
            profileDBHandler = ProfileDBHandler.getInstance(this);
        }

        // Must run before any Facebook login, so that callbackManager is set when onActivityResult
        // forwards a result.
        facebookSDKInitialize();

        try {
            profileDBHandler = ProfileDBHandler.getInstance(this);

            ll_footer = (LinearLayout) findViewById(R.id.bottom_layout);
            iv_back = (ImageView) findViewById(R.id.iv_back);
            cv_fb_btn = (CardView) findViewById(R.id.cv_fb_btn);
            cv_google_btn = (CardView) findViewById(R.id.cv_google_btn);
            cv_email_btn = (CardView) findViewById(R.id.cv_email_btn);
            tv_tnc = (TextView) findViewById(R.id.tv_tnc);
            tv_btn_signin = (TextView) findViewById(R.id.tv_btn_signin);

            joinNow = (Button) findViewById(R.id.join_now);

            logIn = (Button) findViewById(R.id.log_in);

            // The font is loaded from assets; if it is missing the call throws, and the catch
            // skips the listener and preference setup that follows.
            tf = Typeface.createFromAsset(getAssets(), "fonts/AvenirNextLTPro-Demi.otf");
            joinNow.setTypeface(tf);
            logIn.setTypeface(tf);

            joinNow.setOnClickListener(SplashViewPager.this);
            logIn.setOnClickListener(SplashViewPager.this);
            tv_btn_signin.setOnClickListener(SplashViewPager.this);


            cv_email_btn.setOnClickListener(SplashViewPager.this);
            cv_fb_btn.setOnClickListener(SplashViewPager.this);
            tv_tnc.setOnClickListener(SplashViewPager.this);
            cv_google_btn.setOnClickListener(SplashViewPager.this);
            iv_back.setOnClickListener(SplashViewPager.this);

            preference = Preference.getInstance(this);

            // Rewritten every time this screen is created, so it holds the date of the latest
            // creation in yyyy-MM-dd form.
            String appInstalledDate = getDate();
            preference.putString("AppInstalledDate", appInstalledDate);
            // The three score values are reset to 0 each time this screen is created.
            preference.putInt("healthScore", 0);
            preference.putInt("bodyValue",0);
            preference.putInt("lifeStyle",0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        prepareData();

        // use the cached banners if they were fetched recently, otherwise fetch them again
        if (preference.getString("get_banner") != null) {
            // The date passed to the check is the one trendingSetup saved together with the cached
            // reply.
            if (Utils.isSubscriptionRequestUpdated(preference.getString("request_get_banner_date"))) {
                trendingSetupFromLocal();
            } else {
                trendingSetup();
            }
        } else {
            trendingSetup();
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Resets every dot to the unselected image and then marks the dot at position; for example,
     * with 3 dots and position 1, dots 0 and 2 end up unselected and dot 1 selected. position must
     * be lower than both dotsCount and the length of dots.
     */
    @Override
    public void onPageSelected(int position) {

        for (int i = 0; i < dotsCount; i++) {
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
        }
        dots[position].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Handles the code 1 used by checkPermission. Only the first result, for write storage, is
     * inspected, and the outcome is only printed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    System.out.println("alex result ok ...... ");
                } else {
                    System.out.println("alex result failure ...... ");
                }
                return;
            }
        }
    }

    /**
     * Refreshes the pager adapter when one exists, and reports this screen to Firebase Analytics
     * on every resume, not just the first.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        try {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(SplashViewPager.this);
            mFirebaseAnalytics.setCurrentScreen(SplashViewPager.this, "First Landing Screen with FB login", null /* class override */);

            Bundle params = new Bundle();
            String screenName = "First Landing Screen with FB login";
            params.putString("screen_name", screenName);

            mFirebaseAnalytics.logEvent("splash_view_pager_screen_view", params);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Left empty, so cancelling a progress dialog does not stop the request behind it.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
    }

    /**
     * Pairs a drawable resource id with a message text for one pager page.
     */
    private class VPModel {

        int img;
        String msg;

        public VPModel(int img, String msg) {
            this.img = img;
            this.msg = msg;
        }

        public int getImg() {
            return img;
        }

        public String getMsg() {
            return msg;
        }

        public void setImg(int img) {
            this.img = img;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

    /**
     * Finishes a full social login. It shows a spinner, downloads the profile image as Base64 in
     * the background, then on the main thread saves the profile with that image, starts the
     * history and goal syncs, stores the BMR and onboarding flags and opens the home tabs.
     */
    static class RetrieveBase64String extends AsyncTask<String, Void, String> {

        /**
         * Read from the weak reference once, in the constructor, and then kept as a strong
         * reference for the task's whole life.
         */
        @SuppressLint("StaticFieldLeak")
        private SplashViewPager activity;
        private WeakReference<SplashViewPager> weakReference;
        public Response<UserToken> response;
        /**
         * Starts empty. It stays empty when the profile has no image and becomes null when the
         * download fails; either value is passed to insertProfileData.
         */
        private String base64String = "";

        private SmallGifProgressBar smallGifProgressBar;

        public RetrieveBase64String(SplashViewPager context, Response<UserToken> response) {
            this.response = response;
            weakReference = new WeakReference<>(context);
            activity = weakReference.get();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            smallGifProgressBar = SmallGifProgressBar.show(activity, "Please wait...", true, false, activity);
        }

        /**
         * Runs off the main thread, so the network read in getByteArrayFromImageURL is allowed
         * here; the result is left in base64String, and the return value is null because
         * onPostExecute reads the field.
         */
        @Override
        protected String doInBackground(String... strings) {

            try {
                String imageUrl = response.body().getUserDetails().getProfileImage();
                if (imageUrl != null && !imageUrl.equals("")) {
                    base64String = activity.getByteArrayFromImageURL(imageUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Runs on the main thread once the download has finished, and uses the activity's handlers
         * and preferences directly.
         */
        @Override
        protected void onPostExecute(String param) {
            System.out.println("alex here is one check " + base64String);
            if (activity.profileDBHandler == null) {
                activity.profileDBHandler = ProfileDBHandler.getInstance(activity);
            }
            // Follows the dbHandler.insertUserData call that setSocialLogin made before starting
            // this task.
            activity.profileDBHandler.insertProfileData(response, base64String);

            // The token and user id were stored by setSocialLogin before this task started.
            activity.getprofileHistoryData(activity.mPref.getString("token"), activity.mPref.getString("user_id"));

            // Uses the reply's raw height, weight, birth date and gender; calculateBMRValue needs
            // a non-null birth date, where empty means none.
            activity.calculateBMRValue(response.body().getUserDetails().getHeight(), response.body().getUserDetails().getWeight(),
                    response.body().getUserDetails().getDob(), response.body().getUserDetails().getGender());

            // Marks registration as complete, the counterpart of the false stored when the wallet
            // is missing.
            activity.mPref.putBoolean("registration_process", true);
            if (activity.mPref == null) {
                activity.mPref = Preference.getInstance(activity);
            }
            activity.mPref.putBoolean("notification_step_goal", true);

            ApiCall iInterface_profile = RestApiAouth.createService(ApiCall.class, activity.mPref.getString("token"));
            Call<GetProfileUserGoalResponse> call = iInterface_profile.getUserProfileGoals(activity.mPref.getString("user_id"));
            call.enqueue(new Callback<GetProfileUserGoalResponse>() {
                @Override
                public void onResponse(Call<GetProfileUserGoalResponse> call, Response<GetProfileUserGoalResponse> response) {
                    System.out.println("Response is:" + response);
                    if (response.isSuccessful()) {
                        // synkProfileGoal runs whenever the reply arrives, which can be after this
                        // activity has finished.
                        activity.profileDBHandler.synkProfileGoal(response);
                    }
                }

                @Override
                public void onFailure(Call<GetProfileUserGoalResponse> call, Throwable t) {
                    // By the time this runs, onPostExecute has already dismissed the spinner and
                    // set the field to null, so the null check skips it.
                    if (smallGifProgressBar != null) {
                        smallGifProgressBar.dismiss();
                    }
                }
            });
            // Dismissed right after the goal request is enqueued, not when the request completes.
            smallGifProgressBar.dismiss();
            smallGifProgressBar = null;
            // Marks the first run and the three home overlays as done before the home tabs open.
            activity.mPref.putBoolean("first_time_in_app", false);
            activity.mPref.putBoolean("home_overlay_finished", true);
            activity.mPref.putBoolean("plan_overlay_finished", true);
            activity.mPref.putBoolean("coach_overlay_finished", true);

            // Both branches open MainTabActivity with the same flags and then finish, so the
            // GoogleFit setting does not change the outcome.
            if (!activity.preference.getBoolean("GoogleFit")) {
                activity.goToHome();
            } else {
                Intent intent = new Intent(activity, MainTabActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                activity.finish();
            }
        }
    }
}
