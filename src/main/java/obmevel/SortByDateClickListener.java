/*
 * Switches the artist's album grid to date order. It moves the underline to the date tab, recolors
 * the three labels, resets paging, installs a fresh adapter, clears the album list and starts a
 * new load, then records a stats event.
 */
package obmevel;

import android.view.View;
import android.widget.TextView;

public class SortByDateClickListener implements View.OnClickListener {
    public final AlbumsFragment albumsFragment;
    public final View titleSortView;
    public final View artistSortView;
    public final View dateSortView;
    public final TextView titleSortText;
    public final int activeColor;
    public final TextView artistSortText;
    public final int inactiveColor;
    public final TextView dateSortText;

    @Override
    public void onClick(View v) {
        // The title and artist underlines slide right by their own widths, away from their resting
        // place, while the date underline returns to zero.
        this.titleSortView.animate().translationX(this.titleSortView.getWidth());
        this.artistSortView.animate().translationX(this.artistSortView.getWidth());
        this.dateSortView.animate().translationX(0.0f);
        this.titleSortText.setTextColor(this.inactiveColor);
        this.artistSortText.setTextColor(this.inactiveColor);
        this.dateSortText.setTextColor(this.activeColor);
        // Paging restarts from page 1 with nothing loaded and endReached cleared, so the new load
        // begins at the top of the date-sorted list.
        this.albumsFragment.pageNumber = 1;
        this.albumsFragment.loadedPage = 0;
        this.albumsFragment.adapter = new AlbumGridAdapter(this.albumsFragment.activity, this.albumsFragment.albums, this.albumsFragment.columnWidth);
        this.albumsFragment.adapter.complete = true;
        this.albumsFragment.adapter.notifyDataSetChanged();
        this.albumsFragment.gridView.setAdapter(this.albumsFragment.adapter);
        this.albumsFragment.endReached = false;
        this.albumsFragment.albums.clear();
        this.albumsFragment.sortOrder = "date";
        this.albumsFragment.new AlbumsLoadTask().execute(new String[]{this.albumsFragment.sortOrder});
        // The event carries the artist name with HTML stripped and the artist id prefixed with
        // art:.
        StatsTracker.sendEvent(this.albumsFragment.activity, "android:artist_detail:all_albums:date:view;", "artist_name=" + AppUtils.stripHtml(AlbumsFragment.session.artistName), "art:" + AlbumsFragment.session.artistId);
    }

    public SortByDateClickListener(AlbumsFragment albumsFragment, View titleSortView, View artistSortView, View dateSortView, TextView titleSortText, int activeColor, TextView artistSortText, int inactiveColor, TextView dateSortText) {
        this.albumsFragment = albumsFragment;
        this.titleSortView = titleSortView;
        this.artistSortView = artistSortView;
        this.dateSortView = dateSortView;
        this.titleSortText = titleSortText;
        this.activeColor = activeColor;
        this.artistSortText = artistSortText;
        this.inactiveColor = inactiveColor;
        this.dateSortText = dateSortText;
    }
}
