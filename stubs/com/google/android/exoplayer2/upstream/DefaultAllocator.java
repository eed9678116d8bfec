// Stand-in for ExoPlayer's DefaultAllocator (not served here): buffers are left to android.media.MediaPlayer.
package com.google.android.exoplayer2.upstream;

public final class DefaultAllocator {

    public DefaultAllocator(boolean trimOnReset, int individualAllocationSize) {
    }
}
