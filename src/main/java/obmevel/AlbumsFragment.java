/*
 * Shows an artist's albums in a two-column grid, fetched one page at a time in the background and
 * appended as the user scrolls. onCreateView sizes the columns, attaches the adapter and click
 * handler, and starts the first AlbumsLoadTask when session.artistId is non-empty. AlbumsLoadTask
 * requests page pageNumber in sortOrder and parses the albums. Its onPostExecute appends them to
 * albums, styles and wires the sort tabs when the list was empty, and installs AlbumScrollListener
 * after page 1 has loaded. The listener advances pageNumber whenever the item count grows and
 * starts the next task near the end. The two classes coordinate only through the shared fields
 * pageNumber, loadedPage, endReached, albums and scrollListener.
 */
package obmevel;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsavik.media.androidsdk.R;
import com.galsavik.media.androidsdk.SaavnActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlbumsFragment extends BaseSaavnFragment
{
    /**
     * Static and shared by every instance of this fragment; it must be non-null before
     * onCreateView runs, because the first load check reads session.artistId.
     */
    public static ArtistInfo session;
    public int columnWidth;
    public GridView gridView = null;
    public AlbumGridAdapter adapter;
    /**
     * Next page to request; starts at 1, and AlbumScrollListener increments it each time the
     * grid's item count grows.
     */
    public int pageNumber = 1;
    public List<Album> albums;
    /**
     * Last page whose request returned a non-null result; 0 means none yet. The scroll listener
     * compares it with pageNumber so a page that has already arrived is not fetched again.
     */
    public int loadedPage = 0;
    /**
     * Set when a page comes back empty; it blocks any further loads from the scroll listener.
     */
    public boolean endReached = false;
    /**
     * Checked in onPostExecute before any view or list is touched.
     */
    public Boolean attached = true;
    /**
     * Sent with each request and also chooses the highlighted sort tab: "popularity" and "name"
     * select their own tabs, and any other value selects the date tab.
     */
    public String sortOrder = "popularity";
    /**
     * Assigned only after page 1 has loaded, so it is null while the first request is in flight;
     * onPostExecute relies on that to tell a failed first page from a failed later one.
     */
    private AlbumScrollListener scrollListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // A fresh empty list on each view creation; every loaded page is appended to it with
        // addAll.
        albums = new ArrayList<>();
        activity = getActivity();
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.artist_all_albums_view, container, false);
        // Top padding equals the action bar height, so the grid starts below the bar. The cast
        // requires the host activity to be a SaavnActivity.
        rootView.setPadding(0, ((SaavnActivity)activity).getSupportActionBar().getHeight(), 0, 0);
        gridView = rootView.findViewById(R.id.albums);

        // 16 dp converted to pixels, used as the grid padding and as the spacing between cells; at
        // a density of 3 this is 48 px.
        final float dips = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        // Subtracts three gaps (left padding, middle spacing, right padding) and splits the rest
        // between two columns. Example: 1080 px wide at density 3 gives 1080 - 144 = 936, so each
        // column is 468 px.
        final float usable_width = DisplayUtils.getScreenSize(activity).x - 3 * dips;
        columnWidth = (int) (usable_width/2);

        // Setting number of grid columns
        gridView.setNumColumns(2);
        gridView.setColumnWidth(columnWidth);
        // NO_STRETCH keeps each column at exactly the computed width instead of filling leftover
        // space.
        gridView.setStretchMode(GridView.NO_STRETCH);
        if(DisplayUtils.isSmallScreen())
            gridView.setPadding(5, 5, 5, 5);
        else
            gridView.setPadding((int) dips, (int) dips, (int) dips, (int) dips);
        gridView.setHorizontalSpacing((int) dips);
        gridView.setVerticalSpacing((int) dips);

        adapter = new AlbumGridAdapter(activity, albums, columnWidth);
        // Starts true while the list is empty; onPostExecute sets it again from the list size and
        // endReached.
        adapter.complete = true;
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Positions past the end of the album list are ignored.
                if (position<albums.size())
                {
                    AlbumFragment albumFragment = new AlbumFragment();
                    Album album = albums.get(position);
                    albumFragment.setAlbumData(album);
                    AnalyticsEvent event = new AnalyticsEvent();
                    // position + 1 reports a 1-based rank, so the first cell is "1".
                    event.setEntity(AppUtils.stripHtml(album.albumName), album.listId, "album", String.valueOf(position + 1), album);
                    event.action = AnalyticsEvent.ClickAction.LAUNCH_FRAGMENT;
                    event.fragment = albumFragment;

                    // The event carries the new fragment, and performPendingAction launches it.
                    new ActionExecutor(event).
                            performPendingAction();
                    // The album is saved to recent searches after navigation has started. A JSON
                    // or storage failure is only printed and does not undo the click.
                    try
                    {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("entity_id", album.listId);
                        jsonObject.put("entity_img",album.getTrimmedImageUrl());
                        jsonObject.put("entity_name",AppUtils.stripHtml(album.albumName));
                        jsonObject.put("entity_type", "album");
                        jsonObject.put("entity_explicit",album.explicit);
                        jsonObject.put("entity_language",album.language);
                        new RecentSearches(SaavnActivity.currentActivity).addRecentSearch(jsonObject, SaavnActivity.currentActivity);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
            }
        });


        // With no artist id, nothing is requested and no scroll listener is ever installed,
        // because that happens only after page 1 loads.
        if (session.artistId != null && !session.artistId.equals("")) {
            AlbumsLoadTask loader = new AlbumsLoadTask();
            loader.execute(sortOrder);
        }
        setHasOptionsMenu(true);
        return rootView;

    }

    @Override
    public void onResume()
    {
        super.onResume();

    }

    @Override
    public String getScreenName() {
        return "albums_list_screen";
    }

    // Album Scroll Listener
    public class AlbumScrollListener implements AbsListView.OnScrollListener
    {
        /**
         * Number of items left below the visible window at which the next page is requested; the
         * constructor replaces the default, and this fragment passes 4.
         */
        public int visibleThreshold = 4;
        public int previousTotal = 0;
        /**
         * Starts true, so the first onScroll after page 1 arrives only records the new count and
         * moves pageNumber from 1 to 2, without requesting anything.
         */
        public boolean loading = true;

        public AlbumScrollListener(int visibleThreshold)
        {
            this.visibleThreshold = visibleThreshold;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
        {
            // Growth in the item count means the last requested page has landed. Example: page 1
            // brings 20 items, so 20 > 0 and previousTotal becomes 20, pageNumber becomes 2, and
            // loading clears.
            if(loading)
            {
                if(totalItemCount > previousTotal)
                {
                    loading = false;
                    previousTotal = totalItemCount;
                    pageNumber++;
                }
            }

            // Fires when few enough items lie below the view. Example: total 20, visible 8,
            // threshold 4: 20 - 8 = 12 <= first + 4 holds once firstVisibleItem reaches 8.
            if(!loading && ((totalItemCount - visibleItemCount)<=(firstVisibleItem+visibleThreshold)) && !endReached)
            {
                if (session.artistId != null && !session.artistId.equals("")) {
                    // After a failed request loadedPage still holds the previous page, so
                    // pageNumber differs from it and the same page is asked for again.
                    if (pageNumber != loadedPage) {
                        new AlbumsLoadTask().execute(sortOrder);
                    }
                }
                // Set even when no request was sent. It clears when more items arrive or a request
                // fails, so an empty page does not trigger repeated requests.
                loading = true;
            }
        }
    }



    public class AlbumsLoadTask extends AsyncTask<String, Void, Object>
    {
        @Override
        public void onPreExecute()
        {
            super.onPreExecute();
            // The progress dialog is shown only for the first page, and only while the activity is
            // not paused.
            if(pageNumber==1)
            {
                if (!((SaavnActivity) activity).paused)
                {
                    ((SaavnActivity) activity).activityDelegate.show("Loading albums...");
                }

            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public List<Album> doInBackground(String... params)
        {
            // The shared fields are read once here, so the whole request uses a single consistent
            // page and sort order.
            Activity context = activity;
            int page = pageNumber;
            List<Album> result = new ArrayList<>();
            String order = sortOrder;
            // A null sortOrder skips the request and returns an empty list, which onPostExecute
            // treats as the end of the albums.
            if (order != null)
            {
                try
                {
                    String response = StationRepository.getArtistMoreAlbums(context, session.artistId, order, page, false);
                    // The response must contain a topAlbums object holding an albums array. If
                    // either is missing, an exception is thrown and the task returns null.
                    JSONObject topAlbums = new JSONObject(response).getJSONObject("topAlbums");
                    JSONArray albumsJson = topAlbums.getJSONArray("albums");
                    // a malformed total aborts parsing of the page
                    Integer.parseInt(topAlbums.optString("total", "0"));
                    int length = albumsJson.length();
                    for (int i = 0; i < length; i++)
                    {
                        // A malformed album is skipped and the rest of the page is still read.
                        try
                        {
                        JSONObject albumJson = (JSONObject) albumsJson.get(i);
                        String id = albumJson.optString("id");
                        String title = albumJson.optString("title");
                        String permaUrl = albumJson.optString("perma_url");
                        String image = albumJson.optString("image");
                        String language = albumJson.optString("language");
                        String year = albumJson.optString("year");
                        int playCount = SdkUtils.parseIntSafe(albumJson.optString("play_count"));
                        // Only the exact string "1" marks an album explicit; a missing field
                        // yields "" and counts as not explicit.
                        boolean explicit = albumJson.optString("explicit_content").equals("1");
                        int listCount = SdkUtils.parseIntSafe(albumJson.optString("list_count"));
                        String listType = albumJson.optString("list_type");
                        List list = SdkUtils.parseSongList(albumJson.optJSONArray("list"));
                        JSONObject moreInfo = new JSONObject();
                        // Without more_info an empty object is used, so song_count reads as 0 and
                        // release_date as "".
                        if (albumJson.optJSONObject("more_info") != null)
                        {
                            moreInfo = albumJson.optJSONObject("more_info");
                        }
                        int songCount = moreInfo.optInt("song_count");
                        String releaseDate = moreInfo.optString("release_date");
                        JSONObject artistMap = new JSONObject();
                        if (moreInfo.optJSONObject("artistMap") != null)
                        {
                            artistMap = moreInfo.optJSONObject("artistMap");
                        }
                        String copyrightText = moreInfo.optString("copyright_text", "");
                        result.add(new Album(id, title, permaUrl, image, language, year, playCount, explicit,
                                listCount, listType, list, songCount, releaseDate, artistMap, copyrightText));
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    return null;
                }
            }
            // Null when the request or page fails; an empty list for a null order.
            return result;
        }

        @Override
        public void onPostExecute(Object result)
        {
            super.onPostExecute(result);
            // Results that arrive while attached is false are dropped entirely, and the progress
            // dialog is not dismissed.
            if(attached)
            {
                List<Album> moreAlbums = (List<Album>) result;
                // An empty page marks the end and stops further scroll loads. A failed request
                // leaves the page unloaded so the next scroll asks for it again.
                if (moreAlbums == null)
                {
                    moreAlbums = new ArrayList<>();
                    // When the first page fails there is no listener yet, so execution falls
                    // through with an empty list. The tabs are still wired, but loadedPage stays
                    // 0, so no scroll listener is installed.
                    if (scrollListener != null)
                    {
                        // Nothing is redrawn here, so the user's next scroll, not the grid's own
                        // relayout, asks for the page again.
                        scrollListener.loading = false;
                        ((SaavnActivity) activity).activityDelegate.dismiss();
                        // Returning here skips the adapter update, because nothing new was added.
                        return;
                    }
                }
                else
                {
                    if (moreAlbums.isEmpty())
                    {
                        endReached = true;
                    }
                    // Recording the page stops the scroll listener from requesting it again; an
                    // empty page is recorded too.
                    loadedPage = pageNumber;
                }
                // This runs before addAll, so it tests the size before this page. Page 1 into an
                // empty list sets complete to true; page 2 onto 20 albums sets it to false unless
                // endReached turns it back on below.
                if (albums.size() == 0)
                {
                    adapter.complete = true;
                } else
                {
                    adapter.complete = false;
                }

                // Runs only when the list was empty before this result, so the tabs are styled and
                // their listeners attached when a fill begins, not on every page.
                if(albums.isEmpty())
                {

                    final View populaityUnderLine = rootView.findViewById(R.id.popularityUnderLine);
                    final View letterUnderLine = rootView.findViewById(R.id.nameUnderline);
                    final View dateUnderLine = rootView.findViewById(R.id.dateUnderline);

                    final TextView populaityTab = (TextView) rootView.findViewById(R.id.popularityText) ;
                    final TextView letterTab = (TextView) rootView.findViewById(R.id.nameText) ;
                    final TextView dateTab = (TextView) rootView.findViewById(R.id.dateText) ;

                    RelativeLayout populaityLayout = (RelativeLayout)rootView.findViewById(R.id.popularityTab);
                    SaavnLogger.info("order_all","last order "+sortOrder);

                   // Both colours come from the theme provider and are passed on to every tab
                   // listener, so a click can restyle the whole bar.
                   final int selectedColor = DisplayUtils.getResourceProvider().getThemeColor(10, false);
                    final int unselectedColor = DisplayUtils.getResourceProvider().getThemeColor(11, false);
                    if(sortOrder.equals("popularity"))
                    {
                        // Each underline change is posted to its own view's queue, so it runs
                        // after the current pass instead of inline.
                        populaityUnderLine.post(new AlbumsPopularityUnderlineInRunnable(AlbumsFragment.this, populaityUnderLine));
                        letterUnderLine.post(new AlbumsNameUnderlineOutOnPopularityRunnable(AlbumsFragment.this, letterUnderLine));
                        dateUnderLine.post(new AlbumsUnderlineOutRunnable(AlbumsFragment.this, dateUnderLine));
                        populaityTab.setTextColor(selectedColor);
                        letterTab.setTextColor(unselectedColor);
                        dateTab.setTextColor(unselectedColor);
                    }
                    else if(sortOrder.equals("name"))
                    {
                        populaityUnderLine.post(new AlbumsUnderlineOutRunnable(AlbumsFragment.this, populaityUnderLine));
                        letterUnderLine.post(new AlbumsNameUnderlineInRunnable(AlbumsFragment.this, letterUnderLine));
                        dateUnderLine.post(new AlbumsDateUnderlineOutOnNameRunnable(AlbumsFragment.this, dateUnderLine));
                        populaityTab.setTextColor(unselectedColor);
                        letterTab.setTextColor(selectedColor);
                        dateTab.setTextColor(unselectedColor);
                    }
                    else
                    {
                        populaityUnderLine.post(new AlbumsPopularityUnderlineOutOnDateRunnable(AlbumsFragment.this, populaityUnderLine));
                        letterUnderLine.post(new AlbumsNameUnderlineOutOnDateRunnable(AlbumsFragment.this, letterUnderLine));
                        dateUnderLine.post(new AlbumsDateUnderlineInRunnable(AlbumsFragment.this, dateUnderLine));
                        populaityTab.setTextColor(unselectedColor);
                        letterTab.setTextColor(unselectedColor);
                        dateTab.setTextColor(selectedColor);
                    }

                    // Each tab listener receives all three underlines, all three labels and both
                    // colours, so it can switch the highlight to its own tab.
                    populaityLayout.setOnClickListener(new PopularitySortClickListener(AlbumsFragment.this,populaityUnderLine,letterUnderLine,dateUnderLine,letterTab,unselectedColor,dateTab,populaityTab,selectedColor));

                    RelativeLayout letterLayout = (RelativeLayout)rootView.findViewById(R.id.nameTab);
                    letterLayout.setOnClickListener(new TabSwitchListener(AlbumsFragment.this,populaityUnderLine,letterUnderLine,dateUnderLine,letterTab ,selectedColor,populaityTab, unselectedColor,dateTab));

                    RelativeLayout date = (RelativeLayout)rootView.findViewById(R.id.dateTab);
                    date.setOnClickListener(new SortByDateClickListener(AlbumsFragment.this,populaityUnderLine,letterUnderLine,dateUnderLine,letterTab,selectedColor,populaityTab,unselectedColor,dateTab));
                }

                // Items are appended only after the tab setup, which depends on the list having
                // been empty.
                albums.addAll(moreAlbums);
                // The scroll listener is installed only after page 1 succeeds. Later pages just
                // refresh the adapter, and both paths set complete once endReached is set.
                if (loadedPage == 1) {
                    if (endReached)
                    {
                        adapter.complete = true;
                    }

                    AlbumScrollListener loader = new AlbumScrollListener(4);
                    scrollListener = loader;
                    gridView.setOnScrollListener(loader);
                    adapter.notifyDataSetChanged();
                } else
                {
                    if (endReached)
                    {
                        adapter.complete = true;
                    }
                    adapter.notifyDataSetChanged();
                }

                ((SaavnActivity) activity).activityDelegate.dismiss();
            }
        }
    }

}
