/*
 * Loads the remaining pages of a playlist's songs and applies each page to the actions requested
 * for it, such as refreshing an open detail screen, playing or queueing. enqueue keeps one
 * PlaylistLoadRequest per playlist id in pendingPlaylists, merging new actions into it or starting
 * a PlaylistLoadTask. While VIEW is requested, the task fetches every page itself; otherwise,
 * follow-up work goes to workerHandler, where loadPagesInBackground fetches one page per call.
 * Every page passes through dispatchToUi to the main thread.
 */
package obmevel;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.galsavik.media.androidsdk.SaavnActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlaylistUpdateManager {

    public static PlaylistUpdateManager instance;
    public HandlerThread workerThread;
    public Handler workerHandler;
    /**
     * Holds one request per playlist id while its pages are still loading; enqueue merges into it,
     * and the load paths remove the id when done.
     */
    public ConcurrentHashMap<String, PlaylistLoadRequest> pendingPlaylists;
    public Handler mainHandler;
    public Context context;

    public PlaylistUpdateManager(Context context) {
        this.context = context;
        pendingPlaylists = new ConcurrentHashMap<>();
        workerThread = new HandlerThread("PlaylistUpdater", android.os.Process.THREAD_PRIORITY_BACKGROUND);
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Lazily creates the shared manager; only the first call's Context is kept, and later ones are
     * ignored.
     */
    public static PlaylistUpdateManager getInstance(Context context) {
        if (instance == null)
            instance = new PlaylistUpdateManager(context);
        return instance;
    }

    /**
     * Loading starts at page + 1, because both load paths move past page before their first fetch.
     * pageSize must be non-zero, since getPageCount divides by it.
     */
    public void enqueue(Playlist playlist, PlaylistAction action, int page, int pageSize) {
        boolean newRequestRequired = false;
        PlaylistLoadRequest existing = pendingPlaylists.get(playlist.playlistId);
        if (existing != null) {
            // ADD_TO_QUEUE is appended even when it is already present, so each later page is
            // dispatched once per entry; other actions are added at most once.
            if ((action == PlaylistAction.ADD_TO_QUEUE) || !(existing.actions.contains(action))) {
                existing.actions.add(action);
            }
        } else {
            newRequestRequired = true;
        }

        if (newRequestRequired) {
            // A new playlist strips VIEW from every other pending request, which ends that
            // request's view-driven loop. A new PLAY also strips PLAY and ADD_TO_QUEUE, so a
            // request left empty is dropped at its next check.
            for (PlaylistLoadRequest request : pendingPlaylists.values()) {
                request.actions.remove(PlaylistAction.VIEW);
                if (action == PlaylistAction.PLAY) {
                    request.actions.remove(PlaylistAction.PLAY);
                    request.actions.remove(PlaylistAction.ADD_TO_QUEUE);
                }
            }

            // CopyOnWriteArrayList lets enqueue edit this list on the main thread while the
            // loaders iterate it, without a ConcurrentModificationException.
            List<PlaylistAction> actions = new CopyOnWriteArrayList<>();
            actions.add(action);
            PlaylistLoadRequest request = new PlaylistLoadRequest(playlist, actions, page, pageSize);
            pendingPlaylists.put(playlist.playlistId, request);
            new PlaylistLoadTask(request).execute();
        }
    }

    /**
     * Ignores null or empty pages; otherwise runs the action on the main thread one second later.
     * The runnable reads request.playlist when it runs, so it also sees pages appended during that
     * second.
     */
    public final void dispatchToUi(final PlaylistAction action, final PlaylistLoadRequest request, final List<MediaItem> songs, final int page) {
        if (songs != null && !songs.isEmpty()) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    Playlist list = request.playlist;
                    if (action == PlaylistAction.VIEW) {
                        // The VIEW page reaches the screen only when a PlaylistDetailFragment is
                        // current; otherwise only request.playlist keeps the songs.
                        if (SdkUtils.getCurrentFragment(SaavnActivity.currentActivity) instanceof PlaylistDetailFragment) {
                            PlaylistDetailFragment instance = (PlaylistDetailFragment) SdkUtils.getCurrentFragment(SaavnActivity.currentActivity);
                            List<MediaItem> copiedSongs = list.copySongs();
                            SaavnLogger.debug("jdoe", "refreshList song list size: " + ((Playlist) instance.state.header).getSongsOrEmpty().size());
                            Playlist header = (Playlist) instance.state.header;
                            // The header gets every song loaded so far, not just this page.
                            header.songs = copiedSongs;
                            header.applyMetadata();
                            HomeSectionManager state = instance.state;
                            List<SectionModel> sections = state.sections;
                            if (sections != null) {
                                for (SectionModel section : sections) {
                                    // Each "list" section is rebuilt from the header's songs and
                                    // re-rendered through a SECTION_REFRESH event at its position.
                                    if (section != null && section.moduleName.equals("list")) {
                                        Playlist sectionHeader = (Playlist) state.header;
                                        ArrayList<PlayerDataSource> sectionItems = new ArrayList<>();
                                        sectionItems.addAll(sectionHeader.getSongsOrEmpty());
                                        section.items = sectionItems;
                                        SectionChangeEvent event = new SectionChangeEvent(section, SectionChangeEvent.ChangeType.SECTION_REFRESH, section.position);
                                        state.eventSink.onEvent(event);
                                    }
                                }
                            }
                            // The loading footer is removed by its client key only once the header
                            // reports that it is fully loaded.
                            if(((Playlist)instance.state.header).isLoaded()){
                                instance.state.removeSectionById(SongEligibilityChecker.clientKey("loading_footer"));
                            }
                        }
                    } else if (action == PlaylistAction.PLAY) {
                        SaavnLogger.info("ui_crash", "adding for page : " + page + "for id : " + request.playlist.playlistId);
                        // PLAY queues just this page, so playback can begin before later pages
                        // arrive.
                        new ActionExecutor(null).enqueueSongs(songs, context, false, false);
                    } else if (action == PlaylistAction.ADD_TO_QUEUE) {
                        // When PLAY is also requested, ADD_TO_QUEUE waits for the full list and
                        // queues it all at once; on its own, it queues page by page.
                        if (request.actions.contains(PlaylistAction.PLAY)) {
                            if (list.isLoaded()) {
                                new ActionExecutor(null).enqueueSongs(list.songs, context, false, false);
                            }
                        } else {
                            new ActionExecutor(null).enqueueSongs(songs, context, false, false);
                        }

                    } else if (action == PlaylistAction.ADD_TO_PLAYLIST) {
                        if (list.isLoaded()) {
                            Bundle resultBundle = new Bundle();
                            List<MediaItem> songs = list.getSongsOrEmpty();
                            String[] songIds = new String[songs.size()];
                            for (int i = 0; i < songs.size(); i++) {
                                songIds[i] = songs.get(i).getId();
                            }
                            resultBundle.putStringArray("pids", songIds);
                            resultBundle.putString("playlist", list.playlistId);
                            resultBundle.putString("playlist_name_key", AppUtils.stripHtml(list.title));
                        }
                    } else if (action == PlaylistAction.ADD_TO_MY_MUSIC || action == PlaylistAction.FOLLOW) {
                        list.isLoaded();
                    }
                }
            };

            mainHandler.postDelayed(r, 1 * 1000); //1 sec delay
        }
    }

    public static class PlaylistLoadRequest {
        public List<PlaylistAction> actions;
        public Playlist playlist;
        public int page;
        public int pageSize;


        public PlaylistLoadRequest(Playlist playlist, List<PlaylistAction> actions, int page, int pageSize) {
            try {
                // The request works on its own cloned Playlist, so appended pages go there rather
                // than to the caller's object; if cloning is unsupported, it falls back to the
                // caller's object.
                this.playlist = (Playlist) playlist.clone();
                this.playlist.songs = playlist.copySongs();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                this.playlist = playlist;
            }
            this.actions = actions;
            this.page = page;
            this.pageSize = pageSize;
        }

        public int getPageCount() {
            // Ceiling division: 120 songs at 50 per page give 2 + 1 = 3 pages, and 100 songs give
            // exactly 2.
            return playlist.getSongCount() / pageSize + (playlist.getSongCount() % pageSize == 0 ? 0 : 1);
        }
    }

    /**
     * Loads pages inside the AsyncTask while VIEW is requested, then hands any remaining non-view
     * work to workerHandler.
     */
    public class PlaylistLoadTask extends AsyncTask<Void, Void, Void> {
        public PlaylistLoadRequest request;
        public PlaylistUpdateManager owner = PlaylistUpdateManager.this;

        public PlaylistLoadTask(PlaylistLoadRequest request) {
            this.request = request;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The page is raised before the checks, so it always ends one past the last fetched
            // page. For example, starting at 1 of 3 with VIEW, it fetches pages 2 and 3 and stops
            // at 4; without VIEW, it fetches nothing and leaves 2 for the worker.
            while ((++request.page) <= request.getPageCount() && request.actions.contains(PlaylistAction.VIEW)) {
                SaavnLogger.info("PLAYLIST_PAGINATION", "loading for page : from async task "+request.page+" for playlist id : " + request.playlist.playlistId);
                List<MediaItem> songs;
                if (request.playlist.isMix()) {
                    songs = StationRepository.getMixSongs(context, request.playlist.playlistId, request.page, request.pageSize);
                } else {
                    songs = StationRepository.getPlaylistSongs(context, request.playlist.playlistId, request.page, request.pageSize);
                }

                request.playlist.getSongsOrEmpty().addAll(songs);
                if (SdkUtils.getCurrentFragment(SaavnActivity.currentActivity) instanceof PlaylistDetailFragment) {
                    PlaylistDetailFragment instance = (PlaylistDetailFragment) SdkUtils.getCurrentFragment(SaavnActivity.currentActivity);
                    ((Playlist) instance.state.header).copySongs();
                }
                for (PlaylistAction action : request.actions) {
                    dispatchToUi(action, request, songs, request.page);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Actions left without VIEW continue on the worker thread a second later. Otherwise
            // (no actions remain, or VIEW already paged through) the id is removed, so a later
            // enqueue starts a new request.
            if (!request.actions.isEmpty() && !request.actions.contains(PlaylistAction.VIEW)) {
                SaavnLogger.info("PLAYLIST_PAGINATION", "loading submitting in bkg thread, current p : " + request.page);
                workerHandler.postDelayed(new LoadTaskRunnable(PlaylistLoadTask.this), 1 * 1000);
            } else {
                pendingPlaylists.remove(request.playlist.playlistId);
            }
        }
    }

    /**
     * Loads the single page request.page, passes it to every action, then schedules the next page
     * one second later. When no pages or no actions are left, the id is removed from
     * pendingPlaylists.
     */
    public static void loadPagesInBackground(final PlaylistUpdateManager manager, final PlaylistLoadRequest request) {
        if (!request.actions.isEmpty()) {
            SaavnLogger.info("PLAYLIST_PAGINATION", "loading for page : from bkg thread "+request.page+" for playlist id : " + request.playlist.playlistId);
            // page already points at the next unfetched page; if it is past the count, there is
            // nothing to load, so the id is dropped.
            if (request.page <= request.getPageCount()) {
                List<MediaItem> songs;
                if (request.playlist.isMix()) {
                    songs = StationRepository.getMixSongs(manager.context, request.playlist.playlistId, request.page, request.pageSize);
                } else {
                    songs = StationRepository.getPlaylistSongs(manager.context, request.playlist.playlistId, request.page, request.pageSize);
                }
                request.playlist.getSongsOrEmpty().addAll(songs);
                for (PlaylistAction action : request.actions) {
                    manager.dispatchToUi(action, request, songs, request.page);
                }
                // Advancing after the dispatch lets the next scheduled call fetch the following
                // page, e.g. 2 then 3, until it passes getPageCount.
                request.page++;
                if (request.page <= request.getPageCount()) {
                    SaavnLogger.info("PLAYLIST_PAGINATION", "posting again to be executed after 5sec");
                    manager.workerHandler.postDelayed(new NextPageRunnable(manager, request), 1 * 1000);
                } else {
                    SaavnLogger.info("PLAYLIST_PAGINATION", "removing the id");
                    manager.pendingPlaylists.remove(request.playlist.playlistId);
                }
            } else {
                SaavnLogger.info("PLAYLIST_PAGINATION", "removing the id");
                manager.pendingPlaylists.remove(request.playlist.playlistId);
            }
        } else {
            manager.pendingPlaylists.remove(request.playlist.playlistId);
        }
    }


    /**
     * Actions a caller can ask of a loading playlist; dispatchToUi has no branch for DOWNLOAD or
     * PLAY_NEXT, so their pages have no effect.
     */
    public static enum PlaylistAction{
        VIEW,
        PLAY,
        ADD_TO_QUEUE,
        ADD_TO_PLAYLIST,
        FOLLOW,
        ADD_TO_MY_MUSIC,
        DOWNLOAD,
        PLAY_NEXT ;
    }
}
