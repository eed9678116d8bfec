package com.galsavik.media.androidsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import io.boltt.coin.app.AppScreens;
import obmevel.MediaItem;
import obmevel.SaavnHttpClient;
import obmevel.SdkUtils;
import obmevel.StationRepository;

/** The SDK's client for its API server: calls, replies, cookies and the session. */
@RunWith(RobolectricTestRunner.class)
public class SdkApiTest extends SdkHost {

    Context app;

    @Before
    public void host() {
        hub();
        AppScreens.nextStarted();
        app = RuntimeEnvironment.getApplication();
    }

    /** The screens' calls (a POST for songs by id, a GET for an album, the top videos) come back parsed, in the order asked. */
    @Test
    public void apiCallsParsed() {
        List<MediaItem> songs = StationRepository.getSongsByPids(app, "s3,s1");
        assertEquals("Old Letters", songs.get(0).getTitle());
        assertEquals("Rain on Tin", songs.get(1).getTitle());
        assertEquals(3, StationRepository.getAlbumSongs(app, "al1").size());
        assertTrue(StationRepository.getAlbumSongs(app, "no-such-album").isEmpty());
        // the top videos page's list: the catalogue's videos, most viewed first
        List<MediaItem> videos = StationRepository.getTop20Videos(app);
        assertEquals(3, videos.size());
        assertEquals("Neon Harbour (Live)", videos.get(0).getTitle());
    }

    /** The login's session cookie is kept across starts and sent with each call; logging out ends it. */
    @Test
    public void sessionCookieKeptUntilLogout() {
        logIn("asha@example.com", "monsoon1");
        // the next start reads the stored cookies
        SaavnHttpClient.cookieManager = null;
        SaavnHttpClient.initCookieManager(app);
        StationRepository.userState.clear();
        assertTrue(StationRepository.fetchLaunchConfig(null));
        assertEquals("asha@example.com", StationRepository.userState.get("username"));

        SdkUtils.logoutUser(app, "test");
        assertTrue(StationRepository.fetchLaunchConfig(null));
        assertEquals("0", StationRepository.userState.get("user_logged_in"));
    }
}
