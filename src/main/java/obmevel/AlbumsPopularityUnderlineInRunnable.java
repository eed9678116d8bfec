/*
 * Only the view is stored. run reads no measured width, so it behaves the same even before the
 * view is laid out.
 */
package obmevel;

import android.view.View;

/**
 * Same slide-in as AlbumsDateUnderlineInRunnable, returning translationX to 0.
 */
public class AlbumsPopularityUnderlineInRunnable implements Runnable {
    public final View view;
    public AlbumsPopularityUnderlineInRunnable(AlbumsFragment albumsFragment, View view) {
        this.view=view;
    }

    @Override
    public void run() {
        view.animate().translationX(0);
    }
}
