/*
 * Switches a SongListFragment to ascending order. It moves the highlight, recolors both option
 * texts, resets the fragment's paging state, starts a fresh LoadSongsTask and records a stats
 * event.
 */
package obmevel;

import android.view.View;
import android.widget.TextView;

public class SongListAscendingSortClickListener implements View.OnClickListener {
    public final SongListFragment owner;
    public final View selectedIndicator;
    public final View otherIndicator;
    public final TextView selectedText;
    public final int selectedColor;
    public final TextView otherText;
    public final int otherColor;

    @Override
    public void onClick(View v) {
        selectedIndicator.animate().translationX(0.0f);
        // Moves left by the selected indicator's width, for example -120 for a 120 px indicator.
        otherIndicator.animate().translationX(0 - selectedIndicator.getWidth());
        selectedText.setTextColor(selectedColor);
        otherText.setTextColor(otherColor);
        // Paging is reset before the task runs so that loading starts again at page 1 with an
        // empty list. Without this, new "asc" results would be appended after the old order.
        owner.currentPage = 1;
        owner.lastPageNumber = 1;
        owner.reachedEnd = false;
        owner.songs.clear();
        owner.showOrder = "asc";
        owner.new LoadSongsTask().execute();
        // The show id comes from the static SongListFragment.show, not from the owner.
        StatsTracker.sendEvent(owner.activity, "android:show:sort_order::click;",
                "shid:" + SongListFragment.show.id,
                "nom:options;lis:asc");
    }

    public SongListAscendingSortClickListener(SongListFragment owner, View selectedIndicator, View otherIndicator,
                                   TextView selectedText, int selectedColor, TextView otherText, int otherColor) {
        this.owner = owner;
        this.selectedIndicator = selectedIndicator;
        this.otherIndicator = otherIndicator;
        this.selectedText = selectedText;
        this.selectedColor = selectedColor;
        this.otherText = otherText;
        this.otherColor = otherColor;
    }

}
