/*
 * An Android Service that holds the media player and carries out playback commands sent to it as
 * intents. onCreate sets up shared state: the controller singleton, the service handler that binds
 * back to this class, the player queue (unless a disk load is under way), the player itself and
 * the enabled media-button receiver. onStartCommand maps each action string to a step: pause or
 * reset, resume, load a new URL, seek, set the volume, refresh the notification, or move through
 * the queue. Foreground notification 11 is built from the queue's current song; while playing, it
 * is posted at once with the cached artwork and posted again when PlayerImageTask has fetched
 * fresh artwork. onTaskRemoved releases resources, cancels the notification, disables the
 * receiver, saves and clears the queue, unbinds and kills the process. A static audio-focus
 * listener forwards focus changes to a handler, which logs them and gives up focus on a permanent
 * loss.
 */
package com.galsavik.media.androidsdk.player;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import com.galsavik.media.androidsdk.JioSaavn;
import com.galsavik.media.androidsdk.SaavnActivity;
import com.galsavik.media.androidsdk.player.remoteControlClient.MusicIntentReceiver;

import obmevel.AppPlayerController;
import obmevel.AppUtils;
import obmevel.ClassResolver;
import obmevel.PlayerServiceCallback;
import obmevel.ExoMediaPlayer;
import obmevel.PlayerQueue;
import obmevel.MediaItem;
import obmevel.SaavnLogger;
import obmevel.SaavnServiceHandler;
import obmevel.SdkUtils;
import obmevel.ServiceBinder;
import obmevel.StatsTracker;
import obmevel.AdHelper;

public class SaavnAudioService extends Service {

    public ExoMediaPlayer player;

    /**
     * Static, so it is shared by every instance; it stays null until cancelNotification or
     * onTaskRemoved fetches it from context.
     */
    public static NotificationManager notificationManager;

    /**
     * onBind returns this same binder for every client, and LocalBinder.getService gives the
     * client direct access to this running instance.
     */
    public final IBinder binder = new LocalBinder(); // Binder given to clients

    public static AudioManager audioManager;

    /**
     * Created once per process in onCreate, enabled there and disabled again in onTaskRemoved, so
     * media-button intents reach the receiver only while the service is set up.
     */
    public static ComponentName musicReceiverComponent;
    public static ClassResolver playerListener;

    public Context context;
    public Notification notification;

    public static String streamerStoppedAction = "com.galsavik.media.obmevel.streamer.stopped";
    public static String streamerSkippedAction = "com.galsavik.media.obmevel.streamer.skipped";
    public static String reasonExtra = "reason";
    public static String playPauseAction = "com.galsavik.media.obmevel.notif.playpause";
    public static String playNextAction = "com.galsavik.media.obmevel.notif.playnext";
    public static String playPrevAction = "com.galsavik.media.obmevel.notif.playprev";
    public static String stopAction = "com.galsavik.media.obmevel.notif.stop";
    public PlayerServiceCallback playbackController;

    /**
     * Class used for the client Binder.
     */

    public class LocalBinder extends ServiceBinder {
        public SaavnAudioService getService() {
            return SaavnAudioService.this;
        }
    }

    @Override
    public void onCreate() {
        // The controller and the service handler are each created only when absent. The new
        // handler binds to this same service class with the controller's callback. The queue is
        // created only when none exists and no load from disk is in progress, so a queue being
        // restored is not replaced by an empty one.
        if (AppPlayerController.instance == null) {
            AppPlayerController.instance = new AppPlayerController();
        }
        if (AppPlayerController.serviceConnection == null) {
            AppPlayerController.serviceConnection = new SaavnServiceHandler();
            AppPlayerController.serviceConnection.bindToService(SaavnAudioService.this, SaavnAudioService.class, AppPlayerController.instance.serviceCallback);
            if (PlayerQueue.instance == null && !PlayerQueue.loadingFromDisk) {
                PlayerQueue.instance = new PlayerQueue(this);
            }
        }

        StatsTracker.sendEvent(this, "android:audioservice:created", null, "id:" + this.toString());

        // A player that already exists is kept rather than replaced.
        if (player == null) {
            player = new ExoMediaPlayer(SaavnAudioService.this);
        }
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        SaavnLogger.info(getTag(), " " + getTag() + " onCreate");
        context = this;
        Context appContext = getApplicationContext();
        if (musicReceiverComponent == null) {
            musicReceiverComponent = new ComponentName(appContext, MusicIntentReceiver.class);
        }
        // DONT_KILL_APP lets the component state change without the system stopping the app's
        // process.
        appContext.getPackageManager().setComponentEnabledSetting(musicReceiverComponent, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP); //Enabling the listener for intents
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Both exits return START_STICKY, which asks the system to recreate the service after it
        // is killed; such a restart can deliver a null intent, which is why the null check comes
        // first.
        super.onStartCommand(intent, flags, startId);
        SaavnLogger.info(getTag(), "onStartCommand");
        // Nothing to handle without an action
        if (intent == null || intent.getAction() == null) {
            return START_STICKY;
        }

        Bundle extras = intent.getExtras();
        Context appContext = getApplicationContext();
        if (extras != null) {
            if (extras.containsKey("showNotification"))
                extras.getInt("showNotification");
        }
        String action = intent.getAction();
        SaavnLogger.info(getTag(), "action: " + action);
        // Switch statement to handle various Intents that come through for this service
        switch (action) {
            // Reset and pause share one path: release playback resources and pause. The
            // notification is dropped only when the queue is empty; otherwise
            // updatePlayerCard(false) rebuilds it in its paused state.
            case "com.galsavik.media.obmevel.musicplayer.action.ACTION_PLAYER_RESET":
            case "com.galsavik.media.obmevel.musicplayer.action.ACTION_MEDIA_PAUSE":
                AppUtils.releasePlaybackResources(SaavnAudioService.this);
                pausePlayback();
                if(PlayerQueue.getInstance().getSongCount() == 0){
                    stopForeground(true);
                }
                updatePlayerCard(false);
                SdkUtils.removePlayerCallbacks();
                break;
            // Unlike the plain pause, this always cancels notification 11, the same id that
            // startForegroundNotification posts under.
            case "com.galsavik.media.obmevel.musicplayer.action.ACTION_MEDIA_PAUSE_NOTIF_REMOVE":
                AppUtils.releasePlaybackResources(SaavnAudioService.this);
                pausePlayback();
                SdkUtils.removePlayerCallbacks();
                cancelNotification(11);
                break;
            case "com.galsavik.media.obmevel.musicplayer.action.ACTION_MEDIA_START":
                // Focus is requested before resuming. The broadcast lets play/pause buttons
                // refresh, and the progress task is restarted so position updates continue.
                AppUtils.requestPlaybackFocus(getApplicationContext());
                if(player != null){
                    player.resume();
                }

                Intent playPauseIntent = new Intent();
                playPauseIntent.setAction("com.obmevel.play_pause_button:state:changed");
                context.sendBroadcast(playPauseIntent);
                updatePlayerCard(true);

                SdkUtils.startPlayerProgressTask(appContext);
                break;
            case "com.galsavik.media.obmevel.musicplayer.action.ACTION_NOTIFY_STOP":
                // stateValue becomes true only when a player exists, its isPlaying flag is set and
                // the inner player's playWhenReady is true; only then does the controller pause
                // and remove its notification. Notification 11 is cancelled whether or not that
                // happens, and any exception is swallowed.
                boolean stateValue = false;
                try {
                    if (player != null) {
                        if (player.isPlaying) {
                            stateValue = player.player.getPlayWhenReady();
                        }
                    }
                    if (stateValue) {
                        SaavnLogger.info("taskback", "broadcast received actio notif stop pausing playing song");
                        AppPlayerController.getInstance().pauseAndRemoveNotification();
                    }
                    cancelNotification(11);

                } catch (Exception ex) {
                }
                break;
            case "com.galsavik.media.obmevel.musicplayer.action.ACTION_MEDIA_PLAY":
                // Loading a new URL pauses the player, points sourceUri at the URL and clears the
                // completion and error flags. Since isPlaying has just been set to false, the
                // prepare check comes down to whether a prepare is already running. A missing or
                // empty URL only logs a warning.
                if (extras != null) {
                    AppUtils.requestPlaybackFocus(getApplicationContext());

                    String mediaUrl = extras.getString("media_object_url");
                    if (mediaUrl != null && !mediaUrl.isEmpty()) {
                        player.pause();

                        // point the player at the new source
                        SaavnLogger.info("ExoPlayer", "\n-----\nSetting data src : " + mediaUrl);
                        player.isPlaying = false;
                        player.sourceUri = Uri.parse(mediaUrl);
                        SaavnLogger.debug("SAI", "song Path");

                        // prepare the new source asynchronously
                        SaavnLogger.info("player_change", "prepare async: EXO");
                        player.isCompleted = false;
                        player.hasError = false;
                        if (!player.isPlaying && !player.isPreparing()) {
                            player.prepareSource();
                        }

                        Intent playPauseIntent1 = new Intent();
                        playPauseIntent1.setAction("com.obmevel.play_pause_button:state:changed");
                        context.sendBroadcast(playPauseIntent1);
                    } else {
                        SaavnLogger.warn(getTag(), "mediaItemToPlay is null!");
                    }
                }
                // This runs even when extras are null or the URL is empty, so the notification is
                // still shown as playing.
                updatePlayerCard(true);

                break;
            case "com.galsavik.media.obmevel.musicplayer.action.ACTION_MEDIA_SEEK":
                if (extras != null) {
                    // The requested position is clamped to the range from 0 to the duration: with
                    // a duration of 60000, -500 becomes 0 and 90000 becomes 60000. A missing key
                    // reads as 0 through Bundle's default.
                    int seek_position = extras.getInt("seek_position");
                    if (player != null) {
                        long duration = player.getDuration();
                        seek_position = Math.max(0, seek_position);
                        long position = Math.min(seek_position, duration);
                        player.player.seekTo(position);
                    }
                }
                break;
            case "com.galsavik.media.obmevel.musicplayer.action.ACTION_SET_VOLUME":
                if (extras != null) {
                    // A missing key reads as 0.0f, Bundle's default, and the value is passed on
                    // without clamping.
                    float volume = extras.getFloat("volume");
                    if (player != null) {
                        player.player.setVolume(volume);
                    }
                }
                break;
            case "com.galsavik.media.obmevel.musicplayer.action.ACTION_NOTIFY_UPDATE":
                if (extras != null) {
                    // Missing flags read as false; no bitmap is passed, so the notification is
                    // built without artwork.
                    boolean isPlaying = extras.getBoolean("is_playing");
                    boolean isAdv = extras.getBoolean("is_advertisement");
                    startForegroundNotification(isPlaying, null, isAdv);
                }
                break;
            // media buttons and unplugged headphones, as MusicIntentReceiver forwards them
            case "com.galsavik.media.obmevel.musicplayer.action.TOGGLE_PLAYBACK":
                AppPlayerController.getInstance().togglePlayPause();
                break;
            case "com.galsavik.media.jiobeats.musicplayer.action.external.NEXT":
            case "com.galsavik.media.jiobeats.radio.musicplayer.action.NEXT":
                AppPlayerController.getInstance().playNext();
                break;
            case "com.galsavik.media.jiobeats.musicplayer.action.external.PREV":
                AppPlayerController.getInstance().playPrevious();
                break;
            case "com.galsavik.media.obmevel.musicplayer.action.AUDIO_GETTING_NOISY":
                AppPlayerController.getInstance().pause();
                break;
        }
        return START_STICKY;
    }

    /**
     * Nothing is posted when the queue has no current song. While playing, the notification is
     * posted at once with the last cached bitmap, then a background task fetches the current
     * song's image and posts it again. When paused, the cached bitmap is reused with no fetch.
     */
    public final void updatePlayerCard(boolean isPlaying){

        SaavnLogger.debug(getTag(), "updatePlayerCard: isPlaying : " + isPlaying);
        if(PlayerQueue.getInstance().currentSong() != null) {
            String imagePath = PlayerQueue.getInstance().currentSong().getImageUrl();
            if (isPlaying) {
                startForegroundNotification(true,SdkUtils.cachedBitmap,false);
                PlayerImageTask imageLoadingTask = new PlayerImageTask(getApplicationContext(), isPlaying);
                // the task reads its parameters back as a String[]
                imageLoadingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{imagePath});
            } else {
                startForegroundNotification(isPlaying,SdkUtils.cachedBitmap,false);
            }
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {

        try {
            SaavnActivity.isTaskRemoved = true;

            SaavnLogger.info(getTag(), "On task removed");
            SaavnLogger.info("taskback", "broadcast received actio notif stop pausing playing song");
            AppUtils.releasePlaybackResources(SaavnAudioService.this);
            SdkUtils.removePlayerCallbacks();
            SaavnActivity.isTaskRemoved = true;
            stopForeground(true);


            // The id is read from a preference store and defaults to -1 when none is stored; it is
            // cancelled through the lazily fetched manager.
            int notification_id = AppUtils.getIntPref(this
                    , "notification_ids"
                    , "player_notification_id"
                    , -1);
            if (notificationManager == null && context != null) {
                notificationManager = (NotificationManager) context
                        .getSystemService(
                                NOTIFICATION_SERVICE);
            }
            if (notificationManager != null) {
                notificationManager.cancel(notification_id);
            }
            // Reverses the enabling done in onCreate.
            if (musicReceiverComponent != null && getPackageManager() != null) {
                getPackageManager().setComponentEnabledSetting(musicReceiverComponent,
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP); //Disabling the listener for intents
            }

            // Playback modes and queue state are saved before the queue is cleared and the static
            // instance set to null, so the next onCreate builds or loads a fresh queue.
            PlayerQueue.getInstance().savePlaybackModes(SaavnAudioService.this);
            PlayerQueue.getInstance().saveState(SaavnAudioService.this);

            PlayerQueue.getInstance().clearQueue();
            PlayerQueue.instance = null;

            JioSaavn.clearContextsOnAppSwipe();

            // stop this service and drop the binding held by the service handler
            SaavnServiceHandler serviceHandler = AppPlayerController.serviceConnection;
            Context appContext = getApplicationContext();
            appContext.stopService(new Intent(appContext, SaavnAudioService.class));
            ServiceConnection connection = serviceHandler.connection;
            if (connection != null) {
                appContext.unbindService(connection);
                serviceHandler.connection = null;
            }
            // Ends the app's process as the final teardown step.
            Process.killProcess(Process.myPid());

        } catch (Exception e) {
            SaavnLogger.info("taskback", "Some thing wrong with nm");
            e.printStackTrace();
            JioSaavn.clearContextsOnAppSwipe();
        }

        AdHelper.clearPendingRunnable();
    }

    public static String getTag() {
        return "SaavnAudioService";
    }

    /**
     * doInBackground runs on a pool thread and returns the fetched bitmap, or null on any
     * exception. onPostExecute runs on the main thread, caches that result and reposts the
     * notification using the playing flag captured when the task was created.
     */
    public class PlayerImageTask extends AsyncTask {

        public boolean playing = false;
        public Context context;

        @Override
        public Object doInBackground(Object[] params) {
            // The cast works because updatePlayerCard passes an explicit String[] as the varargs
            // array, so the runtime array type is String[].
            String url = ((String[]) params)[0];
            SaavnLogger.debug("playerimage", "url : " + url);
            Bitmap bitmap = null;
            try {
                bitmap = SdkUtils.fetchBitmap(context, url);
            } catch (Exception e) {
                bitmap = null;
                e.printStackTrace();
            }
            return bitmap;
        }


        @Override
        public void onPostExecute(Object o) {
            Bitmap finalBitmap = (Bitmap) o;
            super.onPostExecute(finalBitmap);
            // A null result is cached too, so later notifications that use the cache show no
            // artwork.
            SdkUtils.cachedBitmap = finalBitmap;
            SaavnLogger.debug("player", "imageLoadingTask playerstate: " + AppPlayerController.getInstance().getPlayerState());
            startForegroundNotification(playing, finalBitmap, false);
        }

        public PlayerImageTask(Context context, boolean playing) {
            this.context = context;
            this.playing = playing;
        }
    }

    /**
     * For an advertisement, a placeholder item stands in for the current song. If the builder
     * returns null, the previously built notification is reused. Id 11 is the one that
     * cancelNotification(11) removes.
     */
    public void startForegroundNotification(boolean isPlaying, Bitmap bitmap, boolean isAdvertisement) {

        Notification notificationToSet = SdkUtils.buildPlayerNotification(this,
                isAdvertisement ? MediaItem.create("00000", "Advertisement", "", "", "english", "song")
                        : PlayerQueue.getInstance().currentSong(), isPlaying, bitmap);
        if(notificationToSet!=null) {
            notification = notificationToSet;
        }
        startForeground(11, notification);
    }

    /**
     * stopForeground(true) removes the foreground notification, and the manager is fetched from
     * context only when the static field is still null. Any exception is printed and swallowed, so
     * callers continue.
     */
    public void cancelNotification(int notifyID) {
        try {
            stopForeground(true);
            if (notificationManager == null && context != null) {
                notificationManager = (NotificationManager) context
                        .getSystemService(NOTIFICATION_SERVICE);
            }
            notificationManager.cancel(notifyID);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method to pause playback of saavn library.
     */
    public void pausePlayback() {
        // Pausing is done by clearing playWhenReady on the inner player. The state-change
        // broadcast is sent even when there is no player, using the context that onCreate stored.
        if (player != null) {
            player.player.setPlayWhenReady(false);
            StatsTracker.sendEvent(JioSaavn.getNonUIAppContext(), "android:player:mediapaused;", "", "");
        }
        Intent smallPlayIntent = new Intent();
        smallPlayIntent.setAction("com.obmevel.play_pause_button:state:changed");
        context.sendBroadcast(smallPlayIntent);
    }

    /**
     * Only messages with what == 2 are handled, and focus changes are only logged. On a permanent
     * loss, focus is given up through the static audioManager set in onCreate. A gain logs its own
     * line and returns, and any other code returns without logging.
     */
    public static Handler audioFocusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 2 is the message code posted by audioFocusListener
            if (msg.what == 2) {
                int focusChange = msg.arg1;
                String logMessage;
                if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                    getTag();
                    logMessage = "AudioFocus: Received AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK.";
                } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                    getTag();
                    logMessage = "AudioFocus: Received AUDIOFOCUS_LOSS_TRANSIENT.";
                } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                    if (audioManager.abandonAudioFocus(audioFocusListener) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                        Log.w("SaavnAudioService", "abandonAudioFocus after AudioFocus_LOSS failed!");
                    }
                    logMessage = "AudioFocus: Received AUDIOFOCUS_LOSS.";
                } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                    getTag();
                    Log.d("SaavnAudioService", "AudioFocus: Received AUDIOFOCUS_GAIN.");
                    return;
                } else {
                    return;
                }
                Log.d("SaavnAudioService", logMessage);
            }
        }
    };

    /**
     * On Audio focus listener
     * Looks for focus gains and losses, and informs the AudioService via Handler
     */
    public static AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // The focus change travels as arg1 with what = 2, so the handler, not the audio
            // system's callback, does the processing.
            audioFocusHandler.obtainMessage(2, focusChange, 0).sendToTarget();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // The inner player is released before the reference is set to null, so no later call
        // reaches a released player through this field.
        if (player != null && player.player != null) {
            player.player.release();
        }
        player = null;
        super.onDestroy();
        SaavnLogger.debug("taskback", "OnDestroy of SaavnAudioService called ");
    }
}
