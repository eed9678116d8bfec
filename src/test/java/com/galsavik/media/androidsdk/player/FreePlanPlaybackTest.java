package com.galsavik.media.androidsdk.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import obmevel.AudioAdManager;
import obmevel.AppPlayerController;
import obmevel.PlayFragment;
import obmevel.SdkUtils;
import obmevel.SubscriptionManager;

@RunWith(RobolectricTestRunner.class)
public class FreePlanPlaybackTest extends PlayerHost {

    /** With ads on (a listener on the free plan) the first play asks for an audio ad; no ad comes, so the songs play. */
    @Test
    public void firstPlayWithAdsOnPlaysWhenNoAdComes() {
        start();
        phoneLogin("9123456780");
        assertFalse(SubscriptionManager.getInstance().isSubscribed(host));
        playPlaylist("pl4");
        assertNotNull(AudioAdManager.adView);
        assertEquals("s4", playingId());
        assertTrue(audioPlaying());
        assertFalse(AppPlayerController.getInstance().ready);
        assertTrue(SdkUtils.getCurrentFragment(sdkActivity()) instanceof PlayFragment);
    }
}
