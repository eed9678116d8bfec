package com.galsavik.media.androidsdk.player;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.galsavik.media.androidsdk.JioSaavn;
import com.galsavik.media.androidsdk.R;
import com.galsavik.media.androidsdk.SDKActivity;
import com.galsavik.media.androidsdk.SaavnActivity;
import com.galsavik.media.androidsdk.interfaces.JioSaavnCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.util.DataSource;

import io.boltt.coin.app.AppScreens;
import io.boltt.coin.app.Servers;
import obmevel.AdHelper;
import obmevel.AdManager;
import obmevel.AdPlaybackManager;
import obmevel.AdSdkController;
import obmevel.AdvancedZlaFetcher;
import obmevel.AppPlayerController;
import obmevel.AudioFocusManager;
import obmevel.BottomSheetMenuFragment;
import obmevel.JioUserManager;
import obmevel.MediaItem;
import obmevel.MiniPlayerManager;
import obmevel.NavigationManager;
import obmevel.PlayFragment;
import obmevel.PlayerQueue;
import obmevel.PlaylistUpdateManager;
import obmevel.RadioUtils;
import obmevel.SaavnHttpClient;
import obmevel.DeferredLoginHelper;
import obmevel.SdkUtils;
import obmevel.SectionRepository;
import obmevel.StatsTracker;
import obmevel.StationRepository;
import obmevel.SubscriptionManager;

import org.json.JSONObject;
import standin.sdk.SdkServer;

/**
 * The host side of the music SDK for the player tests: the SDK server stand-in (Servers.sdk()), a
 * host activity that constructs the SDK as the app does, and the Android system's part for the
 * audio service (binding it, delivering the intents the SDK starts it with).
 */
final class SdkHost {

    static SdkServer server;
    static Activity host;
    static ServiceController<SaavnAudioService> service;
    static ViewGroup miniPlayer;
    /** The SDK screens opened so far. */
    static List<ActivityController<SDKActivity>> screens = new ArrayList<>();
    static Boolean mediaPlaying;
    static JioSaavn sdk;
    /** The host keeps its callback (the SDK holds it weakly). */
    static JioSaavnCallback callback;

    private SdkHost() {
    }

    static synchronized SdkServer server() {
        server = Servers.sdk();
        // other classes clear the SDK's settings after their tests
        server.useSettings();
        return server;
    }

    /** Starts the host activity and constructs the SDK in it; the audio service is bound by the system. */
    static Activity start() {
        server();
        // work a previous test's process left on its threads lands first
        sleep(100);
        AppScreens.idle(0);
        newProcess();
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        network(ConnectivityManager.TYPE_WIFI, "WIFI", 0, "");
        service = Robolectric.buildService(SaavnAudioService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SaavnAudioService.class), service.get().onBind(null));
        host = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = new JioSaavn(host, callback = new JioSaavnCallback() {
            @Override
            public void mediaStateChanged(boolean isMediaPlaying) {
                mediaPlaying = isMediaPlaying;
            }

            @Override
            public void addMiniPlayer(ViewGroup container) {
                miniPlayer = container;
            }
        });
        // the SDK binds its audio service from a worker thread; the system creates it before connecting
        for (int i = 0; i < 200 && shadowOf(app).getBoundServiceConnections().isEmpty(); i++) {
            sleep(10);
        }
        service.create();
        for (int i = 1; i <= 14; i++) {
            stream(server.url() + "/audio/s" + i + "_128.wav", 180000 + i * 1000);
        }
        // the SDK has started once its launch data is in
        for (int i = 0; i < 100 && !StationRepository.launchData.has("user_state"); i++) {
            run(40);
        }
        run(300);
        return host;
    }

    /** The device's network (Robolectric's default one has no type name). */
    static void network(int type, String typeName, int subtype, String subtypeName) {
        Application app = RuntimeEnvironment.getApplication();
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(info, "mTypeName", typeName);
        ReflectionHelpers.setField(info, "mSubtypeName", subtypeName);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkType(subtype);
    }

    /** Signs the seeded operator account (on the pro plan) in through the host's Jio log-in call; the app then starts signed in. */
    static void login() {
        // the operator's current credentials for its subscriber (other tests may have renewed them)
        JSONObject account = server.db.optJSONArray("jio").optJSONObject(0);
        HashMap<String, String> jio = new HashMap<>();
        jio.put(JioSaavn.JIOSAAVN_JIOLOGIN_SUBSCRIBER_ID_KEY, account.optString("subscriberId"));
        jio.put(JioSaavn.JIOSAAVN_JIOLOGIN_LB_COOKIE_KEY, account.optString("lbCookie"));
        jio.put(JioSaavn.JIOSAAVN_JIOLOGIN_SSO_TOKEN_KEY, account.optString("ssoToken"));
        jio.put(JioSaavn.JIOSAAVN_JIOLOGIN_JTOKEN_KEY, account.optString("jToken"));
        JioSaavn.jioLogin(jio);
        for (int i = 0; i < 100 && !SdkUtils.isUserLoggedIn(); i++) {
            run(40);
        }
        returning();
    }

    /** The app is started again, as by a listener who signed in before: the session is kept. */
    static void returning() {
        run(500);
        start();
        for (int i = 0; i < 100 && !SdkUtils.isUserLoggedIn(); i++) {
            run(40);
        }
    }

    /** Signs a new listener on the free plan in through the host's phone-number log-in call; the app then starts signed in. */
    static void loginByPhone(String phone) {
        HashMap<String, String> login = new HashMap<>();
        login.put(JioSaavn.JIOSAAVN_PHONENUMBERLOGIN_PHONENUMBER_KEY, phone);
        login.put(JioSaavn.JIOSAAVN_PHONENUMBERLOGIN_TOKEN_KEY, "token-" + phone);
        sdk.phoneNumberLogin(login);
        for (int i = 0; i < 100 && !phone.equals(StationRepository.userState.get("registered_phone")); i++) {
            run(40);
        }
        returning();
    }

    /** The intent of the SDK activity the app is starting, not yet opened. */
    static Intent sdkActivityIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    /** Opens the SDK activity the app started last. */
    static SaavnActivity open() {
        screens.add(Robolectric.buildActivity(SDKActivity.class, AppScreens.nextStarted()).setup());
        run(300);
        return sdkActivity();
    }

    static void dump(View v, String ind) {
        System.out.println(ind + v.getClass().getSimpleName() + " " + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "") + " vis=" + v.getVisibility() + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }

    /** The first view under root showing the text. */
    static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The back key on the SDK screen. */
    static void back() {
        sdkActivity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        run(300);
    }

    /** Clicks the view (or its clickable parent) and lets the app react. */
    static void click(View view) {
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        run(200);
    }

    /**
     * A new app process: the SDK keeps its state in statics, which outlive a Robolectric test, so
     * they go back to what a fresh process has (files and preferences stay).
     */
    static void newProcess() {
        // the old process's screens go with it (a previous test's went with its application)
        for (ActivityController<SDKActivity> screen : screens) {
            if (screen.get().getApplication() == RuntimeEnvironment.getApplication() && !screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        if (SdkUtils.playerThread != null) {
            SdkUtils.playerThread.quit();
        }
        SdkUtils.playerThread = null;
        SdkUtils.playerHandler = null;
        if (PlaylistUpdateManager.instance != null) {
            PlaylistUpdateManager.instance.workerThread.quit();
        }
        PlaylistUpdateManager.instance = null;
        JioSaavn.sdkInitialized = false;
        JioSaavn.autoLoginInProcess = false;
        JioSaavn.homeFragmentRef = null;
        JioSaavn.nonUIAppContext = null;
        JioSaavn.uiAppContextWeakReference = null;
        SaavnActivity.currentActivity = null;
        SaavnActivity.isTaskRemoved = false;
        SaavnAudioService.playerListener = null;
        SaavnAudioService.musicReceiverComponent = null;
        SaavnAudioService.notificationManager = null;
        AppPlayerController.instance = null;
        AppPlayerController.serviceConnection = null;
        AppPlayerController.playerListener = null;
        PlayerQueue.instance = null;
        PlayerQueue.shuffleAnchor = -1;
        PlayerQueue.loadingFromDisk = false;
        PlayerQueue.lastSaveTime = 0;
        MiniPlayerManager.instance = null;
        NavigationManager.instance = null;
        AdSdkController.instance = null;
        AdSdkController.adPending = false;
        AdSdkController.lastAdTime = 0;
        AdSdkController.pendingAction = "none";
        AdPlaybackManager.instance = null;
        AdManager.adView = null;
        AdHelper.isAdsEnabled = true;
        AdPlaybackManager.adPlaying = false;
        AudioFocusManager.instance = null;
        AudioFocusManager.pausedAfterLosingFocus = false;
        AudioFocusManager.hadFocusLoss = false;
        AudioFocusManager.lastFocusChange = -1;
        RadioUtils.radioQueue = null;
        StationRepository.userState = new HashMap<>();
        StationRepository.launchData = new JSONObject();
        SectionRepository.instance = null;
        DeferredLoginHelper.initialized = false;
        StatsTracker.connectivityManager = null;
        StatsTracker.statsHandler = null;
        SaavnHttpClient.cookieManager = null;
        JioUserManager.instance = null;
        SubscriptionManager.instance = null;
        AdvancedZlaFetcher.isLoginZlaInProgress = false;
        miniPlayer = null;
        screens.clear();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        mediaPlaying = null;
    }

    /** Opens a playlist's screen and taps its Play button; returns the player screen that opens. */
    static PlayFragment playPlaylist(String id) {
        JioSaavn.launchJioSaavnFragment("playlist", id);
        open();
        click(SdkUtils.getCurrentFragment(sdkActivity()).getView().findViewById(R.id.playBtn));
        run(1000);
        return (PlayFragment) SdkUtils.getCurrentFragment(sdkActivity());
    }

    /** Opens the options of a row of the player's queue. */
    static BottomSheetMenuFragment options(PlayFragment player, int row) {
        click(player.songList.getAdapter().getView(row, null, player.songList).findViewById(R.id.overflowIcon));
        return fragment(BottomSheetMenuFragment.class);
    }

    /** Taps an item of an options sheet. */
    static void choose(BottomSheetMenuFragment menu, String item) {
        shadowOf(menu.menuList).performItemClick(menu.menuItems.indexOf(item) + menu.menuList.getHeaderViewsCount());
        run(500);
    }

    /** The newest fragment of this type in the SDK activity. */
    static <T extends Fragment> T fragment(Class<T> type) {
        T found = null;
        for (Fragment f : sdkActivity().getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                found = type.cast(f);
            }
        }
        return found;
    }

    /** The id of the song whose stream the service plays. */
    static String playingId() {
        String uri = String.valueOf(service.get().player.sourceUri);
        return uri.substring(uri.lastIndexOf('/') + 1, uri.lastIndexOf('_'));
    }

    /** The ids of the songs in the play queue, in order. */
    static String queueIds() {
        List<String> ids = new ArrayList<>();
        for (MediaItem song : PlayerQueue.getInstance().getSongsCopy()) {
            ids.add(song.getId());
        }
        return ids.toString();
    }

    /** Whether the service's player is sounding (the MediaPlayer under the ExoPlayer stand-in). */
    static boolean audioPlaying() {
        MediaPlayer mediaPlayer = ReflectionHelpers.getField(service.get().player.player, "mediaPlayer");
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /** Whether the app sent a broadcast with this action. */
    static boolean broadcast(String action) {
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    /** The text of the latest toast (the SDK's own toasts show it in a view of their own). */
    static String toast() {
        List<String> shown = toasts();
        return shown.isEmpty() ? null : shown.get(shown.size() - 1);
    }

    /** The texts of the toasts shown so far. */
    static List<String> toasts() {
        List<String> texts = new ArrayList<>();
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            texts.add(toast.getView() == null ? ReflectionHelpers.<String>getField(shadowOf(toast), "text")
                    : ((TextView) toast.getView().findViewById(R.id.subtitle)).getText().toString());
        }
        return texts;
    }

    /** Whether the stats server got an event of this name. */
    static boolean statsEvent(String name) {
        synchronized (server.events) {
            for (JSONObject event : server.events) {
                if (event.optString("ev").equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Registers a stream the server serves with MediaPlayer's stand-in (duration, preparation delay). */
    static void stream(String url, int durationMs) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url), null),
                new ShadowMediaPlayer.MediaInfo(durationMs, 50));
    }

    /** Lets the app run for about the given time: main looper, background tasks, service intents. */
    static void run(long millis) {
        for (long t = 0; t <= millis; t += 20) {
            // Android takes a finished screen down
            for (ActivityController<SDKActivity> screen : screens) {
                if (screen.get().isFinishing() && !screen.get().isDestroyed()) {
                    screen.pause().stop().destroy();
                }
            }
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(SaavnAudioService.class.getName())) {
                    service.get().onStartCommand(intent, 0, 1);
                }
            }
            sleep(10);
            AppScreens.idle(20);
        }
    }

    /** Lets the clock jump ahead (a song playing on), then lets the app react. */
    static void advance(long millis) {
        AppScreens.idle(millis);
        run(300);
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The SDK activity the last launch opened. */
    static SaavnActivity sdkActivity() {
        return (SaavnActivity) SaavnActivity.currentActivity;
    }
}
