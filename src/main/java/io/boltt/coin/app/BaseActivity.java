/*
 * Base activity that applies stored locale settings, connects to Google Fit, and listens for local
 * broadcasts that can start the step-counting service. connectGoogleFit builds and connects the
 * API client only while the "first_time_start" preference is true. onConnected then records the
 * connection, clears that preference so later calls skip the setup, and starts StepsIntentService.
 * The receiver is registered for "my-event" in onResume and unregistered in onPause, so broadcasts
 * arrive only while the activity is in the foreground. It also offers a helper that adds a
 * fragment onto the back stack.
 */
package io.boltt.coin.app;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.Fitness;

import io.boltt.coin.app.pref.Preference;
import io.boltt.coin.app.services.StepsIntentService;

import java.util.Locale;

public class BaseActivity extends GoogleApiClientActivity implements DialogInterface.OnClickListener {

    public static final String PREFS_NAME = "SensorDataBase";

    private static final String LOG_TAG = BaseActivity.class.getSimpleName();

    /**
     * Static, so a connection made in one activity is visible to every subclass instance in the
     * process.
     */
    protected static boolean isGoogleFitConnected = false;

    private Preference _preference, googlefitConnected;

    SharedPreferences sharedPreferences;

    private Preference mPref;

    private SharedPreferences preferences;

    private static final String TAG = "InAppProduct";
    public static boolean isGoogleFitConnect;

    /**
     * Gates the broadcast receiver. While it is false, "my-event" broadcasts are received but
     * ignored.
     */
    private static boolean localbroadcastManager = false;

    /**
     * The "message" extra is read but plays no part in whether the service is started.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            String message = intent.getStringExtra("message");

            if (localbroadcastManager == true) {

                Intent intentServices = new Intent(BaseActivity.this, StepsIntentService.class);
                startService(intentServices);
            }
        }
    };

    /**
     * Uses the "language" preferences opened in onCreate. Before onCreate, or when no
     * "language_code" is stored, the context is returned unchanged. Otherwise the JVM default
     * locale is also switched.
     */
    private Context updateBaseContextLocale(Context context) {
        if (sharedPreferences != null && sharedPreferences.getString("language_code", null) != null) {
            String language = sharedPreferences.getString("language_code", null);
            Locale locale = new Locale(language);
            Locale.setDefault(locale);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return updateResourcesLocale(context, locale);
            }
            return updateResourcesLocaleLegacy(context, locale);
        }
        return context;
    }

    /**
     * createConfigurationContext returns a new context carrying the locale, so callers must use
     * the returned value.
     */
    @TargetApi(Build.VERSION_CODES.N)
    private Context updateResourcesLocale(Context context, Locale locale) {
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    /**
     * Before Android N, the locale is written into the shared Resources in place, and the same
     * context is returned.
     */
    private Context updateResourcesLocaleLegacy(Context context, Locale locale) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }

    /**
     * Keeps hue and saturation and scales only brightness. For example, a brightness of 1.0
     * becomes 0.8, and 0.5 becomes 0.4.
     */
    private static int darkenColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.8f; // value component
        return Color.HSVToColor(hsv);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // All three preference fields are obtained from Preference.getInstance(this). They must be
        // set here, because connectGoogleFit and onConnected use them.
        googlefitConnected = Preference.getInstance(this);

        _preference = Preference.getInstance(this);
        mPref = Preference.getInstance(this);

        sharedPreferences = getSharedPreferences("language", MODE_PRIVATE);

    }

    /**
     * Does nothing once onConnected has stored false for "first_time_start". Connection results
     * arrive through onConnected or onConnectionFailed on this activity.
     */
    public void connectGoogleFit() {
        if (mPref.getBoolean("first_time_start") == true) {

            GoogleApiClient.Builder builder = new GoogleApiClient.Builder(getApplicationContext());
            builder.addApi(Fitness.HISTORY_API);
            builder.addApi(Fitness.SENSORS_API);
            builder.addApi(Fitness.RECORDING_API);
            builder.addScope(new Scope("https://www.googleapis.com/auth/fitness.body.read"));
            builder.addScope(new Scope("https://www.googleapis.com/auth/fitness.activity.write"));
            builder.addConnectionCallbacks(this);
            builder.addOnConnectionFailedListener(this);
            mGoogleApiClient = builder.build();
            mGoogleApiClient.connect();

            // Battery-optimisation prompts exist only from Android M. If the app is already
            // exempt, the general settings list is opened; otherwise the user is asked to exempt
            // this package.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Intent intent = new Intent();
                String packageName = getPackageName();
                PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && pm.isIgnoringBatteryOptimizations(packageName))
                        intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                    else {
                        intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                        intent.setData(Uri.parse("package:" + packageName));
                    }
                    // Failures such as no activity being able to handle the intent are caught, so
                    // the Fit connection already started is not affected.
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
    }

    /**
     * Callback of the client built in connectGoogleFit. It persists the "GoogleFit" flag and
     * starts step collection right away.
     */
    @Override
    public void onConnected(Bundle bundle) {
        Log.d(LOG_TAG, "Connected to Google Fit.");

        System.out.println("ravel google fit connect now you can proceed ........ ");

        isGoogleFitConnected = true;

        isGoogleFitConnect = true;

        googlefitConnected.putBoolean("GoogleFit", true);

        mPref.putBoolean("first_time_start", false);

        startService(new Intent(this, StepsIntentService.class));
    }

    /**
     * Matches by fully qualified class name against the running-service list the system reports to
     * this app.
     */
    public boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        handleAuthFailure(result);
    }

    @Override
    protected void handleAuthCancelled() {

    }

    @Override
    public void onBackPressed() {
        try {
            super.onBackPressed();
            // The slide animation is applied after super.onBackPressed, so it overrides the
            // default transition for the finish that call starts.
            overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity);
        } catch (NullPointerException err) {
            Log.e(TAG, "NPE: Bug workaround");
        }
    }


    @Override
    protected void onDestroy() {
        // NullPointerException from the superclass teardown is swallowed, so the activity still
        // finishes being destroyed.
        try {
            super.onDestroy();
        } catch (NullPointerException err) {
        }
    }

    @Override
    protected void onPause() {

        // Unregistering before super.onPause pairs with the registration in onResume, so the
        // receiver is never registered twice.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);

        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Analytics start/stop reporting mirrors the visible lifetime of the activity.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            // Registered inside the try, so an exception from super.onResume is logged and the
            // receiver is not registered for that resume.
            LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                    new IntentFilter("my-event"));

        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * A null tag makes this a no-op. The fragment is created by class name with the given
     * arguments and added to layoutID above whatever is already there. It is pushed on the back
     * stack under the same tag, so Back removes it.
     */
    public void replaceFragment(String tag, Class fragmentClass, Bundle bundle, int layoutID, boolean animated, int enter, int exit, int popEnter, int popExit) {
        if (tag != null) {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            if (animated) {
                // The four animation ids are used only when animated is true.
                fragmentTransaction.setCustomAnimations(enter, exit, popEnter, popExit);
            }
            Fragment fragment1 = Fragment.instantiate(this, fragmentClass.getName(), bundle);
            fragmentTransaction.add(layoutID, fragment1, tag);
            fragmentTransaction.addToBackStack(tag);
            // Commits even after the state has been saved, instead of throwing. The transaction
            // can then be lost if the activity is recreated.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
