package obmevel;

import android.view.View;

/**
 * The fragment argument is not kept.
 */
public class TranslateRunnable2 implements Runnable {
    public final View oldView;

    public TranslateRunnable2(AllSongsFragment fragment, View oldView) {
        this.oldView = oldView;
    }

    @Override
    public void run() {
        // Animates the view back to its untranslated horizontal position.
        oldView.animate().translationX(0);
    }
}
