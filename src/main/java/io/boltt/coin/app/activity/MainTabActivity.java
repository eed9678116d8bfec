package io.boltt.coin.app.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.galsavik.media.androidsdk.JioSaavn;
import com.galsavik.media.androidsdk.interfaces.JioSaavnCallback;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import io.boltt.coin.app.BaseActivity;
import io.boltt.coin.app.R;
import io.boltt.coin.app.constant.AppConstants;
import io.boltt.coin.app.fragment.games.GamesLandingV2Fragment;
import io.boltt.coin.app.fragment.music.MusicLandingV5Fragment;
import io.boltt.coin.app.user.home.bolttcoin.BCHomeFragment;
import io.boltt.coin.app.wallet.WalletLandingCryptoFragment;
import io.boltt.coin.app.wallet.shop.v2.ShopFragment;

/**
 * The main hub: a bottom navigation over R.id.content_frame. Each tab's fragment is added once,
 * tagged with its class name (the home tab with "boltt_home_fragment_tag"), and the tabs are
 * switched by hiding the one in {@link #fragment} and showing the chosen one. Screens opened over
 * a tab add themselves to R.id.content_frame with a back stack and may hide the navigation.
 */
public class MainTabActivity extends BaseActivity implements HomeNavigationListener, JioSaavnCallback {

    private static final int[] TAB_ITEMS = {R.id.home, R.id.games, R.id.music, R.id.wallet, R.id.shop};

    /** The tab fragment shown now. */
    public static Fragment fragment;
    public static BottomNavigationView bottomNavigation;
    /** Index of the screen shown now: 0-4 the tabs in menu order, 5 the Boltt gear screen. */
    public static int activeFragmentPosition;

    /** The music SDK the hub hosts. */
    public JioSaavn jioSaavn;

    /** Set by the reminders (meal name, or "Steps"). */
    private String foodType;

    /**
     * The fragment of each tab. A tab joins here once its fragment is in the build; until then
     * selecting it does nothing.
     */
    private Class<? extends Fragment> tabClass(int itemId) {
        switch (itemId) {
            case R.id.home:
                return BCHomeFragment.class;
            case R.id.games:
                return GamesLandingV2Fragment.class;
            case R.id.music:
                return MusicLandingV5Fragment.class;
            case R.id.wallet:
                return WalletLandingCryptoFragment.class;
            case R.id.shop:
                return ShopFragment.class;
            default:
                return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);
        foodType = getIntent().getStringExtra(AppConstants.FOOD_TYPE);
        fragment = null;
        for (int itemId : TAB_ITEMS) {
            Class<? extends Fragment> tab = tabClass(itemId);
            String tag = itemId == R.id.home ? AppConstants.BOLTT_HOME_FRAGMENT_TAG : tab.getName();
            Fragment restored = getFragmentManager().findFragmentByTag(tag);
            if (restored != null && !restored.isHidden()) {
                fragment = restored;
            }
        }

        bottomNavigation = (BottomNavigationView) findViewById(R.id.bottom_navigation);
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                return openTab(item.getItemId());
            }
        });
        getFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (getFragmentManager().getBackStackEntryCount() == 0) {
                    bottomNavigation.setVisibility(View.VISIBLE);
                }
            }
        });
        openTab(R.id.home);
        // the hub hosts the music SDK; the SDK holds this callback weakly, the activity keeps it
        jioSaavn = new JioSaavn(this, this);
    }

    private boolean openTab(int itemId) {
        Class<? extends Fragment> tab = tabClass(itemId);
        if (tab == null) {
            return false;
        }
        String tag = itemId == R.id.home ? AppConstants.BOLTT_HOME_FRAGMENT_TAG : tab.getName();
        FragmentManager fragmentManager = getFragmentManager();
        Fragment target = fragmentManager.findFragmentByTag(tag);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (target == null) {
            target = Fragment.instantiate(this, tab.getName());
            if (target instanceof MusicLandingV5Fragment) {
                ((MusicLandingV5Fragment) target).setHomeNavigationListener(this);
            }
            transaction.add(R.id.content_frame, target, tag);
        }
        if (fragment != null && fragment != target) {
            transaction.hide(fragment);
        }
        transaction.show(target).commit();
        fragment = target;
        for (int i = 0; i < TAB_ITEMS.length; i++) {
            if (TAB_ITEMS[i] == itemId) {
                activeFragmentPosition = i;
            }
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        if (bottomNavigation == findViewById(R.id.bottom_navigation)) {
            bottomNavigation = null;
            fragment = null;
        }
        super.onDestroy();
    }

    @Override
    public void hideBNB() {
        bottomNavigation.setVisibility(View.GONE);
    }

    @Override
    public void mediaStateChanged(boolean isMediaPlaying) {
    }

    @Override
    public void addMiniPlayer(ViewGroup miniPlayer) {
        ViewGroup container = (ViewGroup) findViewById(R.id.mini_player_container);
        container.removeAllViews();
        container.addView(miniPlayer);
    }
}
