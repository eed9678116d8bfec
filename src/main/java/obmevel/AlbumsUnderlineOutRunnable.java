/*
 * Slides the given view right by its own width through an animation each time it runs; the
 * fragment argument is not kept.
 */
package obmevel;

import android.view.View;

public class AlbumsUnderlineOutRunnable implements Runnable {
    public final View view;

    public AlbumsUnderlineOutRunnable(AlbumsFragment albumsFragment, View view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.animate().translationX(view.getWidth());
    }
}
