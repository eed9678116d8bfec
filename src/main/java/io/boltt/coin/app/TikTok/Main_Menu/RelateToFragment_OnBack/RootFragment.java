package io.boltt.coin.app.TikTok.Main_Menu.RelateToFragment_OnBack;

import androidx.fragment.app.Fragment;

/**
 * Base of the Get Social fragments: a back press first closes the fragments opened inside this one.
 */
public class RootFragment extends Fragment {

    /** True when a child fragment was closed, false when there is none left to close. */
    public boolean onBackPressed() {
        if (isAdded() && getChildFragmentManager().getBackStackEntryCount() > 0) {
            getChildFragmentManager().popBackStack();
            return true;
        }
        return false;
    }
}
