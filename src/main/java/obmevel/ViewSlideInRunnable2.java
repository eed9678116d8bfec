package obmevel;

import android.view.View;

/**
 * Same slide-in as ViewSlideInRunnable, returning translationX to 0.
 */
public class ViewSlideInRunnable2 implements Runnable {
    public final View view;
    public ViewSlideInRunnable2(AlbumsFragment albumsFragment, View view) {
        this.view=view;
    }

    @Override
    public void run() {
        view.animate().translationX(0);
    }
}
