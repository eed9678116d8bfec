package com.galsavik.media.androidsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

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
public class LibraryTest extends SdkHost {

    /** The library shows the user, the counts and the saved playlists; Log Out logs the user out, and a home tile then asks to log in. */
    @Test
    public void libraryAndLogout() {
        View home = signedInHome().getWindow().getDecorView();
        JioSaavn.launchJioSaavnFragment("library");
        SDKActivity library = open();
        View page = library.getWindow().getDecorView();
        List<String> counts = List.of("Songs", "1", "Albums", "0", "Artists", "0", "Shows", "1", "Playlists", "1");
        await(() -> find(page, "Rainy Day Acoustic") != null && String.join(",", texts(page)).contains(String.join(",", counts)));
        assertTrue(texts(page).containsAll(List.of("Ravi Kumar", "PRO member", "Saved Playlists", "4 songs")));
        tap(page, "Log Out");
        await(() -> "You have been logged out successfully.".equals(toast()));
        assertFalse(SdkUtils.isUserLoggedIn());
        AppScreens.nextStarted();
        tap(section(home, "Editorial Picks"), "Evening Drive");
        assertEquals("login", AppScreens.nextStarted().getStringExtra("launchSource"));
    }

    /** The banner opens the languages; saving none is refused, saving English changes the home's content. */
    @Test
    public void languagesChangeTheHome() {
        Activity host = signedInHome();
        View home = host.getWindow().getDecorView();
        await(() -> texts(home).contains("New Releases"));
        assertTrue(texts(section(home, "New Releases")).contains("Midnight Chai"));
        tap(home, "Choose your music languages");
        SDKActivity languages = open();
        View page = languages.getWindow().getDecorView();
        await(() -> find(page, "Malayalam") != null);
        tap(page, "Hindi");
        tap(page, "Save");
        assertEquals("Please select at least one language", toast());
        tap(page, "English");
        tap(page, "Save");
        assertTrue(languages.isFinishing());
        await(() -> texts(section(home, "New Releases")).contains("City of Lights"));
        assertFalse(texts(home).contains("Midnight Chai"));
        // both languages again: the home shows all the catalogue
        JioSaavn.launchJioSaavnFragment("languages");
        SDKActivity again = open();
        await(() -> find(again.getWindow().getDecorView(), "Malayalam") != null);
        tap(again.getWindow().getDecorView(), "Hindi");
        tap(again.getWindow().getDecorView(), "Save");
        await(() -> texts(section(home, "New Releases")).contains("Midnight Chai"));
    }

    /** With two languages, a weekly chart's header picks the chart's language; another language opens its chart. */
    @Test
    public void weeklyChartLanguage() {
        SdkUtils.setLanguageCookie(signedInHome(), "hindi,english");
        SDKActivity chart = launch("playlist", "pl1", "Weekly Top 15 Hindi");
        View page = chart.getWindow().getDecorView();
        await(() -> find(page, "Hindi") != null);
        tap(page, "Hindi");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(dialog, "English");
        await(() -> find(page, "Weekly Top 15 English") != null);
        assertEquals("english,hindi", SdkUtils.getLanguageCookie());
        // fault: a playlist whose id ("1") only appears inside the chart config's text was taken for a weekly chart (selector, "Chart" label)
        close();
        SDKActivity other = launch("playlist", "1", "Road Trip");
        assertFalse(other.findViewById(R.id.lang_selector).isShown());
        assertFalse(texts(other.getWindow().getDecorView()).contains("Chart"));
    }
}
