/*
 * Builds the search screen from its layout and switches it between two states: the recent
 * searches, shown by showHistory, and the result sections, shown by the listener set as
 * searchController's eventSink. Each text change cancels the timer that is waiting. Blank text
 * returns to history, and any other text gets a new timer whose task goes to the main thread
 * before it calls performSearch. loading is true from performSearch until the reply to the latest
 * search arrives or showHistory runs. Tapping a recent entry rebuilds it as a media item and plays
 * or opens it through an analytics event.
 */
package obmevel;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SearchView;

import com.galsavik.media.androidsdk.R;
import com.galsavik.media.androidsdk.ui.SaavnDynamicRecyclerView;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * The search screen. Typing searches through searchController 350 ms after the last keystroke;
 * the result sections arrive through the search socket and are shown by SearchResultsUpdateListener.
 * With an empty box the recent searches are listed, and a tap on one opens it.
 */
public class SearchFragment extends VerticalDynamicFragment {
    public String screenName = "search_screen";
    public Context context;
    /**
     * This one controller is both the base fragment's data source and the source of the result
     * sections.
     */
    public SearchRequest searchController = new SearchRequest();
    public SearchView searchView;
    public ProgressBar progressBar;
    public View noResultsView, noNetworkView, emptySearchView, brandParent, recentSearchHeader, historyLayout;
    public ListView suggestionsListView;
    public boolean loading = false;
    /**
     * Each keystroke replaces this timer, so only the latest one can fire.
     */
    public Timer searchTimer = new Timer();

    /**
     * Receives the search sections' changes; handleUpdate switches the views.
     */
    public abstract class SearchListener implements PlaybackListener {
        public abstract void handleUpdate(SectionChangeEvent e);

        @Override
        public void onEvent(SectionChangeEvent e) {
            handleUpdate(e);
        }
    }

    /**
     * Clears the recent searches; its cancel listener shows the history again.
     */
    public class ClearHistoryPrompt implements PositiveButtonCallback {
        public final SearchFragment host = SearchFragment.this;

        public class ClearCancelListener implements EmptyMarker {
            public final ClearHistoryPrompt parent = ClearHistoryPrompt.this;
        }

        @Override
        public void perform() {
            RecentSearches.recentSearches.clear();
            // The empty list is also stored as an empty JSON array, so the saved recent searches
            // match the cleared list.
            SdkUtils.writeFile(context, "recent_searches.txt", "[]");
            historyLayout.setVisibility(View.GONE);
        }
    }

    public void loadTopSearches(Bundle bundle) {
        setArguments(bundle);
    }

    @Override
    public String getScreenName() {
        return screenName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        context = activity;
        rootView = inflater.inflate(R.layout.search_fragment, container, false);
        recyclerView = (SaavnDynamicRecyclerView) rootView.findViewById(R.id.searchDynView);
        searchView = (SearchView) rootView.findViewById(R.id.searchView);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_horizontal);
        noResultsView = rootView.findViewById(R.id.no_results_view);
        noNetworkView = rootView.findViewById(R.id.no_network_view);
        emptySearchView = rootView.findViewById(R.id.empty_search_view);
        brandParent = rootView.findViewById(R.id.brandParent);
        historyLayout = rootView.findViewById(R.id.historyLayout);
        recentSearchHeader = rootView.findViewById(R.id.recentSearchListHeader);
        suggestionsListView = (ListView) rootView.findViewById(R.id.suggestionsList);
        dataSource = searchController;
        searchController.eventSink = new SearchResultsUpdateListener(this);
        super.onCreateView(inflater, container, savedInstanceState);
        recyclerView.setAdapter(sectionAdapter);

        // the search socket opens with the screen (its timers need the main thread)
        WebSocketManager.getInstance();
        // Built only for its effect. The adapter below reads the static
        // RecentSearches.recentSearches.
        new RecentSearches(activity);
        suggestionsListView.setAdapter(new SuggestiveSearchAdapter(activity, RecentSearches.recentSearches));
        suggestionsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A recent entry is read back as a search result record.
                JSONObject entry = (JSONObject) view.getTag();
                PlayerDataSource item = null;
                try {
                    // The entity_* fields are copied into id, title, image and type keys, the
                    // shape that parseMediaItem is given here.
                    item = new HomeParser("search.getDetails").parseMediaItem(new JSONObject().put("id", entry.optString("entity_id"))
                            .put("title", entry.optString("entity_name")).put("image", entry.optString("entity_img")).put("type", entry.optString("entity_type")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If parsing throws or returns null, the tap does nothing.
                if (item != null) {
                    AnalyticsEvent event = new AnalyticsEvent();
                    // Rows are sent counting from 1, so a tap on the first row sends "1".
                    event.setEntity(item.getTitle(), item.getId(), item.getType(), position + 1 + "", item);
                    // Radio stations are played and every other item is opened for viewing.
                    event.action = item instanceof RadioStation ? AnalyticsEvent.ClickAction.PLAY_ACTION : AnalyticsEvent.ClickAction.VIEW_ACTION;
                    new ActionExecutor(event).performPendingAction();
                }
            }
        });
        showHistory();

        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint(getString(R.string.sdk_search_hint));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The waiting timer is cancelled so the delayed search does not run the submitted
                // query a second time.
                searchTimer.cancel();
                performSearch(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(final String query) {
                // A cancelled Timer takes no new tasks, so every keystroke starts a new one.
                searchTimer.cancel();
                // Text of only whitespace counts as empty and shows the history.
                if (query == null || query.trim().isEmpty()) {
                    showHistory();
                    return true;
                }
                searchTimer = new Timer();
                searchTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask runs on the timer's own thread, and performSearch changes
                        // views, so it is sent to the main thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                performSearch(query);
                            }
                        });
                    }
                }, 350L);
                return true;
            }
        });
        return rootView;
    }

    /**
     * Sends the query; the sections come back to searchController's listener.
     */
    public void performSearch(String query) {
        // Blank queries are ignored. A timer that fires after the fragment is detached also does
        // nothing.
        if (query == null || query.trim().isEmpty() || !attached) {
            return;
        }
        loading = true;
        progressBar.setVisibility(View.VISIBLE);
        noResultsView.setVisibility(View.GONE);
        noNetworkView.setVisibility(View.GONE);
        // lastSearch is recorded before the request goes out.
        searchController.lastSearch = query;
        // the socket closed after the last reply opens again here (its timers need the main thread)
        WebSocketManager.getInstance();
        searchController.startSearch(query);
    }

    public void hideTrendingBlocks() {
        // Only the history block is hidden. The list and its header are hidden by the caller.
        historyLayout.setVisibility(View.GONE);
    }

    /**
     * The empty-box state: the recent searches (when there are any), no results list.
     */
    public void showHistory() {
        loading = false;
        // Any running search is stopped through the controller before the history views are shown.
        searchController.cancelTask();
        progressBar.setVisibility(View.GONE);
        noResultsView.setVisibility(View.GONE);
        noNetworkView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        brandParent.setVisibility(View.VISIBLE);
        // hasHistory picks between two states: with entries the list and header are shown, and
        // with none only emptySearchView is shown.
        boolean hasHistory = !RecentSearches.recentSearches.isEmpty();
        historyLayout.setVisibility(hasHistory ? View.VISIBLE : View.GONE);
        suggestionsListView.setVisibility(hasHistory ? View.VISIBLE : View.GONE);
        recentSearchHeader.setVisibility(hasHistory ? View.VISIBLE : View.GONE);
        emptySearchView.setVisibility(hasHistory ? View.GONE : View.VISIBLE);
        // addRecentSearch replaces the list, so the adapter takes the current one.
        ((SuggestiveSearchAdapter) suggestionsListView.getAdapter()).entries = RecentSearches.recentSearches;
        ((SuggestiveSearchAdapter) suggestionsListView.getAdapter()).notifyDataSetChanged();
    }
}
