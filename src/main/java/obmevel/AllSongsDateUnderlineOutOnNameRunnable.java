package obmevel;

import android.view.View;

/**
 * Same slide-out as AllSongsPopularityUnderlineOutOnNameRunnable. The width is read when run, so before layout it is 0.
 */
public class AllSongsDateUnderlineOutOnNameRunnable implements Runnable {
    public final View view;
    public AllSongsDateUnderlineOutOnNameRunnable(AllSongsFragment allSongsFragment, View view) {
        this.view=view;
    }

    @Override
    public void run() {
        view.animate().translationX(view.getWidth());
    }
}
