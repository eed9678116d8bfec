/*
 * When run, animates the view's horizontal translation to a value equal to its current width,
 * sliding it right by one view width from its resting position.
 */
package obmevel;

import android.view.View;

public class AlbumsDateUnderlineOutOnNameRunnable implements Runnable {

    public final View view;

    public AlbumsDateUnderlineOutOnNameRunnable(AlbumsFragment fragment, View view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.animate().translationX(view.getWidth());
    }
}
