/*
 * Handles the tap that sorts an artist's full song list by name. It slides the all-songs panel
 * into view and pushes the artist and album panels off to the right by their own widths. It then
 * highlights the name label, dims the date and popularity labels, reloads the list and logs a
 * stats event.
 */
package obmevel;

import android.view.View;
import android.widget.TextView;

public class AllSongsNameSortClickListener implements View.OnClickListener
{
    public final TextView dateLabel;
    public final int activeColor;
    public final View albumPanel;
    public final int inactiveColor;
    public final TextView nameLabel;
    public final TextView popularityLabel;
    public final View artistPanel;
    public final View allSongsPanel;
    public final AllSongsFragment artistFragment;

    public AllSongsNameSortClickListener(final AllSongsFragment artistFragment, final View artistPanel, final View allSongsPanel, final View albumPanel, final TextView nameLabel, final int activeColor, final TextView dateLabel, final int inactiveColor, final TextView popularityLabel) {
        this.artistFragment = artistFragment;
        this.artistPanel = artistPanel;
        this.allSongsPanel = allSongsPanel;
        this.albumPanel = albumPanel;
        this.nameLabel = nameLabel;
        this.activeColor = activeColor;
        this.dateLabel = dateLabel;
        this.inactiveColor = inactiveColor;
        this.popularityLabel = popularityLabel;
    }

    @Override
    public void onClick(final View view) {
        this.artistPanel.animate().translationX((float)this.artistPanel.getWidth());
        this.allSongsPanel.animate().translationX(0.0f);
        this.albumPanel.animate().translationX((float)this.albumPanel.getWidth());
        this.nameLabel.setTextColor(this.activeColor);
        this.dateLabel.setTextColor(this.inactiveColor);
        this.popularityLabel.setTextColor(this.inactiveColor);
        final AllSongsFragment artistFragment = this.artistFragment;
        // Paging and the song list are reset before the task starts, so the name-sorted results
        // begin at page 1 in an empty list instead of being appended to the previous order.
        artistFragment.pageNumber = 1;
        artistFragment.lastLoadedPage = 1;
        artistFragment.allLoaded = false;
        artistFragment.songs.clear();
        this.artistFragment.sortOrder = "name";
        this.artistFragment.new SongsLoadTask().execute(new String[] { this.artistFragment.sortOrder });
        // The artist name is passed through stripHtml before it goes into the event.
        StatsTracker.sendEvent(this.artistFragment.activity, "android:artist_detail:all_songs:name:view;", "artist_name=" + AppUtils.stripHtml(AllSongsFragment.songFilter.artistName), "art:" + AllSongsFragment.songFilter.artistId);
    }
}
