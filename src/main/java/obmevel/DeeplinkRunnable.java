/*
 * Looks up a single episode by id and type and, if one is found, plays it as a one-item queue with
 * a "deeplink" analytics event. The lookup runs on whatever thread executes run, and only the
 * playback call is handed to the activity's UI thread. If no episode is found, run ends without
 * doing anything.
 */
package obmevel;

import android.app.Activity;

import org.json.JSONObject;

import java.util.ArrayList;

public final class DeeplinkRunnable implements Runnable {

    public final Activity activity;
    public final String itemId;
    public final String itemType;

    public DeeplinkRunnable(Activity activity, String itemId, String itemType) {
        this.activity = activity;
        this.itemId = itemId;
        this.itemType = itemType;
    }


    @Override
    public void run() {
        MediaItem episode = StationRepository.getEpisode(activity, itemId, itemType);
        if (episode == null) {
            return;
        }

        final ArrayList<MediaItem> items = new ArrayList<>();
        items.add(episode);

        String slug = episode.getShowId();
        String title = episode.getShowTitle();
        // The cover stays empty when the episode has no "more_info" object or the read throws.
        // optString also returns an empty string for a missing key.
        String cover = "";
        try {
            JSONObject moreInfo = episode.data.optJSONObject("more_info");
            cover = moreInfo.optString("square_image_url");
        } catch (Exception ignored) {

        }
        String releaseDate = episode.getReleaseDate();
        String year = episode.getYear();

        // Show metadata comes from the episode: the slug is its show id, plus its title, release
        // date, year and season number, with the one-item list attached.
        final Show show = new Show(slug, title, cover, "", releaseDate,
                year, "");
        show.seasonNumber = episode.getSeasonNumber();
        show.items = items;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AnalyticsEvent event = new AnalyticsEvent();
                event.setScreenName("deeplink");
                event.action = AnalyticsEvent.ClickAction.CUSTOM_ACTION;
                // Plays the one-item list with both flags false and a null last argument.
                new ActionExecutor(event).playSongsWithSource(items, activity,
                        false, false,
                        null);
            }
        });
    }
}
