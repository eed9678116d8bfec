package com.galsavik.media.androidsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import io.boltt.coin.app.AppScreens;
import io.boltt.coin.app.activity.MainTabActivity;
import obmevel.AlbumFragment;
import obmevel.ChannelPageFragment;
import obmevel.LanguageFragment;
import obmevel.MyLibraryFragment;
import obmevel.NavigationManager;
import obmevel.SdkUtils;
import obmevel.SearchFragment;
import obmevel.SectionRepository;

/** The host launches the SDK's screens: JioSaavn.launchJioSaavnFragment opens SDKActivity on a source. */
@RunWith(RobolectricTestRunner.class)
public class SdkLaunchTest extends SdkHost {

    MainTabActivity hub;

    @Before
    public void host() {
        hub = hub();
        AppScreens.nextStarted();
        logIn("asha@example.com", "monsoon1");
    }

    /** Each launch source opens SDKActivity on its screen. */
    @Test
    public void sourcesRouteToScreens() {
        Object[][] routes = {{"search", SearchFragment.class}, {"library", MyLibraryFragment.class},
                {"channels", ChannelPageFragment.class}, {"languages", LanguageFragment.class}};
        for (Object[] route : routes) {
            JioSaavn.launchJioSaavnFragment((String) route[0]);
            ActivityController<SDKActivity> screen = screen();
            assertEquals(route[1], top(screen));
            screen.pause().stop().destroy();
        }
        JioSaavn.launchJioSaavnFragment("album", "al1");
        SDKActivity album = open();
        assertEquals(AlbumFragment.class, NavigationManager.getInstance().topFragment(album).getClass());
    }

    /** No source: nothing to open, the screen closes; "login" when logged in closes too. */
    @Test
    public void noSourceOrLoginWhenLoggedInFinishes() {
        assertTrue(Robolectric.buildActivity(SDKActivity.class).setup().get().isFinishing());
        JioSaavn.launchJioSaavnFragment("login");
        assertTrue(open().isFinishing());
    }

    /** Channels before the channel groups are loaded: the user is asked to wait and the screen closes. */
    @Test
    public void channelsBeforeDataAsksToWait() {
        SectionRepository.getInstance().channelGroups.clear();
        JioSaavn.launchJioSaavnFragment("channels");
        assertTrue(open().isFinishing());
        assertEquals("Please wait while data is loading !!", toast());
    }

    /** JioTunes need a Jio login: without one the user is told so and the screen closes. */
    @Test
    public void jioTunesNeedJioLogin() {
        JioSaavn.launchJioSaavnFragment("jiotunes");
        assertTrue(open().isFinishing());
        assertEquals("Please log in via Jio 4G to access this feature", toast());
    }

    /** Offline the screen shows the connection snackbar; it goes when the network is back. */
    @Test
    public void offlineShowsSnackbar() {
        network(null);
        JioSaavn.launchJioSaavnFragment("library");
        SDKActivity screen = open();
        assertTrue(screen.snackbar.isShownOrQueued());
        network("WIFI");
        screen.sendBroadcast(new Intent(SdkUtils.connectivityChangeAction));
        AppScreens.idle(1000);
        assertFalse(screen.snackbar.isShownOrQueued());
    }
}
