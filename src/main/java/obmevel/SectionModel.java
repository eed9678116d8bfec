/*
 * Holds one screen section: module name, title texts, layout type, items, display flags and the
 * JSON it came from. Sections order through compareTo, which compares getCount values. getCount
 * returns fixedHeight when it is above 100, otherwise the adjusted height of an in-feed ad,
 * otherwise the type code. SectionType maps each layout to a numeric code, keeps a static map from
 * code to type, and supplies the span count that HorizontalSectionView uses as rows.
 * getSubtitleSpan and getTitleText give the header text with HTML stripped.
 */
package obmevel;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SectionModel implements Comparable, SectionRow {
    public boolean hasDetails;
    public String moduleName;
    public String title;
    public String subtitle;
    public boolean isFlagged;
    public SectionType sectionType;
    /**
     * The constructors replace this default with their argument; the height constructor sets it to
     * null.
     */
    public List<PlayerDataSource> items = new ArrayList<PlayerDataSource>();
    public boolean hideIfEmpty;
    public PlaybackQueue viewCallback;
    public String label;
    public String subtitleKey;
    public boolean isPreview;
    /**
     * -1 means no fixed height; getCount uses the value only when it is above 100.
     */
    public int fixedHeight = -1;
    public int position;
    public boolean isOptional;
    public String extraText = "";
    public InfeedAdObject tracker;
    /**
     * Set only for INFEED_ADSECTION, to 5014 plus position; position 3 gives 5017, which getCount
     * returns because it is above 5000.
     */
    public int adHeight = -1;
    public boolean isDisabled = false;
    public boolean selected = false;
    public JSONObject json;
    public JSONObject rawJson;

    public SectionModel(String moduleName, String title, String subtitle, String subtitleKey,
                        boolean hasDetails, boolean isFlagged, SectionType sectionType,
                        int position, List<PlayerDataSource> items, boolean isPreview,
                        String label, JSONObject json) {
        this.moduleName = moduleName;
        this.title = title;
        this.subtitle = subtitle;
        this.subtitleKey = subtitleKey;
        this.isFlagged = isFlagged;
        this.sectionType = sectionType;
        this.items = items;
        this.isPreview = isPreview;
        this.label = label;
        this.position = position;
        this.json = json;
        SaavnLogger.info("VIEW_ALL", "VIEW_AL--> title: " + title + " moduleName:" + moduleName + "VIEW_ALL : is null");
        if(sectionType.equals(SectionType.INFEED_ADSECTION)){
            adHeight = ( position + 5000) + 14;
            SaavnLogger.debug("heightBug", "adType: " + adHeight);
        }
        checkLayout();
    }

    public SectionModel(String moduleName, SectionType sectionType,
                        List<PlayerDataSource> items, int position) {
        this.moduleName = moduleName;
        this.sectionType = sectionType;
        this.items = items;
        this.position = position;
        if(sectionType.equals(SectionType.INFEED_ADSECTION)){
            adHeight = (5000 + position) + 14;
            SaavnLogger.debug("heightBug", "adType: " + adHeight);
        }
        checkLayout();
    }

    public SectionModel(String moduleName, SectionType sectionType, List<PlayerDataSource> items, int position, int viewHeightPx) {
        this.moduleName = moduleName;
        this.sectionType = sectionType;
        // items is left null here; viewHeightPx becomes fixedHeight, which getCount returns when
        // above 100.
        this.items = null;
        this.position = position;
        this.fixedHeight = viewHeightPx;
        if(sectionType.equals(SectionType.INFEED_ADSECTION)){
            adHeight =  (5000 + position) + 14;
            SaavnLogger.debug("heightBug", "adType: " + adHeight);
        }
        checkLayout();
    }

    @Override
    public String getKey() {
        return moduleName;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // setEnabled writes selected and isEmpty returns the same flag, so the two always agree.
        this.selected = enabled;
    }

    @Override
    public boolean isEmpty() {
        return selected;
    }

    @Override
    public int getCount() {
        // SS_CONDENSED with no fixed height returns 2, an in-feed ad at position 0 returns 5014,
        // and a fixedHeight of 300 returns 300 for any type.
        int typeCode = sectionType.code;
        if (fixedHeight > 100) {
            return fixedHeight;
        } else {
            if (typeCode == SectionType.INFEED_ADSECTION.code) {
                if (adHeight > 5000) {
                    return adHeight;
                }
            }
            return typeCode;
        }
    }

    public String getExtraText() {
        return extraText;
    }

    public SpannableString getSubtitleSpan() {
        if (subtitleKey != null && !subtitleKey.equals("")) {
            String titleText = AppUtils.stripHtml(title);
            String adjustedKey = AppUtils.stripHtml(subtitleKey);
            // Colours only the first match of the stripped key; title "Top Hits" with key "Hits"
            // colours indexes 4 to 8. When there is no match, the unstripped title is returned.
            if (titleText.contains(adjustedKey)) {
                int keyLength = adjustedKey.length();
                int index = titleText.indexOf(adjustedKey);
                SpannableString spannable = new SpannableString(titleText);
                spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#8a9cbc")), index, index + keyLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return spannable;
            } else {
                return new SpannableString(title);
            }
        } else if (AppUtils.hasText(title)) {
            String titleText = AppUtils.stripHtml(title);
            SpannableString spannable = new SpannableString(titleText);
            return spannable;
        } else {
            // A title with no text gives an empty span.
            return new SpannableString("");
        }
    }

    public String getId() {
        return moduleName;
    }

    public int getPosition() {
        return position;
    }

    public String getTitleText() {
        String titleText = "";
        if (AppUtils.hasText(title)) {
            titleText = AppUtils.stripHtml(title);
            // Falls back to "" when stripping yields null, so callers can call isEmpty safely.
            if (titleText == null)
                titleText = "";
        }
        return titleText;
    }

    /**
     * Equal getCount values order by position. When they differ, showcase ads sort before other
     * sections and in-feed ads after them. Otherwise position decides.
     */
    @Override
    public int compareTo(@NonNull Object obj) {
        SectionModel section = (SectionModel) obj;
        if (getCount() == section.getCount()) {
            return position - section.position;
        } else {
            // Ranks are 0 for showcase ads, 1 for other sections and 2 for in-feed ads. An in-feed
            // ad at position 1 (count 5015) and a basic section at position 5 (count 1) differ in
            // count, so rank decides and the ad sorts after.
            int rank = adRank(this);
            int otherRank = adRank(section);
            if (rank != otherRank) {
                return rank - otherRank;
            }
            return position - section.position;
        }
    }

    private static int adRank(SectionModel s) {
        if (s.sectionType.equals(SectionType.SHOWCASE_ADSECTION)) {
            return 0;
        }
        return s.sectionType.equals(SectionType.INFEED_ADSECTION) ? 2 : 1;
    }

    public SectionType getSectionType() {
        return sectionType;
    }

    public boolean hasShowMore() {
        // optString returns "" for a missing key, so show-more needs the JSON and a non-empty
        // "type".
        return json != null && !json.optString("type").equals("");
    }

    public final void checkLayout() {
        boolean isDouble = sectionType.toString().endsWith("DOUBLE");
        boolean multipleItem = sectionType.equals(SectionType.SS_MULTIPLEITEM);
    }

    public enum SectionType {
        SS_BASIC(1),
        SS_CONDENSED(2),
        SS_WIDESCREEN(3),
        SS_BASIC_DOUBLE(4),
        SS_CONDENSED_DOUBLE(5),
        SS_WIDESCREEN_DOUBLE(6),
        SS_CAROUSEL(7),
        SS_MULTIPLEITEM(8),
        SS_DESCRIPTION(9),
        CELLS_STANDARD(10),
        CELLS_TEXT(11),
        CELLS_EDITORSNOTE(12),
        SHOWCASE_ADSECTION(13),
        INFEED_ADSECTION(14),
        HEADER(15),
        TEXT_DETAILS(16),
        CUSTOM_VIEW(17),
        SS_PROTRAIT(18),
        SS_CAROUSEL_DESCRIPTION(19),
        SS_MULTIPLE_DESCRIPTION(20),
        NONE(21);

        /**
         * Filled in the static block once all constants exist, keyed by each constant's int code.
         */
        public static Map byCode = new HashMap<>();

        static {
            for (SectionType sectionType : SectionType.values()) {
                byCode.put(sectionType.code, sectionType);
            }
        }

        public int code;

        SectionType(int i) {
            this.code = i;
        }

        public int getSpanCount() {
            // Names containing DOUBLE give 2, SS_MULTIPLE_DESCRIPTION and SS_MULTIPLEITEM give 3,
            // and every other type gives 1.
            if (this.toString().contains("DOUBLE"))
                return 2;
            else if (this == SectionType.SS_MULTIPLE_DESCRIPTION)
                return 3;
            else if (this == SectionType.SS_MULTIPLEITEM)
                return 3;
            else
                return 1;
        }
    }
}
