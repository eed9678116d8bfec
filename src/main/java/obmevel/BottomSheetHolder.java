/*
 * Callback contract for objects attached to a bottom sheet layout and told when it closes.
 */
package obmevel;

import com.galsavik.media.androidsdk.bottomsheet.BottomSheetLayout;

public interface BottomSheetHolder {
    void attach(BottomSheetLayout bottomSheetLayout);

    void onSheetClosed(BottomSheetLayout bottomSheetLayout);
}
