/*
 * Controls playback from the app side. A lazily built singleton binds to SaavnAudioService and
 * then drives it by sending action intents through the shared SaavnServiceHandler. Track changes
 * go through PlayerQueue, whose current index and static shuffleAnchor pick the song.
 * startPlayback then either starts an audio ad or sends the current song's playable URL to the
 * service. The service connection, the mini-player listener, the positions and the play start time
 * are statics shared by every caller. While the inherited ready flag is true, track starts and
 * skips are held back. getInstance must run before pause, play or sendIntentToService, which use
 * serviceConnection and playerListener without null checks.
 */
package obmevel;

import android.content.Context;
import android.content.Intent;
import android.media.session.PlaybackState;
import android.os.IBinder;
import android.widget.Toast;

import com.galsavik.media.androidsdk.JioSaavn;
import com.galsavik.media.androidsdk.player.SaavnAudioService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppPlayerController extends BasePlayer {
   public boolean isRadioPlaying = false;
   public boolean playbackRequested = false;
   /**
    * Player position in milliseconds, recorded by serviceCallback on each connect; it is 0 when
    * there is no live binder.
    */
   public static int lastPosition;
   /**
    * Last value computed by getCurrentPosition, in milliseconds.
    */
   public static int currentPosition;
   public static ListViewCallback playerListener;
   public static SaavnServiceHandler serviceConnection;
   /**
    * Wall-clock time in milliseconds when startPlayback last sent a play intent.
    */
   public static long playStartTime;
   public static AppPlayerController instance;

   /**
    * Creates the singleton first because binding passes instance.serviceCallback. Binding runs
    * only while serviceConnection is null, so later calls reuse the same connection.
    * playerListener is taken from the mini player before binding, so onConnected can call onClear
    * on it.
    */
   public static AppPlayerController getInstance() {
      if (instance == null) {
         instance = new AppPlayerController();
      }

      if (serviceConnection == null) {
         playerListener = MiniPlayerManager.getInstance().playerCallback;
         serviceConnection = new SaavnServiceHandler();
         serviceConnection.bindToService(JioSaavn.getNonUIAppContext(), SaavnAudioService.class, instance.serviceCallback);
      }

      return instance;
   }

   /**
    * On connect, the listener is cleared. lastPosition takes the service player's position when
    * the binder is alive and is 0 otherwise.
    */
   public PlayerServiceCallback serviceCallback = new PlayerServiceCallback() {
      @Override
      public void onConnected() {
         AppPlayerController.playerListener.onClear();
         IBinder binder = AppPlayerController.serviceConnection.binder;
         int position = 0;
         if (binder == null) {
            // Without a binder it binds again, and lastPosition stays 0 for this callback.
            AppPlayerController.serviceConnection.bindToService(JioSaavn.getNonUIAppContext(), SaavnAudioService.class, AppPlayerController.getInstance().serviceCallback);
         } else if (binder.isBinderAlive()) {
            binder = AppPlayerController.serviceConnection.binder;
            if (binder instanceof ServiceBinder) {
               // ExoPlayer reports a long in milliseconds, and the int cast wraps any value above
               // Integer.MAX_VALUE.
               position = (int) ((SaavnAudioService.LocalBinder) binder).getService().player.player.getCurrentPosition();
            }
         }

         AppPlayerController.lastPosition = position;
      }
   };

   /**
    * Forwards every intent to the service, except that a notify-update action is dropped while
    * ready is false.
    */
   public void sendIntentToService(Intent intent) {
      if (intent.getAction().equals("com.galsavik.media.obmevel.musicplayer.action.ACTION_NOTIFY_UPDATE")) {
         if (!ready) {
            return;
         }
      }

      serviceConnection.startPlayService(JioSaavn.getNonUIAppContext(), SaavnAudioService.class, intent);
   }
   /**
    * Reports the end of the old song before the queue moves, so the event carries the old song's
    * id. shuffleAnchor becomes the position of index in shuffleOrder, or -1 if it is absent, so
    * that playNext and playPrevious step from the chosen song. Returns true whatever startPlayback
    * returns.
    */
   public boolean playSongAt(int index) {
      reportMediaEnd();
      PlayerQueue.getInstance().selectIndex(index);
      int anchorIndex = PlayerQueue.getInstance().shuffleOrder.indexOf(index);
      PlayerQueue.shuffleAnchor = anchorIndex;
      startPlayback(true);
      return true;
   }
   /**
    * Replaces the whole queue with songList and starts at startSong. A null list or an
    * uninitialized queue shows a failure toast and starts nothing, yet the count toast and player
    * launch below still run. Returns the result of startPlayback, or false on those failure paths.
    */
   public boolean playSongList(Context context, List<MediaItem> songList, MediaItem startSong, boolean showToast, PlayerDataSource mediaDataSource) {
      boolean playbackStarted = false;
      PlayerQueue playerQueue = PlayerQueue.getInstance();
      if (songList == null){
         SdkUtils.showCustomToast(JioSaavn.getNonUIAppContext(), "", "There is an error with playing your songs", Toast.LENGTH_LONG, SdkUtils.failureToastType);
      } else if (PlayerQueue.getInstance().initialized) {
         // An empty songList leaves startSong as given. A single-song list always starts at its
         // only song, whatever startSong is.
         if (!songList.isEmpty() && (startSong == null || songList.size() == 1)) {
            startSong = songList.get(0);
         }

         playMode = PlayMode.INTERACTIVE;

         List<MediaItem> songs = new ArrayList();
         PlayerQueue.queueVersion = 1;
         // Null entries are skipped, so queue indexes can differ from songList indexes.
         for (MediaItem track : songList) {
            if (track == null) {
               continue;
            }

            track.prepareForQueue();
            songs.add(track);
         }

         // The old songs are cleared and refilled under the write lock, so readers that take the
         // lock see either the old list or the new one, not a mix.
         playerQueue.lock.writeLock().lock();
         if (playerQueue.songs == null) {
            playerQueue.songs = new ArrayList();
         } else {
            playerQueue.songs.clear();
         }

         playerQueue.songs.addAll(songs);
         int songIndex;
         if (startSong != null && (playerQueue.songs != null)) {
            songIndex = playerQueue.songs.indexOf(startSong);
         } else {
            songIndex = -1;
         }

         // A startSong missing from the list gives indexOf -1, which is clamped to 0. For example,
         // an empty list with a startSong still yields index 0.
         playerQueue.currentIndex = songIndex;
         if (playerQueue.currentIndex < 0) {
            playerQueue.currentIndex = 0;
         }

         playerQueue.lock.writeLock().unlock();
         // Runs after the lock is released and before the listeners receive a copy of the songs
         // and the current index.
         if (playerQueue.shuffle) {
            playerQueue.shuffleQueue();
         }

         Iterator playerListeners = playerQueue.listeners.iterator();
         while (playerListeners.hasNext()) {
            ListViewCallback playerListener = (ListViewCallback)playerListeners.next();
            playerListener.insertItems(playerQueue.getSongsCopy(), playerQueue.currentIndex);
         }

         (new Thread(new PlayerQueueRefreshRunnable(playerQueue))).start();
         playerQueue.notifyStateChanged();
         playbackStarted = startPlayback(true);
      } else {
         SdkUtils.showCustomToast(JioSaavn.getNonUIAppContext(), "", "Please wait until we finish loading the player.", Toast.LENGTH_LONG, SdkUtils.failureToastType);
      }
      try {
         if (showToast) {
            SdkUtils.showCustomToast(context, "", "+" + Integer.toString(PlayerQueue.getInstance().getSongCount()), Toast.LENGTH_SHORT, SdkUtils.playerState);
         }

         // While ready is true, opening the player is deferred by setting pendingAction instead.
         if (!AppPlayerController.getInstance().ready) {
            NavigationManager.getInstance().showPlayer();
         } else {
            AdSdkController.pendingAction = "launchPlayer";
         }
      }catch (Exception exception){
         exception.printStackTrace();
      }
      return playbackStarted;
   }

   /**
    * Returns true when a play intent for the current song is sent, or at once when ready is true.
    * Returns false when an ad starts instead, when the queue is empty, or when there is no current
    * song.
    */
   public boolean startPlayback(boolean canShowAD) {
      // Whenever isVastLoaded is found false, it is set and lastAdTime is reset to 0, so the
      // timeout check below counts from zero.
      if (!AdSdkController.getInstance().isVastLoaded) {
         AdSdkController.getInstance().isVastLoaded = true;
         AdSdkController.lastAdTime = 0L;
      }
      if (AppPlayerController.getInstance().ready) {
         return true;
      }
      // Decides whether an audio ad is played instead of the track
      boolean adStarted = false;
      AdSdkController adSdkController;
      if (canShowAD) {
         adSdkController = AdSdkController.getInstance();
         if (adSdkController == null) {
            throw null;
         }

         // Ads are considered only when they are enabled and the user has no subscription. With
         // canShowAD false this whole block is skipped and the track plays.
         adStarted = AdHelper.isAdsEnabled && !SubscriptionManager.getInstance().isSubscribed(JioSaavn.getNonUIAppContext());
         if (adStarted && adSdkController.isVastLoaded) {

            // A set audioAdEnabled flag loads a VAST ad at once and clears the flag, so the next
            // call returns to the timing checks.
            if (!adSdkController.audioAdEnabled) {
               if (!AdSdkController.adPending) {
                  // An ad plays only once lastAdTime reaches the slot's spot interval. For example,
                  // with timeoutSeconds 600, 599 skips the ad and 600 plays it.
                  if (AdSdkController.lastAdTime >= AudioAdManager.slotData.timeoutSeconds) {
                     AdSdkController.adPending = true;
                     AdPlaybackManager.getInstance().playAd(AudioAdManager.blankString);
                     adStarted = true;
                  } else {
                     adStarted = false;
                  }
               } else if (AdSdkController.lastAdTime <= AdSdkController.maxAdIntervalSeconds) {
                  adStarted = false;
               } else {
                  adSdkController.loadVastAd();
                  adSdkController.audioAdEnabled = false;
                  adStarted = true;
               }
            } else {
               adSdkController.loadVastAd();
               adSdkController.audioAdEnabled = false;
               adStarted = true;
            }
         } else {
            adStarted = false;
         }
      }

      if (!adStarted) {
         PlayerQueue queue = PlayerQueue.getInstance();
         if (queue == null) {
            throw null;
         }

         PlayerQueue.lastSaveTime = 0L;
         // An empty queue is refilled with the weekly top 15 and false is returned, so no track is
         // started here.
         if (PlayerQueue.getInstance().isEmpty()) {
            PlayerQueue.getInstance().loadWeeklyTop15(true);
            return false;
         } else {
            if (PlayerQueue.getInstance().currentSong() == null) {
               return false;
            }
            if (!this.playbackRequested) {
               this.playbackRequested = true;
            }
            playStartTime = System.currentTimeMillis();
            Intent intent = new Intent();
            intent.setAction("com.galsavik.media.obmevel.musicplayer.action.ACTION_MEDIA_PLAY");
            intent.setClass(JioSaavn.getNonUIAppContext(), SaavnAudioService.class);
            // The service receives only the playable URL of the queue's current song.
            intent.putExtra("media_object_url", PlayerQueue.getInstance().currentSong().getPlayableUrl());
            serviceConnection.startPlayService(JioSaavn.getNonUIAppContext(), SaavnAudioService.class, intent);
            return true;
         }
      } else {
         return false;
      }
   }
   /**
    * Turns off radio autoplay and announces radio playback with a broadcast unless skipBroadcast
    * is set. It then optionally opens the player and starts the current song.
    */
   public boolean playOrLaunch(boolean skipBroadcast, boolean openPlayer) {
      PlayerQueue.getInstance().radioStation.autoPlay = false;
      if (!skipBroadcast) {
         Intent i = new Intent();
         i.setAction("com.obmevel.radio_playing");
         JioSaavn.getNonUIAppContext().sendBroadcast(i);
      }

      if (openPlayer) {
         if (!AppPlayerController.getInstance().ready) {
            NavigationManager.getInstance().showPlayer();
         } else {
            AdSdkController.pendingAction = "launchPlayer";
         }
      }

      return startPlayback(true);
   }
   /**
    * Reads the live position from the service's ExoPlayer. Returns 0 when there is no handler,
    * when a missing binder triggers a rebind, when the binder is dead, or when the player is null.
    * Every result past the handler check is also stored in currentPosition.
    */
   public int getCurrentPosition() {
      SaavnServiceHandler handler = serviceConnection;
      int position = 0;
      if (handler == null) {
         return 0;
      } else {
         IBinder binder = handler.binder;
         if (binder == null) {
            handler.bindToService(JioSaavn.getNonUIAppContext(), SaavnAudioService.class, getInstance().serviceCallback);
         } else if (binder.isBinderAlive()) {
            binder = handler.binder;
            if (binder instanceof ServiceBinder) {
               com.google.android.exoplayer2.SimpleExoPlayer exoPlayer = ((SaavnAudioService.LocalBinder) binder).getService().player.player;
               if (exoPlayer != null) {
                  position = (int) exoPlayer.getCurrentPosition();
               }
            }
         }

         currentPosition = position;
         return position;
      }
   }

   public PlayerState getPlayerState() {
      // While ready is true this reports PLAYER_PLAYING regardless of state.
      return (!AppPlayerController.getInstance().ready) ? state : PlayerState.PLAYER_PLAYING;
   }

   public boolean isPlaying() {
      // Reads the stored state directly, so unlike getPlayerState it ignores ready.
      return state == PlayerState.PLAYER_PLAYING;
   }

   /**
    * Moves the queue forward one song and starts it. Returns false while ready is true or at the
    * end of a non-looping queue. Returns true otherwise, including for radio, whose next song
    * comes from a background task.
    */
   public boolean playNext() {
      if (AppPlayerController.getInstance().ready) {
         return false;
      } else {
         reportMediaEnd();
         PlayerQueue queue = PlayerQueue.getInstance();
         // At the last song with no looping, the service listener gets setPlaybackState(1),
         // which is PlaybackState.STATE_STOPPED, and nothing advances.
         boolean atEnd = queue.isLastSong() && !queue.loopAll && !queue.loopOne;
         if (atEnd) {
            ClassResolver pl = SaavnAudioService.playerListener;
            if (pl != null) {
               pl.setPlaybackState(1);
            }

            return false;
         } else if (AppPlayerController.getInstance().isRadio()) {
            (new RadioUtils.NextSongTask(false)).execute(new Void[0]);
            return true;
         } else {
            // loopOne reselects the same index, so the song restarts.
            if (queue.loopOne) {
               queue.selectIndex(queue.currentIndex);
            } else if (queue.shuffle) {
               if (queue.loopAll) {
                  if (queue.getSongCount() == 0) {
                     this.startPlayback(true);
                     return true;
                  }

                  // Wraps around the shuffle order: with 5 songs, anchor 4 becomes (4 + 1) % 5 =
                  // 0.
                  PlayerQueue.shuffleAnchor = (PlayerQueue.shuffleAnchor + 1) % queue.getSongCount();
               } else {
                  // Without looping, at the last shuffle slot (anchor 4 of 5 songs) the anchor
                  // stays put and the current song starts again.
                  if (PlayerQueue.shuffleAnchor >= queue.getSongCount() - 1) {
                     this.startPlayback(true);
                     return true;
                  }

                  ++PlayerQueue.shuffleAnchor;
               }

               int anchor = PlayerQueue.shuffleAnchor;
               // Falls back to song 0 if the anchor is past the queue or the lookup throws.
               int songIndex = 0;

               try {
                  if (anchor < queue.getSongCount()) {
                     songIndex = queue.shuffleOrder.get(anchor).intValue();
                  }
               } catch (Exception e) {
                  e.printStackTrace();
               }

               queue.selectIndex(songIndex);
               PlayerQueue.shuffleAnchor = PlayerQueue.shuffleAnchor;
            } else if (queue.loopAll && queue.currentIndex == queue.getSongCount() - 1) {
               queue.selectIndex(0);
            } else if (queue.currentIndex < queue.getSongCount() - 1) {
               queue.selectIndex(queue.currentIndex + 1);
            }

            this.startPlayback(true);
            return true;
         }
      }
   }
   /**
    * Sends the pause action and then marks the local state paused at once, without waiting for the
    * service. It also updates the media playback state when a service listener exists.
    */
   public boolean pause() {
         Intent intent = new Intent();
         intent.setAction("com.galsavik.media.obmevel.musicplayer.action.ACTION_MEDIA_PAUSE");
         intent.setClass(JioSaavn.getNonUIAppContext(), SaavnAudioService.class);
         serviceConnection.startPlayService(JioSaavn.getNonUIAppContext(), SaavnAudioService.class, intent);
         state = PlayerState.PLAYER_PAUSED;
         playerListener.onClear();
         ClassResolver playbackState = SaavnAudioService.playerListener;
         if (playbackState != null) {
            playbackState.setPlaybackState(PlaybackState.STATE_PAUSED);
         }
         return true;
   }
   /**
    * Same as pause, but sends the action that also removes the notification.
    */
   public boolean pauseAndRemoveNotification() {
         Intent intent = new Intent();
         intent.setAction("com.galsavik.media.obmevel.musicplayer.action.ACTION_MEDIA_PAUSE_NOTIF_REMOVE");
         intent.setClass(JioSaavn.getNonUIAppContext(), SaavnAudioService.class);
         serviceConnection.startPlayService(JioSaavn.getNonUIAppContext(), SaavnAudioService.class, intent);
         state = PlayerState.PLAYER_PAUSED;
         playerListener.onClear();
         ClassResolver playbackState = SaavnAudioService.playerListener;
         if (playbackState != null) {
            playbackState.setPlaybackState(PlaybackState.STATE_PAUSED);
         }
         return true;
   }
   /**
    * Mirrors playNext, stepping back one song.
    */
   public boolean playPrevious() {
 if (AppPlayerController.getInstance().ready) {
            return false;
         } else {
            reportMediaEnd();
            PlayerQueue queue = PlayerQueue.getInstance();
            // In shuffle mode the first song is shuffle slot 0, not queue index 0.
            boolean isFirstSong = queue.shuffle ? (PlayerQueue.shuffleAnchor == 0) : (queue.currentIndex == 0);

            if (isFirstSong && !PlayerQueue.getInstance().loopAll && !PlayerQueue.getInstance().loopOne) {
               ClassResolver playbackState = SaavnAudioService.playerListener;
               if (playbackState != null) {
                  playbackState.setPlaybackState(1);
               }

               return false;
            } else {
               if (queue.loopOne) {
                  queue.selectIndex(queue.currentIndex);
               } else if (queue.shuffle) {
                  if (queue.loopAll) {
                     if (queue.getSongCount() == 0) {
                        this.startPlayback(true);
                        return true;
                     }

                     // Wraps backward: with 5 songs, anchor 0 is first set to 5, then (5 - 1) % 5
                     // = 4, the last slot.
                     if (PlayerQueue.shuffleAnchor == 0) {
                        PlayerQueue.shuffleAnchor = queue.getSongCount();
                     }

                     PlayerQueue.shuffleAnchor = (PlayerQueue.shuffleAnchor - 1) % queue.getSongCount();
                  } else {
                     // Without looping, slot 0 restarts the current song.
                     if (PlayerQueue.shuffleAnchor == 0) {
                        this.startPlayback(true);
                        return true;
                     }

                     --PlayerQueue.shuffleAnchor;
                  }

                  int index;

                  // On success the labelled block leaves index as the shuffle entry. An anchor
                  // past the queue or a failed lookup falls through to song 0.
                  label90: {
                     int songIndex = 0;
                     index = PlayerQueue.shuffleAnchor;

                     try {
                        if (index < queue.getSongCount()) {
                           index = queue.shuffleOrder.get(PlayerQueue.shuffleAnchor);
                           break label90;
                        }
                     } catch (Exception e) {
                        e.printStackTrace();
                     }

                     index = songIndex;
                  }

                  queue.selectIndex(index);
                  PlayerQueue.shuffleAnchor = PlayerQueue.shuffleAnchor;
               } else if (queue.loopAll && queue.currentIndex == 0) {
                  queue.selectIndex(queue.getSongCount() - 1);
               } else if (queue.currentIndex > 0) {
                  queue.selectIndex(queue.currentIndex - 1);
               }

               this.startPlayback(true);
               return true;
            }
         }
   }
   /**
    * A PLAYER_ENDED state restarts the current song through startPlayback with a fresh play
    * intent. Any other state resumes the service with the start action and marks the state
    * playing.
    */
   public boolean play() {
      if (getPlayerState() == PlayerState.PLAYER_ENDED) {
         return startPlayback(true);
      } else {
         Intent intent = new Intent();
         intent.setAction("com.galsavik.media.obmevel.musicplayer.action.ACTION_MEDIA_START");
         intent.setClass(JioSaavn.getNonUIAppContext(), SaavnAudioService.class);
         serviceConnection.startPlayService(JioSaavn.getNonUIAppContext(), SaavnAudioService.class, intent);
         state = PlayerState.PLAYER_PLAYING;
         playerListener.onClear();
         ClassResolver playbackState = SaavnAudioService.playerListener;
         if (playbackState != null) {
            SaavnLogger.debug("LockScreenDebug", "SETTING THE PLAYBACK STATE TO PLAYING");
            SaavnAudioService.playerListener.setPlaybackState(PlaybackState.STATE_PLAYING);
         }
         return true;
      }
   }
   /**
    * Checks run in order. A logged-out user is sent to the player fragment, and ready hands
    * control to AdSdkController. A playing player is paused, radio resumes without a queue check,
    * and an empty queue loads the weekly top 15 instead of playing.
    */
   public boolean togglePlayPause() {
            if (!SdkUtils.isUserLoggedIn()) {
               JioSaavn.launchJioSaavnFragment("player");
               return true;
            } else {
               SaavnLogger.debug("adTest", "AppPlayerController.getAppPlayerController().isAudioAdRunning(): " + AppPlayerController.getInstance().ready);
               if (AppPlayerController.getInstance().ready) {
                  AdSdkController.getInstance().startAdPlayback();
                  return true;
               } else if (getPlayerState() == PlayerState.PLAYER_PLAYING) {
                  pause();
                  return true;
               } else if (isRadio()) {
                  return play();
               } else {
                  if (PlayerQueue.getInstance().isEmpty()) {
                     PlayerQueue.getInstance().loadWeeklyTop15(true);
                     return true;
                  } else {
                     return play();
                  }
               }
            }

   }
   /**
    * Sends a media-end stats event for the current song, with details shaped as s:<song
    * id>;buffer_start:<lastLoadTime>;<source tag>. Does nothing when there is no current song.
    */
   public void reportMediaEnd() {
      Context context;
      PlayerQueue queue = PlayerQueue.getInstance();
      if (queue.currentSong() != null) {
         context = JioSaavn.getNonUIAppContext();
         StringBuilder eventDetails = new StringBuilder();
         eventDetails.append("s:");
         eventDetails.append(queue.getCurrentSongId());
         eventDetails.append(";buffer_start:");
         if (PlayerQueue.getInstance() == null) {
            throw null;
         }

         eventDetails.append(PlayerQueue.lastLoadTime);
         eventDetails.append(";");
         eventDetails.append(MediaSourceHelper.buildSourceTag(""));
         StatsTracker.sendEvent(context, "android:player:mediaend::;", null, eventDetails.toString());
         AnalyticsEvent pendingEvent = queue.currentSong().pendingEvent;
      }

   }
   /**
    * Delegates to BasePlayer.enqueue with the list and the toast flag.
    */
   public boolean enqueueSongs(Context context, List<MediaItem> songList, boolean showToast) {
      return super.enqueue(songList, showToast);
   }
}
