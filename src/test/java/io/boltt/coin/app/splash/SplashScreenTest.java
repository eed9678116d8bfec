package io.boltt.coin.app.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import io.boltt.coin.app.AppScreens;
import io.boltt.coin.app.R;
import io.boltt.coin.app.Servers;
import io.boltt.coin.app.api.RestApi;
import io.boltt.coin.app.api.model.response.UserToken;
import io.boltt.coin.app.activity.MainTabActivity;
import io.boltt.coin.app.common.CommonMethods;
import io.boltt.coin.app.language.SelectLanguageActivity;
import io.boltt.coin.app.pref.Preference;
import io.boltt.coin.app.utils.LocaleHelper;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Before
    public void servers() {
        Servers.app();
    }

    /** app-onboarding-core-2: with no language picked the splash opens the language screen after 2 s. */
    @Test
    public void noLanguageOpensLanguageScreen() throws InterruptedException {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        AppScreens.idle(1900);
        assertNull(AppScreens.nextStarted());

        AppScreens.idle(200);
        Intent next = AppScreens.nextStarted();
        assertEquals(SelectLanguageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(Preference.getInstance(splash).getBoolean("home_overlay_finished"));
        // the launch defaults are written by an AsyncTask on a background thread, the sync dates after it
        for (int i = 0; i < 100 && (Preference.getInstance(splash).getInt("activity_bg") != 5 || CommonMethods.getPreferences(splash, "workout_last_sync_date").isEmpty()); i++) {
            Thread.sleep(20);
            AppScreens.idle(0);
        }
        assertEquals("2017-09-21 05:35:16", CommonMethods.getPreferences(splash, "workout_last_sync_date"));
        assertEquals(5, Preference.getInstance(splash).getInt("activity_bg"));
    }

    /** With a language picked it opens the main hub, which has the wallet tab. */
    @Test
    public void languageSetOpensMainHub() {
        LocaleHelper.setLocale(RuntimeEnvironment.getApplication(), "en");
        Robolectric.buildActivity(SplashScreen.class).setup();
        AppScreens.idle(2100);

        Intent next = AppScreens.nextStarted();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        AppScreens.open(next);
        assertNotNull(MainTabActivity.bottomNavigation.getMenu().findItem(R.id.wallet));
    }

    /** A signed-in user whose stored time zone differs has the new zone saved and sent to setUserTimezone. */
    @Test
    public void changedTimeZoneIsSent() throws IOException {
        TimeZone saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:30"));
        try {
            Map<String, String> login = new HashMap<>();
            login.put("username", "demo@example.com");
            login.put("password", "demo1234");
            login.put("client_id", "YOUR_CLIENT_ID");
            login.put("client_secret", "YOUR_CLIENT_SECRET");
            login.put("grant_type", "password");
            UserToken token = RestApi.getService().getTokenAndUserDetails(login).execute().body();
            Preference pref = Preference.getInstance(RuntimeEnvironment.getApplication());
            pref.putString("token", token.getAccessToken());
            pref.putString("user_id", String.valueOf(token.getUserId()));
            pref.putString("time_zone", "+00:00");

            Robolectric.buildActivity(SplashScreen.class).setup();
            String reply = null;
            for (int i = 0; i < 100 && reply == null; i++) {
                AppScreens.idle(50);
                for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(SplashScreen.class.getName())) {
                    if (item.msg.startsWith("Timezone updated")) {
                        reply = item.msg;
                    }
                }
                sleep(20);
            }
            assertEquals("Timezone updated to +05:30", reply);
            assertEquals("+05:30", pref.getString("time_zone"));
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
