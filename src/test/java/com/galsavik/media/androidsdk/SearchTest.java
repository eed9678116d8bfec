package com.galsavik.media.androidsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import io.boltt.coin.app.AppScreens;
import obmevel.ArtistDetailFragment;
import obmevel.PlayerQueue;
import obmevel.PlaylistSearchFragment;
import obmevel.RecentSearches;
import obmevel.SdkUtils;
import obmevel.SearchFragment;
import obmevel.SongDetailsFragment;
import obmevel.WebSocketManager;

/** The SDK's search as the host opens it: typed queries over the search socket, recent searches, the "More" result lists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class SearchTest extends SdkHost {

    private static SDKActivity openSearch() {
        signedInHome();
        JioSaavn.launchJioSaavnFragment("search");
        SDKActivity search = open();
        await(() -> SdkUtils.getCurrentFragment(search) instanceof SearchFragment);
        return search;
    }

    private static void type(SDKActivity search, String query) {
        ((SearchFragment) SdkUtils.getCurrentFragment(search)).searchView.setQuery(query, false);
    }

    /** Opens the search, searches the query and taps the "More" of a result list ("Songs", "Artists"...). */
    private static SDKActivity more(String query, String list) {
        SDKActivity search = openSearch();
        type(search, query);
        await(() -> find(search.getWindow().getDecorView(), "More " + list) != null);
        tap(search.getWindow().getDecorView(), "More " + list);
        return search;
    }

    /** Typing searches once the user pauses; a result row opens and is kept as a recent search (also after a restart), which opens it again. */
    @Test
    public void typedQueryAndRecentSearch() {
        SDKActivity search = openSearch();
        View page = search.getWindow().getDecorView();
        type(search, "paper");
        AppScreens.idle(100);
        assertNull("no search before the pause", find(page, "Songs"));
        await(() -> find(page, "More Songs") != null);
        // the reply to the latest search closes the search socket; the next search opens it again
        await(() -> WebSocketManager.instance == null);
        type(search, "rain");
        await(() -> find(page, "Rainy Day Acoustic") != null);
        type(search, "paper");
        await(() -> find(page, "Paper Kites") != null);
        List<String> texts = texts(page);
        assertTrue(texts.toString(), texts.containsAll(List.of("Songs", "Paper Boats", "Paper Kites", "Harbour Lights", "Albums", "Mira Dsouza")));
        tap(page, "Paper Kites");
        await(() -> SdkUtils.getCurrentFragment(search) instanceof SongDetailsFragment && find(page, "320,000 Plays") != null);
        await(() -> String.valueOf(SdkUtils.readFile(search, "recent_searches.txt")).contains("Paper Kites"));
        close();
        RecentSearches.recentSearches = null; // as after a restart: the list is read back from its file
        SDKActivity again = openSearch();
        await(() -> find(again.getWindow().getDecorView(), "Recent Searches") != null);
        tap(again.getWindow().getDecorView(), "Paper Kites");
        await(() -> SdkUtils.getCurrentFragment(again) instanceof SongDetailsFragment && find(again.getWindow().getDecorView(), "320,000 Plays") != null);
    }

    /** "More Songs" lists the query's song results page by page; a row plays them. */
    @Test
    public void moreSongs() {
        SDKActivity search = more("paper", "Songs");
        View page = search.getWindow().getDecorView();
        await(() -> find(page, "\"paper\" in Songs") != null && find(page, "Harbour Lights") != null);
        assertEquals(View.VISIBLE, around(page, "Harbour Lights", R.id.songImage).findViewById(R.id.songImage).getVisibility());
        tap(page, "Harbour Lights");
        playing(search, "s11");
        assertEquals(3, PlayerQueue.getInstance().getSongCount());
    }

    /** "More Artists" lists the matching artists; one opens the artist's page. */
    @Test
    public void moreArtists() {
        SDKActivity search = more("asha", "Artists");
        View page = search.getWindow().getDecorView();
        await(() -> find(page, "\"asha\" in Artists") != null && find(page, "singer") != null);
        tap(page, "Asha Verma");
        await(() -> SdkUtils.getCurrentFragment(search) instanceof ArtistDetailFragment && find(page, "Top Songs") != null);
    }

    /** "More Playlists" lists the query's playlists; a row's play button plays that playlist. */
    @Test
    public void playlistRowPlays() {
        SDKActivity search = more("rain", "Playlists");
        View page = search.getWindow().getDecorView();
        await(() -> SdkUtils.getCurrentFragment(search) instanceof PlaylistSearchFragment && find(page, "Rainy Day Acoustic") != null);
        around(page, "Rainy Day Acoustic", R.id.playbutton).findViewById(R.id.playbutton).performClick();
        playing(search, "s3");
        assertEquals(4, PlayerQueue.getInstance().getSongCount());
    }
}
