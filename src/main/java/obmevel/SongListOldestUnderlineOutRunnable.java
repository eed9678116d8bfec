/*
 * When run, animates the held view's translationX to its own width, read at that moment, shifting
 * it right by one width.
 */
package obmevel;

import android.view.View;

public class SongListOldestUnderlineOutRunnable implements Runnable {
    public final View castView;

    public SongListOldestUnderlineOutRunnable(SongListFragment songListFragment, View view) {
        this.castView = view;
    }

    @Override
    public void run() {
        this.castView.animate().translationX((float) this.castView.getWidth());
    }
}
