// Stand-in for ExoPlayer's DefaultExtractorsFactory (not served here): demuxing is left to android.media.MediaPlayer.
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory {
}
