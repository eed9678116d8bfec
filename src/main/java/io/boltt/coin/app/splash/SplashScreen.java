/*
 * Shows a full-screen splash layout, writes a set of default preference values, and after a fixed
 * delay opens either language selection or the main tabs. onCreate sets first-run and overlay
 * flags, then starts webOperation. That task stores tab and background defaults and the device
 * country off the main thread, and may send a changed time-zone offset to the server. It then
 * seeds the training sync dates on the main thread. A Handler posts a Runnable that routes by the
 * saved language; onStop cancels it and onRestart posts it again, so the webOperation task depends
 * on pref being assigned before execute is called.
 */
package io.boltt.coin.app.splash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.firebase.analytics.FirebaseAnalytics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.boltt.coin.app.R;
import io.boltt.coin.app.activity.MainTabActivity;
import io.boltt.coin.app.api.ApiCall;
import io.boltt.coin.app.api.RestApiAouth;
import io.boltt.coin.app.api.model.TimeZoneModel;
import io.boltt.coin.app.api.model.TimeZoneResModel;
import io.boltt.coin.app.common.CommonMethods;
import io.boltt.coin.app.constant.Utility;
import io.boltt.coin.app.language.SelectLanguageActivity;
import io.boltt.coin.app.pref.Preference;
import io.boltt.coin.app.utils.LocaleHelper;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * Splash screen of the app; sets up defaults and then opens the next screen
 */
public class SplashScreen extends Activity {
    // This is the loading time of the splash screen
    private static int SPLASH_TIME_OUT = 2000;
    /**
     * Log tag built from the fully qualified class name.
     */
    private final String TAG = SplashScreen.class.getName();
    /**
     * Shared preference wrapper read by both the activity and webOperation; it is assigned in
     * onCreate before the task starts.
     */
    Preference pref;
    /**
     * The private "language" preferences file, whose "language_code" entry is applied as the
     * locale before the main tabs open.
     */
    SharedPreferences sharedPreferences;
    private ImageView splashImageView;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Handler and Runnable are kept as fields so onStop can cancel the exact Runnable and
     * onRestart can post it again.
     */
    private Handler splashHandler;
    private Runnable splashRunnable;

    /**
     * Same language routing as splashRunnable, but it also clears the task so the chosen screen
     * becomes the only one in the back stack.
     */
    private void goToHome() {

        String language = LocaleHelper.getLanguage(this);


        // An empty language means none has been chosen yet, so the user goes to language selection
        // first.
        if (language.equals("")) {

            Intent i = new Intent(this, SelectLanguageActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            finish();
        } else {


            // The locale is only changed when a code was actually saved; otherwise the current
            // locale is left as is.
            if(sharedPreferences!=null&&sharedPreferences.getString("language_code",null)!=null){

                LocaleHelper.setLocale(this,sharedPreferences.getString("language_code",null));
            }

            Intent i = new Intent(this, MainTabActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            finish();
        }


    }

    /**
     * Sends the offset asynchronously with a service authorised by the stored token; the result is
     * only logged and nothing is retried.
     */
    private void sendTimeZone(TimeZoneModel timeZoneModel) {

        ApiCall apiCall = RestApiAouth.createService(ApiCall.class, pref.getString("token"));

        apiCall.sendTimeZone(timeZoneModel).enqueue(new Callback<TimeZoneResModel>() {
            @Override
            public void onFailure(Call<TimeZoneResModel> call, Throwable t) {

                // Concatenating with an empty string keeps the log call from receiving a null
                // message.
                Log.e("Error", t.getMessage() + "");


            }

            @Override
            public void onResponse(Call<TimeZoneResModel> call, Response<TimeZoneResModel> response) {

                System.out.println("Response is:" + response);

                // Only a 2xx response has a body to read, so the data is logged just in that case.
                if (response.isSuccessful()) {

                    Log.d(TAG, response.body().getData() + "");
                }

            }
        });

    }

    /**
     * Runs at most once per install: the "is_sync_date_saved" flag is written last, and later
     * calls see "YES" and skip.
     */
    private void setTrainingDefaultSyncDate() {

        if(!CommonMethods.getPreferences(getApplicationContext(), "is_sync_date_saved").equalsIgnoreCase("YES")) {

            // Each sync key starts from the same fixed timestamp, so the first sync fetches
            // everything changed after it.
            CommonMethods.addPreferences(getApplicationContext(), "workout_last_sync_date", "2017-09-21 05:35:16");
            CommonMethods.addPreferences(getApplicationContext(), "category_last_sync_date", "2017-09-21 05:35:16");
            CommonMethods.addPreferences(getApplicationContext(), "subcategory_last_sync_date", "2017-09-21 05:35:16");
            CommonMethods.addPreferences(getApplicationContext(), "avc_last_sync_date_", "2017-09-21 05:35:16");
            CommonMethods.addPreferences(getApplicationContext(), "avc_last_sync_date_0", "2017-09-21 05:35:16");
            CommonMethods.addPreferences(getApplicationContext(), "rmow_avc_last_sync_date_", "2017-09-21 05:35:16");
            CommonMethods.addPreferences(getApplicationContext(), "is_sync_date_saved", "YES");
        }
    }

    /**
     * Returns an upper-case two-letter country code, taken from the SIM first and from the network
     * second, or null. For example, a SIM value of "in" returns "IN".
     */
    public String getUserCountry(Context context) {
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                return simCountry.toUpperCase(Locale.US);
            } else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // not a CDMA phone
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                    return networkCountry.toUpperCase(Locale.US);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Called when the activity is starting.
     *
     * @param savedInstanceState Reference to a Bundle object that is passed into the onCreate method of every Android Activity. SavedInstanceState allows the activity to be restored to its previous state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The window feature must be requested before content is set, so both window calls come
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen);

        splashImageView = (ImageView) findViewById(R.id.splashImage);

        // The splash image starts hidden; only the layout background shows during the delay.
        splashImageView.setVisibility(View.GONE);

        pref = Preference.getInstance(this);

        sharedPreferences = getSharedPreferences("language",MODE_PRIVATE);

        Log.d(TAG, "DB UPDATED TIME-" + CommonMethods.getCurrentTime());

        // These flags are overwritten on every launch, so the app is never treated as first-time
        // and the three overlays count as finished.
        pref.putBoolean("first_time_in_app", false);

        pref.putBoolean("home_overlay_finished", true);
        pref.putBoolean("plan_overlay_finished", true);
        pref.putBoolean("coach_overlay_finished", true);

        // Runs the preference and time-zone work on a background thread so the splash can render
        // while it completes.
        webOperation task = new webOperation(this);
        task.execute();


        // Fires SPLASH_TIME_OUT (2000 ms) after onCreate. Removed in onStop and posted again in onRestart.
        splashRunnable = new Runnable() {

            /*
             * Opens the next screen once the splash delay has passed
             */

            @Override
            public void run() {

                //Checking language
                String language = LocaleHelper.getLanguage(SplashScreen.this);


                // Same routing as goToHome, but without clearing the task.
                if (language.equals("")) {

                    Intent i = new Intent(getApplicationContext(), SelectLanguageActivity.class);
                    startActivity(i);
                    finish();
                } else {


                    if(sharedPreferences!=null&&sharedPreferences.getString("language_code",null)!=null){

                        LocaleHelper.setLocale(SplashScreen.this,sharedPreferences.getString("language_code",null));
                    }



                    Intent i = new Intent(getApplicationContext(), MainTabActivity.class);
                    startActivity(i);
                    finish();
                }


            }

        };
        splashHandler = new Handler();
        // First posting of the 2000 ms delay; if the activity stops before it fires, nothing opens
        // until onRestart.
        splashHandler.postDelayed(splashRunnable, SPLASH_TIME_OUT);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Prevents the next screen from opening while the splash is not visible.
        splashHandler.removeCallbacks(splashRunnable);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Restarts the full delay from zero instead of resuming what remained.
        splashHandler.postDelayed(splashRunnable, SPLASH_TIME_OUT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //start firebase analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Records a screen view and a "splash_screen_view" event each time the activity resumes.
        mFirebaseAnalytics.setCurrentScreen(this,"Splashscreen",null);
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", "Splashscreen");
        mFirebaseAnalytics.logEvent("splash_screen_view", bundle);
    }

    /**
     * <h1>webOperation</h1>
     * <p>
     * Background operation
     * </p>
     */
    // 1st param passed to instance calling doInBackground
    private static class webOperation extends AsyncTask<String, Void, String> {

        /**
         * Holds the activity so doInBackground and onPostExecute can reach its pref and helper
         * methods.
         */
        @SuppressLint("StaticFieldLeak") private SplashScreen activity;
        private WeakReference<SplashScreen> weakReference;

        webOperation(SplashScreen activity) {
            weakReference = new WeakReference<>(activity);
            this.activity = weakReference.get();
        }

        /***
         * Called on main thread before task execution
         */
        @Override
        protected void onPreExecute() {
        }

        /**
         * Responsible for updating the data  in background.
         *
         * @param params unused
         * @return Update status
         */
        @Override
        protected String doInBackground(String... params) {
            // Defaults written on every launch; the tab query types reset to "HOURS" for activity
            // and "DAYS" for sleep.
            activity.pref.putBoolean("first_time_start",true);
            activity.pref.putBoolean("first_time_home_fragment",true);
            activity.pref.putString("activity_tab_query_type", "HOURS");
            activity.pref.putString("sleep_tab_query_type", "DAYS");
            activity.pref.putBoolean("act_bg_not_changed",true);
            // Reads back the flag just stored, so background index 5 is written on every launch.
            if(activity.pref.getBoolean("act_bg_not_changed")){
                activity.pref.putInt("activity_bg",5);
            }
            activity.pref.putBoolean("sleep_bg_not_changed",true);
            if(activity.pref.getBoolean("sleep_bg_not_changed")){
                activity.pref.putInt("sleep_bg",5);
            }

            String countryCode = activity.getUserCountry(activity);

            // May store null when no country code could be found.
            activity.pref.putString("country_code",countryCode);

            try {

                // Uses the standard (non-DST) raw offset, formatted e.g. as "+05:30".
                String timezone = CommonMethods.getTimeZoneOffset();


                // Sends only when a token exists, an offset is known, an offset was stored
                // earlier, and the two differ ignoring case. For example, stored "+05:30" and
                // current "+04:00" triggers a send, while a null stored value means nothing is
                // stored or sent.
                if (activity.pref.getString("token") != null && timezone != null && activity.pref.getString("time_zone") != null && !activity.pref.getString("time_zone").equalsIgnoreCase(timezone)) {

                    // The new offset is saved before the request, so a failed send is not repeated
                    // on the next launch.
                    activity.pref.putString("time_zone", timezone);
                    //Send to server

                    TimeZoneModel timeZoneModel = new TimeZoneModel();
                    timeZoneModel.setUserId(activity.pref.getString("user_id"));
                    timeZoneModel.setTimeZone(timezone);

                    // Without a connection the request is skipped, but the offset stays saved.
                    if (Utility.isInternetConnected(activity))

                        activity.sendTimeZone(timeZoneModel);
                }

            } catch (AssertionError e) {
                e.printStackTrace();
            }


            return "Execute";
        }

        /**
         * Saves the default training sync dates
         *
         * @param st String reference
         */
        @Override
        protected void onPostExecute(String st) {

            // onPostExecute runs on the main thread after doInBackground, so the sync dates are
            // seeded after the other defaults.
            activity.setTrainingDefaultSyncDate();
        }

        /**
         * No progress updates are shown
         *
         * @param text void
         */
        @Override
        protected void onProgressUpdate(Void... text) {
        }
    }

}
