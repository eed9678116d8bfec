/*
 * On tap, opens a language selector dialog wired to the presenter's topSongsListener; with no
 * listener set, the tap does nothing.
 */
package obmevel;

import android.view.View;

import com.galsavik.media.androidsdk.SaavnActivity;

public class DialogOpenClickListener implements View.OnClickListener {
    public final DetailHeaderPresenter host;

    public DialogOpenClickListener(DetailHeaderPresenter detailHeaderPresenter) {
        this.host = detailHeaderPresenter;
    }

    @Override
    public void onClick(View view) {
        if (this.host.topSongsListener != null) {
            LanguageSelectorDialog dialog = new LanguageSelectorDialog();
            dialog.playlistFragment = this.host.topSongsListener;
            // Shown through the current activity's support fragment manager, so that activity must
            // be a SaavnActivity.
            dialog.show(((SaavnActivity) SaavnActivity.currentActivity).getSupportFragmentManager(), LanguageSelectorDialog.class.getName());
        }
    }
}
