/*
 * Robolectric tests for the language picker's tiles. The tile helper returns a tile's clickable
 * view. Tapping a language applies and stores it everywhere it is read, then restarts the hub. The
 * More tile changes nothing and starts nothing.
 */
package io.boltt.coin.app.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import io.boltt.coin.app.AppScreens;
import io.boltt.coin.app.R;
import io.boltt.coin.app.activity.MainTabActivity;
import io.boltt.coin.app.utils.LocaleHelper;

@RunWith(RobolectricTestRunner.class)
public class SelectLanguageTest {

    /**
     * The looper is idled before the lookup. Until the RecyclerView has laid out its rows,
     * findViewHolderForAdapterPosition returns null and the helper would throw.
     */
    private View tile(SelectLanguageActivity activity, int position) {
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        AppScreens.idle(0);
        return recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.parent);
    }

    /** Picking Korean applies it, stores language_code and opens the hub. */
    @Test
    public void pickLanguageAppliesItAndOpensHub() {
        SelectLanguageActivity activity = Robolectric.buildActivity(SelectLanguageActivity.class).setup().get();
        // Position 1 is the Korean tile.
        tile(activity, 1).performClick();

        // The choice must reach the JVM default locale, the activity's configuration, the
        // "language" preferences file and LocaleHelper. Each is checked separately.
        assertEquals("ko", Locale.getDefault().getLanguage());
        assertEquals("ko", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("ko", activity.getSharedPreferences("language", Context.MODE_PRIVATE).getString("language_code", null));
        assertEquals("ko", LocaleHelper.getLanguage(activity));
        Intent next = AppScreens.nextStarted();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        // The hub is started with FLAG_ACTIVITY_CLEAR_TASK, and the picker finishes.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(activity.isFinishing());
    }

    /** "More" only says more languages are coming. */
    @Test
    public void moreShowsToast() {
        SelectLanguageActivity activity = Robolectric.buildActivity(SelectLanguageActivity.class).setup().get();
        // Position 3 is the More tile.
        tile(activity, 3).performClick();

        assertEquals(activity.getString(R.string.more_languages), ShadowToast.getTextOfLatestToast());
        assertNull(AppScreens.nextStarted());
        // No language was stored, so LocaleHelper still returns an empty string.
        assertEquals("", LocaleHelper.getLanguage(activity));
    }
}
