package io.boltt.coin.app.fragment.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import io.boltt.coin.app.BolttMusicPlayerActivity;
import io.boltt.coin.app.activity.MainTabActivity;
import io.boltt.coin.app.pref.Preference;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {

    @Test
    public void playerCountsTodaysMusicTime() {
        Preference pref = Preference.getInstance(RuntimeEnvironment.getApplication());
        pref.putString("music_earning_date", "2000-01-01");
        pref.putLong("music_earning", 50000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BolttMusicPlayerActivity.class)
                .putExtra("_uri", "spotify:track:1").putExtra("_title", "Song");
        Robolectric.buildActivity(BolttMusicPlayerActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), pref.getString("music_earning_date"));
        assertEquals(3000, pref.getLong("music_earning"));
    }

    @Test
    public void hubOpensWalletTab() {
        MainTabActivity hub = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        hub.findViewById(io.boltt.coin.app.R.id.wallet).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MainTabActivity.fragment instanceof io.boltt.coin.app.wallet.WalletLandingCryptoFragment);
    }
}
