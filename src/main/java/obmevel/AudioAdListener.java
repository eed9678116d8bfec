package obmevel;

import com.google.android.gms.ads.AdListener;

/**
 * Listener of the DFP audio ad request: a load failure is reported to AudioAdManager, which resumes
 * content.
 */
public final class AudioAdListener extends AdListener {

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        SaavnLogger.info("jiosaavnsdkads", "Audio onAdFailedToLoad: " + errorCode);
        AudioAdManager.reportMediaAdFailed("dfp audio failed to load");
    }
}
