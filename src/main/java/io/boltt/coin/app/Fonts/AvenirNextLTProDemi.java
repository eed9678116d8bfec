/*
 * AppCompatTextView that loads the AvenirNextLTPro-Demi font from assets and applies it when the
 * view is constructed from XML attributes.
 */
package io.boltt.coin.app.Fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class AvenirNextLTProDemi extends AppCompatTextView {
    public AvenirNextLTProDemi(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Layout editor previews skip loading the asset, so the font applies only on a device.
        if (!isInEditMode()) {
            Typeface myFont = Typeface.createFromAsset(context.getAssets(), "fonts/AvenirNextLTPro-Demi.otf");
            this.setTypeface(myFont);
        }
    }
}
