/*
 * Switches a song list to descending order on click. It slides one view out and another in,
 * recolours two labels, resets the owner fragment's paging state, starts a fresh load and reports
 * the choice to StatsTracker. All list state lives on the owning fragment.
 */
package obmevel;

import android.view.View;
import android.widget.TextView;

public class SongListDescendingSortClickListener implements View.OnClickListener {
    public final TextView firstLabel;
    public final int firstColor;
    public final TextView secondLabel;
    public final int secondColor;
    public final View slideOutView;
    public final View slideInView;
    public final SongListFragment owner;

    public SongListDescendingSortClickListener(SongListFragment songListFragment, final View slideOutView,
                                   final View slideInView,
                                   final TextView firstLabel, final int firstColor,
                                   final TextView secondLabel,
                                   final int secondColor) {
        this.owner = songListFragment;
        this.slideOutView = slideOutView;
        this.slideInView = slideInView;
        this.firstLabel = firstLabel;
        this.firstColor = firstColor;
        this.secondLabel = secondLabel;
        this.secondColor = secondColor;
    }

    @Override
    public void onClick(View v) {
        slideOutView.animate().translationX(slideOutView.getWidth());
        slideInView.animate().translationX(0);
        firstLabel.setTextColor(firstColor);
        secondLabel.setTextColor(secondColor);
        // The page counters, end flag, song list and order are all reset before the task starts.
        // This way the new load begins at page 1 in descending order and does not append to songs
        // loaded in the old order.
        this.owner.currentPage = 1;
        this.owner.lastPageNumber = 1;
        this.owner.reachedEnd = false;
        this.owner.songs.clear();
        this.owner.showOrder = "desc";
        this.owner.new LoadSongsTask().execute();
        StatsTracker.sendEvent(this.owner.activity, "android:show:sort_order::click;", "", "nom:options;lis:desc");
    }
}
