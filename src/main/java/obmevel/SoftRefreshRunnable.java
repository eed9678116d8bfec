/*
 * Logs the ad's entityId and soft-refreshes its holder. run casts infeedAd to InfeedAdObject and
 * adViewHolder to InfeedViewHolder, so any other implementation throws ClassCastException.
 */
package obmevel;

public class SoftRefreshRunnable implements Runnable {
    public final ScreenContainer adViewHolder;
    public final RotationTimer infeedAd;

    public SoftRefreshRunnable(final HomeFragment fragment, final RotationTimer infeedAd, final ScreenContainer
            adViewHolder) {

        this.infeedAd = infeedAd;
        this.adViewHolder = adViewHolder;
    }

    @Override
    public void run() {
        SaavnLogger.debug("Infeed", "softRefreshAds on home page; " + ((InfeedAdObject) infeedAd).entityId);
        ((InfeedViewHolder) adViewHolder).softRefresh();
    }
}
