package com.galsavik.media.androidsdk.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.galsavik.media.androidsdk.JioSaavn;
import com.galsavik.media.androidsdk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import obmevel.PlayFragment;
import obmevel.PlayerQueue;
import obmevel.SdkUtils;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    @Before
    public void signedIn() {
        SdkHost.start();
        SdkHost.login();
    }

    /** sdk-player-ads-9, -14: Play on a playlist's screen queues its songs; the service streams the first one from the server and shows the notification. */
    @Test
    public void playlistScreenPlaysItsSongs() {
        JioSaavn.launchJioSaavnFragment("playlist", "pl4");
        SdkHost.open();
        SdkHost.click(SdkUtils.getCurrentFragment(SdkHost.sdkActivity()).getView().findViewById(R.id.playBtn));
        SdkHost.run(1000);
        assertEquals("[s4, s10, s1, s12, s5]", SdkHost.queueIds());
        assertEquals(SdkHost.server.url() + "/audio/s4_128.wav", String.valueOf(SdkHost.service.get().player.sourceUri));
        assertTrue(SdkHost.audioPlaying());
        assertEquals(11, shadowOf(SdkHost.service.get()).getLastForegroundNotificationId());
        assertEquals("Neon Harbour", shadowOf(SdkHost.service.get().notification).getContentTitle());
        assertTrue(SdkHost.broadcast("com.obmevel.player_state"));
        assertTrue(SdkUtils.getCurrentFragment(SdkHost.sdkActivity()) instanceof PlayFragment);
    }
}
