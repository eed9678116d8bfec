/*
 * Checks the length of the entered number, then posts it with the stored user id to the OTP
 * endpoint. On a reply with OTP data, it opens EnterOTP and closes itself. The from extra is read
 * once in onCreate; it chooses internal_section in the request and is passed on unchanged to
 * EnterOTP.
 */
package io.boltt.coin.app.splash;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import retrofit2.Call;
import retrofit2.Response;

import io.boltt.coin.app.R;
import io.boltt.coin.app.api.OTPResponse;
import io.boltt.coin.app.api.OTPSend;
import io.boltt.coin.app.api.RestApi;
import io.boltt.coin.app.custom.SmallGifProgressBar;
import io.boltt.coin.app.initialsetup.Registration;
import io.boltt.coin.app.pref.Preference;

/**
 * Mobile number entry: asks the server to send a code to the number (addmobilenumber) and opens
 * EnterOTP with the number, the code and where it came from (extra "from").
 */
public class OTPVerify extends AppCompatActivity {

    private Preference mPref;
    private EditText mMobile;
    /**
     * Set from the launching intent. It may be null, which sends internal_section "0".
     */
    private String from;
    private SmallGifProgressBar smallGifProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_verify);
        mPref = Preference.getInstance(this);
        from = getIntent().getStringExtra("from");
        mMobile = findViewById(R.id.edt_mobile_no);
        ImageButton back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Button send = findViewById(R.id.btn_send_otp);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = mMobile.getText().toString().trim();
                // Only the trimmed length is checked: 9 characters are refused, and any 10 or more
                // are sent.
                if (mobile.length() < 10) {
                    Toast.makeText(OTPVerify.this, "Please enter a valid mobile number.", Toast.LENGTH_SHORT).show();
                } else {
                    sendOTP(mobile);
                }
            }
        });
    }

    private void sendOTP(final String mobile) {
        // The progress bar is replaced on each send and is also given to Registration.Reply along
        // with this activity.
        smallGifProgressBar = SmallGifProgressBar.show(this, "Please wait...", true, false, null);
        OTPSend otpSend = new OTPSend();
        otpSend.setMobile_no(mobile);
        otpSend.setUser_id(mPref.getString("user_id"));
        // Only a from value equal to "profile" sends "1"; null or anything else sends "0".
        otpSend.setInternal_section("profile".equals(from) ? "1" : "0");
        RestApi.getService().getOTPDetails(otpSend).enqueue(new Registration.Reply<OTPResponse>(this, smallGifProgressBar) {
            @Override
            public void onResponse(Call<OTPResponse> call, Response<OTPResponse> response) {
                smallGifProgressBar.dismiss();
                // All three checks are needed before the OTP is read, since body() is null for an
                // unsuccessful reply.
                if (response.isSuccessful() && response.body() != null && response.body().getOtpResponseData() != null) {
                    Intent intent = new Intent(OTPVerify.this, EnterOTP.class);
                    intent.putExtra("from", from);
                    intent.putExtra("phone_no", mobile);
                    intent.putExtra("otp", response.body().getOtpResponseData().getOtp_mobile());
                    startActivity(intent);
                    // Finishing here means Back from EnterOTP does not return to this screen.
                    finish();
                } else {
                    // Every reply without OTP data, whether unsuccessful or empty, shows this same
                    // message.
                    Toast.makeText(OTPVerify.this, "Mobile number already exists.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
