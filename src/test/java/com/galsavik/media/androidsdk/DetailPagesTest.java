package com.galsavik.media.androidsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import io.boltt.coin.app.AppScreens;
import obmevel.PlayerQueue;
import obmevel.PlayFragment;
import obmevel.SdkUtils;

/** The SDK's detail pages (album, artist, channel, show, song, episode) as the host opens them, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class DetailPagesTest {

    @After
    public void leave() {
        SdkHost.close();
    }

    /** sdk-content-ui-15, -13: a home tile opens the album page; a tap on a song row plays the album from that song. */
    @Test
    public void albumFromHomeTileAndRowPlays() {
        View home = SdkHost.start().getWindow().getDecorView();
        SdkHost.waitFor(() -> SdkHost.texts(home).contains("New Releases"));
        SdkHost.tap(SdkHost.section(home, "New Releases"), "Midnight Chai");
        SDKActivity album = SdkHost.open(AppScreens.nextStarted());
        View page = album.getWindow().getDecorView();
        SdkHost.waitFor(() -> SdkHost.find(page, "Terrace Talks") != null);
        List<String> texts = SdkHost.texts(page);
        assertTrue(texts.toString(), texts.containsAll(List.of("Midnight Chai", "Last Local", "More by the Artists", "Monsoon Letters")));
        SdkHost.tap(page, "Last Local");
        SdkHost.waitFor(() -> SdkUtils.getCurrentFragment(album) instanceof PlayFragment);
        assertEquals(3, PlayerQueue.getInstance().getSongCount());
        assertEquals("s14", PlayerQueue.getInstance().getCurrentSongId());
    }
}
