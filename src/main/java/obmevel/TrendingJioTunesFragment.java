package obmevel;

import java.util.HashMap;

/**
 * Trending JioTunes, page by page over the search socket (screen "TrendingJioTuneFragment":
 * WebSocketManager binds each reply). List, footer and paging are the requested list's.
 */
public class TrendingJioTunesFragment extends TrendingJioTuneFragment {
    public String fragmentTag = "TrendingJioTuneFragment";
    public double scrollPosition = 0;
    public int totalResults = 0;

    {
        screenName = "trending_jio_tune_screen";
    }

    /**
     * Until the socket is open, SaavnWebSocketListener calls connectAndLoad once it opens.
     */
    @Override
    public void loadPage() {
        if (WebSocketManager.getInstance().connected && !isLastPage())
            connectAndLoad();
    }

    public void connectAndLoad() {
        StationRepository.sendTrendingSongsSocket(activity3, songResultsPage, WebSocketManager.getInstance().getSocket(), fragmentTag, new HashMap<String, String>());
        WebSocketManager.getInstance().startIdleTimer();
    }

    /**
     * Also updates the flag the scroll listener reads.
     */
    public boolean isLastPage() {
        return isLastPage = totalResults > 0 && songs.size() >= totalResults;
    }
}
