/*
 * Checks the play queue through its life: saved when the task is removed and restored on the next
 * start, changed by a queue row's options, kept on the playing song when a row is removed under
 * shuffle, and cleared. Before each test a Jio user signs in. Each test plays pl4, whose queue is
 * s4, s10, s1, s12, s5, and acts through the player screen's rows and option sheets.
 */
package com.galsavik.media.androidsdk.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import java.io.File;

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

/**
 * Relies on PlayerHost's options and choose helpers to open a row's sheet and tap an item by its
 * text.
 */
@RunWith(RobolectricTestRunner.class)
public class QueueTest extends PlayerHost {

    /**
     * Runs before each test so every test starts with the SDK started and a Jio user signed in.
     */
    @Before
    public void signedIn() {
        start();
        jioLogin();
    }

    /** The queue, its position and loop mode are saved when the app is swiped away and restored when it starts again. */
    @Test
    public void queueRestoredOnRestart() {
        // Row 2 is s1, and one loop tap from loop all gives loop one. onTaskRemoved then has the
        // service save the queue, index 2 and the loop mode before returning brings the app back.
        PlayFragment player = playPlaylist("pl4");
        shadowOf(player.songList).performItemClick(2);
        run(200);
        click(player.loopButton);
        service.get().onTaskRemoved(new Intent());

        returning();
        PlayerQueue queue = PlayerQueue.getInstance();
        assertEquals("[s4, s10, s1, s12, s5]", queueIds());
        assertEquals(2, queue.currentIndex);
        assertTrue(queue.loopOne);
        assertEquals("Rain on Tin", ((TextView) miniPlayer.findViewById(R.id.miniplayerTitle)).getText().toString());
        // The queue is restored but not playing: the mini player shows s1's title and the host's
        // flag is FALSE until the play tap resumes s1.
        assertEquals(Boolean.FALSE, mediaPlaying);

        click(miniPlayer.findViewById(R.id.miniplayerPlayPauseImage));
        assertEquals("s1", playingId());
        assertTrue(audioPlaying());
        JioSaavn.launchJioSaavnFragment("player");
        player = (PlayFragment) SdkUtils.getCurrentFragment(open());
        assertEquals(5, player.songList.getAdapter().getCount());
    }

    /** A queue row's options play it now, remove it from the player, or open its album. */
    @Test
    public void songOptionsFromPlayer() {
        PlayFragment player = playPlaylist("pl4");
        // Row 2 is s1; its sheet must list the five options, and Play Now makes s1 the playing
        // song.
        BottomSheetMenuFragment menu = options(player, 2);
        assertTrue(menu.menuItems.containsAll(java.util.Arrays.asList("Play Now", "Play Radio", "Details", "More from Album", "Remove from Player")));
        choose(menu, "Play Now");
        assertEquals("s1", playingId());

        // the queue stays when saving it fails (a folder holds the file's place)
        settle();
        File saved = new File(sdkActivity().getFilesDir(), "playerSongsString.ser");
        // delete() && mkdir() only succeeds if the file already exists, so the assertion also
        // confirms Play Now saved playerSongsString.ser in the activity's files directory.
        assertTrue(saved.delete() && saved.mkdir());
        // Row 3 is s12; removing it leaves four songs in queue and list, and s1 keeps playing.
        choose(options(player, 3), "Remove from Player");
        settle();
        assertEquals("[s4, s10, s1, s5]", queueIds());
        assertEquals(4, player.songList.getAdapter().getCount());
        assertEquals("s1", playingId());

        // Row 0 is s4; More from Album leaves the player for that album's screen.
        choose(options(player, 0), "More from Album");
        assertTrue(SdkUtils.getCurrentFragment(sdkActivity()) instanceof AlbumFragment);
    }

    /** With shuffle on, removing a row above the playing song keeps that song current. */
    @Test
    public void removeAboveCurrentWithShuffle() {
        // Row 2 (s1) plays and shuffle turns on. Removing row 0 (s4) shifts every later index down
        // by one, yet the current id and the stream both stay s1.
        PlayFragment player = playPlaylist("pl4");
        shadowOf(player.songList).performItemClick(2);
        run(200);
        click(player.shuffleButton);
        choose(options(player, 0), "Remove from Player");
        assertEquals("[s10, s1, s12, s5]", queueIds());
        assertEquals("s1", PlayerQueue.getInstance().getCurrentSongId());
        assertEquals("s1", playingId());
    }

    /** Clearing the queue stops playback, empties the saved queue and closes the player. */
    @Test
    public void clearQueue() {
        PlayFragment player = playPlaylist("pl4");
        onScreen(player.getView().findViewById(R.id.delete_queue));
        click(player.getView().findViewById(R.id.delete_queue));
        QueueDeleteFragment sheet = fragment(QueueDeleteFragment.class);
        // The clear_queue button inside the QueueDeleteFragment sheet performs the clear. The mini
        // player falls back to its weekly top offer.
        click(sheet.getView().findViewById(R.id.clear_queue));
        assertEquals(0, PlayerQueue.getInstance().getSongCount());
        assertFalse(audioPlaying());
        assertEquals("Play Weekly Top Songs", ((TextView) miniPlayer.findViewById(R.id.miniplayerTitle)).getText().toString());
        assertFalse(SdkUtils.getCurrentFragment(sdkActivity()) instanceof PlayFragment);
        // The saved state is rewritten too: songs_count reads 0, where the default -1 would mean
        // the key was never written.
        assertEquals(0, sdkActivity().getSharedPreferences("player_state_data", 0).getInt("songs_count", -1));
    }
}
