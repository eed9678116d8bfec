package obmevel;

import androidx.fragment.app.Fragment;

/**
 * One page of NavigationManager's stack: the fragment and its tag (its simple class name).
 */
public class BackStackEntry {
    public Fragment fragment;
    public String tag;

    public BackStackEntry(Fragment fragment, String tag) {
        this.fragment = fragment;
        this.tag = tag;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
