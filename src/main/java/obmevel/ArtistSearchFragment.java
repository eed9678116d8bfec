/*
 * Searches artists for the query set on the fragment and shows them in a paged list. onCreate
 * builds the pager from initialQuery, and onCreateView starts the first ArtistSearchTask when
 * query is non-empty. Each task fetches one page in the background and appends it to the shared
 * artists list; after page 1 it installs the adapter and an ArtistScrollListener. That listener
 * advances page and starts further tasks as the user nears the end of the list, and lastLoadedPage
 * lets it skip a request for the page just delivered. The loading footer row is added or removed
 * as pages arrive.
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

import com.galsavik.media.androidsdk.R;
import com.galsavik.media.androidsdk.SaavnActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArtistSearchFragment extends BaseSaavnFragment {
    public VerticalListAdapter artistAdapter;
    public String screenName = "search_artists_list_screen";
    public PagedResultLoader pager;
    public View footerView;
    /**
     * Search text; it must be set before onCreateView runs, because a null or empty query starts
     * no search there, and an empty query also makes the task return an empty list.
     */
    public String query = "";
    public List<ArtistInfo> artists;
    /**
     * Next page to request, starting at 1; ArtistScrollListener increments it before each further
     * request, and the task reads it when it runs.
     */
    public int page = 1;
    /**
     * Page whose results last arrived, 0 until the first page is shown; compared with page so the
     * page just delivered is not requested again.
     */
    public int lastLoadedPage = 0;
    /**
     * Handed to the PagedResultLoader built in onCreate; the pager's query is sent with each
     * request alongside the search text.
     */
    public String initialQuery = "";
    public View loadingView;

    public ArtistSearchFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.activity = this.getActivity();
        this.artists = new ArrayList();
        this.rootView = inflater.inflate(R.layout.search_songs_view, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        // Top padding equals the support action bar's height, so the list begins below the bar.
        this.rootView.setPadding(0, ((SaavnActivity) this.activity).getSupportActionBar().getHeight(), 0, 0);
        this.loadingView = this.rootView.findViewById(R.id.loaded_view);
        // Inflated once with no parent, so the same footer view can be added to and removed from
        // the list any number of times.
        this.footerView = inflater.inflate(R.layout.empty_loading_row, null);
        // Only the first page is requested here; later pages are started by the scroll listener.
        if (this.query != null && !this.query.equals("")) {
            new ArtistSearchFragment.ArtistSearchTask().execute(new String[]{this.query});
        }

        // Lets the fragment receive onPrepareOptionsMenu, which sets the title, and
        // onOptionsItemSelected, which handles the home button.
        this.setHasOptionsMenu(true);
        return this.rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) button goes through the shared navigation manager's back handling instead
        // of the menu's default.
        if (item.getItemId() == android.R.id.home) {
            NavigationManager.getInstance().handleOnBack(true);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String getScreenName() {
        return this.screenName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here because onCreate runs before onCreateView, so the pager exists before the
        // first task reads it.
        this.pager = new PagedResultLoader(this.initialQuery);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The title is set after the default preparation; for the query rock it reads "rock" in
        // Artists.
        super.onPrepareOptionsMenu(menu);
        ((SaavnActivity) this.activity).getSupportActionBar().setTitle("\"" + this.query + "\" in Artists");
    }

    @Override
    public void onResume() {
        super.onResume();
        ListView songListView = (ListView) this.rootView.findViewById(R.id.songs);
    }

    /**
     * Loads one page of artist results: onPreExecute shows progress, doInBackground fetches and
     * parses off the main thread, and onPostExecute updates the list on the main thread.
     */
    public class ArtistSearchTask extends AsyncTask<String, Void, List<ArtistInfo>> {
        public ArtistSearchTask() {
        }

        @Override
        public List<ArtistInfo> doInBackground(String... params) {
            // The fragment's pager, activity and page are read when the task runs, so the page
            // number the scroll listener set before execute is the one requested.
            String global_search_query = params[0];
            PagedResultLoader pager = ArtistSearchFragment.this.pager;
            Activity activity = ArtistSearchFragment.this.activity;
            int page = ArtistSearchFragment.this.page;
            ArrayList artists = new ArrayList();
            if (global_search_query != null && !global_search_query.equals("")) {
                try {
                    pager.page = page;
                    JSONArray songs = null;
                    pager.page = page;
                    // The request carries the search text, the page number and the pager's own
                    // query; the JSON reply holds a total and a results array.
                    String response = StationRepository.getMoreSearchResults(activity, global_search_query, page, pager.query);
                    JSONObject moreSearchResults = new JSONObject(response);
                    // optInt stores 0 on the shared pager when the reply has no total.
                    pager.total = moreSearchResults.optInt("total");
                    // getJSONArray throws when results is missing, which sends the task down the
                    // failure path and returns null.
                    songs = moreSearchResults.getJSONArray("results");
                    int artistsNum = songs.length();

                    for (int i = 0; i < artistsNum; ++i) {
                        JSONObject artist = (JSONObject) songs.get(i);
                        // Missing fields fall back to empty strings, and a missing role to
                        // "Singer".
                        String artistId = artist.optString("id", "");
                        String artistName = artist.optString("name", "");
                        String imgSrc = artist.optString("image", "");
                        String type = artist.optString("role", "Singer");
                        artists.add(new ArtistInfo(artistId, artistName, type, imgSrc));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            // A null or empty query skips the request and yields an empty list.
            return artists;
        }

        @Override
        public void onPostExecute(List<ArtistInfo> artists) {
            super.onPostExecute(artists);

            try {
                // UI work runs only while the fragment's attached flag is set; otherwise the
                // results are dropped.
                if (ArtistSearchFragment.this.attached) {
                    // A failed request (null) leaves the page unrecorded; like an empty page it
                    // removes the loading footer.
                    if (artists == null) {
                        ListView failedListView = (ListView) ArtistSearchFragment.this.rootView.findViewById(R.id.songs);
                        if (failedListView.getFooterViewsCount() > 0) {
                            failedListView.removeFooterView(ArtistSearchFragment.this.footerView);
                        }
                        ((SaavnActivity) ArtistSearchFragment.this.activity).activityDelegate.dismiss();
                        return;
                    }
                    // Recorded before the list update, so the scroll listener's page check sees
                    // this page as delivered.
                    ArtistSearchFragment.this.lastLoadedPage = ArtistSearchFragment.this.page;
                    // Appended to the same list the adapter was built over, so later pages only
                    // need notifyDataSetChanged.
                    ArtistSearchFragment.this.artists.addAll(artists);
                    ListView songListView = null;
                    // Page 1 sets up the footer, scroll listener and adapter; later pages just
                    // refresh the existing adapter.
                    if (ArtistSearchFragment.this.lastLoadedPage == 1) {
                        songListView = (ListView) ArtistSearchFragment.this.rootView.findViewById(R.id.songs);
                        if (!ArtistSearchFragment.this.pager.hasMore()) {
                            ListView songScrollListener = (ListView) ArtistSearchFragment.this.rootView.findViewById(R.id.songs);
                            if (songScrollListener.getFooterViewsCount() == 0) {
                                songScrollListener.addFooterView(ArtistSearchFragment.this.footerView);
                            }
                        }

                        // With a threshold of 4 the next load starts once the last row is within 4
                        // rows of the view's end; see onScroll.
                        ArtistSearchFragment.ArtistScrollListener scrollListener = ArtistSearchFragment.this.new ArtistScrollListener(4);
                        songListView.setOnScrollListener(scrollListener);
                        // The adapter's boolean flag is false only when isMobileDataOnly reports
                        // true.
                        if (SdkUtils.isMobileDataOnly(ArtistSearchFragment.this.activity)) {
                            ArtistSearchFragment.this.artistAdapter = new VerticalListAdapter((List) ArtistSearchFragment.this.artists, SectionModel.SectionType.CELLS_STANDARD, false);
                        } else {
                            ArtistSearchFragment.this.artistAdapter = new VerticalListAdapter((List) ArtistSearchFragment.this.artists, SectionModel.SectionType.CELLS_STANDARD, true);
                        }

                        songListView.setAdapter(ArtistSearchFragment.this.artistAdapter);
                    } else {
                        ArtistSearchFragment.this.artistAdapter.notifyDataSetChanged();
                    }

                    // An empty page removes the loading footer, so the list stops showing a
                    // loading row.
                    if (artists.size() == 0) {
                        ListView ex = (ListView) ArtistSearchFragment.this.rootView.findViewById(R.id.songs);
                        if (ex.getFooterViewsCount() > 0) {
                            ex.removeFooterView(ArtistSearchFragment.this.footerView);
                        }
                    }

                    ((SaavnActivity) ArtistSearchFragment.this.activity).activityDelegate.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onPreExecute() {
            // The loading view is shown before every page, but the progress dialog only for page 1
            // and only while the activity is not paused.
            ArtistSearchFragment.this.loadingView.setVisibility(View.VISIBLE);
            super.onPreExecute();
            if (ArtistSearchFragment.this.page == 1) {
                SaavnActivity sa = (SaavnActivity) ArtistSearchFragment.this.activity;
                if (!sa.paused) {
                    sa.activityDelegate.show("Loading Artists...");
                }
            }

        }
    }

    /**
     * Requests the next page when the list is scrolled near its end. loading stays true while a
     * request is outstanding and turns false once the item count grows past previousItemCount,
     * which is also when page advances.
     */
    public class ArtistScrollListener implements AbsListView.OnScrollListener {
        /**
         * Replaced by the constructor argument; the task passes 4.
         */
        public int threshold = 2;
        public int previousItemCount = 0;
        /**
         * Starts true, so the first callback that sees any items counts them as page 1's arrival.
         */
        public boolean loading = true;

        public ArtistScrollListener(int threshold) {
            this.threshold = threshold;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Example: after page 1 delivers 20 rows, the first callback sees 20 > 0, records 20
            // and moves page from 1 to 2.
            if (this.loading && totalItemCount > this.previousItemCount) {
                this.loading = false;
                this.previousItemCount = totalItemCount;
                ++ArtistSearchFragment.this.page;
            }

            // Load the next page once the end of the list comes within the threshold.
            if (!this.loading && totalItemCount - visibleItemCount <= firstVisibleItem + this.threshold) {
                // Example: with 20 items, 8 visible and threshold 4, the check 20 - 8 <= first + 4
                // holds once the first visible index reaches 8.
                ListView songListView;
                // When pager.hasMore() is true the footer is removed; otherwise it is added and
                // the next page is requested.
                if (ArtistSearchFragment.this.pager.hasMore()) {
                    songListView = (ListView) ArtistSearchFragment.this.rootView.findViewById(R.id.songs);
                    if (songListView.getFooterViewsCount() > 0) {
                        songListView.removeFooterView(ArtistSearchFragment.this.footerView);
                    }
                } else {
                    songListView = (ListView) ArtistSearchFragment.this.rootView.findViewById(R.id.songs);
                    if (songListView.getFooterViewsCount() == 0) {
                        songListView.addFooterView(ArtistSearchFragment.this.footerView);
                    }

                    String global_search_query = ArtistSearchFragment.this.query;
                    // No task starts while page still equals lastLoadedPage, the page most
                    // recently delivered.
                    if (ArtistSearchFragment.this.page != ArtistSearchFragment.this.lastLoadedPage) {
                        ArtistSearchFragment.ArtistSearchTask task = ArtistSearchFragment.this.new ArtistSearchTask();
                        task.execute(new String[]{global_search_query});
                    }

                    // Set even when no task starts, so later callbacks do nothing more until the
                    // item count grows again.
                    this.loading = true;
                }
            }

        }
    }
}
