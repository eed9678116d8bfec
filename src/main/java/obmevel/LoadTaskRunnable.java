package obmevel;

/**
 * Runs one queued playlist load, fetching pages for the task's owner.
 */
public class LoadTaskRunnable implements Runnable {
    public final PlaylistLoader.PlaylistLoadTask task;

    public LoadTaskRunnable(PlaylistLoader.PlaylistLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        PlaylistLoader.PlaylistLoadTask task = this.task;
        PlaylistLoader.loadPagesInBackground(task.owner, task.request);
    }
}
