/*
 * Handles a click on the date sort tab: the date list slides into place while the other two slide
 * right by their own widths, the tab colors swap, and the fragment's paging and song list are
 * reset before a SongsLoadTask loads with the "date" order and a view event is sent.
 */
package obmevel;

import android.view.View;
import android.widget.TextView;

public class AllSongsDateSortClickListener implements View.OnClickListener {

    public final AllSongsFragment fragment;

    public final View firstListView;
    public final View secondListView;

    public final View dateListView;
    public final TextView dateTab;
    public final int selectedColor;
    public final TextView firstTab;

    public final int unselectedColor;
    public final TextView secondTab;

    public AllSongsDateSortClickListener(AllSongsFragment fragment, View firstListView, View secondListView, View dateListView, TextView dateTab, int selectedColor, TextView firstTab, int unselectedColor, TextView secondTab) {
        this.fragment = fragment;
        this.firstListView = firstListView;
        this.secondListView = secondListView;
        this.dateListView = dateListView;
        this.dateTab = dateTab;
        this.selectedColor = selectedColor;
        this.firstTab = firstTab;
        this.unselectedColor = unselectedColor;
        this.secondTab = secondTab;
    }

    @Override
    public void onClick(View v) {
        this.firstListView.animate().translationX((float) this.firstListView.getWidth());
        this.secondListView.animate().translationX((float) this.secondListView.getWidth());
        this.dateListView.animate().translationX(0.0f);
        this.dateTab.setTextColor(this.selectedColor);
        this.firstTab.setTextColor(this.unselectedColor);
        this.secondTab.setTextColor(this.unselectedColor);
        // Paging state and songs are cleared before the load starts, so date-sorted results begin
        // at page 1 instead of being appended to the previous order's list.
        this.fragment.pageNumber = 1;
        this.fragment.lastLoadedPage = 1;
        this.fragment.allLoaded = false;
        this.fragment.songs.clear();
        // The order is stored on the fragment and also passed as the task's argument.
        this.fragment.sortOrder = "date";
        this.fragment.new SongsLoadTask().execute(new String[]{this.fragment.sortOrder});
        StatsTracker.sendEvent(this.fragment.activity, "android:artist_detail:all_songs:date:view;", "artist_name=" + AppUtils.stripHtml(AllSongsFragment.songFilter.artistName), "art:" + AllSongsFragment.songFilter.artistId);
    }
}
