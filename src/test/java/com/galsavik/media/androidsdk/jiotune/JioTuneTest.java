package com.galsavik.media.androidsdk.jiotune;

import static org.junit.Assert.*;

import com.galsavik.media.androidsdk.SdkHost;
import com.galsavik.media.androidsdk.SDKActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import obmevel.JioTunePreviewDialog;
import obmevel.JioUserManager;
import standin.sdk.SdkServer;

/** JioTunes for the operator's user: the preview dialog sets a tune on the caller-tune server. */
@RunWith(RobolectricTestRunner.class)
public class JioTuneTest extends SdkHost {

    @Test
    public void previewAndSetATune() throws Exception {
        SdkServer s = server;
        network("LTE");
        hub();
        await(() -> JioUserManager.getInstance().isUserLoggedIn() && JioUserManager.getInstance().userDetails.getPhoneNumber() != null
                && !JioUserManager.getInstance().userDetails.getPhoneNumber().isEmpty());
        SDKActivity sdk = launch("jiotunes");
        String preview = s.url() + "/audio/s1_tune.wav";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(preview), new ShadowMediaPlayer.MediaInfo(30000, 0));
        // a song row's JioTune icon opens the preview (SdkUtils.bindJioTuneButtons)
        JioTunePreviewDialog.showDialog(JioTunePreviewDialog.newInstance("700101", preview, "Rain on Tin", "", "", "s1"));
        await(() -> JioTunePreviewDialog.setJioTuneButton != null && JioTunePreviewDialog.setJioTuneButton.isShown());
        JioTunePreviewDialog.setJioTuneButton.performClick();
        await(() -> "Your JioTune has been set for +91 XXXXXX3210!".equals(toast()));
        JSONArray tunes = s.db.getJSONArray("jio").getJSONObject(0).getJSONArray("tunes");
        assertEquals("700101", tunes.getString(0));
        assertFalse(sdk.isFinishing());
    }
}
