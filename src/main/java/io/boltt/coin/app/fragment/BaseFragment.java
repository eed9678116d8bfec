/*
 * Base class for the app's framework fragments: it keeps the attaching activity as a context,
 * gives subclasses refresh hooks, and swaps in a new fragment by class name through a back-stacked
 * transaction.
 */
package io.boltt.coin.app.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.CallSuper;

import io.boltt.coin.app.util.KeyboardUtils;

public abstract class BaseFragment extends android.app.Fragment {

    /**
     * Set in onAttach and never cleared here, so it is null before the first attach.
     */
    protected Context mContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    /**
     * Subclasses that override this must call super so the keyboard still closes; it is skipped
     * while the fragment is detached.
     */
    @CallSuper
    public void onRefresh() {

        if (getActivity() != null) {
            KeyboardUtils.closeKeyboard(getActivity());
        }
    }

    /**
     * Empty hooks that subclasses override to handle the matching refresh.
     */
    public void onRefresh(String time) {

    }

    public void onRefreshType(int type) {

    }

    public void onRefreshSW(int barValue) {

    }

    public void onRefreshWH(int barValue) {

    }

    public void onRefreshTF(int barValue) {

    }

    public void onRefreshSO(int value) {
    }

    public void replaceFragment(final String tag, final Class clazz,
                                final Bundle bundle, int id, boolean isAddAnimation, int animIn, int animOut) {
        // A null tag makes the whole call do nothing.
        if (tag != null) {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            if (isAddAnimation)
                fragmentTransaction.setCustomAnimations(animIn, animOut);
            fragmentTransaction.replace(id, android.app.Fragment.instantiate(getActivity(), clazz.getName(),
                    bundle), tag);
            // The same tag names both the fragment and its back-stack entry.
            fragmentTransaction.addToBackStack(tag);
            // Commits even after the activity has saved its state, so that late commits do not
            // throw, at the cost of possibly losing this change on restore.
            fragmentTransaction.commitAllowingStateLoss();


        }
    }
}
