/*
 * Handles a click only by logging it; the fragment argument is not kept.
 */
package obmevel;

import android.view.View;

public class SearchClickListener implements View.OnClickListener {
    public SearchClickListener(JioTuneFragment fragment) {
    }

    @Override
    public void onClick(View v) {
        SaavnLogger.info("taylor","searchview called");
    }
}
