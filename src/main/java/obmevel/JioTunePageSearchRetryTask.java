/*
 * Retries a page search from a timer thread. It shows the host's hint view on the UI thread when
 * the hint string is non-empty, then asks the host's sections loader to search for the stored
 * query.
 */
package obmevel;

import android.view.View;

import java.util.TimerTask;

public class JioTunePageSearchRetryTask extends TimerTask {
    public final JioTuneFragment searchHost;
    public final String hint;
    public final String query;

    public JioTunePageSearchRetryTask(JioTuneFragment searchHost, String hint, String query) {
        this.searchHost = searchHost;
        this.hint = hint;
        this.query = query;
    }

    @Override
    public void run() {
        if (this.searchHost.activity != null) {
            this.searchHost.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (JioTunePageSearchRetryTask.this.hint != null && !JioTunePageSearchRetryTask.this.hint.equals("")) {
                        JioTunePageSearchRetryTask.this.searchHost.hintView.setVisibility(View.VISIBLE);
                        JioTunePageSearchRetryTask.this.searchHost.hintVisible = true;
                    }
                }
            });
        }
        // Runs on the timer thread right after the hint update is posted, so the search can start
        // before the hint is visible. It also runs when the activity is null.
        this.searchHost.sectionsLoader.search(this.query);
        SaavnLogger.info("search123", "Getting search : " + this.query);
    }
}
