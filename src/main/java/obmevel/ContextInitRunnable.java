/*
 * Runnable that persists the given PlayerQueue's state and then its playback modes, both using the
 * non-UI application context.
 */
package obmevel;

import com.galsavik.media.androidsdk.JioSaavn;

public class ContextInitRunnable implements Runnable {
    public final PlayerQueue queue;

    public ContextInitRunnable(final PlayerQueue queue) {
        this.queue = queue;
    }

    @Override
    public void run() {
        this.queue.saveState(JioSaavn.getNonUIAppContext());
        this.queue.savePlaybackModes(JioSaavn.getNonUIAppContext());
    }
}
