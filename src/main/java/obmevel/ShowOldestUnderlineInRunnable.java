/*
 * When run, slides the view back to zero horizontal offset using its property animator.
 */
package obmevel;

import android.view.View;

public class ShowOldestUnderlineInRunnable implements Runnable {
    public final View view;

    public ShowOldestUnderlineInRunnable(ShowDetailFragment host, View view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.animate().translationX(0);
    }
}
