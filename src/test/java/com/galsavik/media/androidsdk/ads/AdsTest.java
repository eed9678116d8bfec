package com.galsavik.media.androidsdk.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galsavik.media.androidsdk.SdkHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.boltt.coin.app.Servers;
import io.boltt.coin.app.activity.MainTabActivity;
import obmevel.AdErrorCode;
import obmevel.AdManager;
import obmevel.AdModel;
import obmevel.DfpAppEventListener;
import obmevel.LinearAdModel;
import obmevel.TaskCallback;

@RunWith(RobolectricTestRunner.class)
public class AdsTest extends SdkHost {

    /** sdk-player-ads-22, -25: DFP's app event names a VAST, then a DAAST document; each is fetched and parsed into the ad model, whose audio is handed to the ad player; its error beacons reach the server. */
    @Test
    public void vastAndDaastDocumentsAreParsedAndPinged() {
        MainTabActivity hub = hub();
        AdManager.getInstance(hub);
        for (String kind : new String[]{"daast", "vast"}) {
            AdManager.slotData = null;
            String url = Servers.sdk().url() + "/ads/" + kind + "?ad=" + kind + "1";
            new DfpAppEventListener().onAppEvent("daast", "{\"daast-config\":{\"url\":\"" + url + "\"}}");
            String audio = Servers.sdk().url() + "/audio/" + kind + "1_128.wav";
            await(() -> audio.equals(AdManager.blankString));
            AdModel ad = AdManager.slotData;
            assertEquals("Riverbank Records: Midnight Chai", ad.title);
            assertEquals(1, ad.impressionList.size());
            assertEquals(audio, ((LinearAdModel.StringMediaFile) ad.selectAudioRendition(hub)).text);
            for (TaskCallback tracker : ad.clickTrackers) {
                tracker.onResult(AdErrorCode.UNSUPPORTED_MEDIA_FILE);
            }
            await(() -> Servers.sdk().beacons.contains("/ads/beacon?ad=" + kind + "1&e=error&code=403"));
        }
    }
}
