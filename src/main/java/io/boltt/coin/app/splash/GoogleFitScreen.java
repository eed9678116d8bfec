/*
 * Screen that asks the user to connect Google Fit, sharing the fitness client, its connection
 * flags and the connect routine with the base activity. The enable button rebuilds that client
 * with three fitness APIs and two scopes and then connects it. The okay text either calls the base
 * connect routine on first start or shows a progress bar and runs sendUpdatesToUI after three
 * seconds. That runnable records the choice in preferences and restarts the main tab screen in a
 * fresh task. onActivityResult handles request code 1 and, on success, connects and schedules the
 * same runnable.
 */
package io.boltt.coin.app.splash;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.Fitness;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.boltt.coin.app.BaseActivity;
import io.boltt.coin.app.R;
import io.boltt.coin.app.activity.MainTabActivity;
import io.boltt.coin.app.constant.Utility;
import io.boltt.coin.app.custom.SmallGifProgressBar;
import io.boltt.coin.app.pref.Preference;

public class GoogleFitScreen extends BaseActivity implements DialogInterface.OnCancelListener {
    private Button enable;
    private ImageButton back;
    private TextView tv_google_fit_okay;
    private Preference mPref;
    private SmallGifProgressBar smallGifProgressBar;
    /**
     * Created during field initialisation on the main thread, so posted runnables run on the UI
     * thread and can touch views.
     */
    private Handler handler = new Handler();
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            // Cleared for every result of request code 1, accepted or not, so a later attempt can
            // start again.
            authInProgress = false;
            if (resultCode == Activity.RESULT_OK) {
                // Connects only when idle, so a repeated result never issues a second connect;
                // other request codes are ignored.
                if (mGoogleApiClient != null && !mGoogleApiClient.isConnected() && !mGoogleApiClient.isConnecting()) {
                    smallGifProgressBar = SmallGifProgressBar.show(this, "Please wait...", true, false, this);
                    mGoogleApiClient.connect();
                    // Removing before posting keeps at most one pending run, so repeated results
                    // do not start the main screen twice.
                    handler.removeCallbacks(sendUpdatesToUI);
                    handler.postDelayed(sendUpdatesToUI, 3000);
                }
            } else {
                handleAuthCancelled();
            }
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.google_fit_screen);
        mPref = Preference.getInstance(this);
        tv_google_fit_okay = (TextView) findViewById(R.id.tv_google_fit_okay);
        back = (ImageButton) findViewById(R.id.image_cross);
        enable = (Button) findViewById(R.id.enable);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_google_fit_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both paths end in sendUpdatesToUI only on the else branch here; the first-start
                // path goes through the base class instead.
                if (mPref.getBoolean("first_time_start")) {
                    // connect to google fit
                    connectGoogleFit();
                } else {
                    smallGifProgressBar = SmallGifProgressBar.show(GoogleFitScreen.this, "Please wait...", true, false, GoogleFitScreen.this);
                    handler.removeCallbacks(sendUpdatesToUI);
                    handler.postDelayed(sendUpdatesToUI, 3000);

                }

            }
        });

        enable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Utility.isInternetConnected(GoogleFitScreen.this)) {
                    if (isGoogleFitConnect) {
                        finish();
                    } else {
                        // The old client's callbacks are unregistered before disconnecting, so it
                        // cannot call back into this activity after being replaced.
                        if (mGoogleApiClient != null) {
                            mGoogleApiClient.unregisterConnectionCallbacks(GoogleFitScreen.this);
                            mGoogleApiClient.unregisterConnectionFailedListener(GoogleFitScreen.this);
                            mGoogleApiClient.disconnect();
                        }
                        // Built with the application context; this activity is registered as both
                        // the connection and the failure listener.
                        mGoogleApiClient = new GoogleApiClient.Builder(getApplicationContext())
                                .addApi(Fitness.HISTORY_API)
                                .addApi(Fitness.SENSORS_API)
                                .addApi(Fitness.RECORDING_API)
                                .addScope(new Scope("https://www.googleapis.com/auth/fitness.body.read"))
                                .addScope(new Scope("https://www.googleapis.com/auth/fitness.activity.write"))
                                .addConnectionCallbacks(GoogleFitScreen.this)
                                .addOnConnectionFailedListener(GoogleFitScreen.this)
                                .build();
                        mGoogleApiClient.connect();
                    }
                } else {
                    Utility.showToast(GoogleFitScreen.this, R.string._no_internet_connection);
                }
            }
        });

    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {

    }

    @Override
    public void onDestroy() {
        // Removing the pending run stops a delayed launch of the main screen after this activity
        // is gone.
        handler.removeCallbacks(sendUpdatesToUI);
        if (smallGifProgressBar != null) {
            smallGifProgressBar.dismiss();
            smallGifProgressBar = null;
        }
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Analytics errors are caught so they cannot break onResume.
        try {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            mFirebaseAnalytics.setCurrentScreen(this, "Google Fit Not Selected Screen", null);
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Google Fit Not Selected Screen");
            mFirebaseAnalytics.logEvent("google_fit_screen_view", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both posting paths show smallGifProgressBar first, so the dismiss below has a bar to close;
     * the task-clearing flags drop this screen and the back stack under the new main screen.
     */
    private Runnable sendUpdatesToUI = new Runnable() {
        public void run() {
            Preference pref = Preference.getInstance(getApplicationContext());
            pref.putBoolean("GoogleFit", true);
            Intent intent = new Intent(GoogleFitScreen.this, MainTabActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            smallGifProgressBar.dismiss();
            smallGifProgressBar = null;
            handler.removeCallbacks(sendUpdatesToUI);
        }
    };
}
