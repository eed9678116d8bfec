/*
 * Builds the analytics source tag for the song now playing and reports playback failures with it.
 * buildSourceTag sets the stream entity on the song's pending event and then serialises both of
 * the song's events. sendMediaFailed saves the position, sends a media-failed stat carrying that
 * tag and ends the song in AppPlayerController.
 */
package obmevel;

import android.content.Context;

public abstract class MediaSourceHelper {
    public PlayerServiceCallback source;

    /**
     * Builds the source tag of the current song from its analytics events.
     *
     * @param playlistId - id used as the referral id when the song has none.
     * @return
     */
    public static String buildSourceTag(String playlistId) {
        // Returns "" when no song is current or neither event exists.
        String tag = "";
        MediaItem item = PlayerQueue.getInstance().currentSong();
        if (item != null) {
            AnalyticsEvent analyticsEvent = item.analyticsEvent;
            AnalyticsEvent pendingEvent = item.pendingEvent;
            if (pendingEvent != null) {
                SaavnLogger.info("streamEntity", item.data.toString());
                // The stream entity is chosen in three ways. With no referral name and no referral
                // id, the song itself is used. With a referral but no id and a non-empty
                // playlistId, playlistId is used. Otherwise the referral's own id is used.
                if (item.getReferralName().isEmpty() && item.getReferralId().isEmpty()) {
                    pendingEvent.setStreamEntity(item.getTitleText(),
                            item.getId(),
                            item.getType(), "");
                } else {
                    if(!AppUtils.hasText(item.getReferralId()) && AppUtils.hasText(playlistId)){
                        pendingEvent.setStreamEntity(item.getReferralName(),
                                playlistId,
                                item.getReferralType(), "");
                    }else{
                        pendingEvent.setStreamEntity(item.getReferralName(),
                                item.getReferralId(),
                                item.getReferralType(), "");
                    }
                }
                // Each part starts with ";", so with both events the tag reads ";bot_src:<pending
                // json>;top_src:<analytics json>".
                tag += ";" + "bot_src:" + pendingEvent.toJson();
            }
            if (analyticsEvent != null) {
                tag += ";" + "top_src:" + analyticsEvent.toJson();
            }
        }
        return tag;
    }

    public static void sendMediaFailed(Context context) {
        PlayerQueue.getInstance();
        // The current position is saved to lastSaveTime before the failure is reported.
        long position = AppPlayerController.getInstance().getCurrentPosition();
        PlayerQueue.lastSaveTime = position;
        MediaItem item = PlayerQueue.getInstance().currentSong();
        // The event is sent and the media end reported only when a song is current; otherwise only
        // the position is saved. The payload joins "s:" and the song id, the source tag with no
        // playlist fallback, and the bitrate param of the playable URL.
        if (item != null) {
            StatsTracker.sendEvent(context, "android:player:mediafailed::;", null, "s:" + item.getId() + ";" + buildSourceTag("")+ ";" + SdkUtils.getBitrateParam(item.getPlayableUrl()));
            AppPlayerController.getInstance().reportMediaEnd();
        }

    }
}
