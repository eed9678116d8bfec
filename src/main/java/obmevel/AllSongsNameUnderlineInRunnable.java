/*
 * When run, animates the given view back to zero horizontal translation; the fragment argument is
 * not kept.
 */
package obmevel;

import android.view.View;

public class AllSongsNameUnderlineInRunnable implements Runnable {
    public final View oldView;

    public AllSongsNameUnderlineInRunnable(AllSongsFragment fragment, View oldView) {
        this.oldView = oldView;
    }

    @Override
    public void run() {
        oldView.animate().translationX(0);
    }
}
