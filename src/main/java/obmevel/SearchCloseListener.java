/*
 * When the search view closes, replaces the search sections with the trending section and redraws
 * only if that list is non-empty.
 */
package obmevel;

import androidx.appcompat.widget.SearchView;

public class SearchCloseListener implements SearchView.OnCloseListener {
    public final JioTuneSearchFragment fragment;

    public SearchCloseListener(final JioTuneSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onClose() {
        this.fragment.searchManager.clearSections();
        this.fragment.searchManager.sections = this.fragment.searchManager.loadTrendingSection();
        if (this.fragment.searchManager.sections != null && this.fragment.searchManager.sections.size() != 0) {
            this.fragment.searchManager.refreshView();
        }
        // Returning false lets the SearchView carry on with its default close behavior.
        return false;
    }
}
