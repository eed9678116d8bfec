/*
 * Fragment that shows the songs found for a query, one page at a time. onCreate builds the pager
 * from searchPath. onCreateView resets the list and counters and starts SearchSongsTask for page 1
 * when the query is non-empty. On the first page the task binds the adapter and installs
 * EndlessScrollListener; on later pages it only refreshes the adapter. The listener advances page
 * as the list grows and starts the next task near the end, while the active flag keeps results
 * from touching the view after detach.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsavik.media.androidsdk.R;
import com.galsavik.media.androidsdk.SaavnActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the song results of a search query and loads further pages while scrolling.
 */
public final class SearchSongsFragment extends BaseSaavnFragment {


    public String screenName = "search_songs_list_screen";
    /**
     * Page to fetch next; the scroll listener increments it and the task reads it.
     */
    public int page = 1;
    public String query = "";
    /**
     * Page whose results were last appended; compared with page so the same page is not requested
     * twice.
     */
    public int lastLoadedPage = 1;
    /**
     * Set when the activity is created and cleared in onDetach; onPostExecute drops results while
     * it is false.
     */
    public Boolean active = true;
    /**
     * Shared with the adapter and the controller; new pages are appended in place so the bound
     * adapter sees them.
     */
    public List<MediaItem> songs;
    /**
     * Read by onCreate to build the pager, so it must be set before the fragment is created.
     */
    public String searchPath = "";
    public View loadingFooter;
    public SongAdapter songAdapter;
    public View loadedView;
    public PagedResultLoader pager;
    public SongListController resultsBinder;
    public RelativeLayout shuffleButtonLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The results list and its paging start afresh each time the view is created.
        songs = new ArrayList<>();
        page = 1;
        lastLoadedPage = 1;
        rootView = inflater.inflate(
                R.layout.search_songs_view, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        //Setup the toolbar
        int height = ((SaavnActivity) this.activity).getSupportActionBar().getHeight();
        // Top padding equal to the action bar height keeps the content below the toolbar.
        rootView.setPadding(0, height, 0, 0);

        loadedView = rootView.findViewById(R.id.loaded_view);
        // Inflated without a parent; show and hide below add and remove it as the list's footer
        // view.
        loadingFooter = inflater.inflate(R.layout.empty_loading_row, null);

        shuffleButtonLayout = rootView.findViewById(R.id.playShuffleButtonRL);
        TextView tv = rootView.findViewById(R.id.playShuffleBtnTV);


        // No search starts for a null or empty query.
        if (query != null && !query.equals("")) {
            new SearchSongsTask().execute(new String[]{query});
        }


        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                // Home navigates back through the navigation manager; any other item is reported
                // as not handled.
                NavigationManager.getInstance().handleOnBack(true);
                return true;
            default:
                return false;
        }
    }

    @Override
    public String getScreenName() {
        return screenName;
    }

    public void hideLoadingFooter() {
        // The footer is removed only when the list exists and has a footer.
        ListView mainList = rootView.findViewById(R.id.songs);
        SdkUtils.isTestMode();
        if (mainList != null) {
            if (mainList.getFooterViewsCount() > 0) {
                mainList.removeFooterView(loadingFooter);
            }
        }
    }

    public void showLoadingFooter() {

        ListView mainList = rootView.findViewById(R.id.songs);
        if (mainList != null) {
            // The footer is added only when none is present, so repeated calls do not stack
            // footers; its bottom spacer is hidden on every call.
            if (mainList.getFooterViewsCount() == 0)
                mainList.addFooterView(loadingFooter);
        }
        SdkUtils.isTestMode();
        loadingFooter.findViewById(R.id.bottomSpace).setVisibility(View.GONE);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        active = true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pager is created once per fragment instance, not each time the view is created.
        pager = new PagedResultLoader(searchPath);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Late task results check this flag and are ignored after detach.
        active = false;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // After the super call, the title shows the query in quotes, e.g. query love gives "love"
        // in Songs.
        super.onPrepareOptionsMenu(menu);

        ((SaavnActivity) this.activity).getSupportActionBar().setTitle("\"" + query + "\" in Songs");


    }

    @Override
    public void onResume() {
        super.onResume();

        ListView mainList = rootView.findViewById(R.id.songs);


    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    /**
     * Loads one page: the query is the only string parameter, and the page number is read from the
     * fragment when the background work runs.
     */
    public class SearchSongsTask extends AsyncTask {

        @Override
        public Object doInBackground(Object[] params) {
            String query = ((String[]) params)[0];

            // Runs off the UI thread, so page reflects increments made by the scroll listener
            // before this point.
            return pager.fetchPage(activity, query, page);
        }

        @Override
        public void onPostExecute(Object result) {

            // The background result is cast to a list of media items.
            List<MediaItem> queryResults = (List<MediaItem>) result;

            super.onPostExecute(queryResults);

            if (active) {
                // Recording the loaded page lets the scroll listener skip starting a task for a
                // page already fetched.
                lastLoadedPage = page;

                songs.addAll(queryResults);
                // On the first page the controller, adapter and scroll listener are created; later
                // pages only notify the existing adapter of the appended rows.
                if (lastLoadedPage == 1) {
                    final ListView mainList = rootView
                            .findViewById(R.id.songs);

                    // On the first page the footer is shown only when the pager reports no more
                    // results.
                    if (pager.hasMore() == false) {
                        showLoadingFooter();
                    }
                    // With threshold 4, the next load is considered once four or fewer rows remain
                    // below the visible ones.
                    mainList.setOnScrollListener(new EndlessScrollListener(4));

                    resultsBinder = new SongListController(activity, songs);
                    // The last constructor argument is showImages, so rows are bound without
                    // images on mobile-data-only connections.
                    if (SdkUtils.isMobileDataOnly(activity)) {
                        songAdapter = new SongAdapter(activity, R.id.songs, songs, false, false);

                    } else {
                        songAdapter = new SongAdapter(activity, R.id.songs, songs, false, true);

                    }
                    resultsBinder.bindAdapter(mainList, songAdapter);


                } else {
                    resultsBinder.adapter.notifyDataSetChanged();

                }

                // An empty page removes the footer.
                if (queryResults.size() == 0)
                    hideLoadingFooter();

                SaavnActivity host = (SaavnActivity) SearchSongsFragment.this.activity;
                // Dismisses the progress shown by onPreExecute.
                host.activityDelegate.dismiss();
            }
        }

        @Override
        public void onPreExecute() {
            loadedView.setVisibility(ListView.VISIBLE);

            super.onPreExecute();
            // The searching progress shows only for the first page and only while the host
            // activity is not paused.
            if (page == 1) {
                SaavnActivity host = (SaavnActivity) SearchSongsFragment.this.activity;
                if (!host.paused) {
                    host.activityDelegate.show("Searching for songs...");
                }
            }
        }
    }

    /**
     * Counts pages as the list grows and starts the next load when scrolling nears the end.
     */
    public class EndlessScrollListener implements AbsListView.OnScrollListener {

        /**
         * Rows left below the visible window at which a load is considered; the constructor
         * replaces this default.
         */
        public int visibleThreshold = 2;
        /**
         * Row count recorded when the last awaited page arrived.
         */
        public int previousTotal = 0;
        /**
         * True while a page is awaited; it starts true so that the first page's rows are counted
         * as an arrival.
         */
        public boolean loading = true;

        public EndlessScrollListener(int visibleThreshold) {
            this.visibleThreshold = visibleThreshold;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            if (loading) {
                // A larger total means the awaited page arrived, so loading clears and page
                // advances, e.g. when the first page appears page goes from 1 to 2.
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                    page++;
                }
            }
            // Near-end test, e.g. 50 rows, 10 visible, first visible 36, threshold 4: 50 - 10 = 40
            // <= 36 + 4, so it passes.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {


                // A new task starts only when hasMore() is false; when it is true the footer is
                // hidden and nothing is fetched.
                if (pager.hasMore() == true) {
                    hideLoadingFooter();
                } else {


                    showLoadingFooter();

                    // The page check avoids a second request for the page that was loaded last.
                    if (page != lastLoadedPage) {
                        new SearchSongsTask().execute(new String[]{query});
                    }
                    // Loading is set again so page advances only after the list grows once more.
                    loading = true;


                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }
    }


}
