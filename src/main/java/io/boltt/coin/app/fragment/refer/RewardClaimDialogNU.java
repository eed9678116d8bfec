/*
 * A dialog that shows how many of four ad rewards have been claimed, the amount earned and a
 * countdown to the next claim. onCreate binds the views and calls getAdClaim. Its response sets
 * the counter and the earnings, chooses whether the reward or the timer button is visible, and
 * restarts the MyCount countdown from the returned hh:mm:ss time. Tapping the reward button runs
 * getAdMobReward, which updates the texts and dismisses the dialog on success. onStop cancels the
 * countdown so its ticks stop.
 */
package io.boltt.coin.app.fragment.refer;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.boltt.coin.app.R;
import io.boltt.coin.app.api.ApiCall;
import io.boltt.coin.app.api.ConnectivityInterceptor;
import io.boltt.coin.app.api.RestApiAouth;
import io.boltt.coin.app.api.model.response.GetAdMobCountResponse;
import io.boltt.coin.app.bolttGear.y2band.Utils;
import io.boltt.coin.app.pref.Preference;

import java.util.concurrent.TimeUnit;

public class RewardClaimDialogNU extends Dialog {

    private final static String TAG = RewardClaimDialogNU.class.getSimpleName();
    private Activity activity;
    int counter = 0;
    Preference mPref;
    private ProgressBar pb_loading_main;
    private ProgressBar pb_loading_main2;
    private TextView tvCount, tv_earning;
    private CardView btnReward, btnTimer;
    long num, NewLong, diff, oldLong, positive;
    private Runnable pb_loading_callback;
    private Handler pb_loading_handler;
    private String closeTime, countTime, openTime;
    private TextView tvTimer;
    private MyCount myCount;

    public RewardClaimDialogNU(Activity activity) {
        super(activity);
        this.activity = activity;

    }

    /**
     * A countdown that rewrites tvTimer as hh:mm:ss and hides the loading bar on every tick.
     * onFinish does nothing, so the last text shown stays on screen.
     */
    public class MyCount extends CountDownTimer {

        MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each unit is the remainder after the larger units are removed: hours modulo 24, then
            // minutes and seconds modulo 60, each padded to two digits. For example, 3723000 ms
            // gives 01:02:03.
            String hms = String.format("%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(millisUntilFinished))) + ':' + String.format("%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished))) + ':' + String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
            tvTimer.setText(hms);
            pb_loading_main.setVisibility(View.GONE);
        }

        @Override
        public void onFinish() {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.reward_claim_popup);

        pb_loading_main = findViewById(R.id.pb_loading_main);
        mPref = Preference.getInstance(activity);
        tvTimer = findViewById(R.id.tv_timer);
        tvCount = findViewById(R.id.tv_count_no);
        tv_earning = findViewById(R.id.tv_earning);
        btnTimer = findViewById(R.id.btn_timer);
        btnReward = findViewById(R.id.btn_reward);

        // The handler is tied to the thread that builds the dialog. The status callback posts
        // pb_loading_callback to it, which hides the loading bar only if it is still visible.
        pb_loading_handler = new Handler();
        pb_loading_callback = new Runnable() {
            @Override
            public void run() {
                if (pb_loading_main.getVisibility() == View.VISIBLE) {
                    pb_loading_main.setVisibility(View.GONE);
                }

            }
        };

        // The status request starts right after the views are bound, because its callback writes
        // to them.
        getAdClaim();

        btnReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                getCountDownStart();

            }
        });

    }


    @Override
    protected void onStop() {
        super.onStop();
        if (myCount != null) {
            myCount.cancel();
        }
    }

    private void getAdClaim() {
        if (Utils.isNetworkAvailable(activity)) {
            getAdMobClaim();
        } else {
            Utils.showNoInternetAlert(activity);
            pb_loading_main.setVisibility(View.GONE);
        }

    }

    private void getAdMobClaim() {

        ApiCall service2 = RestApiAouth.createService(ApiCall.class, "");
        Call<JsonObject> responseBodyCall = service2.getAdMobClaim(mPref.getString("user_id"));
        responseBodyCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                JsonObject responseJson = response.body();
                // The loading bar is hidden even when the body is null and the method returns
                // early.
                pb_loading_handler.post(pb_loading_callback);
                if (responseJson == null) {
                    return;
                }


                Log.d(TAG, "getAdMobClaim onResponse: " + responseJson);

                // The body must carry status, count and time. count is parsed as an integer, and
                // time must split on colons into at least three integer parts, or the parsing
                // throws.
                if ("Success".equalsIgnoreCase(responseJson.get("status").getAsString())) {

                    tvCount.setText(responseJson.get("count").getAsString() + "/" + "4");
                    tvTimer.setText(responseJson.get("time").getAsString());

                    int countValue = Integer.parseInt(responseJson.get("count").getAsString());

                    // Earnings are half the count. For example, count 3 shows "3/4" and "1.5".
                    tv_earning.setText(String.valueOf((((double) countValue * 1) / 2)));
                    String str_time = responseJson.get("time").getAsString();

                    String[] currentTimes = str_time.split(":");

                    String openH = currentTimes[0];
                    String openM = currentTimes[1];
                    String openS = currentTimes[2];

                    // Converts the time to milliseconds for the countdown length. For example,
                    // 01:02:03 gives 3600000 + 120000 + 3000 = 3723000.
                    long currentTime = ((Integer.parseInt(openH)) * 60 * 60 * 1000) + ((Integer.parseInt(openM)) * 60 * 1000) + ((Integer.parseInt(openS)) * 1000);

                    boolean isCountHours = true;
                    boolean isCountZero = true;

                    // The three checks run in order, and later ones override earlier ones. Count 0
                    // with 00:00:00 shows the reward button. Count 2 with 00:00:00 first shows the
                    // timer, then switches to the reward button. Count 4 with 00:00:00 keeps the
                    // timer. Count 0 with any other time hides both buttons.
                    if (countValue != 0) {
                        isCountZero = false;

                        btnReward.setVisibility(View.GONE);
                        btnTimer.setVisibility(View.VISIBLE);
                    }
                    if (str_time.equals("00:00:00") && countValue < 4) {
                        btnReward.setVisibility(View.VISIBLE);
                        btnTimer.setVisibility(View.GONE);

                        isCountHours = false;

                    }
                    if (isCountHours && isCountZero) {

                        btnReward.setVisibility(View.GONE);
                        btnTimer.setVisibility(View.GONE);

                    }

                    // Any running countdown is cancelled before the new one starts, so two timers
                    // never write tvTimer at once. The new countdown starts whichever button is
                    // visible.
                    if (myCount != null) {
                        myCount.cancel();
                    }
                    myCount = new MyCount(currentTime, 1000);
                    myCount.start();

                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                t.printStackTrace();
                // Only a no-connectivity failure produces a toast. Other failures are only
                // printed.
                if (t instanceof ConnectivityInterceptor.NoConnectivityException) {
                    Toast.makeText(activity, R.string.alert_no_internet, Toast.LENGTH_SHORT).show();

                }

            }
        });

    }

    private void getCountDownStart() {

        if (Utils.isNetworkAvailable(activity)) {

            getAdMobReward();
        } else {
            Utils.showNoInternetAlert(activity);
            pb_loading_main.setVisibility(View.GONE);
        }

    }

    private void getAdMobReward() {

        ApiCall service2 = RestApiAouth.createService(ApiCall.class, "");
        Call<GetAdMobCountResponse> responseBodyCall = service2.getAdMobCount(mPref.getString("user_id"));
        responseBodyCall.enqueue(new Callback<GetAdMobCountResponse>() {
            @Override
            public void onResponse(Call<GetAdMobCountResponse> call, Response<GetAdMobCountResponse> response) {

                Log.d(TAG, "getAdMobReward onResponse: " + response.body());

                // On a Success status, the count and time texts are refreshed, the timer button
                // replaces the reward button and the dialog is dismissed. A null body or any other
                // status leaves the dialog open and unchanged.
                if (response.body() != null && response.body().getStatus().equalsIgnoreCase("Success")) {

                    tvCount.setText(response.body().getCount() + "/" + "4");
                    tvTimer.setText(response.body().getTime());
                    btnTimer.setVisibility(View.VISIBLE);
                    btnReward.setVisibility(View.GONE);

                    dismiss();

                }

            }

            @Override
            public void onFailure(Call<GetAdMobCountResponse> call, Throwable t) {

                t.printStackTrace();
                if (t instanceof ConnectivityInterceptor.NoConnectivityException) {
                    Toast.makeText(activity, R.string.alert_no_internet, Toast.LENGTH_SHORT).show();

                }

            }
        });
    }

}
