package obmevel;

/**
 * Loads the next page of a pending playlist request on the update manager's worker thread.
 */
public class NextPageRunnable implements Runnable {
    public final PlaylistUpdateManager manager;
    public final PlaylistUpdateManager.PlaylistLoadRequest request;

    public NextPageRunnable(PlaylistUpdateManager manager, PlaylistUpdateManager.PlaylistLoadRequest request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public void run() {
        PlaylistUpdateManager.loadPagesInBackground(manager, request);
    }
}
