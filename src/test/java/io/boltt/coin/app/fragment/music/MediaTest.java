/*
 * Robolectric tests for the music player, the play screen, the track broadcast receiver, the hub's
 * wallet, shop and home tabs, the category pages, the language dialog and the auto-fit grid. Most
 * tests build an activity with setup(), click views, and poll with waitFor where data arrives
 * asynchronously. Started screens are read one at a time through AppScreens.nextStarted. State
 * shared between the app and the tests goes through the preferences (music time and its date, the
 * cached earnings, the chosen languages) and through MainTabActivity's static fragment field,
 * which always refers to the fragment of the most recently built hub.
 */
package io.boltt.coin.app.fragment.music;

import static io.boltt.coin.app.AppScreens.row;
import static io.boltt.coin.app.AppScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.boltt.coin.app.AppScreens;
import io.boltt.coin.app.BolttMusicPlayerActivity;
import io.boltt.coin.app.R;
import io.boltt.coin.app.Servers;
import io.boltt.coin.app.Shoppers;
import io.boltt.coin.app.activity.BolttPlayActivity;
import io.boltt.coin.app.activity.MainTabActivity;
import io.boltt.coin.app.api.shop.ShopRestApi;
import io.boltt.coin.app.api.shop.apis.ProductApi;
import io.boltt.coin.app.fragment.music.player.SpotifyBroadcastReceiver;
import io.boltt.coin.app.splash.SplashViewPager;
import io.boltt.coin.app.user.home.bolttcoin.BCHomeFragment;
import io.boltt.coin.app.wallet.WalletLandingCryptoFragment;
import io.boltt.coin.app.wallet.shop.v2.ShopFragment;

@RunWith(RobolectricTestRunner.class)
public class MediaTest extends Shoppers {

    /** How many items the horizontal list in the row at the position holds. */
    private static int products(RecyclerView rows, int position) {
        // Counts the items in the nested horizontal list of one category row, so 0 means that
        // category shows nothing.
        return ((RecyclerView) row(rows, position).findViewById(R.id.rv_product_list)).getAdapter().getItemCount();
    }

    /** The hub with the given tab open. */
    private static MainTabActivity hubTab(int tabId) {
        // setup() runs create, start and resume so the bottom navigation views exist before the
        // click.
        MainTabActivity hub = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // The tab click replaces the shown fragment; the idle lets that transaction commit before
        // MainTabActivity.fragment is read.
        hub.findViewById(tabId).performClick();
        AppScreens.idle(100);
        return hub;
    }

    /** The player adds each second a track is on screen to today's music time; it plays the oEmbed reply's embed player. */
    @Test
    public void playerCountsTodaysMusicTimeAndStartsANewDay() throws IOException {
        String today = today();
        // A past date with 50000 ms stored means the first tick must start a new day: the counter
        // is reset, not added to, so 3000 is expected below rather than 53000.
        pref.putString("music_earning_date", "2000-01-01");
        pref.putLong("music_earning", 50000);
        Intent intent = new Intent(app, BolttMusicPlayerActivity.class)
                .putExtra("_bun_list", "[{\"name\":\"One\",\"uri\":\"spotify:track:standin0001\"},{\"name\":\"Two\",\"uri\":\"spotify:track:standin0002\"}]")
                .putExtra("_bun_position", 1);
        ActivityController<BolttMusicPlayerActivity> controller = Robolectric.buildActivity(BolttMusicPlayerActivity.class, intent).setup();
        assertEquals("Two", text(controller.get(), R.id.tv_title));
        // 3100 ms covers three whole one-second ticks, giving 3000 ms of music time.
        AppScreens.idle(3100);
        assertEquals(today, pref.getString("music_earning_date"));
        assertEquals(3000, pref.getLong("music_earning"));

        // Once paused, five more seconds must add nothing, so time is counted only while the
        // player is in the foreground.
        controller.pause();
        AppScreens.idle(5000);
        assertEquals(3000, pref.getLong("music_earning"));
        ShadowWebView player = shadowOf((WebView) controller.get().findViewById(R.id.wv_player));
        waitFor(() -> player.getLastLoadDataWithBaseURL() != null);
        // Pulls the audio source URL out of the HTML the player loaded into its web view.
        Matcher audio = Pattern.compile("<audio controls src=\"([^\"]+)\"").matcher(player.getLastLoadDataWithBaseURL().data);
        assertTrue(audio.find());
        // Opens that URL for real; the first four bytes must be the RIFF header of an audio file,
        // and try-with-resources closes the stream.
        try (InputStream stream = new URL(audio.group(1)).openStream()) {
            assertEquals("RIFF", new String(stream.readNBytes(4)));
        }
    }

    /** The play screen loads its url and shows a page's video full screen. */
    @Test
    public void playScreenShowsVideoFullScreen() {
        BolttPlayActivity play = Robolectric.buildActivity(BolttPlayActivity.class,
                new Intent(app, BolttPlayActivity.class).putExtra("url", "http://play.example/v/1")).setup().get();
        WebView webView = play.findViewById(R.id.wv_play);
        assertEquals("http://play.example/v/1", shadowOf(webView).getLastLoadedUrl());
        WebChromeClient client = shadowOf(webView).getWebChromeClient();
        ViewGroup decor = (ViewGroup) play.getWindow().getDecorView();
        // The decor's child count is kept so showing and hiding the custom view can be checked as
        // adding and removing exactly one child.
        int children = decor.getChildCount();
        // A one-element array lets the anonymous callback record the call, since it can only
        // capture effectively final locals.
        final boolean[] hidden = {false};
        client.onShowCustomView(new FrameLayout(play), new WebChromeClient.CustomViewCallback() {
            @Override
            public void onCustomViewHidden() {
                hidden[0] = true;
            }
        });
        assertEquals(children + 1, decor.getChildCount());
        // The fullscreen flag must be set while the custom view is shown and cleared again once it
        // is hidden.
        assertTrue((play.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        client.onHideCustomView();
        assertEquals(children, decor.getChildCount());
        assertEquals(0, play.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Hiding the custom view must also notify the page through the callback it handed over.
        assertTrue(hidden[0]);
    }

    /** The Spotify receiver is registered for the Spotify app's three broadcasts. */
    @Test
    public void spotifyReceiverIsRegisteredForItsThreeActions() {
        for (String action : new String[]{SpotifyBroadcastReceiver.BroadcastTypes.METADATA_CHANGED,
                SpotifyBroadcastReceiver.BroadcastTypes.PLAYBACK_STATE_CHANGED, SpotifyBroadcastReceiver.BroadcastTypes.QUEUE_CHANGED}) {
            // Resolves the manifest receivers for the action; the action is the assertion message,
            // so a failure names the broadcast that is not routed to the receiver.
            List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(new Intent(action), 0);
            assertEquals(action, SpotifyBroadcastReceiver.class.getName(), receivers.get(0).activityInfo.name);
            // Calls onReceive directly with a track extra; the test only requires that it does not
            // throw.
            new SpotifyBroadcastReceiver().onReceive(app, new Intent(action).putExtra("track", "Song"));
        }
    }

    /** The wallet tab of the hub shows the cached balance. */
    @Test
    public void hubWalletTabShowsCachedBalance() {
        // A cache stamped with today's date, so the wallet tab can show it without fetching.
        pref.putString("user_earning",
                "{\"date\":\"" + today() + "\",\"data\":{\"current_balance\":12.5,\"token\":3}}");
        hubTab(R.id.wallet);
        assertTrue(MainTabActivity.fragment instanceof WalletLandingCryptoFragment);
        View tab = MainTabActivity.fragment.getView();
        assertEquals("12.5", text(tab, R.id.tv_balance));
        // With 12.5 and 2 the conversion must give 0.125; the 1e-9 delta absorbs double rounding.
        assertEquals(0.125, WalletLandingCryptoFragment.getCryptoValue(12.5, 2), 1e-9);
    }

    /** The shop tab of the hub lists the stand-in's products in the app language. */
    @Test
    public void hubShopTabListsProducts() {
        hubTab(R.id.shop);
        assertTrue(MainTabActivity.fragment instanceof ShopFragment);
        final RecyclerView list = MainTabActivity.fragment.getView().findViewById(R.id.rv_list);
        // Products load asynchronously, so the list is polled until it has items.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals("Coffee voucher", text(row(list, 0), R.id.tv_p1_title));
    }

    /** The hub opens on the home tab: the stand-in's earnings (cached for the other tabs) and level. */
    @Test
    public void hubHomeTabShowsEarningsAndLevel() throws IOException {
        String today = today();
        useAccount("demo@example.com", "demo1234");
        Robolectric.buildActivity(MainTabActivity.class).setup();
        assertTrue(MainTabActivity.fragment instanceof BCHomeFragment);
        final View home = MainTabActivity.fragment.getView();
        // The level text starts as "0", so this waits for it to change before checking the loaded
        // value.
        waitFor(() -> !text(home, R.id.tv_level).equals("0"));
        assertEquals("Level 0", text(home, R.id.tv_level));
        assertEquals(0, BCHomeFragment.__currentLevel);
        // The random index shown on the home tab must fall in 0 to 3.
        assertTrue(BCHomeFragment.__random >= 0 && BCHomeFragment.__random < 4);
        waitFor(() -> pref.getString("user_earning") != null);
        JsonObject cached = JsonParser.parseString(pref.getString("user_earning")).getAsJsonObject();
        // The earnings cache is stamped with the current day.
        assertEquals(today, cached.get("date").getAsString());
        assertEquals(cached.getAsJsonObject("data").get("current_balance").getAsDouble() + "", text(home, R.id.tv_balance));

        // a subscribed user's level was shown one too low
        useAccount("meera@example.com", "meera1234");
        // A second hub replaces the static fragment field, so the views read next belong to the
        // subscribed account's home tab.
        Robolectric.buildActivity(MainTabActivity.class).setup();
        final View subscribed = MainTabActivity.fragment.getView();
        waitFor(() -> !text(subscribed, R.id.tv_level).equals("0"));
        // For this account the level shown must be 2.
        assertEquals("Level 2", text(subscribed, R.id.tv_level));
    }

    /**
     * A category page from the songs reply: each Spotify track gets its
     * thumbnail from the oEmbed lookup (kept on the item), a track opens the player with its
     * extras, a video the play screen, a category with a page its page.
     */
    @Test
    public void categoryPageShowsThumbnailsAndOpensTracks() throws Exception {
        useAccount("demo@example.com", "demo1234");
        MainTabActivity hub = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        JsonObject songs = ShopRestApi.createService(ProductApi.class).songs("en").execute().body();
        final MusicFragment page = AppScreens.host(hub, MusicFragment.newInstance(0, songs.get("songs").toString()));
        RecyclerView rows = page.getView().findViewById(R.id.rv_list_trending);
        View workout = row(rows, 0);
        assertEquals("Workout Hits", text(workout, R.id.tv_title));
        RecyclerView tracks = workout.findViewById(R.id.rv_product_list);
        // The thumbnail URL is written into the JSON item the fragment keeps in its private array
        // field, so reflection is needed to read it.
        Field field = MusicFragment.class.getDeclaredField("array");
        field.setAccessible(true);
        final JsonObject first = ((JsonArray) field.get(page)).get(0).getAsJsonObject().getAsJsonArray("tracks").get(0).getAsJsonObject();
        // The thumbnail lookup runs in the background; this polls until the item gains its
        // timg_url key.
        waitFor(() -> first.has("timg_url"));
        // The thumbnail is the app server's base URL plus the cover image path.
        assertEquals(Servers.app().url() + "images/cover_1.png", first.get("timg_url").getAsString());

        row(tracks, 0).findViewById(R.id.iv_1).performClick();
        Intent player = AppScreens.nextStarted();
        assertEquals(BolttMusicPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("spotify:track:standin0001", player.getStringExtra("_uri"));
        assertEquals("Run Faster", player.getStringExtra("_title"));

        // The third row is a video category, whose items open the play screen instead of the
        // player.
        View videos = row(rows, 2);
        assertEquals("Playtube Picks", text(videos, R.id.tv_title));
        row((RecyclerView) videos.findViewById(R.id.rv_product_list), 0).findViewById(R.id.iv_1).performClick();
        Intent play = AppScreens.nextStarted();
        assertEquals(BolttPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("http://play.example/watch/4", play.getStringExtra("url"));
        // Tapping the category header opens the category's own page URL.
        videos.findViewById(R.id.ll_cat).performClick();
        assertEquals("http://play.example", AppScreens.nextStarted().getStringExtra("url"));
    }

    /** A track tap with nobody signed in opens the sign-in landing instead of the player. */
    @Test
    public void trackTapWithoutSignInOpensSignIn() {
        MainTabActivity hub = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        TrendingFragment page = AppScreens.host(hub, TrendingFragment.newInstance(0,
                "[{\"cat_name\":\"Workout Hits\",\"tracks\":[{\"name\":\"Run Faster\",\"type\":\"spotify\",\"uri\":\"spotify:track:standin0001\"}]}]"));
        RecyclerView rows = page.getView().findViewById(R.id.rv_list_trending);
        RecyclerView tracks = row(rows, 0).findViewById(R.id.rv_product_list);
        while (AppScreens.nextStarted() != null) ;
        row(tracks, 0).findViewById(R.id.iv_1).performClick();
        assertEquals(SplashViewPager.class.getName(), AppScreens.nextStarted().getComponent().getClassName());
        // Nothing else was started, so the player was not opened alongside the sign-in landing.
        assertNull(AppScreens.nextStarted());
    }

    /**
     * The Zee5 tab's language dialog; the content page's choice is saved and the
     * tab reloads its catalogue in the new languages when the dialog closes.
     */
    @Test
    public void contentLanguagesReloadZee5Tab() {
        MainTabActivity hub = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // An empty item list makes the tab fetch its catalogue itself: two categories, the first
        // holding two items.
        Zee5Fragment zee5 = AppScreens.host(hub, Zee5Fragment.newInstance(0, new ArrayList<Zee5Item>()));
        final RecyclerView rows = zee5.getView().findViewById(R.id.rv_list);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals(2, products(rows, 0));

        zee5.getView().findViewById(R.id.tv_language).performClick();
        AppScreens.idle(100);
        LanguageDialog dialog = (LanguageDialog) hub.getFragmentManager().findFragmentByTag(LanguageDialog.class.getName());
        ViewPager pager = dialog.getView().findViewById(R.id.masterViewPager);
        assertEquals("Display Language", pager.getAdapter().getPageTitle(0));
        assertEquals("Content Language", pager.getAdapter().getPageTitle(1));
        pager.setCurrentItem(1);
        AppScreens.idle(100);
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so this
        // finds the content-language page.
        final View content = dialog.getChildFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":1").getView();
        final RecyclerView languages = content.findViewById(R.id.rv_list_trending);
        waitFor(() -> languages.getAdapter().getItemCount() == 3);
        // With the three toggles only Tamil stays selected, saved as the JSON array below.
        row(languages, 0).findViewById(R.id.chbContent).performClick(); // English off
        row(languages, 1).findViewById(R.id.chbContent).performClick(); // Hindi off
        row(languages, 2).findViewById(R.id.chbContent).performClick(); // Tamil on
        content.findViewById(R.id.btnShowCheckedItems).performClick();
        AppScreens.idle(100);
        assertEquals("[\"ta\"]", pref.getString("zee5_content_language_code"));
        assertNull(hub.getFragmentManager().findFragmentByTag(LanguageDialog.class.getName()));
        // After the reload in the new language the first category is empty and the second holds
        // one item.
        waitFor(() -> products(rows, 0) == 0);
        assertEquals(1, products(rows, 1));
    }

    /** The display page lists the stand-in's languages; the picked one is saved. */
    @Test
    public void displayLanguageIsSaved() {
        MainTabActivity hub = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        Zee5Fragment zee5 = AppScreens.host(hub, Zee5Fragment.newInstance(0, new ArrayList<Zee5Item>()));
        zee5.getView().findViewById(R.id.tv_language).performClick();
        AppScreens.idle(100);
        LanguageDialog dialog = (LanguageDialog) hub.getFragmentManager().findFragmentByTag(LanguageDialog.class.getName());
        ViewPager pager = dialog.getView().findViewById(R.id.masterViewPager);
        // Page 0 is the pager's current page, so it is already added and found by the same tag
        // scheme without scrolling.
        final View display = dialog.getChildFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":0").getView();
        final RecyclerView languages = display.findViewById(R.id.rv_list_trending);
        waitFor(() -> languages.getAdapter().getItemCount() == 3);
        // Row 1 is preselected when no display language has been chosen yet.
        assertTrue(((RadioButton) row(languages, 1).findViewById(R.id.lang_select)).isChecked()); // "hi" by default
        View tamil = row(languages, 2);
        assertEquals("Tamil", text(tamil, R.id.lang_common));
        tamil.findViewById(R.id.lang_select).performClick();
        display.findViewById(R.id.btnShowCheckedItems).performClick();
        AppScreens.idle(100);
        assertEquals("ta", pref.getString("zee5_display_language_code"));
        assertNull(hub.getFragmentManager().findFragmentByTag(LanguageDialog.class.getName()));
    }

    /** The auto-fit grid takes as many columns as fit, never fewer than one. */
    @Test
    public void autoFitGridFitsColumnsToWidth() {
        RecyclerView list = new RecyclerView(app);
        // Asks for 300 px columns; in a 1080 px wide list 1080 / 300 = 3.6, so three columns fit.
        AutoFitGridLayoutManager grid = new AutoFitGridLayoutManager(app, 300);
        list.setLayoutManager(grid);
        list.setAdapter(new CategoryAdapter());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 500);
        assertEquals(3, grid.getSpanCount());
        // A 2000 px column does not fit even once in 1080 px; the count must not drop to zero but
        // stay at one.
        grid.setColumnWidth(2000);
        // requestLayout makes the next measure and layout pass recompute the span count for the
        // new width.
        list.requestLayout();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 500);
        assertEquals(1, grid.getSpanCount());
        // The item offset dimension used for grid spacing must resolve to a non-zero size.
        assertNotEquals(0, app.getResources().getDimensionPixelSize(R.dimen.item_offset));
    }
}
