/*
 * Wraps the platform number picker so change listeners receive this subclass rather than the
 * platform type. setOnValueChangedListener registers an adapter that forwards each old and new
 * value unchanged.
 */
package io.boltt.coin.app.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The platform number picker, reporting changes with itself typed as this class.
 */
public class NumberPicker extends android.widget.NumberPicker {

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        super.setOnValueChangedListener(new android.widget.NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                // Passes the outer picker, typed as this subclass, so callers never need to cast
                // the platform argument.
                listener.onValueChange(NumberPicker.this, oldVal, newVal);
            }
        });
    }
}
