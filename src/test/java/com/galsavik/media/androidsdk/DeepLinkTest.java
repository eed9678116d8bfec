package com.galsavik.media.androidsdk;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import io.boltt.coin.app.AppScreens;
import obmevel.AlbumFragment;
import obmevel.ArtistDetailFragment;
import obmevel.DeepLinkRouter;
import obmevel.MyLibraryFragment;
import obmevel.PlayFragment;
import obmevel.SdkUtils;

/** Links into the SDK: pending /open/ links routed on resume, and the deep link source. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest extends SdkHost {

    @Before
    public void host() {
        hub();
        AppScreens.nextStarted();
        logIn("ravi@example.com", "propass1");
    }

    /** A pending link is routed when the SDK screen resumes (the expand-player intent leaves /open/player/). */
    @Test
    public void pendingLinkRoutedOnResume() {
        JioSaavn.launchJioSaavnFragment("library");
        ActivityController<SDKActivity> screen = screen();
        assertEquals(MyLibraryFragment.class, top(screen));
        // Android pauses a singleTop activity to hand it a new intent, then resumes it
        screen.pause().newIntent(new Intent(RuntimeEnvironment.getApplication(), SDKActivity.class).putExtra(SdkUtils.expandPlayerAction, true)).resume();
        AppScreens.idle(100);
        assertEquals(PlayFragment.class, top(screen));
        assertEquals(null, DeepLinkRouter.pendingLink);
    }

    /** /open/<type>/<id> links open the entity's screen, as do the deep link source's /view/ links. */
    @Test
    public void linksOpenEntities() {
        JioSaavn.launchJioSaavnFragment("library");
        ActivityController<SDKActivity> screen = screen();
        DeepLinkRouter.pendingLink = "/open/album/al2";
        screen.pause().resume();
        AppScreens.idle(100);
        assertEquals(AlbumFragment.class, top(screen));
        screen.pause().stop().destroy();

        Intent link = new Intent(RuntimeEnvironment.getApplication(), SDKActivity.class).putExtra("launchSource", "deeplink")
                .putExtra("deeplink", "/view/artist/ar1");
        ActivityController<SDKActivity> artist = Robolectric.buildActivity(SDKActivity.class, link).setup();
        AppScreens.idle(100);
        assertEquals(ArtistDetailFragment.class, top(artist));
        // a /play/ link plays the song
        ActivityController<SDKActivity> song = Robolectric.buildActivity(SDKActivity.class, new Intent(link).putExtra("deeplink", "/play/song/s1")).setup();
        assertEquals(List.of("s1"), playing(song.get(), "s1"));
    }

    /** A link whose id finds nothing, or has none, tells the user it is bad. */
    @Test
    public void badLinkIsReported() {
        Intent link = new Intent(RuntimeEnvironment.getApplication(), SDKActivity.class).putExtra("launchSource", "deeplink")
                .putExtra("deeplink", "/view/song/");
        Robolectric.buildActivity(SDKActivity.class, link).setup();
        assertEquals("Oops! Looks like you followed a bad link.", toast());
        ShadowToast.reset();
        DeepLinkRouter.handleDeepLink("/play/album/no-such-album", SaavnActivity.currentActivity);
        await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("Oops! Looks like you followed a bad link.", toast());
    }
}
