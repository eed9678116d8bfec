package com.galsavik.media.androidsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import io.boltt.coin.app.AppScreens;
import obmevel.SdkUtils;

/** The SDK's library and music languages, as the host opens them, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class LibraryTest {

    @After
    public void leave() {
        SdkHost.close();
    }

    /** sdk-content-ui-22, -13: the library shows the user, the counts and the saved playlists; Log Out logs the user out, and a home tile then asks to log in. */
    @Test
    public void libraryAndLogout() {
        View home = SdkHost.start().getWindow().getDecorView();
        JioSaavn.launchJioSaavnFragment("library");
        SDKActivity library = SdkHost.open(AppScreens.nextStarted());
        View page = library.getWindow().getDecorView();
        List<String> counts = List.of("Songs", "1", "Albums", "0", "Artists", "0", "Shows", "1", "Playlists", "1");
        SdkHost.waitFor(() -> SdkHost.find(page, "Rainy Day Acoustic") != null && String.join(",", SdkHost.texts(page)).contains(String.join(",", counts)));
        assertTrue(SdkHost.texts(page).containsAll(List.of("Ravi Kumar", "PRO member", "Saved Playlists", "4 songs")));
        SdkHost.tap(page, "Log Out");
        SdkHost.waitFor(() -> "You have been logged out successfully.".equals(SdkHost.toast()));
        assertFalse(SdkUtils.isUserLoggedIn());
        AppScreens.nextStarted();
        SdkHost.tap(SdkHost.section(home, "Editorial Picks"), "Evening Drive");
        assertEquals("login", AppScreens.nextStarted().getStringExtra("launchSource"));
    }

    /** sdk-content-ui-23: the banner opens the languages; saving none is refused, saving English changes the home's content. */
    @Test
    public void languagesChangeTheHome() {
        Activity host = SdkHost.start();
        View home = host.getWindow().getDecorView();
        SdkHost.waitFor(() -> SdkHost.texts(home).contains("New Releases"));
        assertTrue(SdkHost.texts(SdkHost.section(home, "New Releases")).contains("Midnight Chai"));
        SdkHost.tap(home, "Choose your music languages");
        SDKActivity languages = SdkHost.open(AppScreens.nextStarted());
        View page = languages.getWindow().getDecorView();
        SdkHost.waitFor(() -> SdkHost.find(page, "Malayalam") != null);
        SdkHost.tap(page, "Hindi");
        SdkHost.tap(page, "Save");
        assertEquals("Please select at least one language", SdkHost.toast());
        SdkHost.tap(page, "English");
        SdkHost.tap(page, "Save");
        assertTrue(languages.isFinishing());
        SdkHost.waitFor(() -> SdkHost.texts(SdkHost.section(home, "New Releases")).contains("City of Lights"));
        assertFalse(SdkHost.texts(home).contains("Midnight Chai"));
        // both languages again: the home shows all the catalogue
        JioSaavn.launchJioSaavnFragment("languages");
        SDKActivity again = SdkHost.open(AppScreens.nextStarted());
        SdkHost.waitFor(() -> SdkHost.find(again.getWindow().getDecorView(), "Malayalam") != null);
        SdkHost.tap(again.getWindow().getDecorView(), "Hindi");
        SdkHost.tap(again.getWindow().getDecorView(), "Save");
        SdkHost.waitFor(() -> SdkHost.texts(SdkHost.section(home, "New Releases")).contains("Midnight Chai"));
    }

    /** sdk-content-ui-24: with two languages, a weekly chart's header picks the chart's language; another language opens its chart. */
    @Test
    public void weeklyChartLanguage() {
        SdkUtils.setLanguageCookie(SdkHost.start(), "hindi,english");
        SDKActivity chart = SdkHost.launch("playlist", "pl1", "Weekly Top 15 Hindi");
        View page = chart.getWindow().getDecorView();
        SdkHost.waitFor(() -> SdkHost.find(page, "Hindi") != null);
        SdkHost.tap(page, "Hindi");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        SdkHost.tap(dialog, "English");
        SdkHost.waitFor(() -> SdkHost.find(page, "Weekly Top 15 English") != null);
        assertEquals("english,hindi", SdkUtils.getLanguageCookie());
    }
}
