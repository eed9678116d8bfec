/*
 * Saves the player queue's state and then its playback modes with the app-wide non-UI context;
 * Play Next runs it on a new thread.
 */
package obmevel;

import com.galsavik.media.androidsdk.JioSaavn;

public class ReloadRunnable implements Runnable {
    public final PlayerQueue player;

    public ReloadRunnable(PlayerQueue playerQueue) {
        this.player = playerQueue;
    }

    @Override
    public void run() {
        this.player.saveState(JioSaavn.getNonUIAppContext());
        this.player.savePlaybackModes(JioSaavn.getNonUIAppContext());
    }
}
