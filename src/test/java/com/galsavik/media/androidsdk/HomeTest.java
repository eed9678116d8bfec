package com.galsavik.media.androidsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import io.boltt.coin.app.AppScreens;

/** The SDK's home as its host shows it: sections from the stand-in, the language banner, taps on tiles and rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class HomeTest {

    @After
    public void leave() {
        SdkScreens.close();
    }

    /** sdk-content-ui-11: the home lists the stand-in's sections; the language banner opens the languages screen. */
    @Test
    public void homeShowsSectionsAndLanguageBanner() {
        Activity host = SdkScreens.start();
        View home = host.getWindow().getDecorView();
        SdkScreens.waitFor(() -> SdkScreens.texts(home).contains("New Releases"));
        List<String> texts = SdkScreens.texts(home);
        assertTrue(texts.toString(), texts.containsAll(List.of("Trending Now", "Top Charts", "Weekly Top 15 Hindi", "Editorial Picks", "Evening Drive")));
        SdkScreens.tap(home, "Choose your music languages");
        Intent languages = AppScreens.nextStarted();
        assertEquals(SDKActivity.class.getName(), languages.getComponent().getClassName());
        assertEquals("languages", languages.getStringExtra("launchSource"));
    }
}
