package io.boltt.coin.app.fragment.music;

import android.app.Activity;

/**
 * Chrome client of a VideoEnabledWebView: shows the page's video full screen over the activity.
 */
public class VideoEnabledWebChromeClient extends FullscreenableChromeClient {

    public VideoEnabledWebChromeClient(Activity activity) {
        super(activity);
    }
}
