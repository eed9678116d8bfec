// Stand-in for ExoPlayer's Format (not served here): only a type in AudioRendererEventListener.
package com.google.android.exoplayer2;

public final class Format {
}
