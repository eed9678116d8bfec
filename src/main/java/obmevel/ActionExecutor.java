/*
 * Turns taps on media entities and "view more" sections into playback, radio stations and fragment
 * navigation. An executor is built around an AnalyticsEvent: the constructor records it with
 * ActionHelper, and performPendingAction dispatches on the event's action to playNow,
 * showDetailFragment, the radio helpers or showPendingFragment. The play paths tag every MediaItem
 * with ActionHelper's resolved source event and current event before handing the list to
 * AppPlayerController. The radio paths store the same two events on the station before starting a
 * RadioUtils.CreateStationTask. Several entry points act only on the main thread and return
 * silently elsewhere, and data for target fragments often travels through their static fields.
 */
package obmevel;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.galsavik.media.androidsdk.JioSaavn;
import com.galsavik.media.androidsdk.R;
import com.galsavik.media.androidsdk.SaavnActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ActionExecutor {
    /**
     * The event this executor acts on; the constructor sets it and it may be null.
     * showDetailFragment creates a blank one when it is null so there is always an event to carry
     * the fragment, while performPendingAction reads its action and entity.
     */
    public AnalyticsEvent pendingAction = null;

    /**
     * Starts playback for the optional station and then for the entity, chosen by its type; when
     * both are given, both run. RadioStation, Album and Show go through CreateStationTask, with
     * Album and Show wrapped in an EntityStation. ChannelItem, Playlist and ArtistInfo reuse this
     * class's helpers, and MediaItem starts song radio through RadioUtils.startRadio. A null
     * entity or any other type does nothing further.
     */
    public void playEntity(RadioStation station, Context context, boolean saveToDB, boolean showPlayer, PlayerDataSource entity) {
        if (station != null) {
            // The resolved source event and the current event are stored on the station as
            // fallbackEventA and fallbackEventB before the task starts, the same as every other
            // radio path in this class.
            AnalyticsEvent eventA = ActionHelper.resolveAction();
            AnalyticsEvent eventB = ActionHelper.getCurrent();
            station.fallbackEventA = eventA;
            station.fallbackEventB = eventB;
            new RadioUtils.CreateStationTask(station, saveToDB, showPlayer, context).execute(station);
        }
        if (entity == null)
            return;

        if (entity instanceof RadioStation) {
            RadioStation s = (RadioStation) entity;
            // RadioStation entities always use true/true here, ignoring saveToDB and showPlayer;
            // the Album and Show branches pass them through.
            new RadioUtils.CreateStationTask(s, true, true, context).execute(s);
        } else if (entity instanceof ChannelItem) {
            playChannelRadio((ChannelItem) entity);
        } else if (entity instanceof Playlist) {
            playPlaylistOrEnqueue((Playlist) entity);
        } else if (entity instanceof ArtistInfo) {
            playArtistRadio((ArtistInfo) entity);
        } else if (entity instanceof Album) {
            EntityStation entityStation = new EntityStation(entity);
            new RadioUtils.CreateStationTask(entityStation, saveToDB, showPlayer, context).execute(entityStation);
        } else if (entity instanceof MediaItem) {
            RadioUtils.startRadio(JioSaavn.getNonUIAppContext(), (MediaItem) entity, true, true);
        } else if (entity instanceof Show) {
            EntityStation entityStation = new EntityStation(entity);
            new RadioUtils.CreateStationTask(entityStation, saveToDB, showPlayer, context).execute(entityStation);
        }
    }

    /**
     * Opens the "view all" list for a section. It runs only on the main thread, and only when
     * module, its json and a non-empty "type" are present; a missing "source" reads as an empty
     * string and so matches no source branch. Three parent-fragment checks come first. The
     * search-results check always returns, while the other two return only for the types they
     * handle and otherwise fall through to the source branches below. The module's section data is
     * copied into the event before any branch.
     */
    public void executeViewMore(SectionModel module, PlayerDataSource entity, String parentFragmentClass) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            return;
        }
        if (module == null) {
            return;
        }
        JSONObject actionJson = module.json;
        if (actionJson == null) {
            return;
        }
        // optString with a default value never returns null, so type and source can be compared
        // directly below without null checks.
        String type = actionJson.optString("type", "");
        String source = actionJson.optString("source", "");
        if (type.isEmpty()) {
            return;
        }
        AnalyticsEvent event = new AnalyticsEvent();
        event.setSectionFromModule(module);
        SaavnLogger.debug("MK_SaavnActionExecutor", "parentFragmentClass: " + parentFragmentClass);

        // "view all" from the search results page
        if (AppUtils.hasText(parentFragmentClass) && parentFragmentClass.equals(SearchFragment.class.toString())) {
            event.action = AnalyticsEvent.ClickAction.LAUNCH_FRAGMENT;
            String params;
            // optJSONObject returns null when "params" is missing or is not an object, and the
            // toString call then throws. The catch turns that into an empty params string, so the
            // fragment still opens.
            try {
                params = actionJson.optJSONObject("params").toString();
            } catch (Exception e) {
                e.printStackTrace();
                params = "";
            }
            SdkUtils.hideKeyboard(SaavnActivity.currentActivity);
            // Types match case-insensitively here, so "Artist" behaves like "artist". Each branch
            // logs the click with the section position and opens the matching result list with the
            // current search query. Any other type opens nothing but still returns below.
            if (type.equalsIgnoreCase("artist")) {
                SearchRequest.trackResultClick("android:search:all_artists::click;", "", "", module.position);
                SdkUtils.openFragmentByClass(JioSaavn.getNonUIAppContext(), ArtistSearchFragment.class,
                        SearchRequest.searchQuery, event, params);
            } else if (type.equalsIgnoreCase("song")) {
                SearchRequest.trackResultClick("android:search:all_songs::click;", "", "", module.position);
                SdkUtils.openFragmentByClass(JioSaavn.getNonUIAppContext(), SearchSongsFragment.class,
                        SearchRequest.searchQuery, event, params);
            } else if (type.equalsIgnoreCase("album")) {
                SearchRequest.trackResultClick("android:search:all_albums::click;", "", "", module.position);
                SdkUtils.openFragmentByClass(JioSaavn.getNonUIAppContext(), SearchAlbumsFragment.class,
                        SearchRequest.searchQuery, event, params);
            } else if (type.equalsIgnoreCase("playlist")) {
                SearchRequest.trackResultClick("android:search:all_playlists::click;", "", "", module.position);
                SdkUtils.openFragmentByClass(JioSaavn.getNonUIAppContext(), PlaylistSearchFragment.class,
                        SearchRequest.searchQuery, event, params);
            }
            return;
        }

        // Unlike the search branch, this block returns only for the three types it handles; any
        // other type continues to the next parent check and then to the source branches.
        if (AppUtils.hasText(parentFragmentClass) && parentFragmentClass.equals(JioTuneFragment.class.toString())) {
            event.action = AnalyticsEvent.ClickAction.LAUNCH_FRAGMENT;
            String params;
            try {
                params = actionJson.optJSONObject("params").toString();
            } catch (Exception e) {
                e.printStackTrace();
                params = "";
            }
            SdkUtils.hideKeyboard(SaavnActivity.currentActivity);
            if (type.equalsIgnoreCase("song")) {
                SearchRequest.trackResultClick("android:search:all_songs::click;", "", "", module.position);
                // The song type reopens this same fragment class through the legacy path. It
                // passes the section loader's last query rather than the search query.
                SdkUtils.openLegacyFragment(SaavnActivity.currentActivity, JioTuneFragment.class,
                        JioTuneSectionsLoader.lastQuery, event, params);
                return;
            }
            if (type.equalsIgnoreCase("TrendingJioTune")) {
                SearchRequest.trackResultClick("android:search:all_songs::click;", "", "", module.position);
                // The trending and requested types build their fragment here and dispatch it
                // through a new executor: its constructor records the event, and
                // performPendingAction then acts on the LAUNCH_FRAGMENT action with event.fragment
                // set. The entity slug is AppUtils.toSlug applied to the button label.
                TrendingJioTunesFragment trendingFragment = new TrendingJioTunesFragment();
                String slug = AppUtils.toSlug("Trending JioTune");
                event.entity = event.new EntityInfo("Trending JioTunes", slug, "button", "", null);
                event.action = AnalyticsEvent.ClickAction.LAUNCH_FRAGMENT;
                event.fragment = trendingFragment;
                new ActionExecutor(event).performPendingAction();
                return;
            }
            if (type.equalsIgnoreCase("RequestedJioTunes")) {
                TrendingJioTuneFragment requestedFragment = new TrendingJioTuneFragment();
                String slug = AppUtils.toSlug("Requested JioTune");
                event.entity = event.new EntityInfo("Requested JioTunes", slug, "button", "", null);
                event.action = AnalyticsEvent.ClickAction.LAUNCH_FRAGMENT;
                event.fragment = requestedFragment;
                new ActionExecutor(event).performPendingAction();
                return;
            }
        }

        // The third parent check handles only "song"; other types fall through to the source
        // branches, as in the block above.
        if (AppUtils.hasText(parentFragmentClass) && parentFragmentClass.equals(JioTuneSearchFragment.class.toString())) {
            event.action = AnalyticsEvent.ClickAction.LAUNCH_FRAGMENT;
            String params;
            try {
                params = actionJson.optJSONObject("params").toString();
            } catch (Exception e) {
                e.printStackTrace();
                params = "";
            }
            SdkUtils.hideKeyboard(SaavnActivity.currentActivity);
            if (type.equalsIgnoreCase("song")) {
                SearchRequest.trackResultClick("android:search:all_songs::click;", "", "", module.position);
                SdkUtils.openLegacyFragment(SaavnActivity.currentActivity, JioTuneSearchFragment.class,
                        JioTuneSectionsLoader.lastQuery, event, params);
                return;
            }
        }

        // The source branches compare with case-sensitive equals, unlike the checks above, so
        // "Song" matches none of them. Artist sources need a non-null entity, which is cast to
        // ArtistInfo and passed to the target fragment through a static field. A static field is
        // shared by every instance of that fragment class, so a later launch overwrites it. Any
        // type other than song or album does nothing.
        if (source.equals("artist")) {
            if (entity == null) {
                return;
            }
            if (type.equals("song")) {
                event.entity = event.new EntityInfo("More songs", "more_songs", "artist", "", null);
                AllSongsFragment.songFilter = (ArtistInfo) entity;
                event.action = AnalyticsEvent.ClickAction.LAUNCH_FRAGMENT;
                event.fragment = new AllSongsFragment();
                new ActionExecutor(event).performPendingAction();
            } else if (type.equals("album")) {
                event.entity = event.new EntityInfo("More albums", "more_albums", "artist", "", null);
                AlbumsFragment.session = (ArtistInfo) entity;
                event.action = AnalyticsEvent.ClickAction.LAUNCH_FRAGMENT;
                event.fragment = new AlbumsFragment();
                new ActionExecutor(event).performPendingAction();
            }
        } else if (source.equals("show")) {
            // The entity is cast to Show, so the caller must pass a Show for episode lists.
            if (type.equals("episode")) {
                Show show = (Show) entity;
                Season season = null;
                // pick the season the first episode belongs to
                if (show.getSongs() != null && show.items != null && show.items.size() > 0) {
                    MediaItem firstEpisode = show.items.get(0);
                    // The season id is read from the first episode's "more_info" object on each
                    // pass. When that object is missing, the call throws, the catch hides it and
                    // the id stays empty. The loop never breaks, so if several seasons share the
                    // id, the last one wins. Example: seasons with ids s1 and s2 and a first
                    // episode whose season_id is s2 select s2.
                    for (Season candidate : show.getSongs()) {
                        String seasonId = "";
                        try {
                            seasonId = firstEpisode.data.optJSONObject("more_info").optString("season_id");
                        } catch (Exception e) {
                            // no season info, keep the empty id
                        }
                        if (seasonId.equals(candidate.id)) {
                            season = candidate;
                        }
                    }
                }
                // channel is cleared here so that a value left by an earlier channel-list launch
                // is no longer set when this show list fragment is created.
                SongListFragment.channel = null;
                SongListFragment.listType = "show_all_episodes";
                SongListFragment.show = show;
                SongListFragment.episode = season;
                event.entity = event.new EntityInfo("More Episodes", "show_more", "button", "", null);
                event.action = AnalyticsEvent.ClickAction.LAUNCH_FRAGMENT;
                event.fragment = new SongListFragment();
                new ActionExecutor(event).performPendingAction();
            }
        } else if (source.equals("channel") && entity instanceof ChannelItem) {
            if (type.equals("song")) {
                ChannelItem channel = (ChannelItem) entity;
                // For example, a "music_plus" channel lists "channel_all_shows" and any other
                // channel type lists "channel_all_songs".
                SongListFragment.listType = channel.label.equals("music_plus") ? "channel_all_shows" : "channel_all_songs";
                SongListFragment.channel = channel;
                event.entity = event.new EntityInfo("More Songs", "show_more", "button", "", null);
                event.setStreamEntity("Top Songs", "top_songs", "", "");
                event.action = AnalyticsEvent.ClickAction.LAUNCH_FRAGMENT;
                event.fragment = new SongListFragment();
                new ActionExecutor(event).performPendingAction();
            } else if (type.equals("show")) {
                // As in the song case, the channel reaches the target fragment through a static
                // field, and the event gets a stream entity that names the list before it is
                // dispatched.
                TopShowsFragment.channel = (ChannelItem) entity;
                TopShowsFragment showsFragment = new TopShowsFragment();
                event.entity = event.new EntityInfo("More Shows", "show_more", "button", "", null);
                event.setStreamEntity("Top Shows", "top_shows", "", "");
                event.action = AnalyticsEvent.ClickAction.LAUNCH_FRAGMENT;
                event.fragment = showsFragment;
                new ActionExecutor(event).performPendingAction();
            } else if (type.equals("playlist")) {
                PlaylistsFragment.currentChannel = (ChannelItem) entity;
                PlaylistsFragment playlistsFragment = new PlaylistsFragment();
                event.entity = event.new EntityInfo("More Playlists", "show_more", "button", "", null);
                event.action = AnalyticsEvent.ClickAction.LAUNCH_FRAGMENT;
                event.setStreamEntity("Top Playlists", "top_playlists", "", "");
                event.fragment = playlistsFragment;
                new ActionExecutor(event).performPendingAction();
            }
        }
    }

    /**
     * Plays radio seeded by an artist. When radioAvailable is false, it shows a failure toast and
     * starts nothing. Otherwise the station's title and its fourth argument both hold the artist
     * name with HTML stripped, its type is ARTISTS_STATION and its id is artistId. The task gets
     * both boolean flags true, as playEntity does with its saveToDB and showPlayer arguments.
     */
    public void playArtistRadio(ArtistInfo info) {
        if (!info.radioAvailable) {
            SdkUtils.showCustomToast(JioSaavn.getUIAppContext(), "", "Radio not available", Toast.LENGTH_SHORT, SdkUtils.failureToastType);
            return;
        }
        RadioStation station = new FeaturedStation(AppUtils.stripHtml(info.artistName), info.imageUrl,
                "", AppUtils.stripHtml(info.artistName), "", RadioStation.StationType.ARTISTS_STATION, info.artistId);

        AnalyticsEvent eventA = ActionHelper.resolveAction();
        AnalyticsEvent eventB = ActionHelper.getCurrent();
        station.fallbackEventA = eventA;
        station.fallbackEventB = eventB;
        new RadioUtils.CreateStationTask(station, true, true, JioSaavn.getNonUIAppContext()).execute(station);
    }

    /**
     * Starts a channel station only when the channel is available; an unavailable channel is
     * ignored with no toast. The task runs on AsyncTask.THREAD_POOL_EXECUTOR, so it runs in
     * parallel rather than waiting behind other AsyncTasks on the serial executor that execute()
     * uses.
     */
    public void playChannelRadio(ChannelItem entity) {
        if (entity.available) {
            RadioStation channelStation = new RadioStation(entity.id, entity.name, entity.imageUrl,
                    entity.json, RadioStation.StationType.CHANNEL_STATION);

            AnalyticsEvent eventA = ActionHelper.resolveAction();
            AnalyticsEvent eventB = ActionHelper.getCurrent();
            channelStation.fallbackEventA = eventA;
            channelStation.fallbackEventB = eventB;

            new RadioUtils.CreateStationTask(channelStation, true, true, JioSaavn.getNonUIAppContext())
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, channelStation);
        }
    }

    /**
     * Plays a playlist or loads it first. Chart playlists are cloned, and the original is kept if
     * the clone fails. Other playlists reuse the pending load request that PlaylistUpdateManager
     * keeps by playlistId, when that request holds a playlist with a song list: the clone takes
     * its songs from copySongs. Otherwise display stays the playlist that was passed in.
     */
    public void playPlaylistOrEnqueue(Playlist playlist) {
        Playlist display = playlist;
        if (playlist.isChart()) {
            try {
                display = (Playlist) playlist.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        } else {
            //try to get already loaded playlist
            PlaylistUpdateManager.PlaylistLoadRequest request =
                    PlaylistUpdateManager.getInstance(JioSaavn.getNonUIAppContext()).pendingPlaylists.get(playlist.playlistId);
            if (request != null && request.playlist != null && request.playlist.getSongsOrEmpty() != null) {
                try {
                    display = (Playlist) request.playlist.clone();
                    display.songs = request.playlist.copySongs();
                } catch (CloneNotSupportedException e) {
                    // A failed clone falls back to the passed playlist, so playback still goes
                    // ahead on the branch below.
                    display = playlist;
                }
            }
        }

        // With no songs, a PlaylistActionTask plays everything; with one song, it plays and
        // related songs are added after it. Example: with 3 songs in display and getSongCount() of
        // 40, all 3 play without a play toast, a "+40" toast appears, and if display is not loaded
        // it is enqueued in PlaylistUpdateManager with ADD_TO_QUEUE. The toast count comes from
        // the passed playlist, not from display.
        if (display.getSongsOrEmpty().size() > 0) {
            if (display.getSongsOrEmpty().size() == 1) {
                //run radio
                playSongsAndLoadRelated(display.getSongsOrEmpty(), display);
            } else {
                ArrayList<MediaItem> songList = new ArrayList<MediaItem>();
                songList.addAll(display.getSongsOrEmpty());
                playSongsWithSource(songList,
                        JioSaavn.getNonUIAppContext(), false, false, null);
                SdkUtils.showCustomToast(JioSaavn.getUIAppContext(),
                        "", "+" + Integer.toString(playlist.getSongCount()), Toast.LENGTH_SHORT, SdkUtils.playerState);
                PlaylistUpdateManager.PlaylistAction action = PlaylistUpdateManager.PlaylistAction.ADD_TO_QUEUE;
                if (!display.isLoaded()) {
                    PlaylistUpdateManager.getInstance(JioSaavn.getNonUIAppContext()).enqueue(display, action, 1, SdkUtils.getConnectionQualityCode(JioSaavn.getNonUIAppContext()));
                }
            }
        } else
            playlist.new PlaylistActionTask(JioSaavn.getNonUIAppContext(), SdkUtils.PlayAction.ACTION_PLAY_ALL).execute();
    }

    /**
     * Plays items with a toast, then adds recommended songs after a single non-episode item. A
     * MediaItem entity whose type is "episode" stops after playing. The recommendations are
     * fetched on a plain new thread and enqueued back on the UI thread through the current
     * activity. When there is no current activity, or no recommendations come back, nothing is
     * enqueued.
     */
    public void playSongsAndLoadRelated(List<MediaItem> items, PlayerDataSource entity) {
        playSongsWithSource(items, JioSaavn.getNonUIAppContext(), true, false, null);
        if (entity instanceof MediaItem && ((MediaItem) entity).getType().equals("episode"))
            return;
        // For example, a list of two songs plays both and loads nothing related.
        if (items.size() == 1) {
            //run radio
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final List<MediaItem> relatedList = StationRepository.getRecommendedSongs(JioSaavn.getNonUIAppContext(), items.get(0).getId());
                    if (relatedList.size() > 0) {
                        Activity context = SaavnActivity.currentActivity;
                        if (context == null) {
                            return;
                        }
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // enqueueSongs runs here with showToast false. It tags the related
                                // songs with whatever events ActionHelper resolves at that later
                                // moment, not with the events from the time of the click.
                                enqueueSongs(relatedList, JioSaavn.getNonUIAppContext(),
                                        false, true);
                            }
                        });
                    }
                }
            }).start();
        }
    }

    /**
     * Plays an entity at once, and only on the main thread. A RadioStation gets the fallback
     * events, a "Starting ... radio" toast built from its stationId, and a CreateStationTask built
     * with the three-argument constructor. Playlist, ArtistInfo and ChannelItem reuse the helpers
     * above. An album with no songs asks itself to play all. A single MediaItem, or an album's
     * songs, goes to playSongsAndLoadRelated, and unknown types are ignored.
     */
    public void playNow(PlayerDataSource entity) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            return;
        }
        if (entity instanceof RadioStation) {
            RadioStation entityStation = (RadioStation) entity;
            AnalyticsEvent eventA = ActionHelper.resolveAction();
            AnalyticsEvent eventB = ActionHelper.getCurrent();
            entityStation.fallbackEventA = eventA;
            entityStation.fallbackEventB = eventB;
            SdkUtils.showCustomToast(SaavnActivity.currentActivity, "",
                    "Starting " + entityStation.stationId + " radio", Toast.LENGTH_SHORT, SdkUtils.playerState);
            new RadioUtils.CreateStationTask(entityStation, true, JioSaavn.getNonUIAppContext()).execute(entityStation);
        } else {
            List<MediaItem> items;
            if (entity instanceof Album) {
                Album entityAlbum = (Album) entity;
                if (entityAlbum.getSongsOrEmpty().size() <= 0) {
                    entityAlbum.performAction(JioSaavn.getNonUIAppContext(),
                            SdkUtils.PlayAction.ACTION_PLAY_ALL);
                    return;
                }
                items = entityAlbum.songs;
            } else if (entity instanceof Playlist) {
                playPlaylistOrEnqueue((Playlist) entity);
                return;
            } else if (entity instanceof ArtistInfo) {
                playArtistRadio((ArtistInfo) entity);
                return;
            } else if (entity instanceof ChannelItem) {
                playChannelRadio((ChannelItem) entity);
                return;
            } else if (entity instanceof MediaItem) {
                items = new ArrayList<MediaItem>();
                items.add((MediaItem) entity);
            } else if (entity instanceof Show) {
                Show display = (Show) entity;
                // A show with no episode items starts its own PlayAllTask. Otherwise its episodes
                // play directly and skip playSongsAndLoadRelated, so no related songs are ever
                // loaded for shows.
                if (display.items == null || display.items.isEmpty()) {
                    display.new PlayAllTask(JioSaavn.getNonUIAppContext(), SdkUtils.PlayAction.ACTION_PLAY_ALL).execute();
                } else {
                    playSongsWithSource(display.items, JioSaavn.getNonUIAppContext(), true, false, null);
                }
                return;
            } else {
                return;
            }
            playSongsAndLoadRelated(items, entity);
        }
    }

    /**
     * Clears ActionHelper.forced, fills the event's screen name from
     * ActionHelper.currentScreenName() when it has none, and passes the event to
     * ActionHelper.recordAction before calling attachToActivity. A null event is just stored, and
     * all of these steps are skipped.
     */
    public ActionExecutor(AnalyticsEvent with) {
        this.pendingAction = with;
        if (pendingAction == null)
            return;

        ActionHelper.forced = null;
        if (pendingAction.getScreen() == null) {
            String ss = ActionHelper.currentScreenName();
            pendingAction.setScreenName(ss);
        }

        ActionHelper.recordAction(pendingAction);

        attachToActivity();
    }

    /**
     * Tags each non-null item, and songSource when given, with two events from ActionHelper: the
     * resolved source event goes into analyticsEvent and the current event into pendingEvent, each
     * only when that event is non-null. The tags are set before AppPlayerController.playSongList
     * receives the list, songSource and showToast. A null items list skips tagging and is still
     * passed on.
     */
    public void playSongsWithSource(List<MediaItem> items, Context context, boolean showToast, boolean b1, MediaItem songSource) {
        AnalyticsEvent eventSource = ActionHelper.resolveAction();
        AnalyticsEvent eventCurrent = ActionHelper.getCurrent();

        if (eventSource != null) {
            if(items != null) {
                for (MediaItem p : items) {
                    if (p != null) {
                        p.analyticsEvent = eventSource;
                    }
                }
            }

            if(songSource != null) {
                songSource.analyticsEvent = eventSource;
            }
        }

        if(eventCurrent != null) {
            if(items != null) {
                for (MediaItem p : items) {
                    if (p != null) {
                        p.pendingEvent = eventCurrent;
                    }
                }
            }

            if(songSource != null) {
                songSource.pendingEvent = eventCurrent;
            }
        }

        AppPlayerController.getInstance().playSongList(context, items, songSource, showToast, null);
    }

    /**
     * Tags items the same way as playSongsWithSource, with no source song. It then hands them to
     * AppPlayerController.enqueueSongs and returns that call's boolean result.
     */
    public boolean enqueueSongs(List<MediaItem> items, Context context, boolean showToast, boolean b1) {
        AnalyticsEvent eventSource = ActionHelper.resolveAction();
        AnalyticsEvent eventCurrent = ActionHelper.getCurrent();
        if (eventSource != null && items != null) {
            for (MediaItem p : items) {
                if (p != null) {
                    p.analyticsEvent = eventSource;
                }
            }
        }
        if (eventCurrent != null && items != null) {
            for (MediaItem p : items) {
                if (p != null) {
                    p.pendingEvent = eventCurrent;
                }
            }
        }
        return AppPlayerController.getInstance().enqueueSongs(context, items, showToast);
    }

    public void attachToActivity() {
        Activity activity = SaavnActivity.currentActivity;
        if (activity == null)
            return;

        SdkUtils.getCurrentFragment(activity);
    }

    /**
     * Each case reads pendingAction.entity. Case 0 opens a radio station or the entity's detail
     * screen, case 1 plays the event's item list, case 3 starts radio for the header entity and
     * case 5 shows the event's fragment. Any other position does nothing. Reordering the
     * ClickAction enum changes which case runs.
     */
    public void performPendingAction() {
        SdkUtils.getMemoryInfoString();
        // dispatch on the position of the click action in its enum
        switch (pendingAction.action.ordinal()) {
            case 0: {
                PlayerDataSource entity = pendingAction.entity.header;
                if (entity != null) {
                    if (entity instanceof RadioStation) {
                        playNow(entity);
                    } else {
                        showDetailFragment(entity);
                    }
                }
                break;
            }

            // When the item list is null or empty, the header itself is played through playNow.
            // Otherwise the case runs only on the main thread and only for a MediaItem header, and
            // entries that are not MediaItems are dropped. Example: items [A, B] with header A
            // play both, with A as the source song; a one-entry list goes to
            // playSongsAndLoadRelated instead.
            case 1: {
                final PlayerDataSource playingSource = pendingAction.entity.header;
                List<?> sourceItems = pendingAction.entity.items;

                if (playingSource != null) {
                    if (sourceItems == null || sourceItems.isEmpty()) {
                        //invalid song list, try play source
                        playNow(playingSource);
                        break;
                    }

                    if (Looper.getMainLooper() != Looper.myLooper())
                        break;

                    if (playingSource instanceof MediaItem) {
                        ArrayList<MediaItem> songs = new ArrayList<MediaItem>();
                        for (int i = 0; i < sourceItems.size(); i++) {
                            if (sourceItems.get(i) instanceof MediaItem)
                                songs.add((MediaItem) sourceItems.get(i));
                        }
                        if (sourceItems.size() == 1) {
                            playSongsAndLoadRelated(songs, playingSource);
                        } else {
                            playSongsWithSource(songs, JioSaavn.getNonUIAppContext(),
                                    true, false, (MediaItem) playingSource);
                        }

                    }
                }
                break;
            }

            // Returning here has the same effect as break, since nothing follows the switch. A
            // Playlist with songs is wrapped in an AUTOPLAY_ARDIO EntityStation and run on the
            // thread pool, while an empty one shows a failure toast with its title. Types not
            // listed go through playEntity with both flags true.
            case 3: {
                PlayerDataSource station = pendingAction.entity.header;
                if (station == null || Looper.getMainLooper() != Looper.myLooper())
                    return;

                if (station instanceof RadioStation) {
                    RadioStation entityStation = (RadioStation) station;
                    AnalyticsEvent eventA = ActionHelper.resolveAction();
                    AnalyticsEvent eventB = ActionHelper.getCurrent();
                    entityStation.fallbackEventA = eventA;
                    entityStation.fallbackEventB = eventB;
                    new RadioUtils.CreateStationTask(entityStation, true, true, JioSaavn.getNonUIAppContext()).execute(entityStation);
                } else if (station instanceof ArtistInfo) {
                    playArtistRadio((ArtistInfo) station);
                } else if (station instanceof ChannelItem) {
                    playChannelRadio((ChannelItem) station);
                } else if (station instanceof MediaItem) {
                    RadioUtils.startRadio(JioSaavn.getNonUIAppContext(), (MediaItem) station, true, true);
                } else if (station instanceof Playlist) {
                    List<MediaItem> songs = station.getItems();
                    if (songs != null && !songs.isEmpty()) {
                        RadioStation channelStation = new EntityStation(station, RadioStation.StationType.AUTOPLAY_ARDIO);
                        AnalyticsEvent eventA = ActionHelper.resolveAction();
                        AnalyticsEvent eventB = ActionHelper.getCurrent();
                        channelStation.fallbackEventA = eventA;
                        channelStation.fallbackEventB = eventB;

                        new RadioUtils.CreateStationTask(channelStation, true, true, JioSaavn.getNonUIAppContext())
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, channelStation);
                    } else
                        SdkUtils.showCustomToast(JioSaavn.getUIAppContext(), "",
                                "Failed to play radio for " + station.getTitle() + ". Please try later!", Toast.LENGTH_SHORT,
                                SdkUtils.failureToastType);
                } else {
                    playEntity(null, JioSaavn.getNonUIAppContext(), true, true, station);
                }

                break;
            }

            case 5: {
                showPendingFragment(pendingAction);
                break;
            }
        }
    }

    /**
     * Shows the event's fragment once: only when it has one and SdkUtils reports the activity
     * ready. The field is cleared first, so a repeated call for the same event does nothing. Menu
     * and queue-delete sheets are shown in R.id.bottomsheet through the current activity's
     * fragment manager, which requires that activity to be the cast class. Every other fragment is
     * pushed on NavigationManager after the current ActionHelper event is saved to history.
     */
    public final void showPendingFragment(AnalyticsEvent action) {
        if (action.fragment != null && SdkUtils.isActivityReady()) {
            Fragment fragmentInternal = action.fragment;
            BaseBottomSheet fragment = null;
            action.fragment = null;

            if (fragmentInternal instanceof BottomSheetMenuFragment) {
                SdkUtils.hideKeyboard(SaavnActivity.currentActivity);
                fragment = (BottomSheetMenuFragment) fragmentInternal;
            } else if (fragmentInternal instanceof QueueDeleteFragment) {
                fragment = (QueueDeleteFragment) fragmentInternal;
            }

            if (fragment != null) {
                fragment.show(((SaavnActivity) SaavnActivity.currentActivity).getSupportFragmentManager(), R.id.bottomsheet);
            } else {
                ActionHelper.pushHistory(ActionHelper.getCurrent());
                NavigationManager.getInstance().pushFragment(fragmentInternal);
            }
        }
    }

    /**
     * Opens the detail screen for an entity, only on the main thread, and creates a blank event
     * when this executor has none. Each supported type builds its fragment, binds the entity,
     * stores the fragment in pendingAction.fragment and calls showPendingFragment. Only the
     * Playlist branch also clears refreshPending and sets the action to LAUNCH_FRAGMENT; the other
     * branches keep the event's existing action. Unsupported types do nothing.
     */
    public void showDetailFragment(PlayerDataSource entity) {
        if (Looper.getMainLooper() != Looper.myLooper())
            return;

        if (entity == null)
            return;
        BaseRecyclerFragment fragmentInternal = null;
        if (entity instanceof Playlist) {
            Context context = JioSaavn.getNonUIAppContext();
            Playlist playlist = (Playlist) entity;

            if (pendingAction == null)
                pendingAction = new AnalyticsEvent();

            PlaylistDetailFragment playlistFragment = new PlaylistDetailFragment();
            playlist.refreshPending = false;
            playlistFragment.bindPlaylist(playlist);
            pendingAction.action = AnalyticsEvent.ClickAction.LAUNCH_FRAGMENT;
            pendingAction.fragment = playlistFragment;
            showPendingFragment(pendingAction);
        } else if (entity instanceof MediaItem) {
            fragmentInternal = new SongDetailsFragment();
            ((SongDetailsFragment) fragmentInternal).setSong(entity);
            if (pendingAction == null) {
                pendingAction = new AnalyticsEvent();
                pendingAction.fragment = fragmentInternal;
            } else {
                pendingAction.fragment = fragmentInternal;
            }
            showPendingFragment(pendingAction);
        } else if (entity instanceof Show) {
            fragmentInternal = new ShowDetailFragment();
            ((ShowDetailFragment) fragmentInternal).setDetailModel(entity);
            if (pendingAction == null) {
                pendingAction = new AnalyticsEvent();
                pendingAction.fragment = fragmentInternal;
            } else {
                pendingAction.fragment = fragmentInternal;
            }
            showPendingFragment(pendingAction);
        } else if (entity instanceof Album) {
            fragmentInternal = new AlbumFragment();
            ((AlbumFragment) fragmentInternal).setAlbumData(entity);
            if (pendingAction == null) {
                pendingAction = new AnalyticsEvent();
                pendingAction.fragment = fragmentInternal;
            } else {
                pendingAction.fragment = fragmentInternal;
            }
            showPendingFragment(pendingAction);
        } else if (entity instanceof ChannelItem) {
            fragmentInternal = new ChannelDetailFragment();
            // The channel fragment gets its token and header through fields of its viewModel
            // rather than through a setter.
            ChannelDetailsRequest viewModel = ((ChannelDetailFragment) fragmentInternal).viewModel;
            viewModel.channelToken = ((ChannelItem) entity).id;
            viewModel.header = ((ChannelItem) entity);
            if (pendingAction == null) {
                pendingAction = new AnalyticsEvent();
                pendingAction.fragment = fragmentInternal;
            } else {
                pendingAction.fragment = fragmentInternal;
            }
            showPendingFragment(pendingAction);
        } else if (entity instanceof ArtistInfo) {
            fragmentInternal = new ArtistDetailFragment();
            ((ArtistDetailFragment) fragmentInternal).setItem(entity);
            if (pendingAction == null) {
                pendingAction = new AnalyticsEvent();
                pendingAction.fragment = fragmentInternal;
            } else {
                pendingAction.fragment = fragmentInternal;
            }
            showPendingFragment(pendingAction);
        }
    }
}
