/*
 * Wraps one SimpleExoPlayer, which the constructor creates and registers this object on as its
 * listener. A caller sets listener and dataSourceUri and calls preparePlayer. The player's
 * callbacks then report back through onPrepared, onCompletion or onError. reset stops playback and
 * clears the four flags, so the same player can be prepared again. The flags are volatile, so a
 * thread other than the callback thread sees their latest values.
 */
package obmevel;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

/**
 * The audio ad's own player, built like ExoMediaPlayer's: it plays dataSourceUri once prepared and
 * tells listener when the ad is prepared, has ended or has failed.
 */
public class ExoPlayerHelper implements Player.EventListener {
    public Context context;
    public SimpleExoPlayer exoPlayer;
    public AudioAdPlayerListener listener;
    public Uri dataSourceUri;
    public volatile boolean prepared = false, completed = false, failed = false, preparing = false;
    public DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

    public ExoPlayerHelper(Context context) {
        this.context = context;
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(bandwidthMeter));
        DefaultLoadControl loadControl = new DefaultLoadControl(new DefaultAllocator(true, 65536), 60000, 360000, 3000, 8000, 500000, true);
        exoPlayer = ExoPlayerFactory.newSimpleInstance(context, trackSelector, loadControl);
        exoPlayer.addListener(this);
    }

    public boolean isPreparing() {
        return preparing;
    }

    /**
     * Stops the current ad and clears its states.
     */
    public void reset() {
        exoPlayer.setPlayWhenReady(false);
        exoPlayer.stop();
        // If completed were not cleared here, the next ad's ended state would go unreported,
        // because onPlayerStateChanged reports ended only while completed is false.
        prepared = completed = failed = preparing = false;
    }

    public void pause() {
        exoPlayer.setPlayWhenReady(false);
    }

    /**
     * Prepares dataSourceUri and plays it when ready; nothing happens without a uri. The argument
     * is not used.
     */
    public void preparePlayer(Object unused) {
        if (dataSourceUri == null) {
            return;
        }
        preparing = true;
        String userAgent = Util.getUserAgent(context, "com.galsavik.media.jiobeats");
        DefaultHttpDataSourceFactory httpDataSourceFactory = new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter, 8000, 8000, true);
        ExtractorMediaSource mediaSource = new ExtractorMediaSource(dataSourceUri, new DefaultDataSourceFactory(context, bandwidthMeter, httpDataSourceFactory),
                new DefaultExtractorsFactory(), null, null);
        // Play-when-ready is set before prepare, so playback starts as soon as the source is
        // ready, with no separate start call.
        exoPlayer.setPlayWhenReady(true);
        exoPlayer.prepare(mediaSource);
    }

    /**
     * 3 = ready, 4 = ended.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Only the first ready state after preparePlayer reports onPrepared. For example, ready,
        // then buffering, then ready again gives a single onPrepared, because preparing is cleared
        // here and only preparePlayer sets it again.
        if (playbackState == 3 && preparing) {
            preparing = false;
            prepared = true;
            listener.onPrepared();
        } else if (playbackState == 4 && !completed) {
            completed = true;
            listener.onCompletion();
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // With preparing cleared, a ready state reached after the error does not report
        // onPrepared. failed stays true until reset.
        preparing = false;
        failed = true;
        listener.onError(error.getMessage());
    }
}
