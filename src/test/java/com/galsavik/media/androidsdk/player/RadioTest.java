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

@RunWith(RobolectricTestRunner.class)
public class RadioTest {

    @Before
    public void signedIn() {
        SdkHost.start();
        SdkHost.login();
    }

    /** sdk-player-ads-12, -5: radio from a song's options plays the station's songs; next, like and dislike go to the station; back to queue returns to the list. */
    @Test
    public void radioFromSongOptions() throws Exception {
        PlayFragment player = SdkHost.playPlaylist("pl4");
        SdkHost.choose(SdkHost.options(player, 0), "Play Radio");
        SdkHost.run(1500);
        assertTrue(AppPlayerController.getInstance().isRadio());
        View root = player.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.radioplayerControlsBar).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.playerControlsBar).getVisibility());
        String first = SdkHost.playingId();
        assertEquals(PlayerQueue.getInstance().playback.session.getId(), first);
        assertEquals(PlayerQueue.getInstance().playback.session.getTitleText(), ((TextView) root.findViewById(R.id.curr_song_title)).getText().toString());
        assertTrue(SdkHost.audioPlaying());

        SdkHost.click(player.radioNextButton);
        SdkHost.run(1000);
        String second = SdkHost.playingId();
        assertNotEquals(first, second);
        assertTrue(SdkHost.audioPlaying());

        SdkHost.click(player.radioLikeButton);
        SdkHost.run(500);
        assertEquals("Great, we'll play more songs like this.", SdkHost.toast());
        assertTrue(SdkHost.server.db.getJSONArray("users").getJSONObject(2).getJSONObject("library").getJSONArray("song").toString().contains("\"" + second + "\""));

        SdkHost.click(player.radioDislikeButton);
        SdkHost.run(1000);
        assertEquals("Making your radio better :)", SdkHost.toast());
        assertNotEquals(second, SdkHost.playingId());
        assertTrue(SdkHost.audioPlaying());

        SdkHost.click(player.backToQueueLayout);
        assertFalse(AppPlayerController.getInstance().isRadio());
        assertFalse(SdkHost.audioPlaying());
        assertEquals(View.VISIBLE, root.findViewById(R.id.playerControlsBar).getVisibility());
        SdkHost.click(player.playButton);
        assertEquals("s4", SdkHost.playingId());
        assertTrue(SdkHost.audioPlaying());
    }
}
