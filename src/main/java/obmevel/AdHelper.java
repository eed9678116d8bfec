/*
 * Keeps process-wide ad state in static fields and supplies helpers that build the key/value
 * targeting maps sent with ad requests. The add*Targeting helpers each take a map that may be
 * null, create one when needed, add their keys and return that same map, so callers can chain
 * them. Showcase rotation is timed by lastShowcaseRotationTime: resetShowcaseRotationTime records
 * the current time, and shouldRotateShowcaseAd compares the elapsed seconds with the controller's
 * minimum interval. adTargetingKey picks the branch addHomepageAds takes, and
 * removeShowcaseAdSection clears it along with the showcase sections.
 */
package obmevel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.galsavik.media.androidsdk.JioSaavn;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AdHelper {
    public static boolean isAdsEnabled;
    public static boolean isShowcaseEnabled;
    public static boolean adsInitialized;
    public static boolean initializingAds;

    public static boolean adsRequested;
    public static boolean idleAdShowing, idleAdPending, idleAdPaused;
    public static long lastShowcaseRotationTime;
    public static Runnable pendingRunnable;
    public static String adTargetingKey;
    /**
     * Bound to the main looper in the static block, so runnables posted through it run on the UI
     * thread; clearPendingRunnable removes pendingRunnable from its queue.
     */
    public static Handler mainHandler;

    static {
        AdHelper.isAdsEnabled = true;
        AdHelper.isShowcaseEnabled = true;
        AdHelper.initializingAds = false;
        AdHelper.adsInitialized = false;
        AdHelper.adTargetingKey = "";
        AdHelper.adsRequested = false;
        // Starting at -1 makes the first shouldRotateShowcaseAd call report a rotation, since the
        // time elapsed since -1 is the whole current epoch time.
        AdHelper.lastShowcaseRotationTime = -1L;
        new HashMap<String, String>();
        AdHelper.pendingRunnable = null;
        AdHelper.mainHandler = new Handler(Looper.getMainLooper());
    }

    public static void addHomepageAds() {
        try {
            // Nothing happens when the showcase switch is off or the user is subscribed; see
            // isAdEnabled.
            if (!isAdEnabled()) {
                return;
            }
            AdHelper.adsInitialized = true;
            SaavnLogger.info("AdFramework", "addHomepageAds");
            if (AdHelper.adsInitialized) {
                // A targeting key with text calls setLanguageBanner(false) on the home fragment;
                // an empty key loads the showcase ad instead.
                if (AppUtils.hasText(AdHelper.adTargetingKey)) {
                    final HomeFragment homeFragment = JioSaavn.getHomeFragmentForAds();
                    if (homeFragment != null) {
                        homeFragment.setLanguageBanner(false);
                    }
                } else {
                    final HomeFragment fragment = JioSaavn.getHomeFragmentForAds();
                    if (fragment != null && fragment.homeManager.sections.size() >= 0 && fragment.adapter != null && AdHelper.adsInitialized) {
                        DisplayAdManager.loadShowcase(fragment.activity);
                    }
                }
            }
        }
        catch (Exception e) {
            // Any exception in this method is printed and swallowed, so the caller carries on.
            e.printStackTrace();
        }
    }

    public static void removeShowcaseAdSection() {
        final HomeSectionManager saavnList = SectionRepository.getInstance();
        if (saavnList.sections != null) {
            for (int i = 0; i < saavnList.sections.size(); ++i) {
                if (saavnList.sections.get(i) != null && saavnList.sections.get(i).sectionType.equals(SectionModel.SectionType.SHOWCASE_ADSECTION)) {
                    SaavnLogger.debug("Showcase", "removing showcase ad section");
                    saavnList.sections.remove(saavnList.sections.get(i));
                    // Stepping i back after a removal re-examines the slot the next section
                    // shifted into. With sections [A, S, S, B], where S is a showcase section,
                    // both S entries are removed instead of the second being skipped.
                    --i;
                }
            }
        }
        // Clearing the key sends the next addHomepageAds call down its showcase-loading branch.
        AdHelper.adTargetingKey = "";
    }

    public static Map<String, Object> addPlaybackParams(Map<String, Object> targeting) {
        try {
            if (targeting == null) {
                targeting = new HashMap<String, Object>();
            }
            // Referrer keys are seeded with "none" first, so they are present even if a later step
            // throws and the outer catch returns the map early.
            targeting.put("referrer_id", "none");
            targeting.put("referrer_type", "none");
            targeting.put("language", SdkUtils.getLanguageCookie());
            targeting.put("app_ver", SdkUtils.getSdkBuildNumber(JioSaavn.getNonUIAppContext()));
            String albumName = "";
            String songName = "";
            String artist = "";
            String starring = "";
            String mode = "interactive";
            String referType = "none";
            String referName = "none";
            // With no current song, the map gets only the base keys, mode, carrier,
            // partner_package and "none" referrers.
            MediaItem song = PlayerQueue.getInstance().currentSong();
            if (AppPlayerController.getInstance().isRadio()) {
                mode = "radio";
            }
            if (song != null) {
                try {
                    // Locale.UK fixes the lowercasing rules, so the values do not change with the
                    // device locale.
                    songName = song.getTitleText().toLowerCase(Locale.UK);
                    String contentType;
                    // Items of type "episode" are tagged nonmusic and get episode, show and season
                    // keys; every other type is tagged music and gets song and album keys.
                    if (!song.getType().equals("episode")) {
                        albumName = song.getAlbumName().toLowerCase(Locale.UK);
                        targeting.put("song", songName);
                        targeting.put("album", albumName);
                        contentType = "music";
                    } else {
                        String showName = song.getShowTitle().toLowerCase(Locale.UK);
                        targeting.put("episode", SdkUtils.replaceSpecialChars(songName));
                        targeting.put("show", SdkUtils.replaceSpecialChars(showName));
                        targeting.put("season", SdkUtils.replaceSpecialChars(song.getSeasonTitle()));
                        contentType = "nonmusic";
                    }
                    targeting.put("contenttype", contentType);
                    referType = song.getReferralType().toLowerCase(Locale.UK);
                    referName = SdkUtils.replaceSpecialChars(song.getReferralName().toLowerCase(Locale.UK));
                    artist = SdkUtils.replaceSpecialChars(song.getSinger());
                    starring = SdkUtils.replaceSpecialChars(SdkUtils.getArtistNamesByRole(song.getArtistMap(), "starring"));
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (AppUtils.hasText(artist)) {
                targeting.put("singers", artist);
            }
            if (AppUtils.hasText(starring)) {
                targeting.put("starring", starring);
            }
            // When hasText rejects the referral name or type, "none" is written in its place.
            if (AppUtils.hasText(referName)) {
                targeting.put("referrer_id", referName);
            }
            else {
                targeting.put("referrer_id", "none");
            }
            if (AppUtils.hasText(referType)) {
                targeting.put("referrer_type", referType);
            }
            else {
                targeting.put("referrer_type", "none");
            }
            targeting.put("mode", mode);
            targeting.put("carrier", SdkUtils.getCarrierName(JioSaavn.getNonUIAppContext()));
            targeting.put("partner_package", JioSaavn.getNonUIAppContext().getPackageName());
        }
        catch (Exception e2) {
            e2.printStackTrace();
        }
        return targeting;
    }


    /**
     * Turns the literal backslash escapes \x22, \x3d, \x3c, \x26 and \x3e into the characters
     * given in the replacements and removes literal \n sequences. Each pattern uses four
     * backslashes so the regex matches one literal backslash. A null argument throws
     * NullPointerException.
     */
    public static String unescapeXml(String s) {
        return s.replaceAll("\\\\n", "").replaceAll("\\\\x22","\"").replaceAll(" ","").replaceAll("\\\\x3d","=").replaceAll("\\\\x3c","<").replaceAll("\\\\x26","&").replaceAll("\\\\x3e",">").replaceAll(" ","");
    }

    /**
     * Puts the entry into the given map and returns that map; a null map throws
     * NullPointerException.
     */
    public static HashMap<String, String> addClickExecution(HashMap<String, String> hm, String s) {
        hm.put("click_execution", s);
        return hm;
    }

    /**
     * Same shape as addBannerTargeting and addVastTargeting, differing only in the pos value.
     */
    public static Map<String, Object> addRichMediaTargeting(Map<String, Object> targeting) {
        if (targeting == null) {
            targeting = new HashMap<String, Object>();
        }
        targeting.put("pos", "richmedia");
        targeting.put("env", "sdk-prod");
        return targeting;
    }

    // Logs the targeting keys, with view_type and view_id listed before the others.
    public static void logTargeting(Map<String, Object> targeting, String tag) {
        // priorityTargets collects view_type and view_id as "key:value " pairs and otherTargets
        // collects the rest; the two are joined with an extra space after the loop.
        String priorityTargets = "";
        String otherTargets = "";
        if (targeting != null) {
            Object[] array = targeting.keySet().toArray();
            if (array != null) {
                for (int i = 0; i < array.length; ++i) {
                    String key = array[i].toString();
                    // Each hash test is followed by an equals test, so only the exact keys
                    // view_type and view_id reach the switch; any other key, even one with a
                    // matching hash, is appended to otherTargets.
                    int n = key.hashCode();
                    if (n != -1573000044) {
                        if (n != 454228213 || !key.equals("view_id")) {
                            otherTargets = otherTargets + key + ":" + String.valueOf(targeting.get(key)) + " ";
                            continue;
                        }
                        n = 1;
                    }
                    else {
                        if (!key.equals("view_type")) {
                            otherTargets = otherTargets + key + ":" + String.valueOf(targeting.get(key)) + " ";
                            continue;
                        }
                        n = 0;
                    }
                    switch (n) {
                        case 0: {
                            priorityTargets = priorityTargets + key + ":" + String.valueOf(targeting.get(key)) + " ";
                            break;
                        }
                        case 1: {
                            priorityTargets = priorityTargets + key + ":" + String.valueOf(targeting.get(key)) + " ";
                            break;
                        }
                        default: {
                            otherTargets = otherTargets + key + ":" + String.valueOf(targeting.get(key)) + " ";
                        }
                    }
                }
                priorityTargets = priorityTargets + " " + otherTargets;
            }
        }
        // With a null map, the message ends right after "are:".
        SaavnLogger.debug(tag, "The targetting for the " + tag + " request are:" + priorityTargets);
    }

    public static Map<String, Object> addBannerTargeting(Map<String, Object> targeting) {
        if (targeting == null) {
            targeting = new HashMap<String, Object>();
        }
        targeting.put("pos", "banner");
        targeting.put("env", "sdk-prod");
        return targeting;
    }

    public static boolean shouldRotateShowcaseAd() {
        final Calendar instance = Calendar.getInstance();
        final long timeInMillis = instance.getTimeInMillis();
        final long lastShowcaseRotationTime1 = AdHelper.lastShowcaseRotationTime;
        // Integer division truncates the elapsed time to whole seconds, and rotation is due only
        // when that is strictly above the minimum. Last rotation at 10,000 ms and now at 70,900 ms
        // gives 60 s, so a minimum of 60 returns false and 59 returns true.
        if ((timeInMillis - lastShowcaseRotationTime1) / 1000L > AdSdkController.minAdIntervalSeconds) {
            SaavnLogger.info("Showcase", "needToRotateShowcaseAd");
            return true;
        }
        return false;
    }

    public static Map<String, Object> addVastTargeting(Map<String, Object> targeting) {
        if (targeting == null) {
            targeting = new HashMap<String, Object>();
        }
        targeting.put("pos", "vast");
        targeting.put("env", "sdk-prod");
        return targeting;
    }

    public static Map<String, Object> addCustomTargeting(Map<String, Object> hm) {
        try {
            if (hm == null) {
                hm = new HashMap<String, Object>();
            }
            // trackingSource is read as semicolon-separated key=value pairs; "a=1;b=2" adds a→1
            // and b→2.
            if (SdkUtils.eventTracker.trackingSource != null) {
                final String[] split = SdkUtils.eventTracker.trackingSource.split(";");
                for (int i = 0; i < split.length; ++i) {
                    final String[] split2 = split[i].split("=");
                    // A pair without a value, such as "c" or "c=", leaves split2 with one element,
                    // so split2[1] throws; the catch keeps the pairs added before it and skips the
                    // rest. A value containing a further "=" is cut off there.
                    hm.put(split2[0], split2[1]);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return hm;
    }

    public static void trackAdRequest() {
        AdHelper.adsRequested = true;
    }

    public static void logBannerRotation() {
        SaavnLogger.info("banner", "Setting banner rotation time");
        Calendar.getInstance().getTimeInMillis();
    }

    public static void resetShowcaseRotationTime() {
        // Restarts the interval measured by shouldRotateShowcaseAd, which then returns false until
        // more than minAdIntervalSeconds have passed.
        AdHelper.lastShowcaseRotationTime = Calendar.getInstance().getTimeInMillis();
        SaavnLogger.info("Showcase", "Resetting spotRotationTime");
    }

    public static Bundle toBundle(final Map<String, Object> map) {
        final Bundle bundle = new Bundle();
        if (map != null) {
            for (final Map.Entry<String, Object> entry : map.entrySet()) {
                try {
                    // Every value is stored as its toString() text. An entry with a null value
                    // throws inside the try and is left out, while the other entries are still
                    // copied.
                    bundle.putString(entry.getKey(), entry.getValue().toString());
                }
                catch (Exception ex) {}
            }
        }
        return bundle;
    }

    public static boolean isAdEnabled() {
        // Ads count as enabled only when the showcase switch is on and the subscription check for
        // the app context reports no subscription.
        return AdHelper.isShowcaseEnabled && !SubscriptionManager.getInstance().isSubscribed(JioSaavn.getNonUIAppContext());
    }

    public static void clearPendingRunnable() {
        try {
            if (pendingRunnable != null) {
                // removeCallbacks drops every queued posting of this runnable from the main
                // handler, so it will not run later; the field is nulled even when nothing was
                // pending.
                mainHandler.removeCallbacks(pendingRunnable);
            }
            pendingRunnable = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
