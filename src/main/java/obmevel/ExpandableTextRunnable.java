/*
 * Decides, after layout, whether a description needs a collapse toggle. It reads the laid-out line
 * count, clamps the text to three lines, and then either wires the toggle view to switch between
 * full and three-line display or hides the toggle. The owner's expanded flag is read on each click
 * and changed through the owner's static setter.
 */
package obmevel;

import android.view.View;
import android.widget.TextView;

public class ExpandableTextRunnable implements Runnable {

    public final ContentDetailsView owner;
    public final TextView description;
    public final TextView toggleView;

    public ExpandableTextRunnable(ContentDetailsView owner, TextView description, TextView toggleView) {
        this.owner = owner;
        this.description = description;
        this.toggleView = toggleView;
    }

    @Override
    public void run() {
        // The count is read before clamping, so it reflects the full text. A TextView that has not
        // been laid out yet reports zero lines, which would hide the toggle.
        int linesCount = description.getLineCount();
        description.setMaxLines(3);
        if (linesCount > 3) {
            // On each click, a true owner.expanded opens the text to 100000 lines and labels the
            // toggle "Less". A false value clamps it back to three lines with "More...". Either
            // way the flag is set to the opposite value.
            toggleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // toggle line counts
                    if (owner.expanded) {
                        description.setMaxLines(100000);
                        ContentDetailsView.setExpanded(owner, false);
                        toggleView.setText("Less");
                    } else {
                        description.setMaxLines(3);
                        ContentDetailsView.setExpanded(owner, true);
                        toggleView.setText("More...");
                    }
                }
            });
        } else {
            // Three or fewer lines already fit, so the toggle is removed from layout.
            toggleView.setVisibility(View.GONE);
        }
    }
}
