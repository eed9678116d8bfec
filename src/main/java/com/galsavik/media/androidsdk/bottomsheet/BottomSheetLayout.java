/*
 * Keeps at most one sheet child pinned to the bottom edge and tells its holder when the sheet
 * goes. showWithSheetView replaces any sheet already shown through dismissSheet, and
 * onInterceptTouchEvent sends a tap above the sheet to the same method. Every removal therefore
 * takes one path, which clears sheetView and holder before calling onSheetClosed.
 */
package com.galsavik.media.androidsdk.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import obmevel.BottomSheetHolder;

/**
 * Holds the screen content and shows at most one sheet view over its bottom. A tap above the
 * sheet dismisses it while the sheet is draggable.
 */
public class BottomSheetLayout extends FrameLayout {
    public View sheetView;
    public BottomSheetHolder holder;
    public boolean draggable = true;

    public BottomSheetLayout(Context context) {
        super(context);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The old sheet is dismissed first, so its holder gets onSheetClosed before the new holder is
     * stored.
     */
    public void showWithSheetView(View view, BottomSheetHolder sheetHolder) {
        if (sheetView != null) {
            dismissSheet(null);
        }
        // A View may have only one parent, and addView throws while the view is still attached
        // elsewhere.
        if (view.getParent() != null) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        sheetView = view;
        holder = sheetHolder;
        // Each show starts draggable, even if dragging was turned off for the previous sheet.
        draggable = true;
    }

    public View getSheetView() {
        return sheetView;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public void dismissSheet(Runnable runAfterDismiss) {
        if (sheetView != null) {
            removeView(sheetView);
            sheetView = null;
            // Both fields are cleared before the callback, so a holder that shows another sheet or
            // dismisses again finds an empty layout and is not called twice.
            BottomSheetHolder closed = holder;
            holder = null;
            if (closed != null) {
                closed.onSheetClosed(this);
            }
        }
        // Runs even when no sheet was shown.
        if (runAfterDismiss != null) {
            runAfterDismiss.run();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The event's y and sheetView.getTop() are both in this layout's coordinates. With the
        // sheet top at 1200 px, a press at y 800 dismisses the sheet and a press at 1300 reaches
        // it. Returning true keeps the rest of that gesture from the children.
        if (sheetView != null && draggable && ev.getAction() == MotionEvent.ACTION_DOWN && ev.getY() < sheetView.getTop()) {
            dismissSheet(null);
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
