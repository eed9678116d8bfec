// Stand-in for ExoPlayer's Timeline (not served here): only a type in Player.EventListener.
package com.google.android.exoplayer2;

public abstract class Timeline {
}
