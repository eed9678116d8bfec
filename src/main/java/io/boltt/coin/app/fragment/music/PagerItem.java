package io.boltt.coin.app.fragment.music;

import android.app.Fragment;

/**
 * One page of the landing pager: the fragment it shows.
 */
public class PagerItem {

    private final Fragment mFragment;

    public PagerItem(Fragment fragment) {
        mFragment = fragment;
    }

    public Fragment getFragment() {
        return mFragment;
    }
}
