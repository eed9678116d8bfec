/*
 * Wires a sort option control to a ShowDetailFragment. The indicators, texts and colors are
 * captured once at construction and applied on every click.
 */
package obmevel;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Switches a ShowDetailFragment to descending order by restyling both options and
 * reloading its state.
 */
public class ShowDescendingSortClickListener implements View.OnClickListener {
    public final ShowDetailFragment owner;
    public final View selectedIndicator;
    public final View otherIndicator;
    public final TextView selectedText;
    public final int selectedColor;
    public final TextView otherText;
    public final int otherColor;

    @Override
    public void onClick(View v) {
        // The selected indicator slides right by its own width and the other returns to 0, so the
        // highlight moves from one option to the other.
        selectedIndicator.animate().translationX(selectedIndicator.getWidth());
        otherIndicator.animate().translationX(0.0f);
        Bundle bundle = new Bundle();
        bundle.putString("order", "desc");
        // The current index is read before loadFromArguments, so the reload keeps the position
        // that was in view.
        bundle.putInt("index", owner.detailState.findCurrentIndex());
        owner.detailState.loadFromArguments(bundle);
        selectedText.setTextColor(selectedColor);
        otherText.setTextColor(otherColor);
    }

    public ShowDescendingSortClickListener(ShowDetailFragment owner, View selectedIndicator, View otherIndicator,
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
