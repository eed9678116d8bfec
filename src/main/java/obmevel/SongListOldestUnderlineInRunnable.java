/*
 * Runnable that slides the given view back to zero horizontal translation using its default view
 * animation.
 */
package obmevel;

import android.view.View;

public class SongListOldestUnderlineInRunnable implements Runnable {
    public final View view;

    public SongListOldestUnderlineInRunnable(SongListFragment fragment, View view) {
        this.view = view;
    }

    @Override
    public void run() {
        this.view.animate().translationX(0.0F);
    }
}
