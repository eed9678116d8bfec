package com.galsavik.media.androidsdk.interfaces;

import android.view.ViewGroup;

// this is a callback class for jiosaavn sdk to communicate with clients
public interface JioSaavnCallback {

    // is media playing?
    void mediaStateChanged(boolean isMediaPlaying);

    // host the mini player inside the given container
    void addMiniPlayer(ViewGroup container);
}
