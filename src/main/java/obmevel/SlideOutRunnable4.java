package obmevel;

import android.view.View;

/**
 * Slides the view right by its own width.
 */
public class SlideOutRunnable4 implements Runnable {

    public final View view;

    public SlideOutRunnable4(AnimatorHost host, View v) {
        view = v;
    }

    @Override
    public void run() {
        view.animate().translationX(view.getWidth());
    }
}
