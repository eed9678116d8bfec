/*
 * Click handler that opens a fixed app link through the dialog's activity, then dismisses the
 * dialog only if it still exists and is showing.
 */
package obmevel;

import android.view.View;

public class GoProClickListener implements View.OnClickListener {

    public final JioTunePreviewDialog dialogFragment;

    public GoProClickListener(JioTunePreviewDialog dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void onClick(View view) {
        SdkUtils.openPlayStoreOrApp(dialogFragment.getActivity(),
                "jiosaavn://open/gopro");
        if (dialogFragment.getDialog() != null && dialogFragment.getDialog().isShowing()) {
            dialogFragment.dismiss();
        }
    }
}
