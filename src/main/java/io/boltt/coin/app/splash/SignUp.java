/*
 * Runs a sign-up screen that sends users either to email registration or through a Facebook login
 * whose profile is exchanged for an account on the app's server. The Facebook result arrives
 * through onActivityResult and the callback manager, then a Graph request supplies id, names and
 * email to fbLogin. fbLogin posts them with device details and branches on the reply: a new-device
 * prompt that can resend with permission, a partial profile that opens UserProfile, or a full
 * profile that is written to preferences and databases. In that last case RetrieveBase64String
 * downloads the profile image off the main thread, then finishes the setup and opens the main tab
 * screen.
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
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog.Builder;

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
import io.boltt.coin.app.initialsetup.Registration;
import io.boltt.coin.app.initialsetup.UserProfile;
import io.boltt.coin.app.pref.Preference;
import io.boltt.coin.app.profile.GetProfileHistoryResponse;
import io.boltt.coin.app.profile.ProfileHistoryData;
import io.boltt.coin.app.splash.fb_model.FbModelEndPoint;
import io.boltt.coin.app.util.Base64;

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
 * Handles its own button clicks. Declares a dialog cancel listener whose body does nothing.
 */
public class SignUp extends BaseActivity implements View.OnClickListener, DialogInterface.OnCancelListener {
    private static final String TAG = SignUp.class.getName();

    private RelativeLayout nextRel, signup_with_email, signup_with_fb;
    private ImageButton back;
    /**
     * Created in facebookSDKInitialize during onCreate. Registered with LoginManager on each
     * Facebook sign-up click, and unregistered after logout in fbLogin and in both dialogs.
     */
    private CallbackManager callbackManager;
    private Preference mPref;
    /**
     * These four fields are written only by getFacebookData as side effects. The login flow itself
     * uses the values returned in the Bundle.
     */
    private String fbEmail = "";
    private String name = "";
    private String f_name = "";
    private String l_name = "";
    private String access_token = "";
    private RelativeLayout header;
    /**
     * Public so that it can be created lazily from the Retrofit callback in fbLogin, as well as in
     * onCreate.
     */
    public BolttDatabseHandler dbHandler;
    private ProfileDBHandler profileDBHandler;



    /**
     * Registers the Facebook login callback. It must run before the login result is delivered
     * through onActivityResult, which the click handler ensures by calling it right after starting
     * the login.
     */
    private void _getLoginDetails() {


        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        loginResult.getAccessToken();
                        // On success, asks the Graph API for the user's own profile. The request
                        // runs asynchronously, so the fields arrive later in onCompleted.
                        GraphRequest requestGraphRequest = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {

                                Bundle facebookData = getFacebookData(object);
                                String emailFb = facebookData.getString("email");
                                String fb_userId = facebookData.getString("idFacebook");
                                String first_name = facebookData.getString("first_name");
                                String last_name = facebookData.getString("last_name");

                                System.out.println("jordan whats  is fbEmail " + fbEmail + " " + name);
                                System.out.println("jordan email " + emailFb + " id " + fb_userId +
                                        " first_name " + first_name + " last_name " + last_name);
                                // An email is required to create the account, so a non-empty email
                                // continues to the server login with isAllow 0, which means no
                                // new-device permission yet. Otherwise an alert explains why the
                                // account cannot be created.
                                if (emailFb != null && !emailFb.equals("")) {
                                    fbLogin(fb_userId, emailFb, first_name, last_name, 0);
                                } else {
                                    // Skips the dialog when the activity is already finishing, so
                                    // no dialog is shown on a closing window.
                                    if (!isFinishing()) {
                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                                                SignUp.this);
                                        alertDialog
                                                .setTitle("FB Login");
                                        alertDialog
                                                .setMessage("Your account can't be created without an email, please try signing up with your email address instead");
                                        alertDialog
                                                .setPositiveButton(
                                                        "Ok",
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(
                                                                    DialogInterface dialog,
                                                                    int which) {
                                                                // Drops the Facebook session and the callback so
                                                                // that the next sign-up click starts a fresh login
                                                                // with a freshly registered callback.
                                                                LoginManager.getInstance().logOut();
                                                                LoginManager.getInstance().unregisterCallback(callbackManager);
                                                                dialog.dismiss();
                                                                return;
                                                            }
                                                        });

                                        alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                                        alertDialog.show();
                                    }
                                }


                            }
                        });
                        // Requests gender, birthday and location too, but getFacebookData copies
                        // only id, names and email out of the result.
                        Bundle parameters = new Bundle();
                        parameters.putString("fields", "id, first_name, last_name,email,gender,birthday, location");
                        requestGraphRequest.setParameters(parameters);
                        requestGraphRequest.executeAsync();
                    }

                    // Cancelling the Facebook login or a Facebook error leaves the screen as it
                    // is, with no message shown.
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException exception) {
                    }
                });
    }

    /**
     * Fetches the user's profile history with a bearer-token service. It then passes each entry's
     * meal count to profileDBHandler, one call per entry in list order. It runs after the full
     * profile has been stored, from RetrieveBase64String.onPostExecute.
     */
    public void getprofileHistoryData(String token, final String user_id) {
        // Creating a talking service
        final ApiCall service = RestApiAouth.createService(ApiCall.class, token);

        // Creating a call
        Call<GetProfileHistoryResponse> call = service.getProfileHistroyResponse(user_id);

        // Enqueueing the call. A callback is assigned to handle response and
        // failure along with respective callback
        call.enqueue(new Callback<GetProfileHistoryResponse>() {
            @Override
            public void onResponse(Call<GetProfileHistoryResponse> call,
                                   Response<GetProfileHistoryResponse> response) {
                System.out.println("jordan this is response " + response);
                // Unsuccessful responses and transport failures only log; the database is not
                // touched.
                if (response != null && response.isSuccessful()) {
                    GetProfileHistoryResponse profileHistoryResponse = response.body();
                    System.out.println("jordan get full getStatus : " + profileHistoryResponse.getStatus());
                    System.out.println("jordan get full getResponse : " + profileHistoryResponse.getResponse());

                    List<ProfileHistoryData> profileHistoryDatas = profileHistoryResponse.getData();
                    System.out.println("jordan get full profileHistoryDatas size  : " + profileHistoryDatas.size());
                    for (int i = 0; i < profileHistoryDatas.size(); i++) {
                        ProfileHistoryData data = profileHistoryDatas.get(i);
                        profileDBHandler.updateprofileHistoryMealCount(data.getMealCount());

                    }
                }


            }

            @Override
            public void onFailure(Call<GetProfileHistoryResponse> call, Throwable t) {
                System.out.println("jordan this is onFailure " + t.getMessage());
                Log.e("server response ", String.valueOf(t.getMessage()));

            }
        });
    }

    /**
     * Logs the Facebook identity in on the server. The first parameter receives the Facebook user
     * id read from the Graph response, not an access token. isAllow 1 sends is_new_device_allowed
     * "1", and any other value sends "0".
     */
    private void fbLogin(String facebook_user_token, String email, String first_name,
                         String last_name, final int isAllow) {
        // The Android secure id serves both as device_unique_id and as device_token in the
        // request.
        final String device_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        final String timezoneTime = CommonMethods.getTimeZoneOffset();

        // Keeps the same login data in a model so that _openAlertDialog can resend it with isAllow
        // 1 when the server asks about a new device.
        final FbModelEndPoint modelEndPoint = new FbModelEndPoint();

        modelEndPoint.setFacebookUserToken(facebook_user_token);
        modelEndPoint.setEmailAddress(email);
        modelEndPoint.setName(first_name);
        modelEndPoint.setLastName(last_name);
        modelEndPoint.setDeviceUniqueId(device_id);
        modelEndPoint.setDeviceType("2");

        if (isAllow == 1) {
            modelEndPoint.setIsNewDeviceAllowed("1");
        } else {
            modelEndPoint.setIsNewDeviceAllowed("0");
        }
        modelEndPoint.setDeviceToken(device_id);
        modelEndPoint.setTimezoneTime(timezoneTime);

        // The map, not the model, is what is actually posted to fbuser_login. Both must be kept in
        // step when a field is added.
        Map<String, String> stringMap = new HashMap<String, String>();
        stringMap.put("facebook_user_token", facebook_user_token);
        stringMap.put("email_address", email);
        stringMap.put("device_unique_id", device_id);
        stringMap.put("device_type", "2");
        stringMap.put("name", first_name);
        // A missing last name is sent as an empty string rather than null.
        stringMap.put("last_name", last_name != null ? last_name : "");
        // The Facebook session is ended before the server call. From here on only the server's
        // tokens, stored in preferences, represent the login.
        LoginManager.getInstance().logOut();
        LoginManager.getInstance().unregisterCallback(callbackManager);


        if (isAllow == 1) {
            stringMap.put("is_new_device_allowed", "1");
        } else {
            stringMap.put("is_new_device_allowed", "0");
        }
        stringMap.put("device_token", device_id);
        stringMap.put("timezone_time", timezoneTime);
        // Here we create a call to access API and do login with this request
        Call<UserToken> call = RestApi.getService().fbuser_login(stringMap);
        call.enqueue(new Callback<UserToken>() {
            @Override
            public void onResponse(Call<UserToken> call,
                                   Response<UserToken> response) {
                // Here you get your response

                if (response.isSuccessful()) {
                    Log.d(TAG, "STATUS IS: " + response.body().getStatus());
                    int statusCode = response.code();
                    Log.d(TAG, "" + statusCode);
                    String msg = response.body().getMsg();
                    // A response field of "208" means the server wants confirmation to log in from
                    // this device. The server message becomes the dialog title, and no data is
                    // stored.
                    if (response.body().getResponse().equals("208")) {
                        _openAlertDialog(modelEndPoint, msg);
                    } else {

                        // Needed here because this callback can run without onCreate's instance,
                        // and insertUserData below depends on it.
                        if (dbHandler == null) {
                            dbHandler = BolttDatabseHandler.getInstance(SignUp.this);
                        }


                        // Height decides completeness. When it is null, empty, or parses to 0 or
                        // less, the profile is treated as unfinished. Only id, email, time zone
                        // and mobile are saved, with no token, and the user goes to UserProfile to
                        // fill it in.
                        if (response.body().getUserDetails().getHeight() == null
                                || response.body().getUserDetails().getHeight().equals("")
                                || Integer.parseInt(response.body().getUserDetails().getHeight()) <= 0) {
                            mPref.putString("user_id", response.body().getUserDetails().getUserIdPk());
                            mPref.putString("email", response.body().getUserDetails().getEmail());
                            mPref.putString("time_zone", timezoneTime);
                            mPref.putString("mobile", response.body().getUserDetails().getMobileNo());
                            System.out.println("inside response call back");
                            // CLEAR_TOP plus finish removes this screen so that back does not
                            // return to sign-up.
                            Intent intent = new Intent(SignUp.this, UserProfile.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        } else {
                            // Recomputed here rather than reusing the method's timezoneTime. The
                            // reply may arrive some time after the request was built.
                            final String timezoneTime = CommonMethods.getTimeZoneOffset();
                            mPref.putString("time_zone", timezoneTime);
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
                            // Wallet values go through dedicated Preference setters rather than
                            // putString.
                            mPref.setWalletAddress("wallet_address", response.body().getUserDetails().getWalletDetails().getWallet_address());
                            mPref.setWalletPrivateKey("wallet_private_key", response.body().getUserDetails().getWalletDetails().getWallet_private_key());
                            mPref.setWalletSeed("wallet_seed", response.body().getUserDetails().getWalletDetails().getWallet_seed());
                            mPref.setWalletPublicKey("wallet_public_key", response.body().getUserDetails().getWalletDetails().getWallet_public_key());
                            // Writes the full user record, then hands the same response to the
                            // background task. That task stores the profile with its image and
                            // completes the setup.
                            dbHandler.insertUserData(response);
                            RetrieveBase64String retrieveBase64String = new RetrieveBase64String(SignUp.this, response);
                            retrieveBase64String.execute();
                        }

                    }
                }
            }

            // A network failure is only logged, and the user stays on the sign-up screen.
            @Override
            public void onFailure(Call<UserToken> call, Throwable t) {
                // here you get your error message if something wrong happened
                Log.e(TAG, t.getMessage());

            }
        });
    }

    /**
     * Copies id, first and last name and email from the Graph result into a Bundle. Absent keys
     * are simply not added, so Bundle.getString returns null for them. A malformed picture URL
     * returns null. Any other exception is swallowed and the bundle filled so far is returned.
     */
    private Bundle getFacebookData(JSONObject object) {
        Bundle bundle = null;
        try {
            bundle = new Bundle();
            String id = object.getString("id");
            URL profile_pic;
            try {
                // Builds a 200-pixel-wide profile picture URL from the user id and stores it under
                // profile_pic. The Facebook flow here never reads that key.
                profile_pic = new URL(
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


            // Fills the name and email fields when email and at least one name key exist.
            // getString throws for a missing first_name or last_name. In that case the outer catch
            // leaves these fields partly set and returns the bundle.
            if ((object.has("first_name") || object.has("last_name")) && object.has("email")) {
                f_name = object
                        .getString("first_name");
                l_name = object
                        .getString("last_name");
                // Joins both names with a space, or uses the first name alone when the last name
                // is empty.
                if (l_name != null && !l_name.equalsIgnoreCase("")) {
                    name = f_name
                            + " " + l_name;
                } else {
                    name = f_name;
                }

                fbEmail = object
                        .getString("email");

                System.out.println("jordan whats  is fbEmail " + fbEmail + " " + name);

            }

        } catch (Exception e) {
            e.getMessage();
        }
        return bundle;
    }

    /**
     * The msg parameter is the saved login model, and title is the server's message. Yes resends
     * the same login with isAllow 1. No cancels the dialog and drops the Facebook session and
     * callback.
     */
    private void _openAlertDialog(final FbModelEndPoint msg, String title) {
        Builder builder = new Builder(this);
        builder.setTitle(title);
        builder.setMessage("Are you sure you want login with new device?");
        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                        // Reuses the values from the first attempt, so the second request differs
                        // from the first only in is_new_device_allowed.
                        fbLogin(msg.getFacebookUserToken(), msg.getEmailAddress(),
                                msg.getName(), msg.getLastName(), 1);
                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        LoginManager.getInstance().logOut();
                        LoginManager.getInstance().unregisterCallback(callbackManager);
                    }
                });

        // Avoids showing the dialog on an activity that is finishing when the server reply
        // arrives.
        if (!isFinishing()) {
            builder.show();
        }

    }

    /**
     * Must run before any click or activity result, because onClick registers callbackManager and
     * onActivityResult uses it without a null check.
     */
    protected void facebookSDKInitialize() {
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the login activity's result to the Facebook SDK, which in turn calls the
        // callback registered in _getLoginDetails.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen. The email option opens Registration and leaves this screen in
        // the back stack. The Facebook option needs a connection.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.next_rel:

                // The next button only shows a short toast.
                Toast.makeText(this, " in progress ", Toast.LENGTH_SHORT).show();
                break;
            case R.id.signup_with_email:
                Intent intent = new Intent(this, Registration.class);
                startActivity(intent);
                break;
            case R.id.signup_with_fb:
                if (Utility.isInternetConnected(this)) {


                    // Starts the Facebook login, then registers the callback. The result comes
                    // back later through onActivityResult, so the callback is already in place
                    // when it arrives.
                    LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email", "user_birthday"));
                    _getLoginDetails();

                } else {
                    Utility.showToast(this, R.string._no_internet_connection);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Whole years between the birth date and now. month is one-based, as it comes from the date
     * string. Example: a birthday whose day of the year is still ahead this year gives the plain
     * year difference minus one.
     */
    private int getAge(int year, int month, int day) {
        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();

        // Calendar months are zero-based, so a one-based month such as 6 becomes 5.
        dob.set(year, month - 1, day);

        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

        // Compares day of year to decide whether this year's birthday has passed. Around February
        // 29 in leap years this can be off by a day.
        if (today.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }

        return age;
    }

    /**
     * Computes a basal metabolic rate and saves it as the string preference bmr. The birth date
     * must be year-month-day separated by dashes, and height and weight must parse as doubles.
     */
    private void calculateBMRValue(String mHeightValue, String mWeightValue, String mBirthDateValue, String mMaleFemale) {

        String dobSplitByComma[] = mBirthDateValue.split("-");

        int bmrAge = getAge(Integer.parseInt(dobSplitByComma[0]), Integer.parseInt(dobSplitByComma[1]),
                Integer.parseInt(dobSplitByComma[2]));
        double bmrFinalValue = 0, bmrAgeFinalValue, mWeightFinalValue, mHeightFinalValue;
        double a = 0, b = 0, c = 0;
        // Any gender other than Male, ignoring case, uses the second coefficient set. Example for
        // Male with weight 70, height 175 and age 30: 962.5 + (875.525 − 203.25) + 66.5 =
        // 1701.275.
        if (mMaleFemale.equalsIgnoreCase("Male")) {
            a = 66.5;
            b = 13.75;
            c = 5.003;
            mWeightFinalValue = Double.parseDouble(mWeightValue) * b;
            mHeightFinalValue = Double.parseDouble(mHeightValue) * c;
            bmrAgeFinalValue = bmrAge * 6.775;
            bmrFinalValue = mWeightFinalValue + (mHeightFinalValue - bmrAgeFinalValue) + a;
        } else {
            a = 655.1;
            b = 9.563;
            c = 1.850;
            mWeightFinalValue = Double.parseDouble(mWeightValue) * b;
            mHeightFinalValue = Double.parseDouble(mHeightValue) * c;
            bmrAgeFinalValue = bmrAge * 4.676;
            bmrFinalValue = mWeightFinalValue + (mHeightFinalValue - bmrAgeFinalValue) + a;
        }
        // Stored as the decimal string of the double, for example "1701.275".
        mPref.putString("bmr", "" + bmrFinalValue);

    }

    /**
     * Finishes a full Facebook login. onPreExecute shows a progress bar. doInBackground downloads
     * the profile image as Base64 off the main thread. onPostExecute, on the main thread, stores
     * the profile and opens the home screen.
     */
    static class RetrieveBase64String extends AsyncTask<String, Void, String> {

        private String base64String = "";
        /**
         * The activity is read from the weak reference once, in the constructor, and then held in
         * the activity field for the task's lifetime.
         */
        private WeakReference<SignUp> weakReference;
        @SuppressLint("StaticFieldLeak")
        private SignUp activity;
        private SmallGifProgressBar smallGifProgressBar;
        /**
         * The server's login response, kept so the profile can be stored from it after the
         * download.
         */
        public Response<UserToken> response;


        public RetrieveBase64String(SignUp activity, Response<UserToken> response) {
            this.response = response;
            weakReference = new WeakReference<>(activity);
            this.activity = weakReference.get();

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the download, so the progress bar is visible while
            // the image loads.
            smallGifProgressBar = SmallGifProgressBar.show(activity, "Please Wait...", true, false, activity);
        }

        /**
         * Leaves base64String empty when there is no image URL. It becomes null when the download
         * fails inside getByteArrayFromImageURL. Exceptions are printed and swallowed, and the
         * return value is unused.
         */
        @Override
        protected String doInBackground(String... strings) {
            try {

                String imageURL = response.body().getUserDetails().getProfileImage();

                if (imageURL != null && !imageURL.equals("")) {
                    base64String = activity.getByteArrayFromImageURL(imageURL);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            System.out.println("jordan here is one check " + base64String);

            // Created lazily because this can run when the activity's handler has not been set.
            if (activity.profileDBHandler == null) {
                activity.profileDBHandler = ProfileDBHandler.getInstance(activity);
            }
            activity.profileDBHandler.insertProfileData(response, base64String);

            // Uses the token and user id that fbLogin just wrote to preferences. The history
            // request therefore has to start after those writes.
            activity.getprofileHistoryData(activity.mPref.getString("token"), activity.mPref.getString("user_id"));


            // Uses the height, weight, date of birth and gender from the server; see
            // calculateBMRValue for the formats it needs.
            activity.calculateBMRValue(response.body().getUserDetails().getHeight(), response.body().getUserDetails().getWeight(), response.body().getUserDetails().getDob(), response.body().getUserDetails().getGender());

            activity.mPref.putBoolean("registration_process", true);
            if (activity.mPref == null) {
                activity.mPref = Preference.getInstance(activity);
            }
            activity.mPref.putBoolean("notification_step_goal", true);
            // The goals request is queued here and completes after the home screen has opened. On
            // success its only effect is syncing the profile goals into the database.
            ApiCall apiService = RestApiAouth.createService(ApiCall.class, activity.mPref.getString("token"));
            final Call<GetProfileUserGoalResponse> call2 = apiService.getUserProfileGoals(activity.mPref.getString("user_id"));
            call2.enqueue(new Callback<GetProfileUserGoalResponse>() {
                              @Override
                              public void onResponse(Call<GetProfileUserGoalResponse> call, Response<GetProfileUserGoalResponse> response) {
                                  System.out.println("Response is:" + response);
                                  if (response.isSuccessful()) {
                                      activity.profileDBHandler.synkProfileGoal(response);
                                  }
                              }

                              @Override
                              public void onFailure(Call<GetProfileUserGoalResponse> call, Throwable t) {
                                  if (smallGifProgressBar != null && smallGifProgressBar.isShowing())
                                      smallGifProgressBar.dismiss();
                              }
                          }
            );

            // Dismisses the progress bar before leaving, and clears the field.
            if (smallGifProgressBar != null && smallGifProgressBar.isShowing())
                smallGifProgressBar.dismiss();
            smallGifProgressBar=null;
            // Marks first-run and overlay screens as done, so a returning Facebook user skips
            // them.
            activity.mPref.putBoolean("first_time_in_app",false);
            activity.mPref.putBoolean("home_overlay_finished",true);
            activity.mPref.putBoolean("plan_overlay_finished",true);
            activity.mPref.putBoolean("coach_overlay_finished",true);
            activity.mPref.putString("selected_device", "GoogleFit");
            Intent openHomeScreen = new Intent(activity, MainTabActivity.class);
            // NEW_TASK with CLEAR_TASK makes the main tab screen the root of a fresh task, so back
            // cannot return to the sign-up screens.
            openHomeScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(openHomeScreen);
            activity.finish();

        }
    }


    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.initial_signup_page);

        mPref = Preference.getInstance(SignUp.this);
        header = findViewById(R.id.rel_1);


        // Pushes the header down by the status bar height.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, CommonMethods.getStatusBarHeight(SignUp.this), 0, 0);
        header.setLayoutParams(layoutParams);

        // Both database handlers are set up here. fbLogin and the background task also create them
        // lazily if needed.
        if (dbHandler == null) {
            dbHandler = BolttDatabseHandler.getInstance(this);
        }
        if (profileDBHandler == null) {
            profileDBHandler = ProfileDBHandler.getInstance(this);
        }

        // Sets the default data source before any login path runs.
        mPref.putString("selected_device", "GoogleFit");


        nextRel = findViewById(R.id.next_rel);
        signup_with_email = findViewById(R.id.signup_with_email);
        signup_with_fb = findViewById(R.id.signup_with_fb);
        // Backgrounds are loaded from image files by name. When a load returns null, the layout's
        // own background stays.
        BitmapDrawable email_signup = Constants.getbitmapDrawable(this, "signup_with_email.png");
        if (email_signup != null) {
            signup_with_email.setBackgroundDrawable(email_signup);
        }
        BitmapDrawable fb_signup = Constants.getbitmapDrawable(this, "signup_with_face_book.png");
        if (fb_signup != null) {
            signup_with_fb.setBackgroundDrawable(fb_signup);
        }

        // Done before the listeners are attached, so callbackManager exists before the first
        // click.
        facebookSDKInitialize();
        back = findViewById(R.id.back);
        nextRel.setOnClickListener(this);
        signup_with_email.setOnClickListener(this);
        signup_with_fb.setOnClickListener(this);
        back.setOnClickListener(this);


    }

    /**
     * Only calls the superclass; no login state is released on stop.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }

    /**
     * Downloads the URL fully in 1024-byte chunks, then encodes the bytes with Base64 flag 0. Any
     * exception is logged and the method returns null. The stream is closed by try-with-resources
     * in both cases.
     */
    private String getByteArrayFromImageURL(String url) {

        try (InputStream is = new URL(url).openStream()) {

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] byteChunk = new byte[1024];
            int n;

            while ((n = is.read(byteChunk, 0, byteChunk.length)) != -1) {
                baos.write(byteChunk, 0, n);
            }

            baos.flush();
            return Base64.encodeToString(baos.toByteArray(), 0);
        } catch (Exception e) {
            Log.d("Error", e.toString());
        }
        // Reached only after an exception, so callers get null rather than an empty string.
        return null;
    }
}
