/*
 * Handles taps in the player's bottom-sheet menu. It dismisses the sheet, turns the tapped row
 * into its label by subtracting the list's header rows, and switches on that label. The branches
 * play the song, open its album or its details screen, start radio, open a tune dialog, or remove
 * the song from the play queue. Most branches build an analytics event from the slugged label and
 * the item's 1-based position. The removal branch changes the shared queue under its write lock,
 * then repairs the current index, shuffle order and shuffle anchor so playback continues on a
 * valid song.
 */
package obmevel;

import android.view.View;
import android.widget.AdapterView;

import com.galsavik.media.androidsdk.JioSaavn;

import java.util.List;

public class PlayerMenuItemClickListener implements AdapterView.OnItemClickListener {

    public PlayerMenuItemClickListener(BottomSheetMenuFragment menu) {
        this.menu = menu;
    }

    public final BottomSheetMenuFragment menu;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        menu.dismissIfVisible();
        // Positions count header rows: with one header, a tap at position 3 reads menuItems.get(2)
        // and reports context value "3". A label that matches no case only dismisses the sheet.
        int menuIndex = position - menu.menuList.getHeaderViewsCount();
        String itemText = menu.menuItems.get(menuIndex);
        String actionName = "", contextValue = "";
        AnalyticsEvent event = new AnalyticsEvent();
        event.setScreenName("player_screen");
        switch (itemText) {
            case "Play Now":
                actionName = AppUtils.toSlug(itemText);
                contextValue = "" + (menuIndex + 1);
                event.entity = event.new EntityInfo(itemText, actionName, "button",
                        contextValue, menu.song);
                new ActionExecutor(event);
                // Plays the queue slot stored on the menu, not menuIndex.
                AppPlayerController.getInstance().playSongAt(menu.position);
                break;
            case "More from Album":
                actionName = AppUtils.toSlug(itemText);
                contextValue = "" + (menuIndex + 1);
                event.entity = event.new EntityInfo(itemText, actionName, "button",
                        contextValue, null);

                String albumId = menu.song.getAlbumId();
                // With a null or empty album id, neither navigation happens nor is the event sent.
                if (albumId != null && !albumId.equals("")) {
                    AlbumFragment fragment = new AlbumFragment();
                    String albumName = menu.song.getAlbumName();
                    String artworkUrl = menu.song.getArtworkUrl();
                    String language = "";
                    try {
                        // Any exception while reading the language leaves it as an empty string.
                        language = menu.song.data.optString("language");
                    } catch (Exception e) {
                    }
                    Album album = new Album(albumId, albumName, artworkUrl, "", language, "");
                    fragment.setAlbumData(album);
                    event.action = AnalyticsEvent.ClickAction.LAUNCH_FRAGMENT;
                    event.fragment = fragment;
                    // The fragment is launched through the event, and the same event is then
                    // passed to replaceLast.
                    new ActionExecutor(event).performPendingAction();
                    ActionHelper.replaceLast(event);
                }

                break;
            case "Set as JioTune":
                String vCode = JioUserManager.getInstance().getVcode(menu.song);
                String vLink = JioUserManager.getInstance().getVlink(menu.song);
                String title = menu.song.getTitleText();
                String songAlbum = menu.song.getAlbumName();
                String imageUrl = menu.song.getArtworkUrl();
                String mediaId = menu.song.getId();
                actionName = AppUtils.toSlug(itemText);
                event.entity = event.new EntityInfo("Set as JioTune", actionName, "button", "", null);
                event.setScreenName(menu.screenName);
                // Without a code for the song the request dialog opens; with one, the preview
                // dialog gets the code, link and song details. Both paths send the event under the
                // menu's screen name rather than player_screen.
                if (!AppUtils.hasText(vCode)) {
                    JioTuneRequestDialog.showDialogIfAbsent(JioTuneRequestDialog.newInstance(menu.song));
                    ActionHelper.sendAction(event);
                } else {
                    JioTunePreviewDialog.showDialog(JioTunePreviewDialog.newInstance(vCode, vLink, title, songAlbum, imageUrl, mediaId));
                    ActionHelper.sendAction(event);
                }
                break;
            case "Remove from Player":
                actionName = AppUtils.toSlug(itemText);
                contextValue = "" + (menuIndex + 1);
                event.entity = event.new EntityInfo(itemText, actionName, "button",
                        contextValue, null);
                new ActionExecutor(event);
                PlayerQueue queueTemp = PlayerQueue.getInstance();
                MediaItem mediaObject = menu.song;
                // The index is read before removal, so it is the removed song's old slot; it stays
                // -1 if the song or the list is missing.
                int songPosition = -1;
                if (mediaObject != null && queueTemp.songs != null) {
                    songPosition = queueTemp.songs.indexOf(mediaObject);
                }
                // The state is captured before any pause() call, so playback can restart afterwards
                // only if it was playing.
                BasePlayer.PlayerState playerState = AppPlayerController.getInstance().getPlayerState();
                // Remove the song from the queue, then fix up the current and shuffle positions
                queueTemp.lock.writeLock().lock();
                // Tracks whether finally still has to release the lock, because the removal path
                // releases it early inside the try.
                boolean queueLocked = true;
                try {
                if (queueTemp.songs != null && mediaObject != null) {
                    // A negative current position is clamped to 0 so currentSong() and the
                    // index comparisons below see a valid position.
                    if (queueTemp.currentIndex < 0) {
                        queueTemp.currentIndex = 0;
                    }
                    // The song being removed is paused first if it is the one the queue currently
                    // points at.
                    if (mediaObject.equals(queueTemp.currentSong())) {
                        AppPlayerController.getInstance().pause();
                    }
                    queueTemp.songs.remove(mediaObject);
                    // The refresh runs on its own thread and does not wait for the index fixes
                    // below.
                    new Thread(new PlayerQueueRefreshRunnable(queueTemp)).start();
                    // From here on, currentIndex, shuffleOrder and shuffleAnchor are updated
                    // without the write lock.
                    queueTemp.lock.writeLock().unlock();
                    queueLocked = false;
                    // When the last song was removed, the index becomes -1, the queue is cleared,
                    // playback pauses and listeners refresh.
                    if (queueTemp.getSongCount() == 0) {
                        queueTemp.currentIndex = -1;
                        queueTemp.clearQueue();
                        AppPlayerController.getInstance().pause();
                        for (ListViewCallback listener : queueTemp.listeners) {
                            listener.onRefresh();
                        }
                    } else if (queueTemp.shuffle) {
                        List<Integer> shuffle = queueTemp.shuffleOrder;
                        int actualPosition = -1;
                        // shuffleOrder holds queue indices in play order; this finds and drops the
                        // slot that held the removed index.
                        for (int i = 0; i < shuffle.size(); i++) {
                            if (shuffle.get(i) == songPosition) {
                                actualPosition = i;
                                shuffle.remove(i);
                            }
                        }

                        // If the removed index was not in the shuffle order, only the song list
                        // changed and the indices are left as they were.
                        if (actualPosition != -1) {
                            // Indices above the removed one shift down to match the shorter list:
                            // removing index 1 from [2,0,3,1] drops the last slot, then [2,0,3]
                            // becomes [1,0,2].
                            for (int i = 0; i < shuffle.size(); i++) {
                                if (shuffle.get(i) > songPosition) {
                                    int j = shuffle.get(i);
                                    shuffle.set(i, j - 1);
                                }
                            }

                            // A song removed before the current one moves the current index left
                            // so it still points at the same song.
                            if (songPosition < queueTemp.currentIndex) {
                                queueTemp.currentIndex--;
                            }

                            int anchor = PlayerQueue.shuffleAnchor;
                            // A slot removed before the anchor moves the anchor left by one. If
                            // the anchor's own slot was removed, the new anchor is the slot
                            // holding currentIndex mod size, which wraps to 0 when the last
                            // song went.
                            if (actualPosition < anchor) {
                                PlayerQueue.shuffleAnchor = anchor - 1;
                            } else if (actualPosition == anchor) {
                                PlayerQueue.shuffleAnchor = shuffle.indexOf(queueTemp.currentIndex % queueTemp.songs.size());
                                // Selects the queue index now at the anchor slot; playback
                                // restarts only if the state captured before the pause was
                                // playing.
                                queueTemp.selectIndex(shuffle.get(PlayerQueue.shuffleAnchor));
                                if (playerState.equals(BasePlayer.PlayerState.PLAYER_PLAYING)) {
                                    AppPlayerController.getInstance().startPlayback(true);
                                }
                            }
                        }

                    } else {
                        // The current index moves back when the removed index is below it.
                        // Removing the current song keeps the index but wraps it: removing index 2
                        // of 3 gives 2 % 2 = 0, the first song, while removing index 0 leaves 0,
                        // the next song.
                        if (songPosition < queueTemp.currentIndex) {
                            queueTemp.selectIndex(queueTemp.currentIndex - 1);
                        } else if (songPosition == queueTemp.currentIndex) {
                            queueTemp.currentIndex %= queueTemp.songs.size();
                            if (playerState.equals(BasePlayer.PlayerState.PLAYER_PLAYING)) {
                                AppPlayerController.getInstance().startPlayback(true);
                            }

                        }
                        // In the ordered path, listeners always get the final current index, even
                        // when nothing moved.
                        for (ListViewCallback listener : queueTemp.listeners) {
                            listener.onPositionChanged(queueTemp.currentIndex);
                        }
                    }
                }
                } finally {
                    if (queueLocked) {
                        queueTemp.lock.writeLock().unlock();
                    }
                }
                break;
            case "Play Radio":
                actionName = AppUtils.toSlug(itemText);
                contextValue = "" + (menuIndex + 1);
                event.entity = event.new EntityInfo(itemText, actionName, "button",
                        contextValue, null);
                new ActionExecutor(event);
                // The song's source is tagged as bottom_player before radio starts from it.
                menu.song.setTopSource("bottom_player", "", "");
                RadioUtils.startRadio(JioSaavn.getNonUIAppContext(), menu.song, false, true);
                break;
            case "Details":
                actionName = AppUtils.toSlug(itemText);
                contextValue = "" + (menuIndex + 1);
                event.entity = event.new EntityInfo(itemText, actionName, "button",
                        contextValue, null);
                SongDetailsFragment songDetailsFragment = new SongDetailsFragment();
                // The stored source is applied to the song before the details screen receives it.
                menu.song.applyTopSource();
                songDetailsFragment.setSong(menu.song);
                event.action = AnalyticsEvent.ClickAction.LAUNCH_FRAGMENT;
                event.fragment = songDetailsFragment;
                new ActionExecutor(event).performPendingAction();
                break;
        }
    }
}
