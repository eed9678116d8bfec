package com.galsavik.media.androidsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import io.boltt.coin.app.AppScreens;
import io.boltt.coin.app.Servers;
import io.boltt.coin.app.activity.MainTabActivity;
import obmevel.AppPlayerController;
import obmevel.AppUtils;
import obmevel.HomeFragment;
import obmevel.LoginWallFragment;
import obmevel.SdkUtils;
import obmevel.SectionRepository;
import obmevel.StationRepository;

/** The app hosts the SDK: its hub constructs it, shows its mini player and calls its host API. */
@RunWith(RobolectricTestRunner.class)
public class SdkEntryTest extends SdkHost {

    /** The hub constructs the SDK, which initialises itself, binds its player and hands the hub its mini player. */
    @Test
    public void hubInitialisesSdk() {
        int sent = Servers.sdk().events.size();
        MainTabActivity hub = hub();
        assertTrue(JioSaavn.isSdkInitialized());
        ViewGroup container = (ViewGroup) hub.findViewById(io.boltt.coin.app.R.id.mini_player_container);
        assertEquals("Play Weekly Top Songs", ((TextView) container.findViewById(R.id.miniplayerTitle)).getText().toString());
        assertNotNull(AppPlayerController.serviceConnection.binder);
        assertEquals(4000005, AppUtils.getIntPref(hub, "sdk_app_state", "app_version", 0));
        // a fresh install is reported to the stats server at once
        await(() -> statsEvent(sent, "android:application:install"));
        // logged out, the SDK opens its login screen over the hub once the launch data is in
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent login = AppScreens.nextStarted();
        assertEquals(SDKActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("login", login.getStringExtra("launchSource"));
        // the launch call's timing, sent with the next flush, carries the session referrer stored at the first start
        AppScreens.idle(60000);
        await(() -> statsEvent(sent, "android:get_launch:call_time"));
        assertTrue(List.copyOf(Servers.sdk().events).stream().anyMatch(e -> e.optString("session_referrer").equals("svn_source%3Doem%26svn_medium%3D1")));
    }

    /** The host's calls reach the SDK's player and screens: what plays (from the mini player) pauses. */
    @Test
    public void hostApi() {
        MainTabActivity hub = hub();
        AppScreens.nextStarted();
        logIn("asha@example.com", "monsoon1");
        JioSaavn sdk = hub.jioSaavn;
        ViewGroup container = (ViewGroup) hub.findViewById(io.boltt.coin.app.R.id.mini_player_container);
        assertSame(container.getChildAt(0), sdk.getMiniPlayerViewGroup());
        click(sdk.getMiniPlayerViewGroup());
        open();
        await(sdk::isMediaPlaying);
        sdk.pauseMedia();
        run(200);
        assertFalse(sdk.isMediaPlaying());
        assertFalse(service.get().player.player.getPlayWhenReady());
        assertFalse(shadowOf(service.get()).isForegroundStopped());
        sdk.removeSongNotification();
        assertEquals("com.galsavik.media.obmevel.musicplayer.action.ACTION_NOTIFY_STOP", lastServiceAction());
        run(200);
        assertTrue(shadowOf(service.get()).isForegroundStopped());
        assertTrue(JioSaavn.getHomeFragment() instanceof HomeFragment);
        assertSame(JioSaavn.getHomeFragment(), JioSaavn.getHomeFragment());
    }

    /** The launch data is loaded and saved; the next start without network uses the saved copy. */
    @Test
    public void launchDataLoadedAndSaved() {
        MainTabActivity hub = hub();
        assertEquals("0", StationRepository.userState.get("user_logged_in"));
        await(() -> SdkUtils.readFile(hub, StationRepository.launchConfigFile) != null);
        await(() -> channels() == 3);

        JioSaavn.sdkInitialized = false;
        StationRepository.launchData = new JSONObject();
        SectionRepository.instance = null;
        network(null);
        new JioSaavn(hub, hub);
        assertTrue(StationRepository.launchData.has("global_config"));
        await(() -> channels() == 3);
    }

    /** Logged out, any source the host launches shows the SDK's login screen instead. */
    @Test
    public void loggedOutSourceShowsLogin() {
        hub();
        AppScreens.nextStarted();
        JioSaavn.launchJioSaavnFragment("library");
        assertEquals(LoginWallFragment.class, top(screen()));
    }

    static int channels() {
        List<?> available = SectionRepository.getInstance().channelGroups.get("available_channels");
        return available == null ? 0 : available.size();
    }

    static String lastServiceAction() {
        List<Intent> started = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
        return started.get(started.size() - 1).getAction();
    }
}
