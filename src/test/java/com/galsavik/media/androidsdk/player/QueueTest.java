package com.galsavik.media.androidsdk.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.galsavik.media.androidsdk.JioSaavn;
import com.galsavik.media.androidsdk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import obmevel.AlbumFragment;
import obmevel.BottomSheetMenuFragment;
import obmevel.PlayFragment;
import obmevel.PlayerQueue;
import obmevel.QueueDeleteFragment;
import obmevel.SdkUtils;

@RunWith(RobolectricTestRunner.class)
public class QueueTest {

    @Before
    public void signedIn() {
        SdkHost.start();
        SdkHost.login();
    }

    /** sdk-player-ads-10: the queue, its position and loop mode are saved when the app is swiped away and restored when it starts again. */
    @Test
    public void queueRestoredOnRestart() {
        PlayFragment player = SdkHost.playPlaylist("pl4");
        shadowOf(player.songList).performItemClick(2);
        SdkHost.run(200);
        SdkHost.click(player.loopButton);
        SdkHost.service.get().onTaskRemoved(new Intent());

        SdkHost.returning();
        PlayerQueue queue = PlayerQueue.getInstance();
        assertEquals("[s4, s10, s1, s12, s5]", SdkHost.queueIds());
        assertEquals(2, queue.currentIndex);
        assertTrue(queue.loopOne);
        assertEquals("Rain on Tin", ((TextView) SdkHost.miniPlayer.findViewById(R.id.miniplayerTitle)).getText().toString());
        assertEquals(Boolean.FALSE, SdkHost.mediaPlaying);

        SdkHost.click(SdkHost.miniPlayer.findViewById(R.id.miniplayerPlayPauseImage));
        assertEquals("s1", SdkHost.playingId());
        assertTrue(SdkHost.audioPlaying());
        JioSaavn.launchJioSaavnFragment("player");
        player = (PlayFragment) SdkUtils.getCurrentFragment(SdkHost.open());
        assertEquals(5, player.songList.getAdapter().getCount());
    }

    /** sdk-player-ads-4: a queue row's options play it now, remove it from the player, or open its album. */
    @Test
    public void songOptionsFromPlayer() {
        PlayFragment player = SdkHost.playPlaylist("pl4");
        BottomSheetMenuFragment menu = SdkHost.options(player, 2);
        assertTrue(menu.menuItems.containsAll(java.util.Arrays.asList("Play Now", "Play Radio", "Details", "More from Album", "Remove from Player")));
        SdkHost.choose(menu, "Play Now");
        assertEquals("s1", SdkHost.playingId());

        SdkHost.choose(SdkHost.options(player, 3), "Remove from Player");
        assertEquals("[s4, s10, s1, s5]", SdkHost.queueIds());
        assertEquals(4, player.songList.getAdapter().getCount());
        assertEquals("s1", SdkHost.playingId());

        SdkHost.choose(SdkHost.options(player, 0), "More from Album");
        assertTrue(SdkUtils.getCurrentFragment(SdkHost.sdkActivity()) instanceof AlbumFragment);
    }

    /** sdk-player-ads-6: clearing the queue stops playback, empties the saved queue and closes the player. */
    @Test
    public void clearQueue() {
        PlayFragment player = SdkHost.playPlaylist("pl4");
        SdkHost.click(player.getView().findViewById(R.id.delete_queue));
        QueueDeleteFragment sheet = SdkHost.fragment(QueueDeleteFragment.class);
        SdkHost.click(sheet.getView().findViewById(R.id.clear_queue));
        assertEquals(0, PlayerQueue.getInstance().getSongCount());
        assertFalse(SdkHost.audioPlaying());
        assertEquals("Play Weekly Top Songs", ((TextView) SdkHost.miniPlayer.findViewById(R.id.miniplayerTitle)).getText().toString());
        assertFalse(SdkUtils.getCurrentFragment(SdkHost.sdkActivity()) instanceof PlayFragment);
        assertEquals(0, SdkHost.sdkActivity().getSharedPreferences("player_state_data", 0).getInt("songs_count", -1));
    }
}
