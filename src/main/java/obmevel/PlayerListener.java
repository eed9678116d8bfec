/*
 * Receives ExoPlayer events for one ExoMediaPlayer and turns state changes into its prepare,
 * completion and error handling; most other callbacks only log. onPlayerStateChanged records the
 * idle time and buffer position. It runs handlePrepared on the first ready state after buffering,
 * and handleCompletion when the player ends while set to play. Both are called directly on the
 * main thread, or a PrepareRunnable or CompletionRunnable is posted to the player's handler
 * otherwise. Every state event also moves currentState into previousState and stores the new
 * state. Errors go straight to handleError.
 */
package obmevel;

import android.content.Context;
import android.os.Looper;

import com.google.android.exoplayer2.source.TrackGroupArray;

public class PlayerListener implements com.google.android.exoplayer2.Player.EventListener  {

    public final ExoMediaPlayer mediaPlayer;

    public PlayerListener(ExoMediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    @Override
    public void onTimelineChanged(com.google.android.exoplayer2.Timeline timeline, Object manifest, int reason) {
        SaavnLogger.debug("ExoPlayer","onTimelineChanged");
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        SaavnLogger.info("ExoPlayer", "Listener onLoadingChanged! " + (isLoading ? "loading" : "stopped loading"));
    }

    @Override
    public void onPlaybackParametersChanged(com.google.android.exoplayer2.PlaybackParameters playbackParameters) {
        SaavnLogger.info("ExoPlayer", "Listener ExoPlayer State changed : onPlaybackParametersChanged!");
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        SaavnLogger.info("ExoPlayer", "shuffle : " +  shuffleModeEnabled);

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections) {
        SaavnLogger.info("ExoPlayer", "Listener onTracksChanged!");
    }

    @Override
    public void onSeekProcessed() {
        SaavnLogger.info("ExoPlayer", "Listener ExoPlayer State changed : onPlaybackParametersChanged!");

    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        SaavnLogger.info("ExoPlayer", "pos: " +  reason);
    }

    /**
     * Marks buffering start (true) or the end of a rebuffer after prepare (false); both cases only
     * log.
     */
    private void handleOnBufferStartAndEnd(boolean onBufferStart) {
        Context ctx = mediaPlayer.context;
        SaavnLogger.info("ExoPlayer", "Listener handleOnBufferStartAndEnd " + onBufferStart);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Logs previous, current and new state as three letters; idle, then buffering, then ready
        // logs as IBR.
        SaavnLogger.info("ExoPlayer","Listener ExoPlayer State changed : " + ExoMediaPlayer.stateCode(mediaPlayer, mediaPlayer.previousState) + ExoMediaPlayer.stateCode(mediaPlayer, mediaPlayer.currentState) + ExoMediaPlayer.stateCode(mediaPlayer, playbackState));
        // Decides whether prepare and completion handling can run here or must be posted to the
        // handler.
        boolean isOnMainThread = Thread.currentThread().equals(Looper.getMainLooper().getThread());
        SaavnLogger.info("ExoPlayer", "Beging lastState is " + mediaPlayer.currentState);
        SaavnLogger.debug("ExoPlayer", isOnMainThread ? "onPlayerStateChanged is on Main thread" : "onPlayerStateChanged is NOOOT on Main thread");
        String stateString = "playWhenReady=" + playWhenReady + ", playbackState= ";
        switch (playbackState) {
            case 1:
                SaavnLogger.info("ExoPlayer", "state idle");
                // Kept for handlePrepared, which reports the time from this idle state to ready as
                // the load time.
                mediaPlayer.idleStartTime = System.currentTimeMillis();
                stateString += "idle";
                break;
            case 2:
                // Position at which this buffering began.
                mediaPlayer.bufferStartPosition = mediaPlayer.player.getCurrentPosition();
                long posEnd = mediaPlayer.player.getCurrentPosition();
                SaavnLogger.info("ExoPlayer", "buffering starts, posInit " + mediaPlayer.bufferStartPosition);
                stateString += "buffering";
                handleOnBufferStartAndEnd(true);
                if(!mediaPlayer.isBuffering)
                {
                    // buffering start
                    mediaPlayer.isBuffering = true;
                }
                break;
            case 3:
                SaavnLogger.info("ExoPlayer", "ready");
                stateString += "ready";
                SaavnLogger.info("ExoPlayer", "lastState is " + mediaPlayer.currentState);
                // currentState still holds the state before this event, so ready counts only when
                // it follows buffering; a ready that follows ready, as when play-when-ready
                // changes, does nothing.
                if (mediaPlayer.currentState == 2) {
                    // isPrepared separates a ready that ends a rebuffer from the first ready after
                    // prepareSource, which needs handlePrepared.
                    if (mediaPlayer.isPrepared) {
                        handleOnBufferStartAndEnd(false);
                    }
                    else{
                        if(isOnMainThread) {
                            ExoMediaPlayer.handlePrepared(mediaPlayer,mediaPlayer.idleStartTime);
                        }
                        else{
                            mediaPlayer.mainHandler.post(new PrepareRunnable(this));
                        }
                    }
                }
                break;
            case 4:
                SaavnLogger.info("ExoPlayer", "state end");
                stateString += "ended";
                // An ended state is acted on only while the player is set to play, so an end
                // reached with play-when-ready off does not advance the queue.
                if (playWhenReady) {
                    if(isOnMainThread)
                        ExoMediaPlayer.handleCompletion(mediaPlayer);
                    else {
                        mediaPlayer.mainHandler.post(new CompletionRunnable(this));
                    }
                }
                break;
            default:
                stateString += "unknown";
                break;
        }

        // Shifted after the switch so the cases above still see the state from before this event.
        mediaPlayer.previousState = mediaPlayer.currentState;
        mediaPlayer.currentState = playbackState;
    }

    @Override
    public void onPlayerError(com.google.android.exoplayer2.ExoPlaybackException error) {
        SaavnLogger.error("ExoPlayer","Listener Error : ");
        // Passed on with the exception, so handleError can show its message for connection
        // failures.
        mediaPlayer.handleError(error);
    }
}
