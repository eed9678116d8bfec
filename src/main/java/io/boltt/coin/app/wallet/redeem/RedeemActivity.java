/*
 * Hosts the redeem flow: it shows a layout with a fragment container, publishes its support
 * fragment manager through a static field, and adds the landing fragment on first creation only.
 * Fragments in this package use that static field to push each next step. On every resume it logs
 * a screen view to analytics. The static field is cleared on destroy only if it still points at
 * this instance's manager.
 */
package io.boltt.coin.app.wallet.redeem;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.analytics.FirebaseAnalytics;

import io.boltt.coin.app.R;
import io.boltt.coin.app.second.support.Support;

public class RedeemActivity extends AppCompatActivity {

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Static and shared: the redeem fragments call
     * RedeemActivity.fragmentManager.beginTransaction() to push the next step, so it must be set
     * before any of them runs a click handler.
     */
    public static FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem);
        Support.setStatusBarColor(R.color.white, getWindow(), getResources());
        fragmentManager = getSupportFragmentManager();
        // On recreation the fragment manager restores the fragments it already had, so adding here
        // again would stack a second landing fragment.
        if (savedInstanceState == null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            Support.setFragmentAnimation(ft);
            RedeemLandingFragment fragment = RedeemLandingFragment.newInstance("hello");
            ft.add(R.id.fl_container, fragment);
            ft.commit();
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared only when it still refers to this instance's manager, so a value that another
        // instance has written is kept.
        if (fragmentManager == getSupportFragmentManager()) {
            fragmentManager = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "Redeem Screen", null);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Redeem Screen");
        mFirebaseAnalytics.logEvent("redeem_screen_view", bundle);
    }

}
