// Stand-in for ExoPlayer's SimpleExoPlayer (not served here): plays through android.media.MediaPlayer and reports states like ExoPlayer.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.source.ExtractorMediaSource;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class SimpleExoPlayer {

    private static final int STATE_IDLE = 1, STATE_BUFFERING = 2, STATE_READY = 3, STATE_ENDED = 4;
    private static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private final Context context;
    private final Handler eventHandler;
    private final CopyOnWriteArrayList<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<AudioRendererEventListener> audioListeners = new CopyOnWriteArrayList<>();
    // Events raised while listeners are being told of another one wait their turn, as in ExoPlayer.
    private final ArrayDeque<Consumer<Player.EventListener>> pendingEvents = new ArrayDeque<>();
    private boolean notifying;

    private MediaPlayer mediaPlayer;
    private ExtractorMediaSource source;
    private boolean prepared;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private long pendingPositionMs;
    private float volume = 1f;

    SimpleExoPlayer(Context context) {
        this.context = context;
        Looper looper = Looper.myLooper();
        this.eventHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    /**
     * Only onAudioSessionId ever reaches these listeners here, once per prepare; ExoPlayer's audio
     * renderer also reports enabling, decoder set-up, format changes and disabling.
     */
    public void addAudioDebugListener(AudioRendererEventListener listener) {
        audioListeners.add(listener);
    }

    /** Opens the source: buffering until MediaPlayer is prepared, then ready; ended when the track ends. */
    public void prepare(ExtractorMediaSource mediaSource) {
        releaseMediaPlayer();
        source = mediaSource;
        pendingPositionMs = 0;
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setVolume(volume, volume);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp != mediaPlayer) {
                    return;
                }
                prepared = true;
                if (pendingPositionMs > 0) {
                    mp.seekTo((int) pendingPositionMs);
                }
                if (playWhenReady) {
                    mp.start();
                }
                setState(STATE_READY);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp == mediaPlayer) {
                    setState(STATE_ENDED);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mp == mediaPlayer) {
                    boolean sourceError = extra == MediaPlayer.MEDIA_ERROR_IO || extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT;
                    fail(sourceError ? null : "MediaPlayer error " + what + "/" + extra,
                            new IOException("MediaPlayer error " + what + "/" + extra));
                }
                return true;
            }
        });
        setState(STATE_BUFFERING);
        for (AudioRendererEventListener listener : audioListeners) {
            listener.onAudioSessionId(player.getAudioSessionId());
        }
        try {
            Map<String, String> headers = new HashMap<>();
            if (mediaSource.userAgent != null) {
                headers.put("User-Agent", mediaSource.userAgent);
            }
            player.setDataSource(context, mediaSource.uri, headers);
            player.prepareAsync();
        } catch (final IOException | RuntimeException e) {
            // Errors reach the listeners later, never inside prepare, as in ExoPlayer.
            eventHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (player == mediaPlayer) {
                        fail(null, e);
                    }
                }
            });
        }
    }

    public void setPlayWhenReady(final boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        if (prepared && playbackState == STATE_READY) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        final int state = playbackState;
        notifyListeners(listener -> listener.onPlayerStateChanged(playWhenReady, state));
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /**
     * Unlike ExoPlayer, which goes through buffering while it loads the new position and reports
     * onSeekProcessed later from its playback thread, this stub keeps or sets the ready state and
     * reports both seek events at once.
     */
    public void seekTo(long positionMs) {
        if (prepared) {
            mediaPlayer.seekTo((int) positionMs);
            if (playbackState == STATE_ENDED) {
                if (playWhenReady) {
                    mediaPlayer.start();
                }
                setState(STATE_READY);
            }
        } else {
            pendingPositionMs = positionMs;
        }
        notifyListeners(listener -> listener.onPositionDiscontinuity(1));
        notifyListeners(Player.EventListener::onSeekProcessed);
    }

    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : pendingPositionMs;
    }

    public long getDuration() {
        int duration = prepared ? mediaPlayer.getDuration() : -1;
        return duration < 0 ? TIME_UNSET : duration;
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    /** Stops playback and drops the source; the player is idle until prepared again. */
    public void stop() {
        releaseMediaPlayer();
        source = null;
        setState(STATE_IDLE);
    }

    /** Frees the media player; the player is not used again. */
    public void release() {
        releaseMediaPlayer();
        source = null;
    }

    private void setState(final int state) {
        if (playbackState == state) {
            return;
        }
        playbackState = state;
        final boolean play = playWhenReady;
        notifyListeners(listener -> listener.onPlayerStateChanged(play, state));
    }

    /** A null message means the stream could not be opened, reported in the words of ExoPlayer's HTTP source. */
    private void fail(String message, Exception cause) {
        ExtractorMediaSource failedSource = source;
        if (message == null) {
            message = "Unable to connect to " + (failedSource == null ? null : failedSource.uri);
            if (failedSource != null) {
                failedSource.reportLoadError(cause instanceof IOException ? (IOException) cause : new IOException(message, cause));
            }
        }
        releaseMediaPlayer();
        // The error has no type here; ExoPlayer's ExoPlaybackException tells source, renderer and
        // unexpected failures apart by its type field.
        final ExoPlaybackException error = new ExoPlaybackException(message, cause);
        notifyListeners(listener -> listener.onPlayerError(error));
        setState(STATE_IDLE);
    }

    private void releaseMediaPlayer() {
        MediaPlayer player = mediaPlayer;
        mediaPlayer = null;
        prepared = false;
        if (player != null) {
            player.release();
        }
    }

    private void notifyListeners(Consumer<Player.EventListener> event) {
        pendingEvents.add(event);
        if (notifying) {
            return;
        }
        notifying = true;
        try {
            Consumer<Player.EventListener> next;
            while ((next = pendingEvents.poll()) != null) {
                for (Player.EventListener listener : listeners) {
                    next.accept(listener);
                }
            }
        } finally {
            notifying = false;
        }
    }
}
