/*
 * TextView that applies the impact_0 asset font when it is built with XML attributes.
 */
package io.boltt.coin.app.Fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyCustomView extends TextView {
    public MyCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Outside the layout editor only, since previews skip asset loading.
        if (!isInEditMode()) {
            Typeface myFont = Typeface.createFromAsset(context.getAssets(), "fonts/impact_0.ttf");
            this.setTypeface(myFont);
        }
    }
}
