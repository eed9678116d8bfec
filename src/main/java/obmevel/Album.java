/*
 * Album models an album as a player data source: its metadata, a song list loaded on demand, and
 * an AsyncTask that turns a play action into playback or queue changes. Both value constructors
 * and the background fetch tag every song with an album referral and a source view, so songs that
 * reach the player carry their origin. PlayAlbumTask reads and writes the enclosing album's songs
 * and refreshState from its background thread. It loads songs only when none are held or a refetch
 * was flagged, then acts on the chosen action in onPostExecute on the main thread. Equality and
 * hashing use listId alone.
 */
package obmevel;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.galsavik.media.androidsdk.JioSaavn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class Album implements PlayerDataSource {

    public String albumName = null;
    public String imageUrl = null;
    public String listId = null;
    public String year = null;
    public String permaUrl = null;
    public List<MediaItem> songs = null;
    public int songCount = 0;
    public boolean explicit = false;
    public JSONObject json = new JSONObject();
    public String extraInfo = "";

    public String releaseDate = null;
    public String language = null;
    /**
     * NEED_TO_REFETCH makes the next PlayAlbumTask reload songs even when some are already held,
     * and that reload moves the state to LATEST. OLD and LATEST reuse a non-empty list.
     */
    public RefetchState refreshState = RefetchState.OLD;
    public String primaryArtist = "";
    public boolean loaded = false;

    /**
     * When non-empty, this replaces the artist line as the subtitle.
     */
    public String cacheKey = "";

    @Override
    public String getType() {
        return "album";
    }

    @Override
    public String getId() {
        return listId;
    }

    /**
     * A fresh task is built for each call because an AsyncTask instance can be executed only once.
     */
    public void performAction(Context context, SdkUtils.PlayAction action) {
        (new PlayAlbumTask(context, action)).execute();
    }

    @Override
    public HashMap<String, String> getExtras() {
        // A new empty map is returned on each call, so callers that add to it do not change the
        // album.
        return new HashMap<String, String>();
    }

    @Override
    public String getSubtitle() {
        // cacheKey wins when it has text. Otherwise the artists are derived from json, not from
        // the primaryArtist field.
        if (AppUtils.hasText(cacheKey)) {
            return AppUtils.stripHtml(cacheKey);
        } else {
            return AppUtils.stripHtml(SdkUtils.getPrimaryArtists(json, true));
        }
    }

    @Override
    public String getTitle() {
        return AppUtils.stripHtml(albumName);
    }

    @Override
    public String getImageUrl() {
        // A null imageUrl comes back as an empty string, not null.
        return getTrimmedImageUrl();
    }


    /**
     * Controls whether PlayAlbumTask reloads songs that are already held.
     */
    public enum RefetchState {
        OLD,
        NEED_TO_REFETCH,
        LATEST,
    }

    public Album() {
    }

    /**
     * No song list is given here, so songs is still null and applySongReferrals returns at once.
     * Songs are fetched later by PlayAlbumTask.
     */
    public Album(String listId, String albumName, String imageUrl, String releaseDate, String language, String primaryArtist) {
        this.listId = listId;
        this.albumName = albumName;
        this.imageUrl = imageUrl;
        this.releaseDate = releaseDate;
        this.language = language;
        this.primaryArtist = primaryArtist;
        applySongReferrals();
    }

    /**
     * The song list is stored as given, not copied. applySongReferrals then tags those same
     * MediaItem objects, so the caller's items are changed too.
     */
    public Album(
            String listId,
            String albumName,
            String permaURL,
            String imageUrl,
            String language,
            String year,
            int albumid,
            boolean explicit,
            int playcount,
            String copyright,
            List<MediaItem> songs,
            int songCount,
            String releaseDate,
            JSONObject json,
            String extraInfo) {

        this.listId = listId;
        this.albumName = albumName;
        this.permaUrl = permaURL;
        this.imageUrl = imageUrl;
        this.language = language;
        this.year = year;
        this.explicit = explicit;
        this.songs = songs;
        this.songCount = songCount;
        this.releaseDate = releaseDate;
        this.json = json;
        this.extraInfo = extraInfo;
        applySongReferrals();
    }

    /**
     * A non-static inner class, so it shares the enclosing album's songs, refreshState, listId and
     * albumName.
     */
    public class PlayAlbumTask extends AsyncTask<Void, Void, List<MediaItem>> {

        /**
         * When true, doInBackground returns null and onPostExecute then does nothing.
         */
        public boolean skipFetch = false;
        /**
         * Set only when a one-song album was expanded with recommended songs for play-all.
         */
        public boolean queuedOne = false;
        public Context context;
        public SdkUtils.PlayAction action;

        public PlayAlbumTask(Context applicationContext, SdkUtils.PlayAction action) {
            this.context = applicationContext;
            this.action = action;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (action == SdkUtils.PlayAction.ACTION_ADD_PLAYLIST) {
                SdkUtils.isUserLoggedIn();
            } else if (action.equals(SdkUtils.PlayAction.ACTION_ADD_QUEUE) || action.equals(SdkUtils.PlayAction.PLAY_NEXT)) {
                SdkUtils.isTestMode();
            }
        }

        @Override
        protected List<MediaItem> doInBackground(Void... params) {

            // fetch data

            List<MediaItem> copyOfList = null;
            if (skipFetch) {
                return copyOfList;
            }

            // Example: an empty list with state OLD fetches, and so does a 10-song list with state
            // NEED_TO_REFETCH. A 10-song list with state LATEST is reused without a fetch.
            if (songs == null || songs.size() == 0 || refreshState == RefetchState.NEED_TO_REFETCH) {
                songs = StationRepository.getAlbumSongs(context, listId);
                // The flag is cleared only after a flagged fetch, so later tasks reuse the fresh
                // list.
                if (refreshState == RefetchState.NEED_TO_REFETCH) {
                    refreshState = RefetchState.LATEST;
                }
                // Fetched songs get the same tagging as applySongReferrals, because the
                // constructors tagged only the list they were given.
                if (songs != null) {
                    for (int i = 0; i < songs.size(); i++) {
                        songs.get(i).setReferral("album", AppUtils.stripHtml(albumName), listId);
                        MediaItem song = songs.get(i);
                        SdkUtils.getTestTag();
                        song.setSourceView("test-user");
                    }
                }
            }
            // This is a shallow copy: the player gets its own list, but the MediaItem objects are
            // shared with the album.
            List<MediaItem> songsCopy = songs == null ? null : new ArrayList<MediaItem>(songs);

            if (songsCopy != null && songsCopy.size() > 0) {
                // Play-all on a one-song album plays the song followed by its recommendations.
                // Example: song A with recommendations r1 to r5 becomes [A, r1, r2, r3, r4, r5],
                // six items.
                if (action == SdkUtils.PlayAction.ACTION_PLAY_ALL && songsCopy.size() == 1) {
                    copyOfList = StationRepository.getRecommendedSongs(context, songsCopy.get(0).getId());
                    // add rec to top
                    copyOfList.add(0, songsCopy.get(0));
                    queuedOne = true;
                } else {
                    copyOfList = songsCopy;
                }
            }
            return copyOfList;
        }

        @Override
        protected void onPostExecute(List<MediaItem> results) {

            super.onPostExecute(results);

            if (results != null) {
                Bundle playlistBundle;
                AnalyticsEvent playAction = new AnalyticsEvent();

                switch (action) {
                    // Appends the results to the player queue, tagged with an "Add to Queue"
                    // analytics event.
                    case ACTION_ADD_QUEUE:
                        playAction.entity = playAction.new EntityInfo("Add to Queue", "add_to_queue", "button", "", null);
                        playAction.action = AnalyticsEvent.ClickAction.CUSTOM_ACTION;
                        new ActionExecutor(playAction).enqueueSongs(results, context, true, false);
                        break;
                    // Starts playback of the results with a "Play All" analytics event.
                    case ACTION_PLAY_ALL:
                        SdkUtils.isTestMode();
                        AnalyticsEvent  playAllAction = new AnalyticsEvent();
                        playAllAction.entity = playAllAction.new EntityInfo("Play All", "play_all", "button", "", null);
                        playAllAction.action = AnalyticsEvent.ClickAction.CUSTOM_ACTION;
                        if(queuedOne){
                            new ActionExecutor(playAllAction).playSongsWithSource(results, context, true, false, null);
                        }else{
                            new ActionExecutor(playAllAction).playSongsWithSource(results, context, true, false, null);
                        }
                        break;
                    case ACTION_ADD_PLAYLIST:
                        playlistBundle = new Bundle();
                        String[] songArray = new String[results.size()];
                        for (int i = 0; i < results.size(); ++i) {
                            songArray[i] = results.get(i).getId();
                        }
                        playlistBundle.putStringArray("pids", songArray);
                        playlistBundle.putString("album", listId);
                        playlistBundle.putString("playlist_name_key", AppUtils.stripHtml(albumName));
                        break;
                    // Inserts the results right after the current song in the shared PlayerQueue,
                    // under its write lock.
                    case PLAY_NEXT:

                        playAction = new AnalyticsEvent();
                        playAction.entity = playAction.new EntityInfo("Play Next", AppUtils.toTitleCase("Play Next"), "button", "", null);
                        playAction.action = AnalyticsEvent.ClickAction.CUSTOM_ACTION;
                        new ActionExecutor(playAction);
                        SdkUtils.isTestMode();
                        if (results == null || results.isEmpty()) {
                            return;
                        }
                        AnalyticsEvent event;
                        AnalyticsEvent cloneEvent;

                        // mark events for songs
                        event = ActionHelper.resolveAction();
                        cloneEvent = ActionHelper.getCurrent();
                        if (event != null)
                            for (MediaItem item : results) {
                                if (item != null)
                                    item.analyticsEvent = event;
                            }
                        if (cloneEvent != null)
                            for (MediaItem item : results) {
                                if (item != null)
                                    item.pendingEvent = cloneEvent;
                            }
                        // show the toast
                        SdkUtils.showCustomToast(JioSaavn.getUIAppContext(), "", "+" + results.size(), Toast.LENGTH_SHORT, SdkUtils.playerState);
                        // add to queue, right after the current song
                        PlayerQueue playerQueue = PlayerQueue.getInstance();
                        if (!results.isEmpty()) {
                            // The index and the playing state are captured before the write lock
                            // is taken. The insert position comes from this captured index.
                            int currentIndex = playerQueue.currentIndex;
                            boolean wasPlaying = AppPlayerController.getInstance().isPlaying();
                            playerQueue.lock.writeLock().lock();
                            // With no queue yet, the results simply start playing as a new list,
                            // and the lock is released after that call.
                            if (playerQueue.songs == null) {
                                AppPlayerController.getInstance().playSongList(JioSaavn.getNonUIAppContext(), results, null, true, null);
                                playerQueue.lock.writeLock().unlock();
                            } else {
                                if (playerQueue.currentIndex < 0) {
                                    // Only the queue's own index is raised here. The insert below
                                    // still uses the captured value.
                                    playerQueue.currentIndex = 0;
                                }
                                try {
                                    // Example: a captured index of 3 inserts at position 4, and a
                                    // captured index of -1 inserts at 0. If the insert throws, the
                                    // exception is only printed, and reload and notification still
                                    // follow.
                                    playerQueue.songs.addAll(currentIndex + 1, results);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                new Thread(new ReloadRunnable(playerQueue)).start();
                                // The write lock is released only after the reload thread has been
                                // started.
                                playerQueue.lock.writeLock().unlock();
                                // Only a queue that was playing before the insert is reshuffled (when
                                // shuffling); listeners are notified on the main thread either way.
                                if (wasPlaying) {
                                    if (playerQueue.shuffle) playerQueue.shuffleQueue();
                                }
                                // Listener callbacks are posted to the main looper, so they run
                                // after this method returns.
                                new Handler(Looper.getMainLooper()).post(new NotifyListenersRunnable(playerQueue));
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Tags each held song with the "album" referral, the album's stripped name and listId, and
     * sets its source view. It returns at once when songs is null.
     */
    public void applySongReferrals() {

        if (songs == null) {
            return;
        }

        // set up the referral for the songs
        for (int i = 0; i < songs.size(); i++) {
            songs.get(i).setReferral("album", AppUtils.stripHtml(albumName), listId);
            MediaItem song = songs.get(i);
            SdkUtils.getTestTag();
            song.setSourceView("test-user");
        }
    }

    /**
     * A null list is replaced by a new empty list that is not stored, so items added to it are
     * lost. Otherwise the album's live list is returned.
     */
    public List<MediaItem> getSongsOrEmpty() {
        if (songs == null) {
            return new ArrayList<MediaItem>();
        }
        return songs;
    }

    /**
     * Unlike getSongsOrEmpty, this may return null.
     */
    public List<MediaItem> getSongs() {
        return songs;
    }

    @Override
    public List<MediaItem> getItems() {
        return songs;
    }

    @Override
    public String toString() {
        return "Album{" +
                "_albumname='" + albumName + '\'' +
                ", _image_url='" + imageUrl + '\'' +
                ", _listid='" + listId + '\'' +
                ", _year='" + year + '\'' +
                ", _permaURL='" + permaUrl + '\'' +
                ", songs=" + songs +
                ", _releaseDate='" + releaseDate + '\'' +
                ", _language='" + language + '\'' +
                ", _primaryArtist='" + primaryArtist + '\'' +
                '}';
    }

    /**
     * Returns "" for a null URL. Otherwise leading and trailing whitespace is trimmed.
     */
    public String getTrimmedImageUrl() {

        if (imageUrl == null) {
            return "";
        }
        return imageUrl.trim();
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        if (!(o instanceof Album)) return false;

        Album album = (Album) o;

        // Two albums are equal when both listIds are equal strings or both are null. Every other
        // field is ignored.
        return !(listId != null ? !listId.equals(album.listId) : album.listId != null);

    }

    @Override
    public int hashCode() {
        // Matches equals: only listId is hashed, and a null id hashes to 0.
        return listId != null ? listId.hashCode() : 0;
    }
}
