/*
 * Slides the given view back to its resting horizontal place by animating translationX to zero.
 */
package obmevel;

import android.view.View;

public class SongListNewestUnderlineInRunnable implements Runnable {
    public final View view;

    public SongListNewestUnderlineInRunnable(SongListFragment songListFragment, View view) {
        this.view = view;
    }

    @Override
    public void run() {
        this.view.animate().translationX(0.0f);
    }
}
