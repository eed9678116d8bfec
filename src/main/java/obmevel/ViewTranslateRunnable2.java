package obmevel;

import android.view.View;

/**
 * Slides the view back to zero horizontal translation when run.
 */
public class ViewTranslateRunnable2 implements Runnable {
    public final View view;

    public ViewTranslateRunnable2(SongListFragment fragment, View view) {
        this.view = view;
    }

    @Override
    public void run() {
        this.view.animate().translationX(0.0F);
    }
}
