/*
 * Wraps one JSON object and reads each field on demand with opt getters, so absent keys give empty
 * strings, zero or null rather than exceptions. Most details live in the nested more_info object,
 * reached through more(). Display strings strip HTML and join their non-empty parts with a dash.
 * Alongside the JSON, the item carries referral strings and analytics events. copyWithSource
 * duplicates both, while applyTopSource, prepareForQueue and close move or drop the events.
 */
package obmevel;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One song or episode as the api gives it: the item JSON (id, title, subtitle, type, image,
 * perma_url, language, year, play_count, explicit_content, more_info{...}) plus where it was
 * played from (referral, top/bottom source events).
 */
public class MediaItem implements PlayerDataSource {
    /**
     * Starts as an empty object so the getters work before any JSON is set.
     */
    public JSONObject data = new JSONObject();
    public AnalyticsEvent analyticsEvent = null;
    public AnalyticsEvent pendingEvent = null;
    public AnalyticsEvent topSource = null;
    public AnalyticsEvent bottomSource = null;
    private String referralType = "", referralName = "", referralId = "", sourceView = "";

    public MediaItem() {
    }

    /**
     * Input that is not a JSON object is kept as the id, so "123" gives {"id":"123"}.
     */
    public MediaItem(String json) {
        try {
            data = new JSONObject(json);
        } catch (Exception e) {
            // not JSON: the string is the id
            try {
                data.put("id", json);
            } catch (Exception ignored) {
            }
        }
    }

    public static MediaItem create(String id, String title, String subtitle, String image, String language, String type) {
        MediaItem item = new MediaItem();
        try {
            item.data.put("id", id);
            item.data.put("title", title);
            // A null subtitle is stored as an empty string, which makes getSubtitle fall back to
            // computed text.
            item.data.put("subtitle", subtitle == null ? "" : subtitle);
            item.data.put("image", image);
            item.data.put("language", language);
            item.data.put("type", type);
            item.data.put("more_info", new JSONObject());
        } catch (Exception ignored) {
        }
        return item;
    }

    /** Null when json is not an object; with requireId, also when it has no id. */
    public static MediaItem fromJson(String json, boolean requireId) {
        try {
            MediaItem item = new MediaItem();
            item.data = new JSONObject(json);
            // optString returns an empty string both when the id is missing and when it is empty,
            // so requireId rejects both cases.
            if (requireId && item.getId().isEmpty()) {
                return null;
            }
            return item;
        } catch (Exception e) {
            return null;
        }
    }

    private JSONObject more() {
        // When more_info is absent or not an object, a fresh empty object is returned, so each
        // more_info getter yields its default instead of failing.
        JSONObject more = data.optJSONObject("more_info");
        return more != null ? more : new JSONObject();
    }

    public String getId() {
        return data.optString("id");
    }

    public String getItemId() {
        return getId();
    }

    public String getTitle() {
        return data.optString("title");
    }

    public String getTitleText() {
        return AppUtils.stripHtml(getTitle());
    }

    public String getSubtitle() {
        // The fallback applies only when the stripped subtitle is empty. Episodes then use show
        // and season, and everything else uses singer and album.
        String subtitle = AppUtils.stripHtml(data.optString("subtitle"));
        if (subtitle.isEmpty()) {
            subtitle = isEpisode() ? getShowAndSeason() : getSingerAndAlbum();
        }
        return subtitle;
    }

    public String getType() {
        // With no type, the item counts as a song, so isEpisode is false.
        return data.optString("type", "song");
    }

    public String getImageUrl() {
        return data.optString("image");
    }

    /** The large artwork: the image at 500x500. */
    public String getArtworkUrl() {
        // Swaps the size token in the URL, so ".../a-150x150.jpg" becomes ".../a-500x500.jpg". A
        // URL with neither token is returned unchanged.
        return getImageUrl().replace("150x150", "500x500").replace("50x50", "500x500");
    }

    public HashMap<String, String> getExtras() {
        return new HashMap<>();
    }

    public List<MediaItem> getItems() {
        List<MediaItem> items = new ArrayList<>();
        items.add(this);
        return items;
    }

    public String getDescription() {
        // Uses description, then header_desc, then an empty string.
        return AppUtils.stripHtml(data.optString("description", data.optString("header_desc")));
    }

    public String getLanguage() {
        return data.optString("language");
    }

    public String getYear() {
        return data.optString("year");
    }

    public String getLabel() {
        return more().optString("label");
    }

    public String getPermaUrl() {
        return data.optString("perma_url");
    }

    public String getReleaseDate() {
        return more().optString("release_date");
    }

    public int getDurationMillis() {
        try {
            // The duration text is multiplied by 1000, so "215" gives 215000. A non-numeric value
            // gives 0.
            return Integer.parseInt(more().optString("duration", "0")) * 1000;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getPlayCount() {
        try {
            // optString turns either a number or a string into text before parsing. Anything that
            // cannot be parsed counts as 0.
            return Integer.parseInt(data.optString("play_count", "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public JSONObject getArtistMap() {
        // This is null when artistMap is missing, because optJSONObject on the empty fallback
        // object returns null.
        return more().optJSONObject("artistMap");
    }

    public String getSinger() {
        String singer = AppUtils.stripHtml(SdkUtils.getPrimaryArtists(getArtistMap(), true));
        // When the primary artists from artistMap come out empty, the music field is used instead.
        return singer.isEmpty() ? AppUtils.stripHtml(more().optString("music")) : singer;
    }

    public String getAlbumId() {
        return more().optString("album_id");
    }

    public String getAlbumName() {
        return AppUtils.stripHtml(more().optString("album"));
    }

    /**
     * Empty parts are skipped so no dangling dash appears: join("A", "") is "A" and join("A", "B")
     * is "A - B".
     */
    private static String join(String a, String b) {
        if (a.isEmpty()) return b;
        if (b.isEmpty()) return a;
        return a + " - " + b;
    }

    public String getSingerAndAlbum() {
        return join(getSinger(), getAlbumName());
    }

    public String getSingerAndAlbumLocalized(Context context) {
        return getSingerAndAlbum();
    }

    public String getAlbumAndSinger() {
        return join(getAlbumName(), getSinger());
    }

    public String getShowId() {
        return more().optString("show_id");
    }

    public String getShowTitle() {
        return AppUtils.stripHtml(more().optString("show_title"));
    }

    public String getSeasonNumber() {
        return more().optString("season_number");
    }

    public String getSeasonTitle() {
        return AppUtils.stripHtml(more().optString("season_title"));
    }

    public String getShowAndSeason() {
        String season = getSeasonNumber();
        // A show "Talk" with season "2" gives "Talk - Season 2". Without a season number, only the
        // show title is returned.
        return season.isEmpty() ? getShowTitle() : join(getShowTitle(), "Season " + season);
    }

    public String getEpisodeNumber() {
        return more().optString("episode_number");
    }

    public String getEpisodeSubtitle() {
        return join(getShowTitle(), getReleaseDate());
    }

    public String getPlayableUrl() {
        return more().optString("media_url");
    }

    public boolean isEpisode() {
        return getType().equals("episode");
    }

    public boolean isProEpisode() {
        // is_pro is compared as text, so both the string "true" and a JSON boolean true match.
        return isEpisode() && more().optString("is_pro").equals("true");
    }

    public boolean isExplicit() {
        // Only "1" marks an item explicit; any other value, or no value, means not explicit.
        return data.optString("explicit_content").equals("1");
    }

    public boolean hasRightsCode() {
        JSONObject rights = more().optJSONObject("rights");
        // True whenever rights is an object holding a code key, whatever that key's value is.
        return rights != null && rights.has("code");
    }

    public String getReferralType() {
        return referralType;
    }

    public String getReferralName() {
        return referralName;
    }

    public String getReferralId() {
        return referralId;
    }

    public void setReferral(String type, String name, String id) {
        // Nulls become empty strings so the referral getters never return null.
        referralType = type == null ? "" : type;
        referralName = name == null ? "" : name;
        referralId = id == null ? "" : id;
    }

    public void setSourceView(String sourceView) {
        this.sourceView = sourceView;
    }

    public void setTopSource(String key, String label, String value) {
        topSource = new AnalyticsEvent();
        topSource.setScreenName(key);
        // The key becomes the screen name, and label and value fill the section with its last two
        // fields left empty.
        topSource.setSection(label, value, "", "");
    }

    /** The top source becomes the bottom one, for an item opened from a menu. */
    public void applyTopSource() {
        if (topSource != null) {
            // This overwrites only when a top source exists; otherwise the existing bottom source
            // is kept.
            bottomSource = topSource;
        }
    }

    /** A queue entry keeps its bottom source: the pending play event unless one is set. */
    public void prepareForQueue() {
        if (bottomSource == null) {
            // A bottom source that is already set, for example by applyTopSource, takes precedence
            // over the pending event.
            bottomSource = pendingEvent;
        }
    }

    public MediaItem copyWithSource() {
        // The data goes through its string form, so the copy gets its own JSONObject. The event
        // objects are shared by reference rather than duplicated.
        MediaItem copy = new MediaItem(data.toString());
        copy.setReferral(referralType, referralName, referralId);
        copy.sourceView = sourceView;
        copy.analyticsEvent = analyticsEvent;
        copy.pendingEvent = pendingEvent;
        copy.topSource = topSource;
        copy.bottomSource = bottomSource;
        return copy;
    }

    /** Drops the events held for the screen the item was shown on. */
    public void close() {
        // topSource and bottomSource stay in place, so a later prepareForQueue or copy still sees
        // them.
        analyticsEvent = null;
        pendingEvent = null;
    }
}
