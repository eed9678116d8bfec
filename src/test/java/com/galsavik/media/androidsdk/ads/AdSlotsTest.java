package com.galsavik.media.androidsdk.ads;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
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

import io.boltt.coin.app.Servers;
import obmevel.AdHelper;
import obmevel.AdManager2;
import obmevel.SubscriptionManager;

/** The home's ad slots: each asks DFP, which has no fill, and the home feed stays as it was. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class AdSlotsTest extends SdkHost {

    /** sdk-player-ads-27, -28, -29: the showcase, an in-feed slot and the idle ad are asked for, get no fill, and the home still lists its sections. */
    @Test
    public void slotsGetNoFillAndHomeShows() {
        Activity host = signedInHome();
        View home = host.getWindow().getDecorView();
        await(() -> texts(home).contains("New Releases"));
        // the screens' listener is on the pro plan; this one is on the free plan, which shows ads
        SubscriptionManager.getInstance().subscriptionState = SubscriptionManager.SubscriptionState.USER_NOT_SUBSCRIBED;
        AdHelper.adsInitialized = true;
        AdManager2.loadShowcase(host);
        AdManager2.addInfeedAd("3", "row", 3);
        AdManager2.loadIdleAd(host);
        await(() -> events().containsAll(List.of("sdk:showcase_failed", "sdk:infeed_refresh:failed;", "sdk:mobile_idlescreen::failed;")));
        assertTrue(texts(home).containsAll(List.of("Trending Now", "Top Charts", "New Releases")));
    }

    /** The ad events the stats server got; each look lets the stats flush timer (60 s) come round. */
    private static List<String> events() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
        List<String> names = new ArrayList<>();
        synchronized (Servers.sdk().events) {
            for (JSONObject event : Servers.sdk().events) {
                names.add(event.optString("ev"));
            }
        }
        return names;
    }
}
