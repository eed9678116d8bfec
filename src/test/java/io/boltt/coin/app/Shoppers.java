package io.boltt.coin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.picasso.PicassoProvider;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import io.boltt.coin.app.activity.MainTabActivity;
import io.boltt.coin.app.splash.SplashViewPager;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The host the shop tests run on (stand-in up, device id, Picasso's provider) and helpers for any
 * test: log-in through the app, new accounts on the stand-in, waiting for replies, screens and
 * dialogs. A test class extends it for the host, or calls the static helpers.
 */
public class Shoppers {

    @Before
    public void host() {
        Servers.app();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-one");
        // the host installs the providers the manifest names
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Logs in on the app's log-in screen and opens the main hub it starts. */
    public static MainTabActivity signIn(String email, String password) {
        SplashViewPager landing = Robolectric.buildActivity(SplashViewPager.class).setup().get();
        landing.findViewById(R.id.log_in).performClick();
        android.app.Activity login = AppScreens.open(AppScreens.nextStarted());
        ((EditText) login.findViewById(R.id.edt_user_email_login)).setText(email);
        ((EditText) login.findViewById(R.id.edt_uset_pass_login)).setText(password);
        login.findViewById(R.id.ll_sign_in).performClick();
        Intent hub = next();
        assertEquals(MainTabActivity.class.getName(), hub.getComponent().getClassName());
        return (MainTabActivity) AppScreens.open(hub);
    }

    /**
     * A new account on the stand-in (password shop1234), with a verified mobile number or none and
     * the given coins bought, made through the server's own calls; returns its email.
     */
    public static String newShopper(double coins, boolean verifiedMobile) throws IOException {
        long n = 9800000000L + (long) (Math.random() * 1e8);
        String email = "shopper" + n + "@example.com", mobile = String.valueOf(n);
        JsonObject user = post("userRegistration", null, "email_address", email, "user_first_name", "Sam",
                "user_last_name", "Shopper", "password", "shop1234").getAsJsonObject("data");
        if (verifiedMobile) {
            post("addmobilenumber", null, "user_id", user.get("user_id").getAsString(), "mobile_no", mobile);
            post("verifyMobileNumber", null, "user_id", user.get("user_id").getAsString(), "mobile_no", mobile, "otp", Servers.app().otp(mobile));
        }
        if (coins > 0) {
            String token = post("oauth/token", null, "username", email, "password", "shop1234", "client_id", "YOUR_CLIENT_ID",
                    "client_secret", "YOUR_CLIENT_SECRET", "grant_type", "password").get("access_token").getAsString();
            post("addPointsToWallet", token, "STATUS", "TXN_SUCCESS", "amount", String.valueOf(coins), "transaction_id", "TOPUP-" + email);
        }
        return email;
    }

    private static JsonObject post(String path, String token, String... kv) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        Request.Builder request = new Request.Builder().url(Servers.app().url() + path).post(form.build());
        if (token != null) request.header("Authorization", token);
        return JsonParser.parseString(new OkHttpClient().newCall(request.build()).execute().body().string()).getAsJsonObject();
    }

    /** Lets the main looper and the stand-in work until the condition holds (at most 15 s of the app's clock). */
    public static void waitFor(BooleanSupplier done) {
        boolean held = done.getAsBoolean();
        for (int i = 0; i < 300 && !held; i++) {
            AppScreens.idle(50);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            held = done.getAsBoolean();
        }
        assertTrue("timed out", held);
    }

    /** The next screen the app starts, waiting for it. */
    public static Intent next() {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = AppScreens.nextStarted()) != null);
        return next[0];
    }

    /** Waits for a dialog with the given message and returns it. */
    public static Dialog dialogSaying(final String message) {
        waitFor(() -> message.equals(messageOf(ShadowDialog.getLatestDialog())));
        return ShadowDialog.getLatestDialog();
    }

    protected static String messageOf(Dialog dialog) {
        TextView text = dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(android.R.id.message);
        return text == null ? null : text.getText().toString();
    }
}
