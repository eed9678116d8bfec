/*
 * Runs handleCompletion for the listener's player when posted to the main handler from a
 * background callback.
 */
package obmevel;

public class CompletionRunnable implements Runnable {
    public final PlayerListener listener;

    public CompletionRunnable(PlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ExoMediaPlayer.handleCompletion(listener.mediaPlayer);
    }
}
