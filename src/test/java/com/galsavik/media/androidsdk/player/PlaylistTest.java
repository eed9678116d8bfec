package com.galsavik.media.androidsdk.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.View;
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
import obmevel.MyLibraryFragment;
import obmevel.PlayFragment;
import obmevel.PlayerQueue;
import obmevel.PlaylistDetailFragment;
import obmevel.Playlist;
import obmevel.PlaylistSearchFragment;
import obmevel.PlaylistsFragment;
import obmevel.SearchFragment;
import obmevel.SdkUtils;

@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {

    @Before
    public void signedIn() {
        SdkHost.start();
        SdkHost.login();
    }

    /** sdk-player-ads-17, -13: a playlist in My Library opens its detail screen. */
    @Test
    public void libraryPlaylistOpens() throws Exception {
        SdkHost.server.db.getJSONArray("users").getJSONObject(2).getJSONObject("library").put("playlist", new JSONArray("[\"pl5\"]"));
        JioSaavn.launchJioSaavnFragment("library");
        SdkHost.open();
        SdkHost.run(1000);
        MyLibraryFragment library = (MyLibraryFragment) SdkUtils.getCurrentFragment(SdkHost.sdkActivity());
        assertEquals(1, library.playlistGrid.getAdapter().getCount());
        shadowOf(library.playlistGrid).performItemClick(0);
        SdkHost.run(1000);
        PlaylistDetailFragment detail = (PlaylistDetailFragment) SdkUtils.getCurrentFragment(SdkHost.sdkActivity());
        assertEquals("Rainy Day Acoustic", ((TextView) detail.getView().findViewById(R.id.header_title)).getText().toString());
    }

    /** sdk-player-ads-18, -13: a view-and-play link opens the playlist and plays it once loaded; a channel link plays the channel's songs. */
    @Test
    public void deepLinkPlays() {
        Intent link = new Intent(SdkHost.host, SDKActivity.class).putExtra("launchSource", "deeplink").putExtra("deeplink", "/viewplay/playlist/pl5");
        SdkHost.host.startActivity(link);
        SdkHost.open();
        SdkHost.run(1500);
        assertEquals("[s3, s13, s9, s2]", SdkHost.queueIds());
        assertEquals("s3", SdkHost.playingId());
        assertTrue(SdkHost.audioPlaying());

        SdkHost.sdkActivity().finish();
        SdkHost.host.startActivity(new Intent(link).putExtra("deeplink", "/viewplay/channels/ch2"));
        SdkHost.open();
        SdkHost.run(1500);
        assertEquals("[s4, s8, s14, s5]", SdkHost.queueIds());
        assertTrue(SdkHost.audioPlaying());
    }

    /** sdk-player-ads-15: a channel's "more" on its playlists opens the channel's playlist grid; a tile opens the playlist. */
    @Test
    public void channelPlaylists() {
        JioSaavn.launchJioSaavnFragment("channel", "ch1");
        SdkHost.open();
        SdkHost.run(1000);
        RecyclerView sections = (RecyclerView) SdkUtils.getCurrentFragment(SdkHost.sdkActivity()).getView().findViewById(R.id.detailDynView);
        View playlists = null;
        for (int i = 0; i < 10 && playlists == null; i++) {
            sections.scrollBy(0, 300);
            SdkHost.run(100);
            View header = SdkHost.find(sections, "Playlists");
            playlists = header == null ? null : ((View) header.getParent()).findViewById(R.id.show_more);
        }
        SdkHost.click(playlists);
        SdkHost.run(1000);
        PlaylistsFragment grid = (PlaylistsFragment) SdkUtils.getCurrentFragment(SdkHost.sdkActivity());
        assertEquals(1, grid.playlistGrid.getAdapter().getCount());
        shadowOf(grid.playlistGrid).performItemClick(0);
        SdkHost.run(1000);
        PlaylistDetailFragment detail = (PlaylistDetailFragment) SdkUtils.getCurrentFragment(SdkHost.sdkActivity());
        assertEquals("Evening Drive", ((TextView) detail.getView().findViewById(R.id.header_title)).getText().toString());
    }

    /** sdk-player-ads-14: on a slow network a playlist plays its first page at once and the rest of it joins the queue page by page; add to queue does the same. */
    @Test
    public void playlistPlayAndQueueInPages() {
        SdkHost.network(ConnectivityManager.TYPE_MOBILE, "MOBILE", TelephonyManager.NETWORK_TYPE_EDGE, "EDGE");
        JioSaavn.launchJioSaavnFragment("channel", "ch2");
        SdkHost.open();
        SdkHost.run(1000);
        RecyclerView sections = (RecyclerView) SdkUtils.getCurrentFragment(SdkHost.sdkActivity()).getView().findViewById(R.id.detailDynView);
        View tile = null;
        for (int i = 0; i < 10 && tile == null; i++) {
            sections.scrollBy(0, 300);
            SdkHost.run(100);
            tile = SdkHost.find(sections, "Trending Today");
        }
        View playlist = (View) tile.getParent();
        playlist.performLongClick();
        SdkHost.run(200);
        SdkHost.choose(SdkHost.fragment(BottomSheetMenuFragment.class), "Play Now");
        assertTrue(SdkHost.toasts().contains("Playing Trending Today"));
        assertEquals(10, PlayerQueue.getInstance().getSongCount());
        assertTrue(SdkHost.audioPlaying());
        SdkHost.run(2500);
        assertEquals(14, PlayerQueue.getInstance().getSongCount());

        SdkHost.back();
        playlist.performLongClick();
        SdkHost.run(200);
        SdkHost.choose(SdkHost.fragment(BottomSheetMenuFragment.class), "Add to Queue");
        assertEquals("+14", SdkHost.toast());
        SdkHost.run(2500);
        assertEquals(28, PlayerQueue.getInstance().getSongCount());
    }

    /** sdk-player-ads-16: "more" on the search results' playlists lists the playlists matching the query; a row opens the playlist. */
    @Test
    public void playlistSearch() {
        JioSaavn.launchJioSaavnFragment("search");
        SearchFragment search = (SearchFragment) SdkUtils.getCurrentFragment(SdkHost.open());
        search.searchView.setQuery("rain", true);
        SdkHost.run(1500);
        View more = null;
        for (int i = 0; i < 10 && more == null; i++) {
            View header = SdkHost.find(search.recyclerView, "Playlists");
            more = header == null ? null : ((View) header.getParent()).findViewById(R.id.show_more);
            search.recyclerView.scrollBy(0, 300);
            SdkHost.run(100);
        }
        SdkHost.click(more);
        SdkHost.run(1000);
        PlaylistSearchFragment results = (PlaylistSearchFragment) SdkUtils.getCurrentFragment(SdkHost.sdkActivity());
        ListView list = (ListView) results.getView().findViewById(R.id.playlists);
        assertEquals("Rainy Day Acoustic", ((Playlist) list.getAdapter().getItem(0)).title);
        shadowOf(list).performItemClick(0);
        SdkHost.run(1000);
        PlaylistDetailFragment detail = (PlaylistDetailFragment) SdkUtils.getCurrentFragment(SdkHost.sdkActivity());
        assertEquals("Rainy Day Acoustic", ((TextView) detail.getView().findViewById(R.id.header_title)).getText().toString());
    }
}
