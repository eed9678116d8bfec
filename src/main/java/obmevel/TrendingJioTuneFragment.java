/*
 * Screen that lists songs fetched one page at a time. Creating the view starts a fetch for the
 * current page unless that page was already requested. A background task parses the response into
 * media items and appends them to the fragment's songs list. The first loaded page installs the
 * adapter and an endless-scroll listener, which asks for further pages near the bottom. Paging
 * state lives in fields shared by the view callbacks, the listener and the task. songResultsPage
 * is the page to fetch, lastPageNumber the page last requested or loaded, isLastPage is set when a
 * page returns fewer than 10 items, and pageFailed lets the listener re-arm after an error.
 */
package obmevel;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.galsavik.media.androidsdk.JioSaavn;
import com.galsavik.media.androidsdk.R;
import com.galsavik.media.androidsdk.SaavnActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrendingJioTuneFragment extends BaseSaavnFragment {

    public View footerView;
    public Activity activity3;
    public View rootView3;
    public SongListAdapter adapter;
    public String screenName = "requested_jio_tune_screen";
    public List<MediaItem> songs;
    public JioTuneSectionsLoader loader = new JioTuneSectionsLoader();
    /**
     * Starts at 1; the scroll listener advances it only after the previous page's rows have
     * arrived.
     */
    public int songResultsPage = 1;
    public boolean isLastPage = false;
    public int pageSize = 10;
    /**
     * When this equals songResultsPage, that page is loaded or in flight and loadPage is skipped;
     * it is set before the request and rolled back on failure.
     */
    public int lastPageNumber = 0;
    public ListView listView;
    /**
     * Cleared in onDetach so that results arriving after detach do not touch the views.
     */
    public Boolean isAttached = true;
    private boolean pageFailed = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity3 = getActivity();
        rootView3 = inflater.inflate(R.layout.trending_jiotune_section, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        // Top padding equals the action bar height so the list starts below the bar.
        rootView3.setPadding(0, ((SaavnActivity) activity3).getSupportActionBar().getHeight(), 0, 0);
        footerView = inflater.inflate(R.layout.empty_loading_row, null);

        loader.eventSink = new JioTunePageUpdateListener(this);

        // The songs list survives view recreation, so only the first creation resets the paging
        // counters.
        if (songs == null) {
            songs = new ArrayList<>();
            songs.clear();
            songResultsPage = 1;
            lastPageNumber = 0;
        }
        if (songResultsPage != lastPageNumber) {
            loadPage();
        }
        setHasOptionsMenu(true);

        listView = (ListView) rootView3.findViewById(R.id.trendingJioTuneRV);
        // A recreated view gets the existing adapter back; on first creation the task attaches it
        // after page 1 loads.
        if (adapter != null)
            listView.setAdapter(adapter);
        return rootView3;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        SaavnLogger.info("dana", "onPrepare option trending, " + menu);
        try {
            ((SaavnActivity)activity3).getSupportActionBar();
        } catch(Exception e) {
            e.printStackTrace();
        }
        // Removes every item from this screen's options menu.
        menu.clear();

        // Paging counters reset when the menu is prepared only while no songs have loaded.
        if (songs == null || songs.isEmpty()) {
            songResultsPage = 1;
            lastPageNumber = 0;
        }
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public String getScreenName() {
        return screenName;
    }

    /**
     * Fetches page songResultsPage; the socket-fed lists override it.
     */
    public void loadPage() {
        new LoadTrendingTask().execute();
    }

    public void showFooter() {
        if (listView != null) {
            SaavnLogger.info("dana", "footerCount," + listView.getFooterViewsCount());
            // Adds the footer once, then makes its bottom spacer visible on every call.
            if (listView.getFooterViewsCount() == 0)
                listView.addFooterView(footerView);
            SaavnLogger.info("dana", "footerCount bottom," + listView.getFooterViewsCount());
            footerView.findViewById(R.id.bottomSpace).setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isAttached = true;


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        isAttached = false;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SaavnLogger.info("dana", "hidden trending, " + hidden);

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * loading starts true because page 1 is already in flight when the task installs this
     * listener.
     */
    public class EndlessScrollListener implements AbsListView.OnScrollListener {

        public int visibleThreshold = 2;
        public int previousTotal = 0;
        public boolean loading = true;

        public EndlessScrollListener(int visibleThreshold) {
            this.visibleThreshold = visibleThreshold;

        }


        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            SaavnLogger.info("dana", "firstVisibleItem, " + firstVisibleItem + "visibleItemCount, " + visibleItemCount + "totalItemCount, " + totalItemCount);
            SaavnLogger.info("TrendingJioTuneFragment", "endless loading, " + loading + " firstVisibleItem, " + firstVisibleItem + " visibleItemCount, " + visibleItemCount + " total, " + totalItemCount + "perviousTotal" + previousTotal);
            if (loading) {
                // A row count above the last one seen means the pending page arrived, so the next
                // page number is armed.
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                    songResultsPage++;
                } else if (pageFailed) {
                    // The pending page failed and is no longer marked as requested.
                    pageFailed = false;
                    loading = false;
                }
            }

            // Fires within visibleThreshold rows of the end: with 11 rows, 6 visible and the first
            // visible at 1, 11 - 6 = 5 is not more than 1 + 4, so the next page is requested.
            if (!loading && totalItemCount - visibleItemCount <= (firstVisibleItem + visibleThreshold)) {
                SaavnLogger.info("dana", "firstVisibleItem isLastPage, " + isLastPage);
                if (!isLastPage) {
                    showFooter();
                    if (songResultsPage != lastPageNumber) {
                        loadPage();
                    }
                    // loading is set even when loadPage was skipped, so no new request starts
                    // until the row count grows or a failure is reported.
                    loading = true;
                } else {
                    // After the last page, the footer is removed instead of loading more.
                    if (listView != null && listView.getFooterViewsCount() > 0) {
                        listView.removeFooterView(footerView);
                    }
                }
            }
        }

        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
    }

    public class LoadTrendingTask extends AsyncTask<String, Integer, List<MediaItem>> {

        public LoadTrendingTask() {

        }

        @Override
        public List<MediaItem> doInBackground(final String... params) {
            SaavnLogger.info("song", "calling api");
            SaavnLogger.info("robin", "songresultpage: " + songResultsPage +
                    ", lastpagenumber: " + lastPageNumber +
                    ",  numberOfSongsToFetch: " + pageSize
            );

            Activity activity = activity3;
            // The page is captured once so the request and any rollback use the same number even
            // if the field changes meanwhile.
            int page = songResultsPage;

            List<MediaItem> jioTuneObjects = new ArrayList<MediaItem>();
            try {
                // Marks the page as requested before the network call so a repeated trigger skips
                // it.
                lastPageNumber = page;
                JSONObject responseObject = StationRepository.getJioTuneStatus(activity, page);
                // The "data" field holds a JSON array as a string; items that fail to parse, or
                // that are not media items, are skipped one by one.
                String data = responseObject.optString("data");
                JSONArray songs = new JSONArray(data);
                HomeParser parser = HomeParser.getInstance();
                List<MediaItem> parsedSongs = new ArrayList<MediaItem>();
                for (int i = 0; i < songs.length(); i++) {
                    try {
                        PlayerDataSource item = parser.parseMediaItem(songs.getJSONObject(i));
                        if (item instanceof MediaItem) {
                            parsedSongs.add((MediaItem) item);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                jioTuneObjects = parsedSongs;
                // Fewer than 10 kept items marks the last page, and dropped items count toward
                // that shortfall.
                if (jioTuneObjects.size() < 10) {
                    isLastPage = true;
                }


            } catch (Exception ex) {
                ex.printStackTrace();
                // Rolls the marker back one page so the same page can be requested again, and
                // returns null to signal failure.
                lastPageNumber = page - 1;
                jioTuneObjects = null;
            }
            return jioTuneObjects;
        }

        @Override
        public void onPostExecute(final List<MediaItem> songlist) {
            super.onPostExecute(songlist);
            // Set whether or not the fragment is still attached, so the scroll listener sees the
            // failure either way.
            pageFailed = songlist == null;
            if (isAttached != null && isAttached) {
                // An empty or failed page returns here, after the loading indicator is hidden.
                if (songlist == null || songlist.isEmpty()) {
                    // An empty page removes the footer, but a failed page keeps it for the retry.
                    if (songlist != null && listView != null && listView.getFooterViewsCount() > 0) {
                        listView.removeFooterView(footerView);
                    }
                    ((SaavnActivity) activity3).activityDelegate.dismiss();
                    return;
                }
                lastPageNumber = songResultsPage;
                SaavnLogger.info("order_all", "lastSongResultPageNumber : " + lastPageNumber + " songResultsPageNumber " + songResultsPage + "songssize, " + (!songlist.isEmpty() ? songlist.size() : 0));
                TrendingJioTuneFragment.this.songs.addAll(songlist);
                SaavnLogger.info("dana", "jioTuneObjects, " + TrendingJioTuneFragment.this.songs.size());


                // Only page 1 installs the footer, the scroll listener with threshold 4 and the
                // adapter; the adapter's last flag is false on mobile-data-only connections and
                // true otherwise.
                if (lastPageNumber == 1) {
                    if (!isLastPage)
                        showFooter();
                    SaavnLogger.info("order_all", "lastSongResultPageNumber : 1 " + lastPageNumber);
                    listView.setOnScrollListener(new EndlessScrollListener(4));
                    if (SdkUtils.isMobileDataOnly(JioSaavn.getNonUIAppContext()))
                        TrendingJioTuneFragment.this.adapter = new SongListAdapter(activity3, R.id.trendingJioTuneRV, TrendingJioTuneFragment.this.songs, false, false);
                    else
                        TrendingJioTuneFragment.this.adapter = new SongListAdapter(activity3, R.id.trendingJioTuneRV, TrendingJioTuneFragment.this.songs, false, true);
                    listView.setAdapter(TrendingJioTuneFragment.this.adapter);

                } else {
                    // Later pages only notify, because the adapter wraps the same songs list that
                    // addAll just extended.
                    TrendingJioTuneFragment.this.adapter.notifyDataSetChanged();

                }
                ((SaavnActivity) activity3).activityDelegate.dismiss();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The progress dialog appears only for page 1, and only while the activity is not
            // paused.
            if (TrendingJioTuneFragment.this.songResultsPage == 1) {
                SaavnActivity act = (SaavnActivity) TrendingJioTuneFragment.this.activity3;
                if (!act.paused) {
                    ((SaavnActivity) TrendingJioTuneFragment.this.activity3).activityDelegate.show("Getting RequestedJioTunes...");
                }


            }

        }

    }


}
