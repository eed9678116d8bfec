/*
 * Restores the static preview-dialog button to full opacity and makes it clickable again, and does
 * nothing while no button is set.
 */
package obmevel;

import android.widget.TextView;

public final class EnableClickableRunnable implements Runnable {

  @Override public void run() {
    TextView button = JioTunePreviewDialog.setJioTuneButton;
    if (button != null) {
      button.setAlpha(1F);
      JioTunePreviewDialog.setJioTuneButton.setClickable(true);
    }
  }
}
