package obmevel;

/**
 * Runs one queued playlist load, fetching pages for the task's owner.
 */
public class LoadTaskRunnable implements Runnable {
    public final PlaylistUpdateManager.PlaylistLoadTask task;

    public LoadTaskRunnable(PlaylistUpdateManager.PlaylistLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        PlaylistUpdateManager.PlaylistLoadTask task = this.task;
        PlaylistUpdateManager.loadPagesInBackground(task.owner, task.request);
    }
}
