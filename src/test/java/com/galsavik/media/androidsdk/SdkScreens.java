package com.galsavik.media.androidsdk;

import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.galsavik.media.androidsdk.interfaces.JioSaavnCallback;
import com.galsavik.media.androidsdk.player.SaavnAudioService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.boltt.coin.app.AppScreens;
import obmevel.AppPlayerController;
import obmevel.SdkUtils;

/**
 * The SDK's screens for the content tests, on a fresh SDK (the tests extend SdkHost): a host activity that
 * constructs the SDK and shows its home, the SDK screens its launch calls open, taps and waits.
 */
public final class SdkScreens {

    private static final List<ActivityController<?>> screens = new ArrayList<>();

    private SdkScreens() {
    }

    /** A host activity that constructs the SDK as the app does, and the SDK's logged-in state (the operator's one-tap login). */
    public static Activity start() {
        Activity host = host();
        waitFor(SdkUtils::isUserLoggedIn);
        return host;
    }

    /** A host activity that constructs the SDK and shows its home, as the app does. */
    public static Activity host() {
        Application app = RuntimeEnvironment.getApplication();
        if (Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID) == null) {
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-one");
        }
        // a phone on the operator's mobile data, with the names a device gives its network (Robolectric's default has none)
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
                TelephonyManager.NETWORK_TYPE_LTE, true, true);
        ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
        ReflectionHelpers.setField(mobile, "mSubtypeName", "LTE");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(mobile);
        io.boltt.coin.app.Servers.sdk().operatorNetwork = true;
        // settings a previous test cleared point at the stand-in again (a test may have pointed them elsewhere on purpose)
        if (System.getProperty("sdk.api") == null) io.boltt.coin.app.Servers.sdk().useSettings();
        // Android creates the audio service when the SDK binds it, and hands the SDK its binder
        Intent bind = new Intent(app, SaavnAudioService.class);
        ServiceController<SaavnAudioService> service = Robolectric.buildService(SaavnAudioService.class, bind);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, SaavnAudioService.class), service.get().binder);
        ActivityController<AppCompatActivity> hostScreen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        screens.add(hostScreen);
        Activity host = hostScreen.get();
        new JioSaavn(host, new JioSaavnCallback() {
            @Override
            public void mediaStateChanged(boolean isMediaPlaying) {
            }

            @Override
            public void addMiniPlayer(ViewGroup container) {
            }
        });
        ((AppCompatActivity) host).getSupportFragmentManager().beginTransaction().add(android.R.id.content, JioSaavn.getHomeFragment()).commitNow();
        long end = System.currentTimeMillis() + 5000;
        while (AppPlayerController.serviceConnection == null && System.currentTimeMillis() < end) Thread.yield();
        service.create();
        return host;
    }

    /** Opens the SDK screen the host's launch call started (JioSaavn.launchJioSaavnFragment), as Android would. */
    public static SDKActivity open(Intent started) {
        assertTrue("no screen started", started != null && SDKActivity.class.getName().equals(started.getComponent().getClassName()));
        ActivityController<SDKActivity> screen = Robolectric.buildActivity(SDKActivity.class, started).setup();
        screens.add(screen);
        return screen.get();
    }

    /** The host opens the SDK on one of its entities (JioSaavn.launchJioSaavnFragment(type, id)); waits until the screen shows the text. */
    public static SDKActivity launch(String type, String id, String shown) {
        JioSaavn.launchJioSaavnFragment(type, id);
        SDKActivity screen = open(AppScreens.nextStarted());
        waitFor(() -> find(screen.getWindow().getDecorView(), shown) != null);
        return screen;
    }

    /** The user leaves the SDK's screens and the host: each is destroyed, last opened first. */
    public static void close() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (!screens.get(i).get().isDestroyed()) screens.get(i).pause().stop().destroy();
        }
        screens.clear();
    }

    /** Runs the main looper until the condition holds, letting the stand-in's replies arrive. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out; last toast: " + toast() + "; screen: " + (screens.isEmpty() ? "-" : texts(screens.get(screens.size() - 1).get().getWindow().getDecorView())),
                    System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            AppScreens.idle(50);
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

    /** Taps the text as a user would: the click lands on the view with the text or its nearest clickable parent. */
    public static void tap(View root, String text) {
        View v = find(root, text);
        assertTrue("no " + text + " in " + texts(root), v != null);
        while (!v.isClickable() && !(v.getParent() instanceof AdapterView) && v.getParent() instanceof View) v = (View) v.getParent();
        if (!v.hasOnClickListeners() && v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else {
            v.performClick();
        }
        AppScreens.idle(100);
    }

    /** The section whose header has this title: the header's nearest parent that holds more than the header. */
    public static View section(View root, String title) {
        View v = find(root, title);
        assertTrue("no section " + title + " in " + texts(root), v != null);
        while (texts(v).size() < 2 && v.getParent() instanceof View) v = (View) v.getParent();
        return v;
    }

    /** The text of the last toast: the SDK's toasts show their message in their own view. */
    public static String toast() {
        Toast last = ShadowToast.getLatestToast();
        if (last == null) return null;
        return last.getView() != null ? String.join(" ", texts(last.getView())) : ShadowToast.getTextOfLatestToast();
    }
}
