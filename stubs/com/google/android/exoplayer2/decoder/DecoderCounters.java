// Stand-in for ExoPlayer's DecoderCounters (not served here): only a type in AudioRendererEventListener.
package com.google.android.exoplayer2.decoder;

public final class DecoderCounters {
}
