// Stand-in for ExoPlayer's PlaybackParameters (not served here): only a type in Player.EventListener.
package com.google.android.exoplayer2;

public final class PlaybackParameters {
}
