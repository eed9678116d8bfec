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
        SdkScreens.close();
    }

    /** sdk-content-ui-22: the library shows the user, the counts and the saved playlists; Log Out logs the user out. */
    @Test
    public void libraryAndLogout() {
        SdkScreens.start();
        JioSaavn.launchJioSaavnFragment("library");
        SDKActivity library = SdkScreens.open(AppScreens.nextStarted());
        View page = library.getWindow().getDecorView();
        SdkScreens.waitFor(() -> SdkScreens.find(page, "Rainy Day Acoustic") != null);
        List<String> texts = SdkScreens.texts(page);
        assertTrue(texts.toString(), texts.containsAll(List.of("Ravi Kumar", "PRO member", "Saved Playlists", "4 songs")));
        assertEquals(List.of("Songs", "1", "Albums", "0", "Artists", "0", "Shows", "1", "Playlists", "1"),
                texts.subList(texts.indexOf("Songs"), texts.indexOf("Songs") + 10));
        SdkScreens.tap(page, "Log Out");
        SdkScreens.waitFor(() -> "You have been logged out successfully.".equals(SdkScreens.toast()));
        assertFalse(SdkUtils.isUserLoggedIn());
    }

    /** sdk-content-ui-23: the banner opens the languages; saving none is refused, saving English changes the home's content. */
    @Test
    public void languagesChangeTheHome() {
        Activity host = SdkScreens.start();
        View home = host.getWindow().getDecorView();
        SdkScreens.waitFor(() -> SdkScreens.texts(home).contains("New Releases"));
        assertTrue(SdkScreens.texts(SdkScreens.section(home, "New Releases")).contains("Midnight Chai"));
        SdkScreens.tap(home, "Choose your music languages");
        SDKActivity languages = SdkScreens.open(AppScreens.nextStarted());
        View page = languages.getWindow().getDecorView();
        SdkScreens.waitFor(() -> SdkScreens.find(page, "Malayalam") != null);
        SdkScreens.tap(page, "Hindi");
        SdkScreens.tap(page, "Save");
        assertEquals("Please select at least one language", SdkScreens.toast());
        SdkScreens.tap(page, "English");
        SdkScreens.tap(page, "Save");
        assertTrue(languages.isFinishing());
        SdkScreens.waitFor(() -> SdkScreens.texts(SdkScreens.section(home, "New Releases")).contains("City of Lights"));
        assertFalse(SdkScreens.texts(home).contains("Midnight Chai"));
        // both languages again: the home shows all the catalogue
        JioSaavn.launchJioSaavnFragment("languages");
        SDKActivity again = SdkScreens.open(AppScreens.nextStarted());
        SdkScreens.waitFor(() -> SdkScreens.find(again.getWindow().getDecorView(), "Malayalam") != null);
        SdkScreens.tap(again.getWindow().getDecorView(), "Hindi");
        SdkScreens.tap(again.getWindow().getDecorView(), "Save");
        SdkScreens.waitFor(() -> SdkScreens.texts(SdkScreens.section(home, "New Releases")).contains("Midnight Chai"));
    }

    /** sdk-content-ui-24: with two languages, a weekly chart's header picks the chart's language; another language opens its chart. */
    @Test
    public void weeklyChartLanguage() {
        SdkUtils.setLanguageCookie(SdkScreens.start(), "hindi,english");
        SDKActivity chart = SdkScreens.launch("playlist", "pl1", "Weekly Top 15 Hindi");
        View page = chart.getWindow().getDecorView();
        SdkScreens.waitFor(() -> SdkScreens.find(page, "Hindi") != null);
        SdkScreens.tap(page, "Hindi");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        SdkScreens.tap(dialog, "English");
        SdkScreens.waitFor(() -> SdkScreens.find(page, "Weekly Top 15 English") != null);
        assertEquals("english,hindi", SdkUtils.getLanguageCookie());
    }
}
