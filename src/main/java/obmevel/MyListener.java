package obmevel;

/**
 * Events of the audio ad player. A prepared ad is marked playing; an ad that ends or fails releases
 * the ad locks, and content resumes (through mediaAdFinished, or as a failed ad).
 */
public class MyListener {

    public void onPrepared() {
        AdPlaybackManager.getInstance().state = MediaPlayerBase.PlayerState2.PLAYER_PLAYING;
    }

    public void onCompletion() {
        AdPlaybackManager.getInstance().state = MediaPlayerBase.PlayerState2.PLAYER_ENDED;
        AdPlaybackManager.adPlaying = false;
        AppUtils.releaseWakeLocks();
        if (SessionManager.getInstance() != null && SessionManager.getInstance().listener != null) {
            SessionManager.getInstance().listener.mediaAdFinished();
        }
    }

    public void onError(String error) {
        AdPlaybackManager.getInstance().state = MediaPlayerBase.PlayerState2.PLAYER_ENDED;
        AdPlaybackManager.adPlaying = false;
        AppUtils.releaseWakeLocks();
        AdManager.reportMediaAdFailed(error);
    }
}
