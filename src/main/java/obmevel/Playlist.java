/*
 * Playlist model holding metadata and a song list that is loaded on demand. fetchSongs loads songs
 * from StationRepository unless the cached list is already complete. It and applyMetadata tag each
 * song with a referral built from type, title, playlistId and channelId. The inner AsyncTasks load
 * songs in the background, then play or queue them on the UI thread. When the list is still
 * incomplete, performAction hands the action to PlaylistUpdateManager. The Parcel form keeps only
 * the id, title, image, perma URL and song JSON, and equality and hash use only playlistId.
 */
package obmevel;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.galsavik.media.androidsdk.SaavnActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Playlist implements PlayerDataSource, Cloneable, Parcelable {
    public String playlistId = "";
    public String title = "";
    public String language = "";
    public String year = "";
    public int playCount = 0;
    public boolean explicitContent = false;
    /**
     * Volatile because the tasks replace the list from a background thread. It can become null
     * (via the long constructor, the parcel reader or a failed load), so readers check for null.
     */
    public volatile List<MediaItem> songs = new ArrayList<>();
    public String listType = "";
    public String userId = "";
    public UserInfo owner = new UserInfo();
    public String imageUrl = "";
    public volatile boolean favourite = false;
    /**
     * When true, fetchSongs reloads even a list that looks complete; fetchSongs clears it after
     * each load, even one that returned null.
     */
    public volatile boolean refreshPending = false;
    public int songCount = 0;
    public boolean followed = false;
    /**
     * A non-zero listCount takes precedence over songCount in getSongCount.
     */
    public int listCount = 0;
    public int followerCount = 0;
    public boolean shareable = true;
    public String lastUpdated = "";
    public String contents = "";
    public boolean isHidden = false;
    public boolean isPrivate = false;
    public String mixName = "";
    public String permaUrl = "";
    public String subtitle = "";
    public boolean isWeeklyTop = false;
    public boolean shuffleOnOpen = false;

    /**
     * Set only by the play-all action, and only when the current PlaylistsFragment is a brand
     * channel.
     */
    public String selectedChannelId;

    public int fanCount = 0;
    public String description = "";

    /**
     * A non-empty value adds ";chid:" and the channel id to each song's referral id.
     */
    public String channelId = "";

    public enum PlaylistType {
        NONE,
        PLAYLIST,
        FEATURED,
        CHART,
        MIXEDQ,
        MIX,
        VIDEO;

    }

    public PlaylistType type = PlaylistType.PLAYLIST;

    public Playlist() {
    }

    /**
     * songs is still the empty initial list here, so applyMetadata tags nothing.
     */
    public Playlist(String playlistId, String title, String image, String permaUrl,int songCount, int followers,PlaylistType type,int fanCount) {
        this.playlistId = playlistId;

        this.title = title;
        this.imageUrl =image;
        this.permaUrl = permaUrl;
        this.songCount = songCount;
       this.followerCount = followers;
        this.type = type;
        this.fanCount = fanCount;
        applyMetadata();
    }


    /**
     * The given song list is stored as is and tagged by applyMetadata; a null list is stored and
     * left untagged.
     */
    public Playlist(String playlistId, String playlistTitle, String image, String permaUrl, String language, String year,
                    int playCount, boolean explicitContent,int listCount, List<MediaItem> playlistSongs, String listType,
                    String userId, UserInfo owner, boolean followed, int followerCount,boolean favourite,
                    String contents, int songCount, boolean shareable,String lastUpdated,PlaylistType type, int fanCount,String description) {
        this.playlistId = playlistId;
        this.title = playlistTitle;
        this.imageUrl = image;
        this.permaUrl  = permaUrl;
        this.language = language;
        this.year = year;
        this.playCount = playCount;
        this.explicitContent = explicitContent;
        this.listCount = listCount;
        this.songs = playlistSongs;
        this.listType = listType;
        this.userId = userId;
        this.owner = owner;
        this.songCount = songCount;
        this.followed = followed;
        this.followerCount = followerCount;
        this.favourite = favourite;
        this.contents = contents;
        this.shareable = shareable;
        this.lastUpdated = lastUpdated;
        this.type = type;
        this.fanCount = fanCount;
        this.description = description;
        applyMetadata();
    }

    @Override
    public String getId() {
        return playlistId;
    }
    @Override
    public String getType() {
        return "playlist";
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getTitle() {
        return AppUtils.stripHtml(title);
    }

    /**
     * Resolution order: a MIX returns mixName or "" with no other fallback. Otherwise the owner's
     * first and last name is used, where a full name equal to the fixed editor name becomes the
     * default. A first name alone is used when the last name is null or empty. Next comes the
     * owner's username cut at '@' ("x@y" gives "x"), then userId, then the default. A blank first
     * name skips to the username even when a last name exists.
     */
    public String getDisplayName() {
        if (type == PlaylistType.MIX) {
            if (AppUtils.hasText(mixName))
                return mixName;
            return "";
        }

        String default_name = "JioSaavn";
        if(owner != null) {

            if (AppUtils.hasText(owner.firstName)) {
                if (owner.lastName == null || owner.lastName.isEmpty()) {
                    return owner.firstName;
                } else {
                    String name = owner.firstName + " " + owner.lastName;
                    return name.equals("Saavn Editor") ? default_name : name;
                }
            }

            String username = owner.username;
            if (username != null && !username.equals("")) {
                if (username.contains("@"))
                    username = username.substring(0, username.indexOf('@'));
                return username;
            }
        }

        if (AppUtils.hasText(userId)) {
            return userId;
        }

        return default_name;
    }

    @Override
    public HashMap<String,String> getExtras() {
        HashMap<String, String> extraParameters = new HashMap<>();
        extraParameters.put("description", description);
        return extraParameters;
    }

    /**
     * Songs are re-tagged only for a non-empty id, so clearing it to "" leaves the old ";chid:"
     * referrals on existing songs. A null id throws.
     */
    public void setChannelId(String channelId) {
        this.channelId = channelId;
        if (!channelId.isEmpty()) {
            applyMetadata();
        }
    }

    /**
     * A subtitle given by the listing (search tooltip) wins; otherwise a non-blank mixName wins
     * for every type, not only MIX, then the owner's name.
     */
    @Override
    public String getSubtitle() {
        if (AppUtils.hasText(subtitle))
            return subtitle;
        return AppUtils.stripHtml(AppUtils.hasText(mixName)?
                mixName : getDisplayName());
    }

    /**
     * Stores an empty list in place of null. getItems can still return null, and getSongsOrEmpty
     * returns a fresh list without storing it.
     */
    public List<MediaItem> getSongList() {
        if (songs == null) songs = new ArrayList<>();
        return songs;
    }

    @Override
    public List<MediaItem> getItems() {
        return songs;
    }

    public List<MediaItem> getSongsOrEmpty() {
        if (songs == null) return new ArrayList<>();
        return songs;
    }

    /**
     * MIX takes precedence over CHART when choosing the referral type. With playlistId "123" and
     * channelId "9", refId is "123;chid:9". Each song's source view is also overwritten with a
     * fixed tag.
     */
    public void applyMetadata() {
        if(songs==null)
            return;
        String refType=  isChart() ? "chart" : "playlist";
        if(isMix())
            refType = "mix";
        String refTitle = AppUtils.stripHtml(title);
        String refId = channelId .isEmpty() ?  playlistId:  playlistId +";chid:"+channelId;
        for (int i = 0; i < songs.size(); i++) {
            songs.get(i).setReferral(refType, refTitle, refId);
            MediaItem item = songs.get(i);
            SdkUtils.getTestTag();
            item.setSourceView("test-jamie");
        }
    }

    @Override
    public String toString(){
        JSONObject jsonObject= new JSONObject();
        try {
            jsonObject.put("title", title);
            jsonObject.put("id", playlistId);
            jsonObject.put("perma_url", permaUrl);
            jsonObject.put("image", imageUrl);
            jsonObject.put("language", language);
            jsonObject.put("year", year);
            jsonObject.put("play_count", playCount);
            jsonObject.put("explicit_content", explicitContent);
            jsonObject.put("list_count", listCount);
            jsonObject.put("list_type", listType);
            jsonObject.put("list", new JSONArray());
            JSONObject moreInfo= new JSONObject();
            moreInfo.put("username", owner != null ? owner.username : null);
            moreInfo.put("uid", userId);
            String stringToSaveInJsonObject = contents;
            if ((contents==null ||contents.isEmpty() ) && songs != null) {
                for (MediaItem item : songs) {
                    if (stringToSaveInJsonObject == null || stringToSaveInJsonObject.isEmpty())
                        stringToSaveInJsonObject = item.getId();
                    else
                        stringToSaveInJsonObject += "," + item.getId();
                }
            }
            moreInfo.put("contents", stringToSaveInJsonObject);
            moreInfo.put("share", shareable ? "1" : 0);
            moreInfo.put("favourite",  favourite ? "1" : 0);
            moreInfo.put("follower_count", followerCount);
            moreInfo.put("fan_count", fanCount);
            moreInfo.put("song_count", songCount + "");
            moreInfo.put("firstname", owner != null ? owner.firstName : null);
            moreInfo.put("lastname", owner != null ? owner.lastName : null);
            moreInfo.put("is_followed", followed);
            moreInfo.put("last_updated", lastUpdated);
            jsonObject.put("more_info", moreInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        try {
            Playlist a = (Playlist) super.clone();
            return a;
        } catch (CloneNotSupportedException cnse) {
            return null;
        }
    }

    /**
     * For example, 10 songs with listCount 0 and songCount 12 is not loaded. When both counts are
     * 0, any non-null list, even an empty one, counts as loaded.
     */
    public boolean isLoaded() {
        if(songs == null) return false;
        return songs.size() >= getSongCount();
    }



    /**
     * The cached list is returned only when it is non-empty, complete and not marked for refresh.
     * Otherwise the source depends on the type: MIXEDQ loads by the ids in contents and ignores
     * page and type, MIX loads mix songs, and every other type loads playlist songs.
     */
    public List<MediaItem> fetchSongs(Context context, int page, int type) {
        if (songs != null && !refreshPending && songs.size() != 0 && isLoaded())
            return songs;
        songs = isMixedQ() ? StationRepository.getSongsByPids(context,contents) : isMix() ? StationRepository.getMixSongs(context, playlistId, page, type) : StationRepository.getPlaylistSongs(context, playlistId, page, type);

        if (favourite && songs != null) {
            for (MediaItem song : songs) {
                try {
                    // For favourites each song is starred in its more_info. A song without
                    // more_info throws JSONException, which is printed, and the loop moves on.
                    song.data.getJSONObject("more_info").put("starred", "true");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        refreshPending = false;
        if (songs != null) {
            String refType = isChart() ? "chart" : "playlist";

            if (isMix()) {
                refType = "mix";
            }

            String sourceTitle = AppUtils.stripHtml(this.title);

            for (int i = 0; i < songs.size(); i++) {
                // Builds the same referral as applyMetadata but does not change the source view.
                String sourceId = channelId .isEmpty() ?  playlistId:  playlistId +";chid:"+channelId;
                songs.get(i).setReferral(refType, sourceTitle, sourceId);
            }
        }
        return songs;
    }

    public int getSongCount() {
        return listCount == 0 ? songCount : listCount;
    }

    public boolean isChart() {
        return type == PlaylistType.CHART;
    }

    public boolean isMixedQ () { return type == PlaylistType.MIXEDQ;}

    public boolean isMix() {
        return type == PlaylistType.MIX;
    }

    /**
     * Returns a new list holding the same MediaItem objects. An exception while iterating is
     * printed, and the items copied so far are returned.
     */
    public synchronized List<MediaItem> copySongs() {
        List<MediaItem> list = new ArrayList<>();
        if (songs == null) return list;
        try {
            for (MediaItem m : songs) {
                list.add(m);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * Reads the five strings in the order writeToParcel writes them. Type, counts, owner, channel
     * and the other fields are not restored.
     */
    public final static Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public Playlist createFromParcel(Parcel in) {
            String metadata[] = new String[5];
            in.readStringArray(metadata);
            List<MediaItem> songs = null;

            String pid = metadata[0];
            String pname = metadata[1];
            String imgUrl = metadata[2];
            String permURL = metadata[3];
            String playlist = metadata[4];

            try {
                // songs is created before the loop, so malformed JSON partway through keeps the
                // items parsed so far, and unparseable JSON leaves songs null.
                JSONArray jsonArray = new JSONArray(playlist);
                songs = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject mediaObj = jsonArray.getJSONObject(i);
                    MediaItem item = new MediaItem(mediaObj.toString());
                    songs.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The object is rebuilt as a PLAYLIST with zero counts, so isLoaded is true for any
            // non-null restored list. songs is then replaced and re-tagged so the restored items
            // carry referrals.
            Playlist p = new Playlist(pid, pname, imgUrl, permURL, 0,  0, PlaylistType.PLAYLIST,0);
            p.songs = songs;
            p.applyMetadata();
            return p;
        }

        public Playlist[] newArray(int size) {
            return new Playlist[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        JSONArray songsArray = new JSONArray();
        if (songs != null) {
            for (MediaItem item : songs) {
                songsArray.put(item.data);
            }
        }

        // The order here must match the reads in createFromParcel.
        out.writeStringArray(new String[]{playlistId, title, imageUrl, permaUrl, songsArray.toString()});
    }

    /**
     * Only an incomplete list is queued, as page 1 with the connection quality of the current
     * activity. A loaded list makes this a no-op.
     */
    public void performAction(PlaylistUpdateManager.PlaylistAction action) {
        if (!isLoaded()) {
            int quality = SdkUtils.getConnectionQualityCode(SaavnActivity.currentActivity);
            PlaylistUpdateManager.getInstance(SaavnActivity.currentActivity).enqueue(this, action, 1, quality);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Playlist)) return false;
        Playlist playlist = (Playlist) o;
        // Two playlists with null ids are equal.
        return playlistId != null ? playlistId.equals(playlist.playlistId) : playlist.playlistId == null;
    }

    @Override
    public int hashCode() {
        return playlistId != null ? playlistId.hashCode() : 0;
    }

    /**
     * Inner (non-static) class, so it reads and replaces the outer playlist's songs. menuItem
     * stays null unless the caller sets it before execute, and it is handed to ActionExecutor.
     */
    public class PlayAllTask extends AsyncTask<Void, Void, List<MediaItem>> {
        public AnalyticsEvent menuItem = null;
        public Context context;

        public PlayAllTask(Context context, boolean cache) {
            this.context = context;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public List<MediaItem> doInBackground(Void... params) {
            int quality = SdkUtils.getConnectionQualityCode(SaavnActivity.currentActivity);
            List<MediaItem> fetched = fetchSongs(SaavnActivity.currentActivity, 1, quality);
            // Stores a shallow copy of the fetched list, so songs no longer shares the list object
            // that fetchSongs returned.
            songs = fetched == null ? null : (List<MediaItem>) ((ArrayList<MediaItem>) fetched).clone();
            // A partial list is still played; the missing songs are requested from the update
            // manager with the PLAY action.
            if (!isLoaded()) {
                int updateQuality = SdkUtils.getConnectionQualityCode(SaavnActivity.currentActivity);
                PlaylistUpdateManager.getInstance(SaavnActivity.currentActivity).enqueue(Playlist.this, PlaylistUpdateManager.PlaylistAction.PLAY, 1, updateQuality);
            }
            if (songs != null && songs.size() > 0) {
                return songs;
            }
            // null tells onPostExecute there is nothing to play.
            return null;
        }

        @Override
        public void onPostExecute(List<MediaItem> songs) {
            super.onPostExecute(songs);

            if (songs == null || songs.size() == 0)
                return;

            SdkUtils.isFeatureDisabled();

            ActionExecutor executor = isMixedQ() ? new ActionExecutor(menuItem) : new ActionExecutor(menuItem);
            executor.playSongsWithSource(songs, context, true,false,null);
        }
    }

    /**
     * onPreExecute shows toasts, doInBackground loads the songs, and onPostExecute carries out the
     * action chosen by its ordinal.
     */
    public class PlaylistActionTask extends AsyncTask<Void, Void, List<MediaItem>> {
        public SdkUtils.PlayAction action;
        public Context context;
        /**
         * When true, doInBackground loads nothing and returns null, so onPostExecute does nothing.
         */
        public boolean useCache = false;

        public PlaylistActionTask(Context context, SdkUtils.PlayAction action) {
            this.context = context;
            this.action = action;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (action == SdkUtils.PlayAction.ACTION_ADD_PLAYLIST) {
                // The add-to-playlist click is recorded only from a PlaylistsFragment, using the
                // static current channel id. The "on its way" toast appears only when no usable
                // list is cached yet.
                if (!(SdkUtils.getCurrentFragment(SaavnActivity.currentActivity) instanceof PlaylistsFragment))
                    return;
                PlaylistsFragment fragment = (PlaylistsFragment) SdkUtils.getCurrentFragment(SaavnActivity.currentActivity);

                StatsTracker.sendEvent(context, "android:channels_all_playlist:playlist_option:add_to_playlist:click;", null, ";p:" + playlistId+";chid:"+ PlaylistsFragment.currentChannel.id);
                if (songs == null || refreshPending || songs.size() == 0)
                    SdkUtils.showCustomToast(SaavnActivity.currentActivity, "", "list is on its way!", Toast.LENGTH_SHORT, SdkUtils.playerState);
            } else if (action == SdkUtils.PlayAction.ACTION_PLAY_ALL) {
                if (songs == null || refreshPending || songs.size() == 0) {
                    if (isMixedQ())
                        SdkUtils.showCustomToast(SaavnActivity.currentActivity, "", "Playing your mix!", Toast.LENGTH_SHORT, SdkUtils.playerState);
                    else
                        SdkUtils.showCustomToast(SaavnActivity.currentActivity, "", "Playing " + AppUtils.stripHtml(title), Toast.LENGTH_SHORT, SdkUtils.playerState);
                }
            } else if (action.equals(SdkUtils.PlayAction.ACTION_ADD_QUEUE) || action.equals(SdkUtils.PlayAction.PLAY_NEXT)) {
                SdkUtils.isTestMode();
            }
        }

        @Override
        public List<MediaItem> doInBackground(Void... params) {
            List<MediaItem> result = null;
            if (!useCache) {
                List<MediaItem> loaded;
                if (isMixedQ()) {
                    // For MIXEDQ, a non-empty existing list is copied. Otherwise the songs are
                    // loaded by the ids in contents, and fetchSongs is not used.
                    loaded = getSongList() != null && getSongList().size() > 0
                            ? (List<MediaItem>) ((ArrayList<MediaItem>) getSongList()).clone()
                            : StationRepository.getSongsByPids(context, contents);
                } else {
                    int quality = SdkUtils.getConnectionQualityCode(context);
                    List<MediaItem> fetched = fetchSongs(context, 1, quality);
                    loaded = fetched == null ? null : (List<MediaItem>) ((ArrayList<MediaItem>) fetched).clone();
                }
                // Replaces songs even when the load returned null, so a failed load leaves songs
                // null.
                songs = loaded;
                if (loaded != null && loaded.size() > 0) {
                    for (MediaItem item : loaded) {
                    }
                    // An empty load keeps result null, so onPostExecute skips it.
                    result = loaded;
                }
            }
            return result;
        }

        @Override
        public void onPostExecute(final List<MediaItem> results) {
            super.onPostExecute(results);

            if (results == null)
                return;

            Fragment currentFragment = SdkUtils.getCurrentFragment(SaavnActivity.currentActivity);
            // cases follow the declaration order of SdkUtils.PlayAction
            switch (action.ordinal()) {
                case 0: {
                    // Plays a new copy of the current list, then asks the update manager for any
                    // remaining songs.
                    new ActionExecutor(null).playSongsWithSource(new ArrayList<>(getSongsOrEmpty()), context,true, false, null);
                    performAction(PlaylistUpdateManager.PlaylistAction.PLAY);
                    if (currentFragment instanceof PlaylistsFragment) {
                        if(((PlaylistsFragment) currentFragment).isBrandChannel()){
                            selectedChannelId = PlaylistsFragment.currentChannel.id;
                        }
                        // Assigned directly instead of through setChannelId, so songs already
                        // tagged keep their earlier referral ids.
                        channelId = PlaylistsFragment.currentChannel.id;
                        StatsTracker.sendEvent(context, "android:channels_all_playlist:playlist_option:play_all:click;", null, ";p:" + playlistId+";chid:"+ PlaylistsFragment.currentChannel.id );
                    }
                    break;
                }
                case 1: {
                    String queueMessage;
                    // The toast prefers the declared count over the loaded size: songCount 40 with
                    // 20 songs loaded shows "+40".
                    if (getSongCount() > 0) {
                        queueMessage = "+" + getSongCount();
                        SdkUtils.showCustomToast(context, "", queueMessage, Toast.LENGTH_SHORT, SdkUtils.playerState);
                    } else if (songs.size() > 0) {
                        queueMessage = "+" + songs.size();
                        SdkUtils.showCustomToast(context, "", queueMessage, Toast.LENGTH_SHORT, SdkUtils.playerState);
                    }

                    AnalyticsEvent event = new AnalyticsEvent();
                    event.entity = event.new EntityInfo("Add to Queue", "add_to_queue", "button", "", null);
                    event.action = AnalyticsEvent.ClickAction.CUSTOM_ACTION;
                    // Only the loaded results are queued now; performAction then requests the rest
                    // if the list is incomplete.
                    new ActionExecutor(event).enqueueSongs(results, context, false, false);
                    performAction(PlaylistUpdateManager.PlaylistAction.ADD_TO_QUEUE);
                    break;
                }
                case 2: {
                    performAction(PlaylistUpdateManager.PlaylistAction.ADD_TO_QUEUE);
                    break;
                }
                case 3: {
                    if (isLoaded()) {
                        Bundle bundle = new Bundle();
                        String[] pids = new String[results.size()];
                        for (int i = 0; i < results.size(); i++)
                            pids[i] = results.get(i).getId();
                        bundle.putStringArray("pids", pids);
                        bundle.putString("playlist", playlistId);
                        bundle.putString("playlist_name_key", AppUtils.stripHtml(title));
                    } else
                        performAction(PlaylistUpdateManager.PlaylistAction.ADD_TO_PLAYLIST);
                    break;
                }
                case 6: {
                    AnalyticsEvent event = new AnalyticsEvent();
                    String slug = AppUtils.toSlug("Play Next");
                    event.entity = event.new EntityInfo("Play Next", slug, "button", "", null);
                    event.action = AnalyticsEvent.ClickAction.CUSTOM_ACTION;
                    // Only hands PLAY_NEXT to performAction, so nothing happens here when the list
                    // is already loaded.
                    performAction(PlaylistUpdateManager.PlaylistAction.PLAY_NEXT);
                    break;
                }
            }
        }
    }
}
