/*
 * Models a podcast show for the player and its detail screens, with its metadata held in public
 * fields set by three chained constructors. The PlayerDataSource getters expose id, type, title,
 * image, subtitle and episodes, and getSortOrder picks the episode order from a per-show
 * preference or the show's default. PlayAllTask is an inner AsyncTask bound to one Show: it
 * fetches episodes off the main thread in that order, stores them in items, and then plays or
 * queues them on the main thread. As a Comparator and a Comparable, shows order by releaseDate,
 * newest first, with undated shows last.
 */
package obmevel;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class Show implements PlayerDataSource, Comparator<Show>, Comparable {
    public JSONObject artistMap;
    public String seasonNumber = "";
    public String squareImage = "";


    public String id = "";
    public String title = null;
    public String subtitle = null;
    public String description = null;
    public String imageUrl = null;
    public String label = null;
    public String year = null;
    public String language = null;
    public String permaUrl = null;
    public String slug = null;
    public boolean explicit = false;
    public boolean isPlayable = false;
    public String artistNames = null;
    public String primaryArtists = null;
    public String featuredArtists = null;
    public int rank = 0;
    public JSONObject rawJson = null;
    public String token = null;
    /**
     * Seasons of the show, which getSongs returns; the long constructor may replace this list with
     * null.
     */
    public List<Season> songs = new ArrayList<Season>();
    public List<MediaItem> items = new ArrayList<>();
    public String releaseDate = null;
    public String network, colorHex, backgroundUrl, logoUrl;
    public int fanCount;
    /**
     * Episode order that getSortOrder uses when no order is saved for this show's id; the long
     * constructor may set it to null.
     */
    public String defaultOrder = "";

    public String extraParams = "";
    /**
     * When it has text, getSubtitle shows it, HTML stripped, in place of the artist names.
     */
    public String sortKey = "";

    public Show() {

    }

    /**
     * Short form used for list tiles: isPlayable stays false and the season and episode lists stay
     * empty.
     */
    public Show(String id, String title, String imageUrl, String permaUrl, String releaseDate,
            String year, String label) {
        this.id = id;
        this.title = title;
        this.imageUrl = imageUrl;
        this.permaUrl = permaUrl;
        this.releaseDate = releaseDate;
        this.year = year;
        this.label = label;
    }

    public Show(String id, String title, String imageUrl, String permaUrl, String releaseDate,
            String year, String label, boolean isPlayable) {
        this(id, title, imageUrl, permaUrl, releaseDate, year, label);
        this.isPlayable = isPlayable;
    }

    /**
     * songs (the seasons) and items (the episodes) are assigned exactly as passed, so a null
     * argument replaces the empty default list. Arguments without a matching field are dropped.
     */
    public Show(String id, String title, String imageUrl, String permaUrl, String language,
            String year, int playCount, boolean isPlayable, JSONObject tags, String releaseDate,
            String description, String partnerId, String network, boolean disableAds,
            String labelId, String label, String colorHex, String backgroundUrl,
            String squareImage, String logoUrl, JSONObject artistMap, String origin,
            String seasonNumber, String totalEpisodes, boolean isFollowed, ContentHolder extras,
            List<Season> songs, List<MediaItem> items, int followerCount, String defaultOrder,
            int fanCount) {
        this(id, title, imageUrl, permaUrl, releaseDate, year, label, isPlayable);
        this.language = language;
        this.description = description;
        this.network = network;
        this.colorHex = colorHex;
        this.backgroundUrl = backgroundUrl;
        this.squareImage = squareImage;
        this.logoUrl = logoUrl;
        this.artistMap = artistMap;
        this.seasonNumber = seasonNumber;
        this.explicit = isFollowed;
        this.songs = songs;
        this.items = items;
        this.defaultOrder = defaultOrder;
        this.fanCount = fanCount;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getType() {
        return "show";
    }

    @Override
    public String getImageUrl() {
        return this.imageUrl;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    /**
     * Reads the order saved under this show's id in the "show_order_file" preferences. An empty
     * saved value falls back to defaultOrder, and a null defaultOrder leaves "".
     */
    public String getSortOrder(Context context) {
        String sortOrder = AppUtils.getStringPref(context, "show_order_file", id, "");
        if (sortOrder.isEmpty() && defaultOrder != null) {
            sortOrder = defaultOrder;
        }

        if (sortOrder == null) {
            sortOrder = "";
        }
        return sortOrder;
    }

    @Override
    public String getSubtitle() {
        if (AppUtils.hasText(sortKey)) {
            return AppUtils.stripHtml(sortKey);
        }
        // Without a sortKey, the subtitle is the primary artists that SdkUtils reads from
        // artistMap, with HTML stripped.
        String artistNames = SdkUtils.getPrimaryArtists(artistMap, true);
        return AppUtils.stripHtml(artistNames);
    }

    /**
     * Must be created through a Show instance (show.new PlayAllTask(...)), because it reads and
     * writes that show's id, seasonNumber and items.
     */
    public class PlayAllTask extends AsyncTask<Void, Void, List<MediaItem>> {

        public Context context;
        public SdkUtils.PlayAction action;
        public boolean cancelled = false;

        public PlayAllTask(Context appContext, SdkUtils.PlayAction paction) {
            context = appContext;
            action = paction;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public List<MediaItem> doInBackground(Void... params) {
            // Stays null when cancelled was already set before the work started or when the fetch
            // throws; a null result makes onPostExecute do nothing.
            List<MediaItem> mlist = null;
            try {
                if (!cancelled) {
                    String sortOrder = getSortOrder(context);
                    // Play All fetches only page 1 with 10 episodes to start playback, while every
                    // other action asks for page 1 with up to 500. Both requests pass
                    // seasonNumber, which is "" by default, and the saved sort order.
                    if (action.equals(SdkUtils.PlayAction.ACTION_PLAY_ALL)) {
                        mlist = StationRepository
                                .getShowEpisodes(context, id, seasonNumber, 1, 10, sortOrder, "");
                    } else {
                        mlist = StationRepository.getShowEpisodes(context, id, seasonNumber, 1, 500, sortOrder, "");
                    }
                    // Caches the fetched list on the outer show and replaces any earlier items;
                    // this write happens on the background thread.
                    items = mlist;
                    Show.this.token = token;
                }
            } catch (Exception ex) {
                // a failed load leaves the result null
            }

            return mlist;
        }

        @Override
        public void onPostExecute(List<MediaItem> songs) {
            super.onPostExecute(songs);
            if (songs != null) {
                // ordinals of SdkUtils.PlayAction
                switch (action.ordinal()) {
                    // Ordinal 0 hands the episodes to ActionExecutor to play, and logs a "Play
                    // All" button click tied to this show.
                    case 0: {
                        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
                        analyticsEvent.entity = analyticsEvent.new EntityInfo("",
                                "Play All", "button",
                                "", Show.this);
                        analyticsEvent.action = AnalyticsEvent.ClickAction.CUSTOM_ACTION;
                        ActionExecutor saavnActionExecutor = new ActionExecutor(
                                analyticsEvent);
                        saavnActionExecutor.playSongsWithSource(songs, context, true, false,
                                null);
                        break;
                    }
                    // Ordinal 1 appends the episodes to the player queue; its analytics entry
                    // carries no source entity.
                    case 1: {
                        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
                        analyticsEvent.entity = analyticsEvent.new EntityInfo("Add to Queue",
                                "add_to_queue", "button",
                                "", null);
                        analyticsEvent.action = AnalyticsEvent.ClickAction.CUSTOM_ACTION;
                        ActionExecutor saavnActionExecutor = new ActionExecutor(
                                analyticsEvent);
                        saavnActionExecutor.enqueueSongs(songs, context, true, false);
                        break;
                    }
                    // Ordinal 3 gathers the episode ids, in list order, into a Bundle under
                    // "pids", with the show id under "show".
                    case 3: {
                        Bundle args = new Bundle();
                        String[] ids = new String[songs.size()];
                        for (int i = 0; i < songs.size(); i++) {
                            ids[i] = songs.get(i).getId();
                        }
                        args.putStringArray("pids", ids);
                        args.putString("show", id);
                        break;
                    }
                    default:
                        break;
                }
            }
        }

    }

    @Override
    public HashMap<String, String> getExtras() {
        // Returns a new empty map on each call, so callers never share it.
        return new HashMap<>();
    }

    @Override
    public int compare(Show show, Show other) {
        // releaseDate values are compared as plain strings. For example, "b" against "a" compares
        // greater, so the "b" show returns -1 and sorts first. A null date returns 1 against any
        // dated show, so undated shows sort last, and two null dates tie.
        if (show.releaseDate == null && other.releaseDate == null) {
            return 0;
        }
        if (show.releaseDate == null && other.releaseDate != null) {
            return 1;
        }
        if (show.releaseDate != null && other.releaseDate == null) {
            return -1;
        }
        if (show.releaseDate.compareTo(other.releaseDate) > 0) {
            return -1;
        }
        if (show.releaseDate.compareTo(other.releaseDate) < 0) {
            return 1;
        }
        return 0;
    }

    @Override
    public int compareTo(Object o) {
        // Passing anything other than a Show throws ClassCastException.
        return compare(this, (Show) o);
    }

    @Override
    public List<MediaItem> getItems() {
        return items;
    }

    /**
     * Returns null when the long constructor was given a null season list, so callers must check
     * before iterating.
     */
    public List<Season> getSongs() {
        if (this.songs == null) {
            this.songs = null;
        }
        return this.songs;
    }
}
