package obmevel;

/**
 * Soft-refreshes the in-feed ad. The fields must be an InfeedAdObject and an InfeedViewHolder, or
 * run throws ClassCastException.
 */
public class SoftRefreshRunnable implements Runnable {
    public final ScreenContainer homeFeed;
    public final RotationTimer songsHolder;

    public SoftRefreshRunnable(final HomeFragment fragment, final RotationTimer songsHolder, final ScreenContainer
            homeFeed) {

        this.songsHolder = songsHolder;
        this.homeFeed = homeFeed;
    }

    @Override
    public void run() {
        SaavnLogger.debug("Infeed", "softRefreshAds on home page; " + ((InfeedAdObject) songsHolder).entityId);
        ((InfeedViewHolder) homeFeed).softRefresh();
    }
}
