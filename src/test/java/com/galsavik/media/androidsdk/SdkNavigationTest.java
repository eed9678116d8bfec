package com.galsavik.media.androidsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.GridView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import io.boltt.coin.app.AppScreens;
import io.boltt.coin.app.Servers;
import obmevel.ChannelDetailFragment;
import obmevel.ChannelPageFragment;
import obmevel.NavigationManager;
import obmevel.StatsEvent;
import obmevel.StatsTracker;

/** Inside the SDK: taps dispatch to screens on its own back stack; what the user does is counted and sent in batches. */
@RunWith(RobolectricTestRunner.class)
public class SdkNavigationTest extends SdkHost {

    ActivityController<SDKActivity> screen;

    @Before
    public void host() {
        hub();
        AppScreens.nextStarted();
        logIn("asha@example.com", "monsoon1");
        JioSaavn.launchJioSaavnFragment("channels");
        screen = screen();
    }

    /** A channel tile opens its page over the channels; back pops it, back at the root closes the screen. */
    @Test
    public void clickDispatchAndBackStack() {
        GridView grid = (GridView) screen.get().findViewById(R.id.channelGrid);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        AppScreens.idle(100);
        assertEquals(ChannelDetailFragment.class, top(screen));
        assertEquals(2, NavigationManager.getInstance().backStack.size());

        screen.get().findViewById(R.id.toolar_back).performClick();
        AppScreens.idle(100);
        assertEquals(ChannelPageFragment.class, top(screen));
        screen.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.get().isFinishing());
    }

    /** A tap's event is stored and posted to the stats server with the next batch, a minute on. */
    @Test
    public void statsBatchedToServer() {
        int sent = Servers.sdk().events.size();
        screen.get().findViewById(R.id.toolar_back).performClick();
        await(() -> stored("toolbar_back"));
        AppScreens.idle(60000);
        await(() -> backEvent(sent) != null);
        assertEquals("android:click", backEvent(sent).optString("ev"));
    }

    static boolean stored(String text) {
        for (StatsEvent e : StatsTracker.eventStore.loadEvents(100)) {
            if (e.payload.contains(text)) {
                return true;
            }
        }
        return false;
    }

    static JSONObject backEvent(int from) {
        for (JSONObject e : Servers.sdk().events.subList(from, Servers.sdk().events.size())) {
            if (e.optString("bot_src").contains("toolbar_back")) {
                return e;
            }
        }
        return null;
    }
}
