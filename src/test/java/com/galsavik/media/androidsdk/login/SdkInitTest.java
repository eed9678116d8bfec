package com.galsavik.media.androidsdk.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.galsavik.media.androidsdk.JioSaavn;
import com.galsavik.media.androidsdk.R;
import com.galsavik.media.androidsdk.SdkHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import obmevel.AppPlayerController;
import obmevel.SdkUtils;

/** What the SDK sets up on the device when it starts. */
@RunWith(RobolectricTestRunner.class)
public class SdkInitTest extends SdkHost {

    /** From its start the SDK listens to the phone: a call pauses playback and the JioTune preview ("pause_player"); its end resumes playback. */
    @Test
    public void callPausesPlayback() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        // a fresh process: the SDK registers its phone listener when it starts
        SdkUtils.phoneStateListener = null;
        start();
        jioLogin();
        JioSaavn.launchJioSaavnFragment("playlist", "pl4");
        open();
        click(SdkUtils.getCurrentFragment(sdkActivity()).getView().findViewById(R.id.playBtn));
        await(() -> AppPlayerController.getInstance().isPlaying());
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "9876500000");
        await(() -> !AppPlayerController.getInstance().isPlaying());
        boolean pausePlayer = false;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) pausePlayer |= "pause_player".equals(intent.getAction());
        assertTrue(pausePlayer);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        await(() -> AppPlayerController.getInstance().isPlaying());
        assertFalse(SdkUtils.resumeAfterCall);
    }
}
