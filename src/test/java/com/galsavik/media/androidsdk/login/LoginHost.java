package com.galsavik.media.androidsdk.login;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;


import com.galsavik.media.androidsdk.JioSaavn;
import com.galsavik.media.androidsdk.R;
import com.galsavik.media.androidsdk.SDKActivity;
import com.galsavik.media.androidsdk.SaavnActivity;
import com.galsavik.media.androidsdk.player.SaavnAudioService;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.boltt.coin.app.AppScreens;
import io.boltt.coin.app.Servers;
import io.boltt.coin.app.activity.MainTabActivity;
import obmevel.AppPlayerController;
import obmevel.DeferredLoginHelper;
import obmevel.FirebaseOtpManager;
import obmevel.JioTuneUtils;
import obmevel.JioUserManager;
import obmevel.LoginWallFragment;
import obmevel.PhoneOtpLoginManager;
import obmevel.PlayerQueue;
import obmevel.SaavnHttpClient;
import obmevel.SectionRepository;
import obmevel.StationRepository;
import obmevel.StatsTracker;
import standin.sdk.SdkServer;

/**
 * The SDK's host for the login and JioTune tests: the SDK server stand-in, a fresh SDK (its state
 * lives in statics, which outlive a Robolectric test), a network, and the app's hub, which
 * constructs the SDK.
 */
public final class LoginHost {

    private LoginHost() {
    }

    public static SdkServer server() {
        SdkServer server = Servers.sdk();
        server.useSettings();
        return server;
    }

    /**
     * After a test: the SDK's background logins and the launch-data refresh they start are let
     * finish (they write the SDK's statics), then its settings are cleared, so other classes meet
     * the SDK as without these tests.
     */
    public static void leave() {
        for (int i = 0; i < 250 && JioSaavn.autoLoginInProcess; i++) {
            AppScreens.idle(10);
            sleep(20);
        }
        sleep(1500);
        for (String name : new String[]{"sdk.api", "sdk.ws", "sdk.crbt", "sdk.tokenverify", "sdk.netcheck", "sdk.zla"}) {
            System.clearProperty(name);
        }
        JioSaavn.sdkInitialized = false;
    }

    /** A fresh SDK process on the given network (wifi, or the operator's mobile data); the operator serves the stand-in's Jio account or none. */
    public static Activity start(boolean wifi, boolean operator) {
        Servers.app();
        server().operatorNetwork = operator;
        Application app = RuntimeEnvironment.getApplication();
        JioSaavn.nonUIAppContext = app;
        StatsTracker.appContext = app;
        StatsTracker.connectivityManager = null;
        StatsTracker.statsHandler = null;
        JioSaavn.sdkInitialized = false;
        JioSaavn.autoLoginInProcess = false;
        AppPlayerController.serviceConnection = null;
        PlayerQueue.instance = null;
        SaavnActivity.currentActivity = null;
        DeferredLoginHelper.initialized = false;
        LoginWallFragment.instance = null;
        JioUserManager.instance = null;
        FirebaseOtpManager.instance = null;
        PhoneOtpLoginManager.instance = null;
        JioTuneUtils.statusCache.clear();
        StationRepository.launchData = new JSONObject();
        StationRepository.userState = new HashMap<>();
        SectionRepository.instance = null;
        JioSaavn.homeFragmentRef = null;
        SaavnHttpClient.cookieManager = null;
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "login-device");
        network(wifi);
        // the app's hub hosts the SDK (new JioSaavn(hub, hub)); Android creates the audio service the SDK binds
        Activity host = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        await(() -> !shadowOf(app).getBoundServiceConnections().isEmpty());
        SaavnAudioService service = Robolectric.buildService(SaavnAudioService.class).create().get();
        for (ServiceConnection connection : new ArrayList<>(shadowOf(app).getBoundServiceConnections())) {
            connection.onServiceConnected(new ComponentName(app, SaavnAudioService.class), service.onBind(null));
        }
        await(() -> StationRepository.launchData.has("user_state"));
        return host;
    }

    /** On Wi-Fi or on mobile data (LTE), with the names a device gives its network. */
    public static void network(boolean wifi) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE,
                wifi ? 0 : TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(info, "mTypeName", wifi ? "WIFI" : "MOBILE");
        ReflectionHelpers.setField(info, "mSubtypeName", wifi ? "" : "LTE");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    /** Opens the SDK screen the host's launch call started, as Android would. */
    public static SDKActivity launch(String source) {
        JioSaavn.launchJioSaavnFragment(source);
        return (SDKActivity) AppScreens.open(AppScreens.nextStarted());
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets background work and the main looper run until the condition holds (10 s at most). */
    public static void await(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            AppScreens.idle(10);
        }
        assertTrue("timed out; last toast: " + toast(), condition.getAsBoolean());
    }

    /** The shown TextView with this text under the view, or null. */
    public static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return (TextView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** The texts of the shown TextViews under the view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return out;
    }

    /** Taps the shown text as a user would: the click lands on the view or its nearest clickable parent. */
    public static void tap(View root, String text) {
        View v = find(root, text);
        assertTrue("no " + text + " in " + texts(root), v != null);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        AppScreens.idle(10);
    }

    /** The message of the SDK's last toast (its own view), or null. */
    public static String toast() {
        Toast last = ShadowToast.getLatestToast();
        if (last == null || last.getView() == null) return null;
        return ((TextView) last.getView().findViewById(R.id.subtitle)).getText().toString();
    }
}
