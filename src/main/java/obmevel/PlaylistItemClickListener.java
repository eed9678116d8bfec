/*
 * Opens the playlist tapped in the library fragment's list. It strips HTML from the title, tags an
 * analytics event with the title, id and item, and opens the chart screen for that item.
 */
package obmevel;

import android.view.View;
import android.widget.AdapterView;

public class PlaylistItemClickListener implements AdapterView.OnItemClickListener {

    public final MyLibraryFragment fragment;

    public PlaylistItemClickListener(MyLibraryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // Positions at or beyond the fragment's item count are ignored.
        if (i < this.fragment.items.size()) {
            AnalyticsEvent analyticsEvent = new AnalyticsEvent();
            String playlistTitle = AppUtils.stripHtml(this.fragment.items.get(i).title);
            String playlistId = this.fragment.items.get(i).playlistId;
            analyticsEvent.setEntity(playlistTitle, playlistId, "playlist", "", this.fragment.items.get(i));
            SdkUtils.openChartFragment(this.fragment.activity, this.fragment.items.get(i), false, false, analyticsEvent);
        }
    }
}
