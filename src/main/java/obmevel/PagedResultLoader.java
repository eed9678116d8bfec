/*
 * Fetches paged results through StationRepository from one of two endpoints, chosen by
 * useAltEndpoint. Each JSON result becomes a MediaItem, and the loader records the current page
 * and the reported total.
 */
package obmevel;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PagedResultLoader {
    public int total = 0;
    public int page = 1;
    public String query = "";
    public boolean useAltEndpoint=false;

    public PagedResultLoader(String query) {
        this.query = query;
    }

    public PagedResultLoader(String query,boolean useAltEndpoint) {
        this.query = query;
        this.useAltEndpoint=useAltEndpoint;
    }

    // true once the current page has reached the last page (10 results per page)
    public boolean hasMore() {
        // Uses float division, then ceiling: total 25 gives 3 pages, so page 3 and above return
        // true; with total 0 it already returns true at page 1.
        return page >= (Math.ceil((float) total / 10));
    }

    /**
     * A null query returns an empty list at once. Otherwise both this argument and the stored
     * query field are sent to the repository, and page is set to p before the request.
     */
    public List<MediaItem> fetchPage(Context c, String query, int p) {
        List<MediaItem> items = new ArrayList<MediaItem>();
        if (query == null)
            return items;
        try {
            JSONObject response = null;
            if(useAltEndpoint){
                page=p;
                response = new JSONObject(StationRepository.getMoreSongs(c, query,p ,this.query));
            }
            else {
                page=p;
                response = new JSONObject(StationRepository.getMoreSearchResults(c, query, p , this.query));
            }
            total = response.getInt("total");
            JSONArray result = response.getJSONArray("results");
            for (int i = 0; i < result.length(); i++) {
                MediaItem m = MediaItem.fromJson(result.get(i).toString(),true);
                items.add(m);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }
}
