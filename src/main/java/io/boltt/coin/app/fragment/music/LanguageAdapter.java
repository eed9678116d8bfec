/*
 * Supplies the two pager pages of the language picker: position 0 is a DisplayLanguageFragment
 * titled "Display Language", position 1 a ContentLanguageFragment titled "Content Language".
 */
package io.boltt.coin.app.fragment.music;

import android.app.Fragment;
import android.app.FragmentManager;

import androidx.legacy.app.FragmentPagerAdapter;

public class LanguageAdapter extends FragmentPagerAdapter {
    public LanguageAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new DisplayLanguageFragment();
            case 1:
                return new ContentLanguageFragment();

        }
        // Any position other than 0 or 1 yields null; getCount keeps the pager to those two.
        return null;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "Display Language";
            case 1:
                return "Content Language";
            default:
                return null;
        }
    }
}
