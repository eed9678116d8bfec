/*
 * Dismisses the dialog it is set on when any of that dialog's buttons is clicked.
 */
package obmevel;

import android.content.DialogInterface;

public class DismissDialogListener implements DialogInterface.OnClickListener {

    public DismissDialogListener(SearchFragment searchFragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

    }
}
