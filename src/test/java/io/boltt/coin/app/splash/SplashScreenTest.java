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

import io.boltt.coin.app.AppScreens;
import io.boltt.coin.app.R;
import io.boltt.coin.app.activity.MainTabActivity;
import io.boltt.coin.app.common.CommonMethods;
import io.boltt.coin.app.language.SelectLanguageActivity;
import io.boltt.coin.app.pref.Preference;
import io.boltt.coin.app.utils.LocaleHelper;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    /** app-onboarding-core-2: with no language picked the splash opens the language screen after 2 s. */
    @Test
    public void noLanguageOpensLanguageScreen() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        AppScreens.idle(1900);
        assertNull(AppScreens.nextStarted());

        AppScreens.idle(200);
        Intent next = AppScreens.nextStarted();
        assertEquals(SelectLanguageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(Preference.getInstance(splash).getBoolean("home_overlay_finished"));
        assertEquals(5, Preference.getInstance(splash).getInt("activity_bg"));
        assertEquals("2017-09-21 05:35:16", CommonMethods.getPreferences(splash, "workout_last_sync_date"));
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
}
