/*
 * Draws three dots in a row, centred in the bounds, each scaled by its own gain value, and
 * animates those gains so the dots pulse one after another. The object must also be an
 * RgbGainState, because draw and start cast this to that type and use its bounds, rgbGain array
 * and listeners map. start builds three repeating animators once, each paired with a
 * FloatSlotUpdater for its dot index, then attaches the listeners and starts the animators. stop
 * detaches the listeners and ends the animators.
 */
package obmevel;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public abstract class BounceDotsDrawable extends Drawable implements Animatable {
    /**
     * Shared zero-size rectangle used as the bounds until onBoundsChange supplies real ones.
     */
    public static final Rect EMPTY_BOUNDS = new Rect();
    /**
     * Null until the first start; after that the same three animators are reused.
     */
    public ArrayList<ValueAnimator> animators;
    public HashMap<ValueAnimator, ValueAnimator.AnimatorUpdateListener> listeners = new HashMap<>();
    public int alpha = 255;

    public Rect bounds = EMPTY_BOUNDS;
    /**
     * Keeps start from building new animators on later calls.
     */
    public boolean started;
    public Paint paint;

    public BounceDotsDrawable(){
        this.paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    @Override
    public void draw(Canvas canvas) {
        Paint myPaint = this.paint;
        RgbGainState state = ((RgbGainState)this);

        // Three dots of diameter 2r plus two gaps must fit the shorter side. For 100x40 bounds, r
        // = (40 - 8) / 6 = 5.33.
        final float rad = (Math.min(state.bounds.width(), state.bounds.height()) - 2 * DOT_SPACING) / 6.0f;
        float x = state.bounds.left + state.bounds.width() / 2;
        // Moves from the centre to the first dot's centre. With left 0 and width 100, the centres
        // are about 35.3, 50 and 64.7, each 2r + DOT_SPACING apart.
        x -= rad * 2 + DOT_SPACING;
        final float y = state.bounds.top + state.bounds.height() / 2;

        for (int i = 0; i < 3; i++) {
            canvas.save();
            // Translating first makes the scale act around each dot's own centre, so a gain of 0.3
            // shrinks the dot in place.
            canvas.translate(x + i * 2 * rad + i * DOT_SPACING, y);
            canvas.scale(state.rgbGain[i], state.rgbGain[i]);
            canvas.drawCircle(0.0f, 0.0f, rad, myPaint);
            canvas.restore();
        }
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        // Alpha is stored for getAlpha and also applied to the paint that draws the dots.
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
      // intentionally not handled.
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // A private copy is kept, so later changes to the passed Rect do not move the dots.
        this.bounds = new Rect(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    @Override
    public void start() {
        if (!started) {
            RgbGainState state = (RgbGainState) this;
            ArrayList<ValueAnimator> gainAnimations = new ArrayList<>();
            // Starts are staggered by 120 ms. Each gain then runs 1.0 to 0.3 and back to 1.0 every
            // 750 ms, forever, so the dots dip in sequence.
            int[] delays = {120, 240, 360};
            for (int i = 0; i < 3; i++) {
                ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.3f, 1.0f);
                animator.setDuration(DURATION_IN_MILLIS);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setStartDelay(delays[i]);
                FloatSlotUpdater listener = new FloatSlotUpdater(state, i);
                state.listeners.put(animator, listener);
                gainAnimations.add(animator);
            }
            animators = gainAnimations;
            started = true;
        }
        if (animators == null) {
            return;
        }
        // Only the first animator is checked to tell whether the animation already runs.
        Iterator<ValueAnimator> iterator = animators.iterator();
        // If the first animator is already started, the whole set is treated as running.
        if (iterator.hasNext() && iterator.next().isStarted()) {
            return;
        }

        for (int i = 0; i < animators.size(); i++) {
            ValueAnimator animator = animators.get(i);
            ValueAnimator.AnimatorUpdateListener listener = listeners.get(animator);
            if (listener != null) {
                // Listeners are attached here rather than when the animators are built, because
                // stop removes them. A later start therefore adds them back from the map.
                animator.addUpdateListener(listener);
            }
            animator.start();
        }
        invalidateSelf();
    }

    @Override
    public void stop() {
        if (animators == null) return;

        for (ValueAnimator animator : animators) {
            if( animator != null && animator.isStarted()) {
                animator.removeAllUpdateListeners();
                // The listeners are removed before end(), so the final value end() sets is not
                // passed on to the gains.
                animator.end();
            }
        }
    }

    @Override
    public boolean isRunning() {
        // Reports only the first animator's state; an empty list gives false.
        if (animators == null) return false;
        for (ValueAnimator animator : animators) {
            return animator.isRunning();
        }
        return false;
    }

    private static final long DURATION_IN_MILLIS = 750;
    /**
     * Gap in pixels between dots; it is subtracted twice from the shorter side when sizing the
     * radius.
     */
    protected static final int DOT_SPACING = 4;
}
