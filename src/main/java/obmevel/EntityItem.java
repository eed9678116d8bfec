/*
 * Wraps an entity JSONObject as a PlayerDataSource: the constructor reads name, id and type, then
 * picks a menu icon by type. The item carries no media items, subtitle or image, and the title is
 * the entity name.
 */
package obmevel;

import com.galsavik.media.androidsdk.R;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class EntityItem implements PlayerDataSource {
    public String name;
    public String id;
    public int iconRes;
    public String type;
    public JSONObject json;

    public EntityItem(JSONObject objEntity) {
        // optString returns a non-null default for a missing key, so type is never null and the
        // equals calls in resolveIcon cannot throw.
        name = objEntity.optString("entity_name");
        id = objEntity.optString("entity_id");
        type = objEntity.optString("entity_type");
        json = objEntity;
        resolveIcon();
    }

    /**
     * Each type is tested separately rather than as an else chain, and at most one test can match;
     * "playlist" and "mix" share the chart icon, and any unlisted type leaves iconRes at 0.
     */
    public final void resolveIcon() {
        if (type.equals("artist"))
            iconRes = R.drawable.ic_action_menu_artist;
        if (type.equals("album"))
            iconRes = R.drawable.ic_action_menu_album;
        if (type.equals("playlist") || type.equals("mix"))
            iconRes = R.drawable.ic_action_menu_chart;
        if (type.equals("song"))
            iconRes = R.drawable.ic_action_menu_new_release;
        if (type.equals("radio_station"))
            iconRes = R.drawable.ic_action_menu_radio;
        if (type.equals("channel"))
            iconRes = R.drawable.ic_action_menu_browse;
        if (type.equals("show"))
            iconRes = R.drawable.ic_action_menu_show;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public List<MediaItem> getItems() {
        // No media list is held here; callers get null rather than an empty list.
        return null;
    }

    @Override
    public HashMap<String, String> getExtras() {
        return new HashMap<>();
    }

    @Override
    public String getSubtitle() {
        return "";
    }

    @Override
    public String getImageUrl() {
        return "";
    }

    @Override
    public String getTitle() {
        return name;
    }
}
