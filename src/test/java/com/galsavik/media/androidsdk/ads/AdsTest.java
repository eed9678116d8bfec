package com.galsavik.media.androidsdk.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.galsavik.media.androidsdk.R;
import com.galsavik.media.androidsdk.SDKActivity;
import com.galsavik.media.androidsdk.SdkHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.boltt.coin.app.activity.MainTabActivity;
import obmevel.AdErrorCode;
import obmevel.AudioAdManager;
import obmevel.AdModel;
import obmevel.AudioAdFragment;
import obmevel.CompanionWebAd;
import obmevel.LinearAdModel;
import obmevel.PlayerQueue;
import obmevel.SdkUtils;
import obmevel.SubscriptionManager;
import obmevel.TaskCallback;

@RunWith(RobolectricTestRunner.class)
public class AdsTest extends SdkHost {

    /**
     * The hub with a new phone listener (on the free plan), who has pressed play on the mini
     * player, so the weekly top songs play and the SDK has asked for its audio ad (the request
     * DFP's app event answers).
     */
    private static MainTabActivity freePlanHub() {
        hub();
        phoneLogin("9123456781");
        MainTabActivity hub = (MainTabActivity) host;
        assertFalse(SubscriptionManager.getInstance().isSubscribed(hub));
        click(hub.findViewById(R.id.miniplayerPlayPauseImage));
        await(() -> PlayerQueue.getInstance().currentSong() != null);
        settle();
        return hub;
    }

    /** DFP's app event names a VAST, then a DAAST document (not yet due: spot ratio 60 s); each is fetched and parsed into the ad model, whose audio is handed to the ad player; its error beacons reach the server. */
    @Test
    public void vastAndDaastDocumentsAreParsedAndPinged() {
        MainTabActivity hub = freePlanHub();
        for (String kind : new String[]{"daast", "vast"}) {
            AudioAdManager.slotData = null;
            int pinged = server.beacons.size();
            String url = server.url() + "/ads/" + kind + "?ad=" + kind + "1";
            appEvent(url, 60);
            String audio = server.url() + "/audio/" + kind + "1_128.wav";
            await(() -> audio.equals(AudioAdManager.blankString));
            AdModel ad = AudioAdManager.slotData;
            assertEquals("Riverbank Records: Midnight Chai", ad.title);
            assertEquals(kind + "1", ad.adId);
            assertEquals("standin", ad.adSystem);
            assertEquals(1, ad.impressionList.size());
            assertEquals(audio, ((LinearAdModel.StringMediaFile) ad.selectAudioRendition(hub)).text);
            for (TaskCallback tracker : ad.clickTrackers) {
                tracker.onResult(AdErrorCode.UNSUPPORTED_MEDIA_FILE);
            }
            await(() -> pinged(pinged, "/ads/beacon?ad=" + kind + "1&e=error&code=403"));
        }
    }

    /**
     * DFP's app event names a VAST document with a web companion, due (its spot ratio of 1 s
     * has passed); the ad plays, and the listener who opens the player from the mini player gets the audio ad screen,
     * which renders the companion as a web view of its resource; once the page loads it pings its view beacon. The ad
     * pings its impression and start as it plays and its complete when it ends.
     */
    @Test
    public void audioAdScreenRendersWebCompanion() {
        MainTabActivity hub = freePlanHub();
        int pinged = server.beacons.size();
        stream(server.url() + "/audio/c1_128.wav", 15000);
        appEvent(server.url() + "/ads/vast?ad=c1", 1);
        await(() -> find(hub.getWindow().getDecorView(), "Advertisement") != null);
        await(() -> pinged(pinged, "/ads/beacon?ad=c1&e=impression&cb=") && pinged(pinged, "/ads/beacon?ad=c1&e=start"));
        tap(hub.getWindow().getDecorView(), "Advertisement");
        SDKActivity player = open();
        AudioAdFragment screen = (AudioAdFragment) SdkUtils.getCurrentFragment(player);
        WebView web = ((CompanionWebAd) AudioAdManager.slotData.companionAds.get(0)).webView;
        assertEquals(server.url() + "/img/ad-c1.png", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertSame(web, ((ViewGroup) screen.rootView.findViewById(R.id.dfpCompAd)).getChildAt(0));
        await(() -> pinged(pinged, "/ads/beacon?ad=c1&e=creativeView"));
        io.boltt.coin.app.AppScreens.idle(15000);
        await(() -> pinged(pinged, "/ads/beacon?ad=c1&e=complete"));
    }

    /** DFP's app event on the audio ad request the SDK made at play: the ad document's URL and spot ratio (seconds). */
    private static void appEvent(String url, int spotRatio) {
        AudioAdManager.defaultAppEventListener.onAppEvent("daast", "{\"daast-config\":{\"url\":\"" + url + "\",\"spotRatio\":\"" + spotRatio + "\"}}");
    }

    /** Whether the stand-in got the beacon (or one that starts with it) since the count. */
    private static boolean pinged(int from, String beacon) {
        synchronized (server.beacons) {
            return server.beacons.subList(from, server.beacons.size()).stream().anyMatch(b -> b.startsWith(beacon));
        }
    }
}
