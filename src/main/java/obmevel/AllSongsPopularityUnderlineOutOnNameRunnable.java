/*
 * When run, slides the stored view right by its own current width; before layout getWidth returns
 * zero, so then nothing moves.
 */
package obmevel;

import android.view.View;

public class AllSongsPopularityUnderlineOutOnNameRunnable implements Runnable {
    public final View view;
    public AllSongsPopularityUnderlineOutOnNameRunnable(AllSongsFragment allSongsFragment, View view) {
        this.view=view;
    }

    @Override
    public void run() {
        view.animate().translationX(view.getWidth());
    }
}
