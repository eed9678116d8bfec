/*
 * Loads album search results for query one page at a time on an AsyncTask and appends them to
 * albums, which backs the adapter. The first load and the scroll listener both start
 * AlbumSearchTask. The loading flag is set in onPreExecute and cleared in onPostExecute, and the
 * scroll listener starts no task while it is set. pager holds the page number that the task sends
 * and the total from the last response, and filter goes with every request.
 */
package obmevel;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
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

/**
 * Album search results for query, loaded page by page into a list of album rows; filter is the
 * params of the search screen's "More Albums" link, sent with every page request.
 */
public class SearchAlbumsFragment extends BaseSaavnFragment {
    public String screenName = "search_albums_list_screen";
    public String query = "";
    public String filter = "";
    /**
     * pager is made in onCreateView from filter, so filter has to be set before the view is
     * created.
     */
    public PagedResultLoader pager;
    public List<PlayerDataSource> albums = new ArrayList<>();
    public VerticalListAdapter adapter;
    public boolean loading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.activity = getActivity();
        rootView = inflater.inflate(R.layout.search_songs_view, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        pager = new PagedResultLoader(filter);
        ListView list = (ListView) rootView.findViewById(R.id.songs);
        adapter = new VerticalListAdapter(albums, SectionModel.SectionType.CELLS_STANDARD, true);
        list.setAdapter(adapter);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            // The next page loads when the end of the list comes within 2 rows.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, with 20 rows, row 12 first visible and 6 rows on screen, 12 + 6 =
                // 18 reaches 20 - 2, so a page is requested if no load is running.
                if (!loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 2 && !pager.hasMore()) {
                    // The page number goes up before the task starts because doInBackground reads
                    // pager.page.
                    pager.page++;
                    new AlbumSearchTask().execute();
                }
            }
        });
        // With a blank query no request is made and the list stays empty.
        if (AppUtils.hasText(query)) {
            new AlbumSearchTask().execute();
        }
        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        ((SaavnActivity) activity).getSupportActionBar().setTitle("\"" + query + "\" in Albums");
    }

    @Override
    public String getScreenName() {
        return screenName;
    }

    public class AlbumSearchTask extends AsyncTask<Void, Void, List<PlayerDataSource>> {
        @Override
        public void onPreExecute() {
            loading = true;
        }

        @Override
        public List<PlayerDataSource> doInBackground(Void... voids) {
            List<PlayerDataSource> page = new ArrayList<>();
            try {
                JSONObject response = new JSONObject(StationRepository.getMoreSearchResults(activity, query, pager.page, filter));
                // optInt gives 0 when the response has no total.
                pager.total = response.optInt("total");
                JSONArray results = response.getJSONArray("results");
                for (int i = 0; i < results.length(); i++) {
                    // Results that parse to null are skipped, so a page can add fewer rows than it
                    // had results.
                    Album album = StationRepository.parseAlbum(results.getJSONObject(i));
                    if (album != null) {
                        page.add(album);
                    }
                }
            } catch (Exception e) {
                // a failed page adds nothing and is requested again on the next scroll
                e.printStackTrace();
                // Returning null marks a failure, which onPostExecute tells apart from an empty
                // but successful page.
                return null;
            }
            return page;
        }

        @Override
        public void onPostExecute(List<PlayerDataSource> page) {
            loading = false;
            if (page == null) {
                // The page is stepped back only when rows are already loaded, so a failed first
                // load keeps its page number.
                if (!albums.isEmpty()) {
                    pager.page--;
                }
                return;
            }
            // A page that arrives after the fragment is detached is dropped, and the list stays as
            // it was.
            if (attached) {
                albums.addAll(page);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
