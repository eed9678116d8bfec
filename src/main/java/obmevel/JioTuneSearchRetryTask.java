/*
 * Timer task that runs a search for a fixed query on a search fragment. It first posts a UI-thread
 * step that shows the progress bar and sets the searching flag. It then calls the search manager
 * directly on the timer's thread.
 */
package obmevel;

import android.view.View;

import java.util.TimerTask;

public class JioTuneSearchRetryTask extends TimerTask{
    public final JioTuneSearchFragment searchController;
    public final String query;

    @Override
    public void run() {
        if(searchController.activity != null) {
            searchController.activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // The spinner shows only when the fragment's current query text is non-null
                    // and non-empty; the search below runs either way.
                    if(null != searchController.queryText) {
                        if (!searchController.queryText.equals("")) {
                            searchController.progressBar.setVisibility(View.VISIBLE);
                            searchController.isSearching = true;
                        }
                    }
                }
            });
        }
        // The posted UI step is not guaranteed to run before this call, which also runs when the
        // activity is null.
        searchController.searchManager.search(query);
        SaavnLogger.info("search123", "Getting search : " + query);
    }

    public JioTuneSearchRetryTask(final JioTuneSearchFragment jioTuneSearchFragment, final String query) {
        super();
        searchController = jioTuneSearchFragment;
        this.query = query;
    }
}
