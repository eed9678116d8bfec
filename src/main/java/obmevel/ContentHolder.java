/*
 * Holds display text and an image URL for a content row, plus at most one linked album, playlist
 * or song.
 */
package obmevel;

public class ContentHolder {
    public String primaryText = null;
    public String secondaryText = null;
    public String imageUrl = null;
    public String subtitle = "";

    public MediaItem song = null;
    public Playlist playlist = null;
    public Album album = null;

    public ContentHolder() {

    }

    public ContentHolder(String primaryText, String secondaryText, String imageUrl) {
        this.primaryText = primaryText;
        this.imageUrl = imageUrl;
        this.secondaryText = secondaryText;
    }

    /**
     * Checks in a fixed order and returns the first one that is set, so an album wins over a
     * playlist and a playlist wins over a song.
     */
    public PlayerDataSource getItem() {
        if(album != null) return album;

        if (playlist != null) return playlist;

        if (song != null) return song;

        return null;
    }

    public boolean isEmpty() {
        // Only the four text fields count. Example: a holder with just song set and the default
        // empty subtitle reports empty.
        if ((primaryText == null || primaryText.isEmpty())
                && (secondaryText == null || secondaryText.isEmpty())
                && (imageUrl == null || imageUrl.isEmpty())
                && (subtitle == null || subtitle.isEmpty())
                ) {
            // only if all of the properties are empty, then the contentHolder is empty
            return true;
        }
        return false;
    }
}
