/*
 * Switches an artist's album list to popularity order when its tab is tapped. It moves the tab and
 * panel views and recolors the three labels. It then resets the fragment's paging to page 1 with a
 * new adapter over the same albums list, clears that list, starts an AlbumsLoadTask for
 * "popularity" and sends a stats event.
 */
package obmevel;

import android.view.View;
import android.widget.TextView;

public class PopularitySortClickListener implements View.OnClickListener {
    public final View tabView, leftPanel, rightPanel;
    public final TextView firstLabel, secondLabel, thirdLabel;
    public final int activeColor, inactiveColor;
    public final AlbumsFragment fragment;

    public PopularitySortClickListener(AlbumsFragment fragment, View tabView, View leftPanel, View rightPanel, TextView firstlabel, int activeColor, TextView secondLabel, TextView thirdLabel, int inactiveColor) {
        this.fragment=fragment;
        this.tabView = tabView;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.firstLabel = firstlabel;
        this.activeColor = activeColor;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
        this.inactiveColor = inactiveColor;
    }

    @Override
    public void onClick(View v) {
        // The tab moves back to its start position while both panels shift left by the tab's
        // width.
        tabView.animate().translationX(0);
        leftPanel.animate().translationX(-tabView.getWidth());
        rightPanel.animate().translationX(-tabView.getWidth());
        firstLabel.setTextColor(activeColor);
        secondLabel.setTextColor(activeColor);
        thirdLabel.setTextColor(inactiveColor);
        // Paging is reset before the list is cleared and the load started, so the task begins from
        // page 1 with nothing shown.
        fragment.pageNumber = 1;
        fragment.loadedPage = 0;
        fragment.endReached = false;
        fragment.adapter = new AlbumGridAdapter(fragment.activity, fragment.albums, fragment.columnWidth);
        fragment.adapter.complete = true;
        fragment.adapter.notifyDataSetChanged();
        fragment.gridView.setAdapter(fragment.adapter);
        fragment.albums.clear();
        fragment.sortOrder = "popularity";
        fragment.new AlbumsLoadTask().execute(fragment.sortOrder);
        StatsTracker.sendEvent(fragment.activity, "android:artist_detail:all_albums:popularity:view;", "artist_name=" + AppUtils.stripHtml(AlbumsFragment.session.artistName), "art:" + AlbumsFragment.session.artistId);
    }
}
