package com.galsavik.media.androidsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.boltt.coin.app.AppScreens;
import io.boltt.coin.app.Servers;
import io.boltt.coin.app.activity.MainTabActivity;

@RunWith(RobolectricTestRunner.class)
public class SdkEntryTest {

    @Before
    public void servers() {
        SdkHost.start();
    }

    /** sdk-content-ui-1: the hub constructs the SDK, which initialises itself and hands the hub its mini player. */
    @Test
    public void hubInitialisesSdk() throws Exception {
        MainTabActivity hub = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        assertTrue(JioSaavn.isSdkInitialized());
        ViewGroup container = (ViewGroup) hub.findViewById(io.boltt.coin.app.R.id.mini_player_container);
        assertEquals(1, container.getChildCount());
        assertEquals("Play Weekly Top Songs", ((TextView) container.findViewById(R.id.miniplayerTitle)).getText().toString());
        SdkHost.bindAudioService();
        SdkHost.await(() -> Servers.sdk().events.size() > 0);
        Thread.sleep(2000);AppScreens.idle(0);
        System.out.println("EVENTS " + Servers.sdk().events);
    }
}
