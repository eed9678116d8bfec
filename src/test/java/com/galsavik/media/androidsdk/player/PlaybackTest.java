package com.galsavik.media.androidsdk.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.galsavik.media.androidsdk.JioSaavn;
import com.galsavik.media.androidsdk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import obmevel.AppPlayerController;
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
        SdkHost.playPlaylist("pl4");
        assertEquals("[s4, s10, s1, s12, s5]", SdkHost.queueIds());
        assertEquals(SdkHost.server.url() + "/audio/s4_128.wav", String.valueOf(SdkHost.service.get().player.sourceUri));
        assertTrue(SdkHost.audioPlaying());
        assertEquals(11, shadowOf(SdkHost.service.get()).getLastForegroundNotificationId());
        assertEquals("Neon Harbour", shadowOf(SdkHost.service.get().notification).getContentTitle());
        assertTrue(SdkHost.broadcast("com.obmevel.player_state"));
        assertTrue(SdkUtils.getCurrentFragment(SdkHost.sdkActivity()) instanceof PlayFragment);
    }

    /** sdk-player-ads-1, -2: the player screen lists the queue and follows playback on its seek bar; play/pause, next, previous, seek and row taps drive the service. */
    @Test
    public void playerScreenControlsPlayback() {
        PlayFragment player = SdkHost.playPlaylist("pl4");
        ListView queue = player.songList;
        assertEquals(5, queue.getAdapter().getCount());
        assertEquals("Neon Harbour", ((TextView) queue.getAdapter().getView(0, null, queue).findViewById(R.id.title)).getText().toString());
        SdkHost.run(3000);
        assertEquals(230000, player.seekBar.getMax());
        assertTrue(player.seekBar.getProgress() >= 2000);

        shadowOf(player.seekBar).getOnSeekBarChangeListener().onProgressChanged(player.seekBar, 100000, true);
        SdkHost.run(100);
        assertTrue(SdkHost.service.get().player.player.getCurrentPosition() >= 100000);

        SdkHost.click(player.playButton);
        assertFalse(SdkHost.audioPlaying());
        assertFalse(AppPlayerController.getInstance().isPlaying());
        SdkHost.click(player.playButton);
        assertTrue(SdkHost.audioPlaying());

        SdkHost.click(player.nextButton);
        assertEquals("s10", SdkHost.playingId());
        SdkHost.click(player.previousButton);
        assertEquals("s4", SdkHost.playingId());
        shadowOf(queue).performItemClick(3);
        SdkHost.run(200);
        assertEquals("s12", SdkHost.playingId());
        assertTrue(SdkHost.audioPlaying());
    }

    /** sdk-player-ads-3: loop cycles all, one, off; shuffle orders the queue from the current song and ends loop one. */
    @Test
    public void loopAndShuffle() {
        PlayFragment player = SdkHost.playPlaylist("pl5");
        PlayerQueue queue = PlayerQueue.getInstance();
        assertTrue(queue.loopAll);
        SdkHost.click(player.loopButton);
        assertTrue(queue.loopOne && !queue.loopAll);
        SdkHost.click(player.loopButton);
        assertTrue(!queue.loopOne && !queue.loopAll);
        SdkHost.click(player.loopButton);
        assertTrue(queue.loopAll);
        SdkHost.click(player.loopButton);

        SdkHost.click(player.shuffleButton);
        assertTrue(queue.shuffle && !queue.loopOne);
        assertEquals(4, queue.shuffleOrder.size());
        assertEquals(0, (int) queue.shuffleOrder.get(0));
        SdkHost.click(player.nextButton);
        assertEquals(queue.getSongsCopy().get(queue.shuffleOrder.get(1)).getId(), SdkHost.playingId());
        SdkHost.click(player.shuffleButton);
        assertFalse(queue.shuffle);
    }
}
