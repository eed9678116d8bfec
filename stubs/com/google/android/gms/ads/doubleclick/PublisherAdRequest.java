// Stand-in for Google Mobile Ads' PublisherAdRequest (play-services-ads, not served here): an ad request with its extras.
package com.google.android.gms.ads.doubleclick;

import com.google.android.gms.ads.mediation.admob.AdMobExtras;

import java.util.ArrayList;
import java.util.List;

public final class PublisherAdRequest {

    private final List<AdMobExtras> networkExtras;

    private PublisherAdRequest(List<AdMobExtras> networkExtras) {
        this.networkExtras = networkExtras;
    }

    public static final class Builder {
        private final List<AdMobExtras> networkExtras = new ArrayList<>();

        public Builder addNetworkExtras(AdMobExtras extras) {
            networkExtras.add(extras);
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest(new ArrayList<>(networkExtras));
        }
    }
}
