/*
 * Shows a two-column grid of the static currentChannel's playlists, fetched from StationRepository
 * one page at a time. Each PlaylistLoadTask fetches currentPage and appends the result to
 * playlists. The scroll listener advances currentPage and starts the next load near the end of the
 * grid. lastLoadedPage and endReached stop repeated and past-the-end fetches, and a channel
 * without an id yields one empty page that ends paging.
 */
package obmevel;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.galsavik.media.androidsdk.R;
import com.galsavik.media.androidsdk.SaavnActivity;

import java.util.ArrayList;
import java.util.List;

public class PlaylistsFragment extends BaseSaavnFragment {

    public GridView playlistGrid;

    public AlbumTileAdapter playlistAdapter;
    public String screenName = "playlists_list_screen";

    public List<Playlist> playlists = null;

    public int columnWidth;

    /**
     * Set once a page comes back empty. After that no further loads start.
     */
    public boolean endReached = false;

    /**
     * The page the next load requests, starting at 1.
     */
    public int currentPage = 1;

    /**
     * The page number recorded when the last load finished.
     */
    public int lastLoadedPage = 0;

    /**
     * Static, so it is shared by every instance and must be set before the fragment loads.
     */
    public static ChannelItem currentChannel;

    public boolean isBrandChannel() {
        if (currentChannel != null) {
            // True only when a channel is set and its label equals "brand".
            return currentChannel.label.equals("brand") ? true : false;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        activity = getActivity();

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.newreleases, container, false);

        super.onCreateView(inflater, container, savedInstanceState);

        playlistGrid = (GridView) rootView.findViewById(R.id.albums);

        // onPostExecute runs on the main thread, so the result cannot arrive before the grid below
        // has been configured.
        new PlaylistLoadTask().execute();

        float dimension = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                16.f, getResources().getDisplayMetrics());
        int dimensionPixelSize = (int) dimension;

        int screenWidth = DisplayUtils.getScreenSize(activity).x;
        int numColumns = 2;

        // Three 16dp gaps, two edges and one middle, are subtracted before halving. Example: a
        // 1080 px screen at density 3 gives (1080 - 144) / 2 = 468 px.
        columnWidth = (int) ((screenWidth - dimension * 3) / numColumns);
        playlistGrid.setNumColumns(numColumns);
        playlistGrid.setColumnWidth(columnWidth);
        playlistGrid.setStretchMode(GridView.NO_STRETCH);
        if (DisplayUtils.isSmallScreen()) {
            playlistGrid.setPadding(5, 5, 5, 5);
        } else {
            playlistGrid.setPadding(dimensionPixelSize, dimensionPixelSize, dimensionPixelSize,
                    dimensionPixelSize);
        }

        playlistGrid.setHorizontalSpacing(dimensionPixelSize);
        playlistGrid.setVerticalSpacing(dimensionPixelSize);

        playlistGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Taps at positions past the loaded playlists are ignored.
                if (position < playlists.size()) {
                    StatsTracker.sendEvent(activity, "android:channels_all_playlists:playlist:click;", null,
                            ";p:" + playlists.get(position).playlistId + ";chid:"
                                    + currentChannel.id);
                    AnalyticsEvent event = new AnalyticsEvent();
                    event.setEntity(AppUtils.stripHtml(playlists.get(position).title),
                            playlists.get(position).playlistId, "playlist",
                            position + "", playlists.get(position));
                    SdkUtils.openChartFragment(activity, playlists.get(position), false, false,
                            event);
                }
            }
        });
        // Loads the next page once four or fewer items remain below the visible ones.
        playlistGrid.setOnScrollListener(new PlaylistScrollListener(4));

        setHasOptionsMenu(true);

        return rootView;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        ((SaavnActivity) activity).getSupportActionBar()
                .setTitle(currentChannel.name + "  Playlists");
    }

    @Override
    public String getScreenName() {
        return screenName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public class PlaylistLoadTask extends AsyncTask<String, Void, List<Playlist>> {

        @Override
        public List<Playlist> doInBackground(String... params) {
            // Without a channel id, an empty page is returned, which sets endReached.
            if (currentChannel == null || currentChannel.id == null
                    || currentChannel.id.isEmpty()) {
                return new ArrayList<>();
            } else {
                SaavnLogger.info("channel", "Loading for page " + currentPage + "2");
                return StationRepository.getChannelPlaylists(activity, currentChannel.id,
                        currentChannel.label,
                        currentPage, 4);
            }
        }

        @Override
        public void onPostExecute(List<Playlist> result) {
            super.onPostExecute(result);

            if (playlists == null) {
                // The adapter wraps this same list object, so the later addAll shows up after
                // notifyDataSetChanged.
                playlists = result;
                playlistAdapter = new AlbumTileAdapter(activity, playlists, columnWidth,
                        AlbumTileAdapter.SourceType.PLAYLIST);
                playlistAdapter.endReached = false;
                playlistGrid.setAdapter(playlistAdapter);

            } else {
                playlists.addAll(result);
                playlistAdapter.notifyDataSetChanged();
            }

            // Records the page number current when the load finished, which the scroll listener
            // compares against.
            lastLoadedPage = currentPage;
            // An empty page ends paging. Example: page 3 returning no playlists sets endReached.
            if (result.size() == 0) {
                endReached = true;
            }

            if (endReached) {
                playlistAdapter.endReached = true;
            }
        }
    }

    /**
     * Works in two phases. While loading, it waits for the item count to grow and then moves
     * currentPage on by one. Once idle, it starts a load when the user nears the end.
     */
    public class PlaylistScrollListener implements AbsListView.OnScrollListener {
        public int threshold = 4;
        public int lastTotalItems = 0;
        /**
         * Starts true, so the growth from the first load moves currentPage from 1 to 2 before any
         * scroll-triggered load.
         */
        public boolean loading = true;

        public PlaylistScrollListener(int threshold) {
            this.threshold = threshold;
        }

        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
                int totalItemCount) {
            if (loading) {
                // Example: a first load of 20 items gives 20 > 0, so lastTotalItems becomes 20 and
                // currentPage becomes 2.
                if (totalItemCount > lastTotalItems) {
                    loading = false;
                    lastTotalItems = totalItemCount;
                    currentPage = currentPage + 1;
                }
            }
            // Example: with 20 items, 6 visible and the first visible at 10, 14 <= 14, so a load
            // starts.
            if (!loading
                    && (totalItemCount - visibleItemCount) <= (firstVisibleItem + threshold)) {
                if (endReached) {
                    return;
                }
                // A page that is already loaded is not fetched again. loading is still set, so the
                // listener waits for the item count to grow again.
                if (currentPage != lastLoadedPage) {
                    new PlaylistLoadTask().execute();
                }
                loading = true;
            }
        }
    }
}
