/*
 * Keeps its own stack of fragment entries alongside the activity's fragment manager. Pushing adds
 * a fragment to the container and hides the current one, while back removes the current fragment
 * and shows the entry beneath. An existing player screen is moved to the top rather than created
 * again. handleOnBack also pops PageStack and ActionHelper history, so the three histories shrink
 * together. getInstance builds a manager with no activity, and while activity is null pushes, back
 * and player changes do nothing.
 */
package obmevel;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.galsavik.media.androidsdk.R;
import com.galsavik.media.androidsdk.SaavnActivity;

import java.util.Stack;

public class NavigationManager {
    /**
     * Index 0 is the root entry. The top holds the fragment shown.
     */
    public Stack<BackStackEntry> backStack;

    public static NavigationManager instance = null;

    public SaavnActivity activity;

    public NavigationManager() {
        backStack = new Stack<>();
    }

    public NavigationManager(SaavnActivity mainActivity) {
        this.activity = mainActivity;
        backStack = new Stack<>();
    }

    public static NavigationManager getInstance() {
        if (instance == null) {
            instance = new NavigationManager();
        }
        return instance;
    }

    /**
     * mainActivity is only checked for null. The result is the top entry's fragment, or null on an
     * empty stack.
     */
    public Fragment topFragment(SaavnActivity mainActivity) {
        if (mainActivity == null) {
            return null;
        }
        BackStackEntry value = null;
        if (backStack != null && backStack.size() >= 1) {
            value = backStack.peek();
        }
        return value != null ? value.fragment : null;
    }

    public BackStackEntry findEntry(String key) {
        // Searches from the top down, so the most recent entry with this tag wins. Tags are simple
        // class names.
        for (int i = backStack.size() - 1; i >= 0; i--) {
            BackStackEntry entry = backStack.get(i);
            if (entry.tag != null && entry.tag.equals(key)) {
                return entry;
            }
        }
        return null;
    }

    public void pushFragment(Fragment fragment) {

        if (activity == null) {
            return;
        }
        FragmentTransaction transaction = activity.getSupportFragmentManager()
                .beginTransaction();

        Fragment currentFragment = SdkUtils.getCurrentFragment(activity);
        transaction.add(R.id.fragment_container, fragment);
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        // Once the stack has more than 20 entries, the entry at index 1 is dropped and its
        // fragment removed, and the root at 0 is kept. Example: with 21 entries, a push removes
        // one and adds one, so the size stays at 21.
        if (backStack.size() > 20) {

            BackStackEntry entry;
            entry = backStack.remove(1);
            boolean isFragmentAdded = entry.fragment != null;
            if (isFragmentAdded && entry.getFragment() != null) {
                transaction.remove(entry.getFragment());
            }
        }
        // commitAllowingStateLoss lets a push go through even after the activity saved its state,
        // at the risk of the change being lost on restore.
        transaction.commitAllowingStateLoss();
        if (fragment != null) {
            // The entry is tagged with the fragment's simple class name, which is what findEntry
            // and showPlayer search for.
            String tag = fragment.getClass().getSimpleName();
            BackStackEntry e = new BackStackEntry(fragment, tag);
            backStack.add(e);
        }
    }

    /**
     * Handles onBackPressed event
     *
     * @return if back press was handled
     */
    public boolean handleOnBack(boolean ignoreLock) {
        SaavnLogger.info("CustomBackStackHelper", "handleOnBack");
        if (activity == null) {
            return false;
        }

        if (!ignoreLock && activity.isLocked) {
            return false;
        }
        // With only the root or nothing left, back finishes the current activity and reports the
        // press as handled.
        if (backStack.size() < 2) {
            Activity currentActivity = SaavnActivity.currentActivity;
            if (currentActivity != null) {
                currentActivity.finish();
            }
            return true;
        }
        FragmentTransaction transaction = activity.getSupportFragmentManager()
                .beginTransaction();
        Fragment currentFragment = SdkUtils.getCurrentFragment(activity);
        // At least two entries exist here, so after the pop, peek finds the entry to show.
        backStack.pop();
        transaction.show(backStack.peek().fragment);
        if (currentFragment != null) {
            transaction.remove(currentFragment);
        }
        transaction.commit();
        PageStack.pop();
        //also pop from ActionHelper history
        ActionHelper.popHistory();
        return true;
    }

    public void showPlayer() {
        BackStackEntry backStackEntry = findEntry(PlayFragment.class.getSimpleName());
        if (activity == null || activity.isLocked) {
            return;
        }

        // A pending audio ad is launched instead of showing the player.
        if (AdSdkController.adPending) {
            AdSdkController.getInstance().launchAudioAd();
        } else {
            // An existing player is reused: it is shown, its old entry is removed, the current
            // fragment is hidden, and a new entry for it is appended on top.
            if (backStackEntry != null && backStackEntry.getFragment() instanceof PlayFragment) {
                FragmentTransaction transaction = activity
                        .getSupportFragmentManager()
                        .beginTransaction();
                transaction.show(backStackEntry.getFragment());
                backStack.remove(backStackEntry);
                Fragment currentFragment = SdkUtils.getCurrentFragment(activity);
                if (currentFragment != null) {
                    transaction.hide(currentFragment);
                }
                transaction.commit();
                Fragment fragment = backStackEntry.getFragment();
                if (fragment != null) {
                    String tag = fragment.getClass().getSimpleName();
                    BackStackEntry e = new BackStackEntry(fragment, tag);
                    backStack.add(e);
                }
            } else {
                pushFragment(new PlayFragment());
            }
        }
    }

    /** Pops every entry above the root. */
    public void clearStack() {
        // Each pass pops one entry and bypasses the lock. The loop stops at the root, so the
        // activity is never finished here.
        while (activity != null && backStack.size() > 1) {
            handleOnBack(true);
        }
    }

    public void setPlayerVisible(boolean visible) {
        if (visible) {
            showPlayer();
        } else if (activity != null && topFragment(activity) instanceof PlayFragment) {
            handleOnBack(true);
        }
    }
}
