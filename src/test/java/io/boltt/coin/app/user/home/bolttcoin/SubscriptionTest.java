package io.boltt.coin.app.user.home.bolttcoin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.squareup.picasso.PicassoProvider;

import io.boltt.coin.app.AppScreens;
import io.boltt.coin.app.R;
import io.boltt.coin.app.Servers;
import io.boltt.coin.app.activity.WhatIsBolttCoinActivity;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    @Before
    public void servers() {
        Servers.app();
        // the host installs the providers the manifest names
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** app-wallet-shop-14: the coin and token pages show the stand-in's how-to-earn image. */
    @Test
    public void coinInfoPagesShowServerImage() {
        for (Class<? extends android.app.Activity> page : new Class[]{WhatIsBolttCoinActivity.class, HowToEarnBCActivity.class}) {
            android.app.Activity activity = Robolectric.buildActivity(page).setup().get();
            waitFor(() -> activity.findViewById(R.id.pb_loading).getVisibility() == View.GONE);
            assertNotNull(((ImageView) activity.findViewById(R.id.iv_design)).getDrawable());
        }
    }

    static void waitFor(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            AppScreens.idle(50);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertEquals(true, done.getAsBoolean());
    }
}
