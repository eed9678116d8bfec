package obmevel;

import android.view.View;

public class HideViewRunnableAlt implements Runnable {
    public final View castView;

    public HideViewRunnableAlt(AlbumsFragment albumsFragment, View view) {
        this.castView = view;
    }

    @Override
    public void run() {
        // Slides the view right by its full width, off its resting place.
        this.castView.animate().translationX((float) this.castView.getWidth());
    }
}
