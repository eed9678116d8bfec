package obmevel;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class ShowAscendingSortClickListener implements View.OnClickListener {
    public final ShowDetailFragment fragment;
    public final TextView ascTv;
    public final int grey;
    public final TextView imageView1;
    public final View imageView2;
    public final int selectedColor;
    public final View tiledImg1;

    public ShowAscendingSortClickListener(ShowDetailFragment fragment, View oldUnderline, View newUnderline, TextView newText, int inactiveColor, TextView oldText, int activeColor) {
        this.fragment = fragment;
        this.tiledImg1 = oldUnderline;
        this.imageView2 = newUnderline;
        this.imageView1 = newText;
        this.selectedColor = inactiveColor;
        this.ascTv = oldText;
        this.grey = activeColor;
    }

    @Override
    public void onClick(View view) {
        // Moves the first marker to its rest position and slides the second one left by the first
        // one's width.
        this.tiledImg1.animate().translationX(0.0f);
        this.imageView2.animate().translationX(0 - this.tiledImg1.getWidth());
        // Reloads the detail state with order "asc" and the current index from findCurrentIndex.
        Bundle bundle = new Bundle();
        bundle.putString("order", "asc");
        bundle.putInt("index", this.fragment.detailState.findCurrentIndex());
        this.fragment.detailState.loadFromArguments(bundle);
        // The tapped label is highlighted and the other is greyed.
        this.imageView1.setTextColor(this.selectedColor);
        this.ascTv.setTextColor(this.grey);
    }
}
