/*
 * Turns touch events into left and right swipe callbacks. onTouch passes each event to a
 * GestureDetector whose listener claims every down event, so later events in the gesture still
 * reach the detector and flings are reported. A fling counts as horizontal when its x travel
 * exceeds its y travel. It fires only when both travel and velocity exceed 100: positive x calls
 * onSwipeRight and negative x calls onSwipeLeft.
 */
package obmevel;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public abstract class SwipeGestureListener implements View.OnTouchListener {

    public final GestureDetector detector;

    public SwipeGestureListener(Context context) {
        detector = new GestureDetector(context, new GestureListener());
    }

    public abstract void onSwipeRight();

    public abstract void onSwipeLeft();


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // For example, diffX -150, diffY 20 and velocityX 300 call onSwipeLeft.
            boolean result = false;
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > 100 && Math.abs(velocityX) > 100) {
                        if (diffX > 0) {
                            onSwipeRight();
                        } else {
                            onSwipeLeft();
                        }
                    }
                } else if (Math.abs(diffY) > 100 && Math.abs(velocityY) > 100) {
                    // vertical swipes are not handled
                }
                // True for any fling handled without an exception, even one too small to trigger a
                // callback.
                result = true;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return result;
        }
    }

}
