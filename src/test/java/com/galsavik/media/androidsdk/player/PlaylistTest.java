package com.galsavik.media.androidsdk.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.media.androidsdk.JioSaavn;
import com.galsavik.media.androidsdk.R;
import com.galsavik.media.androidsdk.SDKActivity;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import obmevel.BottomSheetMenuFragment;
import obmevel.DeepLinkRouter;
import obmevel.MyLibraryFragment;
import obmevel.PlayerQueue;
import obmevel.PlaylistDetailFragment;
import obmevel.Playlist;
import obmevel.PlaylistSearchFragment;
import obmevel.PlaylistsFragment;
import obmevel.SearchFragment;
import obmevel.SdkUtils;

@RunWith(RobolectricTestRunner.class)
public class PlaylistTest extends PlayerHost {

    @Before
    public void signedIn() {
        start();
        jioLogin();
    }

    /** A playlist in My Library opens its detail screen. */
    @Test
    public void libraryPlaylistOpens() throws Exception {
        server.db.getJSONArray("users").getJSONObject(2).getJSONObject("library").put("playlist", new JSONArray("[\"pl5\"]"));
        JioSaavn.launchJioSaavnFragment("library");
        open();
        run(1000);
        MyLibraryFragment library = (MyLibraryFragment) SdkUtils.getCurrentFragment(sdkActivity());
        assertEquals(1, library.playlistGrid.getAdapter().getCount());
        assertEquals("Rainy Day Acoustic", openFirst(library.playlistGrid));
    }

    /** A view-and-play link opens the playlist and plays it once loaded; a channel link plays the channel's songs; a play link plays an album. */
    @Test
    public void deepLinkPlays() {
        Intent link = new Intent(host, SDKActivity.class).putExtra("launchSource", "deeplink").putExtra("deeplink", "/viewplay/playlist/pl5");
        host.startActivity(link);
        open();
        run(1500);
        assertEquals("[s3, s13, s9, s2]", queueIds());
        assertEquals("s3", playingId());
        assertTrue(audioPlaying());
        // a play link plays the album at once, on the screen in front
        DeepLinkRouter.handleDeepLink("/play/album/al1", sdkActivity());
        run(1500);
        assertEquals("[s1, s2, s3]", queueIds());
        assertEquals("s1", playingId());

        sdkActivity().finish();
        host.startActivity(new Intent(link).putExtra("deeplink", "/viewplay/channels/ch2"));
        open();
        run(1500);
        assertEquals("[s4, s8, s14, s5]", queueIds());
        assertTrue(audioPlaying());
    }

    /** A channel's "more" on its playlists opens the channel's playlist grid; a tile opens the playlist. */
    @Test
    public void channelPlaylists() {
        JioSaavn.launchJioSaavnFragment("channel", "ch1");
        open();
        run(1000);
        RecyclerView sections = (RecyclerView) SdkUtils.getCurrentFragment(sdkActivity()).getView().findViewById(R.id.detailDynView);
        click(((View) scrollTo(sections, "Playlists").getParent()).findViewById(R.id.show_more));
        run(1000);
        PlaylistsFragment grid = (PlaylistsFragment) SdkUtils.getCurrentFragment(sdkActivity());
        assertEquals(1, grid.playlistGrid.getAdapter().getCount());
        assertEquals("Evening Drive", openFirst(grid.playlistGrid));
    }

    /** On a slow network a playlist plays its first page at once and the rest of it joins the queue page by page; add to queue does the same. */
    @Test
    public void playlistPlayAndQueueInPages() {
        network("EDGE");
        JioSaavn.launchJioSaavnFragment("channel", "ch2");
        open();
        run(1000);
        RecyclerView sections = (RecyclerView) SdkUtils.getCurrentFragment(sdkActivity()).getView().findViewById(R.id.detailDynView);
        View playlist = (View) scrollTo(sections, "Trending Today").getParent();
        playlist.performLongClick();
        run(200);
        choose(fragment(BottomSheetMenuFragment.class), "Play Now");
        assertTrue(toasts().contains("Playing Trending Today"));
        assertEquals(10, PlayerQueue.getInstance().getSongCount());
        assertTrue(audioPlaying());
        run(2500);
        assertEquals(14, PlayerQueue.getInstance().getSongCount());

        back();
        playlist.performLongClick();
        run(200);
        choose(fragment(BottomSheetMenuFragment.class), "Add to Queue");
        assertEquals("+14", toast());
        run(2500);
        assertEquals(28, PlayerQueue.getInstance().getSongCount());
    }

    /** "more" on the search results' playlists lists the playlists matching the query; a row opens the playlist. */
    @Test
    public void playlistSearch() {
        JioSaavn.launchJioSaavnFragment("search");
        SearchFragment search = (SearchFragment) SdkUtils.getCurrentFragment(open());
        search.searchView.setQuery("rain", true);
        run(1500);
        click(((View) scrollTo(search.recyclerView, "Playlists").getParent()).findViewById(R.id.show_more));
        run(1000);
        PlaylistSearchFragment results = (PlaylistSearchFragment) SdkUtils.getCurrentFragment(sdkActivity());
        ListView list = (ListView) results.getView().findViewById(R.id.playlists);
        assertEquals("Rainy Day Acoustic", ((Playlist) list.getAdapter().getItem(0)).title);
        assertEquals("Rainy Day Acoustic", openFirst(list));
    }

    /** Scrolls the list until it shows the text; the view showing it. */
    private static View scrollTo(RecyclerView list, String text) {
        View found = find(list, text);
        for (int i = 0; i < 10 && found == null; i++) {
            list.scrollBy(0, 300);
            run(100);
            found = find(list, text);
        }
        return found;
    }

    /** Taps the first playlist of the list; the title on the playlist's page that opens. */
    private static String openFirst(AbsListView list) {
        shadowOf(list).performItemClick(0);
        run(1000);
        PlaylistDetailFragment detail = (PlaylistDetailFragment) SdkUtils.getCurrentFragment(sdkActivity());
        return ((TextView) detail.getView().findViewById(R.id.header_title)).getText().toString();
    }
}
