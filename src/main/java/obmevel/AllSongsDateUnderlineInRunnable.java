/*
 * Animates the given view's horizontal translation back to zero when run, returning it to its
 * resting position.
 */
package obmevel;

import android.view.View;

public class AllSongsDateUnderlineInRunnable implements Runnable {
    public final View view;

    public AllSongsDateUnderlineInRunnable(AllSongsFragment allSongsFragment, View view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.animate().translationX(0);
    }
}
