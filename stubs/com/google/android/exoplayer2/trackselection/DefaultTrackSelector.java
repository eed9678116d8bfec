// Stand-in for ExoPlayer's DefaultTrackSelector (not served here): track choice is left to android.media.MediaPlayer.
package com.google.android.exoplayer2.trackselection;

public final class DefaultTrackSelector {

    public DefaultTrackSelector(AdaptiveTrackSelection.Factory trackSelectionFactory) {
    }
}
