/*
 * TextView whose two-argument constructor applies the AvenirNextLTPro-Medium font from the app's
 * assets.
 */
package io.boltt.coin.app.Fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class AvenirNextLTProMedium extends TextView {
    public AvenirNextLTProMedium(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor the asset read is skipped and the default typeface stays.
        if (!isInEditMode()) {
            Typeface myFont = Typeface.createFromAsset(context.getAssets(), "fonts/AvenirNextLTPro-Medium.otf");
            this.setTypeface(myFont);
        }
    }
}
