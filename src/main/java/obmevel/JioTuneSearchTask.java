/*
 * Runs one search for a fixed query when a Timer fires. It posts to the host fragment's Activity
 * to show the progress bar and set isSearching on the UI thread, then starts the search from the
 * timer thread.
 */
package obmevel;

import android.app.Activity;
import android.view.View;

import java.util.TimerTask;

public class JioTuneSearchTask extends TimerTask {
    public final String query;
    public final JioTuneSearchFragment host;

    public JioTuneSearchTask(JioTuneSearchFragment fragment, String query) {
        this.host = fragment;
        this.query = query;
    }

    public void run() {
        Activity activity = this.host.activity;
        // With no activity, the UI update is skipped but the search still runs.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    // Checks the host's current query text at the moment the runnable runs, not
                    // the query held by this task.
                    if (JioTuneSearchTask.this.host.queryText != null
                            && !JioTuneSearchTask.this.host.queryText.equals("")) {
                        JioTuneSearchTask.this.host.progressBar.setVisibility(View.VISIBLE);
                        JioTuneSearchTask.this.host.isSearching = true;
                    }
                }
            });
        }
        // Not ordered after the UI runnable, which is only posted.
        JioTuneSearchTask.this.host.searchManager.search(JioTuneSearchTask.this.query);
        SaavnLogger.info("search123", "Getting search : " + JioTuneSearchTask.this.query);
    }
}
