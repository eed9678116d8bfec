package obmevel;

import android.view.View;

public class HideViewRunnable implements Runnable {
    public final View castView;

    public HideViewRunnable(SongListFragment songListFragment, View view) {
        this.castView = view;
    }

    @Override
    public void run() {
        // Slides the view right by its full width, off its resting place.
        this.castView.animate().translationX((float) this.castView.getWidth());
    }
}
