/*
 * Each run saves the player queue's state and then its playback modes with the non-UI application
 * context; nothing is read back.
 */
package obmevel;

import com.galsavik.media.androidsdk.JioSaavn;

public class PlayerQueueReloadRunnable implements Runnable {

    public final PlayerQueue dataManager;

    public PlayerQueueReloadRunnable(PlayerQueue dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public void run() {
        this.dataManager.saveState(JioSaavn.getNonUIAppContext());
        this.dataManager.savePlaybackModes(JioSaavn.getNonUIAppContext());
    }
}
