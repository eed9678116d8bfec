// Stand-in for ExoPlayer's ExtractorMediaSource (not served here): the stream SimpleExoPlayer hands to android.media.MediaPlayer.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.io.IOException;

public final class ExtractorMediaSource {

    public interface EventListener {
        void onLoadError(IOException error);
    }

    public final Uri uri;
    public final String userAgent;
    private final Handler eventHandler;
    private final EventListener eventListener;

    /**
     * The extractors factory is ignored and only the user agent is kept; ExoPlayer parses the
     * stream with those extractors, while this stub leaves parsing to MediaPlayer.
     */
    public ExtractorMediaSource(Uri uri, DefaultDataSourceFactory dataSourceFactory,
                                DefaultExtractorsFactory extractorsFactory, Handler eventHandler,
                                EventListener eventListener) {
        this.uri = uri;
        this.userAgent = dataSourceFactory == null || dataSourceFactory.baseDataSourceFactory == null
                ? null : dataSourceFactory.baseDataSourceFactory.userAgent;
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
    }

    /** Called by SimpleExoPlayer when the stream can't be loaded. */
    public void reportLoadError(final IOException error) {
        if (eventHandler != null && eventListener != null) {
            eventHandler.post(new Runnable() {
                @Override
                public void run() {
                    eventListener.onLoadError(error);
                }
            });
        }
    }
}
