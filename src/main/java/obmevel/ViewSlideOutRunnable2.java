package obmevel;

import android.view.View;

/**
 * Same slide-out as ViewSlideOutRunnable. The width is read when run, so before layout it is 0.
 */
public class ViewSlideOutRunnable2 implements Runnable {
    public final View view;
    public ViewSlideOutRunnable2(AllSongsFragment allSongsFragment, View view) {
        this.view=view;
    }

    @Override
    public void run() {
        view.animate().translationX(view.getWidth());
    }
}
