package obmevel;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galsavik.media.androidsdk.bottomsheet.BottomSheetLayout;

/**
 * A fragment shown as the sheet of the activity's BottomSheetLayout.
 */
public class BaseBottomSheet extends Fragment {
    public BottomSheetController controller = new BottomSheetController(this);

    /** Adds this fragment; once started, its view becomes the sheet of the layout with that id. */
    public void show(FragmentManager manager, int bottomSheetLayoutId) {
        controller.containerId = bottomSheetLayoutId;
        controller.visible = true;
        manager.beginTransaction().add(this, getClass().getSimpleName()).commitAllowingStateLoss();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (controller.visible && controller.sheetLayout == null && getActivity() != null && getView() != null) {
            controller.attach((BottomSheetLayout) getActivity().findViewById(controller.containerId));
        }
    }

    /** The layout the sheet is shown in; null before the sheet is attached. */
    public BottomSheetLayout getBehavior() {
        return controller.sheetLayout;
    }
}
