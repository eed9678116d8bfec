/*
 * TextView that sets its typeface from an asset font file in its attribute constructor, as its
 * siblings do.
 */
package io.boltt.coin.app.Fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class AvenirNextLTProThin extends TextView {
    public AvenirNextLTProThin(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Edit mode keeps the default typeface, so previews do not need the asset.
        if (!isInEditMode()) {
            Typeface myFont = Typeface.createFromAsset(context.getAssets(), "fonts/AvenirNextLTPro-Regular.otf");
            this.setTypeface(myFont);
        }
    }
}
