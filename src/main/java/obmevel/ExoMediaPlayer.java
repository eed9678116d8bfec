/*
 * Plays one audio stream at a time through an ExoPlayer instance and ties its lifecycle to the
 * app's play queue and controller. The constructor builds the listeners, the player and the
 * controller callback. prepareSource then turns sourceUri into an extractor media source and
 * prepares it. PlayerListener tracks player states in currentState and previousState. On the first
 * ready state after buffering it calls handlePrepared, which seeks to the saved queue position,
 * starts playback and reports the load. On the ended state it calls handleCompletion, which picks
 * the next song by play mode and loop flags. Failures go through handleError, whose reporting and
 * cleanup run inline on the main thread or are posted to mainHandler otherwise.
 */
package obmevel;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.galsavik.media.androidsdk.JioSaavn;
import com.galsavik.media.androidsdk.R;
import com.galsavik.media.androidsdk.SaavnActivity;

import java.io.IOException;

/**
 * Wrapper around ExoPlayer used for audio playback.
 */
public class ExoMediaPlayer extends MediaSourceHelper implements com.google.android.exoplayer2.source.ExtractorMediaSource.EventListener {

    /**
     * Created by initPlayer and replaced each time it runs.
     */
    public com.google.android.exoplayer2.SimpleExoPlayer player;
    public Context context;
    /**
     * Stream that prepareSource builds from; while it is null, prepareSource returns false and
     * resume reports an error.
     */
    public Uri sourceUri;
    /**
     * Built with the no-argument Handler constructor, so it posts to the looper of the thread that
     * created this object; error cleanup and listener work arriving off the main thread are posted
     * here.
     */
    public Handler mainHandler;
    public com.google.android.exoplayer2.Player.EventListener playerListener = null;
    public com.google.android.exoplayer2.audio.AudioRendererEventListener audioListener = null;
    /**
     * Cleared by prepareSource before each prepare and set by handlePrepared; the listener uses it
     * to tell a first ready state, which needs handlePrepared, from one that ends a rebuffer.
     */
    public volatile boolean isPrepared = false;
    public volatile boolean isBuffering = false;
    /**
     * Set once a source is prepared and cleared by pause and handleError; resume prepares the
     * source again whenever it is false.
     */
    public volatile boolean isPlaying = false;
    public volatile boolean isCompleted = false, hasError = false;
    // 1 = idle, 2 = buffering, 3 = ready, 4 = ended
    public volatile int currentState = 1, previousState = 1;
    /**
     * Wall-clock time of the last idle state, written by the listener; -1 means none was seen, and
     * handlePrepared then leaves out the load time.
     */
    public long idleStartTime = -1;
    /**
     * Player position when buffering last started, recorded by the listener.
     */
    public volatile long bufferStartPosition;

    /**
     * Last audio session id reported by the audio renderer through AudioListener.
     */
    public int audioSessionId;

    /**
     * Audio renderer callbacks; only the session id is kept, the others do nothing.
     */
    public class AudioListener implements com.google.android.exoplayer2.audio.AudioRendererEventListener {

        @Override
        public void onAudioEnabled(com.google.android.exoplayer2.decoder.DecoderCounters decoderCounters) {
        }

        @Override
        public void onAudioDisabled(com.google.android.exoplayer2.decoder.DecoderCounters decoderCounters) {
        }

        @Override
        public void onAudioInputFormatChanged(Format format) {
        }

        @Override
        public void onAudioDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        }

        @Override
        public void onAudioSessionId(int sessionId) {
            audioSessionId = sessionId;
        }

        @Override
        public void onAudioSinkUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
        }
    }

    public final void initListener() {
        playerListener = new PlayerListener(this);
    }

    /**
     * Reset the player
     */
    public void pause() {
        SaavnLogger.info("ExoPlayer", ExoMediaPlayer.class.getSimpleName() + " reset");
        player.setPlayWhenReady(false);
        player.stop();
        isPlaying = false;
    }

    /**
     * Return the currently playing song's duration in ms.
     *
     * @return int
     */
    public int getDuration() {
        // Narrows the player's long millisecond duration to int; handlePrepared checks the saved
        // seek position against it.
        return (int) player.getDuration();
    }

    /**
     * After the player is prepared calling this method will result in playback of the audio file.
     */
    public void resume() {
        SaavnLogger.info("SSSS", "mExoplayer.getCurrentPosition(): " + player.getCurrentPosition());
        // A stopped or never-started player is prepared again first; with no uri,
        // handleError(null) runs the failure reporting without a user message.
        if (!isPlaying) {
            if (!prepareSource()) {
                handleError(null);
            }
        }
        // When returning from radio, the saved queue position is applied and then cleared together
        // with the radio flag, so it takes effect only once.
        if (AppPlayerController.getInstance().isRadioPlaying) {
            player.seekTo(PlayerQueue.getInstance()
                    .lastSaveTime);
            PlayerQueue.getInstance()
                    .lastSaveTime = 0l;
            AppPlayerController.getInstance().isRadioPlaying = false;

        }
        SaavnLogger.info("SSSS", "mExoplayer.getCurrentPosition(): " + player.getCurrentPosition());
        player.setPlayWhenReady(true);
        try {
            // The controller callback is resumed too; any exception from it is printed and does
            // not stop the resume event below.
            if (source != null) {
                source.resume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        StatsTracker.sendEvent(JioSaavn.getNonUIAppContext(), "android:player:mediaresumed;", "", "");
    }

    public boolean isPreparing() {
        // True while the first buffering after a prepare is under way: state 2 with handlePrepared
        // not yet run.
        return currentState == 2 && !isPrepared;
    }

    public final void releaseResources() {
       AppUtils.releasePlaybackResources(JioSaavn.getNonUIAppContext());
        SdkUtils.removePlayerCallbacks();
    }

    public final void handleError(final com.google.android.exoplayer2.ExoPlaybackException exoPlaybackException) {
        SaavnLogger.info("ExoPlayer", "handle on error ");
        // A null exception, as passed by resume when there is no uri, skips the user message and
        // only stops and reports.
        if (exoPlaybackException != null) {
            SaavnLogger.info("ExoPlayer", "handle on error " + exoPlaybackException.getMessage());
            // Only connection failures get a user message, shown on the current activity's UI
            // thread when it is ready; the controller is then marked paused and the player
            // listener is told to clear.
            if (exoPlaybackException.getMessage().indexOf("Unable to connect to") != -1) {
                String customMsg = JioSaavn.getNonUIAppContext().getResources()
                        .getString(R.string.something_went_wrong) + " Error code: 38030";
                if (SdkUtils.isActivityReady()) {
                    SaavnActivity.currentActivity.runOnUiThread(new ShowMessageTask(customMsg));
                }
                ((AppPlayerCallback) source).controller.state = BasePlayer.PlayerState.PLAYER_PAUSED;
                AppPlayerController.playerListener.onClear();
            }
        }
        // Play-when-ready is cleared and isPlaying reset, so the next resume prepares the source
        // again.
        isPlaying = false;
        player.setPlayWhenReady(false);
        // Failure reporting and resource release happen on the main thread: inline if already
        // there, otherwise posted to mainHandler.
        if (!Thread.currentThread().equals(Looper.getMainLooper().getThread())) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    sendMediaFailed(context);
                    releaseResources();
                }
            });
        } else {
            sendMediaFailed(context);
            releaseResources();
        }
    }

    /**
     * Maps a player state to one letter for logs: 1 is I, 2 is B, 3 is R, 4 is E and anything else
     * is U; the listener joins three of these, so previous 2, current 3 and new 4 log as BRE.
     */
    public static String stateCode(ExoMediaPlayer ref, int state) {
        String code = "";
        switch (state) {
            case 1:
                code = "I";
                break;
            case 2:
                code = "B";
                break;
            case 3:
                code = "R";
                break;
            case 4:
                code = "E";
                break;
            default:
                code = "U";
                break;
        }
        return code;
    }

    /**
     * Runs on the main thread when playback ends with play-when-ready set. The saved position is
     * cleared and the player stopped before the next item is chosen, so the next prepare starts
     * from zero.
     */
    public static void handleCompletion(ExoMediaPlayer ref) {
        SaavnLogger.info("MediaPlayerInternal", "OnCompletion() called");
        PlayerQueue.getInstance()
                .lastSaveTime = 0L;
        SdkUtils.removePlayerCallbacks();
        ref.pause();
        if (ref.source != null) {
            AppPlayerController controller = ((AppPlayerCallback) ref.source).controller;
            AppUtils.releasePlaybackResources(JioSaavn.getNonUIAppContext());
            PlayerQueue queue = PlayerQueue.getInstance();
            // Radio mode fetches its next song in a background task. Otherwise the queue advances
            // when this is not the last song or a loop flag is set: loopOne reports the end,
            // reselects the current index and restarts it, while loopAll or a remaining song moves
            // to the next entry. On the last song with no loop, the controller pauses.
            if (controller.playMode == BasePlayer.PlayMode.RADIO) {
                new RadioUtils.NextSongTask(false).execute();
            } else if (!PlayerQueue.getInstance()
                    .isLastSong() || PlayerQueue.getInstance().loopAll || PlayerQueue.getInstance().loopOne) {
                if (queue.loopOne) {
                    controller.reportMediaEnd();
                    queue.selectIndex(queue.currentIndex);
                    controller.startPlayback(true);

                } else {
                    controller.playNext();
                }
            } else {
                AppPlayerController.getInstance()
                        .pause();
            }
        }
    }

    /**
     * Runs once per prepare, on the main thread, when the first ready state follows buffering.
     */
    public static void handlePrepared(ExoMediaPlayer ref, long idleStartTime) {
        ref.isPrepared = true;
        SaavnLogger.info("ExoPlayer", "Calling handle on prepare");
        Context ctx = ref.context;
        SaavnLogger.info("MediaPlayerInternal", "OnPrepared() called");
        // The queue's saved position is read and cleared so it applies to this prepare only, and
        // it is used only when it lies strictly inside the track: 30000 with a 200000 ms duration
        // seeks to 30000, while 0 or 250000 leaves playback at the start.
        final int seekPos = (int) PlayerQueue.getInstance()
                .lastSaveTime;
        PlayerQueue.getInstance()
                .lastSaveTime = 0L;
        if ((seekPos) > 0 && seekPos < ref.getDuration()) {
            long seekPosMs = Math.min(Math.max(0, (seekPos)), ref.getDuration());
            ref.player.seekTo(seekPosMs);
        }
        // prepareSource has already set isPlaying, so resume normally just starts playback here
        // without preparing again.
        ref.resume();
        String metadataExtra1 = "";
        // Load time is measured from the last idle state: idle at 1000 and ready at 1450 gives
        // load_time:450;.
        if(idleStartTime != -1){
            long loadTime = System.currentTimeMillis() - idleStartTime;
            metadataExtra1 = "load_time:" + loadTime + ";";
        }
        if (PlayerQueue.getInstance()
                .currentSong() != null) {

            StatsTracker.sendEvent(ctx, "android:player:mediaopened::;", null, "s:" + PlayerQueue.getInstance()
                    .getCurrentSongId() + ";" + metadataExtra1 + buildSourceTag("") + ";" + SdkUtils.getBitrateParam(PlayerQueue.getInstance()
                    .currentSong()
                    .getPlayableUrl()));
            AnalyticsEvent event = PlayerQueue.getInstance().currentSong().pendingEvent;
            // The lock screen is updated on its own thread so this main-thread callback does not
            // wait on it.
            new Thread(new LockScreenUpdater(ref, ctx)).start();
        }
        SdkUtils.startPlayerProgressTask(ctx);
        if (ref.source != null) {
            PlayerQueue queue = PlayerQueue.getInstance();
            // Time from the controller's recorded play start to this prepare is stored as the
            // queue's last load time.
            long endTime = System.currentTimeMillis() - AppPlayerController.playStartTime;
            PlayerQueue.lastLoadTime = endTime;
        }
    }

    @Override
    public void onLoadError(IOException e) {
        SaavnLogger.debug("ExoPlayer  onLoadError buildMediaSource", e.toString());
    }

    /**
     * Builds the media source for the current uri, reports the start of playback and prepares the player.
     *
     * @return false if there is no uri to play
     */
    public final boolean prepareSource() {
        if (sourceUri == null) {
            return false;
        }
        String userAgent;
        com.google.android.exoplayer2.extractor.DefaultExtractorsFactory extractorsFactory = new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory();
        Uri uri = sourceUri;
        com.google.android.exoplayer2.upstream.DefaultBandwidthMeter bandwidthMeterA = new com.google.android.exoplayer2.upstream.DefaultBandwidthMeter();
        userAgent = com.google.android.exoplayer2.util.Util.getUserAgent(context, "com.galsavik.media.jiobeats");
        // The HTTP source uses 8000 ms connect and read timeouts and follows redirects between
        // http and https.
        com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory httpDataSourceFactory = new com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory(
                userAgent, bandwidthMeterA, 8000, 8000, true);
        com.google.android.exoplayer2.upstream.DefaultDataSourceFactory dataSourceFactory = new com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(context, bandwidthMeterA, httpDataSourceFactory);

        com.google.android.exoplayer2.source.ExtractorMediaSource mediaSource = new com.google.android.exoplayer2.source.ExtractorMediaSource(uri, dataSourceFactory, extractorsFactory, null,
                null);
        MediaItem song = PlayerQueue.getInstance()
                .currentSong();
        // A start event is sent for the current song before preparing; radio and regular playback
        // differ only in the action name.
        if (song != null) {
            Context context;
            String params;
            String action;
            if (AppPlayerController.getInstance()
                    .isRadio()) {
                context = SdkUtils.getAppContext();
                params = "s:" + song.getId() + ";" + SdkUtils.getPlaybackTrackingParams(song);
                action = "android:player_radio:mediastarted::;";
            } else {
                context = SdkUtils.getAppContext();
                params = "s:" + song.getId() + ";" + SdkUtils.getPlaybackTrackingParams(song);
                action = "android:player:mediastarted::;";
            }
            StatsTracker.sendEvent(context, action, null, params);
        }
        // Position is reset to zero before preparing; any saved position is applied later by
        // handlePrepared.
        player.seekTo(0L);
        // A new source is prepared afresh, so handlePrepared runs for it too.
        isPrepared = false;
        player.prepare(mediaSource);
        // Marks playback as started as soon as the prepare is requested, not when it completes.
        isPlaying = true;
        return true;
    }

    /**
     * initListener runs before initPlayer, so initPlayer finds a listener and registers that same
     * object; its true result is ignored here.
     */
    public ExoMediaPlayer(Context context) {
        SaavnLogger.info("ExoPlayer", "Creating instance of exo");
        this.context = context;
        initListener();
        audioListener = new AudioListener();
        initPlayer();
        source = new AppPlayerCallback(AppPlayerController.getInstance());
        sourceUri = null;
        // default state
        isPlaying = false;
        mainHandler = new Handler();
    }

    /**
     * Java runs field initializers before the constructor body, so this meter exists when the
     * constructor calls initPlayer even though it is declared below it.
     */
    public com.google.android.exoplayer2.upstream.DefaultBandwidthMeter bandwidthMeter = new com.google.android.exoplayer2.upstream.DefaultBandwidthMeter();

    /**
     * Builds a new player on each call with adaptive track selection and custom buffering,
     * attaches both listeners and resets the tracked state to idle. Returns whether a listener
     * already existed; if none did, one is created first.
     */
    public final boolean initPlayer()
    {
        boolean playerExists = false;

        final com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory trackSelectionFactory = new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory(bandwidthMeter);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        // Allocations of 65536 bytes each, trimmed when the allocator is reset.
        com.google.android.exoplayer2.upstream.DefaultAllocator allocator = new com.google.android.exoplayer2.upstream.DefaultAllocator(true, 65536);

        // Buffers between 60 s and 360 s of media, starting playback after 3 s, or 8 s after a
        // rebuffer, with time limits taking priority over the byte target.
        com.google.android.exoplayer2.DefaultLoadControl loadControl = new com.google.android.exoplayer2.DefaultLoadControl(
                allocator, 60000, 360000, 3000, 8000, 500000, true);
        player = com.google.android.exoplayer2.ExoPlayerFactory.newSimpleInstance(context, trackSelector, loadControl);
        if (playerListener == null) {
            initListener();
        } else {
            playerExists = true;
        }
        player.addListener(playerListener);
        player.addAudioDebugListener(audioListener);

        // adjust state to assume the setup
        currentState = 1;
        previousState = 1;

        return playerExists;
    }
}
