/*
 * Holds a player's play mode and playback flags, and appends songs to the shared PlayerQueue
 * singleton through enqueue. enqueue checks its input and that the queue is initialized, then
 * copies each non-null item. It appends the copies under the queue's write lock and starts
 * playback if the queue was empty before. It then tells the queue's listeners about the new items,
 * reshuffles when shuffle is on, and starts a background ContextInitRunnable. Last, it signals a
 * state change and optionally shows a confirmation toast.
 */
package obmevel;

import android.widget.Toast;

import com.galsavik.media.androidsdk.JioSaavn;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePlayer {

    public enum PlayMode {
        RADIO("RADIO"),
        INTERACTIVE("INTERACTIVE");

        PlayMode(String radio) {

        }
    }

    public boolean isRadio() {
        return playMode == PlayMode.RADIO;
    }

    /**
     * volatile, so a write from one thread is seen by reads on others; isRadio reads it without
     * locking.
     */
    public volatile PlayMode playMode = PlayMode.INTERACTIVE;

    public enum PlayerState {
        PLAYER_PLAYING,
        PLAYER_BUFFERING,
        PLAYER_PREPARED,
        PLAYER_ENDED,
        PLAYER_PAUSED
    }

    public boolean ready = false;
    public boolean enabled = true;
    public volatile boolean paused = false;
    public volatile PlayerState state = PlayerState.PLAYER_ENDED;

    /**
     * Returns false without touching the queue when data is null or the queue is not initialized,
     * after a failure toast; otherwise appends and returns true.
     */
    public boolean enqueue(final List<MediaItem> data, final boolean showSnackbar) {
        PlayerQueue queue ;
        queue = PlayerQueue.getInstance();

        if( null == data )
        {
            SdkUtils.showCustomToast(JioSaavn.getNonUIAppContext(), "", "There is an error with playing your songs", Toast.LENGTH_LONG, SdkUtils.failureToastType) ;
            return false ;
        }
        if (!queue.initialized) {
            SdkUtils.showCustomToast(JioSaavn.getNonUIAppContext(), "", "Please wait until we finish loading the player.", Toast.LENGTH_LONG, SdkUtils.failureToastType) ;
            return false ;
        }

        final List<MediaItem> songObjects = data;

        // data must hold at least one element; an empty list throws IndexOutOfBoundsException
        // here.
        MediaItem songModel = songObjects.get(0);

        SaavnLogger.info("SaavnPlayerData", Integer.toString(songObjects.size()));
        ArrayList<MediaItem> queueObjects = new ArrayList<>();

        if (PlayerQueue.queueVersion == 0 && queue.songs != null) {
            queue.songs.size();
        }

        for (MediaItem songObject : songObjects) {

            // Null entries are skipped, so only non-null items reach the queue and the listeners.
            if (songObject == null) {
                continue;
            }
            MediaItem songObjectCopy = songObject.copyWithSource();
            songObjectCopy.hasRightsCode();

            queueObjects.add(songObjectCopy);
        }

        // Read before the append, so playback is started only when the queue was empty beforehand.
        final boolean firstEnqueue = queue.isEmpty();
        // songs and currentIndex are created and changed only while this write lock is held; the
        // listener, shuffle and thread steps run after it is released.
        queue.lock.writeLock().lock();
        if (queue.songs == null) {
            queue.songs = new ArrayList<>();
        }
        // A negative index is raised to 0 so it points at the first song.
        if (queue.currentIndex < 0) {
            queue.currentIndex = 0;
        }
        queue.songs.addAll(queueObjects);
        queue.lock.writeLock().unlock();
        if (firstEnqueue) {
            AppPlayerController.getInstance().startPlayback(true);
        }

        for (ListViewCallback l : queue.listeners) {
            l.showItems(queueObjects, firstEnqueue);
        }

        if (queue.shuffle) {
            queue.shuffleQueue();
        }

        // Runs ContextInitRunnable on a new thread; enqueue returns without waiting for it.
        Thread updateThread = new Thread(new ContextInitRunnable(queue));

        updateThread.start();

        queue.notifyStateChanged();

        if (showSnackbar) {
            SdkUtils.showCustomToast(JioSaavn.getNonUIAppContext(), "", "Queue updated", Toast.LENGTH_LONG, SdkUtils.playerState) ;
        }

        return true;
    }

}
