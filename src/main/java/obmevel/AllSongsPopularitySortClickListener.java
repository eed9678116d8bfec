/*
 * Handles a tap on the popularity sort option of the artist all-songs screen. It slides the
 * underline views, recolours three labels, resets the fragment's paging and song list, starts a
 * new load sorted by popularity, and sends a stats event with the artist's name and id.
 */
package obmevel;

import android.view.View;
import android.widget.TextView;

public class AllSongsPopularitySortClickListener implements View.OnClickListener {
    public final AllSongsFragment fragment;
    public final View castView;
    public final int grey;
    public final View imageView1;
    public final View imageView2;
    public final View imageView3;
    public final int selectedColor;
    public final TextView textcol1;
    public final TextView textcol2;
    public final TextView textcol3;

    public AllSongsPopularitySortClickListener(AllSongsFragment allSongsFragment, View imageView1, View imageView2, View imageView3, TextView textcol1, int selectedColor, TextView textcol2, TextView textcol3, int grey) {
        this.fragment = allSongsFragment;
        this.castView = null;
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.textcol1 = textcol1;
        this.selectedColor = selectedColor;
        this.textcol2 = textcol2;
        this.textcol3 = textcol3;
        this.grey = grey;
    }

    @Override
    public void onClick(View view) {
        // All three underlines use imageView1's width as the offset; e.g. at width 120, imageView1
        // returns to 0 while the other two move to -120.
        this.imageView1.animate().translationX(0.0f);
        this.imageView2.animate().translationX((float) (0 - this.imageView1.getWidth()));
        this.imageView3.animate().translationX((float) (0 - this.imageView1.getWidth()));
        this.textcol1.setTextColor(this.selectedColor);
        this.textcol2.setTextColor(this.selectedColor);
        this.textcol3.setTextColor(this.grey);
        AllSongsFragment allSongsFragment = this.fragment;
        // Paging goes back to page 1 and the old songs are cleared before the load starts, so the
        // popularity results fill an empty list.
        allSongsFragment.pageNumber = 1;
        allSongsFragment.lastLoadedPage = 1;
        allSongsFragment.allLoaded = false;
        allSongsFragment.songs.clear();
        // The same sortOrder value is kept on the fragment and passed as the task's argument.
        this.fragment.sortOrder = "popularity";
        this.fragment.new SongsLoadTask().execute(this.fragment.sortOrder);
        StatsTracker.sendEvent(this.fragment.activity, "android:artist_detail:all_songs:popularity:view;", "artist_name=" + AppUtils.stripHtml(AllSongsFragment.songFilter.artistName), "art:" + AllSongsFragment.songFilter.artistId);
    }
}
