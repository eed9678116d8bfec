/*
 * Lets a user redeem an activation code for a subscription, then refreshes the stored subscription
 * state. The activate button refuses an empty field and otherwise calls activate, which posts the
 * stored user_id, a fixed app type and the code; a spinner replaces the button while the request
 * runs. A success reply starts subscriptionRequest and opens a dialog whose Ok button sends the
 * user to MainTabActivity in a fresh task. subscriptionRequest fetches the current subscription
 * and writes it, its end date and a zero-based level into Preference and into two public static
 * fields.
 */
package io.boltt.coin.app.user.home.bolttcoin;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.boltt.coin.app.R;
import io.boltt.coin.app.activity.MainTabActivity;
import io.boltt.coin.app.api.RestApiAouth;
import io.boltt.coin.app.api.coin.DashboardApi;
import io.boltt.coin.app.pref.Preference;

public class ActivationCodeActivity extends AppCompatActivity {

    private FirebaseAnalytics mFirebaseAnalytics;

    private static final String TAG = ActivationCodeActivity.class.getSimpleName();
    private Preference mPref;

    /**
     * Public static, so it outlives this screen; set only from a subscription reply that has
     * current_level and a readable end_date, and null until then.
     */
    public static String __end_date;

    /**
     * Zero-based level: the server's current_level minus one, floored at 0, so server levels 0 and
     * 1 both give 0.
     */
    public static int __currentLevel = 0;
    private EditText et_code;
    private TextView tv_btn_activate;
    private ProgressBar pb_loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation_code);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // If Preference cannot be obtained, the error is only printed and mPref stays null, though
        // activate and subscriptionRequest both read user_id from it.
        try {
            mPref = Preference.getInstance(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_btn_activate = (TextView) findViewById(R.id.tv_btn_activate);
        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
        ImageView iv_btn_back = (ImageView)findViewById(R.id.iv_btn_back);
        iv_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tv_btn_activate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the old error first lets a later tap remove the "Empty" mark; only a
                // zero-length field is refused, so whitespace alone is still sent as a code.
                et_code.setError(null);
                if (et_code.getText().length() == 0) {
                    et_code.setError("Empty");
                } else {
                    activate(et_code.getText().toString());
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        mFirebaseAnalytics.setCurrentScreen(this, "Activation Code Screen", null);
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", "Activation Code Screen");
        mFirebaseAnalytics.logEvent("activation_code_screen_view", bundle);
    }

    private void activate(String code) {
        // Hiding the button while the call runs prevents a second tap from sending a second
        // request; both callbacks bring it back.
        pb_loading.setVisibility(View.VISIBLE);
        tv_btn_activate.setVisibility(View.GONE);
        JsonObject body = new JsonObject();
        body.addProperty("user_id", mPref.getString("user_id"));
        // app_type is always the text "2", the same value subscriptionRequest passes as its second
        // argument.
        body.addProperty("app_type", "2");
        body.addProperty("code", code);

        Log.d(TAG, "activate: "+body);

        RestApiAouth.createService(DashboardApi.class, "")
                .activateSubscription(body)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // No dialog or message is shown on failure; the user only sees the button
                        // return.
                        call.cancel();
                        Log.d(TAG, "onFailure: " + t.getMessage());
                        pb_loading.setVisibility(View.GONE);
                        tv_btn_activate.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // Retrofit gives a null body for a non-2xx status, so then only the
                        // spinner and button are reset and no dialog appears.
                        JsonObject jsonObject = response.body();
                        pb_loading.setVisibility(View.GONE);
                        tv_btn_activate.setVisibility(View.VISIBLE);
                        Log.d(TAG, "onResponse: getCurrentSubscription" + jsonObject);
                        if (jsonObject != null) {
                            try {
                                // Success is recognised only by this exact "data" text, ignoring
                                // case; any other text, or a missing or non-primitive "data",
                                // shows the invalid-code dialog.
                                if (jsonObject.has("data") && jsonObject.get("data").isJsonPrimitive()
                                        && "Valid Code and Subscripton Activated".equalsIgnoreCase(jsonObject.get("data").getAsString())) {

                                    // The button is shown again with the text "Activated", and it
                                    // stays clickable.
                                    tv_btn_activate.setText("Activated");
                                    mFirebaseAnalytics.setCurrentScreen(ActivationCodeActivity.this, "PremiumSubscription", null);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("screen_name", "PremiumSubscription");
                                    mFirebaseAnalytics.logEvent("premium_subscription", bundle);
                                    // The refresh is asynchronous and the dialog appears at once,
                                    // so tapping Ok does not wait for the new level to be stored.
                                    subscriptionRequest();
                                    new AlertDialog.Builder(ActivationCodeActivity.this)
                                            .setTitle("Activation Code")
                                            .setCancelable(false)
                                            .setMessage("Your code is activated successfully")
                                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Intent i = new Intent(getApplicationContext(), MainTabActivity.class);
                                                    // NEW_TASK with CLEAR_TASK removes this activity and
                                                    // everything under it, so Back from the main tabs
                                                    // does not return here.
                                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                    startActivity(i);
                                                }
                                            }).show();
                                } else {
                                    new AlertDialog.Builder(ActivationCodeActivity.this)
                                            .setTitle("Activation Code")
                                            .setCancelable(false)
                                            .setMessage("Invalid code has been entered. Kindly check activation code again.\nThanks!")
                                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                // Ok only dismisses the dialog, which leaves the
                                                // entered code in the field for editing.
                                                public void onClick(DialogInterface dialog, int which) {
                                                }
                                            }).show();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }


                    }
                });
    }

    private void subscriptionRequest() {

        RestApiAouth.createService(DashboardApi.class, "")
                .getCurrentSubscription(mPref.getString("user_id"), "2")
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        call.cancel();
                        Log.d(TAG, "showhome isSubsApiResponse onFailure: " + t.getMessage());
                    }

                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        JsonObject jsonObject = response.body();
                        // The whole reply is stored as JSON text under user_subscription, even
                        // when it has no current_level.
                        if (response.body() != null)
                        {
                            Gson gson = new Gson();
                            String jsonInString = gson.toJson(response.body());
                            mPref.putString("user_subscription", jsonInString);
                        }
                        Log.d(TAG, "showhome onResponse: getCurrentSubscription" + jsonObject);
                        // The end date and level are updated only when current_level is present;
                        // otherwise the values stored earlier stay.
                        if (jsonObject != null && jsonObject.has("current_level")) {
                            // A missing or null end_date throws here and is caught, so the level
                            // below is still stored while __end_date keeps its previous value.
                            try {
                                __end_date = jsonObject.get("end_date").getAsString();
                                mPref.putString("request_subscription_date", __end_date);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Example: current_level 3 stores 2, current_level 1 stores 0, and 0
                            // or a negative value stores 0.
                            if (jsonObject.get("current_level").getAsInt() > 0)
                                __currentLevel = jsonObject.get("current_level").getAsInt() - 1;
                            else
                                __currentLevel = 0;
                            mPref.putInt("SUBSCRIPTION_LEVEL", __currentLevel);

                        }

                    }
                });
    }
}
