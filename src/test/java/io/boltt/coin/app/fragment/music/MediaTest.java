package io.boltt.coin.app.fragment.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.boltt.coin.app.BolttMusicPlayerActivity;
import io.boltt.coin.app.R;
import io.boltt.coin.app.Servers;
import io.boltt.coin.app.activity.BolttPlayActivity;
import io.boltt.coin.app.activity.MainTabActivity;
import io.boltt.coin.app.fragment.music.player.SpotifyBroadcastReceiver;
import io.boltt.coin.app.pref.Preference;
import io.boltt.coin.app.wallet.WalletLandingCryptoFragment;
import io.boltt.coin.app.wallet.shop.v2.ShopFragment;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {

    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    @Before
    public void servers() {
        Servers.app();
        // The host creates the providers the manifest names when the app starts; Picasso's is one.
        Robolectric.setupContentProvider(PicassoProvider.class, "io.boltt.coin.app.com.squareup.picasso");
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the main looper and the network threads run until the check holds (at most 5 s). */
    private static void await(BooleanSupplier check) {
        for (int i = 0; i < 250 && !check.getAsBoolean(); i++) {
            idle(20);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue(check.getAsBoolean());
    }

    /** The hub with the given tab open. */
    private static MainTabActivity hubTab(int tabId) {
        MainTabActivity hub = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        hub.findViewById(tabId).performClick();
        idle(100);
        return hub;
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** app-media-12: the player adds each second a track is on screen to today's music time. */
    @Test
    public void playerCountsTodaysMusicTimeAndStartsANewDay() {
        Preference pref = Preference.getInstance(app());
        pref.putString("music_earning_date", "2000-01-01");
        pref.putLong("music_earning", 50000);
        Intent intent = new Intent(app(), BolttMusicPlayerActivity.class)
                .putExtra("_bun_list", "[{\"name\":\"One\",\"uri\":\"spotify:track:1\"},{\"name\":\"Two\",\"uri\":\"spotify:track:2\"}]")
                .putExtra("_bun_position", 1);
        ActivityController<BolttMusicPlayerActivity> controller = Robolectric.buildActivity(BolttMusicPlayerActivity.class, intent).setup();
        assertEquals("Two", ((TextView) controller.get().findViewById(R.id.tv_title)).getText().toString());
        idle(3100);
        assertEquals(TODAY, pref.getString("music_earning_date"));
        assertEquals(3000, pref.getLong("music_earning"));

        controller.pause();
        idle(5000);
        assertEquals(3000, pref.getLong("music_earning"));
    }

    /** app-media-20: the play screen loads its url and shows a page's video full screen. */
    @Test
    public void playScreenShowsVideoFullScreen() {
        BolttPlayActivity play = Robolectric.buildActivity(BolttPlayActivity.class,
                new Intent(app(), BolttPlayActivity.class).putExtra("url", "http://play.example/v/1")).setup().get();
        WebView webView = play.findViewById(R.id.wv_play);
        assertEquals("http://play.example/v/1", shadowOf(webView).getLastLoadedUrl());
        WebChromeClient client = shadowOf(webView).getWebChromeClient();
        ViewGroup decor = (ViewGroup) play.getWindow().getDecorView();
        int children = decor.getChildCount();
        final boolean[] hidden = {false};
        client.onShowCustomView(new FrameLayout(play), new WebChromeClient.CustomViewCallback() {
            @Override
            public void onCustomViewHidden() {
                hidden[0] = true;
            }
        });
        assertEquals(children + 1, decor.getChildCount());
        assertTrue((play.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        client.onHideCustomView();
        assertEquals(children, decor.getChildCount());
        assertEquals(0, play.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertTrue(hidden[0]);
    }

    /** app-media-19: the Spotify receiver is registered for the Spotify app's three broadcasts. */
    @Test
    public void spotifyReceiverIsRegisteredForItsThreeActions() {
        for (String action : new String[]{SpotifyBroadcastReceiver.BroadcastTypes.METADATA_CHANGED,
                SpotifyBroadcastReceiver.BroadcastTypes.PLAYBACK_STATE_CHANGED, SpotifyBroadcastReceiver.BroadcastTypes.QUEUE_CHANGED}) {
            List<ResolveInfo> receivers = app().getPackageManager().queryBroadcastReceivers(new Intent(action), 0);
            assertEquals(action, SpotifyBroadcastReceiver.class.getName(), receivers.get(0).activityInfo.name);
            new SpotifyBroadcastReceiver().onReceive(app(), new Intent(action).putExtra("track", "Song"));
        }
    }

    /** The wallet tab of the hub shows the cached balance. */
    @Test
    public void hubWalletTabShowsCachedBalance() {
        Preference.getInstance(app()).putString("user_earning",
                "{\"date\":\"" + TODAY + "\",\"data\":{\"current_balance\":12.5,\"token\":3}}");
        hubTab(R.id.wallet);
        assertTrue(MainTabActivity.fragment instanceof WalletLandingCryptoFragment);
        View tab = MainTabActivity.fragment.getView();
        assertEquals("12.5", ((TextView) tab.findViewById(R.id.tv_balance)).getText().toString());
        assertEquals(0.125, WalletLandingCryptoFragment.getCryptoValue(12.5, 2), 1e-9);
    }

    /** The shop tab of the hub lists the stand-in's products in the app language. */
    @Test
    public void hubShopTabListsProducts() {
        hubTab(R.id.shop);
        assertTrue(MainTabActivity.fragment instanceof ShopFragment);
        final RecyclerView list = MainTabActivity.fragment.getView().findViewById(R.id.rv_list);
        await(() -> list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals("Coffee voucher", ((TextView) list.getChildAt(0).findViewById(R.id.tv_p1_title)).getText().toString());
    }

    /** app-media-21: the auto-fit grid takes as many columns as fit, never fewer than one. */
    @Test
    public void autoFitGridFitsColumnsToWidth() {
        RecyclerView list = new RecyclerView(app());
        AutoFitGridLayoutManager grid = new AutoFitGridLayoutManager(app(), 300);
        list.setLayoutManager(grid);
        list.setAdapter(new CategoryAdapter());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 500);
        assertEquals(3, grid.getSpanCount());
        grid.setColumnWidth(2000);
        list.requestLayout();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 500);
        assertEquals(1, grid.getSpanCount());
        assertNotEquals(0, app().getResources().getDimensionPixelSize(R.dimen.item_offset));
    }
}
