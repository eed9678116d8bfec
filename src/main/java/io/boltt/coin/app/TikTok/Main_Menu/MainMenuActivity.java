/*
 * Hosts the main menu fragment and, each time it resumes, reports accumulated get_social time to
 * the server. onCreate copies the user profile from Preference into the Variables shared
 * preferences and static fields, picks a push token, and adds or restores the MainMenuFragment.
 * onResume calls syncEarnings, which turns stored milliseconds into minutes and, guarded by a
 * flag, posts them with Retrofit. A success response clears the stored time, shows
 * RewardClaimDialog with the server's figures and refreshes the cached daily earnings through
 * getUserEarnings. Back presses go to the fragment first, then need a second tap within two
 * seconds to exit.
 */
package io.boltt.coin.app.TikTok.Main_Menu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.boltt.coin.app.R;
import io.boltt.coin.app.TikTok.SimpleClasses.Variables;
import io.boltt.coin.app.activity.MainTabActivity;
import io.boltt.coin.app.api.ApiCall;
import io.boltt.coin.app.api.RestApiAouth;
import io.boltt.coin.app.api.coin.DashboardApi;
import io.boltt.coin.app.pref.Preference;
import io.boltt.coin.app.user.home.bolttcoin.BCHomeFragment;
import io.boltt.coin.app.user.home.bolttcoin.SubscriptionBCActivity;
import io.boltt.coin.app.utils.Utils;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class MainMenuActivity extends AppCompatActivity {
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Static handle to the most recently created instance, assigned at the start of onCreate.
     */
    public static MainMenuActivity mainMenuActivity;
    /**
     * Keeps the launching intent after onCreate clears the activity's own copy.
     */
    public static Intent intent;

    private static String TAG = MainMenuActivity.class.getSimpleName();

    public static String token;

    public Activity activity;

    /**
     * Wall-clock time in milliseconds of the last back press that only showed the exit toast; 0
     * until the first such press.
     */
    long mBackPressed;
    private MainMenuFragment mainMenuFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        mainMenuActivity = this;
        mPref = Preference.getInstance(this);


        // The static weak reference lets the network callbacks in syncGetSocialEarning look up the
        // activity without holding it strongly.
        wrActivity = new WeakReference<>(this);
        activity = wrActivity.get();

        intent = getIntent();
        // After this, getIntent() on this activity returns null; the launch data stays reachable
        // through the static intent field.
        setIntent(null);

        // Screen size is published into Variables so it can be read without a window at hand.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Variables.screen_height = displayMetrics.heightPixels;
        Variables.screen_width = displayMetrics.widthPixels;

        // mPref must already be set, because every value written below is read from it; u_pic is
        // forced to empty and islogin to true.
        Variables.sharedPreferences = getSharedPreferences(Variables.pref_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = Variables.sharedPreferences.edit();

        editor.putString(Variables.u_id_firebase, mPref.getString("user_id"));
        editor.putString(Variables.u_id, mPref.getString("email"));
        editor.putString(Variables.f_name, mPref.getString("first_name"));
        editor.putString(Variables.l_name, mPref.getString("last_name"));
        editor.putString(Variables.u_name, mPref.getString("first_name") + " " + mPref.getString("last_name"));
        editor.putString(Variables.gender, mPref.getString("gender"));
        editor.putString(Variables.u_pic, "");
        editor.putBoolean(Variables.islogin, true);
        // commit() writes synchronously, so the stored values are in place before they are read
        // back just below.
        editor.commit();


        Variables.sharedPreferences = getSharedPreferences(Variables.pref_name, Context.MODE_PRIVATE);
        Variables.user_id_firebase = Variables.sharedPreferences.getString(Variables.u_id_firebase, "");

        // u_id was filled from "email", so Variables.user_id holds the email address, not the
        // Preference "user_id".
        Variables.user_id = Variables.sharedPreferences.getString(Variables.u_id, "");
        Variables.user_name = Variables.sharedPreferences.getString(Variables.u_name, "");

        Variables.user_pic = Variables.sharedPreferences.getString(Variables.u_pic, "");

        // FirebaseInstanceId.getToken() can return null before a token exists; null, empty and the
        // literal "null" all fall back to the stored device_token, which itself defaults to the
        // string "null".
        token = FirebaseInstanceId.getInstance().getToken();
        if (token == null || token.equals("") || token.equals("null")) {
            token = Variables.sharedPreferences.getString(Variables.device_token, "null");
        }


        // A fresh start adds a new fragment; on recreation the fragment manager has already
        // restored it, and entry 0 of getFragments() must be the MainMenuFragment, or the cast or
        // index lookup throws.
        if (savedInstanceState == null){
            initScreen();
        } else {
            mainMenuFragment = (MainMenuFragment) getSupportFragmentManager().getFragments().get(0);
        }

        iv_back_browse = (ImageView) findViewById(R.id.iv_back_browse);
        iv_back_browse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity() closes this activity and the ones below it with the same
                // affinity, so MainTabActivity becomes the screen the user returns to.
                startActivity(new Intent(MainMenuActivity.this, MainTabActivity.class));
                finishAffinity();
            }
        });
    }

    private void initScreen() {
        mainMenuFragment = new MainMenuFragment();

        // The transaction is committed asynchronously, but the field is assigned right away, so
        // onBackPressed can reach the fragment before it is attached.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, mainMenuFragment).commit();


        // Attaching any listener makes the container clickable, so taps on it are handled here and
        // go no further.
        findViewById(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    private Preference mPref;
    /**
     * True while a get_social sync request is in flight; every exit path of syncGetSocialEarning
     * clears it so the next resume can retry.
     */
    private boolean mSyncGetSocialEarning;

    /**
     * The stored value is in milliseconds and TimeUnit truncates to whole minutes: 90000 ms gives
     * 1 minute and starts a sync, while 59000 ms gives 0 and nothing is sent.
     */
    private synchronized void syncEarnings() {
        long getSocialEarning = 0;
        try {
            getSocialEarning = mPref.getLong("get_social_earning");
            getSocialEarning = TimeUnit.MILLISECONDS.toMinutes(getSocialEarning);
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (!mSyncGetSocialEarning && getSocialEarning > 0){
            // The flag is set before the request goes out, so a second resume during the call does
            // not post the same minutes twice.
            mSyncGetSocialEarning = true;
            syncGetSocialEarning();

        }

    }


    /**
     * Recomputes the minutes itself, then sends one record in a "data" array under section
     * Activity and table userdailyactivitydata; for example, 300000 ms stored goes out as
     * TotalSteps 5.
     */
    private void syncGetSocialEarning() {
        long getSocialEarning = 0;
        try {
            getSocialEarning = mPref.getLong("get_social_earning");
            getSocialEarning = TimeUnit.MILLISECONDS.toMinutes(getSocialEarning);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String startDate = mPref.getString("get_social_earning_date");
            // Without a start date or with zero minutes no request is made, and the else branch
            // clears the flag.
            if (startDate != null && getSocialEarning > 0) {
                String userId = mPref.getString("user_id");
                JsonObject params = new JsonObject();
                params.addProperty("section", "Activity");
                params.addProperty("table", "userdailyactivitydata");
                params.addProperty("user_id", userId);
                JsonArray data = new JsonArray();
                JsonObject jsonObject;
                try {
                    jsonObject = new JsonObject();
                    jsonObject.addProperty("grade", "A");
                    jsonObject.addProperty("id", "2");
                    jsonObject.addProperty("type", "tictic");
                    jsonObject.addProperty("startdate", startDate);
                    try {
                        // The current time, formatted in the default time zone, goes into the
                        // "startdatetime" property even though the variable is named endDate.
                        String endDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                        jsonObject.addProperty("startdatetime", endDate);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    jsonObject.addProperty("TotalSteps", getSocialEarning);
                    jsonObject.addProperty("user_id", userId);
                    data.add(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                params.add("data", data);

                Log.d(TAG, "syncGamesEarning: " + params);
                // An effectively final copy is needed so the anonymous callback can pass the
                // minutes on to the dialog.
                long finalGameEarning = getSocialEarning;
                RestApiAouth
                        .createService(ApiCall.class, mPref.getString("token"))
                        .syncDataPerDayJson(params)
                        .enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable t) {
                                // On a network failure the stored milliseconds stay untouched, so
                                // the same minutes are resent on the next resume.
                                mSyncGetSocialEarning = false;
                            }

                            @Override
                            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                                Gson gson = new Gson();
                                Log.d(TAG, "syncGamesEarning onResponse: " + response.body());

                                JsonObject jsonObject = response.body();
                                if (jsonObject != null) {
                                    // Only a "success" field equal to "success", ignoring case,
                                    // counts as accepted; the stored time is then reset to 0 so it
                                    // is not reported again.
                                    if (jsonObject.has("success") && "success".equalsIgnoreCase(jsonObject.get("success").getAsString())) {
                                        mPref.putLong("get_social_earning", 0);

                                        activity = wrActivity.get();

                                        // Showing a dialog on a finishing or destroyed activity
                                        // fails with a bad-token error, hence the liveness check.
                                        if (!MainMenuActivity.this.isFinishing() && !MainMenuActivity.this.isDestroyed()) {
                                            // The dialog gets the truncated minutes, the server's
                                            // "earning" as a double, and the whole response, from
                                            // which it reads today_earnings and today_steps.
                                            Dialog rewardClaimDialog = new RewardClaimDialog(MainMenuActivity.this, "get_social", finalGameEarning, jsonObject.get("earning").getAsDouble(), jsonObject);
                                            // The transparent window background lets the popup
                                            // layout's own shape show instead of the default
                                            // dialog frame.
                                            rewardClaimDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                            rewardClaimDialog.show();
                                        }

                                        getUserEarnings();
                                    }
                                }
                                // Reached after any response, accepted or not; a rejected report
                                // keeps its stored time and is retried on the next resume.
                                mSyncGetSocialEarning = false;
                            }
                        });
            } else {
                mSyncGetSocialEarning = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            mSyncGetSocialEarning = false;
        }
    }

    private static WeakReference<MainMenuActivity> wrActivity = null;

    /**
     * Requests the user's earnings for today's date, formatted as yyyy-MM-dd, without an auth
     * token, and caches the raw response JSON under "user_earning"; a failed call leaves the
     * previous cache in place.
     */
    public void getUserEarnings() {


        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = df.format(new Date());
        RestApiAouth
                .createService(DashboardApi.class, null)
                .getUserEarnings(mPref.getString("user_id"), formattedDate)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        try {
                            JsonObject object = response.body();
                            if (object != null) {
                                Gson gson = new Gson();
                                mPref.putString("user_earning", gson.toJson(response.body()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        call.cancel();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first chance to consume the press; only when it returns false does
        // the activity handle it.
        if(!mainMenuFragment.onBackPressed()) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                // Exit needs two presses within 2000 ms: a press at 10000 records 10000, and a
                // second at 11500 exits because 12000 > 11500, while one at 12500 shows the toast
                // again and records 12500.
                if (mBackPressed + 2000 > System.currentTimeMillis()) {
                    super.onBackPressed();
                    return;
                } else {
                    Toast.makeText(getBaseContext(), "Tap Again To Exit", Toast.LENGTH_SHORT).show();
                }
                mBackPressed = System.currentTimeMillis();
            } else {
                // With fragments on the back stack, the default handling pops the top entry
                // instead of asking for confirmation.
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private ImageView iv_back_browse;


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including right after onCreate, so pending
        // get_social time is reported as soon as the screen shows.
        syncEarnings();
    }

    /**
     * A non-static inner class, so it can use MainMenuActivity.this as context and to start
     * activities. It shows the reward message, an optional premium prompt and a clap sound.
     */
    public class RewardClaimDialog extends Dialog {


        private final String TAG = RewardClaimDialog.class.getSimpleName();

        private ProgressBar pb_loading_main, pb_loading_main2;
        private Runnable pb_loading_callback;
        private Handler pb_loading_handler;
        private TextView tvTimer;
        private TextView tvCount;
        private TextView tv_earning;
        private TextView tv_msg;
        private CardView btnTimer, btn_explore_step_challenges;
        private CardView btnReward;
        private Activity activity;
        private final String type;
        private final long earning;
        private final double actualEarning;
        private final JsonObject jsonObject;
        private String countTime;
        private String openTime;
        private String closeTime;
        Preference mPref;
        MediaPlayer mp;
        long diff;
        private double totalSteps;
        private double totalEarning;
        private TextView tv_level;


        /**
         * Only stores the arguments; the views are bound in onCreate, which runs when the dialog
         * is first shown.
         */
        public RewardClaimDialog(Activity activity, String type, long earning, double actualEarning, JsonObject jsonObject) {

            super(activity);
            this.activity = activity;
            this.earning = earning;
            this.type = type;
            this.actualEarning = actualEarning;
            this.jsonObject = jsonObject;
        }

        /**
         * Builds the middle of the reward message from the type: music and get_social use the
         * singular "minute" when earning is 0 or 1, step gives the bare number, and any other type
         * gives "0".
         */
        private String getEarning() {
            try {
                if (type.equalsIgnoreCase("games")) {
                    return earning + " Game Play minutes";
                } else if (type.equalsIgnoreCase("music")) {
                    return earning + " Music " + (earning <= 1 ? "minute" : "minutes");
                } else if (type.equalsIgnoreCase("device_connected")) {
                    return earning + " Device Connected minutes";
                } else if (type.equalsIgnoreCase("step")) {
                    return earning + "";
                } else if (type.equalsIgnoreCase("get_social")) {
                    return earning + " Get Social " + (earning <= 1 ? "minute" : "minutes");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return "0";
        }

        /**
         * Unit suffix: "steps" for step, empty for games, music, device_connected and get_social,
         * and "minutes" for every other type.
         */
        private String getType() {
            String claimType = "";
            if (type.equalsIgnoreCase("games")) {

            } else if (type.equalsIgnoreCase("music")) {

            } else if (type.equalsIgnoreCase("step")) {
                claimType = "steps";
            } else if (type.equalsIgnoreCase("device_connected")) {

            } else if (type.equalsIgnoreCase("get_social")) {

            } else {
                claimType = "minutes";
            }
            return claimType;
        }


        /**
         * Returns a threshold notice when today's total reaches 60 for games, music or
         * device_connected, or 6000 for step; && binds tighter than ||, so each type is paired
         * with its own limit. get_social has no limit, so the dialog shown by syncGetSocialEarning
         * gets an empty string here. totalSteps must already be read from the response, as
         * onCreate does first.
         */
        private String upgradeToPremium() {
            String msg = "";
            try {
                if (type.equalsIgnoreCase("games") && totalSteps >= 60
                        || type.equalsIgnoreCase("music") && totalSteps >= 60
                        || type.equalsIgnoreCase("device_connected") && totalSteps >= 60
                        || type.equalsIgnoreCase("step") && totalSteps >= 6000
                ) {
                    msg = "\nSorry, you have reached your daily earning threshold. Upgrade to premium to earn unlimited BolttCoins.";
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return msg;
        }

        @Override
        public void dismiss() {
            // The player is stopped and released after the window closes; exceptions such as
            // IllegalStateException from a player in the wrong state are only logged.
            super.dismiss();
            try {
                if (mp != null) {
                    mp.stop();
                    mp.release();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);


            // requestWindowFeature must come before setContentView, or Android throws when the
            // feature is requested.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.popup_reward_earning);

            try {
                pb_loading_main = findViewById(R.id.pb_loading_main);
                mPref = Preference.getInstance(activity);

                tvTimer = findViewById(R.id.tv_timer);
                tvCount = findViewById(R.id.tv_count_no);
                tv_earning = findViewById(R.id.tv_earning);
                tv_level = findViewById(R.id.tv_level);
                tv_msg = findViewById(R.id.tv_msg);
                btnTimer = findViewById(R.id.btn_timer);
                btnReward = findViewById(R.id.btn_reward);
                ImageView iv_close = findViewById(R.id.iv_close);
                CardView btn_close = findViewById(R.id.btn_close);
                TextView tv_upgrade_premium = findViewById(R.id.tv_upgrade_premium);

                btn_explore_step_challenges = findViewById(R.id.btn_explore_step_challenges);

                // The label text doubles as state: the close button later checks for exactly "Keep
                // Earning !" to tell subscribers apart from everyone else.
                if (Utils.isLoggedIn(MainMenuActivity.this) && Utils.isSubscriptionUser(MainMenuActivity.this)) {
                    tv_upgrade_premium.setText("Keep Earning !");
                }

                try {
                    // If either field is missing the exception is logged and the totals stay 0, so
                    // upgradeToPremium returns no notice.
                    totalEarning = jsonObject.get("today_earnings").getAsDouble();
                    totalSteps = jsonObject.get("today_steps").getAsDouble();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                DecimalFormat df = new DecimalFormat("0");

                // E.g. actualEarning 3.0, type get_social and 5 minutes give "You have just earned
                // 3.0 BolttCoins\nby completing 5 Get Social minutes".
                tv_msg.setText("You have just earned " + actualEarning + " BolttCoins\n" + "by completing " + getEarning() + " " + getType());


                String msg = upgradeToPremium();
                // The notice and the reward button appear only when a limit is reached and the
                // level in BCHomeFragment is 0.
                if (msg.length() > 0 && BCHomeFragment.__currentLevel == 0) {
                    tv_msg.setText(tv_msg.getText().toString() + msg);

                    btnReward.setVisibility(View.VISIBLE);
                    btnReward.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent mainIntent = new Intent(activity, SubscriptionBCActivity.class);
                            mainIntent.putExtra("_current_level", BCHomeFragment.__currentLevel);
                            mainIntent.putExtra("_random", BCHomeFragment.__random);
                            mainIntent.putExtra("_end_date", BCHomeFragment.__end_date);
                            activity.startActivity(mainIntent);
                            dismiss();
                        }
                    });
                }

                try {
                    // MediaPlayer.create returns a player that is already prepared, so the
                    // explicit start() is what begins playback. If it returns null, the exception
                    // is caught and the dialog still shows, just without sound.
                    mp = MediaPlayer.create(MainMenuActivity.this, R.raw.clap);
                    mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        public void onPrepared(MediaPlayer mp) {
                            mp.start();
                        }
                    });
                    mp.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }


                iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();

                    }
                });


                btn_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Subscribers just close the dialog; everyone else is sent to
                        // SubscriptionBCActivity with the same three level extras that the reward
                        // button passes.
                        if (tv_upgrade_premium.getText().toString().equalsIgnoreCase("Keep Earning !")) {
                            dismiss();

                        } else {
                            Intent mainIntent = new Intent(MainMenuActivity.this, SubscriptionBCActivity.class);
                            mainIntent.putExtra("_current_level", BCHomeFragment.__currentLevel);
                            mainIntent.putExtra("_random", BCHomeFragment.__random);
                            mainIntent.putExtra("_end_date", BCHomeFragment.__end_date);
                            startActivity(mainIntent);
                            dismiss();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        int counter = 0;

        long num, oldLong;
        long positive;
        long NewLong;

    }


}
