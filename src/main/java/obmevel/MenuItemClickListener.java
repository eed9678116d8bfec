/*
 * Runs the entry a user taps in a bottom-sheet menu, chosen by the tapped label's text. The sheet
 * is dismissed first. Each known label then fills an AnalyticsEvent with an entity describing the
 * button and, for most labels, an action kind or a screen to open, and hands it to ActionExecutor
 * or ActionHelper. Play Next edits the shared PlayerQueue directly under its write lock, saving on
 * a worker thread and notifying listeners on the main thread. The tapped object is the host's
 * item, and several labels act only for certain item types.
 */
package obmevel;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import com.galsavik.media.androidsdk.JioSaavn;
import com.galsavik.media.androidsdk.SaavnActivity;

import java.util.ArrayList;

public class MenuItemClickListener implements AdapterView.OnItemClickListener {
    public final BottomSheetMenuFragment host;

    public MenuItemClickListener(BottomSheetMenuFragment bottomSheetMenuFragment) {
        this.host = bottomSheetMenuFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long j) {
        // Dismissal happens before any lookup, so even labels with no case close the sheet.
        this.host.dismissIfVisible();
        // ListView positions count header rows, so they are subtracted to index menuItems; e.g.
        // one header and position 3 give menuIndex 2, the third label.
        int menuIndex = position - this.host.menuList.getHeaderViewsCount();
        String label = this.host.menuItems.get(menuIndex);
        SdkUtils.getCurrentFragment(SaavnActivity.currentActivity);
        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        // Cases match the exact label text stored in menuItems; a label worded any other way falls
        // to default and does nothing.
        switch (label) {
            case "Details":
                String slug = AppUtils.toSlug(label);
                analyticsEvent.entity = analyticsEvent.new EntityInfo("Details", slug, "button", "", this.host.item);
                // Details and Play Radio both attach the host's item to the entity and differ only
                // in the action kind that performPendingAction then carries out.
                analyticsEvent.action = AnalyticsEvent.ClickAction.VIEW_ACTION;
                new ActionExecutor(analyticsEvent).performPendingAction();
                return;
            case "Play Radio":
                String slug2 = AppUtils.toSlug(label);
                analyticsEvent.entity = analyticsEvent.new EntityInfo(label, slug2, "button", "", this.host.item);
                analyticsEvent.action = AnalyticsEvent.ClickAction.PLAY_RADIO;
                new ActionExecutor(analyticsEvent).performPendingAction();
                return;
            case "Play All":
            case "Play Now":
                String slug3 = AppUtils.toSlug(label);
                AnalyticsEvent.EntityInfo entityInfo = analyticsEvent.new EntityInfo(label, slug3, "button", "", this.host.item);
                analyticsEvent.entity = entityInfo;
                // PLAY_ACTION is used for both labels, and the tapped label is kept as the
                // entity's title.
                analyticsEvent.action = AnalyticsEvent.ClickAction.PLAY_ACTION;
                // Only these two labels attach the host's whole dataSources list to the entity.
                entityInfo.setItems(this.host.dataSources);
                new ActionExecutor(analyticsEvent).performPendingAction();
                return;
            case "Play Next":
                String slug4 = AppUtils.toSlug("Play Next");
                // Play Next records its event right away through ActionHelper with no item
                // attached, before any queue change and whatever the item type.
                analyticsEvent.entity = analyticsEvent.new EntityInfo("Play Next", slug4, "button", "", null);
                ActionHelper.sendAction(analyticsEvent);
                BottomSheetMenuFragment bottomSheetMenuFragment = this.host;
                Object item = bottomSheetMenuFragment.item;
                if (item instanceof MediaItem) {
                    PlayerQueue playerQueue = PlayerQueue.getInstance();
                    MediaItem mediaItem = (MediaItem) this.host.item;
                    // The queue is touched only when the song is non-null and the player
                    // controller's ready flag is false; otherwise the tap only records the event.
                    if (mediaItem != null && !AppPlayerController.getInstance().ready) {
                        // The index and the end-of-queue flag are read after the write lock is
                        // taken.
                        playerQueue.lock.writeLock().lock();
                        // currentIndex is copied before the clamp below, so the insert still uses
                        // the old value; e.g. -1 inserts at 0, the head of the list.
                        int currentIndex = playerQueue.currentIndex;
                        boolean wasAtEnd = playerQueue.isLastSong();
                        if (playerQueue.songs == null) {
                            // No queue yet: start playback with just this song
                            ArrayList<MediaItem> list = new ArrayList<>();
                            list.add(mediaItem);
                            AppPlayerController player = AppPlayerController.getInstance();
                            JioSaavn.getNonUIAppContext();
                            player.playSongList(JioSaavn.getNonUIAppContext(), list, null, false, null);
                            // There is no finally block, so every return taken while holding the
                            // lock unlocks first; any new exit path here must do the same.
                            playerQueue.lock.writeLock().unlock();
                            return;
                        }
                        if (playerQueue.currentIndex < 0) {
                            playerQueue.currentIndex = 0;
                        }
                        // An out-of-range insert is caught and printed, and the lock is released
                        // without saving or notifying.
                        try {
                            playerQueue.songs.add(currentIndex + 1, mediaItem);
                        } catch (Exception e) {
                            e.printStackTrace();
                            playerQueue.lock.writeLock().unlock();
                            return;
                        }
                        // Saving starts on its own thread before the unlock, which keeps that work
                        // off the thread handling the tap.
                        new Thread(new ReloadRunnable(playerQueue)).start();
                        playerQueue.lock.writeLock().unlock();
                        // A shuffled queue is reshuffled only if playback was at the end before the
                        // insert.
                        if (wasAtEnd) {
                            // The reshuffle runs after the write lock has been released.
                            if (playerQueue.shuffle) playerQueue.shuffleQueue();
                        }
                        // Listener notification is posted to the main looper, so it runs on the
                        // main thread in a later message.
                        new Handler(Looper.getMainLooper()).post(new NotifyListenersRunnable(playerQueue));
                    }
                    return;
                } else if (item instanceof Album) {
                    ((Album) item).performAction(bottomSheetMenuFragment.activity, SdkUtils.PlayAction.PLAY_NEXT);
                    return;
                } else {
                    return;
                }
            case "Song Details":
                if (this.host.item instanceof MediaItem) {
                    String slug5 = AppUtils.toSlug(label);
                    // The fourth entity argument is the one-based menu position as text, e.g.
                    // menuIndex 2 gives "3"; the screen-opening labels below use the same form.
                    analyticsEvent.entity = analyticsEvent.new EntityInfo(label, slug5, "button", "" + (menuIndex + 1), null);
                    analyticsEvent.action = AnalyticsEvent.ClickAction.LAUNCH_FRAGMENT;
                    SongDetailsFragment songDetailsFragment = new SongDetailsFragment();
                    songDetailsFragment.setSong(this.host.item);
                    // With LAUNCH_FRAGMENT, the new screen is set on the event as its fragment for
                    // performPendingAction.
                    analyticsEvent.fragment = songDetailsFragment;
                    new ActionExecutor(analyticsEvent).performPendingAction();
                    return;
                }
                return;
            case "Add to Queue":
                BottomSheetMenuFragment bottomSheetMenuFragment2 = this.host;
                Object entity = bottomSheetMenuFragment2.item;
                // Add to Queue delegates by type: a Playlist runs its own task, an Album calls
                // performAction, and a single song is wrapped in a one-item list.
                if (entity instanceof Playlist) {
                    ((Playlist) entity).new PlaylistActionTask(bottomSheetMenuFragment2.activity, SdkUtils.PlayAction.ACTION_ADD_QUEUE).execute(new Void[0]);
                    return;
                } else if (entity instanceof Album) {
                    ((Album) entity).performAction(bottomSheetMenuFragment2.activity, SdkUtils.PlayAction.ACTION_ADD_QUEUE);
                    return;
                } else if (entity instanceof MediaItem) {
                    ArrayList songList = new ArrayList();
                    songList.add((MediaItem) this.host.item);
                    String slug6 = AppUtils.toSlug(label);
                    AnalyticsEvent.EntityInfo entityInfo2 = analyticsEvent.new EntityInfo(label, slug6, "button", "", null);
                    analyticsEvent.entity = entityInfo2;
                    analyticsEvent.action = AnalyticsEvent.ClickAction.CUSTOM_ACTION;
                    // The song list goes to enqueueSongs with the host activity and flags true and
                    // false, instead of performPendingAction.
                    new ActionExecutor(analyticsEvent).enqueueSongs(songList, this.host.activity, true, false);
                    return;
                } else {
                    return;
                }
            case "More from Album":
                // A song opens its album by album id only, while an Album item is passed whole to
                // setAlbumData.
                if (this.host.item instanceof MediaItem) {
                    String slug7 = AppUtils.toSlug(label);
                    analyticsEvent.entity = analyticsEvent.new EntityInfo(label, slug7, "button", "" + (menuIndex + 1), null);
                    analyticsEvent.action = AnalyticsEvent.ClickAction.LAUNCH_FRAGMENT;
                    AlbumFragment albumFragment = new AlbumFragment();
                    // The album screen gets only the song's album id, with a stub Album holding
                    // just that id as its detail item.
                    String albumId = ((MediaItem) this.host.item).getAlbumId();
                    AlbumDetailFragment albumDetailFragment = albumFragment.viewModel;
                    albumDetailFragment.albumId = albumId;
                    Album album2 = new Album();
                    album2.listId = albumDetailFragment.albumId;
                    albumDetailFragment.header = album2;
                    analyticsEvent.fragment = albumFragment;
                    new ActionExecutor(analyticsEvent).performPendingAction();
                    return;
                } else if (this.host.item instanceof Album) {
                    String slug8 = AppUtils.toSlug(label);
                    analyticsEvent.entity = analyticsEvent.new EntityInfo(label, slug8, "button", "" + (menuIndex + 1), null);
                    analyticsEvent.action = AnalyticsEvent.ClickAction.LAUNCH_FRAGMENT;
                    AlbumFragment albumFragment2 = new AlbumFragment();
                    albumFragment2.setAlbumData(this.host.item);
                    analyticsEvent.fragment = albumFragment2;
                    new ActionExecutor(analyticsEvent).performPendingAction();
                    return;
                } else {
                    return;
                }
            case "More Episodes":
                Object showItem = this.host.item;
                // A song or episode opens its show by show id, while a Show item is passed whole
                // to setDetailModel.
                if (showItem instanceof MediaItem) {
                    String slug9 = AppUtils.toSlug(label);
                    analyticsEvent.entity = analyticsEvent.new EntityInfo(label, slug9, "button", "" + (menuIndex + 1), null);
                    analyticsEvent.action = AnalyticsEvent.ClickAction.LAUNCH_FRAGMENT;
                    ShowDetailFragment showDetailFragment = new ShowDetailFragment();
                    // The show screen gets only the episode's show id, with a stub Show holding
                    // that id as its detail item.
                    String showId = ((MediaItem) this.host.item).getShowId();
                    ShowFragment showFragment = showDetailFragment.detailState;
                    // The show id goes to the detail state's name field as well as to the stub
                    // Show's id.
                    showFragment.name = showId;
                    Show show = new Show();
                    show.id = showId;
                    showFragment.header = show;
                    analyticsEvent.fragment = showDetailFragment;
                    new ActionExecutor(analyticsEvent).performPendingAction();
                    return;
                } else if (showItem instanceof Show) {
                    String slug10 = AppUtils.toSlug(label);
                    analyticsEvent.entity = analyticsEvent.new EntityInfo(label, slug10, "button", "" + (menuIndex + 1), null);
                    analyticsEvent.action = AnalyticsEvent.ClickAction.LAUNCH_FRAGMENT;
                    ShowDetailFragment showDetailFragment = new ShowDetailFragment();
                    showDetailFragment.setDetailModel(this.host.item);
                    analyticsEvent.fragment = showDetailFragment;
                    new ActionExecutor(analyticsEvent).performPendingAction();
                    return;
                } else {
                    return;
                }
            case "Episode Details":
                // Episode details reuse SongDetailsFragment in the same way as Song Details; items
                // that are not MediaItem do nothing.
                if (this.host.item instanceof MediaItem) {
                    String slug11 = AppUtils.toSlug(label);
                    analyticsEvent.entity = analyticsEvent.new EntityInfo(label, slug11, "button", "" + (menuIndex + 1), null);
                    analyticsEvent.action = AnalyticsEvent.ClickAction.LAUNCH_FRAGMENT;
                    SongDetailsFragment songDetailsFragment2 = new SongDetailsFragment();
                    songDetailsFragment2.setSong(this.host.item);
                    analyticsEvent.fragment = songDetailsFragment2;
                    new ActionExecutor(analyticsEvent).performPendingAction();
                    return;
                }
                return;
            case "Set as JioTune":
                // This label casts the item to MediaItem without checking its type, so the menu
                // must offer it only for MediaItem items.
                String vcode = JioUserManager.getInstance().getVcode((MediaItem) this.host.item);
                String vlink = JioUserManager.getInstance().getVlink((MediaItem) this.host.item);
                String titleText = ((MediaItem) this.host.item).getTitleText();
                String albumName = ((MediaItem) this.host.item).getAlbumName();
                String imageUrl = ((MediaItem) this.host.item).getImageUrl();
                String id = ((MediaItem) this.host.item).getId();
                String slug12 = AppUtils.toSlug(label);
                analyticsEvent.entity = analyticsEvent.new EntityInfo("Set as JioTune", slug12, "button", "", null);
                analyticsEvent.setScreenName(this.host.screenName);
                // A song with a non-empty vcode opens the preview dialog with its code, link,
                // title, album, image and id; otherwise the request dialog is built from the song.
                // Either branch sends the same event, tagged with the host's screen name.
                if (AppUtils.hasText(vcode)) {
                    JioTunePreviewDialog.showDialog(JioTunePreviewDialog.newInstance(vcode, vlink, titleText, albumName, imageUrl, id));
                    ActionHelper.sendAction(analyticsEvent);
                    return;
                }
                JioTuneRequestDialog.showDialogIfAbsent(JioTuneRequestDialog.newInstance((MediaItem) this.host.item));
                ActionHelper.sendAction(analyticsEvent);
                return;
            // Unknown labels return after the dismissal and index lookup, and send no event.
            default:
                return;
        }
    }
}
