package io.boltt.coin.app;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.facebook.login.LoginManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.picasso.PicassoProvider;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import io.boltt.coin.app.activity.MainTabActivity;
import io.boltt.coin.app.api.RestApi;
import io.boltt.coin.app.api.model.response.UserToken;
import io.boltt.coin.app.initialsetup.Login;
import io.boltt.coin.app.pref.Preference;
import io.boltt.coin.app.splash.GoogleFitScreen;
import io.boltt.coin.app.splash.SplashViewPager;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Response;

/**
 * The host the app tests run on (stand-in up, device id, Picasso's provider) and helpers for any
 * test: log-in through the app or as its log-in leaves it, new accounts on the stand-in, waiting
 * for replies, screens and dialogs. A test class extends it for the host, or calls the static helpers.
 */
public class Shoppers {

    protected Application app;
    protected Preference pref;

    @Before
    public void host() {
        Servers.app();
        app = RuntimeEnvironment.getApplication();
        pref = Preference.getInstance(app);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-one");
        // the host installs the providers the manifest names
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Taps "okay" on the Google Fit screen, as the app shows it on a first start or a later one. */
    public static void googleFitOkay(boolean firstStart) {
        Preference.getInstance(RuntimeEnvironment.getApplication()).putBoolean("first_time_start", firstStart);
        Robolectric.buildActivity(GoogleFitScreen.class).setup().get().findViewById(R.id.tv_google_fit_okay).performClick();
    }

    /** Fills the app's log-in screen (from the landing's log-in button) and taps sign in. */
    public static Login logIn(String email, String password) {
        SplashViewPager landing = Robolectric.buildActivity(SplashViewPager.class).setup().get();
        landing.findViewById(R.id.log_in).performClick();
        Login login = AppScreens.open(AppScreens.nextStarted(), Login.class);
        ((EditText) login.findViewById(R.id.edt_user_email_login)).setText(email);
        ((EditText) login.findViewById(R.id.edt_uset_pass_login)).setText(password);
        login.findViewById(R.id.ll_sign_in).performClick();
        return login;
    }

    /** Logs in on the app's log-in screen and opens the main hub it starts. */
    public static MainTabActivity signIn(String email, String password) {
        logIn(email, password);
        return AppScreens.open(next(), MainTabActivity.class);
    }

    /** The stand-in's reply to the app's own log-in call (no body for a refused password). */
    public static Response<UserToken> logInReply(String email, String password) throws IOException {
        Map<String, String> login = new HashMap<>();
        login.put("username", email);
        login.put("password", password);
        login.put("client_id", "YOUR_CLIENT_ID");
        login.put("client_secret", "YOUR_CLIENT_SECRET");
        login.put("grant_type", "password");
        return RestApi.getService().getTokenAndUserDetails(login).execute();
    }

    /** Signs the account in without the screens: its token and user stored as the app's log-in stores them. */
    public static UserToken useAccount(String email, String password) throws IOException {
        UserToken token = logInReply(email, password).body();
        Preference pref = Preference.getInstance(RuntimeEnvironment.getApplication());
        pref.putString("token", token.getAccessToken());
        pref.putString("user_id", token.getUserDetails().getUserIdPk());
        pref.putString("first_name", token.getUserDetails().getFirstName());
        pref.putString("last_name", token.getUserDetails().getLastName());
        return token;
    }

    /**
     * A new account on the stand-in (password shop1234), with a verified mobile number or none and
     * the given coins bought, made through the server's own calls; returns its email.
     */
    public static String newShopper(double coins, boolean verifiedMobile) throws IOException {
        JsonObject user = newAccount("Sam", null);
        String email = user.get("email_address").getAsString(), mobile = String.valueOf(9800000000L + (long) (Math.random() * 1e8));
        if (verifiedMobile) {
            call("addmobilenumber", null, "user_id", user.get("user_id").getAsString(), "mobile_no", mobile);
            call("verifyMobileNumber", null, "user_id", user.get("user_id").getAsString(), "mobile_no", mobile, "otp", Servers.app().otp(mobile));
        }
        if (coins > 0) {
            String token = logInReply(email, "shop1234").body().getAccessToken();
            call("addPointsToWallet", token, "STATUS", "TXN_SUCCESS", "amount", String.valueOf(coins), "transaction_id", "TOPUP-" + email);
        }
        return email;
    }

    /** A new account (first name, last name Test, password shop1234; with a friend's code if given) made through the stand-in's sign-up call: its user_id and email_address. */
    public static JsonObject newAccount(String firstName, String referralCode) throws IOException {
        String email = firstName.toLowerCase() + System.nanoTime() + "@example.com";
        return call("userRegistration", null, "email_address", email, "user_first_name", firstName, "user_last_name", "Test",
                "password", "shop1234", "referral_code", referralCode == null ? "" : referralCode).getAsJsonObject("data");
    }

    /** A Facebook account the stand-in does not know yet, for the next Facebook sign-in; returns its email. */
    public static String newFacebookAccount(String firstName, String lastName) throws JSONException {
        String email = firstName.toLowerCase() + ".fb" + System.nanoTime() + "@example.com";
        LoginManager.setAccountForTest(new JSONObject().put("id", "fb-" + email).put("first_name", firstName)
                .put("last_name", lastName).put("email", email));
        return email;
    }

    /** A call to the stand-in: a POST of the form fields, a GET without any (with the token, if given); its JSON reply. */
    public static JsonObject call(String path, String token, String... kv) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        Request.Builder request = new Request.Builder().url(Servers.app().url() + path);
        if (kv.length > 0) request.post(form.build());
        if (token != null) request.header("Authorization", token);
        return JsonParser.parseString(new OkHttpClient().newCall(request.build()).execute().body().string()).getAsJsonObject();
    }

    /** Lets the main looper and the stand-in work until the condition holds (at most 15 s). */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out; last toast: " + ShadowToast.getTextOfLatestToast(), System.currentTimeMillis() < end);
            AppScreens.idle(20);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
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

    /** A fresh process for the singletons: the named static fields of the type are cleared. */
    public static void clearStatics(Class<?> type, String... names) throws ReflectiveOperationException {
        for (String name : names) {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Within a minute of midnight, waits until the new day is a minute old: what a test does next falls on one day. */
    public static void clearOfMidnight() {
        int second = LocalTime.now().toSecondOfDay();
        if (second < 60 || second > 86340) {
            try {
                Thread.sleep(1000L * ((86460 - second) % 86400));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Today's date (yyyy-MM-dd) on the device's clock, clear of midnight. */
    public static String today() {
        clearOfMidnight();
        return LocalDate.now().toString();
    }
}
