/*
 * Builds a search screen for tunes: onCreateView inflates the layout, looks up its views, preloads
 * trending sections into a JioTuneSectionsLoader and configures the SearchView and its listeners.
 * The loader then becomes the superclass's dataSource, and a SearchUpdateListener wrapping this
 * fragment becomes its eventSink. Both are set before super.onCreateView runs, and sectionAdapter
 * is attached to the RecyclerView only after that call. The query, close and focus listeners each
 * receive the fragment so they can reach its public fields. Pausing the fragment starts the shared
 * WebSocketManager timeout timer and resuming it cancels that timer.
 */
package obmevel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.media.androidsdk.R;
import com.galsavik.media.androidsdk.SaavnActivity;

import java.util.HashMap;
import java.util.Timer;

import org.json.JSONArray;

public class JioTuneSearchFragment extends VerticalDynamicFragment {

    public String queryText;
    public EditText searchEditText;
    public SearchView searchView;
    public ProgressBar progressBar;
    public LinearLayout noNetworkView;
    public LinearLayout noResultsView;
    public RelativeLayout emptySearchView;
    /**
     * Only the value 1 has a meaning in this class: onCreateView then puts queryText back into the
     * search box.
     */
    public int searchState;
    public boolean isSearching;
    public Activity activity;
    public View suggestiveHeader;
    /**
     * Serves as both the trending-section source and the dataSource of the section list, and each
     * fragment instance creates its own.
     */
    public JioTuneSectionsLoader searchManager = new JioTuneSectionsLoader();
    public JSONArray trendingData = null;
    public Timer debounceTimer =  new Timer();
    public String screenName = "jio_tune_search_screen";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        rootView = inflater.inflate(R.layout.fragment_jio_tune_search, container, false);
        recyclerView = rootView.findViewById(R.id.jioTuneDynView);
        searchView = rootView.findViewById(R.id.searchViewJiotunes);
        searchEditText = searchView.findViewById(R.id.search_src_text);
        progressBar = rootView.findViewById(R.id.progress_horizontal);
        noNetworkView = rootView.findViewById(R.id.no_network_view);
        noResultsView = rootView.findViewById(R.id.no_results_view);
        // Inflated with a null parent, so the header is not attached to any view here; its
        // trending block is made visible up front.
        suggestiveHeader = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.suggestive_search_scroll_header, null, false);
        RelativeLayout fl = suggestiveHeader.findViewById(R.id.trending_block_ll);
        fl.setVisibility(View.VISIBLE);
        // Trending data is optional: any exception is only logged and the screen is still built,
        // and refreshView runs only when at least one section was loaded.
        try {
            searchManager.sections = searchManager.loadTrendingSection();
            if (searchManager.sections != null && searchManager.sections.size() != 0) {
                searchManager.refreshView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        emptySearchView = suggestiveHeader.findViewById(R.id.empty_search_view);
        searchView.setFocusable(true);
        // setIconified(false) together with setIconifiedByDefault(false) keeps the search field
        // expanded instead of collapsing to an icon.
        searchView.setIconified(false);
        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEditText.setTextSize(16);
        Typeface tf = ResourcesCompat.getFont(activity, R.font.lato_regular);
        searchEditText.setTypeface(tf);
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint("Search JioTunes");
        searchView.requestFocus();
        // Each listener is given this fragment so it can read and update the query, state and view
        // fields declared above.
        searchView.setOnQueryTextListener(new QueryTextListener(this));
        searchView.setOnQueryTextFocusChangeListener(new SoftInputFocusListener(this));

        // Submit is false so that restoring the previous text does not fire a new search on its
        // own.
        if(searchState == 1){
            //query Back
            searchView.setQuery(queryText, false);
        }
        searchView.setOnCloseListener(new SearchCloseListener(this));

        // The loader must be in place as dataSource, with its event sink set, before the
        // superclass view setup below runs.
        dataSource = searchManager;
        searchManager.eventSink = new SearchUpdateListener(this);
        searchManager.removeExpired();
        super.onCreateView(inflater, container, savedInstanceState);
        SaavnLogger.info("alex", "sectionsize search, " + searchManager.sections.size());
        // Each new view starts with an empty search cache, so results cached before the view was
        // recreated are not reused.
        searchManager.searchCache = new HashMap<>();
        searchManager.searchCache = new HashMap<>();
        recyclerView.setAdapter(sectionAdapter);
        suggestiveHeader = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.suggestive_search_scroll_header, null, false);
        // Without this flag onPrepareOptionsMenu would not be called for this fragment.
        setHasOptionsMenu(true);

        // Any change in scroll state, including the start of a drag, hides the soft keyboard.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                SdkUtils.hideKeyboard(activity);
            }
        });
        return rootView;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Clears every item other screens may have put in the menu; if the activity is not a
        // SaavnActivity or has no action bar, the exception is only logged.
        menu.clear();
        try {
            ((SaavnActivity) activity).getSupportActionBar().setTitle("Search JioTunes");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getScreenName() {
        return screenName;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();

        // The timeout timer runs only while this screen is paused, and onResume cancels it again.
        WebSocketManager.getInstance().startTimeoutTimer();
    }

    @Override
    public void onResume() {
        super.onResume();

        WebSocketManager.getInstance().cancelTimeoutTimer();
    }

}
