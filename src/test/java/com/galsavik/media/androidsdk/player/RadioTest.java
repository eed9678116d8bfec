/*
 * Follows radio mode started from a queue row's Play Radio option. The player swaps its control
 * bar for the radio one and streams the station session's song. It sends next, like and dislike to
 * the station, and back to queue ends radio and leaves the old queue paused until Play.
 */
package com.galsavik.media.androidsdk.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.galsavik.media.androidsdk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import obmevel.AppPlayerController;
import obmevel.PlayFragment;
import obmevel.PlayerQueue;

/**
 * Uses PlayerHost's options and choose to reach Play Radio from a row of the queue.
 */
@RunWith(RobolectricTestRunner.class)
public class RadioTest extends PlayerHost {

    /**
     * Runs before the test so the SDK is started and a Jio user signed in.
     */
    @Before
    public void signedIn() {
        start();
        jioLogin();
    }

    /** Radio from a song's options plays the station's songs; next, like and dislike go to the station; back to queue returns to the list. */
    @Test
    public void radioFromSongOptions() throws Exception {
        PlayFragment player = playPlaylist("pl4");
        // Row 0 is s4. The 1500 ms wait lets the station load, and its session song is the first
        // one streamed.
        choose(options(player, 0), "Play Radio");
        run(1500);
        assertTrue(AppPlayerController.getInstance().isRadio());
        View root = player.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.radioplayerControlsBar).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.playerControlsBar).getVisibility());
        String first = playingId();
        assertEquals(PlayerQueue.getInstance().radioStation.session.getId(), first);
        assertEquals(PlayerQueue.getInstance().radioStation.session.getTitleText(), ((TextView) root.findViewById(R.id.curr_song_title)).getText().toString());
        assertTrue(audioPlaying());
        for (View control : new View[]{player.radioNextButton, player.radioLikeButton, player.radioDislikeButton, player.backToQueueLayout}) onScreen(control);

        // Next asks the station for another song, so the stream id must differ from the first.
        click(player.radioNextButton);
        run(1000);
        String second = playingId();
        assertNotEquals(first, second);
        assertTrue(audioPlaying());

        // Like adds the playing song to the song list in the library of the user at index 2 in the
        // server's db, with a toast.
        click(player.radioLikeButton);
        run(500);
        assertEquals("Great, we'll play more songs like this.", toast());
        assertTrue(server.db.getJSONArray("users").getJSONObject(2).getJSONObject("library").getJSONArray("song").toString().contains("\"" + second + "\""));

        // Dislike replaces the playing song with another and keeps playing.
        click(player.radioDislikeButton);
        run(1000);
        assertEquals("Making your radio better :)", toast());
        assertNotEquals(second, playingId());
        assertTrue(audioPlaying());

        // Back to queue ends radio and stops the audio. Play then resumes the old queue at s4, the
        // song that played before radio.
        click(player.backToQueueLayout);
        assertFalse(AppPlayerController.getInstance().isRadio());
        assertFalse(audioPlaying());
        assertEquals(View.VISIBLE, root.findViewById(R.id.playerControlsBar).getVisibility());
        click(player.playButton);
        assertEquals("s4", playingId());
        assertTrue(audioPlaying());
    }
}
