package com.galsavik.media.androidsdk.login;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.galsavik.media.androidsdk.SdkHost;
import com.galsavik.media.androidsdk.R;
import com.galsavik.media.androidsdk.SDKActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import obmevel.JioUserManager;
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

    @Test
    public void emailLoginFromTheWallOnWifi() {
        server.operatorNetwork = false;
        hub();
        SDKActivity sdk = launch("login");
        View root = sdk.getWindow().getDecorView();
        // on Wi-Fi the operator check is skipped: the sign-up CTA, no Jio login
        await(() -> find(root, "Sign up or Log in") != null);
        assertNull(find(root, "Log In with Jio"));
        assertNotNull(find(root, "Log in with Phone"));
        tap(root, "Sign up or Log in");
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
        server.operatorNetwork = false;
        hub();
        SDKActivity sdk = launch("login");
        View root = sdk.getWindow().getDecorView();
        await(() -> find(root, "Sign up or Log in") != null);
        tap(root, "Sign up or Log in");
        tap(root, "Create Account");
        View form = root.findViewById(R.id.emailSignup);
        assertEquals(View.VISIBLE, form.getVisibility());
        type(form, R.id.username, "new@example.com");
        type(form, R.id.password, "secret12");
        type(form, R.id.passwordConf, "secret13");
        form.findViewById(R.id.loginBtn).performClick();
        assertEquals("Passwords do not match!", dialog());
        type(form, R.id.passwordConf, "secret12");
        form.findViewById(R.id.loginBtn).performClick();
        await(sdk::isFinishing);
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
}
