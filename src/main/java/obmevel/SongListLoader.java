/*
 * Looks up a show's home page for a media item's show id and season number on whatever thread runs
 * it. It then posts one of two follow-ups to the current activity's UI thread, depending on
 * whether any items came back.
 */
package obmevel;

import com.galsavik.media.androidsdk.SaavnActivity;

import java.util.ArrayList;

public class SongListLoader implements Runnable {
    public final EditorsNoteView apiContext;
    public final MediaItem song;

    @Override
    public void run() {
        String showId = this.song.getShowId();
        String seasonNum = this.song.getSeasonNumber();
        boolean loaded = true;
        // A null or empty show id skips the lookup entirely and takes the no-items path.
        if (showId == null || showId.equals("")) {
            loaded = false;
        }
        Show res = null;
        if (loaded) {
            res = StationRepository.getShowHomePage(this.apiContext.context, showId, seasonNum, "500", "");
            if (res == null) {
                loaded = false;
            }
        }
        // No show id, no response or no items in it
        if (!loaded || res.items == null || res.items.size() == 0) {
            SaavnActivity.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new ArrayList<>().add(SongListLoader.this.song);
                }
            });
        } else {
            SaavnActivity.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    public SongListLoader(EditorsNoteView editorsNoteView, MediaItem itemModel) {
        this.apiContext = editorsNoteView;
        this.song = itemModel;
    }
}
