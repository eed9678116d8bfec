/*
 * Slides the given view right by its own width through an animated translationX when run.
 */
package obmevel;

import android.view.View;

public class AlbumsNameUnderlineOutOnDateRunnable implements Runnable {
    public final View view;

    public AlbumsNameUnderlineOutOnDateRunnable(AlbumsFragment albumsFragment, View view) {
        this.view = view;
    }

    @Override
    public void run() {
        this.view.animate().translationX(this.view.getWidth());
    }
}
