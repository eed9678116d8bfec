package obmevel;

import android.view.View;

public class SlideInRunnable implements Runnable {

    public final View target;

    @Override
    public void run() {
        // Slides the view back to zero horizontal offset.
        target.animate().translationX(0);
    }

    public SlideInRunnable(AnimatorHost host, View view) {
        super();
        target = view;
    }
}
