// Stand-in for ExoPlayer's TrackGroupArray (not served here): only a type in Player.EventListener.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
