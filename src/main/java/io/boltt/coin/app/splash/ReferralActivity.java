/*
 * Lets the new user submit a referral code or skip. Skipping always opens MainTabActivity, while
 * submitting opens it only when the server's status is Success. The screen also hosts
 * ReferralFragment and RewardFragment and shows RewardClaimDialogNU on each create.
 */
package io.boltt.coin.app.splash;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Response;

import io.boltt.coin.app.R;
import io.boltt.coin.app.activity.MainTabActivity;
import io.boltt.coin.app.api.RestApiAouth;
import io.boltt.coin.app.api.coin.DashboardApi;
import io.boltt.coin.app.custom.SmallGifProgressBar;
import io.boltt.coin.app.fragment.refer.ReferralFragment;
import io.boltt.coin.app.fragment.refer.RewardClaimDialogNU;
import io.boltt.coin.app.fragment.refer.RewardFragment;
import io.boltt.coin.app.initialsetup.Registration;
import io.boltt.coin.app.pref.Preference;

/**
 * Last step of a new sign-up: the user may enter a friend's referral code (AddUserReferral) or
 * skip; both lead to the main hub.
 */
public class ReferralActivity extends AppCompatActivity {

    /**
     * Held for the user id and token that are read when a code is submitted.
     */
    private Preference mPref;
    private EditText mReferralCode;
    private SmallGifProgressBar smallGifProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referral);
        mPref = Preference.getInstance(this);
        mReferralCode = findViewById(R.id.et_referral_code);
        Button apply = findViewById(R.id.btn_apply_referral);
        TextView skip = findViewById(R.id.tv_skip_referral);
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = mReferralCode.getText().toString().trim();
                // Only an empty code after trimming is refused here; any other text goes to the
                // server to be checked.
                if (code.length() == 0) {
                    Toast.makeText(ReferralActivity.this, "Please enter a referral code.", Toast.LENGTH_SHORT).show();
                } else {
                    addReferral(code);
                }
            }
        });
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToHome();
            }
        });
        // On re-creation the fragment manager restores both fragments itself, so adding them again
        // would stack duplicates.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_referrals, new ReferralFragment())
                    .add(R.id.fl_rewards, new RewardFragment()).commit();
        }
        // A plain Dialog is not restored with the activity, so it is shown on every create.
        new RewardClaimDialogNU(this).show();
    }

    private void addReferral(String code) {
        smallGifProgressBar = SmallGifProgressBar.show(this, "Please wait...", true, false, null);
        JsonObject body = new JsonObject();
        // The request carries the stored user id and the code, and the call is authorised with the
        // stored token.
        body.addProperty("user_id", mPref.getString("user_id"));
        body.addProperty("referral_code", code);
        RestApiAouth.createService(DashboardApi.class, mPref.getString("token")).AddUserReferral(body).enqueue(new Registration.Reply<JsonObject>(this, smallGifProgressBar) {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                smallGifProgressBar.dismiss();
                JsonObject data = response.body();
                // The server's msg is shown for success and failure alike. With no body or no msg
                // key, the fallback text is shown.
                String msg = data != null && data.has("msg") ? data.get("msg").getAsString() : "Please try again.";
                Toast.makeText(ReferralActivity.this, msg, Toast.LENGTH_SHORT).show();
                // Only a status of Success, in any letter case, moves on; otherwise the user stays
                // to retry or skip.
                if (data != null && data.has("status") && "Success".equalsIgnoreCase(data.get("status").getAsString())) {
                    goToHome();
                }
            }
        });
    }

    private void goToHome() {
        Intent intent = new Intent(this, MainTabActivity.class);
        // NEW_TASK with CLEAR_TASK clears the whole task, so Back from the hub cannot reach this
        // or earlier sign-up screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
