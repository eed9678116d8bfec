package obmevel;

/**
 * Callback of the audio service connection and of the player it drives.
 */
public interface PlayerServiceCallback {
    /** The service is bound. */
    default void onConnected() {
    }

    /** Playback resumes. */
    default void resume() {
    }
}
