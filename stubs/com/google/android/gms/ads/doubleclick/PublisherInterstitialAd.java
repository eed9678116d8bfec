// Stand-in for Google Mobile Ads' PublisherInterstitialAd (play-services-ads, not served here): loads nothing and reports no fill.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public final class PublisherInterstitialAd {

    /** Loads as the banner stand-in does: nothing, and the listener hears there is no fill. */
    private final PublisherAdView ad;

    public PublisherInterstitialAd(Context context) {
        ad = new PublisherAdView(context);
    }

    public void setAdUnitId(String adUnitId) {
        ad.setAdUnitId(adUnitId);
    }

    public void setAdListener(AdListener adListener) {
        ad.setAdListener(adListener);
    }

    public void setAppEventListener(AppEventListener appEventListener) {
        ad.setAppEventListener(appEventListener);
    }

    public void loadAd(PublisherAdRequest request) {
        ad.loadAd(request);
    }

    /** Nothing is loaded, so nothing is shown. */
    public void show() {
    }

    /** No ad, so no mediation adapter. */
    public String getMediationAdapterClassName() {
        return null;
    }
}
