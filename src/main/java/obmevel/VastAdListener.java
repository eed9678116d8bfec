/*
 * Every ad lifecycle callback calls the base method and then logs under the jiosaavnsdkads tag; a
 * load failure also tells AudioAdManager that the media ad failed.
 */
package obmevel;

import com.google.android.gms.ads.AdListener;

/**
 * Only a load failure is reported to AudioAdManager. The other callbacks just log after the base call.
 */
public final class VastAdListener extends AdListener {

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // The error code appears only in the log; AudioAdManager receives a fixed message instead.
        super.onAdFailedToLoad(errorCode);
        SaavnLogger.info("jiosaavnsdkads", "Vast onAdFailedToLoad: " + errorCode);
        AudioAdManager.reportMediaAdFailed("vast failed to load");

    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        SaavnLogger.info("jiosaavnsdkads", "Vast onAdClosed");
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
        SaavnLogger.info("jiosaavnsdkads", "Vast onAdImpression");
    }

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();
        SaavnLogger.info("jiosaavnsdkads", "Vast onAdLeftApplication");
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        SaavnLogger.info("jiosaavnsdkads", "Vast onAdLoaded");
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        SaavnLogger.info("jiosaavnsdkads", "Vast onAdOpened");
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        SaavnLogger.info("jiosaavnsdkads", "Vast onAdClicked");
    }
}
