package com.galsavik.media.androidsdk.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.galsavik.media.androidsdk.SdkHost;
import com.galsavik.media.androidsdk.R;
import com.galsavik.media.androidsdk.SDKActivity;
import com.google.firebase.auth.PhoneAuthProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import obmevel.JioUserManager;
import obmevel.LoginOtpFragment;
import obmevel.LoginWallFragment;
import obmevel.NavigationManager;
import obmevel.SdkUtils;

/** The SDK's login wall as the host opens it (launch source "login"), and the logins it offers. */
@RunWith(RobolectricTestRunner.class)
public class LoginWallTest extends SdkHost {

    static String dialog() {
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        return d == null ? null : String.valueOf(org.robolectric.Shadows.shadowOf(d).getTitle());
    }

    static void type(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** On Wi-Fi (the operator check skipped) the hub opens the wall; waits until it shows the text. */
    static SDKActivity wall(String shown) {
        server.operatorNetwork = false;
        hub();
        SDKActivity sdk = launch("login");
        await(() -> find(sdk.getWindow().getDecorView(), shown) != null);
        return sdk;
    }

    @Test
    public void emailLoginFromTheWallOnWifi() {
        SDKActivity sdk = wall("Continue with Email");
        View root = sdk.getWindow().getDecorView();
        // on Wi-Fi the operator check is skipped: the launch data's landing (its title on the first page, four pages) and CTAs
        assertNotNull(find(root, "Log in to keep your music"));
        assertEquals(4, ((androidx.viewpager.widget.ViewPager) root.findViewById(R.id.pager)).getAdapter().getCount());
        assertNotNull(find(root, "Continue with Phone"));
        // a swipe shows the pager's pages 2 and 3 with their text
        for (int page : new int[]{1, 2}) {
            LoginWallFragment.instance.pager.setCurrentItem(page, false);
            run(100);
            onScreen(around(root, sdk.getString(page == 1 ? R.string.login_pager_2 : R.string.login_pager_3), R.id.textView1));
        }
        tap(root, "Continue with Email");
        View form = root.findViewById(R.id.emailLogin);
        assertEquals(View.VISIBLE, form.getVisibility());
        form.findViewById(R.id.loginBtn).performClick();
        assertEquals("Please fill in all fields.", dialog());

        type(form, R.id.username, "asha@example.com");
        type(form, R.id.password, "wrong-one");
        form.findViewById(R.id.loginBtn).performClick();
        await(() -> !"Please fill in all fields.".equals(dialog()));
        assertEquals("Invalid username or password.", dialog());
        assertFalse(SdkUtils.isUserLoggedIn());

        type(form, R.id.password, "monsoon1");
        form.findViewById(R.id.loginBtn).performClick();
        await(sdk::isFinishing);
        assertTrue(SdkUtils.isUserLoggedIn());
    }

    @Test
    public void signUpPasswordsMustMatch() {
        SDKActivity sdk = wall("Continue with Email");
        View root = sdk.getWindow().getDecorView();
        tap(root, "Continue with Email");
        tap(root, "Create Account");
        View form = root.findViewById(R.id.emailSignup);
        assertEquals(View.VISIBLE, form.getVisibility());
        type(form, R.id.username, "new@example.com");
        type(form, R.id.password, "secret12");
        type(form, R.id.passwordConf, "secret13");
        form.findViewById(R.id.loginBtn).performClick();
        assertEquals("Passwords do not match!", dialog());
        type(form, R.id.passwordConf, "secret12");
        // the sign-up's background work runs at once (in order), so the screen's state shows when it finishes
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        try {
            form.findViewById(R.id.loginBtn).performClick();
        } finally {
            ShadowPausedAsyncTask.overrideExecutor(null);
        }
        await(sdk::isFinishing);
        // fault: the screen finished before its OK result was set, so the result handed back was lost
        assertEquals(Activity.RESULT_OK, shadowOf(sdk).getResultCode());
        await(SdkUtils::isUserLoggedIn);
    }

    @Test
    public void operatorNetworkLogsInByItself() {
        // on the operator's mobile data the SDK logs the Jio account in when the host constructs it
        network("LTE");
        hub();
        await(() -> SdkUtils.isUserLoggedIn() && JioUserManager.getInstance().isUserLoggedIn());
        assertEquals("jio-sub-1", JioUserManager.getInstance().userDetails.getRequestId());
        // the login wall then has nothing to do
        assertTrue(launch("login").isFinishing());
    }

    /** Phone login from the wall: the number, the operator's one-time code on the OTP screen, logged in. */
    @Test
    public void phoneThenCodeLogsIn() {
        SDKActivity sdk = wall("Continue with Phone");
        View root = sdk.getWindow().getDecorView();
        tap(root, "Continue with Phone");
        View form = root.findViewById(R.id.phoneLogin);
        assertEquals(View.VISIBLE, form.getVisibility());
        // +91 numbers have 10 digits
        type(form, R.id.phone, "98765");
        form.findViewById(R.id.loginBtn).performClick();
        await(() -> "Please enter a valid phone number".equals(toast()));

        type(form, R.id.phone, "9876543210");
        form.findViewById(R.id.loginBtn).performClick();
        // the code is sent (operator provider for +91) and the OTP screen opens
        await(() -> NavigationManager.getInstance().topFragment(sdk) instanceof LoginOtpFragment);
        String first = server.otp("9876543210");
        assertNotNull(first);
        View otp = NavigationManager.getInstance().topFragment(sdk).getView();

        type(otp, R.id.otpCode, "123");
        for (int id : new int[]{R.id.otpCode, R.id.submit, R.id.resendCode2}) onScreen(otp.findViewById(id));
        click(otp.findViewById(R.id.submit));
        await(() -> "Please enter a valid 6 digit code to login".equals(toast()));

        click(otp.findViewById(R.id.resendCode2));
        await(() -> "New validation OTP has been sent.".equals(toast()));
        String code = server.otp("9876543210");
        assertNotEquals(first, code);

        type(otp, R.id.otpCode, code);
        click(otp.findViewById(R.id.submit));
        await(sdk::isFinishing);
        assertTrue(SdkUtils.isUserLoggedIn());
    }

    /** For a number outside +91 (Firebase): the OTP screen waits for the code; Cancel turns it to typing the code, which logs in. */
    @Test
    public void firebaseCodeTypedAfterCancel() {
        SDKActivity sdk = wall("Continue with Phone");
        View root = sdk.getWindow().getDecorView();
        tap(root, "Continue with Phone");
        View form = root.findViewById(R.id.phoneLogin);
        ((Spinner) form.findViewById(R.id.countryInitials)).setSelection(1);
        type(form, R.id.phone, "5551234567");
        form.findViewById(R.id.loginBtn).performClick();
        await(() -> NavigationManager.getInstance().topFragment(sdk) instanceof LoginOtpFragment);
        View otp = NavigationManager.getInstance().topFragment(sdk).getView();
        assertFalse(otp.findViewById(R.id.submit).isShown());
        onScreen(otp.findViewById(R.id.cancelButtonTV));
        click(otp.findViewById(R.id.cancelButtonTV));
        assertFalse(otp.findViewById(R.id.verifgroup).isShown());

        type(otp, R.id.otpCode, PhoneAuthProvider.lastCodeSentForTest("+15551234567"));
        onScreen(otp.findViewById(R.id.submit));
        click(otp.findViewById(R.id.submit));
        await(sdk::isFinishing);
        assertTrue(SdkUtils.isUserLoggedIn());
    }
}
