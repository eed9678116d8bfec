/*
 * Runs handlePrepared for the listener's player with its recorded idle start time, when posted to
 * the main handler from a background callback.
 */
package obmevel;

public class PrepareRunnable implements Runnable {

    public final PlayerListener listener;

    @Override
    public void run() {
        ExoMediaPlayer mediaPlayer = listener.mediaPlayer;
        ExoMediaPlayer.handlePrepared(mediaPlayer, mediaPlayer.idleStartTime);
    }

    public PrepareRunnable(PlayerListener listener) {
        this.listener = listener;
    }
}
