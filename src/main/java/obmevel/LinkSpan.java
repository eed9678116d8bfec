package obmevel;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Span drawn in the link colour without an underline.
 * @see android.text.style.ClickableSpan
 */

public class LinkSpan extends ClickableSpan {
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }

    /**
     * Clicks are ignored; the span only changes how the text is drawn.
     */
    @Override
    public void onClick(View view) {

    }
}
