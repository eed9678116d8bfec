package obmevel;

import android.view.View;

/**
 * Posted to a view so that getWidth is known when it slides right by its full width.
 */
public class SlideOutRunnable2 implements Runnable {
    public final View view;

    public SlideOutRunnable2(AlbumsFragment albumsFragment, View view) {
        this.view = view;
    }

    @Override
    public void run() {
        this.view.animate().translationX(this.view.getWidth());
    }
}
