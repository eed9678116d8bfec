/*
 * Shows a paged list of either a channel's songs or one season's episodes of a show. The static
 * listType, show, episode and channel pick the content and must be set before the view is created.
 * onCreateView builds the list, checks that the needed selection is present and starts the first
 * LoadSongsTask. ScrollListener starts later pages as the user nears the bottom. Each task fetches
 * currentPage in the background, tags the results with referral data and appends them to songs. It
 * builds the adapter on page 1 and afterwards only notifies it.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import com.galsavik.media.androidsdk.R;
import com.galsavik.media.androidsdk.SaavnActivity;

import java.util.ArrayList;
import java.util.List;

public class SongListFragment extends BaseSaavnFragment {
    public View loadedView;

    public TextView playShuffleText;
    public RelativeLayout playShuffleBar;
    /**
     * The next page to request. It starts equal to lastPageNumber, and a scroll-driven load starts
     * only when the two differ.
     */
    public int currentPage = 1;
    /**
     * Static and shared by all instances. Values used here are "show_all_episodes",
     * "channel_all_songs" and "channel_all_shows".
     */
    public static String listType = "channel_all_songs";
    public static Show show = null;
    public static Season episode = null;
    public static ChannelItem channel = null;
    public List<MediaItem> songs;
    public ListView songList = null;
    public SongAdapter listHelper;
    public View emptyRow;
    public SongListController songAdapter;
    /**
     * The page most recently delivered by a LoadSongsTask.
     */
    public int lastPageNumber = 1;
    /**
     * Set once a page comes back null or empty; the scroll listener then stops loading and drops
     * the footer.
     */
    public boolean reachedEnd = false;
    /**
     * When false, onPostExecute discards results before any list or dialog update.
     */
    public Boolean isActive = true;
    /**
     * Empty until the first episode load reads the show's saved order; after that, each load
     * stores the value.
     */
    public String showOrder = "";
    public String screenName;
    /**
     * Overwritten in onCreateView with the connection quality code and sent as the item count per
     * request.
     */
    public int pageSize = 10;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Cleared on each view creation, so pages from an earlier view are not kept.
        songs = new ArrayList<>();

        activity = getActivity();

        rootView = inflater.inflate(R.layout.search_songs_view, container, false);
        // screenName is set only for the two listed types; for "channel_all_shows" it stays null.
        if (listType.equals("show_all_episodes")) {
            screenName = "episodes_list_screen";
        } else if (listType.equals("channel_all_songs")) {
            screenName = "songs_list_screen";
        }
        super.onCreateView(inflater, container, savedInstanceState);

        // Top padding equal to the action bar height starts the list below the bar; this needs a
        // SaavnActivity with a support action bar.
        rootView.setPadding(0, ((SaavnActivity) activity).getSupportActionBar().getHeight(), 0, 0);
        loadedView = rootView.findViewById(R.id.loaded_view);
        // A loading footer, added on page 1 and removed once a page comes back empty.
        emptyRow = inflater.inflate(R.layout.empty_loading_row, null);
        songList = (ListView) rootView.findViewById(R.id.songs);
        if (listType.equals("show_all_episodes")) {
            View header = inflater.inflate(R.layout.all_episode_header, null, false);
            songList.addHeaderView(header);
        }
        playShuffleBar = (RelativeLayout) rootView.findViewById(R.id.playShuffleButtonRL);
        playShuffleText = (TextView) rootView.findViewById(R.id.playShuffleBtnTV);


        this.pageSize = SdkUtils.getConnectionQualityCode(activity);

        // loading needs the selected show or channel
        boolean canLoad = true;
        // Episodes need a show with an id and a season with a number; channel lists need a channel
        // with an id. Missing data leaves the list unloaded.
        if(listType.equals("show_all_episodes"))
        {
            if(show== null || (show.id == null || show.id.isEmpty()) || episode == null || (episode.seasonNumber == null ||episode.seasonNumber.isEmpty()) )
            {
                canLoad = false;
            }

        }else if(listType.equals("channel_all_songs") ||  listType.equals("channel_all_shows"))
        {
            if(channel == null || (channel.id == null || channel.id.isEmpty()) )
            {
                canLoad = false;
            }
        }

        // A valid "channel_all_shows" selection starts no task, so no progress message appears.
        if (canLoad) {
            if (listType.equals("channel_all_songs") || listType.equals("show_all_episodes")) {
                new LoadSongsTask().execute(new String[0]);
            } else if (listType.equals("channel_all_shows")) {
                // shows of a channel are not loaded here
            }
        }
        setHasOptionsMenu(true);
        return rootView;
    }


    /**
     * Titles the bar "<show> Episodes", "All Episodes" with no show, or "<channel> Songs"; other
     * cases keep the current title.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        ActionBar ab = ((SaavnActivity) activity).getSupportActionBar();

        if (listType.equals("show_all_episodes")) {
            ab.setTitle(show != null ? (show.title + " Episodes") : "All Episodes");
        } else if (channel != null) {
            ab.setTitle(channel.name + " Songs");
        }
    }

    @Override
    public String getScreenName() {
        return screenName;
    }

    /**
     * Paces page loads. Once page 1 brings 10 rows plus the footer, totalCount 11 exceeds
     * lastFirstVisible 0, so currentPage becomes 2 and loadPending clears. When the last row
     * shows, page 2 differs from lastPageNumber 1 and a load starts.
     */
    public class ScrollListener implements AbsListView.OnScrollListener {

        public ScrollListener(int visibleThreshold) {
            threshold = visibleThreshold;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisible,
                             int visibleCount, int totalCount) {

            // More rows than last counted means the pending page has arrived, so the next page
            // number is prepared.
            if (loadPending && totalCount > lastFirstVisible) {
                loadPending = false;
                lastFirstVisible = totalCount;
                currentPage++;
            }
            // With threshold 0, as this fragment uses it, 11 rows and 5 visible trigger once
            // firstVisible reaches 6, when the last row is on screen.
            if (!loadPending
                    && (totalCount - visibleCount) <= (firstVisible + threshold)) {
                // Returns without setting loadPending, so every later scroll near the end lands
                // here again.
                if (reachedEnd) {
                    if (songList != null && songList.getFooterViewsCount() > 0) {
                        songList.removeFooterView(emptyRow);
                    }
                    return;
                } else {
                    if ((currentPage != lastPageNumber)) {
                        new LoadSongsTask().execute(new String[0]);
                    }
                }
                // Set even when no task was started because currentPage equals lastPageNumber.
                loadPending = true;
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        public int lastFirstVisible = 0;
        public int threshold = 2;
        /**
         * Starts true, so the first page's arrival advances currentPage.
         */
        public boolean loadPending = true;
    }

    /**
     * Fetches one page and merges it into the list; the raw AsyncTask type leaves params and
     * result untyped.
     */
    public class LoadSongsTask extends AsyncTask {

        @Override
        public void onPreExecute() {
            loadedView.setVisibility(View.VISIBLE);
            super.onPreExecute();
            // The progress message appears only for the first page and only while the activity is
            // not paused.
            if ((currentPage == 1)) {
                if (listType.equals("show_all_episodes")) {
                    if (!((SaavnActivity) activity).paused) {
                        ((SaavnActivity) activity).activityDelegate.show("Getting episodes...");
                    }
                } else {
                    if (!((SaavnActivity) activity).paused) {
                        ((SaavnActivity) activity).activityDelegate.show("Getting songs...");
                    }
                }
            }

        }

        @Override
        public Object doInBackground(Object[] params) {
            SaavnLogger.info("song", "calling api");
            SaavnLogger.info("alex", "songresultpage: " + currentPage
                    + ", lastpagenumber: " + lastPageNumber +
                    ",  numberOfSongsToFetch: "
                    + pageSize
            );
            if (listType.equals("show_all_episodes")) {
                // The first episode load reads the stored order; later loads save showOrder under
                // the show id in the "show_order_file" preferences.
                if (showOrder.isEmpty()) {
                    showOrder = show.getSortOrder(activity);
                } else {
                    AppUtils.putStringPref(activity, "show_order_file", show.id, showOrder);
                }
                return StationRepository.getShowEpisodes(activity, show.id, episode.seasonNumber, currentPage, pageSize, showOrder, "");
            } else {
                // songs of a channel
                return StationRepository.getChannelSongs(activity, channel.id, currentPage, pageSize);
            }
        }

        @Override
        public void onPostExecute(Object res) {
            // The repository result is cast unchecked and may be null.
            List<MediaItem> songResults = (List<MediaItem>) res;
            super.onPostExecute(songResults);
            if(!isActive){
                return;
            }

            // A null or empty page marks the end; null is swapped for an empty list so the loops
            // and addAll below still work.
            if ((null == songResults) || songResults.isEmpty()) {
                reachedEnd = true;
            }
            if (null == songResults) {
                songResults = new ArrayList<>();
            }

            // Records that currentPage has been delivered, which keeps ScrollListener from
            // requesting it again.
            lastPageNumber = currentPage;
            SaavnLogger.info("order_all", "lastSongResultPageNumber : " + lastPageNumber + " songResultsPageNumber " + currentPage);
            int i = 0;
            // Tags each result with the show or channel as referral and with a fixed source view.
            if (listType.equals("show_all_episodes") && show != null) {
                for (i = 0; i < songResults.size(); i++) {
                    songResults.get(i).setReferral("show", show.title, show.id);
                    SdkUtils.getTestTag();
                    songResults.get(i).setSourceView("test-robin");
                }
            } else if (channel != null) {
                for (i = 0; i < songResults.size(); i++) {
                    songResults.get(i).setReferral("channel", channel.name, channel.id);
                    SdkUtils.getTestTag();
                    songResults.get(i).setSourceView("test-robin");
                }
            }
            // The sort tabs are set up only for the first episode results, while songs is still
            // empty. The underline animations are posted to run on the views' message queue.
            // "desc" highlights the newest tab; any other order highlights the oldest.
            if (listType.equals("show_all_episodes") && songs.isEmpty()) {
                final View oldView = rootView.findViewById(R.id.oldUnderLine);
                final View newView = rootView.findViewById(R.id.newUnderline);
                final TextView oldText = (TextView) rootView.findViewById(R.id.oldText);
                final TextView newText = (TextView) rootView.findViewById(R.id.newText);
                final RelativeLayout oldestTab = (RelativeLayout) rootView.findViewById(R.id.oldestTab);
                final RelativeLayout newestTab = (RelativeLayout) rootView.findViewById(R.id.newestTab);
                SaavnLogger.info("order_all", "last order " + showOrder );
                int Selected = DisplayUtils.getResourceProvider().getThemeColor(10, false);
                int Unselected = DisplayUtils.getResourceProvider().getThemeColor(11, false);
                if (showOrder.equals("desc")) {
                    oldView.post(new SongListOldestUnderlineOutRunnable(SongListFragment.this, oldView));
                    newView.post(new SongListNewestUnderlineInRunnable(SongListFragment.this, newView));
                    newText.setTextColor(Selected);
                    oldText.setTextColor(Unselected);
                } else {
                    oldView.post(new SongListOldestUnderlineInRunnable(SongListFragment.this, oldView));
                    newView.post(new NewestUnderlineShiftRunnable(SongListFragment.this, newView, oldView));
                    newText.setTextColor(Unselected);
                    oldText.setTextColor(Selected);
                }

                // Each tab's listener receives the two theme colours in swapped order, so the
                // clicked tab's text gets the selected colour.
                oldestTab.setOnClickListener(new SongListAscendingSortClickListener(SongListFragment.this, oldView, newView, newText, Unselected, oldText, Selected));
                newestTab.setOnClickListener(new SongListDescendingSortClickListener(SongListFragment.this, oldView, newView, newText, Selected, oldText, Unselected));
            }
            songs.addAll(songResults);


            // Page 1 adds the footer, attaches a ScrollListener with threshold 0 and builds the
            // adapters. Later pages only notify the adapter created here. On mobile data only, the
            // last SongAdapter flag is false.
            if (lastPageNumber == 1) {
                SaavnLogger.info("order_all", "lastSongResultPageNumber : 1");
                if (songList != null && songList.getFooterViewsCount() == 0) {
                    songList.addFooterView(emptyRow);
                }
                songList.setOnScrollListener(new ScrollListener(0));

                songAdapter = new SongListController(activity, songs);

                if (SdkUtils.isMobileDataOnly(activity)) {
                    listHelper = new SongAdapter(activity, R.id.songs,
                            songs, false, false);
                } else {
                    listHelper = new SongAdapter(activity, R.id.songs, songs, false, true);
                }

                songAdapter.bindAdapter(songList, listHelper);
            } else {
                songAdapter.adapter.notifyDataSetChanged();
            }

            // An empty page drops the loading footer.
            if (songResults.size() == 0) {
                if (songList != null && songList.getFooterViewsCount() > 0) {
                    songList.removeFooterView(emptyRow);
                }
            }
            ((SaavnActivity) activity).activityDelegate.dismiss();
        }
    }


}
