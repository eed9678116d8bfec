/*
 * Runs the social sign-in screen, which offers email or Facebook login. For Facebook it runs the
 * SDK login and a Graph "me" request, then posts that identity with the device id and timezone
 * offset to the backend and routes on the reply. A "208" reply asks whether to allow a new device
 * and resends with that flag set. A user whose height is missing or not positive goes to profile
 * setup with only a few preferences stored. Any other user has tokens and profile fields saved to
 * preferences and the database, and a background task fetches the photo, stores profile data,
 * computes BMR, starts history and goal syncs and opens the main tabs. `mPref` and both database
 * handlers are set up in `onCreate` and reused by the callbacks and the nested task.
 */
package io.boltt.coin.app.splash;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.boltt.coin.app.BaseActivity;
import io.boltt.coin.app.R;
import io.boltt.coin.app.activity.MainTabActivity;
import io.boltt.coin.app.api.ApiCall;
import io.boltt.coin.app.api.GetProfileUserGoalResponse;
import io.boltt.coin.app.api.RestApi;
import io.boltt.coin.app.api.RestApiAouth;
import io.boltt.coin.app.api.model.response.UserToken;
import io.boltt.coin.app.bolttGear.database.ProfileDBHandler;
import io.boltt.coin.app.common.CommonMethods;
import io.boltt.coin.app.constant.Constants;
import io.boltt.coin.app.constant.Utility;
import io.boltt.coin.app.custom.SmallGifProgressBar;
import io.boltt.coin.app.database.BolttDatabseHandler;
import io.boltt.coin.app.initialsetup.UserProfile;
import io.boltt.coin.app.pref.Preference;
import io.boltt.coin.app.profile.GetProfileHistoryResponse;
import io.boltt.coin.app.profile.ProfileHistoryData;
import io.boltt.coin.app.splash.fb_model.FbModelEndPoint;
import io.boltt.coin.app.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements both click and cancel listeners so the activity itself can be handed to views and
 * dialogs.
 */
public class Login extends BaseActivity implements View.OnClickListener, DialogInterface.OnCancelListener {

    private RelativeLayout header, loginEmail, loginFB;
    /**
     * Written by `getFacebookData`, but the Graph callback reads its own locals of the same names
     * from the returned Bundle, and those locals are what reach `fbLogin`.
     */
    private String f_id = "", fbEmail = "", name = "", f_name = "", l_name = "",access_token = "";
    private Preference mPref;
    private ImageButton back;
    public BolttDatabseHandler dbHandler;
    /**
     * Created in `facebookSDKInitialize` and fed by `onActivityResult`; `LoginManager` only
     * delivers login results to callbacks registered against this instance.
     */
    private CallbackManager callbackManager;
    private static final String TAG = Login.class.getName();

    private ProfileDBHandler profileDBHandler;

    /**
     * Must run before any login button is pressed, since `_getLoginDetails` and `onActivityResult`
     * both dereference `callbackManager`.
     */
    protected void facebookSDKInitialize() {

        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        Utils.getSHA_key(this);
    }



    /**
     * Called on each Facebook button press, right after the login is started. The result arrives
     * later through `onActivityResult`, so registering the callback at this point still catches
     * it.
     */
    private void _getLoginDetails() {
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

                final AccessToken accessToken = loginResult.getAccessToken();
                System.out.println("success accessToken " + accessToken);

                // The access token authorises a Graph "me" query, and `onCompleted` runs once the
                // profile JSON comes back.
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject jsonObject, GraphResponse response) {

                        // Reads back the keys `getFacebookData` packed; any field the Graph reply
                        // lacked comes back as null.
                        Bundle registrationData = getFacebookData(jsonObject);
                        String fbEmail = registrationData.getString("email");
                        String f_id = registrationData.getString("idFacebook");
                        String f_name = registrationData.getString("first_name");
                        String l_name = registrationData.getString("last_name");

                        System.out.println("alex email " + fbEmail + " id " + f_id + " first_name " + f_name + " last_name " + l_name);

                        // Without an email no backend call is made. The user gets a dialog, and
                        // pressing Ok ends the SDK session and drops the callback so the next
                        // press starts fresh.
                        if (fbEmail == null || fbEmail.equals("")) {
                            if (!isFinishing()) {
                                new AlertDialog.Builder(Login.this).setTitle("FB Login")
                                        .setMessage("Your account can't be created without an email, please try signing up with your email address instead")
                                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // log out of facebook
                                                LoginManager.getInstance().logOut();
                                                LoginManager.getInstance().unregisterCallback(callbackManager);
                                                dialog.dismiss();
                                            }
                                        }).setIcon(android.R.drawable.ic_dialog_alert).show();
                            }
                        } else {
                            // The trailing 0 marks a first attempt that does not yet allow a new
                            // device; only the confirm dialog resends with 1.
                            fbLogin(f_id, fbEmail, f_name, l_name, 0);
                        }
                    }
                });

                // Only these fields are requested. The `user_birthday` permission in `onClick`
                // relates to the birthday field here.
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id, first_name, last_name,email,gender,birthday, location");
                request.setParameters(parameters);
                request.executeAsync();
            }

            // Cancel and error leave the user on this screen with nothing shown.
            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {

            }
        });
    }

    /**
     * Shown when the backend answers "208". `msg` is the request model from the first attempt and
     * `s` is the server message used as the title. Yes replays the same identity with `newCheck`
     * 1; No ends the SDK session.
     */
    private void _openAlertDialog(FbModelEndPoint msg, String s) {

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle(s);
        // Not cancelable, so the user must choose Yes or No and one of the two paths above always
        // runs.
        builder.setCancelable(false);
        builder.setMessage("Are you sure you want login with new device?");


        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                fbLogin(msg.getFacebookUserToken(),
                        msg.getEmailAddress(), msg.getName(), msg.getLastName(), 1);


                dialog.dismiss();
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                LoginManager.getInstance().logOut();
                LoginManager.getInstance().unregisterCallback(callbackManager);
            }
        });

        // Showing a dialog on a finishing activity can throw a window-token error, so it is
        // skipped then.
        if (!isFinishing()) {
            builder.show();
        }

    }

    /**
     * Sends a Facebook identity to the backend and handles the reply. `newCheck` 1 sets
     * `is_new_device_allowed` to "1"; any other value sends "0".
     */
    private void fbLogin(String f_id, String fbEmail, String f_name, String l_name, int newCheck) {

        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        String timeZone = CommonMethods.getTimeZoneOffset();

        // The model is kept only so the confirm dialog can replay the same values; the request
        // body itself is the map built below.
        final FbModelEndPoint fbModelEndPoint = new FbModelEndPoint();
        fbModelEndPoint.setFacebookUserToken(f_id);
        fbModelEndPoint.setEmailAddress(fbEmail);
        fbModelEndPoint.setName(f_name);
        fbModelEndPoint.setLastName(l_name);
        fbModelEndPoint.setDeviceUniqueId(android_id);
        fbModelEndPoint.setDeviceType("2");

        if (newCheck == 1) {
            fbModelEndPoint.setIsNewDeviceAllowed("1");
        } else {
            fbModelEndPoint.setIsNewDeviceAllowed("0");
        }

        fbModelEndPoint.setDeviceToken("");
        fbModelEndPoint.setTimezoneTime(timeZone);

        // This map is what Retrofit sends, so its keys and values are what the server actually
        // receives.
        Map<String, String> data = new HashMap<String, String>();
        data.put("facebook_user_token", f_id);
        data.put("email_address", fbEmail);
        data.put("device_unique_id", android_id);
        data.put("device_type", "2");
        data.put("name", f_name);
        // A missing last name becomes an empty string here, while the model keeps the raw value.
        data.put("last_name", l_name != null ? l_name : "");
        if (newCheck == 1) {
            data.put("is_new_device_allowed", "1");
        } else {
            data.put("is_new_device_allowed", "0");
        }
        // The map sends the Android id as `device_token`, unlike the empty string set on the
        // model.
        data.put("device_token", android_id);
        data.put("timezone_time", timeZone);

        // The Facebook identity is already captured, so the SDK session is closed before the
        // network call. The next button press registers a fresh callback.
        LoginManager.getInstance().logOut();
        LoginManager.getInstance().unregisterCallback(callbackManager);

        RestApi.getService().fbuser_login(data).enqueue(new Callback<UserToken>() {
            @Override
            public void onResponse(Call<UserToken> call, Response<UserToken> response) {


                // Non-2xx HTTP replies fall through with no message or navigation.
                if (response.isSuccessful()) {
                    Log.d(TAG, "STATUS IS: " + response.body().getStatus());

                    final int statusCode = response.code();
                    Log.d(TAG, "Status code is : " + statusCode);

                    String msg = response.body().getMsg();

                    // The body's own response field, not the HTTP status code, decides whether the
                    // new-device prompt is needed.
                    if (response.body().getResponse().equals("208")) {
                        _openAlertDialog(fbModelEndPoint, msg);
                    } else {
                        /*
                        Store data in the shared preference file & store the
                        user details into the database
                        */

                        if (dbHandler == null) {
                            dbHandler = BolttDatabseHandler.getInstance(Login.this);
                        }

                        // Routing by height: null, "" or "0" go to profile setup, while "170"
                        // takes the full path. Only `user_id`, `email`, `time_zone` and `mobile`
                        // are saved for the setup path; no access token is stored there.
                        if (response.body().getUserDetails().getHeight() == null || response.body().getUserDetails().getHeight().equals("") || Integer.parseInt(response.body().getUserDetails().getHeight()) <= 0) {

                            mPref.putString("user_id", response.body().getUserDetails().getUserIdPk());
                            mPref.putString("email", response.body().getUserDetails().getEmail());
                            mPref.putString("time_zone", timeZone);
                            mPref.putString("mobile", response.body().getUserDetails().getMobileNo());

                            System.out.println("inside response call back");
                            Intent pref = new Intent(Login.this, UserProfile.class);
                            // The login screen is finished after starting the next screen, so Back
                            // does not return to it.
                            pref.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            Login.this.startActivity(pref);
                            Login.this.finish();
                        } else {
                            // The timezone offset is read again here instead of reusing the one
                            // sent in the request.
                            String timeZoneData = CommonMethods.getTimeZoneOffset();
                            mPref.putString("time_zone", timeZoneData);
                            mPref.putString("token", response.body().getAccessToken());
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
                            mPref.putString("refferal_amt", response.body().getUserDetails().getRefferal_amt());

                            // Wallet values go through dedicated setters instead of the plain
                            // `putString` used above.
                            mPref.setWalletAddress("wallet_address",response.body().getUserDetails().getWalletDetails().getWallet_address());
                            mPref.setWalletPrivateKey("wallet_private_key",response.body().getUserDetails().getWalletDetails().getWallet_private_key());
                            mPref.setWalletSeed("wallet_seed",response.body().getUserDetails().getWalletDetails().getWallet_seed());
                            mPref.setWalletPublicKey("wallet_public_key",response.body().getUserDetails().getWalletDetails().getWallet_public_key());

                            // Preferences must be written before the task runs, because its
                            // `onPostExecute` reads `token` and `user_id` back from `mPref` for
                            // the history and goal requests.
                            dbHandler.insertUserData(response);
                            new RetrieveBase64String(response, Login.this).execute();
                        }
                    }


                }
            }

            @Override
            public void onFailure(Call<UserToken> call, Throwable t) {
                // A network failure is only logged; the screen stays as it was.
                Log.d(TAG, t.getMessage());
            }
        });
    }

    /**
     * Returns whole years between the date of birth and now. The year difference is reduced by one
     * when today's day-of-year is before the birth day-of-year. For example, someone born 34
     * calendar years ago on a day later in the year than today gets 33.
     */
    private int getAge(int DOByear, int DOBmonth, int DOBday) {

        Calendar now = Calendar.getInstance(); // Today
        Calendar dob = Calendar.getInstance();
        // `Calendar` months are zero-based, so a 1-based month from the date string is shifted
        // down by one.
        dob.set(DOByear, DOBmonth - 1, DOBday);
        int age = now.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
        if (now.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }

        return age;
    }

    /**
     * Stores a BMR estimate under "bmr" from string inputs. The date string is split on "-" and
     * read as year, month, day.
     */
    private void calculateBMRValue(String height, String weight, String dateOfBirth, String gender) {

        String[] spread = dateOfBirth.split("-");
        double BMR;

        // With no date of birth a fixed 1566 is stored and the formula is skipped.
        if (dateOfBirth.equals("")) {
            BMR = 1566;
            mPref.putString("bmr", BMR + "");

            return;
        }

        int Aged = getAge(Integer.parseInt(spread[0]), Integer.parseInt(spread[1]), Integer.parseInt(spread[2]));

        // Male example with weight 70, height 175 and age 30: 962.5 + (875.525 − 203.25) + 66.5 =
        // 1701.275. Any other gender string, including empty, takes the second formula.
        if (gender.equalsIgnoreCase("Male")) {
            BMR = (Double.parseDouble(weight) * 13.75) + ((Double.parseDouble(height) * 5.003) - (Aged * 6.775)) + 66.5;
        } else {
            // Example with weight 60, height 165 and age 30: 573.78 + (305.25 − 140.28) + 655.1 =
            // 1393.85.
            BMR = (Double.parseDouble(weight) * 9.563) + ((Double.parseDouble(height) * 1.850) - (Aged * 4.676)) + 655.1;
        }

        // The double is turned into text by concatenation, so the stored value looks like
        // "1701.275".
        mPref.putString("bmr", BMR + "");
    }

    /**
     * Downloads the URL into memory in 1024-byte chunks and returns it Base64-encoded. Any
     * exception is logged and null is returned. It does blocking network I/O, so it is only called
     * from `doInBackground`.
     */
    private String getByteArrayFromImageURL(String url) {

        try {
            java.net.URL imageUrl = new URL(url);
            InputStream inputStream = imageUrl.openStream();
            ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
            byte[] data = new byte[1024];
            int nRead;

            try {
                while ((nRead = inputStream.read(data, 0, data.length)) != -1) {
                    byteBuffer.write(data, 0, nRead);
                }
            } finally {
                // The stream is closed even when a read throws; that exception then reaches the
                // outer catch.
                inputStream.close();
            }

            byteBuffer.flush();

            // `Base64.DEFAULT` inserts line breaks into the output, and callers store that exact
            // text.
            String base64ECODE = Base64.encodeToString(byteBuffer.toByteArray(), Base64.DEFAULT);
            return base64ECODE;

        } catch (Exception e) {
            Log.d("Error", e.toString());
        }

        return null;
    }

    /**
     * Converts the Graph JSON into a Bundle. It also fills the activity's name and email fields
     * when enough keys are present.
     */
    private Bundle getFacebookData(JSONObject object) {

        Bundle bundle = null;
        try {
            bundle = new Bundle();
            // A missing "id" throws `JSONException`, which the outer catch swallows, so an empty
            // Bundle is returned.
            String id = object.getString("id");

            try {
                // The profile-picture address is built from the Graph id with a 200-pixel width;
                // only a malformed address makes the method return null.
                URL profile_pic = new URL("https://graph.facebook.com/" + id + "/picture?width=200&initial_height=150");
                Log.i("profile_pic", profile_pic + "");
                bundle.putString("profile_pic", profile_pic.toString());
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            }

            bundle.putString("idFacebook", id);
            if (object.has("first_name")) {
                bundle.putString("first_name", object.getString("first_name"));
            }
            if (object.has("last_name")) {
                bundle.putString("last_name", object.getString("last_name"));
            }
            if (object.has("email")) {
                bundle.putString("email", object.getString("email"));
            }

            // The activity fields are updated only when this whole condition holds. A `getString`
            // on an absent key throws into the outer catch, leaving earlier puts in the Bundle.
            if ((object.has("first_name") || object.has("last_name")) && object.has("email") && object.has("idFacebook")) {
                f_id = object.getString("idFacebook");
                f_name = object.getString("first_name");
                l_name = object.getString("last_name");

                // The display name joins the two parts with a space, for example "Ann" and "Lee"
                // give "Ann Lee". An empty last name leaves just the first name.
                if (l_name != null && !l_name.equalsIgnoreCase("")) {
                    name = f_name + " " + l_name;
                } else {
                    name = f_name;
                }

                fbEmail = object.getString("email");
                System.out.println(" whats  is fbEmail " + fbEmail + " " + name);
            }

        } catch (Exception e) {
            // Errors are dropped and the Bundle is returned with whatever was added before the
            // failure.
            e.getMessage();
        }

        return bundle;
    }

    /**
     * Finishes a full login: a background image download, then UI-thread storage, syncs and
     * navigation. The `activity` field is used for every call.
     */
    static class RetrieveBase64String extends AsyncTask<String, Void, String> {

        private SmallGifProgressBar smallGifProgressBar;
        private String base64String = "";
        /**
         * The successful login reply from `fbLogin`; both the image URL and the profile values
         * come from it.
         */
        public Response<UserToken> response;
        private WeakReference<Login> weakReference;

        @SuppressLint("StaticFieldLeak")
        private Login activity;

        public RetrieveBase64String(Response<UserToken> response, Login activity) {

            this.response = response;
            weakReference = new WeakReference<>(activity);
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before the download starts, and dismissed in `onPostExecute`.
            smallGifProgressBar = SmallGifProgressBar.show(activity, "Please wait...", true, false, activity);
        }

        @Override
        protected String doInBackground(String... urlString) {

            try {
                // A null or empty image URL leaves `base64String` as "". The return value is
                // always null, so `onPostExecute` reads the field instead of its argument.
                String imageUrl = response.body().getUserDetails().getProfileImage();
                if (imageUrl != null && !imageUrl.equals("")) {
                    this.base64String = activity.getByteArrayFromImageURL(imageUrl);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String arg) {
            System.out.println("alex here is one check " + base64String);


            // Runs on the UI thread after the download. Profile data is stored first, then the
            // history request is started with the token saved by `fbLogin`.
            if (activity.profileDBHandler == null) {
                activity.profileDBHandler = ProfileDBHandler.getInstance(activity);
            }

            activity.profileDBHandler.insertProfileData(response, base64String);
            activity.getprofileHistoryData(activity.mPref.getString("token"), activity.mPref.getString("user_id"));

            // BMR uses the server's height, weight, date of birth and gender strings.
            activity.calculateBMRValue(response.body().getUserDetails().getHeight(), response.body().getUserDetails().getWeight(), response.body().getUserDetails().getDob(), response.body().getUserDetails().getGender());

            activity.mPref.putBoolean("registration_process", true);

            if (activity.mPref == null) {
                activity.mPref = Preference.getInstance(activity);
            }
            activity.mPref.putBoolean("notification_step_goal", true);


            // The goal request is asynchronous. Navigation below does not wait for it, and a
            // successful reply is written through the handler held by the finished activity.
            RestApiAouth.createService(ApiCall.class, activity.mPref.getString("token")).getUserProfileGoals(activity.mPref.getString("user_id")).enqueue(new Callback<GetProfileUserGoalResponse>() {

                @Override
                public void onResponse(Call<GetProfileUserGoalResponse> call, Response<GetProfileUserGoalResponse> response) {
                    System.out.println("Response is:" + response);
                    if (response.isSuccessful()) {

                        activity.profileDBHandler.synkProfileGoal(response);
                    }
                }

                @Override
                public void onFailure(Call<GetProfileUserGoalResponse> call, Throwable t) {

                    // the progress bar may already be dismissed and cleared below
                    if (smallGifProgressBar != null) {
                        smallGifProgressBar.dismiss();
                    }
                }
            });

            // Dismissed and cleared immediately after the goal request is queued, before either of
            // its callbacks runs.
            smallGifProgressBar.dismiss();
            smallGifProgressBar = null;
            // Marks the first-run overlays as done so a returning user does not see them again.
            activity.mPref.putBoolean("first_time_in_app", false);
            activity.mPref.putBoolean("home_overlay_finished",true);
            activity.mPref.putBoolean("plan_overlay_finished",true);
            activity.mPref.putBoolean("coach_overlay_finished",true);
            Intent mainTabIntent = new Intent(activity, MainTabActivity.class);
            // `CLEAR_TASK` with `NEW_TASK` empties the back stack, making the main tabs the only
            // screen left.
            mainTabIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(mainTabIntent);
            activity.finish();
        }
    }

    /**
     * Builds the screen, creates the shared preference and database handles, and initialises the
     * SDK before any listener can fire.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.initial_login_page);

        header = (RelativeLayout) findViewById(R.id.rel_1);
        // The top margin equals the status bar height, which keeps the header below the status
        // bar.
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeParams.setMargins(0, CommonMethods.getStatusBarHeight(Login.this), 0, 0);
        header.setLayoutParams(relativeParams);

        mPref = Preference.getInstance(this);

        // Both handlers come from `getInstance`; the null checks let a later callback recreate
        // them the same way.
        if (dbHandler == null) {
            dbHandler = BolttDatabseHandler.getInstance(Login.this);
        }


        if (profileDBHandler == null) {
            profileDBHandler = ProfileDBHandler.getInstance(Login.this);
        }

        facebookSDKInitialize();
        back = (ImageButton) findViewById(R.id.back);

        loginEmail = (RelativeLayout) findViewById(R.id.login_with_email);
        loginFB = (RelativeLayout) findViewById(R.id.login_with_fb);

        // A loaded bitmap replaces the layout background; when it returns null the layout's own
        // background stays.
        BitmapDrawable loginEmailDrawable = Constants.getbitmapDrawable(Login.this, "login_with_email.png");
        if (loginEmailDrawable != null) {
            loginEmail.setBackgroundDrawable(loginEmailDrawable);
        }

        BitmapDrawable loginFBDrawable = Constants.getbitmapDrawable(Login.this, "login_with_fb.png");
        if (loginFBDrawable != null) {
            loginFB.setBackgroundDrawable(loginFBDrawable);
        }

        loginEmail.setOnClickListener(this);
        loginFB.setOnClickListener(this);


        back.setOnClickListener(this);

    }

    /**
     * Forwarding to `callbackManager` is what delivers the login result to the callback registered
     * in `_getLoginDetails`.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Back finishes this screen, the email option opens the other `Login` activity on top of this
     * one, and the Facebook option starts the SDK login.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                Login.this.finish();
                break;

            case R.id.login_with_email:

                Intent nextScreen = new Intent(Login.this, io.boltt.coin.app.initialsetup.Login.class);
                startActivity(nextScreen);
                break;

            case R.id.login_with_fb:

                if (Utility.isInternetConnected(this)) {
                    // The permission list must include "email", since a login without an email is
                    // rejected in the Graph callback.
                    LoginManager.getInstance().logInWithReadPermissions(Login.this, Arrays.asList("public_profile", "email", "user_birthday"));
                    _getLoginDetails();
                } else {
                    // Without a connection only a toast is shown and no SDK login starts.
                    Utility.showToast(this, R.string._no_internet_connection);
                }
                break;

        }

    }



    /**
     * Requests profile history with the bearer token and calls the meal-count update once per
     * returned entry, in list order. It is started from the task's `onPostExecute`.
     */
    public void getprofileHistoryData(String token, String login_id) {

        ApiCall apiCall = RestApiAouth.createService(ApiCall.class, token);
        Call<GetProfileHistoryResponse> profileHistroyResponse = apiCall.getProfileHistroyResponse(login_id);
        profileHistroyResponse.enqueue(new Callback<GetProfileHistoryResponse>() {
            @Override
            public void onResponse(Call<GetProfileHistoryResponse> call, Response<GetProfileHistoryResponse> response) {
                System.out.println("alex this is response " + response);
                // Only a successful reply with a body reaches the loop; failures just print and
                // log the message.
                if (response != null && response.isSuccessful()) {
                    GetProfileHistoryResponse mData = response.body();
                    System.out.println("alex get full getStatus : " + mData.getStatus());
                    System.out.println("alex get full getResponse : " + mData.getResponse());
                    List<ProfileHistoryData> profileHistoryDatas = mData.getData();
                    System.out.println("alex get full profileHistoryDatas size  : " + profileHistoryDatas.size());

                    for (int i = 0; i < profileHistoryDatas.size(); i++) {
                        ProfileHistoryData profileHistoryData = profileHistoryDatas.get(i);
                        profileDBHandler.updateprofileHistoryMealCount(profileHistoryData.getMealCount());

                    }
                }
            }

            @Override
            public void onFailure(Call<GetProfileHistoryResponse> call, Throwable t) {
                System.out.println("alex this is onFailure " + t.getMessage());
                Log.e("server response ", String.valueOf(t.getMessage()));
            }

        });

    }

    /**
     * Cancelling a dialog that reports to this activity does nothing extra.
     */
    @Override
    public void onCancel(DialogInterface dialog) {

    }


}
