/*
 * Slides the given view to the right by its own current width, through the view's property
 * animator, each time it runs.
 */
package obmevel;

import android.view.View;

public class AllSongsNameUnderlineOutOnPopularityRunnable implements Runnable {

    public final View view;

    public AllSongsNameUnderlineOutOnPopularityRunnable(AllSongsFragment allSongsFragment, View view) {

        this.view = view;
    }

    @Override
    public void run() {
        view.animate().translationX(view.getWidth());
    }
}
