package com.galsavik.media.androidsdk.login;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.EditText;

import com.galsavik.media.androidsdk.SdkHost;
import com.galsavik.media.androidsdk.R;
import com.galsavik.media.androidsdk.SDKActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import obmevel.LoginOtpFragment;
import obmevel.NavigationManager;
import obmevel.SdkUtils;
import standin.sdk.SdkServer;

/** Phone login from the wall: the number, the operator's one-time code on the OTP screen, logged in. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest extends SdkHost {

    @Test
    public void phoneThenCodeLogsIn() {
        SdkServer s = server;
        server.operatorNetwork = false;
        hub();
        SDKActivity sdk = launch("login");
        View root = sdk.getWindow().getDecorView();
        await(() -> find(root, "Log in with Phone") != null);
        tap(root, "Log in with Phone");
        View form = root.findViewById(R.id.phoneLogin);
        assertEquals(View.VISIBLE, form.getVisibility());
        // +91 numbers have 10 digits
        ((EditText) form.findViewById(R.id.phone)).setText("98765");
        form.findViewById(R.id.loginBtn).performClick();
        await(() -> "Please enter a valid phone number".equals(toast()));

        ((EditText) form.findViewById(R.id.phone)).setText("9876543210");
        form.findViewById(R.id.loginBtn).performClick();
        // the code is sent (operator provider for +91) and the OTP screen opens
        await(() -> NavigationManager.getInstance().topFragment(sdk) instanceof LoginOtpFragment);
        String first = s.otp("9876543210");
        assertNotNull(first);
        View otp = NavigationManager.getInstance().topFragment(sdk).getView();

        ((EditText) otp.findViewById(R.id.otpCode)).setText("123");
        otp.findViewById(R.id.submit).performClick();
        await(() -> "Please enter a valid 6 digit code to login".equals(toast()));

        otp.findViewById(R.id.resendCode).performClick();
        await(() -> "New validation OTP has been sent.".equals(toast()));
        String code = s.otp("9876543210");
        assertNotEquals(first, code);

        ((EditText) otp.findViewById(R.id.otpCode)).setText(code);
        otp.findViewById(R.id.submit).performClick();
        await(sdk::isFinishing);
        assertTrue(SdkUtils.isUserLoggedIn());
    }
}
