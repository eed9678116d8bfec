// Stand-in for Google Mobile Ads' AdMobExtras (play-services-ads, not served here): targeting extras for a request.
package com.google.android.gms.ads.mediation.admob;

import android.os.Bundle;

public final class AdMobExtras {

    private final Bundle extras;

    public AdMobExtras(Bundle extras) {
        this.extras = extras;
    }
}
