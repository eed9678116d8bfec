/*
 * Shows the soft keyboard for a view as soon as it gains focus, reaching InputMethodManager
 * through the fragment's activity; losing focus does nothing.
 */
package obmevel;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SoftKeyboardFocusListener implements View.OnFocusChangeListener {

    public final JioTuneFragment fragment;

    public SoftKeyboardFocusListener(JioTuneFragment jioTuneFragment) {
        fragment = jioTuneFragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Open soft keyboard
            InputMethodManager imm = (InputMethodManager) fragment.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Flags value 0 asks for an ordinary show, neither implicit nor forced.
                imm.showSoftInput(v, 0);
            }
        }
    }
}
