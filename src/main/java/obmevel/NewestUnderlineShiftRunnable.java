/*
 * Slides firstView left by secondView's width, read when run executes rather than at construction;
 * the fragment argument is not kept.
 */
package obmevel;

import android.view.View;

public class NewestUnderlineShiftRunnable implements Runnable {
    public final View firstView;
    public final View secondView;

    public NewestUnderlineShiftRunnable(BaseSaavnFragment fragment, View view, View viewReverse) {
        this.firstView = view;
        this.secondView = viewReverse;
    }

    @Override
    public void run() {
        firstView.animate().translationX(0 - secondView.getWidth());
    }
}
