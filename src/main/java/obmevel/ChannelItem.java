/*
 * Holds a channel's metadata and content lists for the PlayerDataSource interface. Each content
 * list starts as an empty list. The no-argument constructor keeps every default, and the other two
 * fill only some fields. The getters read fields directly, so changes to the public fields show up
 * at once.
 */
package obmevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Channel entry for lists. Its type is always "channel". getItems answers the channel's songs;
 * getExtras returns a new empty map on each call.
 */
public class ChannelItem implements PlayerDataSource {
    public String id = "";
    public String name = "";
    public String imageUrl = null;
    public boolean showInList = true;
    public String description = "";
    public boolean pinned = false;
    public ContentHolder extraInfo = null;
    public boolean hasExplicit = false;
    public boolean available = true;
    public String label = "";
    public JSONObject json = null;
    public String extraText = "";

    public List<ShowItem> artists = new ArrayList<ShowItem>();
    public List<MediaItem> songList = new ArrayList<MediaItem>();
    public List<RadioStation> playlists = new ArrayList<RadioStation>();
    public List<Playlist> mixes = new ArrayList<Playlist>();
    public List<Show> albumList = new ArrayList<Show>();
    public List<MediaItem> topSongs = new ArrayList<MediaItem>();
    public List<Show> featuredAlbums = new ArrayList<Show>();

    public ChannelItem() {

    }

    /**
     * Arguments are not stored by their names: fav goes to pinned, showTitle to hasExplicit,
     * userCreated to available, extraText to label, stationInfos to playlists, and playlists to
     * mixes. description, type, publicId, count, trackCount, media, share and mediaUrl are not
     * stored. Lists are kept as passed, null included.
     */
    public ChannelItem(String id, String name, String imageUrl, String description, String type, String publicId,
                       int count, boolean fav, ContentHolder extraInfo, boolean showTitle, boolean userCreated,
                       JSONObject json, String extraText, List<ShowItem> artists, List<MediaItem> songList, List<RadioStation> stationInfos, List<Playlist> playlists,
                       List<Show> albums, List<MediaItem> popularTracks, List<Show> featuredAlbums,
                       int trackCount, String media, String share, String mediaUrl) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
        this.pinned = fav;
        this.extraInfo = extraInfo;
        this.hasExplicit = showTitle;
        this.available = userCreated;
        this.json = json;
        this.label = extraText;
        this.artists = artists;
        this.songList = songList;
        this.playlists = stationInfos;
        this.mixes = playlists;
        this.albumList = albums;
        this.topSongs = popularTracks;
        this.featuredAlbums = featuredAlbums;
    }

    /**
     * subtitle is stored as imageUrl, and showTitle as showInList. language and fav are not
     * stored.
     */
    public ChannelItem(String id, String name, String subtitle, String language, String description, boolean fav, boolean showTitle) {
        this.id = id;
        this.name = name;
        this.imageUrl = subtitle;
        this.description = description;
        this.showInList = showTitle;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public String getType() {
        return "channel";
    }

    @Override
    public String getSubtitle() {
        // Falls back to "" whenever AppUtils.hasText rejects extraText, so callers never get null
        // here.
        return AppUtils.hasText(this.extraText) ? this.extraText : "";
    }

    @Override
    public List<MediaItem> getItems() {
        // Returns the live songList, so a caller's changes to it alter this channel.
        return songList;
    }

    @Override
    public HashMap<String, String> getExtras() {
        return new HashMap<String, String>();
    }
}
