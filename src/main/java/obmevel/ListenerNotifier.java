/*
 * Runnable that passes the queue's songs and current index to every registered list listener's
 * insertItems.
 */
package obmevel;

public class ListenerNotifier implements Runnable {

    public final PlayerQueue source;

    public ListenerNotifier(PlayerQueue source) {
        this.source = source;
    }

    @Override
    public void run() {
        for (ListViewCallback listener : source.listeners) {
            listener.insertItems(source.songs, source.currentIndex);
        }
    }
}
