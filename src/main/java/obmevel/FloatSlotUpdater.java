/*
 * Writes each animation frame's float value into one slot of an RgbGainState's rgbGain array, then
 * invalidates the drawable so it redraws with it.
 */
package obmevel;

import android.animation.ValueAnimator;

public class FloatSlotUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final int slot;
    public final RgbGainState drawable;
    public FloatSlotUpdater(RgbGainState drawable, int slot) {
        this.drawable = drawable;
        this.slot = slot;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        this.drawable.rgbGain[this.slot] = (Float) animation.getAnimatedValue();
        this.drawable.invalidateSelf();
    }
}
