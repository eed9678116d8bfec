package io.boltt.coin.app.user.home.bolttcoin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static io.boltt.coin.app.wallet.shop.ShopTest.dialogSaying;
import static io.boltt.coin.app.wallet.shop.ShopTest.waitFor;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.boltt.coin.app.AppScreens;
import io.boltt.coin.app.R;
import io.boltt.coin.app.activity.MainTabActivity;
import io.boltt.coin.app.activity.WhatIsBolttCoinActivity;
import io.boltt.coin.app.pref.Preference;
import io.boltt.coin.app.wallet.shop.ShopTest;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    @Before
    public void host() {
        new ShopTest().host();
    }

    /** app-wallet-shop-14: the coin and token pages show the stand-in's how-to-earn image. */
    @Test
    public void coinInfoPagesShowServerImage() {
        for (Class<? extends Activity> page : new Class[]{WhatIsBolttCoinActivity.class, HowToEarnBCActivity.class}) {
            Activity activity = Robolectric.buildActivity(page).setup().get();
            waitFor(() -> activity.findViewById(R.id.pb_loading).getVisibility() == View.GONE);
            assertNotNull(((ImageView) activity.findViewById(R.id.iv_design)).getDrawable());
        }
    }

    /** app-wallet-shop-17: an activation code the stand-in knows activates the level and returns to the hub. */
    @Test
    public void activationCodeActivatesAndReturnsToHub() {
        ShopTest.signIn("ravi@example.com", "ravi1234");
        ActivationCodeActivity screen = Robolectric.buildActivity(ActivationCodeActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_code)).setText("PREMIUM3M");
        screen.findViewById(R.id.tv_btn_activate).performClick();

        AlertDialog done = (AlertDialog) dialogSaying("Your code is activated successfully");
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppScreens.idle(0);
        Intent hub = AppScreens.nextStarted();
        assertEquals(MainTabActivity.class.getName(), hub.getComponent().getClassName());
        assertTrue((hub.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        Preference pref = Preference.getInstance(screen);
        waitFor(() -> pref.getString("user_subscription") != null);
        assertEquals(1, pref.getInt("SUBSCRIPTION_LEVEL"));
    }

    /** A blank code is refused on the spot; a code the stand-in doesn't know gets the invalid-code dialog. */
    @Test
    public void emptyAndUnknownCodesAreRefused() throws Exception {
        ShopTest.signIn(ShopTest.newShopper(0), "shop1234");
        ActivationCodeActivity screen = Robolectric.buildActivity(ActivationCodeActivity.class).setup().get();
        EditText code = screen.findViewById(R.id.et_code);
        screen.findViewById(R.id.tv_btn_activate).performClick();
        assertEquals("Empty", code.getError().toString());

        code.setText("NOSUCHCODE");
        screen.findViewById(R.id.tv_btn_activate).performClick();
        dialogSaying("Invalid code has been entered. Kindly check activation code again.\nThanks!");
        assertEquals(null, AppScreens.nextStarted());
    }
}
