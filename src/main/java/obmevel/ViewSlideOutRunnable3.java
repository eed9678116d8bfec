package obmevel;

import android.view.View;

public class ViewSlideOutRunnable3 implements Runnable {

    public final View view;

    public ViewSlideOutRunnable3(AllSongsFragment host, View view) {
        this.view = view;
    }

    @Override
    public void run() {
        // Moves the view right by its width at run time. A view not yet laid out has width 0 and
        // does not move.
        view.animate().translationX(view.getWidth());
    }
}
