/*
 * Forwards each click to JioTunePreviewDialog.togglePlayback, passing the dialog given at
 * construction.
 */
package obmevel;

import android.view.View;

public class PreviewPlayPauseClickListener implements View.OnClickListener {
    public final JioTunePreviewDialog fragment;

    public PreviewPlayPauseClickListener(JioTunePreviewDialog fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        JioTunePreviewDialog.togglePlayback(this.fragment);
    }
}
