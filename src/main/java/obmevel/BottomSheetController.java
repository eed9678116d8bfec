package obmevel;

import androidx.annotation.CallSuper;
import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galsavik.media.androidsdk.bottomsheet.BottomSheetLayout;

/**
 * Holds one sheet fragment and removes it at most once, either by popping its back stack entry or
 * by a remove transaction.
 */
public final class BottomSheetController implements BottomSheetHolder {
    /**
     * The reference to the fragment added as a sheet. This is always non-null from the moment
     * this object has been created via the constructor.
     */
    public BaseBottomSheet sheetFragment;

    /**
     * The reference to the fragment added as a sheet. This is always non-null from the moment
     * this object has been created via the constructor.
     */
    public Fragment fragment;

    @IdRes
    public int containerId = -1;

    /**
     * Whether the sheet is supposed to be visible or not.
     *
     */
    public boolean visible;

    public boolean animateEnabled = true;

    /**
     * The {@link BottomSheetLayout} holding the sheet; cleared when the sheet is dismissed.
     */
    public BottomSheetLayout sheetLayout;

    /**
     * The backstack Id which can be used for popping off this drawer fragment from the fragment
     * stack. Has a default value of {@code -1}.
     */
    public int backStackId = -1;
    public boolean dismissed;
    public boolean dismissStarted;

    /**
     * Instantiates a new {@link BottomSheetController} instance.

     */
    public BottomSheetController(BaseBottomSheet sheetFragmentInterface) {
        // The same object is kept under both types. Passing a non-Fragment fails at construction,
        // not later.
        if (!(sheetFragmentInterface instanceof Fragment)) {
            throw new IllegalArgumentException("sheetFragmentInterface must be an instance of a Fragment too!");
        }
        this.sheetFragment = sheetFragmentInterface;
        this.fragment = (Fragment) sheetFragmentInterface;
    }

    @Override
    public void attach(BottomSheetLayout bottomSheetLayout) {
        if (bottomSheetLayout != null && fragment.getView() != null) {
            sheetLayout = bottomSheetLayout;
            bottomSheetLayout.showWithSheetView(fragment.getView(), this);
        }
    }

    @Override
    @CallSuper
    public void onSheetClosed(BottomSheetLayout drawerLayout) {
        // A close from the layout dismisses with state loss allowed, unless a dismiss has already
        // completed.
        if (!dismissed) {
            dismiss(true);
        }
    }

    /**
     * Dismisses the drawer from current display. This is a permanent operation. The drawer
     * fragment will be popped from the backstack or removed.
     *
     * @param allowStateLoss whether to allow committing of the fragment after a state loss
     */
    public final void dismiss(boolean allowStateLoss) {
        // dismissed is set only after dismissSheet. If that call leads back into onSheetClosed,
        // this guard is what stops a second dismiss.
        if (dismissStarted) {
            return;
        }

        dismissStarted = true;
        visible = false;
        if (sheetLayout != null) {
            sheetLayout.dismissSheet(null);
            sheetLayout = null;
        }
        dismissed = true;

        // A sheet added to the back stack is popped inclusively by its id. Otherwise it is removed
        // directly. Plain commit throws IllegalStateException after state has been saved, while
        // commitAllowingStateLoss does not.
        if (backStackId >= 0) {
            fragment.getFragmentManager().popBackStack(backStackId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            backStackId = -1;
        } else {
            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            transaction.remove(fragment);
            if (allowStateLoss) {
                transaction.commitAllowingStateLoss();
            } else {
                transaction.commit();
            }
        }
    }
}
