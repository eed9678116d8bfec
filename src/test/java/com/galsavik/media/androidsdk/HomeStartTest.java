package com.galsavik.media.androidsdk;

import static org.junit.Assert.assertFalse;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.CookieHandler;

/**
 * The SDK's very first start with its server down. Its own sandbox (the extra instrumented package only
 * sets it apart) gives it a fresh process: no home loaded by another test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp", instrumentedPackages = "standin.sdk")
public class HomeStartTest {

    /** The JVM's cookie handler: this sandbox's SDK installs its own, which the other tests' SDK must get back. */
    private final CookieHandler cookies = CookieHandler.getDefault();

    @After
    public void leave() {
        SdkHost.close();
        CookieHandler.setDefault(cookies);
    }

    /** sdk-content-ui-11: when the launch call fails and nothing was saved, the home shows its "Oops!" view. */
    @Test
    public void homeShowsOopsWhenServerFails() throws Exception {
        SdkHost.server().stop();
        View home = SdkHost.host().getWindow().getDecorView();
        SdkHost.waitFor(() -> SdkHost.find(home, "Oops! \uD83D\uDE15") != null);
        assertFalse(SdkHost.texts(home).contains("Trending Now"));
    }
}
