// Stand-in for Google Mobile Ads' AppEventListener (play-services-ads, not served here): app events an ad sends; none arrive here.
package com.google.android.gms.ads.doubleclick;

public interface AppEventListener {
    void onAppEvent(String name, String info);
}
