package obmevel;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HomeDataLoader implements Runnable {
    public final JSONObject response;

    public HomeDataLoader(JSONObject response) {
        this.response = response;
    }

    @Override
    public void run() {
        // populate the required data
        try {

            SectionRepository.getInstance().parseChannels(response.optJSONArray("browse_discover"));

            // keep only the albums among the new releases
            SectionRepository albumsRepository = SectionRepository.getInstance();
            JSONArray newAlbums = response.optJSONArray("new_albums");
            // A missing key leaves the previous albums untouched. A present array clears them even
            // if none of its entries parse as an Album.
            if (newAlbums != null) {
                List<PlayerDataSource> items = albumsRepository.parser.parseMediaItems(newAlbums);
                albumsRepository.newAlbums.clear();
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i) != null && items.get(i) instanceof Album) {
                        albumsRepository.newAlbums.add((Album) items.get(i));
                    }
                }
            }

            SectionRepository.getInstance().parsePlaylists(response.optJSONArray("charts"));
            SectionRepository.getInstance().parseTopShows(response);
            SectionRepository.getInstance().parseFeaturedStations(response);

            // replace the trending items only when new ones were parsed
            SectionRepository trendingRepository = SectionRepository.getInstance();
            JSONArray newTrending = response.optJSONArray("new_trending");
            // Unlike albums and playlists, trending is replaced only when at least one item
            // parses. An empty or unparsable array keeps the old list.
            if (newTrending != null && newTrending.length() != 0) {
                List<PlayerDataSource> items = trendingRepository.parser.parseMediaItems(newTrending);
                if (!items.isEmpty()) {
                    trendingRepository.trendingItems.clear();
                    trendingRepository.trendingItems.addAll(items);
                }
            }

            // keep only the playlists among the top playlists
            SectionRepository playlistsRepository = SectionRepository.getInstance();
            JSONArray topPlaylists = response.optJSONArray("top_playlists");
            // Same rule as the albums: missing key keeps the old list, and a present array clears
            // it and keeps only Playlist entries.
            if (topPlaylists != null) {
                List<PlayerDataSource> items = playlistsRepository.parser.parseMediaItems(topPlaylists);
                playlistsRepository.topPlaylists.clear();
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i) != null && items.get(i) instanceof Playlist) {
                        playlistsRepository.topPlaylists.add((Playlist) items.get(i));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
