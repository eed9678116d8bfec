/*
 * A ListView that reports every scroll-offset change to one optional listener. After the base
 * class has handled the change, it passes the view with its new and old horizontal and vertical
 * offsets.
 */
package com.galsavik.media.androidsdk.thirdparty;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NotifyingListView extends ListView {

    public OnScrollChangedListener mOnScrollChanged;

    public NotifyingListView(Context context) {
        super(context);
    }

    public NotifyingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotifyingListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChanged != null) {
            mOnScrollChanged.onScrolled(this, l, t, oldl, oldt);
        }
    }

    /**
     * Passing null removes the listener, since the callback is skipped while the field is null.
     */
    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChanged) {
        mOnScrollChanged = onScrollChanged;
    }

    public interface OnScrollChangedListener {
        public void onScrolled(ListView view, int l, int t, int oldl, int oldt);
    }
}
