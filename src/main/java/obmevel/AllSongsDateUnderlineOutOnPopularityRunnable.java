/*
 * Slides the given view right by its own width when run, moving it fully past its laid-out
 * position.
 */
package obmevel;

import android.view.View;

public class AllSongsDateUnderlineOutOnPopularityRunnable implements Runnable {

    @Override
    public void run() {
        view.animate().translationX(view.getWidth());
    }

    public final View view;

    public AllSongsDateUnderlineOutOnPopularityRunnable(AllSongsFragment fragment, View view) {
        this.view = view;
    }
}
