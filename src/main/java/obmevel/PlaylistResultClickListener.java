/*
 * Handles a tap on a playlist result in SongListHolder's list. When the current fragment is a
 * PlaylistSearchFragment, it saves the playlist to recent searches and sends a stats event that
 * includes the search query. For every in-range tap it then logs an analytics event and opens the
 * playlist through SdkUtils.openChartFragment.
 */
package obmevel;

import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import com.galsavik.media.androidsdk.SaavnActivity;

import org.json.JSONObject;

public class PlaylistResultClickListener implements
        AdapterView.OnItemClickListener {
    public final SongListHolder songListHolder;

    public PlaylistResultClickListener(SongListHolder songListHolder) {
        this.songListHolder = songListHolder;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Taps at or past the item count do nothing, so the get below cannot go out of range.
        if(position >= songListHolder.items.size()) return;

        Playlist playlist = songListHolder.items.get(position);
        Fragment fragment = SdkUtils.getCurrentFragment(songListHolder.activity);
        if (fragment != null && fragment instanceof PlaylistSearchFragment) {
            PlaylistSearchFragment searchFragment = (PlaylistSearchFragment) fragment;

            try {
                // Any exception while building or saving this entity is only printed, and the
                // stats event and navigation still run.
                JSONObject clickedEntityJson = new JSONObject();
                clickedEntityJson.put("entity_id", playlist.playlistId);
                clickedEntityJson.put("entity_img", playlist.imageUrl);
                clickedEntityJson.put("entity_name",
                        AppUtils.stripHtml(playlist.title));
                clickedEntityJson.put("entity_type", "playlist");
                clickedEntityJson.put("entity_explicit",
                        playlist.explicitContent);
                clickedEntityJson.put("entity_language", playlist.language);

                RecentSearches recentSearches = new RecentSearches(SaavnActivity.currentActivity);
                recentSearches.addRecentSearch(
                        clickedEntityJson, SaavnActivity.currentActivity);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The extra field reads "p:" plus the playlist id, then ";sq:" and the fragment's
            // query.
            StatsTracker.sendEvent(songListHolder.activity,
                    "android:search:all_playlists:playlist_result:click;", null,
                    "p:" + songListHolder.items.get(position).playlistId + ";sq:" + searchFragment.query);
        }

        AnalyticsEvent newLogEvent = new AnalyticsEvent();
        // The list position is passed as a string for the entity's position slot.
        newLogEvent.setEntity(AppUtils.stripHtml(playlist.title), playlist.playlistId, "playlist", position + "", playlist);
        SdkUtils.openChartFragment(songListHolder.activity, playlist, false, false, newLogEvent);
    }
}
