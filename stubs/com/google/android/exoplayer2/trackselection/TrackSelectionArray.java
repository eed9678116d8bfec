// Stand-in for ExoPlayer's TrackSelectionArray (not served here): only a type in Player.EventListener.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
