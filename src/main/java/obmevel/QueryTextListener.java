/*
 * Drives live search as the user types in a SearchView. Each text change records the query, hides
 * the no-network and no-results views, and then branches on the WebSocket state. When connected,
 * it serves cached results, debounces a new search by 350 ms, or restores trending content for
 * empty text. Otherwise it parks the query in pendingQuery and connects. Submitting only consumes
 * the event.
 */
package obmevel;

import android.view.View;

import androidx.appcompat.widget.SearchView;

import com.galsavik.media.androidsdk.R;
import com.galsavik.media.androidsdk.SaavnActivity;

import java.util.Timer;

public class QueryTextListener implements SearchView.OnQueryTextListener {
    public final JioTuneSearchFragment searchViews;

    public QueryTextListener(JioTuneSearchFragment searchViews) {
        this.searchViews = searchViews;
    }

    @Override
    public boolean onQueryTextSubmit(String pageQuery) {
        // Returning true consumes the submit, so searches are driven only by text changes.
        return true;
    }

    @Override
    public boolean onQueryTextChange(final String pageQuery) {
        searchViews.searchManager.pageQuery = pageQuery;
        searchViews.noNetworkView.setVisibility(View.GONE);
        searchViews.noResultsView.setVisibility(View.GONE);
        // Connected and not closed means search now. Closed but not connected means a connection
        // is still being set up. Every other flag combination falls to the last branch.
        if (WebSocketManager.getInstance().connected && !WebSocketManager.getInstance().closed) {
            SaavnLogger.info("websocket", "typed and is connected");
            searchViews.queryText = pageQuery;
            // Null or whitespace-only text takes the trending branch below.
            if (pageQuery != null && !pageQuery.trim().equals("")) {
                // Cancels any search still waiting on the debounce: typing "ab" then "abc" within
                // 350 ms searches only "abc". A cancelled Timer cannot schedule again, so each
                // branch that schedules creates a new one.
                searchViews.debounceTimer.cancel();
                searchViews.debounceTimer.purge();
                if (searchViews.searchManager.searchCache.containsKey(pageQuery)) {
                    searchViews.searchManager.cancelLoad();
                    if (searchViews.progressBar != null) {
                        searchViews.progressBar.setVisibility(View.GONE);
                    }
                    searchViews.searchManager.lastQuery = pageQuery;
                    // A cached empty list is not shown as "no results"; the search is retried
                    // after 350 ms instead. A key mapped to null goes to the else branch and sets
                    // sections to null.
                    if (searchViews.searchManager.searchCache.get(pageQuery) != null
                            && searchViews.searchManager.searchCache.get(pageQuery).size() == 0) {
                        searchViews.noResultsView.setVisibility(View.GONE);
                        searchViews.debounceTimer = new Timer();
                        searchViews.debounceTimer.schedule(new JioTuneSearchRetryTask(searchViews, pageQuery), 350L);
                    } else {
                        searchViews.noResultsView.setVisibility(View.GONE);
                        searchViews.searchManager.sections = searchViews.searchManager.searchCache.get(pageQuery);
                        searchViews.searchManager.handleChange(null, SectionChangeEvent.ChangeType.REFRESH_VIEW);
                    }
                    if (searchViews.progressBar != null) {
                        searchViews.progressBar.setVisibility(View.GONE);
                    }
                } else {
                    searchViews.debounceTimer = new Timer();
                    searchViews.debounceTimer.schedule(new JioTuneSearchTask(searchViews, pageQuery), 350L);
                }
                // searchState 0 means the empty-search view is showing. The first non-empty query
                // swaps to the recycler view and sets the state to 1, so this runs once per empty
                // spell.
                if (searchViews.searchState == 0) {
                    searchViews.emptySearchView.setVisibility(View.GONE);
                    searchViews.recyclerView.setVisibility(View.VISIBLE);
                    SaavnLogger.info("search123", "setting dynamicRecycView visible");
                    searchViews.searchState = 1;
                }
            } else {
                // Empty text restores the trending and recent-search headers and cancels both the
                // waiting timer and any load before the sections are rebuilt.
                searchViews.suggestiveHeader.findViewById(R.id.trending_block_ll).setVisibility(View.VISIBLE);
                searchViews.suggestiveHeader.findViewById(R.id.trendingTitleRL).setVisibility(View.VISIBLE);
                searchViews.suggestiveHeader.findViewById(R.id.recentSearchListHeader).setVisibility(View.VISIBLE);
                searchViews.debounceTimer.cancel();
                searchViews.debounceTimer.purge();
                searchViews.searchManager.cancelLoad();
                searchViews.searchState = 0;
                searchViews.recyclerView.setVisibility(View.VISIBLE);
                searchViews.searchManager.clearSections();
                // The view is refreshed only when trending sections exist, so a null or empty
                // result leaves the cleared list unrefreshed.
                searchViews.searchManager.sections = searchViews.searchManager.loadTrendingSection();
                if (searchViews.searchManager.sections != null
                        && searchViews.searchManager.sections.size() != 0) {
                    searchViews.searchManager.refreshView();
                }
            }
            if (searchViews.searchManager.pendingQuery != null) {
                searchViews.searchManager.pendingQuery = null;
            }
            // The query was handled directly, so no pending query is kept for a later connection.
            searchViews.searchManager.pendingQuery = null;
        } else if (WebSocketManager.getInstance().closed && !WebSocketManager.getInstance().connected) {
            SaavnLogger.info("websocket", "web socket connecting, lets wait.");
            // The query is parked so it can be picked up once the connection is made.
            searchViews.searchManager.pendingQuery = pageQuery;
        } else {
            SaavnLogger.info("websocket", "typed and is not connected");
            searchViews.searchManager.pendingQuery = pageQuery;
            // Reaching this branch with closed set means connected is also set. The stale socket
            // is dropped and the close reported before reconnecting. With both flags false it just
            // connects.
            if (WebSocketManager.getInstance().closed) {
                WebSocketManager.getInstance().disconnect();
                StatsTracker.sendEvent(SaavnActivity.currentActivity, "android:search:socket:close;", null, "reason:query_change");
            }
            WebSocketManager.getInstance().connect();
        }
        return true;
    }
}
