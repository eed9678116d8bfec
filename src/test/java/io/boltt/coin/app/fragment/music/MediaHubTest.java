package io.boltt.coin.app.fragment.music;

import static io.boltt.coin.app.AppScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.view.View;

import androidx.legacy.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galsavik.media.androidsdk.SDKActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashSet;

import io.boltt.coin.app.AppScreens;
import io.boltt.coin.app.R;
import io.boltt.coin.app.Shoppers;
import io.boltt.coin.app.activity.MainTabActivity;
import io.boltt.coin.app.bolttGear.database.ProfileDBHandler;
import io.boltt.coin.app.wallet.WalletLandingCryptoFragment;
import io.boltt.coin.app.wallet.WalletPopupFragment;

/** The music tab and the older landings, from the hub, against the app stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MediaHubTest extends Shoppers {

    /** Logs in on the log-in screen (which fills the user stores) and opens the hub it starts. */
    private static MainTabActivity signedInHub() {
        return signIn("ravi@example.com", "ravi1234");
    }

    private static MusicLandingV5Fragment musicTab(MainTabActivity hub) {
        hub.findViewById(R.id.music).performClick();
        AppScreens.idle(100);
        return (MusicLandingV5Fragment) MainTabActivity.fragment;
    }

    private static android.app.Fragment sourceTab(MusicLandingV5Fragment music, int position) {
        ((TabLayout) music.getView().findViewById(R.id.htab_tabs)).getTabAt(position).select();
        AppScreens.idle(100);
        return music.getChildFragmentManager().findFragmentById(R.id.frame_container);
    }

    private JsonObject cachedEarnings() {
        return JsonParser.parseString(pref.getString("user_earning")).getAsJsonObject().getAsJsonObject("data");
    }

    /** The music tab: balances from the earnings, four source tabs, Zee5 first. */
    @Test
    public void musicTabShowsBalancesAndSourceTabs() {
        MusicLandingV5Fragment music = musicTab(signedInHub());
        TabLayout tabs = music.getView().findViewById(R.id.htab_tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals("Zee5", tabs.getTabAt(0).getText().toString());
        assertEquals("Videos", tabs.getTabAt(3).getText().toString());
        assertTrue(music.getChildFragmentManager().findFragmentById(R.id.frame_container) instanceof Zee5Fragment);
        waitFor(() -> pref.getString("user_earning") != null && !text(music.getView(), R.id.tv_boltt_coin).equals("0"));
        assertEquals(cachedEarnings().get("current_balance").getAsDouble() + "", text(music.getView(), R.id.tv_boltt_coin));

        MusicFragmentV2 spotify = (MusicFragmentV2) sourceTab(music, 2);
        RecyclerView rows = spotify.getView().findViewById(R.id.rv_list_trending);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
    }

    /** The token dialog; with no transaction page for the user, a toast. */
    @Test
    public void tokenDialog() {
        MainTabActivity hub = signedInHub();
        MusicLandingV5Fragment music = musicTab(hub);
        waitFor(() -> pref.getString("user_earning") != null);
        AppScreens.idle(200);
        music.getView().findViewById(R.id.ll_show_curr).performClick();
        AppScreens.idle(100);
        assertEquals(cachedEarnings().get("token").getAsDouble() + "", text(hub.findViewById(android.R.id.content), R.id.tv_bolt_token));
        hub.findViewById(R.id.buttonAwesome).performClick();
        if (cachedEarnings().get("token_transaction_url").getAsString().isEmpty()) {
            assertEquals("Please Check Your User ID ", ShadowToast.getTextOfLatestToast());
        } else {
            assertEquals(cachedEarnings().get("token_transaction_url").getAsString(), next().getStringExtra("url"));
        }
    }

    /** The coin dialog's button shows the wallet tab in the hub. */
    @Test
    public void coinDialogOpensWallet() {
        MainTabActivity hub = signedInHub();
        musicTab(hub).getView().findViewById(R.id.ll_show_point).performClick();
        AppScreens.idle(100);
        hub.findViewById(R.id.buttonAwesome).performClick();
        AppScreens.idle(100);
        assertTrue(MainTabActivity.fragment instanceof WalletLandingCryptoFragment);
        assertEquals(R.id.wallet, MainTabActivity.bottomNavigation.getSelectedItemId());
    }

    /**
     * The videos tab lists the video categories and the earnings tiles; the
     * day's music time is synced and comes back in the tiles.
     */
    @Test
    public void videosTabSyncsMusicTimeAndShowsTiles() {
        pref.putString("music_earning_date", today());
        pref.putLong("music_earning", 45 * 60000 + 5000); // more than the day's seeded 30 minutes
        MainTabActivity hub = signIn("demo@example.com", "demo1234");
        // the sync sends the user id of the profile row the log-in stores in the background
        waitFor(() -> ProfileDBHandler.getInstance(app).profileDBRowExists());
        MusicLandingV5Fragment music = musicTab(hub);
        waitFor(() -> pref.getString("user_earning") != null && cachedEarnings().getAsJsonObject("music").get("total_playtime").getAsInt() == 45);
        VideosFragmentV2 videos = (VideosFragmentV2) sourceTab(music, 3);
        RecyclerView rows = videos.getView().findViewById(R.id.rv_list_trending);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("45m  5s", text(videos.getView(), R.id.tv_total));
        assertEquals("9.00", text(videos.getView(), R.id.tv_earned));
        waitFor(() -> text(videos.getView(), R.id.tv_data_music).equals("45 mins"));

        // the SDK channels entry: the SDK the hub constructed opens its screen
        AppScreens.nextStarted();
        videos.getView().findViewById(R.id.ll_already_purchased_claim).performClick();
        Intent sdk = AppScreens.nextStarted();
        assertEquals(SDKActivity.class.getName(), sdk.getComponent().getClassName());
        assertEquals("channels", sdk.getStringExtra("launchSource"));
    }

    /** A saved headset, bonded and connected, with its headset profile. */
    private BluetoothAdapter savedHeadset() {
        pref.putString("headset_name", "Buds");
        pref.putString("headset_address", "00:11:22:33:44:55");
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.ACCESS_COARSE_LOCATION);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice buds = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(adapter).setBondedDevices(Collections.singleton(buds));
        BluetoothHeadset headset = Shadow.newInstanceOf(BluetoothHeadset.class);
        shadowOf(headset).addConnectedDevice(buds);
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, headset);
        return adapter;
    }

    /** The saved headset's connection state from the headset profile. */
    @Test
    public void savedHeadsetShowsConnected() {
        savedHeadset();
        VideosFragmentV2 videos = (VideosFragmentV2) sourceTab(musicTab(signedInHub()), 3);
        assertEquals("Buds", text(videos.getView(), R.id.tv_headphone_title));
        waitFor(() -> text(videos.getView(), R.id.tv_headphone_check).equals("Connected"));
    }

    /** An earn tile opens the wallet popup over the hub and hides the navigation. */
    @Test
    public void earnTileOpensWalletPopup() {
        MainTabActivity hub = signedInHub();
        VideosFragmentV2 videos = (VideosFragmentV2) sourceTab(musicTab(hub), 3);
        videos.getView().findViewById(R.id.cv_tile_spotify).performClick();
        AppScreens.idle(100);
        assertTrue(hub.getFragmentManager().findFragmentByTag(WalletPopupFragment.class.getName()) instanceof WalletPopupFragment);
        assertEquals(View.GONE, MainTabActivity.bottomNavigation.getVisibility());
    }

    /** The V3 landing fetches the store token and splits the songs into three pages. */
    @Test
    public void landingV3FetchesStoreTokenAndPages() {
        MusicLandingV3Fragment landing = AppScreens.host(signedInHub(), new MusicLandingV3Fragment());
        waitFor(() -> pref.getString("token_shop_alex") != null);
        ViewPager pager = landing.getView().findViewById(R.id.htab_viewpager);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        assertEquals("Music", pager.getAdapter().getPageTitle(1));
        // the load the token starts shows its own pages, with each playlist once
        long until = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > until);
        android.app.Fragment music = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        assertTrue(music.isAdded());
        JsonArray playlists = JsonParser.parseString(music.getArguments().getString("json_array")).getAsJsonArray();
        HashSet<Object> distinct = new HashSet<>();
        playlists.forEach(distinct::add);
        assertEquals(distinct.size(), playlists.size());
    }

    /** The V4 landing's pager has its three pages. */
    @Test
    public void landingV4HasPages() {
        MusicLandingV4Fragment landing = AppScreens.host(signedInHub(), new MusicLandingV4Fragment());
        ViewPager pager = landing.getView().findViewById(R.id.htab_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        ((TabLayout) landing.getView().findViewById(R.id.htab_tabs)).getTabAt(2).select();
        AppScreens.idle(100);
        assertEquals(2, pager.getCurrentItem());
    }

    /** The V2 landing lists the categories and the trending row; the saved headset's profile is let go when it closes. */
    @Test
    public void landingV2ListsCategories() {
        BluetoothAdapter bluetooth = savedHeadset();
        MainTabActivity hub = signedInHub();
        MusicLandingV2Fragment landing = AppScreens.host(hub, new MusicLandingV2Fragment());
        RecyclerView rows = landing.getView().findViewById(R.id.rv_list);
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
        RecyclerView trending = landing.getView().findViewById(R.id.rv_trending);
        assertEquals(2, trending.getAdapter().getItemCount());
        assertEquals("Connected", text(landing.getView(), R.id.tv_headphone_check));
        hub.getFragmentManager().beginTransaction().remove(landing).commit();
        AppScreens.idle(100);
        assertFalse(shadowOf(bluetooth).hasActiveProfileProxy(BluetoothProfile.HEADSET));
    }
}
