package io.boltt.coin.app.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import io.boltt.coin.app.AppScreens;
import io.boltt.coin.app.R;
import io.boltt.coin.app.Servers;
import io.boltt.coin.app.api.RestApi;
import io.boltt.coin.app.api.RestApiAouth;
import io.boltt.coin.app.api.challenge.AdventureChallengeApi;
import io.boltt.coin.app.api.model.response.UserToken;
import io.boltt.coin.app.pref.Preference;
import io.boltt.coin.app.wallet.addmoney.AddBolttCoinsPayActivity;
import io.boltt.coin.app.wallet.addmoney.AddMoneyActivity;

import com.paytm.pgsdk.PaytmPGService;

/** The wallet's screens against the app server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    private Preference pref;

    @BeforeClass
    public static void startServer() {
        Servers.app();
    }

    @Before
    public void signIn() throws IOException {
        pref = Preference.getInstance(RuntimeEnvironment.getApplication());
        Map<String, String> login = new HashMap<>();
        login.put("username", "meera@example.com");
        login.put("password", "meera1234");
        login.put("client_id", "YOUR_CLIENT_ID");
        login.put("client_secret", "YOUR_CLIENT_SECRET");
        login.put("grant_type", "password");
        UserToken token = RestApi.getService().getTokenAndUserDetails(login).execute().body();
        pref.putString("token", token.getAccessToken());
        pref.putString("user_id", String.valueOf(token.getUserId()));
        pref.putString("first_name", "Meera");
        pref.putString("last_name", "Shah");
    }

    /** app-wallet-shop-3: buy coins with Paytm; the stand-in answers unpaid, so the failure path runs. */
    @Test
    public void buyCoinsUnpaid() {
        FragmentActivity add = Robolectric.buildActivity(AddMoneyActivity.class).setup().get();
        View coins = step(add);
        waitFor(() -> text(coins, R.id.tv_boltt_coins).length() > 0);
        ((EditText) coins.findViewById(R.id.et_amount)).setText("100");
        assertEquals("100 = ₹100", text(coins, R.id.tv_convert_amt));
        coins.findViewById(R.id.tv_btn_next).performClick();
        AppScreens.idle(100);
        step(add).findViewById(R.id.ll_link_paytm).performClick();
        AppScreens.idle(100);
        View mobile = step(add);
        ((EditText) mobile.findViewById(R.id.et_mobile)).setText("9876500003");
        mobile.findViewById(R.id.tv_btn_next).performClick();

        Intent next = AppScreens.nextStarted();
        FragmentActivity pay = (FragmentActivity) AppScreens.open(next);
        assertEquals("₹100", ((TextView) pay.findViewById(R.id.tv_amt)).getText().toString());
        assertEquals("100", ((TextView) pay.findViewById(R.id.tv_boltt_coins)).getText().toString());
        pay.findViewById(R.id.tv_btn_proceed_to_pay).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Transaction Unsuccessful".equals(shadowTitle()));
    }

    private static String shadowTitle() {
        return String.valueOf(org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    /** The view of the step on top of the activity's fl_container. */
    private static View step(FragmentActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            AppScreens.idle(10);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
