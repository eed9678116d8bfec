package obmevel;

/**
 * Events of the audio ad player. A prepared ad is marked playing and sends its impressions and
 * start beacon; an ad that ends sends its complete beacon; an ad that ends or fails releases the ad
 * locks, and content resumes (through mediaAdFinished, or as a failed ad).
 */
public class AudioAdPlayerListener {

    public void onPrepared() {
        AdPlaybackManager.getInstance().state = MediaPlayerBase.PlayerState.PLAYER_PLAYING;
        for (TaskCallback impression : AudioAdManager.slotData.impressionList) {
            impression.onDone();
        }
        track("start");
    }

    public void onCompletion() {
        track("complete");
        AdPlaybackManager.getInstance().state = MediaPlayerBase.PlayerState.PLAYER_ENDED;
        AdPlaybackManager.adPlaying = false;
        AppUtils.releaseWakeLocks();
        if (SessionManager.getInstance() != null && SessionManager.getInstance().listener != null) {
            SessionManager.getInstance().listener.mediaAdFinished();
        }
    }

    public void onError(String error) {
        AdPlaybackManager.getInstance().state = MediaPlayerBase.PlayerState.PLAYER_ENDED;
        AdPlaybackManager.adPlaying = false;
        AppUtils.releaseWakeLocks();
        AudioAdManager.reportMediaAdFailed(error);
    }

    /** Sends the playing ad's tracker of this event, if it has one. */
    private static void track(String event) {
        TaskCallback tracker = AudioAdManager.slotData.linearAdModel.companionsByType.get(event);
        if (tracker != null) {
            tracker.onDone();
        }
    }
}
