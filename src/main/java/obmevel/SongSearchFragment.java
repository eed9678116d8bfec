package obmevel;

import com.galsavik.media.androidsdk.R;

import java.util.HashMap;
import java.util.List;

/**
 * All JioTune songs for a query, page by page over the search socket (jiotunepage.getMoreSongs).
 * The one shown is kept in instance, which WebSocketManager feeds; list, footer and paging are the
 * requested list's.
 */
public class SongSearchFragment extends TrendingJioTuneFragment {
    public static SongSearchFragment instance;
    /** Simple name of the screen it was opened from. */
    public String sourceScreen;
    public String query;
    public Boolean isJioTuneFragment = Boolean.FALSE;
    public String sourceType;
    /** Sequence stamp of the last reply applied. */
    public double offset = 0;
    public int totalCount = 0;

    {
        screenName = "jio_tune_songs_screen";
    }

    @Override
    public void loadPage() {
        String screen = JioTuneFragment.class.getSimpleName().equals(sourceScreen) ? "JioTuneMoreSongsFragment" : "JioTuneSongSearchFragment";
        StationRepository.sendSongSearchSocket(activity3, query, songResultsPage, WebSocketManager.getInstance().getSocket(), screen, new HashMap<String, String>());
        WebSocketManager.getInstance().startIdleTimer();
    }

    public void onSongsLoaded(List<MediaItem> list) {
        isLastPage = songs.size() + list.size() >= totalCount;
        if (list.isEmpty() || !isAttached)
            return;
        lastPageNumber = songResultsPage;
        songs.addAll(list);
        if (adapter == null) {
            listView.setOnScrollListener(new EndlessScrollListener(4));
            adapter = new SongListAdapter(activity3, R.id.trendingJioTuneRV, songs, false, !SdkUtils.isMobileDataOnly(activity3));
            listView.setAdapter(adapter);
        } else
            adapter.notifyDataSetChanged();
        if (!isLastPage)
            showFooter();
        else if (listView.getFooterViewsCount() > 0)
            listView.removeFooterView(footerView);
    }
}
