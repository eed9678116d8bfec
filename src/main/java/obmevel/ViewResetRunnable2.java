package obmevel;

import android.view.View;

/**
 * Animates the view back to its resting x position; the fragment argument is unused.
 */
public class ViewResetRunnable2 implements Runnable {
    public final View view;

    public ViewResetRunnable2(AllSongsFragment allSongsFragment, View view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.animate().translationX(0);
    }
}
