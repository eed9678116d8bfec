/*
 * Switches an artist list between collapsed and expanded on click. It swaps the adapter's artists
 * list, rotates the arrow, updates the label, and then asks the fragment to resize the
 * RecyclerView.
 */
package obmevel;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class ViewAllClickListener implements View.OnClickListener {
    public final ArtistAdapter adapter;
    public final ImageView arrowIcon;
    public final SongDetailsFragment callback;
    public final List collapsedItems;
    public final List expandedItems;
    public final RelativeLayout footerLayout;
    public final int maxCollapsedCount;
    public final RecyclerView recyclerView;
    public final TextView toggleText;

    public ViewAllClickListener(SongDetailsFragment songDetailsFragment, ArtistAdapter artistAdapter, int count, ImageView arrowIcon, TextView toggleText, List expanded, RecyclerView recyclerView, List collapsed, RelativeLayout footerLayout) {
        this.callback = songDetailsFragment;
        this.adapter = artistAdapter;
        this.maxCollapsedCount = count;
        this.arrowIcon = arrowIcon;
        this.toggleText = toggleText;
        this.expandedItems = expanded;
        this.recyclerView = recyclerView;
        this.collapsedItems = collapsed;
        this.footerLayout = footerLayout;
    }

    @Override
    public void onClick(View view) {
        // The current list size picks the direction. Fewer artists than maxCollapsedCount counts
        // as collapsed, so the list expands. Example: with a count of 5 and 3 shown, a click shows
        // the expanded list, rotates the arrow to 270 and reads "Hide". Otherwise the list
        // collapses, the arrow goes to 90, the label reads "View All 5", and the footer slides
        // back to translationY 0 after 100 ms.
        if (this.adapter.artists.size() < this.maxCollapsedCount) {
            this.arrowIcon.setRotation(270.0f);
            this.toggleText.setText("Hide");
            this.adapter.artists = this.expandedItems;
            this.adapter.notifyDataSetChanged();
        } else {
            this.adapter.artists = this.collapsedItems;
            this.adapter.notifyDataSetChanged();
            this.arrowIcon.setRotation(90.0f);
            this.toggleText.setText("View All " + this.maxCollapsedCount);
            this.footerLayout.animate().translationY(0.0f).setStartDelay(100L);
        }
        // The height is adjusted after either swap, because the number of rows has changed.
        this.callback.adjustRecyclerHeight(this.recyclerView);
    }
}
