package obmevel;

import android.content.Context;

/**
 * Turns swipes on the login wall into slideshow steps, posting the next or previous image runnable
 * after 70 ms.
 */
public class ImageFlipper extends SwipeGestureListener {
    public final LoginWallFragment slideshow;

    @Override
    public void onSwipeLeft() {
        // A pending step is removed first, so rapid swipes do not queue several.
        if (slideshow.nextImageRunnable != null && slideshow.frontImage != null) {
            slideshow.frontImage.removeCallbacks(slideshow.nextImageRunnable);
        }
        slideshow.frontImage.postDelayed(slideshow.nextImageRunnable, 70);
    }

    @Override
    public void onSwipeRight() {
        // A pending step is removed first, so rapid swipes do not queue several, and the pending
        // forward flip is dropped; previousImageRunnable posts it again.
        if (slideshow.previousImageRunnable != null && slideshow.frontImage != null) {
            slideshow.frontImage.removeCallbacks(slideshow.nextImageRunnable);
            slideshow.frontImage.removeCallbacks(slideshow.previousImageRunnable);
        }
        slideshow.frontImage.postDelayed(slideshow.previousImageRunnable, 70);
    }

    public ImageFlipper(LoginWallFragment slideshow, Context c) {
        super(c);
        this.slideshow = slideshow;
    }
}
