/*
 * Shows a WebView's custom view, such as fullscreen video, by laying it over the whole activity
 * window and putting the window back when the page hides it. onShowCustomView wraps the view in a
 * black holder that absorbs touches, adds it to the decor view, saves the requested orientation
 * and sets the fullscreen flag. onHideCustomView undoes those steps and notifies the stored
 * callback. A non-null mCustomView is the "showing" state both methods check.
 */
package io.boltt.coin.app.fragment.music;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

/**
 * Utility class to handle fullscreen video
 */
public class FullscreenableChromeClient extends WebChromeClient {

    private Activity mActivity = null;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;

    private static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    private FrameLayout mFullscreenContainer;

    private View mCustomView;

    /**
     * Orientation saved on show and put back on hide; showing never changes it, so this only
     * restores the earlier request.
     */
    private int mOriginalOrientation;

    public FullscreenableChromeClient(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Toggles only FLAG_FULLSCREEN and leaves the other window flags as they are; the change takes
     * effect once written back with setAttributes.
     */
    private void setFullscreen(boolean enabled) {
        Window window = mActivity.getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        int bits = WindowManager.LayoutParams.FLAG_FULLSCREEN;

        if (enabled) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
            if (mCustomView != null) {mCustomView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);}
        }

        window.setAttributes(winParams);
    }

    private static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ContextCompat.getColor(ctx, android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            // Consumes every touch so taps on the fullscreen area never reach the views underneath
            // in the decor view.
            return true;
        }
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        // The requested orientation is ignored; showing goes through the two-argument overload.
        onShowCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        if (mCustomView == null) {return;}

        setFullscreen(false);

        FrameLayout decor = (FrameLayout) mActivity.getWindow().getDecorView();
        decor.removeView(mFullscreenContainer);

        mFullscreenContainer = null;
        mCustomView = null;

        mCustomViewCallback.onCustomViewHidden();
        mActivity.setRequestedOrientation(mOriginalOrientation);
    }


    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

            // A view is already showing, so the new one is refused at once by reporting it hidden,
            // and the current one stays.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }

            mOriginalOrientation = mActivity.getRequestedOrientation();

            FrameLayout decor = (FrameLayout) mActivity.getWindow().getDecorView();
            mFullscreenContainer = new FullscreenHolder(mActivity);
            mFullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
            decor.addView(mFullscreenContainer, COVER_SCREEN_PARAMS);

            mCustomView = view;
            setFullscreen(true);
            mCustomViewCallback = callback;
        }

        // Runs on every API level, including below ICE_CREAM_SANDWICH, where nothing above runs
        // and mCustomView stays null.
        super.onShowCustomView(view, callback);
    }
}
