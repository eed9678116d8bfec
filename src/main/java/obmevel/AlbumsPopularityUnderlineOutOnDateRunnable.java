/*
 * When run, animates the held view's translationX to the view's own width, read at run time,
 * sliding it right by one full width.
 */
package obmevel;

import android.view.View;

public class AlbumsPopularityUnderlineOutOnDateRunnable implements Runnable {
    public final View castView;

    public AlbumsPopularityUnderlineOutOnDateRunnable(AlbumsFragment albumsFragment, View view) {
        this.castView = view;
    }

    @Override
    public void run() {
        this.castView.animate().translationX((float) this.castView.getWidth());
    }
}
