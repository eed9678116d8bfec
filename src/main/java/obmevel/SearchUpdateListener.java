/*
 * Keeps a JioTuneSearchFragment's views in step with section change events. Every event is first
 * applied to the fragment's sections. A refresh with results shows the list scrolled to the top
 * and hides the empty, no-results and progress views. An empty-view event shows only the
 * no-results view. Forced events also ask the search manager to refresh pending sections.
 */
package obmevel;

import android.view.View;

import java.util.List;

public class SearchUpdateListener implements PlaybackListener {

    public final JioTuneSearchFragment views;

    @Override
    public void onEvent(SectionChangeEvent event) {
        this.views.updateSection(event);
        SaavnLogger.debug("search123", "update view: "+event.changeType);
        if(event.changeType.equals(SectionChangeEvent.ChangeType.REFRESH_VIEW)) {
            List<SectionModel> sections = this.views.searchManager.sections;
            // A refresh with no sections changes no visibility, so the views stay as they were.
            if( sections != null && sections.size() > 0) {
                this.views.recyclerView.scrollToPosition(0);
                this.views.emptySearchView.setVisibility(View.GONE);
                this.views.noResultsView.setVisibility(View.GONE);
                this.views.recyclerView.setVisibility(View.VISIBLE);
                SaavnLogger.info("search123", "setting dynamicRecycView visible");
                if(this.views.progressBar != null) {
                    this.views.progressBar.setVisibility(View.GONE);
                }

                // The idle timer is cancelled only when the completed load matches the latest
                // request number.
                if(JioTuneSectionsLoader.currentSeq == JioTuneSectionsLoader.requestSeq) {
                    WebSocketManager.getInstance().cancelIdleTimer();
                }
            }
        } else if(event.changeType.equals(SectionChangeEvent.ChangeType.PAINT_EMPTY_VIEW)) {
            this.views.progressBar.setVisibility(View.GONE);
            this.views.recyclerView.setVisibility(View.GONE);
            this.views.emptySearchView.setVisibility(View.GONE);
            this.views.noResultsView.setVisibility(View.VISIBLE);
        }

        // Checked for every change type, after the visibility updates.
        if(event.forceRefresh) {
            SaavnLogger.debug("search123", "handleCustomViewsAndLazyLoadData ");
            this.views.searchManager.refreshPendingSections();
        }
    }

    public SearchUpdateListener(JioTuneSearchFragment views) {
        this.views = views;
    }
}
