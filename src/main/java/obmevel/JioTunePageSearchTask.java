/*
 * Timer task that starts a section search for its term. When the label is non-empty and the
 * fragment has an activity, it first posts a UI-thread step that shows the hint view and marks it
 * visible.
 */
package obmevel;

import android.view.View;

import java.util.TimerTask;

public class JioTunePageSearchTask extends TimerTask {
    public final String searchTerm, labelText;
    public final JioTuneFragment fragment;

    public JioTunePageSearchTask(JioTuneFragment fragment, String labelText, String term) {
        this.fragment = fragment;
        this.labelText = labelText;
        this.searchTerm = term;
    }

    @Override
    public void run() {

        if (fragment.activity != null) {
            fragment.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (labelText != null && !labelText.equals("")) {
                        fragment.hintView.setVisibility(View.VISIBLE);
                        fragment.hintVisible = true;
                    }
                }
            });
        }
        // The search is started from the timer thread whether or not the activity exists.
        fragment.sectionsLoader.search(searchTerm);
        SaavnLogger.info("search123", "Getting search : " + searchTerm);
    }
}
