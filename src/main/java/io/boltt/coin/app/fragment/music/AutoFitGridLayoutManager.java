/*
 * Grid layout manager that picks its span count from a fixed column width. It starts with one
 * span, and on the next layout after the width changes it divides the usable space across the
 * scroll axis by the column width.
 */
package io.boltt.coin.app.fragment.music;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public
class AutoFitGridLayoutManager extends GridLayoutManager {
    private int columnWidth;
    /**
     * Starts true so that the first layout works out the span count.
     */
    private boolean columnWidthChanged = true;

    public AutoFitGridLayoutManager(Context context, int columnWidth) {
        super(context, 1);
        setColumnWidth(columnWidth);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Recomputes only once per width change. A later resize or rotation with the same column
        // width keeps the old span count.
        if (columnWidthChanged && columnWidth > 0) {
            int totalSpace;
            if (getOrientation() == VERTICAL) {
                // For vertical scrolling the columns run across the width, minus horizontal
                // padding, and the reverse for horizontal scrolling.
                totalSpace = getWidth() - getPaddingRight() - getPaddingLeft();
            } else {
                totalSpace = getHeight() - getPaddingTop() - getPaddingBottom();
            }
            // Example: 1080 px of space and a 300 px column give 3 spans with the remainder
            // dropped. Space narrower than one column still gives at least 1 span.
            int spanCount = Math.max(1, totalSpace / columnWidth);
            setSpanCount(spanCount);
            columnWidthChanged = false;
        }
        super.onLayoutChildren(recycler, state);
    }

    public void setColumnWidth(int newColumnWidth) {
        // Widths of zero or below, and repeats of the current width, are ignored and do not
        // trigger a recompute.
        if (newColumnWidth > 0 && newColumnWidth != columnWidth) {
            columnWidth = newColumnWidth;
            columnWidthChanged = true;
        }
    }
}
