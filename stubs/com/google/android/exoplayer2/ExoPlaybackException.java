// Stand-in for ExoPlayer's ExoPlaybackException (not served here): a playback failure with its message.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {

    ExoPlaybackException(String message, Throwable cause) {
        super(message, cause);
    }
}
