/*
 * Drives the splash activity under Robolectric and checks where it sends the user: the language
 * screen when no locale is stored, the main tab hub once one is, and a time-zone update for a
 * signed-in user. Each test builds the activity, moves the clock forward with AppScreens.idle and
 * then reads the next started intent. Writes made off the main thread are polled with waitFor,
 * which is inherited from Shoppers.
 */
package io.boltt.coin.app.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.util.TimeZone;

import io.boltt.coin.app.AppScreens;
import io.boltt.coin.app.R;
import io.boltt.coin.app.Shoppers;
import io.boltt.coin.app.activity.MainTabActivity;
import io.boltt.coin.app.common.CommonMethods;
import io.boltt.coin.app.language.SelectLanguageActivity;
import io.boltt.coin.app.pref.Preference;
import io.boltt.coin.app.utils.LocaleHelper;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest extends Shoppers {

    /** With no language picked the splash opens the language screen after 2 s. */
    @Test
    public void noLanguageOpensLanguageScreen() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // 1900 ms is just short of the two-second delay, so no screen may have started yet; the
        // extra 200 ms below crosses it, which separates too early from on time.
        AppScreens.idle(1900);
        assertNull(AppScreens.nextStarted());

        AppScreens.idle(200);
        Intent next = AppScreens.nextStarted();
        assertEquals(SelectLanguageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // This flag is already set when the hand-off happens, unlike the launch defaults, which
        // the next step has to poll for.
        assertTrue(Preference.getInstance(splash).getBoolean("home_overlay_finished"));
        // the launch defaults are written by an AsyncTask on a background thread, the sync dates after it
        waitFor(() -> Preference.getInstance(splash).getInt("activity_bg") == 5 && !CommonMethods.getPreferences(splash, "workout_last_sync_date").isEmpty());
        assertEquals("2017-09-21 05:35:16", CommonMethods.getPreferences(splash, "workout_last_sync_date"));
        assertEquals(5, Preference.getInstance(splash).getInt("activity_bg"));
    }

    /** With a language picked it opens the main hub, which has the wallet tab. */
    @Test
    public void languageSetOpensMainHub() {
        // Storing a locale before the activity is built is what moves the splash onto the hub
        // branch instead of the language screen.
        LocaleHelper.setLocale(RuntimeEnvironment.getApplication(), "en");
        Robolectric.buildActivity(SplashScreen.class).setup();
        // A single 2100 ms step passes the delay in one go.
        AppScreens.idle(2100);

        Intent next = AppScreens.nextStarted();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        // Opening the intent creates the hub, so the static bottomNavigation is filled in before
        // findItem reads it.
        AppScreens.open(next);
        assertNotNull(MainTabActivity.bottomNavigation.getMenu().findItem(R.id.wallet));
    }

    /** A signed-in user whose stored time zone differs has the new zone saved and sent to setUserTimezone. */
    @Test
    public void changedTimeZoneIsSent() throws IOException {
        // The default zone is shared by the whole JVM, so it is saved here and restored in
        // finally; otherwise later tests would run in GMT+05:30.
        TimeZone saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:30"));
        try {
            useAccount("demo@example.com", "demo1234");
            // A stored +00:00 differs from the GMT+05:30 default, and that difference is what
            // makes the splash send an update.
            pref.putString("time_zone", "+00:00");

            Robolectric.buildActivity(SplashScreen.class).setup();
            String[] reply = new String[1];
            // The reply is only visible in the log, so the tag's entries are polled; the
            // assignment inside anyMatch captures the matching message, and the null check keeps
            // the match true.
            waitFor(() -> ShadowLog.getLogsForTag(SplashScreen.class.getName()).stream()
                    .anyMatch(item -> item.msg.startsWith("Timezone updated") && (reply[0] = item.msg) != null));
            assertEquals("Timezone updated to +05:30", reply[0]);
            assertEquals("+05:30", pref.getString("time_zone"));
        } finally {
            TimeZone.setDefault(saved);
        }
    }
}
