/*
 * Runnable that, when run, animates the given view's horizontal translation back to zero.
 */
package obmevel;

import android.view.View;

public class AlbumsNameUnderlineInRunnable implements Runnable {
    public final View view;

    public AlbumsNameUnderlineInRunnable(AlbumsFragment albumsFragment, View view){
        this.view = view;
    }

    @Override
    public void run() {
        view.animate().translationX(0f);
    }
}
