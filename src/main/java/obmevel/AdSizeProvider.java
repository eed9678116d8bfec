/*
 * Supplies ad slot sizes and targeting defaults for the app's ad slots. AdSizeProvider and its
 * nested AdSizeConfig are lazily created, process-wide singletons. The provider's constructor
 * pulls in the config, whose constructor measures the screen once and snaps each slot size to a
 * width step. getSizeForType then hands out the config's Point objects by slot name, so any later
 * change to those points is seen by every caller. AdTargeting builds one key/value map per
 * placement, each seeded with the same environment entry and its own pos value.
 */
package obmevel;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class AdSizeProvider {

    /**
     * Set by the first getInstance call; the Context passed to later calls is ignored.
     */
    public static AdSizeProvider instance;
    /**
     * Starting wrapper budget, read by AudioAdManager.DaastFetchTask when it is constructed.
     */
    public static int maxWrappers = 10;
    public AdSizeConfig adSizeConfig;

    public final static List<Integer> sizeThresholds = Arrays.asList(300, 900);

    public AdSizeProvider(Context context) {
        adSizeConfig = AdSizeConfig.getInstance(context);
        AdTargeting adTargeting = new AdTargeting();
        new ArrayList<>();
    }

    /**
     * Returns the shared Point from AdSizeConfig rather than a copy, so writing to its x or y
     * changes the size for everyone; e.g. "SPOTLIGHT" returns showcaseSize. Any unknown name gets
     * a new 1x1 point, and a null name throws from the String switch.
     */
    public Point getSizeForType(String slotname) {
        Point size;
        switch (slotname) {
            case "COMPANION":
                size = adSizeConfig.companionSize;
                break;
            case "BANNER":
                size = adSizeConfig.bannerSize;
                break;
            case "IDLE":
                size = adSizeConfig.idleSize;
                break;
            case "SPOTLIGHT":
                size = adSizeConfig.showcaseSize;
                break;
            default:
                size = new Point(1, 1);
                break;
        }
        return size;
    }

    public static AdSizeProvider getInstance(Context context) {
        if (instance == null) {
            instance = new AdSizeProvider(context);
        }
        return instance;
    }


    /**
     * Each of the seven maps is a separate HashMap, so a later put on one does not affect another;
     * companion and rich media both get pos "richmedia".
     */
    public static class AdTargeting {
        public HashMap<String, Object> spotTargeting, idleTargeting, bannerTargeting, richMediaTargeting, companionTargeting, videoTargeting, nativeTargeting;


        public AdTargeting() {
            this.spotTargeting = createDefaultParams();
            this.idleTargeting = createDefaultParams();
            this.bannerTargeting = createDefaultParams();
            this.richMediaTargeting = createDefaultParams();
            this.companionTargeting = createDefaultParams();
            this.videoTargeting = createDefaultParams();
            this.nativeTargeting = createDefaultParams();

            this.spotTargeting.put("pos", "spot");
            this.idleTargeting.put("pos", "idle");
            this.bannerTargeting.put("pos", "banner");
            this.richMediaTargeting.put("pos", "richmedia");
            this.companionTargeting.put("pos", "richmedia");
            this.videoTargeting.put("pos", "video");
            this.nativeTargeting.put("pos", "native");
        }

        public final HashMap<String, Object> createDefaultParams() {
            HashMap<String, Object> targetingHash = new HashMap<>();

            targetingHash.put("env", "mobile-prod");
            return targetingHash;
        }
    }

    /**
     * Sizes are in dp; each field keeps its default when the screen is narrower than the smallest
     * step for that slot in loadDisplaySizes.
     */
    public static class AdSizeConfig {
        public static AdSizeConfig instance;
        public Point showcaseSize = new Point(320, 86);
        public Point bannerSize = new Point(320, 50);
        public Point idleSize = new Point(320, 480);
        public Point companionSize = new Point(300, 250);

        public AdSizeConfig(Context context) {
            //adjusting sizes
            loadDisplaySizes(context);
            // Logged after loadDisplaySizes, so the output shows the adjusted sizes.
            DebugLog.logDebug("devlog", "Ad size " + toString());
        }

        public static AdSizeConfig getInstance(Context context) {
            if (instance == null) {
                instance = new AdSizeConfig(context);
            }

            return instance;
        }

        @Override
        public String toString() {
            return "SaavnAdConfig{" +
                    "showcaseSize=" + showcaseSize +
                    ", bannerSize=" + bannerSize +
                    ", idleSize=" + idleSize +
                    ", audoCompanionSize=" + companionSize +
                    '}';
        }

        public final void loadDisplaySizes(Context context) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Pixels divided by density give dp, truncated by the int cast; e.g. 1080 px at
            // density 3.0 gives 360 dp.
            final int width = (int) (metrics.widthPixels / metrics.density);
            final int height = (int) (metrics.heightPixels / metrics.density);
            DebugLog.logWarning("DisplayMetrix", "Device Width is: " + Integer.toString(width) + " dp");

            // Adjust the showcaseSize
            if (width >= 768) {
                // Showcase width drops to the largest step not above the screen width (768, 508,
                // 414, 375, 360); e.g. 390 dp takes 375. Below 360 dp the default 320 stays, and
                // the height stays 86 in all cases.
                showcaseSize.x = 768;
            } else if (width < 508) {
                if (width >= 414) {
                    showcaseSize.x = 414;
                } else if (width >= 375) {
                    showcaseSize.x = 375;
                } else if (width >= 360) {
                    showcaseSize.x = 360;
                }

            } else {
                showcaseSize.x = 508;
            }

            // Adjust the bannerSize
            if (width >= 768) {
                // Banner steps: 768 dp and up gives 768x90, 468 to 767 gives 468x60, 414 to 467
                // gives 414x50, and 375 to 413 gives 375x50; below 375 the default 320x50 stays.
                bannerSize.x = 768;
                bannerSize.y = 90;
            } else if (width < 468) {
                if (width >= 414) {
                    bannerSize.x = 414;
                    bannerSize.y = 50;
                } else if (width >= 375) {
                    bannerSize.x = 375;
                    bannerSize.y = 50;
                }
            } else {
                bannerSize.x = 468;
                bannerSize.y = 60;
            }


            // Adjust the idleSize
            if (width >= 760 || width >= 760) {
                // Only screens of at least 760 dp switch to 760x1024; all others keep 320x480.
                idleSize.x = 760;
                idleSize.y = 1024;
            }
            Point nativeSize = new Point(width, 86);
            new Point(width, height);
            new Point(width, 50);
            new Point(300, 250);

        }

    }


}
