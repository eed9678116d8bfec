package io.boltt.coin.app.TikTok;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import io.boltt.coin.app.R;
import io.boltt.coin.app.TikTok.Main_Menu.MainMenuActivity;
import io.boltt.coin.app.TikTok.SimpleClasses.Variables;

/**
 * Shows a full-screen splash layout and saves the app's private preferences into the shared
 * Variables holder for later screens. After a 2.5-second timer it opens MainMenuActivity and
 * passes along any extras that launched the splash. It then finishes itself, so the user cannot go
 * back to it.
 */
public class Splash_A extends AppCompatActivity {

    CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        SharedPreferences sharedPreferences_ = getSharedPreferences(Variables.pref_name, Context.MODE_PRIVATE);
        Variables.sharedPreferences = sharedPreferences_;

        // The timer runs for 2500 ms in total. The 500 ms ticks do nothing, so only onFinish
        // matters.
        countDownTimer = new CountDownTimer(2500, 500) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                Intent intent = new Intent(Splash_A.this, MainMenuActivity.class);

                if (getIntent().getExtras() != null) {
                    intent.putExtras(getIntent().getExtras());
                    // After its extras are copied to the new intent, the splash's own intent is
                    // cleared.
                    setIntent(null);
                }
                startActivity(intent);
                Splash_A.this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                finish();
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer here stops onFinish from opening the main menu after the splash has
        // been destroyed, for example when the user leaves early.
        this.countDownTimer.cancel();
    }
}
