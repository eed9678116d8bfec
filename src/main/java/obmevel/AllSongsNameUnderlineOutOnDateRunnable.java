/*
 * Slides the held view right by its own width, read when run() executes, using the view's property
 * animator.
 */
package obmevel;

import android.view.View;

public class AllSongsNameUnderlineOutOnDateRunnable implements Runnable {

    public final View view;

    public AllSongsNameUnderlineOutOnDateRunnable(AllSongsFragment fragment, View view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.animate()
                .translationX(view.getWidth());
    }
}
