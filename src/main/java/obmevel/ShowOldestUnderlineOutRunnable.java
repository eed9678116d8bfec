package obmevel;

import android.view.View;

/**
 * Runnable that animates the given view sideways by its own width; the host argument is not kept.
 */
public class ShowOldestUnderlineOutRunnable implements Runnable {

    public final View view;

    public ShowOldestUnderlineOutRunnable(ShowDetailFragment host, View v) {
        view = v;
    }

    @Override
    public void run() {
        view.animate().translationX(view.getWidth());
    }
}
