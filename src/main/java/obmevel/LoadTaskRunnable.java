/*
 * Lets one PlaylistLoadTask run on any thread or executor: run passes the task's request to
 * loadPagesInBackground with the manager singleton.
 */
package obmevel;

import com.galsavik.media.androidsdk.JioSaavn;

/**
 * Runs one queued playlist load, fetching pages for the shared manager.
 */
public class LoadTaskRunnable implements Runnable {
    public final PlaylistUpdateManager.PlaylistLoadTask task;

    public LoadTaskRunnable(PlaylistUpdateManager.PlaylistLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        PlaylistUpdateManager.PlaylistLoadTask task = this.task;
        // The singleton is looked up at run time from the non-UI application context, not captured
        // when the task is built.
        PlaylistUpdateManager.loadPagesInBackground(PlaylistUpdateManager.getInstance(JioSaavn.getNonUIAppContext()), task.request);
    }
}
