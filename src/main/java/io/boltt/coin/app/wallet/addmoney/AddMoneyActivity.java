/*
 * Hosts the add-money flow. It sets a white status bar, places AddBolttCoinsFragment as the first
 * screen in fl_container, and reports a screen view to Firebase Analytics on every resume.
 */
package io.boltt.coin.app.wallet.addmoney;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.analytics.FirebaseAnalytics;

import io.boltt.coin.app.R;
import io.boltt.coin.app.second.support.Support;

public class AddMoneyActivity extends AppCompatActivity {
    private FragmentManager fragmentManager;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_money);
        Support.setStatusBarColor(R.color.white, getWindow(), getResources());

        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Support.setFragmentAnimation(fragmentTransaction);

        // After recreation the fragment manager restores the fragment it already had, so adding
        // here would stack a second copy. In that case the transaction begun above is left
        // uncommitted.
        if (savedInstanceState == null) {
            fragmentTransaction.add(R.id.fl_container, AddBolttCoinsFragment.newInstance("hello"));
            fragmentTransaction.commit();
        }

        // Pan mode moves the window so the focused field stays visible above the keyboard, instead
        // of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the pay activity logs another
        // "addmoney_screen_view" event.
        this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "Add Money", null);

        Bundle bundle = new Bundle();
        bundle.putString("screen_name", "Add Money");
        mFirebaseAnalytics.logEvent("addmoney_screen_view", bundle);
    }
}
