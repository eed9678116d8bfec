package io.boltt.coin.app.initialsetup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import java.lang.reflect.Field;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.boltt.coin.app.AppScreens;
import io.boltt.coin.app.R;
import io.boltt.coin.app.Servers;
import io.boltt.coin.app.Shoppers;
import io.boltt.coin.app.api.ApiCall;
import io.boltt.coin.app.api.RestApiAouth;
import io.boltt.coin.app.activity.MainTabActivity;
import io.boltt.coin.app.splash.ForgotPassword;

/** Email log-in and forgot password, from the landing's log-in button, against the app server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends Shoppers {

    /** The right password stores the user and opens the main hub. */
    @Test
    public void rightPasswordOpensHub() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"));
        try {
            logIn("ravi@example.com", "ravi1234");
            assertEquals(MainTabActivity.class.getName(), next().getComponent().getClassName());
            assertEquals("102", pref.getString("user_id"));
            assertEquals("Ravi", pref.getString("first_name"));
            assertTrue(pref.getString("token").length() > 0);
            // time zone stored empty for a zone whose short name is letters ("PST")
            assertEquals("-08:00", pref.getString("time_zone"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** A user with a wallet, a date of birth but no height or weight yet logs in: the hub opens. */
    @Test
    public void walletUserWithoutHeightOrWeightOpensHub() {
        // log-in crashed parsing the empty height and weight
        logIn("kiran@example.com", "kiran1234");
        assertEquals(MainTabActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("104", pref.getString("user_id"));
    }

    /** Google sign-in: a cancelled pick shows "Try again later"; a picked known account opens the hub. */
    @Test
    public void googlePickSignsIn() {
        GoogleSignIn.setAccountForTest(null, null, null, null);
        Login login = logIn("", "");
        login.findViewById(R.id.cv_google_btn).performClick();
        Intent pick = AppScreens.nextStarted();
        shadowOf(login).receiveResult(pick, Activity.RESULT_CANCELED, null);
        AppScreens.idle(0);
        assertEquals("Try again later", AppScreens.text(login, com.google.android.material.R.id.snackbar_text));

        GoogleSignIn.setAccountForTest("g-101", "demo@example.com", "Asha", "Kumar");
        shadowOf(login).receiveResult(pick, Activity.RESULT_OK, new Intent());
        assertEquals(MainTabActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("101", pref.getString("user_id"));
    }

    /** An expired token: the call gets 401, the app trades the refresh token for new ones once and asks to try again; the next call goes through. */
    @Test
    public void expiredTokenIsRefreshed() throws Exception {
        logIn("ravi@example.com", "ravi1234");
        waitFor(() -> pref.getString("token") != null);
        String expired = pref.getString("token");
        Field once = RestApiAouth.class.getDeclaredField("tokenExpire");
        once.setAccessible(true);
        once.set(null, true); // as in a new process
        Servers.app().expireTokens();
        assertEquals(401, RestApiAouth.createService(ApiCall.class).getStoreToken().execute().code());
        waitFor(() -> !expired.equals(pref.getString("token")));
        assertEquals("Please try again...", ShadowToast.getTextOfLatestToast());
        assertTrue(RestApiAouth.createService(ApiCall.class).getStoreToken().execute().isSuccessful());
    }

    /** A bad email or a password under six characters sends nothing. */
    @Test
    public void badEmailOrShortPasswordSendsNothing() {
        logIn("ravi@example", "ravi1234");
        logIn("ravi@example.com", "ravi ");
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(AppScreens.nextStarted());
    }

    /** A wrong password shows the server's refusal and signs nobody in. */
    @Test
    public void wrongPasswordIsRefused() {
        logIn("ravi@example.com", "wrong-pass");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid Email/Password", ShadowToast.getTextOfLatestToast());
        assertNull(pref.getString("token"));
    }

    /** Signed in on another device (208): the user confirms, then the log-in goes on. */
    @Test
    public void otherDeviceAsksFirst() {
        Registration registration = Robolectric.buildActivity(Registration.class).setup().get();
        String email = "two.phones" + System.nanoTime() + "@example.com";
        ((EditText) registration.findViewById(R.id.edt_user_email)).setText(email);
        ((EditText) registration.findViewById(R.id.edt_user_password)).setText("secret12");
        registration.findViewById(R.id.btn_register).performClick();
        next();

        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-two");
        logIn(email, "secret12");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(MainTabActivity.class.getName(), next().getComponent().getClassName());
    }

    /** Forgot password: empty, unknown and known emails. */
    @Test
    public void forgotPassword() {
        logIn("", "").findViewById(R.id.tv_forgot_password).performClick();
        ForgotPassword forgot = AppScreens.open(AppScreens.nextStarted(), ForgotPassword.class);
        EditText email = forgot.findViewById(R.id.edt_user_email);

        forgot.findViewById(R.id.reset_password_rel).performClick();
        assertEquals("Field should not be empty!!", ShadowToast.getTextOfLatestToast());

        email.setText("nobody@example.com");
        forgot.findViewById(R.id.reset_password_rel).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("The user details entered are incorrect", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        email.setText("ravi@example.com");
        forgot.findViewById(R.id.reset_password_rel).performClick();
        waitFor(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Password reset link"));
        AlertDialog sent = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Password reset link sent to ravi@example.com", shadowOf(sent).getMessage().toString());
        sent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppScreens.idle(0);
        Intent link = AppScreens.nextStarted();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertTrue(link.getDataString().endsWith("/send-reset-password-link/ravi@example.com"));
        assertTrue(forgot.isFinishing());
    }
}
