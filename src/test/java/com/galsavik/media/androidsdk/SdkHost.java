package com.galsavik.media.androidsdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.galsavik.media.androidsdk.interfaces.JioSaavnCallback;
import com.galsavik.media.androidsdk.player.SaavnAudioService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.boltt.coin.app.AppScreens;
import io.boltt.coin.app.Servers;
import io.boltt.coin.app.activity.MainTabActivity;
import obmevel.AdHelper;
import obmevel.DisplayAdManager;
import obmevel.AdModel;
import obmevel.AppUtils;
import obmevel.AudioFocusListener;
import obmevel.SessionManager;
import obmevel.AudioAdManager;
import obmevel.AdPlaybackManager;
import obmevel.AdSdkController;
import obmevel.AdvancedZlaFetcher;
import obmevel.AppPlayerController;
import obmevel.AudioFocusManager;
import obmevel.DeferredLoginHelper;
import obmevel.FirebaseOtpManager;
import obmevel.JioTunePreviewDialog;
import obmevel.JioTuneUtils;
import obmevel.JioUserManager;
import obmevel.LoginWallFragment;
import obmevel.MiniPlayerManager;
import obmevel.NavigationManager;
import obmevel.PhoneOtpLoginManager;
import obmevel.MediaItem;
import obmevel.PlayFragment;
import obmevel.PlayerQueue;
import obmevel.PlaylistUpdateManager;
import obmevel.RadioUtils;
import obmevel.SaavnHttpClient;
import obmevel.SdkUtils;
import obmevel.SectionRepository;
import obmevel.StationRepository;
import obmevel.StatsTracker;
import obmevel.SubscriptionManager;
import standin.sdk.SdkServer;

/**
 * The one host of the SDK's tests: the SDK server stand-in (Servers.sdk()) with its seeded data,
 * a fresh SDK process for each test (the SDK keeps its state in statics, which outlive a
 * Robolectric test), a device on Wi-Fi, and the Android system's part (the audio service it binds
 * and starts, the screens it opens). The SDK runs in the app's hub (hub()) or in a bare host
 * activity (start(), home()). After each test the SDK's background work is let finish, its
 * screens close and its settings are cleared, so other classes meet the SDK as without these tests.
 * The screen is the start's (360x640).
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class SdkHost {

    public static SdkServer server;
    /** The activity that constructed the SDK. */
    public static Activity host;
    public static ServiceController<SaavnAudioService> service;
    /** What the SDK handed a bare host (its callback): the mini player, the media state. */
    public static ViewGroup miniPlayer;
    public static Boolean mediaPlaying;
    /** The host keeps its SDK and callback (the SDK holds the callback weakly). */
    public static JioSaavn sdk;
    static JioSaavnCallback callback;
    /** Whether the bare host shows the SDK's home. */
    static boolean showsHome;
    /** The activities opened so far, closed with the process. */
    static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    @Before
    public void newDevice() throws Exception {
        Servers.app();
        server = Servers.sdk();
        // the accounts and libraries as seeded (other tests change them)
        server.reset();
        // other classes clear the SDK's settings after their tests
        server.useSettings();
        // the stand-in's operator serves its Jio account on mobile data (a test may switch it off)
        server.operatorNetwork = true;
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "sdk-device");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        network("WIFI");
        newProcess();
    }

    @After
    public void leave() {
        settle();
        close();
        for (String name : new String[]{"sdk.api", "sdk.ws", "sdk.crbt", "sdk.tokenverify", "sdk.netcheck", "sdk.zla"}) {
            System.clearProperty(name);
        }
        JioSaavn.sdkInitialized = false;
    }

    /**
     * A new app process: the SDK's statics go back to what a fresh process has (files and
     * preferences stay); the old process's screens and threads go with it.
     */
    public static void newProcess() {
        settle();
        close();
        if (SdkUtils.playerThread != null) SdkUtils.playerThread.quit();
        SdkUtils.playerThread = null;
        SdkUtils.playerHandler = null;
        if (PlaylistUpdateManager.instance != null) PlaylistUpdateManager.instance.workerThread.quit();
        PlaylistUpdateManager.instance = null;
        Application app = RuntimeEnvironment.getApplication();
        // work a previous test left running finds this test's application
        JioSaavn.nonUIAppContext = app;
        StatsTracker.appContext = app;
        JioSaavn.uiAppContextWeakReference = null;
        JioSaavn.sdkInitialized = false;
        JioSaavn.autoLoginInProcess = false;
        JioSaavn.homeFragmentRef = null;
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
        AdPlaybackManager.adPlaying = false;
        AudioAdManager.instance = null;
        AudioAdManager.activity = null;
        AudioAdManager.appContext = null;
        AudioAdManager.applicationContext = null;
        AudioAdManager.adView = null;
        AudioAdManager.blankString = "";
        AudioAdManager.slotData = new AdModel();
        AudioAdManager.orderId = AudioAdManager.lineItemId = AudioAdManager.creativeId = AudioAdManager.adUnitId = AudioAdManager.adSlotName = AudioAdManager.adType = null;
        if (DisplayAdManager.refreshHandler != null) DisplayAdManager.refreshHandler.getLooper().quit();
        DisplayAdManager.refreshHandler = null;
        DisplayAdManager.refreshRunnable = null;
        DisplayAdManager.idleAd = null;
        DisplayAdManager.infeedAds.clear();
        DisplayAdManager.lastSpotRotationTime = -1;
        AdHelper.isAdsEnabled = true;
        AdHelper.isShowcaseEnabled = true;
        AdHelper.adsInitialized = AdHelper.initializingAds = AdHelper.adsRequested = false;
        AdHelper.idleAdShowing = AdHelper.idleAdPending = AdHelper.idleAdPaused = false;
        AdHelper.lastShowcaseRotationTime = -1;
        AdHelper.pendingRunnable = null;
        AdSdkController.adCount = 0;
        AudioFocusListener.instance = null;
        AudioFocusListener.focusLost = false;
        SessionManager.instance = null;
        AppUtils.cpuWakeLock = AppUtils.playbackWakeLock = null;
        AppUtils.wifiWakeLock = AppUtils.playbackWifiLock = null;
        AppUtils.locksActive = AppUtils.locksHeld = false;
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
        LoginWallFragment.instance = null;
        FirebaseOtpManager.instance = null;
        PhoneOtpLoginManager.instance = null;
        JioTuneUtils.statusCache.clear();
        JioTunePreviewDialog.instance = null;
        JioTunePreviewDialog.dialogShowing = false;
        JioTunePreviewDialog.player = null;
        JioTunePreviewDialog.playPauseButton = null;
        JioTunePreviewDialog.setJioTuneButton = null;
        JioTunePreviewDialog.lastVCode = "";
        JioTunePreviewDialog.lastSetTime = 0;
        miniPlayer = null;
        service = null;
        mediaPlaying = null;
        shadowOf(app).clearNextStartedActivities();
    }

    /** The device's network as it names it: "WIFI", the operator's mobile data ("LTE", slow "EDGE"), or none (null). */
    public static void network(String name) {
        Application app = RuntimeEnvironment.getApplication();
        NetworkInfo info = null;
        int subtype = "LTE".equals(name) ? TelephonyManager.NETWORK_TYPE_LTE : "EDGE".equals(name) ? TelephonyManager.NETWORK_TYPE_EDGE : 0;
        if (name != null) {
            boolean wifi = "WIFI".equals(name);
            info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE,
                    subtype, true, NetworkInfo.State.CONNECTED);
            ReflectionHelpers.setField(info, "mTypeName", wifi ? "WIFI" : "MOBILE");
            ReflectionHelpers.setField(info, "mSubtypeName", wifi ? "" : name);
        }
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkType(subtype);
    }

    /** The app's hub, as the user reaches it: it constructs the SDK, which binds its audio service and fetches its launch data. */
    public static MainTabActivity hub() {
        return (MainTabActivity) host(MainTabActivity.class, false);
    }

    /** A bare host activity that constructs the SDK as the app does, keeping what the SDK hands it; the SDK has started once its launch data is in. */
    public static Activity start() {
        return host(AppCompatActivity.class, false);
    }

    /** A bare host on the operator's mobile data that shows the SDK's home, as the app does. */
    public static Activity home() {
        network("LTE");
        return host(AppCompatActivity.class, true);
    }

    /** The home, once the SDK has logged the operator's account in by itself (one-tap login). */
    public static Activity signedInHome() {
        Activity home = home();
        await(SdkUtils::isUserLoggedIn);
        return home;
    }

    private static Activity host(Class<? extends Activity> type, boolean home) {
        showsHome = home;
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type).setup();
        screens.add(screen);
        host = screen.get();
        if (host instanceof MainTabActivity) {
            sdk = ((MainTabActivity) host).jioSaavn;
        } else {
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
        }
        if (home) {
            ((AppCompatActivity) host).getSupportFragmentManager().beginTransaction().add(android.R.id.content, JioSaavn.getHomeFragment()).commitNow();
        }
        // the SDK binds its audio service (from a worker thread); Android creates it and hands its binder to the connections
        await(() -> !shadowOf(app).getBoundServiceConnections().isEmpty());
        service = Robolectric.buildService(SaavnAudioService.class).create();
        ComponentName name = new ComponentName(app, SaavnAudioService.class);
        for (ServiceConnection connection : new ArrayList<>(shadowOf(app).getBoundServiceConnections())) {
            connection.onServiceConnected(name, service.get().binder);
        }
        shadowOf(app).setComponentNameAndServiceForBindService(name, service.get().binder);
        for (int i = 1; i <= 14; i++) {
            stream(server.url() + "/audio/s" + i + "_128.wav", 180000 + i * 1000);
        }
        // the launch data from the stand-in (unless a test pointed the SDK elsewhere)
        runUntil(() -> StationRepository.launchData.has("user_state") || !server.url().equals(System.getProperty("sdk.api")), 10000);
        run(300);
        return host;
    }

    /** Registers a stream the server serves with MediaPlayer's stand-in (duration, preparation delay). */
    public static void stream(String url, int durationMs) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url), null),
                new ShadowMediaPlayer.MediaInfo(durationMs, 50));
    }

    /** Logs in through the SDK's own calls, as its login screen does: the password login, then the launch data again. */
    public static void logIn(String email, String password) {
        assertNotNull(StationRepository.loginWithPassword(RuntimeEnvironment.getApplication(), email, password));
        // the launch data's channel groups are parsed on a thread of their own: the first fetch's, then this one's
        await(() -> SectionRepository.getInstance().channelGroups.get("available_channels") != null);
        Object channels = SectionRepository.getInstance().channelGroups.get("available_channels");
        assertTrue(StationRepository.fetchLaunchConfig(null));
        assertTrue(SdkUtils.isUserLoggedIn());
        await(() -> SectionRepository.getInstance().channelGroups.get("available_channels") != channels);
    }

    /** Signs the seeded operator account (on the pro plan) in through the host's Jio log-in call; the app then starts again, signed in. */
    public static void jioLogin() {
        // the operator's current credentials for its subscriber (other tests may have renewed them)
        JSONObject account = server.db.optJSONArray("jio").optJSONObject(0);
        HashMap<String, String> jio = new HashMap<>();
        jio.put(JioSaavn.JIOSAAVN_JIOLOGIN_SUBSCRIBER_ID_KEY, account.optString("subscriberId"));
        jio.put(JioSaavn.JIOSAAVN_JIOLOGIN_LB_COOKIE_KEY, account.optString("lbCookie"));
        jio.put(JioSaavn.JIOSAAVN_JIOLOGIN_SSO_TOKEN_KEY, account.optString("ssoToken"));
        jio.put(JioSaavn.JIOSAAVN_JIOLOGIN_JTOKEN_KEY, account.optString("jToken"));
        JioSaavn.jioLogin(jio);
        await(SdkUtils::isUserLoggedIn);
        returning();
    }

    /** Signs a new listener on the free plan in through the host's phone-number log-in call; the app then starts again, signed in. */
    public static void phoneLogin(String phone) {
        HashMap<String, String> login = new HashMap<>();
        login.put(JioSaavn.JIOSAAVN_PHONENUMBERLOGIN_PHONENUMBER_KEY, phone);
        login.put(JioSaavn.JIOSAAVN_PHONENUMBERLOGIN_TOKEN_KEY, "token-" + phone);
        sdk.phoneNumberLogin(login);
        await(() -> phone.equals(StationRepository.userState.get("registered_phone")));
        returning();
    }

    /** The app is started again in a new process, as by a listener who signed in before: the session is kept. */
    public static void returning() {
        Class<? extends Activity> type = host.getClass();
        newProcess();
        host(type, showsHome);
        await(SdkUtils::isUserLoggedIn);
    }

    /** Opens the SDK screen the app started last, as Android would. */
    public static ActivityController<SDKActivity> screen() {
        Intent started = AppScreens.nextStarted();
        assertTrue("no SDK screen started", started != null && SDKActivity.class.getName().equals(started.getComponent().getClassName()));
        ActivityController<SDKActivity> screen = Robolectric.buildActivity(SDKActivity.class, started).setup();
        screens.add(screen);
        run(100);
        return screen;
    }

    /** Opens the SDK screen the app started last. */
    public static SDKActivity open() {
        return screen().get();
    }

    /** The host opens the SDK on a source (JioSaavn.launchJioSaavnFragment). */
    public static SDKActivity launch(String source) {
        JioSaavn.launchJioSaavnFragment(source);
        return open();
    }

    /** The host opens the SDK on one of its entities; waits until the screen shows the text. */
    public static SDKActivity launch(String type, String id, String shown) {
        JioSaavn.launchJioSaavnFragment(type, id);
        SDKActivity screen = open();
        await(() -> find(screen.getWindow().getDecorView(), shown) != null);
        return screen;
    }

    /** The type of the screen's top fragment. */
    public static Class<?> top(ActivityController<SDKActivity> screen) {
        return NavigationManager.getInstance().topFragment(screen.get()).getClass();
    }

    /** The SDK screen in front. */
    public static SaavnActivity sdkActivity() {
        return (SaavnActivity) SaavnActivity.currentActivity;
    }

    /** The user leaves the screens and the host: each is destroyed, last opened first. */
    public static void close() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            Activity screen = screens.get(i).get();
            if (screen.getApplication() == RuntimeEnvironment.getApplication() && !screen.isDestroyed()) screens.get(i).pause().stop().destroy();
        }
        screens.clear();
    }

    /**
     * Lets the SDK's background work end (its threads write the SDK's statics): waits until no
     * thread but this one runs the SDK's code, 5 s at most.
     */
    public static void settle() {
        for (int i = 0; i < 250 && busy(); i++) {
            sleep(20);
            AppScreens.idle(0);
        }
        AppScreens.idle(0);
    }

    private static boolean busy() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() == Thread.currentThread()) continue;
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().startsWith("obmevel.") || frame.getClassName().startsWith("com.galsavik.")) return true;
            }
        }
        return false;
    }

    /** Lets the app run for about the given time: main looper, background work, the intents the SDK starts its service with, finished screens closing. */
    public static void run(long millis) {
        for (long t = 0; t <= millis; t += 20) {
            step();
        }
    }

    private static void step() {
        for (ActivityController<? extends Activity> screen : new ArrayList<>(screens)) {
            if (screen.get().isFinishing() && !screen.get().isDestroyed()) screen.pause().stop().destroy();
        }
        Intent intent;
        while (service != null && (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(SaavnAudioService.class.getName())) {
                service.get().onStartCommand(intent, 0, 1);
            }
        }
        sleep(10);
        AppScreens.idle(20);
    }

    /** Lets the app run until the condition holds or the time (real) is up; whether it holds. */
    public static boolean runUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            step();
        }
        return true;
    }

    /** Lets the app run until the condition holds (10 s at most). */
    public static void await(BooleanSupplier condition) {
        assertTrue("timed out; last toast: " + toast() + "; screen: " + (screens.isEmpty() ? "-" : texts(screens.get(screens.size() - 1).get().getWindow().getDecorView())),
                runUntil(condition, 10000));
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts of the shown TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return out;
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

    /** Taps the shown text as a user would. */
    public static void tap(View root, String text) {
        View v = find(root, text);
        assertTrue("no " + text + " in " + texts(root), v != null);
        click(v);
    }

    /** Clicks the view: the click lands on it or its nearest clickable parent, or on its row of a list; then lets the app react. */
    public static void click(View v) {
        while (!v.isClickable() && !(v.getParent() instanceof AdapterView) && v.getParent() instanceof View) v = (View) v.getParent();
        if (!v.hasOnClickListeners() && v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else {
            v.performClick();
        }
        run(200);
    }

    /** Asserts that a user sees the view: shown, with a size, inside the screen, and an ImageView with an image, a TextView with a word. */
    public static void onScreen(View v) {
        String name = v.getResources().getResourceEntryName(v.getId());
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        DisplayMetrics screen = v.getResources().getDisplayMetrics();
        assertTrue(name + " is not shown", v.isShown());
        assertTrue(name + " has no size", v.getWidth() > 0 && v.getHeight() > 0);
        assertTrue(name + " is off the screen", at[0] >= 0 && at[1] >= 0
                && at[0] + v.getWidth() <= screen.widthPixels && at[1] + v.getHeight() <= screen.heightPixels);
        if (v instanceof ImageView) assertNotNull(name + " has no image", ((ImageView) v).getDrawable());
        else if (v instanceof TextView) assertTrue(name + " has no text", ((TextView) v).getText().length() > 0);
    }

    /** A row menu reads as one sheet: a background of its own, its header above the list, each row's icon beside its label. */
    public static void readsAsSheet(View sheet) {
        assertNotNull("the sheet has no background", sheet.getBackground());
        ViewGroup list = sheet.findViewById(R.id.menuList);
        onScreen(sheet.findViewById(R.id.songName));
        assertTrue("the header is not above the list", top(sheet.findViewById(R.id.songMeta)) + sheet.findViewById(R.id.songMeta).getHeight() <= top(list));
        View icon = list.getChildAt(0).findViewById(R.id.dialogIcon), label = list.getChildAt(0).findViewById(R.id.itemName);
        onScreen(icon);
        onScreen(label);
        assertTrue("a row's icon is not beside its label", top(icon) < top(label) + label.getHeight() && top(label) < top(icon) + icon.getHeight());
    }

    private static int top(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return at[1];
    }

    /** The nearest parent of the shown text that holds the view with this id (the row of a list, a section). */
    public static View around(View root, String text, int id) {
        View v = find(root, text);
        assertTrue("no " + text + " in " + texts(root), v != null);
        while (v.findViewById(id) == null) v = (View) v.getParent();
        return v;
    }

    /** The ids of the songs in the play queue, in order. */
    public static List<String> queue() {
        List<String> ids = new ArrayList<>();
        for (MediaItem song : PlayerQueue.getInstance().getSongsCopy()) ids.add(song.getId());
        return ids;
    }

    /** Waits for the player the SDK opens on play, then returns the queue's song ids. */
    public static List<String> playing(SDKActivity screen, String current) {
        await(() -> SdkUtils.getCurrentFragment(screen) instanceof PlayFragment && current.equals(PlayerQueue.getInstance().getCurrentSongId()));
        return queue();
    }

    /** Whether the app sent a broadcast with this action. */
    public static boolean broadcast(String action) {
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) return true;
        }
        return false;
    }

    /** The section whose header has this title: the header's nearest parent that holds more than the header. */
    public static View section(View root, String title) {
        View v = find(root, title);
        assertTrue("no section " + title + " in " + texts(root), v != null);
        while (texts(v).size() < 2 && v.getParent() instanceof View) v = (View) v.getParent();
        return v;
    }

    /** The texts of the toasts shown so far (the SDK's own toasts show theirs in a view of their own). */
    public static List<String> toasts() {
        List<String> out = new ArrayList<>();
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            out.add(toast.getView() == null ? ReflectionHelpers.<String>getField(shadowOf(toast), "text") : String.join(" ", texts(toast.getView())));
        }
        return out;
    }

    /** The text of the last toast, or null. */
    public static String toast() {
        List<String> shown = toasts();
        return shown.isEmpty() ? null : shown.get(shown.size() - 1);
    }

    /** Whether the stats server got an event of this name since the given count. */
    public static boolean statsEvent(int from, String name) {
        synchronized (server.events) {
            for (JSONObject event : server.events.subList(from, server.events.size())) {
                if (event.optString("ev").equals(name)) return true;
            }
        }
        return false;
    }
}
