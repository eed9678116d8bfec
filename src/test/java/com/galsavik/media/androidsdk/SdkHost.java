package com.galsavik.media.androidsdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.widget.TextView;

import com.galsavik.media.androidsdk.player.SaavnAudioService;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import io.boltt.coin.app.AppScreens;
import io.boltt.coin.app.Servers;
import io.boltt.coin.app.activity.MainTabActivity;
import obmevel.AppPlayerController;
import obmevel.DeferredLoginHelper;
import obmevel.PlayerQueue;
import obmevel.SaavnHttpClient;
import obmevel.SdkUtils;
import obmevel.SectionRepository;
import obmevel.StationRepository;
import obmevel.StatsTracker;

/**
 * The Android host as the SDK meets it on a device, under Robolectric: the servers up, a fresh
 * process (the SDK keeps its state in statics, which outlive a Robolectric test), a Wi-Fi network
 * with its names, a device id, and the SDK's audio service created when it is bound. After each
 * test the SDK's settings are cleared again, so other classes' hubs meet the SDK as without these
 * tests.
 */
public abstract class SdkHost {

    @Before
    public void start() {
        Servers.app();
        Servers.sdk().useSettings();
        // the stand-in's operator network as it starts (a login test may have left it off)
        Servers.sdk().operatorNetwork = true;
        Application app = RuntimeEnvironment.getApplication();
        // work a previous test left running finds this test's application
        JioSaavn.nonUIAppContext = app;
        StatsTracker.appContext = app;
        JioSaavn.sdkInitialized = false;
        JioSaavn.autoLoginInProcess = false;
        AppPlayerController.serviceConnection = null;
        PlayerQueue.instance = null;
        SaavnActivity.currentActivity = null;
        DeferredLoginHelper.initialized = false;
        StationRepository.launchData = new JSONObject();
        StationRepository.userState = new HashMap<>();
        SectionRepository.instance = null;
        JioSaavn.homeFragmentRef = null;
        StatsTracker.connectivityManager = null;
        StatsTracker.statsHandler = null;
        SaavnHttpClient.cookieManager = null;
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "sdk-device");
        online(true);
    }

    @After
    public void leave() {
        for (String name : new String[]{"sdk.api", "sdk.ws", "sdk.crbt", "sdk.tokenverify", "sdk.netcheck", "sdk.zla"}) {
            System.clearProperty(name);
        }
        JioSaavn.sdkInitialized = false;
    }

    /**
     * Opens the app's hub as the user reaches it, which hosts the SDK; lets the SDK bind its audio
     * service and fetch its launch data.
     */
    protected static MainTabActivity hub() {
        MainTabActivity hub = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        bindAudioService();
        await(() -> StationRepository.launchData.has("user_state"));
        return hub;
    }

    /** Logs in through the SDK's own calls, as its login screen does: the password login, then the launch data again. */
    static void logIn(String email, String password) {
        assertNotNull(StationRepository.loginWithPassword(RuntimeEnvironment.getApplication(), email, password));
        // the launch data's channel groups are parsed on a thread of their own: the first fetch's, then this one's
        await(() -> SectionRepository.getInstance().channelGroups.get("available_channels") != null);
        Object channels = SectionRepository.getInstance().channelGroups.get("available_channels");
        assertTrue(StationRepository.fetchLaunchConfig(null));
        assertTrue(SdkUtils.isUserLoggedIn());
        await(() -> SectionRepository.getInstance().channelGroups.get("available_channels") != channels);
    }

    /** On Wi-Fi, or with no network at all. */
    static void online(boolean on) {
        NetworkInfo wifi = null;
        if (on) {
            wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
            ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
            ReflectionHelpers.setField(wifi, "mSubtypeName", "");
        }
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(wifi);
    }

    /** What Android does once the SDK binds its audio service: creates it and hands its binder to the connections. */
    static SaavnAudioService bindAudioService() {
        Application app = RuntimeEnvironment.getApplication();
        await(() -> !shadowOf(app).getBoundServiceConnections().isEmpty());
        SaavnAudioService service = Robolectric.buildService(SaavnAudioService.class).create().get();
        for (ServiceConnection connection : new ArrayList<>(shadowOf(app).getBoundServiceConnections())) {
            connection.onServiceConnected(new ComponentName(app, SaavnAudioService.class), service.onBind(null));
        }
        return service;
    }

    /** The text of the SDK's last toast. */
    static String lastToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.subtitle)).getText().toString();
    }

    /** Lets background work and the main looper run until the condition holds (10 s at most). */
    protected static void await(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            AppScreens.idle(0);
        }
        assertTrue(condition.getAsBoolean());
    }
}
