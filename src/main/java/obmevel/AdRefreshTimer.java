/*
 * Runs as a once-a-second tick on the refresh handler and decides which display ads are due for
 * rotation. Each tick checks three things in turn: whether the home showcase banner has outlived
 * the minimum ad interval, whether any infeed ad reports that its rotation is due, and whether the
 * idle ad clock has run past the interval. Work that touches views goes to the UI thread or the
 * main handler. The timestamps and pending flags it reads are statics on AdHelper and
 * DisplayAdManager.
 */
package obmevel;

import android.os.SystemClock;

import com.galsavik.media.androidsdk.JioSaavn;

import java.util.Calendar;
import java.util.List;

public final class AdRefreshTimer implements Runnable {

    @Override
    public void run() {
        // Reposts itself before any check, so the tick keeps going even if a later step throws
        // outside the try block.
        DisplayAdManager.refreshHandler.postAtTime(this, SystemClock.uptimeMillis() + 1000);
        // A last rotation time of -1 means no showcase rotation has happened yet, so nothing is
        // done. Elapsed time is cut to whole seconds and must exceed the interval: with a 30 s
        // minimum, 31.5 s gives 31 and rotates, while 30.9 s gives 30 and waits.
        if (!(AdHelper.lastShowcaseRotationTime == -1 || ((Calendar.getInstance().getTimeInMillis() - AdHelper.lastShowcaseRotationTime) / 1000) <= ((long) AdSdkController.minAdIntervalSeconds))) {
            SaavnLogger.info("Showcase", "needToRotateShowcaseAd");
            HomeFragment homeFragment = JioSaavn.getHomeFragmentForAds();
            if (homeFragment != null) {
                homeFragment.setLanguageBanner(false);
            }
        }
        if (DisplayAdManager.infeedAds != null && DisplayAdManager.infeedAds.size() > 0) {
            for (Integer itemPosition : DisplayAdManager.infeedAds.keySet()) {
                int pos = itemPosition.intValue();
                RotationTimer val = DisplayAdManager.infeedAds.get(Integer.valueOf(pos));
                if ((val instanceof InfeedAdObject) && val.isRotationDue()) {
                    SaavnLogger.info("Infeed", "Timer expire for infeed :" + pos);
                    HomeFragment homeFragment = JioSaavn.getHomeFragmentForAds();
                    if (!(homeFragment == null || homeFragment.homeRecyclerView == null)) {
                        List<SectionModel> sections = homeFragment.homeManager.sections;
                        if (sections != null) {
                            SaavnLogger.debug("refreshAd", "softRefreshAds on home page back sections.size(); " + sections.size());
                            try {
                                int i = 0;
                                // Scans the home sections for the infeed slot whose bound view
                                // holder hosts a tracker with the same entity id as the due ad.
                                // The first match gets a soft refresh on the UI thread and ends
                                // the scan, and any exception is printed and swallowed.
                                while (i < sections.size()) {
                                    SectionModel section = sections.get(i);
                                    if (section != null && section.sectionType.equals(SectionModel.SectionType.INFEED_ADSECTION)) {
                                        ScreenContainer sectionView = homeFragment.adapter.findRendererById(section.moduleName);
                                        if (sectionView instanceof InfeedViewHolder) {
                                            SectionModel hostSection = ((InfeedViewHolder) sectionView).host;
                                            InfeedAdObject infeedAdObject;
                                            if (hostSection != null) {
                                                infeedAdObject = hostSection.tracker;
                                            } else {
                                                infeedAdObject = null;
                                            }
                                            if (infeedAdObject != null && ((InfeedAdObject) val).entityId.equals(infeedAdObject.entityId)) {
                                                if (homeFragment.activity != null) {
                                                    homeFragment.activity.runOnUiThread(new SoftRefreshRunnable(homeFragment, val, sectionView));
                                                }
                                                break;
                                            }
                                        }
                                    }
                                    i += 1;
                                }
                            } catch (Exception bug) {
                                bug.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        // -1 marks an idle clock that has not started, so the first tick only starts it.
        if (DisplayAdManager.lastSpotRotationTime == -1) {
            DisplayAdManager.resetSpotRotationTime();
        } else {
            Calendar currentTime = Calendar.getInstance();
            boolean rotateIdle = true;
            if (AdHelper.idleAdPaused || ((currentTime.getTimeInMillis() - DisplayAdManager.lastSpotRotationTime) / 1000) <= ((long) AdSdkController.minAdIntervalSeconds)) {
                rotateIdle = false;
            } else {
                SaavnLogger.info("idle", "needToRotateShowcaseAd");
            }
            if (rotateIdle) {
                SaavnLogger.info("idle", "Timer expire for idle ad");
                // The clock restarts whenever the interval passes, even when the load below is
                // skipped, so the next idle check is a full interval away.
                DisplayAdManager.resetSpotRotationTime();
                if (!AdHelper.idleAdPending && DisplayAdManager.isIdleAllowed()) {
                    DisplayAdManager.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Set on the main thread before loading, so later ticks see a pending
                            // load and do not start another.
                            AdHelper.idleAdPending = true;
                            DisplayAdManager.loadIdleAd(JioSaavn.getNonUIAppContext());
                        }
                    });
                }
            }
        }
    }
}
