/*
 * Holds the player's song queue as a process-wide singleton: songs, current index, loop and
 * shuffle modes, a shuffled play order and UI listeners. Building the queue starts a background
 * load. It reads the saved count and index from the player_state_data prefs, the songs from a file
 * with one JSON song per line, and the mode prefs. It then posts to the main thread to mark the
 * queue initialized and give each listener a copy of the songs. saveState, saveCurrentSongIndex
 * and savePlaybackModes write the same file and prefs back.
 */
package obmevel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.galsavik.media.androidsdk.JioSaavn;
import com.galsavik.media.androidsdk.R;
import com.galsavik.media.androidsdk.SaavnActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONObject;

public class PlayerQueue {

    public static PlayerQueue instance = null;
    public static long lastLoadTime;
    public static long lastSaveTime;
    public static int queueVersion;
    /**
     * A position in shuffleOrder, not a song index: -1 after clearShuffleOrder, 0 after
     * shuffleQueue, and checked against the last position in isLastSong.
     */
    public static int shuffleAnchor = -1;
    /**
     * Volatile because initFromDisk replaces the whole list from a background thread; the write
     * lock covers that swap and the appends.
     */
    volatile public List<MediaItem> songs = new ArrayList();
    volatile public boolean initialized = false;
    volatile public RadioStation radioStation;
    volatile public boolean loopAll = false;
    volatile public boolean shuffle = false;
    volatile public boolean loopOne = false;
    /**
     * -1 means no selection; readers bounds-check this value before using it.
     */
    volatile public int currentIndex = -1;
    /**
     * Permutation of song indexes built by shuffleQueue, with the current song at position 0.
     */
    public List<Integer> shuffleOrder = new ArrayList<Integer>();
    public List<ListViewCallback> listeners = new ArrayList();
    public ReentrantReadWriteLock lock = new ReentrantReadWriteLock();


    /**
     * Falls back to the app context when null is passed, as getInstance does; the load runs on
     * another thread, so the queue starts empty.
     */
    public PlayerQueue(Context context) {
        if (context == null) {
            Context activeCon = JioSaavn.getNonUIAppContext();
            if (activeCon != null)
                context = activeCon;
        }
        initFromDisk(context);
    }

    // Each line of the saved file holds one song serialized as JSON
    public static List loadSavedSongs(PlayerQueue playerQueue, Context context) {
        List songs = new ArrayList();
        File file = new File(context.getFilesDir(), "playerSongsString.ser");
        FileInputStream inputStream = null;
        BufferedReader bufferedReader = null;
        try {
            inputStream = new FileInputStream(file);
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String data;
            // Lines that are not valid JSON or fail parsing are skipped, including the empty lines
            // saveState writes for songs whose data could not be turned into a string; each kept
            // song gets two new play-button events.
            while ((data = bufferedReader.readLine()) != null) {
                MediaItem song;
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    song = SongJsonParser.parseSong(jsonObject);
                } catch (Exception e) {
                    continue;
                }
                if (song != null) {
                    song.pendingEvent = playerQueue.createPlayButton();
                    song.analyticsEvent = playerQueue.createPlayButton();
                    songs.add(song);
                }
            }

            inputStream.close();
            bufferedReader.close();
        } catch (Exception e) {
        } finally {
            try {
                if (bufferedReader != null) {
                    // Closing the reader also closes the stream it wraps, so the stream is closed
                    // directly only when no reader was created.
                    bufferedReader.close();
                } else if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
            }
        }
        // A missing or unreadable file ends in the silent catch, so the caller gets whatever was
        // parsed up to then, possibly an empty list.
        return songs;
    }

    public void saveState(Context context) {
        FileWriter fileWriter = null;
        try {
            SaavnLogger.debug("Player", "Saving the player State....................................");
            File file = new File(context.getFilesDir(), "playerSongsString.ser");
            // FileWriter without append truncates the file, so each save replaces it whole.
            fileWriter = new FileWriter(file.getAbsolutePath());
            // Prefs are written before the file, and songs_count counts every list slot, including
            // null entries skipped below.
            saveCurrentSongIndex();
            SaavnLogger.debug("Player", file.getAbsolutePath());
            if (this.songs != null) {
                for (int i = 0; i < this.songs.size(); i++) {
                    MediaItem mediaItem = this.songs.get(i);
                    if (mediaItem == null) {
                        SaavnLogger.debug("debug:", "null in songs");
                        continue;
                    }
                    String songData = "";
                    try {
                        songData = mediaItem.data.toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                        songData = "";
                    }
                    // One line per song; when data cannot be turned into a string an empty line is
                    // written instead.
                    fileWriter.write(songData + System.getProperty("line.separator"));
                }
            }
            fileWriter.flush();
            fileWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public void savePlaybackModes(Context context) {
        try {
            AppUtils.putBooleanPref(context, "player_state_data", "player_shuffle_state", this.shuffle);
            // loopAll wins when both flags are set; initFromDisk reads the same three strings
            // back.
            AppUtils.putStringPref(context, "player_state_data", "player_loop_state", this.loopAll ? "all" : this.loopOne ? "one" : "none");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public MediaItem currentSong() {
        // In interactive mode the indexed song is returned; otherwise it is the radio session of
        // the singleton, not of this object, or null.
        if (AppPlayerController.getInstance().playMode == BasePlayer.PlayMode.INTERACTIVE) {
            if (this.currentIndex < 0 || this.currentIndex >= this.songs.size()) {
                return null;
            }
            return this.songs.get(this.currentIndex);
        } else if (getInstance().radioStation != null) {
            return getInstance().radioStation.session;
        } else {
            return null;
        }
    }

    /**
     * Each call builds a new event, so songs never share one.
     */
    public AnalyticsEvent createPlayButton() {
        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.entity = analyticsEvent.new EntityInfo("", "play_button", "button", "", null);
        analyticsEvent.setScreenName("player_screen");
        return analyticsEvent;
    }

    public boolean isLastSong() {
        // With shuffle on, the end is the last shuffle position rather than the last list index.
        // Example: 5 songs, unshuffled, currentIndex 4 gives true; an empty queue compares against
        // -1, so index -1 or anchor -1 also gives true.
        if (this.shuffle) {
            if (shuffleAnchor == getSongCount() - 1) {
                return true;
            }
        } else if (this.currentIndex == getSongCount() - 1) {
            return true;
        }
        return false;
    }

    /**
     * Forces loop-all on and loop-one off, and calls listeners only when a flag actually changed;
     * for example, loopAll false and loopOne true flips both and sends (false, true, shuffle)
     * once.
     */
    public void notifyStateChanged() {
        boolean doNotify = false;
        if (!this.loopAll) {
            this.loopAll = true;
            doNotify = true;
        }
        if (this.loopOne) {
            this.loopOne = false;
            doNotify = true;
        }
        if (doNotify) {
            for (ListViewCallback callback : this.listeners) {
                callback.setControls(this.loopOne, this.loopAll, this.shuffle);
            }
        }
    }

    public static PlayerQueue getInstance() {
        // While a disk load is flagged and no instance exists yet, null is returned rather than
        // starting a second queue.
        if (instance == null && !loadingFromDisk)
            instance = new PlayerQueue(null);
        return instance;
    }

    public void clearQueue() {
        this.lock.writeLock().lock();
        this.currentIndex = -1;
        if (this.songs == null) {
            this.songs = new ArrayList();
        }
        // The list is cleared in place; lists handed out by getSongsCopy keep their contents.
        this.songs.clear();
        queueVersion = 0;
        this.lock.writeLock().unlock();
        // Runs after the write lock is released, so the shuffle order is reset outside it.
        clearShuffleOrder();
    }

    public void selectIndex(int indexCopy) {

        // Negative values are ignored; values past the end are stored as given, and shuffleAnchor
        // is not changed.
        if (indexCopy < 0) {
            return;
        }
        this.currentIndex = indexCopy;
        for (ListViewCallback listener : this.listeners) {
            // Listeners run on the caller's thread; the count and index are then saved on a new
            // thread.
            listener.onPositionChanged(currentIndex);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    saveCurrentSongIndex();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void initFromDisk(final Context context) {
        SdkUtils.logPerformance("loading initPlayerQueueFromDisk");
        // Set on the calling thread before the worker starts, so getInstance cannot build another
        // queue while this one is constructed.
        setLoadingFromDisk(true);
        new Thread(new Runnable() {
            public void run() {
                try {
                    SdkUtils.logPerformance("loading queue");
                    int songsCount = AppUtils.getIntPref(context, "player_state_data", "songs_count", 0);
                    int currentSongIndex = AppUtils.getIntPref(context, "player_state_data", "current_song_index", -1);
                    List songs = new ArrayList();
                    // The file is read only when the saved count is positive; otherwise the queue
                    // is cleared and an empty list is used.
                    if (songsCount <= 0) {
                        clearQueue();
                    } else {
                        songs = loadSavedSongs(PlayerQueue.this, context);
                    }
                    lock.writeLock().lock();
                    // List and index are swapped together under the write lock; the index comes
                    // straight from prefs, so it may be -1 or past the loaded list.
                    PlayerQueue.this.songs = songs;
                    currentIndex = currentSongIndex;
                    lock.writeLock().unlock();
                    SdkUtils.logPerformance("loaded queue");
                    PlayerQueue playerQueue = PlayerQueue.this;
                    if (playerQueue.songs != null && playerQueue.songs.size() > 0) {
                        String loopStr = AppUtils.getStringPref(context, "player_state_data", "player_loop_state", "none");
                        if (loopStr.equals("all")) {
                            playerQueue.loopAll = true;
                        } else if (loopStr.equals("one")) {
                            playerQueue.loopOne = true;
                        }
                        playerQueue.shuffle = AppUtils.getBooleanPref(context, "player_state_data", "player_shuffle_state", false);
                        // shuffleQueue also resets an out-of-range index to 0.
                        if (playerQueue.shuffle) {
                            playerQueue.shuffleQueue();
                        }
                    } else {
                        // With no songs, the in-memory flags, which start false, are written to
                        // prefs instead of being restored.
                        playerQueue.savePlaybackModes(context);
                    }
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            // Runs on the main thread; each listener gets its own copy of the
                            // songs plus the index and mode flags.
                            setInitialized(PlayerQueue.this, true);
                            ListViewCallback callback;

                            if (PlayerQueue.this.songs.size() <= 0) {
                                for (int i = 0; i < listeners.size(); i++) {
                                    callback = listeners.get(i);
                                    callback.insertItems(getSongsCopy(), PlayerQueue.this.currentIndex);
                                    callback.setControls(loopOne, loopAll, shuffle);
                                }
                            } else {
                                for (int i = 0; i < listeners.size(); i++) {
                                    callback = listeners.get(i);
                                    callback.insertItems(getSongsCopy(), PlayerQueue.this.currentIndex);
                                    callback.setControls(loopOne, loopAll, shuffle);
                                }
                            }
                        }
                    });
                    // Cleared right after posting, possibly before the posted runnable runs; the
                    // catch clears it too, so a failed load does not keep getInstance returning
                    // null.
                    setLoadingFromDisk(false);
                } catch (Exception e) {
                    setLoadingFromDisk(false);
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void clearShuffleOrder() {
        this.shuffleOrder.clear();
        shuffleAnchor = -1;
    }

    public void loadWeeklyTop15(final boolean playFirst) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays empty when any lookup fails, and the playlist request below is still made
                // with it.
                String homePlaylistAlbumId = "";
                try {

                    JSONObject launchConfig = StationRepository.launchData;
                    JSONObject getJson = launchConfig.getJSONObject("global_config").getJSONObject("weekly_top_songs_listid");
                    getJson.toString();
                    // The list id is chosen by the first entry of the comma-separated language
                    // cookie, lowercased.
                    String apiLanguage = SdkUtils.splitCommaList(SdkUtils.getLanguageCookie()).get(0).toLowerCase();
                    homePlaylistAlbumId = getJson.getJSONObject(apiLanguage).getString("listid");
                } catch (Exception e) {
                    SaavnLogger.info("weeklytop15", "some exception");
                    e.printStackTrace();
                }
                JSONObject json = StationRepository.getPlaylistDetails(JioSaavn.getNonUIAppContext(), homePlaylistAlbumId, 0, 0, "playlist");
                Playlist bp = null;
                try {
                    bp = StationRepository.parseFullPlaylist(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A null playlist, or one without an id, shows the no-network toast and leaves the
                // queue untouched.
                if (!(bp == null || !AppUtils.hasText(bp.playlistId))) {

                    for (MediaItem song : bp.getSongsOrEmpty()) {
                        song.setTopSource("bottom_player:top_15", "", "");
                    }
                    bp.refreshPending = true;

                    List<MediaItem> newSongs = new ArrayList();
                    List<MediaItem> library = bp.getSongsOrEmpty();
                    for (MediaItem media : library) {
                        if (media != null) {
                            MediaItem song = media.copyWithSource();
                            song.hasRightsCode();
                            newSongs.add(song);
                        }
                    }
                    // Songs are appended, not substituted, and currentIndex becomes 0, which
                    // points at the first of any songs already queued.
                    if (newSongs.size() > 0) {
                        lock.writeLock().lock();
                        songs.addAll(newSongs);
                        PlayerQueue.this.currentIndex = 0;
                        lock.writeLock().unlock();
                        SdkUtils.logPerformance("loaded queue");
                        // The shuffle order is rebuilt whether or not shuffle mode is on, with
                        // index 0 placed first.
                        shuffleQueue();
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            public void run() {
                                // Playback and onClear run on the main thread, while the saves
                                // below continue on the worker and may finish first.
                                if (playFirst) {
                                    AppPlayerController.getInstance().playSongAt(0);
                                }

                                for (ListViewCallback listener : listeners) {
                                    listener.onClear();
                                }
                            }
                        });
                        PlayerQueue.this.saveState(JioSaavn.getNonUIAppContext());
                        PlayerQueue.this.savePlaybackModes(JioSaavn.getNonUIAppContext());
                    } else {
                        // Runs on the worker thread, including the listeners' onRefresh calls.
                        SdkUtils.showCustomToast(SaavnActivity.currentActivity, "", "We're having trouble connecting.", Toast.LENGTH_SHORT, SdkUtils.failureToastType);
                        for (ListViewCallback listener : listeners) {
                            listener.onRefresh();
                        }
                    }
                } else {
                    SdkUtils.showCustomToast(SaavnActivity.currentActivity, "", JioSaavn.getNonUIAppContext().getResources().getString(R.string.no_network_message), Toast.LENGTH_SHORT, SdkUtils.failureToastType);
                }

            }
        }).start();

    }

    // Keeps the current song first and shuffles the order of the rest
    public void shuffleQueue() {
        // Example: with 5 songs and currentIndex 3, the order becomes [3,1,2,0,4], then positions
        // 1 to 4 are shuffled. The write lock keeps other threads from replacing songs or
        // rebuilding the order during the rebuild.
        this.lock.writeLock().lock();
        try {
            this.shuffleOrder.clear();
            if (this.songs != null && !this.songs.isEmpty()) {
                for (int i = 0; i < this.songs.size(); i++) {
                    this.shuffleOrder.add(i);
                }
                // An unset or stale index is reset to 0 before the swap, which changes
                // currentIndex itself.
                if (this.currentIndex < 0 || this.currentIndex >= this.shuffleOrder.size()) {
                    this.currentIndex = 0;
                }
                this.shuffleOrder.set(0, this.currentIndex);
                this.shuffleOrder.set(this.currentIndex, 0);
                // subList is a view, so shuffling it reorders shuffleOrder in place; with one song
                // the view is empty and nothing moves.
                Collections.shuffle(this.shuffleOrder.subList(1, this.shuffleOrder.size()));
                shuffleAnchor = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.lock.writeLock().unlock();
        }
    }

    public String getCurrentSongId() {
        // Unlike currentSong, this ignores play mode and returns an empty string when no valid
        // song is selected.
        if (this.currentIndex < 0 || this.currentIndex >= this.songs.size()) {
            return "";
        }
        return this.songs.get(this.currentIndex).getId();
    }

    public int getSongCount() {
        return this.songs != null ? this.songs.size() : 0;
    }

    public List<MediaItem> getSongsCopy() {
        // The exclusive lock keeps the copy from overlapping a swap or an append; the list is new,
        // but the MediaItem objects are shared.
        this.lock.writeLock().lock();
        List<MediaItem> copy = new ArrayList();
        copy.addAll(this.songs);
        this.lock.writeLock().unlock();
        return copy;
    }

    public boolean isEmpty() {
        return this.songs == null || this.songs.isEmpty();
    }

    /**
     * Uses the app context rather than a caller's, and records count 0 and index -1 when songs is
     * null; called by saveState and by selectIndex's thread.
     */
    public final void saveCurrentSongIndex() {
        Context con = JioSaavn.getNonUIAppContext();
        String message;
        if (songs != null) {
            AppUtils.putIntPref(con, "player_state_data", "songs_count", songs.size());
            AppUtils.putIntPref(con, "player_state_data", "current_song_index", currentIndex);
            message = "saveCurrentSongIndex, song count : " +songs.size()+", index : "+currentIndex;
        } else {
            AppUtils.putIntPref(con, "player_state_data", "songs_count", 0);
            AppUtils.putIntPref(con, "player_state_data", "current_song_index", -1);
            message = "saveCurrentSongIndex :  _songs is null, song count : 0, index : -1"; 
        }
        SaavnLogger.info("SaavnPlayerData", message);
    }

    public static boolean loadingFromDisk;

    public static boolean setLoadingFromDisk(boolean b) {

        return loadingFromDisk = b;
    }

    /**
     * Static helper called from the posted main-thread runnable; returns the value it set.
     */
    public static boolean setInitialized(PlayerQueue playerQueue, boolean initialized) {
        playerQueue.initialized = initialized;
        return initialized;
    }
}
