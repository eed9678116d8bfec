/*
 * Drives the JioTune page on top of VerticalDynamicFragment. onCreateView inflates the layout,
 * wires the search box listeners, makes sectionsLoader the page's data source with a
 * JioTuneViewUpdater as its event sink, and then asks for the page's sections. Requests go out
 * over the WebSocketManager socket only while it is connected. Otherwise onSocketConnected later
 * either replays a pending query into the search box or loads the page. The show methods switch
 * the visibility of the list, the progress bar and the surrounding views as results arrive.
 */
package obmevel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SearchView;

import com.galsavik.media.androidsdk.R;
import com.galsavik.media.androidsdk.SaavnActivity;

import java.util.HashMap;
import java.util.Timer;

/**
 * The JioTune page: JioTune sections from the search socket (screen "JioTunePageFragment") under a
 * search box. WebSocketManager hands the socket's replies to sectionsLoader, whose events
 * JioTuneViewUpdater applies here.
 */
public class JioTuneFragment extends VerticalDynamicFragment {
    /** The song last requested as a JioTune. */
    public static MediaItem currentJioTuneData;
    /**
     * getScreenName reports this value, while socket requests and sectionsLoader use the separate
     * name "JioTunePageFragment".
     */
    public String screenName = "jio_tune_screen";
    public JioTuneSectionsLoader sectionsLoader = new JioTuneSectionsLoader();
    public SearchView searchView;
    public Timer searchTimer = new Timer();
    public int searchState = 0;
    public boolean hintVisible = false;
    public ProgressBar progressBar;
    public View headerView, hintView, resultsHeader, trendingView, tuneListView, emptyView, listContainer, footerView, bottomBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_jio_tune, container, false);
        recyclerView = rootView.findViewById(R.id.jioTuneDynView);
        searchView = rootView.findViewById(R.id.searchViewJiotunes);
        progressBar = rootView.findViewById(R.id.progress_horizontal);
        headerView = rootView.findViewById(R.id.jiotune_header);
        hintView = rootView.findViewById(R.id.jiotune_hint);
        resultsHeader = rootView.findViewById(R.id.jiotune_results_header);
        trendingView = rootView.findViewById(R.id.jiotune_trending);
        tuneListView = rootView.findViewById(R.id.jiotune_list);
        emptyView = rootView.findViewById(R.id.empty_view);
        listContainer = rootView.findViewById(R.id.jiotune_list_container);
        footerView = rootView.findViewById(R.id.jiotune_footer);
        bottomBar = rootView.findViewById(R.id.jiotune_bottom_bar);
        searchView.setQueryHint("Search JioTunes");
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
        searchView.setOnCloseListener(new JioTunePageSearchCloseListener(this));
        searchView.setOnSearchClickListener(new SearchClickListener(this));
        searchView.setOnQueryTextFocusChangeListener(new SoftKeyboardFocusListener(this));
        // The loader and dataSource are set before the base onCreateView runs, and sectionAdapter
        // is attached only after it returns.
        sectionsLoader.sourceScreen = "JioTunePageFragment";
        sectionsLoader.eventSink = new JioTuneViewUpdater(this);
        dataSource = sectionsLoader;
        super.onCreateView(inflater, container, savedInstanceState);
        recyclerView.setAdapter(sectionAdapter);
        ((SaavnActivity) activity).activityDelegate.show("Getting jiotunes...");
        loadJioTunes();
        return rootView;
    }

    @Override
    public String getScreenName() {
        return screenName;
    }

    /**
     * Asks for the page's data once the socket is open; until then onSocketConnected does it.
     */
    public void loadJioTunes() {
        if (WebSocketManager.getInstance().connected)
            StationRepository.sendHomepageSocket(activity, WebSocketManager.getInstance().getSocket(), "JioTunePageFragment", new HashMap<String, String>());
    }

    /**
     * A query typed while the socket was connecting is run again; otherwise the page is loaded.
     */
    public void onSocketConnected() {
        if (sectionsLoader.pendingQuery != null)
            searchView.setQuery(sectionsLoader.pendingQuery, false);
        else
            loadJioTunes();
    }

    public void showSearchResults() {
        // This only makes views visible. The progress bar stays shown until showSections hides it.
        listContainer.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    public void showSections() {
        // The hint, trending, results header, tune list and footer views are left as they are.
        emptyView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        for (View view : new View[]{headerView, listContainer, recyclerView, bottomBar})
            view.setVisibility(View.VISIBLE);
    }

    public void clearSections() {
        // Only the loader's sections are cleared; no view visibility changes here.
        sectionsLoader.clearSections();
    }
}
