/*
 * Verifies a four-digit one-time code for the phone number passed in the launching intent, then
 * exchanges it for an access token. Every text change in the single code field or in any of the
 * four digit fields runs setColor, which starts verifyOTP only when the single code field holds
 * exactly four characters. A 200 result from verifyOTP chains into getAuthToken, and the progress
 * dialog stays up across both requests. Preference supplies user_id and email and receives the
 * token and account values, while the otp field carries the code between steps. The "from" extra
 * marks a resend as internal and decides whether success closes the screen or opens
 * ReferralActivity.
 */
package io.boltt.coin.app.splash;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.boltt.coin.app.common.CommonMethods;
import io.boltt.coin.app.BaseActivity;
import io.boltt.coin.app.R;
import io.boltt.coin.app.api.OTPResponse;
import io.boltt.coin.app.api.OTPSend;
import io.boltt.coin.app.api.RestApi;
import io.boltt.coin.app.api.RestApiAouth;
import io.boltt.coin.app.api.model.response.UserToken;
import io.boltt.coin.app.api.shop.apis.ProductApi;
import io.boltt.coin.app.custom.SmallGifProgressBar;
import io.boltt.coin.app.pref.Preference;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Activity that also acts as the click listener for the resend row and as the cancel listener for
 * every progress dialog it shows.
 */
public class EnterOTP extends BaseActivity implements View.OnClickListener, DialogInterface.OnCancelListener {
    private static final String TAG = EnterOTP.class.getName();
    private static int ANIM_TIME_OUT = 2000;
    private Preference mPref;
    /**
     * Static, so it is shared by all instances of this activity; each onCreate overwrites it with
     * the intent's "phone_no" extra.
     */
    private static String phone_no;
    /**
     * Starts as the intent's "otp" extra or a resent code, but setColor replaces it with the typed
     * code before verifyOTP and getAuthToken send it.
     */
    private String otp = "";
    private EditText edt_one, edt_two, edt_three, edt_four;
    private RelativeLayout resendOTP, header;
    private TextView phoneNumber;
    private EditText et_otp;
    private ImageView searchPNG;
    private ImageButton back;
    private SmallGifProgressBar smallGifProgressBar;
    /**
     * When this equals "profile", resends are flagged as internal and a successful login finishes
     * the screen instead of opening ReferralActivity; null is treated the same as any other value.
     */
    private String from = "";
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onClick(View view) {
        // Only the resend row is routed here; the back button has its own listener.
        switch (view.getId()) {
            case R.id.resend_relative:
                resendOTP();
                break;
            default:
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        setContentView(R.layout.enter_otp);

        mPref = Preference.getInstance(this);
        Intent intent = getIntent();
        if (intent != null) {
            // "from" is read only when an intent exists; otherwise it keeps its empty default.
            from = intent.getStringExtra("from");
        }
        phone_no = intent.getStringExtra("phone_no");
        otp = intent.getStringExtra("otp");
        System.out.println("morgan here check phone_no " + phone_no + " user id " + mPref.getString("user_id"));
        header = findViewById(R.id.header);
        phoneNumber = findViewById(R.id.text_view);
        resendOTP = findViewById(R.id.resend_relative);
        edt_one = findViewById(R.id.edt_one);
        edt_two = findViewById(R.id.edt_two);
        edt_three = findViewById(R.id.edt_three);
        edt_four = findViewById(R.id.edt_four);
        et_otp = findViewById(R.id.et_otp);
        searchPNG = findViewById(R.id.search_png);
        back = findViewById(R.id.back);
        TextView tv_resend = findViewById(R.id.tv_resend);
        // ORs the underline bit into the existing paint flags so any flags already set on the view
        // are kept.
        tv_resend.setPaintFlags(tv_resend.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tv_resend.setText("Resend OTP");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EnterOTP.this.finish();
            }
        });


        if (!otp.equals("")) {
            otp.length();
        }
        // Focus goes to the single code field, whose watcher is the one that can complete a
        // four-character code.
        et_otp.requestFocus();

        et_otp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke re-checks the length; for example, typing "1234" calls verifyOTP
                // on the fourth character, a fifth character does nothing, and deleting back to
                // four characters verifies again.
                setColor();

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        edt_one.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // setColor reads the single code field, not the digit fields, so text here starts
                // verification only if that field already holds four characters.
                setColor();

                // Any non-empty content moves focus to the next digit field, giving one digit per
                // field without the user tapping each box.
                if (edt_one.getText().toString().length() > 0) {
                    edt_two.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // On delete, move focus back to the previous digit field
        edt_two.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Only the key code is checked, not the key action, so this runs on both the press
                // and the release of delete.
                if (i == KeyEvent.KEYCODE_DEL) {
                    // Putting the cursor at the end of the previous field makes the next delete
                    // remove its last digit.
                    edt_one.setSelection(edt_one.getText().length());
                    edt_one.requestFocus();
                }
                // Returning false leaves the event unconsumed, so the delete key still acts on
                // this field after focus is moved back.
                return false;
            }
        });

        edt_two.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setColor();

                if (edt_two.getText().toString().length() > 0) {
                    edt_three.requestFocus();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        edt_three.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_DEL) {
                    edt_two.setSelection(edt_two.getText().length());
                    edt_two.requestFocus();
                }
                return false;
            }
        });

        edt_three.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setColor();

                // Advances to the last field; the fourth field has no onward focus move.
                if (edt_three.getText().toString().length() > 0) {
                    edt_four.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        edt_four.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_DEL) {
                    edt_three.setSelection(edt_three.getText().length());
                    edt_three.requestFocus();
                }
                return false;
            }
        });

        edt_four.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The fourth field has no key listener of its own for moving forward, only this
                // length check through setColor.
                setColor();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The "code sent to" label is only set for a non-null, non-empty number; otherwise the
        // layout's default text stays.
        if (phone_no != null) {
            if (!phone_no.equals("")) {
                phoneNumber.setText(getResources().getString(R.string.otp_verification_sent) + " " + phone_no);
            }
        }

        resendOTP.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    // Returns the last four-digit number found in the message
    private String parseCode(String message) {
        // Word boundaries reject longer digit runs; for example, "code 123456" yields no match.
        Pattern p = Pattern.compile("\\b\\d{4}\\b");
        Matcher m = p.matcher(message);
        String code = "";
        // Keeps overwriting, so the last match wins; "Your code 1234, ref 5678" returns "5678",
        // and a message with no match returns "".
        while (m.find()) {
            code = m.group(0);
        }
        return code;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    private void resendOTP() {
        // The dialog is shown with this activity as its cancel listener, and onCancel does
        // nothing, so cancelling it leaves the request running.
        smallGifProgressBar = SmallGifProgressBar.show(this, "Please wait...", true, false, this);
        OTPSend mOTPSend = new OTPSend();
        mOTPSend.setMobile_no(phone_no);
        mOTPSend.setUser_id(mPref.getString("user_id"));
        // The server is told whether the resend comes from the profile flow: "1" for "profile",
        // "0" for anything else, including null.
        if (from != null && from.equals("profile")) {
            mOTPSend.setInternal_section("1");
        } else {
            mOTPSend.setInternal_section("0");
        }

        RestApi.getService().resendOTP(mOTPSend).enqueue(new Callback<OTPResponse>() {
            @Override
            public void onResponse(Call<OTPResponse> call, Response<OTPResponse> response) {
                System.out.println("Response is:" + response);
                smallGifProgressBar.dismiss();
                if (response.isSuccessful()) {
                    // The newly issued code replaces otp, but the user's typed code overwrites it
                    // again once four characters are entered.
                    otp = response.body().getOtpResponseData().getOtp_mobile();
                }
            }

            @Override
            public void onFailure(Call<OTPResponse> call, Throwable t) {
                smallGifProgressBar.dismiss();
                Toast toast = Toast.makeText(EnterOTP.this, "Please try again.", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    /**
     * Returns true only when all four digit fields are non-empty; it does not look at the single
     * code field.
     */
    private boolean validation() {
        if (edt_one.getText().toString().equals("")) {
            return false;
        }
        if (edt_two.getText().toString().equals("")) {
            return false;
        }
        if (edt_three.getText().toString().equals("")) {
            return false;
        }
        if (edt_four.getText().toString().equals("")) {
            return false;
        }
        return true;
    }

    // Starts verification once a full four-digit code has been entered
    private void setColor() {
        // Requires exactly four characters; three or five characters leave otp unchanged and send
        // nothing.
        if (et_otp.getText().toString().length() == 4) {
            otp = et_otp.getText().toString();
            verifyOTP();
        }
    }

    private void verifyOTP() {
        // Each request replaces the stored dialog reference, so later dismiss calls act on the
        // most recently shown dialog.
        smallGifProgressBar = SmallGifProgressBar.show(this, "Please wait...", true, false, this);
        JsonObject mjson = new JsonObject();
        // The request body pairs the phone number, the typed code and the stored user_id.
        mjson.addProperty("mobile_no", phone_no);
        mjson.addProperty("otp", otp);
        mjson.addProperty("user_id", mPref.getString("user_id"));

        RestApiAouth.createService(ProductApi.class).verifyMobileNumberBeforePurchase(mjson).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {

                    System.out.println("Response is:" + response);
                    if (response.isSuccessful()) {
                        if (response.isSuccessful() && response.body() != null) {
                            JsonObject mResponseData = response.body();
                            // Success is decided by the "response" number in the body, not only by
                            // the HTTP status; for example, an HTTP 200 whose body has response
                            // 400 counts as an invalid code.
                            int i = mResponseData.get("response").getAsInt();
                            if (i == 200) {
                                mResponseData.get("data").getAsJsonObject();
                                // The progress dialog is not dismissed here; it stays up until
                                // getAuthToken's callback dismisses it.
                                getAuthToken();
                            } else {
                                // Clearing the single code field calls its watcher again, but with
                                // length 0, so verification is not restarted.
                                et_otp.setText("");
                                edt_one.setText("");
                                edt_two.setText("");
                                edt_three.setText("");
                                edt_four.setText("");
                                Toast.makeText(EnterOTP.this,"Invalid OTP",Toast.LENGTH_SHORT).show();

                                if (smallGifProgressBar != null)
                                    smallGifProgressBar.dismiss();
                            }
                        } else {
                            et_otp.setText("");
                            edt_one.setText("");
                            edt_two.setText("");
                            edt_three.setText("");
                            edt_four.setText("");
                            Toast.makeText(EnterOTP.this,"Invalid OTP",Toast.LENGTH_SHORT).show();
                            if (smallGifProgressBar != null)
                                smallGifProgressBar.dismiss();

                        }
                    } else {

                        // A non-2xx HTTP status leaves the typed digits in place and only shows
                        // the message.
                        Toast.makeText(EnterOTP.this,"Invalid OTP",Toast.LENGTH_SHORT).show();
                        if (smallGifProgressBar != null)
                            smallGifProgressBar.dismiss();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }


            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Cancel marks the call as canceled before the dialog is dismissed and a retry
                // message is shown.
                call.cancel();
                try {
                    if (smallGifProgressBar != null)
                        smallGifProgressBar.dismiss();

                    Toast toast = Toast.makeText(EnterOTP.this, "Please try again.", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    private void getOTP() {
        smallGifProgressBar = SmallGifProgressBar.show(this, "Please wait...", true, false, this);
        OTPSend mOTPSend = new OTPSend();
        mOTPSend.setMobile_no(phone_no);
        mOTPSend.setUser_id(mPref.getString("user_id"));

        // Any unsuccessful status, and any network failure, is shown as the same "already exists"
        // message.
        RestApi.getService().getOTPDetails(mOTPSend).enqueue(new Callback<OTPResponse>() {
            @Override
            public void onResponse(Call<OTPResponse> call, Response<OTPResponse> response) {
                System.out.println("Response is:" + response);
                smallGifProgressBar.dismiss();
                if (!response.isSuccessful()) {
                    Toast toast = Toast.makeText(EnterOTP.this, "Mobile number already exists.", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }

            @Override
            public void onFailure(Call<OTPResponse> call, Throwable t) {
                smallGifProgressBar.dismiss();
                Toast toast = Toast.makeText(EnterOTP.this, "Mobile number already exists.", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    private void getAuthToken() {

        // The client's timezone offset and the device's Android ID are sent with the token
        // request.
        String time = CommonMethods.getTimeZoneOffset();

        String android_id = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);


        Map<String, String> keyval = new HashMap<String, String>();
        // Password grant: the stored email is the username and the verified code in otp is the
        // password.
        keyval.put("username", mPref.getString("email"));
        keyval.put("user_id", mPref.getString("user_id"));
        keyval.put("password", otp);
        keyval.put("client_id", "YOUR_CLIENT_ID");
        keyval.put("client_secret", "YOUR_CLIENT_SECRET");
        keyval.put("grant_type", "password");
        keyval.put("accessType", "initiallogin");
        keyval.put("device_type", "2");
        keyval.put("app_type", "2");
        // The Android ID is used for both the device token and the unique device id.
        keyval.put("device_token", android_id);
        keyval.put("device_unique_id", android_id);
        keyval.put("timezone_time", time);

        RestApi.getService().getTokenAndUserDetails(keyval).enqueue(new Callback<UserToken>() {
            @Override
            public void onResponse(Call<UserToken> call, Response<UserToken> response) {
                try {
                    System.out.println("Response is:" + response);
                    // This dismissal ends the dialog that verifyOTP showed and kept open.
                    if (smallGifProgressBar != null)

                        smallGifProgressBar.dismiss();
                    if (response.isSuccessful()) {
                        if (response.isSuccessful() && response.body() != null) {
                            UserToken userToken = response.body();
                            // The access token is saved first, so it is stored even if the
                            // analytics logging or the later optional fields fail.
                            mPref.putString("token", userToken.getAccessToken());
                            try {
                                mFirebaseAnalytics = FirebaseAnalytics.getInstance(EnterOTP.this);
                                mFirebaseAnalytics.setCurrentScreen(EnterOTP.this, "SignUp", null);
                                Bundle bundle = new Bundle();
                                bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "SignUp");
                                mFirebaseAnalytics.logEvent("signup_screen_view", bundle);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Store ids and tokens are written only when present and non-empty, so
                            // earlier saved values are kept otherwise.
                            if (userToken.getStore_user_id() != null && userToken.getStore_user_id().length() > 0) {
                                mPref.putString("store_user_id", userToken.getStore_user_id());
                            }

                            if (userToken.getStore_auth_token() != null && userToken.getStore_auth_token().length() > 0) {
                                mPref.putString("store_auth_token", userToken.getStore_auth_token());
                            }
                            mPref.putString("mobile", phone_no);
                            try {
                                if (userToken.getUserDetails() != null) {
                                    // Wrapped separately so an error reading the user details does
                                    // not skip the navigation below.
                                    mPref.putString("health_code", userToken.getUserDetails().getBoltt_code());
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            // From the profile flow the screen simply closes; otherwise
                            // ReferralActivity starts and this activity stays on the back stack.
                            if (from != null && from.equals("profile")) {
                                EnterOTP.this.finish();
                            } else {
                                mPref.putString("mobile", phone_no);
                                Intent intent = new Intent(EnterOTP.this, ReferralActivity.class);
                                startActivity(intent);
                            }
                        } else {
                            // A successful status with an empty body is treated as a wrong code:
                            // every field is cleared and the message is shown.
                            et_otp.setText("");
                            edt_one.setText("");
                            edt_two.setText("");
                            edt_three.setText("");
                            edt_four.setText("");
                            Toast.makeText(EnterOTP.this,"Invalid OTP",Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // A non-2xx status keeps the typed digits and only shows the message.
                        Toast.makeText(EnterOTP.this,"Invalid OTP",Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<UserToken> call, Throwable t) {

                try {

                    if (smallGifProgressBar != null)
                        smallGifProgressBar.dismiss();

                    // Network failure shows a retry message and leaves the typed code in place.
                    Toast toast = Toast.makeText(EnterOTP.this, "Please try again.", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });

    }

}
