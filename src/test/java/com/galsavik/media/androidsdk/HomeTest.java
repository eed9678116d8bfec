package com.galsavik.media.androidsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.DrawableImageViewTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;

import io.boltt.coin.app.AppScreens;

/** The SDK's home as its host shows it: sections from the stand-in, the language banner, the "Oops!" view. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class HomeTest extends SdkHost {

    /** The home lists the stand-in's sections; the language banner opens the languages screen. */
    @Test
    public void homeShowsSectionsAndLanguageBanner() {
        Activity host = signedInHome();
        View home = host.getWindow().getDecorView();
        await(() -> texts(home).contains("New Releases"));
        List<String> texts = texts(home);
        assertTrue(texts.toString(), texts.containsAll(List.of("Trending Now", "Top Charts", "Weekly Top 15 Hindi", "Editorial Picks", "Evening Drive")));
        // a row shows its tiles side by side
        ViewGroup tiles = section(home, "Trending Now").findViewById(R.id.recyclerview);
        for (int i = 0; i < 2; i++) onScreen(tiles.getChildAt(i).findViewById(R.id.tileImage));
        onScreen(around(home, "Desert Roads", R.id.explicitBadge).findViewById(R.id.explicitBadge));
        onScreen(find(home, "Hindi Hits Radio")); // a radio tile's subtitle names its station, its picture is the station's
        ImageView radio = around(home, "Hindi Hits Radio", R.id.tileImage).findViewById(R.id.tileImage);
        Object request = ReflectionHelpers.getField(new DrawableImageViewTarget(radio).getRequest(), "primary");
        assertEquals(server.url() + "/img/station-fs1.png", ReflectionHelpers.getField(request, "model"));
        tap(home, "Choose your music languages");
        Intent languages = AppScreens.nextStarted();
        assertEquals(SDKActivity.class.getName(), languages.getComponent().getClassName());
        assertEquals("languages", languages.getStringExtra("launchSource"));
    }

    /** When the launch call fails and nothing was saved, the home shows its "Oops!" view. */
    @Test
    public void homeShowsOopsWhenServerFails() throws Exception {
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            System.setProperty("sdk.api", "http://127.0.0.1:" + closed.getLocalPort());
        }
        View home = home().getWindow().getDecorView();
        await(() -> find(home, "Oops! \uD83D\uDE15") != null);
        assertFalse(texts(home).contains("Trending Now"));
    }
}
