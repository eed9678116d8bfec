/*
 * Holds an artist as a PlayerDataSource: id, name, image, an optional song list and flags such as
 * radioAvailable, which ActionExecutor checks before starting artist radio. Its text getters strip
 * HTML through AppUtils, and equality uses the id and the name together.
 */
package obmevel;

import java.util.HashMap;
import java.util.List;

public class ArtistInfo implements PlayerDataSource {
    public String artistId = "";
    public String artistName = null;
    public List<MediaItem> songs = null;
    public String imageUrl = null;
    public boolean radioAvailable = false;
    public String subtitle = null;
    public boolean playable = false;
    public int songCount = 0;
    public int totalCount = 0;
    public boolean hasExtras = false;
    public boolean isRadio = false;
    public boolean isExplicit = false;
    public String languageName = "";
    public boolean detailRequested = false;

    @Override
    public String getId() {
        return artistId;
    }

    @Override
    public String getSubtitle() {
        // A null subtitle becomes an empty string instead of going through stripHtml.
        return subtitle == null ? "" : AppUtils.stripHtml(subtitle);
    }

    public String getDisplayName() {
        // languageName wins whenever AppUtils.hasText accepts it; otherwise the stripped
        // artistName is returned.
        if (AppUtils.hasText(languageName)) {
            return AppUtils.stripHtml(languageName);
        }
        return AppUtils.stripHtml(artistName);
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getTitle() {
        return AppUtils.stripHtml(artistName);
    }

    public ArtistInfo() {
    }

    /**
     * The short constructor marks the artist as a radio entry, while the long constructor below
     * sets isRadio to false.
     */
    public ArtistInfo(String artistId, String artistName, String subtitle, String imageUrl) {
        this.artistId = artistId;
        this.artistName = artistName;
        this.subtitle = subtitle;
        this.imageUrl = imageUrl;
        this.isRadio = true;
    }

    public ArtistInfo(String token, String name, String desc, List<MediaItem> songs, List<Album> albums, List<ArtistInfo> artists, String imageUrl, boolean radioAvailable, String
            language, int startIndex, int totalCount, String title, int songCount, boolean playable, int totalArtistCount, boolean isExplicit) {
        this.artistId = token;
        this.artistName = name;
        this.subtitle = desc;
        this.songs = songs;
        this.imageUrl = imageUrl;
        this.radioAvailable = radioAvailable;
        this.songCount = songCount;
        this.totalCount = totalArtistCount;
        this.playable = playable;
        this.isRadio = false;
        this.isExplicit = isExplicit;
    }

    @Override
    public String getType() {
        return "artist";
    }

    @Override
    public HashMap<String, String> getExtras() {
        // A new empty map is built on every call, so a caller's changes never reach this object.
        HashMap<String, String> extras = new HashMap<>();
        return extras;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only exact ArtistInfo instances compare, never subclasses, and two null fields count as
        // equal. Example: ("a1", "Ann") equals another ("a1", "Ann") but not ("a1", null).
        // hashCode combines the same two fields, so equal objects hash alike.
        if (o == null || ArtistInfo.class != o.getClass()) return false;

        ArtistInfo that = (ArtistInfo) o;

        if (artistId != null ? !artistId.equals(that.artistId) : that.artistId != null)
            return false;
        return artistName != null ? artistName.equals(that.artistName) : that.artistName == null;
    }

    public List<MediaItem> getSongs() {
        return songs;
    }

    @Override
    public List<MediaItem> getItems() {
        // Returns the same songs field as getSongs, which may be null.
        return songs;
    }

    @Override
    public int hashCode() {
        int result = artistId != null ? artistId.hashCode() : 0;
        result = 31 * result + (artistName != null ? artistName.hashCode() : 0);
        return result;
    }
}
