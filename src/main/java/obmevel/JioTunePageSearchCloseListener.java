/*
 * When the search box closes, reloads the fragment's sections. An empty list triggers a fresh
 * load, with a progress message unless the activity is in the background; any other result,
 * including null, just refreshes the view. Returning false keeps SearchView's default close
 * behavior.
 */
package obmevel;

import androidx.appcompat.widget.SearchView;

import com.galsavik.media.androidsdk.SaavnActivity;

public class JioTunePageSearchCloseListener implements SearchView.OnCloseListener {

	public final JioTuneFragment presenter;


	@Override
	public boolean onClose() {
		presenter.sectionsLoader.sections = presenter.sectionsLoader.getSections();

		if (presenter.sectionsLoader.sections != null && presenter.sectionsLoader.sections.size() == 0) {
			SaavnActivity activity = (SaavnActivity) presenter.activity;
			if (!activity.inBackground) {
				activity.activityDelegate.show("Getting jiotunes...");
			}
			presenter.loadJioTunes();
		} else
			presenter.sectionsLoader.refreshView();
		return false;
	}

	public JioTunePageSearchCloseListener(JioTuneFragment presenter) {
		this.presenter = presenter;
	}
}
