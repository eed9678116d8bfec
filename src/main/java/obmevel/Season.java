/*
 * Holds one season's fields and exposes them through PlayerDataSource. The type is always "season"
 * and the subtitle is the show's title. Extras and items are each a new empty collection on every
 * call.
 */
package obmevel;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One season of a show, as listed in the show's "seasons" array.
 */
public class Season implements PlayerDataSource {
    /**
     * seasonNumber is kept as a string. SeasonTileAdapter copies it onto the show when the tile is
     * tapped.
     */
    public String id, title, imageUrl, permaUrl, releaseDate, description, showId, showTitle, seasonNumber;
    public JSONObject artistMap;
    public boolean explicit;

    public Season(String id, String title, String imageUrl, String permaUrl, String releaseDate, String description,
                  String showId, String showTitle, String seasonNumber, JSONObject artistMap, boolean explicit) {
        this.id = id;
        this.title = title;
        this.imageUrl = imageUrl;
        this.permaUrl = permaUrl;
        this.releaseDate = releaseDate;
        this.description = description;
        this.showId = showId;
        this.showTitle = showTitle;
        this.seasonNumber = seasonNumber;
        this.artistMap = artistMap;
        this.explicit = explicit;
    }

    public String getType() {
        return "season";
    }

    public String getId() {
        return id;
    }

    public HashMap<String, String> getExtras() {
        // A new map is returned on each call, so changes made to it are not kept.
        return new HashMap<>();
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return showTitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<MediaItem> getItems() {
        // Episodes are not held here, so each call returns a new empty list.
        return new ArrayList<>();
    }
}
