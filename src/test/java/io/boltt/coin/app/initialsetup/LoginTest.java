package io.boltt.coin.app.initialsetup;

import static io.boltt.coin.app.splash.OnboardingTest.open;
import static io.boltt.coin.app.splash.OnboardingTest.waitFor;
import static io.boltt.coin.app.splash.OnboardingTest.waitForNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.boltt.coin.app.AppScreens;
import io.boltt.coin.app.R;
import io.boltt.coin.app.Servers;
import io.boltt.coin.app.activity.MainTabActivity;
import io.boltt.coin.app.pref.Preference;
import io.boltt.coin.app.splash.ForgotPassword;
import io.boltt.coin.app.splash.SplashViewPager;

/** Email log-in and forgot password, from the landing's log-in button, against the app server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private Application app;
    private Preference pref;

    @BeforeClass
    public static void startServer() {
        Servers.app();
    }

    @Before
    public void device() {
        app = RuntimeEnvironment.getApplication();
        pref = Preference.getInstance(app);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-one");
    }

    private Login login(String email, String password) {
        SplashViewPager landing = Robolectric.buildActivity(SplashViewPager.class).setup().get();
        landing.findViewById(R.id.log_in).performClick();
        Login login = open(AppScreens.nextStarted(), Login.class);
        ((EditText) login.findViewById(R.id.edt_user_email_login)).setText(email);
        ((EditText) login.findViewById(R.id.edt_uset_pass_login)).setText(password);
        login.findViewById(R.id.ll_sign_in).performClick();
        return login;
    }

    /** app-onboarding-core-5: the right password stores the user and opens the main hub. */
    @Test
    public void rightPasswordOpensHub() {
        login("ravi@example.com", "ravi1234");
        assertEquals(MainTabActivity.class.getName(), waitForNext().getComponent().getClassName());
        assertEquals("102", pref.getString("user_id"));
        assertEquals("Ravi", pref.getString("first_name"));
        assertTrue(pref.getString("token").length() > 0);
    }

    /** A bad email or a password under six characters sends nothing. */
    @Test
    public void badEmailOrShortPasswordSendsNothing() {
        login("ravi@example", "ravi1234");
        login("ravi@example.com", "ravi ");
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(AppScreens.nextStarted());
    }

    /** A wrong password shows the server's refusal and signs nobody in. */
    @Test
    public void wrongPasswordIsRefused() {
        login("ravi@example.com", "wrong-pass");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid Email/Password", ShadowToast.getTextOfLatestToast());
        assertNull(pref.getString("token"));
    }

    /** Signed in on another device (208): the user confirms, then the log-in goes on. */
    @Test
    public void otherDeviceAsksFirst() {
        Registration registration = Robolectric.buildActivity(Registration.class).setup().get();
        ((EditText) registration.findViewById(R.id.edt_user_email)).setText("two.phones@example.com");
        ((EditText) registration.findViewById(R.id.edt_user_password)).setText("secret12");
        registration.findViewById(R.id.btn_register).performClick();
        waitForNext();

        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-two");
        login("two.phones@example.com", "secret12");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(MainTabActivity.class.getName(), waitForNext().getComponent().getClassName());
    }

    /** app-onboarding-core-6: forgot password: empty, unknown and known emails. */
    @Test
    public void forgotPassword() {
        Login login = login("", "");
        login.findViewById(R.id.tv_forgot_password).performClick();
        ForgotPassword forgot = open(AppScreens.nextStarted(), ForgotPassword.class);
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
