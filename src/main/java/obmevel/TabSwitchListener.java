/*
 * Click handler for the albums screen's tab strip that switches to the name-sorted album listing.
 * It slides the three tab indicator views, recolours the labels and resets paging state. It then
 * installs a new grid adapter, clears the album list, starts a load sorted by "name" and logs a
 * view event.
 */
package obmevel;

import android.view.View;
import android.widget.TextView;

public class TabSwitchListener implements View.OnClickListener {
    public final AlbumsFragment artistFragment;
    public final View tabOne;
    public final View tabTwo;
    public final View tabThree;
    public final TextView tabOneLabel;
    public final int selectedColor;
    public final TextView tabTwoLabel;
    public final int unselectedColor;
    public final TextView tabThreeLabel;

    public TabSwitchListener(AlbumsFragment artistFragment,
                      View tabOne, View tabTwo, View tabThree, TextView tabOneLabel, int selectedColor, TextView tabTwoLabel,
                      int unselectedColor, TextView tabThreeLabel) {
        this.artistFragment = artistFragment;
        this.tabOne = tabOne;
        this.tabTwo = tabTwo;
        this.tabThree = tabThree;
        this.tabOneLabel = tabOneLabel;
        this.selectedColor = selectedColor;
        this.tabTwoLabel = tabTwoLabel;
        this.unselectedColor = unselectedColor;
        this.tabThreeLabel = tabThreeLabel;
    }

    @Override public void onClick(View v) {
        // The second indicator moves to its home offset of 0, and the other two move right by
        // their own widths.
        tabOne.animate().translationX(tabOne.getWidth());
        tabTwo.animate().translationX(0);
        tabThree.animate().translationX(tabThree.getWidth());

        tabOneLabel.setTextColor(selectedColor);
        tabTwoLabel.setTextColor(unselectedColor);
        tabThreeLabel.setTextColor(unselectedColor);

        // Paging restarts at page 1 with nothing loaded, and clearing endReached lets further
        // pages load.
        artistFragment.pageNumber = 1;
        artistFragment.loadedPage = 0;
        artistFragment.endReached = false;

        // The new adapter is built on the albums list and notified before that list is cleared
        // below.
        artistFragment.adapter =
                new AlbumGridAdapter(artistFragment.activity, artistFragment.albums, artistFragment.columnWidth);
        artistFragment.adapter.complete = true;
        artistFragment.adapter.notifyDataSetChanged();
        artistFragment.gridView.setAdapter(artistFragment.adapter);

        artistFragment.albums.clear();
        artistFragment.sortOrder = "name";
        // The task is an inner class of the fragment, so it is created through the fragment
        // instance and receives the sort order as its argument.
        artistFragment.new AlbumsLoadTask().execute(artistFragment.sortOrder);

        // The artist name is HTML-stripped before logging, and the artist id goes in the last
        // field.
        StatsTracker.sendEvent(artistFragment.activity, "android:artist_detail:all_albums:name:view;",
                "artist_name=" + AppUtils.stripHtml(artistFragment.session.artistName), "art:" + artistFragment.session.artistId);
    }
}
