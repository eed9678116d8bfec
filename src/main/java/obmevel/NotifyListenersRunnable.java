/*
 * Passes the queue's songs and current index to each registered listener's insertItems, in
 * listener order.
 */
package obmevel;

public class NotifyListenersRunnable implements Runnable {
    public final PlayerQueue notifier;

    @Override
    public void run() {
        for (ListViewCallback listener: this.notifier.listeners)
            listener.insertItems(notifier.songs, notifier.currentIndex);
    }

    public NotifyListenersRunnable(PlayerQueue playerQueue) {
        this.notifier = playerQueue;
    }
}
