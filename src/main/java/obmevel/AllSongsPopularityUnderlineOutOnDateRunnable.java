/*
 * Animates the given view to the right by its own current width when run; the host fragment
 * argument is not kept.
 */
package obmevel;

import android.view.View;

public class AllSongsPopularityUnderlineOutOnDateRunnable implements Runnable {

    public final View view;

    public AllSongsPopularityUnderlineOutOnDateRunnable(AllSongsFragment host, View view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.animate().translationX(view.getWidth());
    }
}
