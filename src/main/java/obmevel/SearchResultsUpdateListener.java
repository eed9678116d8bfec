/*
 * Reacts to search section changes. Each event is first applied to the fragment. A refresh with
 * sections then shows the results list, and an empty paint shows the no-results view. A
 * forceRefresh flag also asks the controller to refresh pending sections, whatever the change
 * type.
 */
package obmevel;

import android.view.View;

public class SearchResultsUpdateListener extends SearchFragment.SearchListener {
    public final SearchFragment fragment;

    @Override
    public void handleUpdate(SectionChangeEvent e) {

        fragment.updateSection(e);
        SaavnLogger.debug("search123", "update view: " + e.changeType);
        if (e.changeType.equals(SectionChangeEvent.ChangeType.REFRESH_VIEW)) {
            // A refresh with null or zero sections changes no views and leaves loading as it is.
            if (fragment.searchController.sections != null && fragment.searchController.sections.size() > 0) {

                // Scrolls to the top so new results start at their first row.
                fragment.recyclerView.scrollToPosition(0);

                fragment.hideTrendingBlocks();
                fragment.suggestionsListView.setVisibility(View.GONE);
                fragment.recentSearchHeader.setVisibility(View.GONE);

                fragment.emptySearchView.setVisibility(View.GONE);
                fragment.recyclerView.setVisibility(View.VISIBLE);
                SaavnLogger.info("search123", "setting dynamicRecycView visible");
                fragment.brandParent.setVisibility(View.GONE);
                if (fragment.progressBar != null)
                    fragment.progressBar.setVisibility(View.GONE);


                // Loading ends and the socket closes once the reply to the latest search arrives.
                if (SearchRequest.lastLatitude == SearchRequest.currentSeq) {
                    fragment.loading = false;
                    WebSocketManager.getInstance().disconnect();
                }


            }
        } else if (e.changeType.equals(SectionChangeEvent.ChangeType.PAINT_EMPTY_VIEW)) {

            fragment.hideTrendingBlocks();
            fragment.suggestionsListView.setVisibility(View.GONE);
            fragment.recentSearchHeader.setVisibility(View.GONE);
            fragment.progressBar.setVisibility(View.GONE);
            fragment.brandParent.setVisibility(View.GONE);
            fragment.recyclerView.setVisibility(View.GONE);
            fragment.emptySearchView.setVisibility(View.GONE);
            fragment.noResultsView.setVisibility(View.VISIBLE);

        }

        // Checked after either branch and for any other change type as well.
        if (e.forceRefresh) {
            SaavnLogger.debug("search123", "handleCustomViewsAndLazyLoadData ");

            this.fragment.searchController.refreshPendingSections();
        }

    }

    public SearchResultsUpdateListener(SearchFragment fragment) {
        // SearchListener is an inner class of SearchFragment, so its enclosing instance must be
        // supplied through fragment.super().
        fragment.super();
        this.fragment = fragment;
    }
}
