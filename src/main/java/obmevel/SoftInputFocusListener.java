/*
 * Shows the soft keyboard for a view when it gains focus, using the input method service from the
 * owning fragment's activity; losing focus does nothing.
 */
package obmevel;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SoftInputFocusListener implements View.OnFocusChangeListener {
    public final JioTuneSearchFragment owner;

    public SoftInputFocusListener(JioTuneSearchFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Show soft input
        if (hasFocus)
        {
            InputMethodManager mgr = (InputMethodManager)owner.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // A missing service is skipped.
            if (mgr != null) {
                mgr.showSoftInput(v, 0);
            }
        }
    }
}
