/*
 * Builds a play queue from one song. It fetches recommended songs for the item on the calling
 * thread and puts the item first. It then switches to the UI thread to play the list, tagged with
 * a contextual_play analytics source.
 */
package obmevel;

import com.galsavik.media.androidsdk.SaavnActivity;

import java.util.List;

public class SongQueueTask implements Runnable {
    public final SongAdapter presenter;
    public final MediaItem item;

    public SongQueueTask(SongAdapter presenter, MediaItem item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void run() {
        final List<MediaItem> songs = StationRepository.getRecommendedSongs(this.presenter.context, this.item.getId());
        // Index 0 makes the chosen song play ahead of the recommendations.
        songs.add(0, this.item);
        // Playback is started through SaavnActivity.currentActivity, not through the presenter's
        // context.
        SaavnActivity.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AnalyticsEvent event = new AnalyticsEvent();
                event.entity = event.new EntityInfo("", "contextual_play", "", "", null);
                event.action = AnalyticsEvent.ClickAction.CUSTOM_ACTION;
                ActionExecutor executor = new ActionExecutor(event);
                executor.playSongsWithSource(songs, SongQueueTask.this.presenter.context, true, false, null);
            }
        });
    }
}
