/*
 * Limits a description TextView to three lines and, when the text is longer, wires a toggle that
 * switches between full and three-line display. It must run after the TextView has been laid out,
 * since getLineCount() reflects the laid-out text.
 */
package obmevel;

import android.view.View;
import android.widget.TextView;

/**
 * expands the description here
 */
public class ExpandTextRunnable implements Runnable {

    public final TextCellHolder owner;
    public final TextView textView;
    public final TextView toggleView;

    public ExpandTextRunnable(TextCellHolder owner, TextView textView, TextView toggleView) {
        this.owner = owner;
        this.textView = textView;
        this.toggleView = toggleView;
    }

    @Override
    public void run() {
        // Read before setMaxLines(3), so it counts the lines of the whole text, not the clipped
        // view.
        final int lines = textView.getLineCount();

        // Limit the number of lines to 3 initially.
        textView.setMaxLines(3);
        if (lines > 3) {
            toggleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag on the holder picks the direction: true expands to an effectively
                    // unlimited line count and shows "Less", false clips back to three lines and
                    // shows "More...".
                    if (ExpandTextRunnable.this.owner.descriptionVisible) {
                        textView.setMaxLines(100000);
                        owner.descriptionVisible = false;
                        toggleView.setText("Less");
                    } else {
                        textView.setMaxLines(3);
                        owner.descriptionVisible = true;
                        toggleView.setText("More...");
                    }
                }
            });
        } else {
            // Just hide the toggle if we don't go past our 3 line threshold.
            toggleView.setVisibility(View.GONE);
        }
    }
}
