/*
 * Opens a tapped trending entry by reading its entity fields from the item's JSON and building a
 * minimal model object for its type. It then hands an analytics event for that object to
 * ActionExecutor. Each click first pushes a page-stack entry and hides the soft keyboard, then
 * branches on entity_type. Artists launch an ArtistDetailFragment, while the other known types use
 * a view action.
 */
package obmevel;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.galsavik.media.androidsdk.JioSaavn;
import com.galsavik.media.androidsdk.SaavnActivity;

import org.json.JSONObject;

public class TrendingItemClickListener implements View.OnClickListener {
    public final HorizontalContentTileAdapter host;
    public final PlayerDataSource item;
    public final int position;

    public TrendingItemClickListener(HorizontalContentTileAdapter host, PlayerDataSource playerDataSource, int position) {
        this.host = host;
        this.item = playerDataSource;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        // The item must be an EntityItem or this cast throws; its json holds the entity_* keys
        // read below.
        JSONObject itemJson =  ((EntityItem)item).json;

        String entityName = "";
        String type = "";
        String id = "";
        String imageUrl = "";
        boolean isExplicit = false;
        String language = "";

        // The label is one plus position modulo three, a dot, then position divided by three plus
        // one. Example: position 0 gives "1.1", position 4 gives "2.2" and position 5 gives "3.2".
        String lineNumber = 1+(position%3)+"."+(position/3+1);

        // optString and optBoolean return an empty string and false for missing keys. A missing
        // entity_type therefore matches no branch below, and the click only pushes the page-stack
        // entry and hides the keyboard.
        entityName = itemJson.optString("entity_name");
        type = itemJson.optString("entity_type");
        id = itemJson.optString("entity_id");
        imageUrl = itemJson.optString("entity_img");
        isExplicit = itemJson.optBoolean("entity_explicit");
        language = itemJson.optString("entity_language");

        AnalyticsEvent event = new AnalyticsEvent();
        // Pushed before the type check, so it happens for every click, including types that no
        // branch handles.
        PageStack.push("search:trending:"+position, type, id);

        event.setSection("Trending", "trending", "", "1");

        // hide the soft keyboard of the current activity
        Activity activity = SaavnActivity.currentActivity;
        if (activity != null) {
            try {
                // Uses the input method service with the focused view of the current activity. Any
                // exception is swallowed, so the click still goes on to open the item.
                InputMethodManager inputMethodManager = (InputMethodManager) JioSaavn.getNonUIAppContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null && activity.getCurrentFocus() != null) {
                    inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                }
            } catch (Exception e) {
            }
        }

        // In each branch, fields the trending JSON does not carry are passed as empty strings,
        // zeros or null.
        if(type.equals("artist")){
            ArtistDetailFragment fragment = new ArtistDetailFragment();
            ArtistInfo artistItem = new ArtistInfo(id, entityName, "", imageUrl);
            fragment.setItem(artistItem);
            event.setEntity(AppUtils.stripHtml(artistItem.artistName), artistItem.artistId, "artist", lineNumber, artistItem);
            event.action = AnalyticsEvent.ClickAction.LAUNCH_FRAGMENT;
            event.fragment = fragment;
            new ActionExecutor(event).performPendingAction();
        }
        else if(type.equals("album")){
            Album item = new Album(id, entityName, imageUrl, "", "", "");
            event.setEntity(AppUtils.stripHtml(item.albumName), item.listId, "album", lineNumber, item);
            event.action = AnalyticsEvent.ClickAction.VIEW_ACTION;
            new ActionExecutor(event).performPendingAction();
        }
        else if (type.equals("playlist")){
            Playlist item = new Playlist(id, entityName, imageUrl, "", 0, 0, Playlist.PlaylistType.PLAYLIST, 0);
            event.setEntity(AppUtils.stripHtml(item.title), item.playlistId, "playlist", lineNumber, item);
            event.action = AnalyticsEvent.ClickAction.VIEW_ACTION;
            new ActionExecutor(event).performPendingAction();
        }
        else if(type.equals("mix")){
            // A mix is built as a Playlist of type MIX but reported to analytics with the entity
            // type "playlist".
            Playlist item = new Playlist(id, entityName, imageUrl, "", 0, 0, Playlist.PlaylistType.MIX, 0);
            event.setEntity(AppUtils.stripHtml(item.title), item.playlistId, "playlist", lineNumber, item);
            event.action = AnalyticsEvent.ClickAction.VIEW_ACTION;
            new ActionExecutor(event).performPendingAction();
        }
        else if (type.equals("show")){

            Show item = new Show(id, entityName, imageUrl,  "", "", "", "");
            // The show title is passed without stripping HTML, unlike the artist, album and
            // playlist branches.
            event.setEntity(item.title, item.id, "show", lineNumber, item);
            event.action = AnalyticsEvent.ClickAction.VIEW_ACTION;
            new ActionExecutor(event).performPendingAction();

        }
        else if(type.equals("song")){
            MediaItem item = MediaItem.create(id, entityName, null, imageUrl, language, "song");
            event.setEntity(item.getTitleText(), item.getId(), item.getType(), lineNumber, item);
            event.action = AnalyticsEvent.ClickAction.VIEW_ACTION;
            new ActionExecutor(event).performPendingAction();
        }
        else if(type.equals("radio_station")){
            RadioStation station = new FeaturedStation(id, imageUrl, "",  entityName, language, null, RadioStation.StationType.FEATURED_STATION);
            // The event uses the station id as its name, the station params as its id and the
            // station type as its type.
            event.setEntity(station.stationId, station.stationParams, station.stationType.toString(), lineNumber, station);
            event.action = AnalyticsEvent.ClickAction.VIEW_ACTION;
            new ActionExecutor(event).performPendingAction();
        }
        else if (type.equals("channel")){
            ChannelItem channel = new ChannelItem(id, entityName, imageUrl, "", "", true, false);
            event.setEntity(channel.name, channel.id, "channel", lineNumber, channel);
            event.action = AnalyticsEvent.ClickAction.VIEW_ACTION;
            new ActionExecutor(event).performPendingAction();
        }
    }
}
