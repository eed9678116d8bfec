/*
 * Searches playlists for the query and lists the results, loading further pages as the user
 * scrolls. onCreate builds searchPager from initialQuery, and onCreateView starts the first
 * PlaylistSearchTask when query is non-empty. The task stores the page and the total in
 * searchPager, then parses the results. Its onPostExecute appends them to playlists; on page 1 it
 * also builds the adapter, click handler, context menu and PlaylistScrollListener. The listener
 * advances pageNumber when the item count grows, shows a loading footer and starts the next task.
 * Once attached is false after detach, results are ignored.
 */
package obmevel;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.galsavik.media.androidsdk.R;
import com.galsavik.media.androidsdk.SaavnActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PlaylistSearchFragment extends BaseSaavnFragment {
    public String screenName = "search_playlists_list_screen";
    public List<Playlist> playlists;
    public int pageNumber = 1;
    public View loadedView;
    public String query = "";
    public String sourceScreen = "";
    /**
     * Starts equal to pageNumber. The first task is started directly in onCreateView, and later
     * tasks only when pageNumber differs from this.
     */
    public int loadedPage = 1;
    public Boolean attached = true;
    public View footerView;
    public PagedResultLoader searchPager;
    public String initialQuery = "";
    /**
     * Built when page 1 arrives; for later pages only its controller is notified.
     */
    public SongListHolder playlistHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        playlists = new ArrayList<>();
        rootView = inflater.inflate(R.layout.search_playlists_view, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        rootView.setPadding(0, ((SaavnActivity) activity).getSupportActionBar().getHeight(), 0, 0);

        loadedView = rootView.findViewById(R.id.loaded_view);

        // A single footer row serves as the loading indicator; addFooter and removeFooter attach
        // or detach this one instance.
        footerView = inflater.inflate(R.layout.empty_loading_row, null);


        // A null or empty query starts no search, so the list and its scroll listener are never
        // set up.
        if (query != null && !query.equals("")) {
            PlaylistSearchTask loader = new PlaylistSearchTask();
            loader.execute(query);
        }
        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home arrow goes back through NavigationManager; every other item returns false and
        // is left for other handlers.
        if(id == android.R.id.home){
            NavigationManager.getInstance().handleOnBack(true);
            return true;
        }
        return false;
    }

    @Override
    public String getScreenName() {
        return screenName;
    }


    public class PlaylistScrollListener implements AbsListView.OnScrollListener {
        /**
         * The default of 2 is replaced by the constructor; this fragment passes 4.
         */
        public int visibleThreshold = 2;
        public int previousTotal = 0;
        public boolean loading = true;

        public PlaylistScrollListener(int visibleThreshold) {
            this.visibleThreshold = visibleThreshold;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // The same count-growth rule as the album grid: page 1 with 10 rows raises the total
            // from 0 to 10, which clears loading and moves pageNumber to 2.
            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                    pageNumber++;
                    SaavnLogger.debug("PlaylistSearch", "page number: " + Integer.toString(pageNumber));
                }
            }

            if (!loading && ((totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold))) {
                // When searchPager.hasMore() returns true, the footer is removed and nothing is
                // requested. loading stays false, so every later scroll near the end repeats this
                // check.
                if (searchPager.hasMore()) {
                    SaavnLogger.debug("PlaylistSearch", "Reached End of results");
                    removeFooter();
                    return;
                }
                addFooter();
                SaavnLogger.debug("PlaylistSearch", "Fetching results for page number: " + Integer.toString(pageNumber));
                // A page that has already produced a result is not requested twice.
                if (pageNumber != loadedPage) {
                    PlaylistSearchTask loader = new PlaylistSearchTask();
                    loader.execute(query);
                }
                loading = true;
            }
        }
    }

    public void removeFooter() {
        ListView listView = (ListView) rootView.findViewById(R.id.playlists);
        if (listView.getFooterViewsCount() > 0)
        {
            SaavnLogger.debug("PlaylistSearch:", "No of footer views:" + Integer.toString(listView.getFooterViewsCount()));
            listView.removeFooterView(footerView);
            SaavnLogger.debug("PlaylistSearch:", "AFTER No of footer views:" + Integer.toString(listView.getFooterViewsCount()));

        }
    }

    public void addFooter() {
        ListView listView = (ListView) rootView.findViewById(R.id.playlists);
        // Adds the footer only when none is present, so repeated calls do not stack duplicate
        // rows.
        if (listView.getFooterViewsCount() == 0) {
            SaavnLogger.debug("PlaylistSearch:", "showing footer");
            listView.addFooterView(footerView);
        }
    }

    public class PlaylistSearchTask extends AsyncTask<String, Void, Object> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The loaded view is made visible at the start of every request, including page 1.
            loadedView.setVisibility(View.VISIBLE);
            if (pageNumber == 1) {
                if (!((SaavnActivity) activity).paused)
                    ((SaavnActivity) activity).activityDelegate.show("Searching for playlists...");
            }
        }

        @Override
        public List<Playlist> doInBackground(String... params) {
            // The query comes from the task argument and shadows the field of the same name.
            String query = params[0];
            PagedResultLoader pager = searchPager;
            Activity context = activity;
            int page = pageNumber;
            List<Playlist> results = new ArrayList<>();
            if (query != null) {
                try {
                    // drop any prefix up to the first ':'
                    String searchQuery = "playlist " + query.substring(query.indexOf(':') + 1);
                    // The page is written into the shared pager before the request, and
                    // pager.query is sent along with the search text.
                    pager.page = page;
                    String response = StationRepository.getMoreSearchResults(context, searchQuery, page, pager.query);
                    JSONObject json = new JSONObject(response);
                    // An exception from the response, total or results aborts parsing, but the
                    // items parsed so far are still returned. The result is therefore a list,
                    // possibly empty, and not null.
                    pager.total = json.getInt("total");
                    JSONArray resultsJson = json.getJSONArray("results");
                    int length = resultsJson.length();
                    for (int i = 0; i < length; i++) {
                        results.add(HomeParser.getInstance().parsePlaylist((JSONObject) resultsJson.get(i)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return results;
        }


        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (attached) {
                List<Playlist> morePlaylists = (List<Playlist>) result;
                // Set on every result, including an empty one from a failed request, so that page
                // counts as loaded and the scroll listener will not request it again.
                loadedPage = pageNumber;
                playlists.addAll(morePlaylists);
                if (loadedPage == 1) {
                    ListView listView = (ListView) rootView.findViewById(R.id.playlists);
                    // After page 1 the footer is shown only when hasMore() returns false, which
                    // matches the scroll listener's use of that flag.
                    if (!searchPager.hasMore())
                        addFooter();
                    PlaylistScrollListener loader = new PlaylistScrollListener(4);
                    listView.setOnScrollListener(loader);
                    // The holder takes the same playlists list that later pages append to; the
                    // adapter is then built from the holder's own items and activity.
                    playlistHelper = new SongListHolder(activity,
                            playlists, false, 0);

                    playlistHelper.listView = listView;
                    playlistHelper.controller = new CollectionAdapter(playlistHelper.activity, R.id.playlists,
                            playlistHelper.items, playlistHelper.selectable, 0, true);
                    playlistHelper.listView.setAdapter(playlistHelper.controller);
                    playlistHelper.listView.setOnItemClickListener(new PlaylistResultClickListener(playlistHelper));
                    // Registers the list for a context menu, so long presses on results open the
                    // activity's menu.
                    playlistHelper.activity.registerForContextMenu(playlistHelper.listView);
                } else {
                    ArrayAdapter adapter = playlistHelper.controller;
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                }
                // An empty page removes the footer, so the loading row does not stay visible after
                // the last result.
                if (morePlaylists.size() == 0) {
                    removeFooter();
                }
                ((SaavnActivity) activity).activityDelegate.dismiss();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        attached = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Created in onCreate, which runs before onCreateView, so every search task finds a pager.
        // initialQuery must therefore be set before onCreate.
        searchPager = new PagedResultLoader(initialQuery);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Results from tasks still running after detach are skipped by the check in onPostExecute.
        attached = false;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        super.onPrepareOptionsMenu(menu);
        ((SaavnActivity) activity).getSupportActionBar().setTitle("\"" + query + "\" in Playlists");

    }

    @Override
    public void onResume() {
        super.onResume();
        ListView listView = (ListView) rootView.findViewById(R.id.playlists);
        if (listView != null) {
            // The list background colour is reapplied on every resume.
            listView.setBackgroundColor(ContextCompat.getColor(activity, R.color.primary_new));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
