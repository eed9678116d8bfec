package com.galsavik.media.androidsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import io.boltt.coin.app.AppScreens;
import obmevel.ArtistDetailFragment;
import obmevel.PlayFragment;
import obmevel.PlayerQueue;
import obmevel.SdkUtils;
import obmevel.SearchFragment;
import obmevel.SongDetailsFragment;

/** The SDK's search as the host opens it: typed queries over the search socket, recent searches, the "More" result lists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class SearchTest {

    @After
    public void leave() {
        SdkHost.close();
    }

    private static SDKActivity openSearch() {
        SdkHost.start();
        JioSaavn.launchJioSaavnFragment("search");
        SDKActivity search = SdkHost.open(AppScreens.nextStarted());
        SdkHost.waitFor(() -> SdkUtils.getCurrentFragment(search) instanceof SearchFragment);
        return search;
    }

    private static void type(SDKActivity search, String query) {
        ((SearchFragment) SdkUtils.getCurrentFragment(search)).searchView.setQuery(query, false);
    }

    /** sdk-content-ui-32, -13: typing searches once the user pauses; a result row opens and is kept as a recent search. */
    @Test
    public void typedQueryAndRecentSearch() {
        SDKActivity search = openSearch();
        View page = search.getWindow().getDecorView();
        type(search, "paper");
        AppScreens.idle(100);
        assertNull("no search before the pause", SdkHost.find(page, "Songs"));
        SdkHost.waitFor(() -> SdkHost.find(page, "More Songs") != null);
        List<String> texts = SdkHost.texts(page);
        assertTrue(texts.toString(), texts.containsAll(List.of("Songs", "Paper Boats", "Paper Kites", "Harbour Lights", "Albums", "Mira Dsouza")));
        SdkHost.tap(page, "Paper Kites");
        SdkHost.waitFor(() -> SdkUtils.getCurrentFragment(search) instanceof SongDetailsFragment && SdkHost.find(page, "320,000 Plays") != null);
        SdkHost.close();
        SDKActivity again = openSearch();
        SdkHost.waitFor(() -> SdkHost.find(again.getWindow().getDecorView(), "Recent Searches") != null);
        assertTrue(SdkHost.texts(again.getWindow().getDecorView()).contains("Paper Kites"));
    }

    /** sdk-content-ui-25: "More Songs" lists the query's song results page by page; a row plays them. */
    @Test
    public void moreSongs() {
        SDKActivity search = openSearch();
        View page = search.getWindow().getDecorView();
        type(search, "paper");
        SdkHost.waitFor(() -> SdkHost.find(page, "More Songs") != null);
        SdkHost.tap(page, "More Songs");
        SdkHost.waitFor(() -> SdkHost.find(page, "\"paper\" in Songs") != null && SdkHost.find(page, "Harbour Lights") != null);
        SdkHost.tap(page, "Harbour Lights");
        SdkHost.waitFor(() -> SdkUtils.getCurrentFragment(search) instanceof PlayFragment && "s11".equals(PlayerQueue.getInstance().getCurrentSongId()));
        assertEquals(3, PlayerQueue.getInstance().getSongCount());
    }

    /** sdk-content-ui-26: "More Artists" lists the matching artists; one opens the artist's page. */
    @Test
    public void moreArtists() {
        SDKActivity search = openSearch();
        View page = search.getWindow().getDecorView();
        type(search, "asha");
        SdkHost.waitFor(() -> SdkHost.find(page, "More Artists") != null);
        SdkHost.tap(page, "More Artists");
        SdkHost.waitFor(() -> SdkHost.find(page, "\"asha\" in Artists") != null && SdkHost.find(page, "singer") != null);
        SdkHost.tap(page, "Asha Verma");
        SdkHost.waitFor(() -> SdkUtils.getCurrentFragment(search) instanceof ArtistDetailFragment && SdkHost.find(page, "Top Songs") != null);
    }
}
