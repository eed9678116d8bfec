/*
 * When run, animates the stored view's horizontal translation back to zero, returning it to its
 * laid-out position.
 */
package obmevel;

import android.view.View;

public class AlbumsDateUnderlineInRunnable implements Runnable {
    public final View view;
    public AlbumsDateUnderlineInRunnable(AlbumsFragment albumsFragment, View view) {
        this.view=view;
    }

    @Override
    public void run() {
        view.animate().translationX(0);
    }
}
