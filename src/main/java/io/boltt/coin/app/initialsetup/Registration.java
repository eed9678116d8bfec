/*
 * Runs email sign-up as two chained requests after the click handler validates the input. register
 * asks the server to create the account. Only when the reply's response code is "200" does login
 * request an access token with the same credentials. One progress dialog stays up across both
 * requests, and whichever step ends the flow dismisses it; Reply handles network failures for
 * both. After a successful login the tokens, user id and email are stored, and the profile setup
 * screen replaces this one.
 */
package io.boltt.coin.app.initialsetup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.boltt.coin.app.common.CommonMethods;
import io.boltt.coin.app.R;
import io.boltt.coin.app.api.RestApi;
import io.boltt.coin.app.api.model.Example;
import io.boltt.coin.app.api.model.User;
import io.boltt.coin.app.api.model.response.UserToken;
import io.boltt.coin.app.constant.Utility;
import io.boltt.coin.app.custom.SmallGifProgressBar;
import io.boltt.coin.app.pref.Preference;

import java.util.HashMap;
import java.util.Map;

/**
 * Email sign-up: registers the email and password, signs the new account in for its token and
 * goes on to the profile setup (UserProfile).
 */
public class Registration extends AppCompatActivity {

    private EditText mUserEmail, mUserPassword;
    private Preference mPref;
    /**
     * Set by register and reused by login, so login may only run after register has shown the
     * dialog.
     */
    private SmallGifProgressBar smallGifProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        mPref = Preference.getInstance(this);
        mUserEmail = findViewById(R.id.edt_user_email);
        mUserPassword = findViewById(R.id.edt_user_password);
        ImageButton back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Button register = findViewById(R.id.btn_register);
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = mUserEmail.getText().toString().trim();
                // The email is trimmed before both validation and sending.
                if (!Utility.isEmailValid(email)) {
                    Toast.makeText(Registration.this, "Please enter correct email.", Toast.LENGTH_SHORT).show();
                } else if (mUserPassword.getText().toString().trim().length() < 6) {
                    Toast.makeText(Registration.this, "Password must be at least 6 characters.", Toast.LENGTH_SHORT).show();
                } else if (!Utility.isInternetConnected(Registration.this)) {
                    Utility.showNoInternetDialog(Registration.this);
                } else {
                    register(email, mUserPassword.getText().toString());
                }
            }
        });
    }

    private void register(final String email, final String password) {
        // Not cancelable and with no cancel listener, so only the reply handlers close the dialog.
        smallGifProgressBar = SmallGifProgressBar.show(this, "Please wait...", true, false, null);
        // ANDROID_ID is sent as both the device token and the unique device id, here and again in
        // login.
        String deviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        User user = new User();
        user.set_user_email(email);
        user.set_user_password(password);
        // The same "2" is sent as device_type in login.
        user.setDeviceType("2");
        user.setDeviceToken(deviceID);
        user.setDevice_unique_id(deviceID);
        user.setTimeZoneId(CommonMethods.getTimeZoneOffset());
        RestApi.getService().createuser(user).enqueue(new Reply<Example>(this, smallGifProgressBar) {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                // Success needs HTTP success, a body and a response code of "200". The dialog
                // stays open on into login.
                if (response.isSuccessful() && response.body() != null && "200".equals(response.body().getResponse())) {
                    login(email, password);
                } else {
                    smallGifProgressBar.dismiss();
                    // Shows the server's message when the body carries one, otherwise a generic
                    // retry prompt.
                    String msg = response.body() != null ? response.body().getMsg() : null;
                    Toast.makeText(Registration.this, msg != null ? msg : "Please try again.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Requests a token with a password grant, using the credentials just registered plus the same
     * device details.
     */
    private void login(final String email, String password) {
        String deviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        Map<String, String> data = new HashMap<>();
        data.put("username", email);
        data.put("password", password);
        data.put("client_id", "YOUR_CLIENT_ID");
        data.put("client_secret", "YOUR_CLIENT_SECRET");
        data.put("grant_type", "password");
        data.put("accessType", "login");
        data.put("device_type", "2");
        data.put("app_type", "2");
        data.put("device_token", deviceID);
        data.put("device_unique_id", deviceID);
        data.put("timezone_time", CommonMethods.getTimeZoneOffset());
        RestApi.getService().getTokenAndUserDetails(data).enqueue(new Reply<UserToken>(this, smallGifProgressBar) {
            @Override
            public void onResponse(Call<UserToken> call, Response<UserToken> response) {
                // Dismissed first, since this is the last request of the flow whatever the
                // outcome.
                smallGifProgressBar.dismiss();
                // User details are required as well, because the stored user id is read from them.
                if (response.isSuccessful() && response.body() != null && response.body().getUserDetails() != null) {
                    // The tokens, user id and email are stored under token, refresh_token, user_id
                    // and email. Preference applies each write asynchronously.
                    mPref.putString("token", response.body().getAccessToken());
                    mPref.putString("refresh_token", response.body().getRefreshToken());
                    mPref.putString("user_id", String.valueOf(response.body().getUserDetails().getUserIdPk()));
                    mPref.putString("email", email);
                    startActivity(new Intent(Registration.this, UserProfile.class));
                    // Finishing removes this screen, so going back from profile setup does not
                    // return to registration.
                    finish();
                } else {
                    Toast.makeText(Registration.this, "Please try again.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The reply to a request sent behind the "Please wait..." bar: a failure closes the bar and asks
     * the user to try again. The other sign-up steps (OTPVerify, ReferralActivity) send theirs so too.
     */
    public abstract static class Reply<T> implements Callback<T> {

        /**
         * Screen for the failure toast, and the dialog to close on failure. Subclasses still write
         * onResponse and must close the dialog there themselves.
         */
        private final Activity screen;
        private final SmallGifProgressBar bar;

        public Reply(Activity screen, SmallGifProgressBar bar) {
            this.screen = screen;
            this.bar = bar;
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            // Retrofit calls this for network or conversion failures. HTTP error codes reach
            // onResponse instead.
            bar.dismiss();
            Toast.makeText(screen, "Please try again.", Toast.LENGTH_SHORT).show();
        }
    }
}
