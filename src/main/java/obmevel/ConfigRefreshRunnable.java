/*
 * Runnable that persists a player queue: each run saves the queue's state and then its playback
 * modes, both with the non-UI app context.
 */
package obmevel;

import com.galsavik.media.androidsdk.JioSaavn;

public class ConfigRefreshRunnable implements Runnable {

    public final PlayerQueue host;

    @Override
    public void run() {
        host.saveState(JioSaavn.getNonUIAppContext());
        host.savePlaybackModes(JioSaavn.getNonUIAppContext());
    }

    public ConfigRefreshRunnable(PlayerQueue playerQueue) {
        super();
        this.host = playerQueue;
    }
}
