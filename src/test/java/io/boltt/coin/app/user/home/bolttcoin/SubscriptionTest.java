/*
 * Exercises the subscription levels screen and the activation-code screen. Tapping Subscribe opens
 * a dialog whose options lead to code activation, pay by mobile, or the coin and card payments; a
 * level the user already holds only shows a message. levels builds the screen from an intent, and
 * subscribeWith clicks through the dialog and hands back the intent that was started, which tests
 * open to go on. Sign-in, new accounts and dialog lookup by message come from the Shoppers base
 * class.
 */
package io.boltt.coin.app.user.home.bolttcoin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import io.boltt.coin.app.AppScreens;
import io.boltt.coin.app.R;
import io.boltt.coin.app.Shoppers;
import io.boltt.coin.app.activity.MainTabActivity;
import io.boltt.coin.app.activity.PayForPremiumActivity;
import io.boltt.coin.app.pref.Preference;
import io.boltt.coin.app.wallet.addmoney.AddBolttCoinsPayActivity;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest extends Shoppers {

    /** Opens the levels screen with the extras its openers give for a user at the level. */
    private static SubscriptionBCActivity levels(int level) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubscriptionBCActivity.class)
                .putExtra(SubscriptionBCActivity.BUNDLE_LEVEL, level).putExtra(SubscriptionBCActivity.BUNDLE_RANDOM, 0);
        // Opening the screen goes through AppScreens so that it is created with exactly these
        // extras.
        SubscriptionBCActivity screen = (SubscriptionBCActivity) AppScreens.open(intent);
        // idle(0) lets work already posted on the main thread run before the screen is handed
        // back.
        AppScreens.idle(0);
        return screen;
    }

    /** Taps Subscribe, then the option in its dialog; returns the screen the option starts. */
    private static Intent subscribeWith(SubscriptionBCActivity screen, int option) {
        screen.findViewById(R.id.ll_btn_subscribe).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // option is a view id inside the dialog, such as R.id.tv_activation_code.
        dialog.findViewById(option).performClick();
        // Every option must dismiss the dialog before starting its screen; this also means the
        // next getLatestDialog call sees the next dialog rather than this one.
        assertFalse(dialog.isShowing());
        return AppScreens.nextStarted();
    }

    /** Subscribe → activation code: a code the stand-in knows activates the level and returns to the hub. */
    @Test
    public void activationCodeActivatesAndReturnsToHub() throws Exception {
        // A new account is signed in, so the activation is recorded against an account with no
        // earlier subscription.
        signIn(newShopper(0, false), "shop1234");
        ActivationCodeActivity screen = (ActivationCodeActivity) AppScreens.open(subscribeWith(levels(0), R.id.tv_activation_code));
        ((EditText) screen.findViewById(R.id.et_code)).setText("PREMIUM3M");
        screen.findViewById(R.id.tv_btn_activate).performClick();

        AlertDialog done = (AlertDialog) dialogSaying("Your code is activated successfully");
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppScreens.idle(0);
        Intent hub = AppScreens.nextStarted();
        assertEquals(MainTabActivity.class.getName(), hub.getComponent().getClassName());
        // The flag is tested by masking because other flags may be set alongside it; it shows that
        // the hub replaces the task instead of stacking on top of it.
        assertTrue((hub.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        Preference pref = Preference.getInstance(screen);
        // The subscription is stored asynchronously, so user_subscription is polled before
        // SUBSCRIPTION_LEVEL is read.
        waitFor(() -> pref.getString("user_subscription") != null);
        assertEquals(1, pref.getInt("SUBSCRIPTION_LEVEL"));
    }

    /** The other options open the pay-by-mobile screen and the Rs 99 payment (coins: type 1, card: type 2); a subscribed user is only told so. */
    @Test
    public void payOptionsAndSubscribedUser() {
        SubscriptionBCActivity screen = levels(0);
        assertEquals(PayForPremiumActivity.class.getName(), subscribeWith(screen, R.id.tv_pay_by_mobile).getComponent().getClassName());
        // Each row pairs a dialog option id with the type extra expected on the payment intent;
        // both options open the same payment screen and differ only in type.
        int[][] pay = {{R.id.tv_boltt_coins, 1}, {R.id.tv_pay_by_razor, 2}};
        for (int[] option : pay) {
            Intent intent = subscribeWith(screen, option[0]);
            assertEquals(AddBolttCoinsPayActivity.class.getName(), intent.getComponent().getClassName());
            // A delta of 0 is enough because 99 is exact as a double.
            assertEquals(99.0, intent.getDoubleExtra("amount", 0), 0);
            assertEquals(option[1], intent.getIntExtra("type", 0));
        }

        // The same screen opened for level 1 marks its button as Subscribed.
        SubscriptionBCActivity subscribed = levels(1);
        assertEquals("Subscribed", ((TextView) subscribed.findViewById(R.id.tv_btn_1)).getText().toString());
        subscribed.findViewById(R.id.ll_btn_subscribe).performClick();
        dialogSaying("You've been already subscribed to this subscription.");
        // A null here shows that the tap on a subscribed level launched nothing.
        assertNull(AppScreens.nextStarted());
    }

    /** A blank code is refused on the spot; a code the stand-in doesn't know gets the invalid-code dialog. */
    @Test
    public void emptyAndUnknownCodesAreRefused() throws Exception {
        signIn(newShopper(0, false), "shop1234");
        ActivationCodeActivity screen = Robolectric.buildActivity(ActivationCodeActivity.class).setup().get();
        EditText code = screen.findViewById(R.id.et_code);
        // With the field empty, the click only sets an error on the EditText, and no dialog or
        // screen follows.
        screen.findViewById(R.id.tv_btn_activate).performClick();
        assertEquals("Empty", code.getError().toString());

        code.setText("NOSUCHCODE");
        screen.findViewById(R.id.tv_btn_activate).performClick();
        dialogSaying("Invalid code has been entered. Kindly check activation code again.\nThanks!");
        assertEquals(null, AppScreens.nextStarted());
    }
}
