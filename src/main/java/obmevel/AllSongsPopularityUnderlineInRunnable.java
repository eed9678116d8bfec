/*
 * Animates the stored view back to zero horizontal translation when run; the fragment argument is
 * not stored.
 */
package obmevel;

import android.view.View;

public class AllSongsPopularityUnderlineInRunnable implements Runnable {

    public final View targetView;

    public AllSongsPopularityUnderlineInRunnable(AllSongsFragment fragment, View view) {
        this.targetView = view;
    }

    @Override
    public void run() {
        this.targetView.animate().translationX(0.0f);
    }
}
