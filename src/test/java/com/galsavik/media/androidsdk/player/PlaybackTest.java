/*
 * Drives the SDK's player end to end under Robolectric. Before each test the SDK is started and a
 * Jio user signed in. Each test then starts a playlist and acts through the player screen, the
 * host's mini player, system broadcasts or audio focus. It checks what the playback service
 * streams, reading the song id from the stream URL and the play state from the service's
 * MediaPlayer and the play queue. After every action run or advance lets the main looper go ahead
 * for a set time, so the effect has arrived before it is asserted.
 */
package com.galsavik.media.androidsdk.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galsavik.media.androidsdk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;


import obmevel.AppPlayerController;
import obmevel.PlayFragment;
import obmevel.PlayerQueue;
import obmevel.SdkUtils;

/**
 * Extends PlayerHost for playPlaylist, playingId, audioPlaying and the options helpers, and
 * SdkHost under it for start, login, click and the shared server.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest extends PlayerHost {

    /**
     * Runs before each test, so every test begins with the SDK started and a Jio user signed in
     * before any playlist screen or the player opens.
     */
    @Before
    public void signedIn() {
        start();
        jioLogin();
    }

    /** Play on a playlist's screen queues its songs; the service streams the first one from the server and shows the notification. */
    @Test
    public void playlistScreenPlaysItsSongs() {
        // Tapping Play queues the whole playlist in the server's order; later tests in this class
        // rely on pl4 being s4, s10, s1, s12, s5.
        playPlaylist("pl4");
        assertEquals("[s4, s10, s1, s12, s5]", queueIds());
        // The stream URL is the server's audio path plus the song id and a _128 suffix; playingId
        // cuts the id out between the last slash and the last underscore, so .../audio/s4_128.wav
        // gives s4.
        assertEquals(server.url() + "/audio/s4_128.wav", String.valueOf(service.get().player.sourceUri));
        assertTrue(audioPlaying());
        // The service runs in the foreground under notification id 11, titled with the first
        // song's title.
        assertEquals(11, shadowOf(service.get()).getLastForegroundNotificationId());
        assertEquals("Neon Harbour", shadowOf(service.get().notification).getContentTitle());
        assertTrue(broadcast("com.obmevel.player_state"));
        assertTrue(SdkUtils.getCurrentFragment(sdkActivity()) instanceof PlayFragment);
        // fault: the service's player was not released when Android destroyed the service, so the stream played on
        MediaPlayer stream = ReflectionHelpers.getField(service.get().player.player, "mediaPlayer");
        // The MediaPlayer is fetched before destroy so the check reads the same object the service
        // streamed through; after destroy it must be in the END state.
        service.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(stream).getState());
    }

    /** The player screen lists the queue and follows playback on its seek bar; play/pause, next, previous, seek and row taps drive the service; close leaves the player. */
    @Test
    public void playerScreenControlsPlayback() {
        // playPlaylist has already waited 1000 ms, so the list adapter holds all five queue rows.
        PlayFragment player = playPlaylist("pl4");
        ListView queue = player.songList;
        assertEquals(5, queue.getAdapter().getCount());
        assertEquals("Neon Harbour", ((TextView) queue.getAdapter().getView(0, null, queue).findViewById(R.id.title)).getText().toString());
        // The seek bar works in milliseconds, so this waits for at least 2 s of playback. Its max
        // is the song length, 230000 ms (3 min 50 s).
        await(() -> player.seekBar.getProgress() >= 2000);
        assertEquals(230000, player.seekBar.getMax());

        // Simulates the user dragging to 100000 ms (fromUser true). The player's position after
        // 100 ms shows the seek reached the service, not only the bar.
        shadowOf(player.seekBar).getOnSeekBarChangeListener().onProgressChanged(player.seekBar, 100000, true);
        run(100);
        assertTrue(service.get().player.player.getCurrentPosition() >= 100000);

        // Each control is checked to be on screen before it is clicked.
        for (View control : new View[]{player.seekBar, player.playButton, player.nextButton, player.previousButton}) onScreen(control);
        // Play toggles: the first tap pauses both the audio and the controller's state, the second
        // resumes.
        click(player.playButton);
        assertFalse(audioPlaying());
        assertFalse(AppPlayerController.getInstance().isPlaying());
        click(player.playButton);
        assertTrue(audioPlaying());

        // Next and previous follow queue order: from s4, next gives s10 and previous returns to
        // s4.
        click(player.nextButton);
        assertEquals("s10", playingId());
        click(player.previousButton);
        assertEquals("s4", playingId());
        // Queue index 3 is s12 (0 s4, 1 s10, 2 s1, 3 s12); tapping that row jumps playback there
        // within 200 ms.
        shadowOf(queue).performItemClick(3);
        run(200);
        assertEquals("s12", playingId());
        assertTrue(audioPlaying());

        // Close is checked on screen too, then the SDK leaves the player fragment.
        View close = player.getView().findViewById(R.id.close_player);
        onScreen(close);
        click(close);
        assertFalse(SdkUtils.getCurrentFragment(sdkActivity()) instanceof PlayFragment);
    }

    /** Loop cycles all, one, off; shuffle orders the queue from the current song and ends loop one. */
    @Test
    public void loopAndShuffle() {
        // pl5 starts in loop-all. Each loop tap steps all, one, off, all, so four taps end on loop
        // one before shuffle. The shuffle check then shows that shuffle clears loop one.
        PlayFragment player = playPlaylist("pl5");
        PlayerQueue queue = PlayerQueue.getInstance();
        assertTrue(queue.loopAll);
        onScreen(player.loopButton);
        onScreen(player.shuffleButton);
        click(player.loopButton);
        assertTrue(queue.loopOne && !queue.loopAll);
        click(player.loopButton);
        assertTrue(!queue.loopOne && !queue.loopAll);
        click(player.loopButton);
        assertTrue(queue.loopAll);
        click(player.loopButton);

        // Shuffle orders pl5's four songs with the current index 0 first. Next therefore plays the
        // queue song at shuffleOrder position 1, not simply the next row.
        click(player.shuffleButton);
        assertTrue(queue.shuffle && !queue.loopOne);
        assertEquals(4, queue.shuffleOrder.size());
        assertEquals(0, (int) queue.shuffleOrder.get(0));
        click(player.nextButton);
        assertEquals(queue.getSongsCopy().get(queue.shuffleOrder.get(1)).getId(), playingId());
        click(player.shuffleButton);
        assertFalse(queue.shuffle);
    }

    /** The host's mini player offers the weekly top songs; a tap opens the player, which loads and plays them; the mini player then shows the song and toggles play/pause. */
    @Test
    public void miniPlayer() {
        // Before anything plays, the mini player offers the weekly top songs. Tapping it starts
        // the SDK activity with launchSource "player", which open then creates.
        TextView title = (TextView) miniPlayer.findViewById(R.id.miniplayerTitle);
        assertEquals("Play Weekly Top Songs", title.getText().toString());
        click(miniPlayer);
        assertEquals("player", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getStringExtra("launchSource"));
        open();
        // Allows 1000 ms for the chart's songs to load and playback to start.
        run(1000);
        assertTrue(SdkUtils.getCurrentFragment(sdkActivity()) instanceof PlayFragment);
        assertEquals("Weekly Top 15 Hindi", PlayerQueue.getInstance().currentSong().getReferralName());
        assertTrue(audioPlaying());
        // The mini player title follows the current song, and the host's mediaPlaying flag is TRUE
        // while playing.
        assertEquals(PlayerQueue.getInstance().currentSong().getTitleText(), title.getText().toString());
        assertEquals(Boolean.TRUE, mediaPlaying);

        // The play/pause image shows the pause drawable while playing and the play drawable while
        // paused. Each tap toggles the audio and the flag together.
        ImageView playPause = (ImageView) miniPlayer.findViewById(R.id.miniplayerPlayPauseImage);
        assertEquals(R.drawable.ic_action_player_min_pause, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        click(playPause);
        assertFalse(audioPlaying());
        assertEquals(Boolean.FALSE, mediaPlaying);
        assertEquals(R.drawable.ic_action_player_min_play, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        click(playPause);
        assertTrue(audioPlaying());
    }

    /** A finished song moves on, the last one stops without loop; focus loss pauses and the gain resumes; a stream that can't be opened pauses with an error; the service reports to the stats server. */
    @Test
    public void servicePlaybackEvents() {
        PlayFragment player = playPlaylist("pl5");
        // 184000 ms runs the first pl5 song (s3) to its end; the service moves on to s13 and keeps
        // playing.
        advance(184000);
        assertEquals("s13", playingId());
        assertTrue(audioPlaying());

        // Two taps from loop all reach loop off. Row 3 is s2, the last of pl5's four songs, so
        // when it ends after 183000 ms playback stops on s2 instead of wrapping to s3.
        click(player.loopButton);
        click(player.loopButton);
        shadowOf(player.songList).performItemClick(3);
        run(200);
        advance(183000);
        assertEquals("s2", playingId());
        assertFalse(audioPlaying());
        assertFalse(AppPlayerController.getInstance().isPlaying());

        click(player.playButton);
        assertTrue(audioPlaying());
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // The listener comes from the service's most recent audio focus request; a transient loss
        // pauses, and the later gain resumes.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        run(200);
        assertFalse(audioPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        run(200);
        assertTrue(audioPlaying());

        // Registers an IOException for s3's stream URL, so tapping row 0 (s3) makes opening the
        // stream fail. The service then shows the error toast and leaves the controller not
        // playing.
        ShadowMediaPlayer.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(server.url() + "/audio/s3_128.wav"), null), new IOException("unreachable"));
        shadowOf(player.songList).performItemClick(0);
        run(300);
        assertEquals("Something went wrong Error code: 38030", toast());
        assertFalse(AppPlayerController.getInstance().isPlaying());

        // Both the started and opened events must have been sent to the stats server.
        assertTrue(statsEvent(0, "android:player:mediastarted::"));
        assertTrue(statsEvent(0, "android:player:mediaopened::"));
    }

    /** Unplugging headphones (Bluetooth: audio becoming noisy alone; wired: headset unplugged) pauses, with a toast; the headset button toggles on one press and skips on two. */
    @Test
    public void headsetAndMediaButtons() {
        playPlaylist("pl4");
        Application app = RuntimeEnvironment.getApplication();
        // ACTION_AUDIO_BECOMING_NOISY on its own stands for a Bluetooth disconnect; it pauses and
        // toasts.
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        run(200);
        assertFalse(audioPlaying());
        assertEquals("Headphones disconnected.", ShadowToast.getTextOfLatestToast());

        // After one press the 700 ms wait lets the service settle on a single press, which toggles
        // play on. Two quick presses skip from s4 to s10, which keeps playing.
        pressHeadsetButton(app);
        run(700);
        assertTrue(audioPlaying());
        pressHeadsetButton(app);
        pressHeadsetButton(app);
        run(700);
        assertEquals("s10", playingId());
        assertTrue(audioPlaying());
        // HEADSET_PLUG with state 0 is a wired unplug, which pauses again.
        app.sendBroadcast(new Intent("android.intent.action.HEADSET_PLUG").putExtra("state", 0));
        run(200);
        assertFalse(audioPlaying());
    }

    /**
     * Sends only an ACTION_UP for KEYCODE_HEADSETHOOK. The short 40 ms run delivers the broadcast
     * while keeping two calls close enough to count as a double press.
     */
    private static void pressHeadsetButton(Application app) {
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK)));
        run(40);
    }
}
