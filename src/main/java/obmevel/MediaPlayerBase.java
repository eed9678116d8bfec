/*
 * Base for media players holding a volatile playback state, so reads from other threads see the
 * latest value; it starts as PLAYER_ENDED.
 */
package obmevel;

public abstract class MediaPlayerBase {
    public volatile PlayerState state = PlayerState.PLAYER_ENDED;

    public enum PlayerState {
        PLAYER_PLAYING,
        PLAYER_BUFFERING,
        PLAYER_PREPARED,
        PLAYER_ENDED,
        PLAYER_PAUSED;
    }

}
