// Stand-in for ExoPlayer's DefaultHttpDataSourceFactory (not served here): keeps the user agent sent with the stream request.
package com.google.android.exoplayer2.upstream;

public final class DefaultHttpDataSourceFactory {

    public final String userAgent;

    public DefaultHttpDataSourceFactory(String userAgent, DefaultBandwidthMeter listener, int connectTimeoutMillis,
                                        int readTimeoutMillis, boolean allowCrossProtocolRedirects) {
        this.userAgent = userAgent;
    }
}
