/*
 * Holds one parsed ad, with its identifiers, tracker lists, linear media and companion ads, and
 * picks the audio media file and the companion to show. selectAudioRendition counts the audio
 * files. It returns a lone audio file directly, or else maps the network subtype from
 * AudioAdManager to a "2g", "3g" or "wifi" class and hands off to pickRendition, which chooses a
 * bitrate under a ceiling for that class. selectCompanionAd loads the device's companion size into
 * the static deviceInfo, which all instances share. It tries an exact size match first, then falls
 * back to slot-id rules that resize the chosen ad.
 */
package obmevel;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AdModel {
    public String adUnit = "";
    public enum AdSource {
        internal,
        network
    }
    public AdSource adSource = AdSource.network;
    public String adSystem;
    public String adId;
    public String title;
    public int timeoutSeconds = 60;
    public String category;
    public int expires;
    public ArrayList<TaskCallback> clickTrackers = new ArrayList<>();
    public ArrayList<TaskCallback> impressionList = new ArrayList<TaskCallback>();
    public ArrayList<CompanionAdBase> companionAds = new ArrayList<>();
    public ArrayList<TaskCallback> viewTrackers = new ArrayList<TaskCallback>();
    public LinearAdModel linearAdModel = new LinearAdModel();

    public TargetingConfig targeting = new TargetingConfig();
    /**
     * Static, so every AdModel shares it; each selectCompanionAd call overwrites it before
     * comparing sizes.
     */
    public static AdSizeProvider.AdSizeConfig deviceInfo;

    public AdModel() {
    }

    /**
     * Returns null when there are no media files or no audio entries. Every entry's mediaType is
     * compared with equals, so each must be non-null. With exactly one audio file, that file is
     * returned without checking the network.
     */
    public LinearAdModel.MediaFile selectAudioRendition(Context context) {
        if (linearAdModel != null && linearAdModel.mediaFiles != null && linearAdModel.mediaFiles.size() > 0) {
            LinearAdModel.MediaFile mediaFile = null;
            int numberOfAudio = 0;
            for (int i = 0; i < linearAdModel.mediaFiles.size(); i++) {
                if (linearAdModel.mediaFiles.get(i).mediaType.equals("AUDIO")) {
                    mediaFile = linearAdModel.mediaFiles.get(i);
                    numberOfAudio++;
                }
            }
            if (numberOfAudio == 1) {
                return mediaFile;
            } else if (numberOfAudio > 1) {
                String networkType = AudioAdManager.getNetworkSubtype(context);
                // Lowercasing makes the match case-insensitive: "EDGE" becomes "edge" and maps to
                // the "2g" class. The subtype must be non-null here.
                networkType = networkType.toLowerCase();
                if (networkType.equals("edge") || networkType.equals("egprs") || networkType.equals("cdma")) {
                    return pickRendition("2g", linearAdModel.mediaFiles, "AUDIO");
                } else if (networkType.equals("gprs") || networkType.equals("dc")) {
                    return pickRendition("3g", linearAdModel.mediaFiles, "AUDIO");
                } else {
                    return pickRendition("wifi", linearAdModel.mediaFiles, "AUDIO");
                }
            }
        }
        return null;
    }

    /**
     * Sets a ceiling (networkBandwidth) and an upper bound (currentBandwidth) per class: 16/32 for
     * "2g", 64/64 for "3g", and 128/320 for "wifi" or any other netType. It returns null unless
     * mediaType is "AUDIO" and the list has entries.
     */
    public final LinearAdModel.MediaFile pickRendition(String netType, List<LinearAdModel.MediaFile> mediaFiles, String mediaType) {
        if (mediaFiles == null || mediaFiles.isEmpty() || !mediaType.equals("AUDIO")) {
            return null;
        }
        int networkBandwidth = 128;
        int currentBandwidth = 320;
        if (netType.equals("2g")) {
            networkBandwidth = 16;
            currentBandwidth = 32;
        } else if (netType.equals("3g")) {
            networkBandwidth = 64;
            currentBandwidth = 64;
        }

        int size = mediaFiles.size() - 1;
        LinearAdModel.MediaFile best = null;
        LinearAdModel.MediaFile above = null;

        // non-audio entries are skipped
        for (int i = 0; i <= size; i++) {
            LinearAdModel.MediaFile next = mediaFiles.get(i);

            if (!next.mediaType.equals("AUDIO"))
                continue;

            // best keeps the highest bitrate at or under the ceiling. Because && binds tighter
            // than ||, the first file over the ceiling always becomes above, and only a later,
            // lower bitrate within currentBandwidth replaces it. For wifi with bitrates 192 then
            // 160: above is 192, then 160 replaces it.
            if (next.bitrate <= networkBandwidth &&
                    (best == null || best.bitrate < next.bitrate))
                best = next;
            else if (next.bitrate > networkBandwidth && (above == null || above.bitrate > next.bitrate && next.bitrate <= currentBandwidth))
                above = next;
        }

        // A file under the ceiling wins over any fallback. For wifi with 192, 256 and 64, best is
        // 64 and is returned.
        if (best != null)
            return best;
        else
            return above;
    }

    /**
     * The first pass returns an ad whose width and height exactly equal the device companion size,
     * without resizing it. The second pass looks only at ads with a slot id. An id containing
     * "COMPANION" is resized and returned. An id containing "DYNAMIC" on a CompanionWebAd yields a
     * resized clone. Any other id is skipped. Returns null when nothing qualifies.
     */
    public CompanionAdBase selectCompanionAd(Context context) {
        CompanionAdBase companionAd = null;
        deviceInfo = AdSizeProvider.getInstance(context).adSizeConfig;
        // The size is read once; the list is changed only just before a return, so the loops stay
        // in bounds.
        int size = companionAds.size();
        for (int i = 0; i < size; i++) {
            companionAd = companionAds.get(i);
            if (companionAd.width == deviceInfo.companionSize.x
                    && companionAd.height == deviceInfo.companionSize.y) {
                return companionAd;
            }
        }
        for (int i = 0; i < size; i++) {
            companionAd = companionAds.get(i);
            if (companionAd.adSlotId != null) {
                String sid = companionAd.adSlotId.toUpperCase();
                DebugLog.logDebug("alex", "key : " + "COMPANION" + " , " + " size: " + AdSizeProvider.getInstance(context).getSizeForType("COMPANION") + " , " + "adSlotId: " + sid);
                if (!sid.contains("COMPANION")) {
                    if (sid.contains("DYNAMIC")) {
                        if(companionAd instanceof CompanionWebAd){
                            CompanionWebAd webAd = ((CompanionWebAd)companionAd).clone();
                            // The clone gets the lowercase slot id "companion". Because it is
                            // inserted at index 0, a later call's second pass uppercases that id,
                            // meets this clone first and returns it under the "COMPANION" rule.
                            webAd.adSlotId = "COMPANION".toLowerCase();
                            webAd.fitToScreen(AdSizeProvider.getInstance(context).getSizeForType("COMPANION"));
                            companionAds.add(0, webAd);
                            return webAd;
                        }
                    } else {
                        continue;
                    }
                }
                // Reached for slot ids containing "COMPANION", and for "DYNAMIC" ads that are not
                // CompanionWebAd. The list's own entry is resized in place.
                companionAd.fitToScreen(AdSizeProvider.getInstance(context).getSizeForType("COMPANION"));
                return companionAd;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        // Prints the title, category, expiry, impressions and linear model. The companion label is
        // followed by no list contents.
        return "DaastAdModel [mAdTitle=" + title
                + ", mCategory=" + category
                + ", mExpires=" + expires
                + ", mImpressionList=" + impressionList
                + ", mLinearAdModel=" + linearAdModel
                + ", mCompanionAdModelList="
                + "]";
    }

    /**
     * Default targeting values for an ad.
     */
    public static class  TargetingConfig{
        public String campaignType = "network_campaign";
        public List<Integer> allowedSizes = new ArrayList<Integer>();
        public String adGroup = "";
        public String adName = "";
        public String adSlotId = "";
        public int expiresSeconds = 60;
        public int defaultId = 657;

        public TargetingConfig() {
            // Replaces the fresh list with the static AdSizeProvider.sizeThresholds reference, so
            // every TargetingConfig built while that field is unchanged shares one list object.
            allowedSizes = AdSizeProvider.sizeThresholds;
        }
    }
}
