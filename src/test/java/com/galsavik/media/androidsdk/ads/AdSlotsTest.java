package com.galsavik.media.androidsdk.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.galsavik.media.androidsdk.SdkHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import obmevel.DisplayAdManager;
import obmevel.SubscriptionManager;

/** The home's ad slots: each asks DFP, which has no fill, and the home feed stays as it was. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class AdSlotsTest extends SdkHost {

    /** The home of a free listener asks for its showcase and in-feed slots, the idle ad is asked for; none gets a fill, and the home still lists its sections. */
    @Test
    public void slotsGetNoFillAndHomeShows() {
        // a new phone listener, on the free plan, which shows ads
        int sent = server.events.size();
        home();
        phoneLogin("9123456782");
        View home = host.getWindow().getDecorView();
        await(() -> texts(home).contains("New Releases"));
        assertFalse(SubscriptionManager.getInstance().isSubscribed(host));
        // the home asks for its showcase and in-feed slots by itself; the idle slot is the ad
        // refresh timer's call after two minutes of idling by the wall clock (a constant of the
        // code, AdSdkController.minAdIntervalSeconds; no server setting changes it)
        DisplayAdManager.loadIdleAd(host);
        await(() -> events(sent).containsAll(List.of("sdk:showcase_failed", "sdk:infeed_refresh:failed;", "sdk:mobile_idlescreen::failed;")));
        assertTrue(texts(home).containsAll(List.of("Trending Now", "Top Charts", "New Releases")));
    }

    /** The events the stats server got since the count; each look lets the stats flush timer (60 s) come round. */
    private static List<String> events(int from) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
        List<String> names = new ArrayList<>();
        synchronized (server.events) {
            for (JSONObject event : server.events.subList(from, server.events.size())) {
                names.add(event.optString("ev"));
            }
        }
        return names;
    }
}
