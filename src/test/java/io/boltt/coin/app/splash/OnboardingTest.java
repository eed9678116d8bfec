/*
 * Robolectric tests for the signed-out entry flow: the landing opened by the main hub, social
 * sign-in with Facebook and Google, email registration with profile setup and referral, phone code
 * checks and the Google Fit prompt. Each social test first sets or clears the test account on the
 * login libraries, then clicks a landing button and follows the next started screen.
 * Server-dependent steps use next() or waitFor, because replies arrive later, while client-side
 * checks are asserted right after the click. Sign-in results are checked through the stored
 * preferences such as token, email and user id.
 */
package io.boltt.coin.app.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.boltt.coin.app.AppScreens;
import io.boltt.coin.app.R;
import io.boltt.coin.app.Servers;
import io.boltt.coin.app.Shoppers;
import io.boltt.coin.app.activity.MainTabActivity;
import io.boltt.coin.app.initialsetup.Login;
import io.boltt.coin.app.initialsetup.Registration;
import io.boltt.coin.app.initialsetup.UserProfile;
import io.boltt.coin.app.services.StepsIntentService;
import io.boltt.coin.app.utils.Utils;
import io.boltt.coin.app.utils.dialog.NoInternetDialog;

/** The landing, email sign-up with profile setup, phone verification and Google Fit, against the app server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest extends Shoppers {

    /** No account is signed in with Facebook or Google. */
    @Before
    public void noSocialAccount() {
        // Both social logins start with no account, so a test gets one only by setting it itself.
        LoginManager.setAccountForTest(null);
        GoogleSignIn.setAccountForTest(null, null, null, null);
    }

    private SplashViewPager landing() {
        // The hub is built signed out; the gate check must report false and the hub must have
        // started the landing, which is then opened as a fresh activity.
        MainTabActivity hub = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        assertFalse(Utils.shouldOpenSignUp(hub));
        return AppScreens.open(AppScreens.nextStarted(), SplashViewPager.class);
    }

    /** Signed out, the hub's gate opens the landing; its buttons open sign-up and log-in. */
    @Test
    public void landingButtonsOpenSignUpAndLogIn() {
        SplashViewPager landing = landing();
        // The second value picks the expected screen: 0 for Registration, 1 for Login.
        int[][] buttons = {{R.id.cv_email_btn, 0}, {R.id.join_now, 0}, {R.id.log_in, 1}, {R.id.tv_btn_signin, 1}};
        for (int[] b : buttons) {
            landing.findViewById(b[0]).performClick();
            String expected = (b[1] == 0 ? Registration.class : Login.class).getName();
            assertEquals(expected, AppScreens.nextStarted().getComponent().getClassName());
        }
    }

    /** A new Facebook account signs up through the social login and goes to the referral screen. */
    @Test
    public void facebookNewAccountGoesToReferral() throws Exception {
        String email = newFacebookAccount("Neha", "Rao");
        landing().findViewById(R.id.cv_fb_btn).performClick();

        // A new Facebook account is routed to the referral screen, and the sign-in has already
        // stored the token and email.
        AppScreens.open(next(), ReferralActivity.class);
        assertNotNull(pref.getString("token"));
        assertEquals(email, pref.getString("email"));
    }

    /** A known Google account with a wallet is stored (profile, BMR) and opens the main hub. */
    @Test
    public void googleKnownAccountOpensHub() {
        // The account id "g-101" is stored as user id "101" once the server knows the address.
        GoogleSignIn.setAccountForTest("g-101", "demo@example.com", "Asha", "Kumar");
        landing().findViewById(R.id.cv_google_btn).performClick();

        Intent next = next();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", pref.getString("user_id"));
        assertEquals("3PStandinWallet101", pref.getString("wallet_address"));
        assertNotNull(pref.getString("bmr"));
    }

    /** Reply 208 (signed in on another device) asks first; yes signs in with the new device allowed. */
    @Test
    public void newDeviceAsksBeforeSigningIn() throws Exception {
        newFacebookAccount("Omar", "Das");
        landing().findViewById(R.id.cv_fb_btn).performClick();
        // The first sign-in creates the account on the original device; next() takes its started
        // screen so the later check reads the second sign-in.
        next();

        // Clearing the token and changing ANDROID_ID makes the second sign-in come from another
        // device.
        pref.putString("token", null);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-two");
        landing().findViewById(R.id.cv_fb_btn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // No token is stored while the question is open; sign-in waits for the answer.
        assertNull(pref.getString("token"));

        // Yes repeats the sign-in with the new device allowed, which stores a token and opens the
        // hub.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(MainTabActivity.class.getName(), next().getComponent().getClassName());
        assertNotNull(pref.getString("token"));
    }

    /** Offline, the social buttons show the no-internet dialog and start nothing. */
    @Test
    public void offlineShowsNoInternetDialog() {
        SplashViewPager landing = landing();
        AppScreens.offline();
        landing.findViewById(R.id.cv_google_btn).performClick();
        Dialog shown = ShadowDialog.getLatestDialog();
        // Offline, the button shows the dialog and starts no screen, so no sign-in request is
        // begun.
        assertTrue(shown instanceof NoInternetDialog && shown.isShowing());
        assertNull(AppScreens.nextStarted());
    }

    /** Email sign-up: Registration, then profile setup (job -9) saved to the server, then the referral code, then the hub. */
    @Test
    public void emailSignUpSetsUpProfileAndReferral() {
        landing().findViewById(R.id.cv_email_btn).performClick();
        Registration registration = AppScreens.open(AppScreens.nextStarted(), Registration.class);
        ((EditText) registration.findViewById(R.id.edt_user_email)).setText("new.runner" + System.nanoTime() + "@example.com");
        ((EditText) registration.findViewById(R.id.edt_user_password)).setText("secret12");
        registration.findViewById(R.id.btn_register).performClick();

        UserProfile profile = AppScreens.open(next(), UserProfile.class);
        ((EditText) profile.findViewById(R.id.edt_first_name)).setText("Kiran");
        ((EditText) profile.findViewById(R.id.edt_last_name)).setText("Mehta");
        profile.findViewById(R.id.rb_male).performClick();
        // Lets 1.6 s of delayed work on the main thread pass before Done is pressed.
        AppScreens.idle(1600);
        profile.findViewById(R.id.done_relative).performClick();

        ReferralActivity referral = AppScreens.open(next(), ReferralActivity.class);
        assertEquals("Kiran", pref.getString("first_name"));
        assertEquals("Male", pref.getString("gender"));
        ((EditText) referral.findViewById(R.id.et_referral_code)).setText("MEERA103");
        referral.findViewById(R.id.btn_apply_referral).performClick();
        assertEquals(MainTabActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("Referral added", ShadowToast.getTextOfLatestToast());
    }

    /** Profile setup needs first and last names of three letters and a gender before it saves. */
    @Test
    public void profileNeedsNamesAndGender() {
        UserProfile profile = Robolectric.buildActivity(UserProfile.class).setup().get();
        EditText first = profile.findViewById(R.id.edt_first_name);
        EditText last = profile.findViewById(R.id.edt_last_name);
        AppScreens.idle(1600);
        // "Al" has 2 letters, below the minimum of 3, so the error is set on the first-name field.
        first.setText("Al");
        profile.findViewById(R.id.done_relative).performClick();
        assertEquals("Min. 3 characters required", first.getError().toString());

        first.setText("Alan");
        // The first name now passes, so the same rule stops the 2-letter last name.
        last.setText("Li");
        AppScreens.idle(1600);
        profile.findViewById(R.id.done_relative).performClick();
        assertEquals("Min. 3 characters required", last.getError().toString());

        last.setText("Lind");
        AppScreens.idle(1600);
        profile.findViewById(R.id.done_relative).performClick();
        // With both names valid, the missing gender is reported by a toast and no dialog opens, so
        // nothing is sent.
        assertEquals("Select Gender", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** OTPVerify sends a code; a wrong one is refused, a resent one signs the user in. */
    @Test
    public void phoneCodeVerifiesAndSignsIn() throws Exception {
        JsonObject me = newAccount("Ravi", null);
        pref.putString("user_id", me.get("user_id").getAsString());
        pref.putString("email", me.get("email_address").getAsString());
        // Adds up to 99999999 to 9700000000, giving a new 10-digit number from 9700000000 to
        // 9799999999.
        String mobile = String.valueOf(9700000000L + System.nanoTime() % 100000000L);
        OTPVerify verify = Robolectric.buildActivity(OTPVerify.class, new Intent().putExtra("from", "profile")).setup().get();
        ((EditText) verify.findViewById(R.id.edt_mobile_no)).setText(mobile);
        verify.findViewById(R.id.btn_send_otp).performClick();

        Intent next = next();
        // The code the server sent for this number is passed to the entry screen as an extra.
        assertEquals(Servers.app().otp(mobile), next.getStringExtra("otp"));
        EnterOTP enter = AppScreens.open(next, EnterOTP.class);
        EditText code = enter.findViewById(R.id.et_otp);
        // Picks whichever of "1111" and "2222" differs from the real code, so the entry is always
        // wrong.
        code.setText(Servers.app().otp(mobile).equals("1111") ? "2222" : "1111");
        waitFor(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(pref.getString("token"));

        // Resend shows a progress dialog; waiting for it to close makes the code typed next the
        // one now valid.
        enter.findViewById(R.id.resend_relative).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        code.setText(Servers.app().otp(mobile));
        // The right code finishes the screen and stores the token and mobile number.
        waitFor(enter::isFinishing);
        assertNotNull(pref.getString("token"));
        assertEquals(mobile, pref.getString("mobile"));
    }

    /** On first start, "okay" connects Google Fit, which records it and starts the step service. */
    @Test
    public void googleFitConnectStartsStepService() {
        // true is the first start, in which "okay" connects Google Fit at once and clears the
        // first-start flag.
        googleFitOkay(true);
        AppScreens.idle(0);

        assertTrue(pref.getBoolean("GoogleFit"));
        assertFalse(pref.getBoolean("first_time_start"));
        assertEquals(StepsIntentService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /** Later starts skip the connection: after 3 s the screen records Google Fit and opens the hub. */
    @Test
    public void googleFitLaterStartOpensHub() {
        googleFitOkay(false);
        // A later start waits 3 s before acting, so 3.1 s of idle time lets the hub open without
        // starting the step service.
        AppScreens.idle(3100);

        assertTrue(pref.getBoolean("GoogleFit"));
        assertEquals(MainTabActivity.class.getName(), AppScreens.nextStarted().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
