package io.boltt.coin.app.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.legacy.app.FragmentStatePagerAdapter;

/**
 * Keeps the fragments the pager currently holds, keyed by position, so callers can reach a live
 * page without creating a new one.
 */
public class SmartFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
    // Sparse array to keep registered fragments in memory
    private SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();

    public SmartFragmentStatePagerAdapter(FragmentManager fragmentManager) {

        super(fragmentManager);

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Remove the fragment from memory map when destroyed
        this.registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }


    // Register the fragment when the item is instantiated
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }

    // Query for the active fragment
    public Fragment getRegisteredFragment(int position) {
        // Returns null for a position that was never instantiated or has been destroyed.
        return registeredFragments.get(position);
    }

    /**
     * Subclasses override this and getItem; as written the pager has no pages.
     */
    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Fragment getItem(int i) {
        return null;
    }
}
