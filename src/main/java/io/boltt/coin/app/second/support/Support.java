/*
 * Stateless static helpers. Each takes the transaction, view, window or activity it acts on, so
 * any screen can call them.
 */
package io.boltt.coin.app.second.support;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentTransaction;

/**
 * Small screen helpers shared by the wallet steps: step animations, the soft keyboard and the
 * status bar colour.
 */
public class Support {

    public static void setFragmentAnimation(FragmentTransaction ft) {
        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * The framework FragmentTransaction takes animator resources, unlike the androidx one above,
     * which takes anim resources; hence the separate android.R.animator fade pair.
     */
    public static void setFragmentAnimationV1(android.app.FragmentTransaction ft) {
        ft.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out, android.R.animator.fade_in, android.R.animator.fade_out);
    }

    public static void showSoftKeyboard(View view, Activity activity) {
        if (view == null || activity == null) return;
        // Focus comes first, since showSoftInput acts on a focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftKeyboard(Activity activity) {
        if (activity == null) return;
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view still supplies a window token, so the keyboard can
        // be hidden anyway.
        if (view == null) view = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void setStatusBarColor(int colorRes, Window window, Resources resources) {
        // Resolves the colour resource id to a colour value before handing it to the window.
        window.setStatusBarColor(resources.getColor(colorRes));
    }
}
