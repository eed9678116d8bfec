/*
 * Runnable that animates the given view's horizontal translation back to zero; the fragment
 * argument is not kept.
 */
package obmevel;

import android.view.View;

public class ShowNewestUnderlineInRunnable implements Runnable {

    public final View target;

    @Override
    public void run() {
        target.animate().translationX(0);
    }

    public ShowNewestUnderlineInRunnable(ShowDetailFragment host, View view) {
        super();
        target = view;
    }
}
