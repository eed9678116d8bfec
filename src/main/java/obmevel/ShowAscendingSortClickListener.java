/*
 * Switches a show's episode list to ascending order on tap. It slides the two underlines, reloads
 * the detail state with order asc and the current index, and recolours the two labels.
 */
package obmevel;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class ShowAscendingSortClickListener implements View.OnClickListener {
    public final ShowDetailFragment fragment;
    public final TextView oldText;
    public final int activeColor;
    public final TextView newText;
    public final View newUnderline;
    public final int inactiveColor;
    public final View oldUnderline;

    public ShowAscendingSortClickListener(ShowDetailFragment fragment, View oldUnderline, View newUnderline, TextView newText, int inactiveColor, TextView oldText, int activeColor) {
        this.fragment = fragment;
        this.oldUnderline = oldUnderline;
        this.newUnderline = newUnderline;
        this.newText = newText;
        this.inactiveColor = inactiveColor;
        this.oldText = oldText;
        this.activeColor = activeColor;
    }

    @Override
    public void onClick(View view) {
        this.oldUnderline.animate().translationX(0.0f);
        // The new underline moves left by the old one's width, e.g. width 150 gives -150, while
        // the old one returns to 0.
        this.newUnderline.animate().translationX(0 - this.oldUnderline.getWidth());
        Bundle bundle = new Bundle();
        bundle.putString("order", "asc");
        bundle.putInt("index", this.fragment.detailState.findCurrentIndex());
        this.fragment.detailState.loadFromArguments(bundle);
        // After this tap, oldText carries activeColor and newText carries inactiveColor.
        this.newText.setTextColor(this.inactiveColor);
        this.oldText.setTextColor(this.activeColor);
    }
}
