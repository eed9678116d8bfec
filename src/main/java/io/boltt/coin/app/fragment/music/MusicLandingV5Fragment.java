/*
 * Shows a music landing screen whose tab bar swaps four child fragments into a container, and
 * whose header shows token and coin balances. Those balances come from an earnings JSON that is
 * either fetched from the server or read from a cached copy in preferences. Header clicks open
 * top-anchored dialogs, the profile or leaderboard screens, or a wallet popup stacked over the
 * host's content frame. The lifecycle drives the work: onCreate reads the bundle lists, and
 * onCreateView binds the tab listener before adding tabs and then loads earnings. onResume
 * refreshes earnings, resets the daily playback counter on a new date, posts the minutes played to
 * a sync endpoint and binds a headset proxy; onPause closes that proxy and stops pending sync
 * retries. The balance fields and the cached "user_earning" string are shared by the server and
 * local load paths and by other fragments that call getUserEarningsFromLocal.
 */
package io.boltt.coin.app.fragment.music;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.ViewHolder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.boltt.coin.app.R;
import io.boltt.coin.app.activity.HomeNavigationListener;
import io.boltt.coin.app.activity.LeaderBoardActivity;
import io.boltt.coin.app.activity.MainTabActivity;
import io.boltt.coin.app.activity.TransactionActivity;
import io.boltt.coin.app.activity.WhatIsBolttCoinActivity;
import io.boltt.coin.app.api.ApiCall;
import io.boltt.coin.app.api.RestApiAouth;
import io.boltt.coin.app.api.coin.DashboardApi;
import io.boltt.coin.app.api.model.ProfileSync;
import io.boltt.coin.app.bluetooth.ManageDeviceActivity;
import io.boltt.coin.app.bolttGear.database.ProfileDBHandler;
import io.boltt.coin.app.fragment.games.GamesLandingV2Fragment;
import io.boltt.coin.app.pref.Preference;
import io.boltt.coin.app.profile.phase2.ProfilePhase2Activity;
import io.boltt.coin.app.user.home.bolttcoin.BCHomeFragment;
import io.boltt.coin.app.user.home.bolttcoin.HowToEarnBCActivity;
import io.boltt.coin.app.utils.Utils;
import io.boltt.coin.app.wallet.WalletLandingCryptoFragment;
import io.boltt.coin.app.wallet.WalletPopupFragment;
import io.boltt.coin.app.wallet.shop.Util;
import io.boltt.coin.app.wallet.shop.v2.ShopFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * One onClick handles every header view that findId registers with this fragment as listener,
 * branching on the clicked view's id.
 */
public class MusicLandingV5Fragment extends Fragment implements View.OnClickListener {

    private static final String TAG = MusicLandingV5Fragment.class.getSimpleName();
    /** Counts the pauses: a failed request is retried only while no pause came after it was sent. */
    private int retryRound;
    /**
     * Bundle keys written by newInstance and read back in onCreate; both sides must use the same
     * constants or the lists arrive empty.
     */
    private static final String ARG_MUSIC_ITEMS = "argMusicItems";
    private static final String ARG_ZEE5_ITEMS = "argZee5Items";
    private static final String ARG_SELECTED_MUSIC_ITEM = "argSelectedItem";

    /**
     * Status bar heights in dp, picked in onCreateView from the screen density and converted to
     * pixels as the top margin of the header dialogs. For example, HIGH density has a factor of
     * 1.5, so 38 dp becomes 38 * 1.5 + 0.5 = 57.5 and rounds to 58 px.
     */
    private static final int LOW_DPI_STATUS_BAR_HEIGHT = 19;
    private static final int MEDIUM_DPI_STATUS_BAR_HEIGHT = 25;
    private static final int HIGH_DPI_STATUS_BAR_HEIGHT = 38;
    private View view;
    private TabLayout tabLayout;
    private TrendingFragmentV2 fragmentTrending;
    private MusicFragmentV2 fragmentMusic;
    private VideosFragmentV2 fragmentVideosV2;
    private Zee5Fragment zee5Fragment;
    private Context mContext;
    private Preference mPref;
    private LinearLayout ll_show_curr, ll_show_point;
    private ImageView iv_profile, iv_add_device;
    /**
     * Filled together by getUserEarnings and getUserEarningsFromLocal from the "data" object of
     * the earnings JSON; the dialogs read them when opened, so they show whatever the last
     * successful load stored.
     */
    private double mTotalEarning;
    private double mTotalBolttCoins;
    private double mTotalBolttToken;
    private TextView tv_boltt_token, tv_boltt_coin;
    /**
     * Taken from "token_transaction_url"; when null or empty, the token dialog's button shows a
     * toast instead of opening TransactionActivity.
     */
    private String mTokenTransactionUrl;
    private AppBarLayout appBarLayout;
    /**
     * Assigned from Preference.getInstance in onCreateView like mPref; the headset, playback and
     * sync code reads through this field, and the earnings cache through mPref.
     */
    private Preference preference;
    /**
     * Holds a dp value, not pixels; it is converted with convertDpToPixel each time a dialog is
     * built.
     */
    private int statusBarHeight;
    private HomeNavigationListener homeNavigationListener;
    /**
     * These default to empty lists, so the child fragments get an empty list when the fragment was
     * built without arguments; onCreate replaces them from the bundle when one exists.
     */
    private ArrayList<MusicItem> musicItems = new ArrayList<>();
    private ArrayList<Zee5Item> zee5Items = new ArrayList<>();
    private int selectedTabIndex;
    /**
     * Name and address of the saved headset, reloaded from preferences on each resume; only the
     * address is matched against bonded devices, and only the name is tested in the null checks of
     * checkHeadSetStatus.
     */
    private String mDeviceName;
    private String mDeviceAddress;
    private BluetoothHeadset mBluetoothHeadset;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Milliseconds of music playback stored under "music_earning"; onResume turns it into whole
     * minutes for the sync.
     */
    private long mPlaybackTime = 0;

    public MusicLandingV5Fragment() {
    }

    /**
     * Arguments are attached only when items is non-null and non-empty. Otherwise the fragment has
     * no bundle, keeps its empty lists and leaves selectedTabIndex at 0. zee5Items is stored as
     * given, even when null.
     */
    public static MusicLandingV5Fragment newInstance(ArrayList<MusicItem> items, ArrayList<Zee5Item> zee5Items, int selectedTabIndex) {
        MusicLandingV5Fragment fragment = new MusicLandingV5Fragment();
        if (items != null && items.size() > 0) {
            Bundle args = new Bundle();
            args.putParcelableArrayList(ARG_MUSIC_ITEMS, items);
            args.putParcelableArrayList(ARG_ZEE5_ITEMS, zee5Items);
            args.putInt(ARG_SELECTED_MUSIC_ITEM, selectedTabIndex);
            fragment.setArguments(args);
        }
        return fragment;
    }

    /**
     * Adds the popup over content_frame instead of replacing it, so the screen below stays in
     * place, and pushes it on the back stack so back removes it. hideBNV runs only when the commit
     * did not throw; any exception is printed and the popup is skipped.
     */
    private void openWalletPopup(int type) {
        FragmentManager fragmentManagerMain = getFragmentManager();
        FragmentTransaction fragmentTransactionMain = fragmentManagerMain.beginTransaction();
        WalletPopupFragment walletFragment = new WalletPopupFragment();
        try {
            walletFragment.set__type(type);

            fragmentTransactionMain.add(R.id.content_frame, walletFragment,
                    WalletPopupFragment.class.getName()).addToBackStack(
                    WalletPopupFragment.class.getName()).commit();
            hideBNV();
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The index passed to each child fragment matches its tab position and the cases in
     * setCurrentTabFragment. Because onCreateView binds the tab listener first, adding the first
     * tab as selected fires onTabSelected for position 0, which puts zee5Fragment in the
     * container. That is why the fragments are created before any tab is added.
     */
    private void setupTabLayout() {

        zee5Fragment = Zee5Fragment.newInstance(0, zee5Items);
        fragmentTrending = TrendingFragmentV2.newInstance(1, musicItems);
        fragmentMusic = MusicFragmentV2.newInstance(2, musicItems);
        fragmentVideosV2 = VideosFragmentV2.newInstance(3, musicItems);

        // Each tab gets its text before it is added; the first one is added selected
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setText("Zee5");
        tabLayout.addTab(tab, true);

        tab = tabLayout.newTab();
        tab.setText("JioSaavn");
        tabLayout.addTab(tab);

        tab = tabLayout.newTab();
        tab.setText("Spotify");
        tabLayout.addTab(tab);

        tab = tabLayout.newTab();
        tab.setText("Videos");
        tabLayout.addTab(tab);

        // Fill gravity spreads the four tabs across the full width instead of centring them.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
    }

    private void bindWidgetsWithAnEvent() {
        // Only a new selection swaps content; reselecting the current tab or leaving one does
        // nothing.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setCurrentTabFragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * The same four instances are reused on every switch. A position outside 0 to 3 matches no
     * case, leaving the container unchanged.
     */
    private void setCurrentTabFragment(int tabPosition) {
        switch (tabPosition) {
            case 0:
                replaceFragment(zee5Fragment);
                break;
            case 1:
                replaceFragment(fragmentTrending);
                break;
            case 2:
                replaceFragment(fragmentMusic);
                break;
            case 3:
                replaceFragment(fragmentVideosV2);
                break;
        }
    }

    /**
     * Looks up the header views inside the inflated layout and registers this fragment as click
     * listener on the two balance areas and the two images; it must run before the earnings
     * loaders set text on the balance views.
     */
    private void findId(View view) {
        ll_show_curr = (LinearLayout) view.findViewById(R.id.ll_show_curr);
        ll_show_point = (LinearLayout) view.findViewById(R.id.ll_show_point);

        tv_boltt_token = (TextView) view.findViewById(R.id.tv_boltt_token);
        tv_boltt_coin = (TextView) view.findViewById(R.id.tv_boltt_coin);
        ll_show_curr.setOnClickListener(this);
        ll_show_point.setOnClickListener(this);
        iv_profile = (ImageView) view.findViewById(R.id.iv_profile);
        iv_add_device = (ImageView) view.findViewById(R.id.iv_add_device);
        iv_add_device.setOnClickListener(this);
        iv_profile.setOnClickListener(this);
    }

    /**
     * The switch runs only when Utils.shouldOpenSignUp returns true for the current context;
     * otherwise every click is ignored.
     */
    @Override
    public void onClick(View view) {
        if (Utils.shouldOpenSignUp(mContext)) {
            switch (view.getId()) {
                case R.id.cv_tile_connect_device:
                    openWalletPopup(10);
                    break;
                case R.id.cv_tile_spotify:
                    openWalletPopup(2);
                    break;
                case R.id.cv_tile_boltt_tube:
                    openWalletPopup(11);
                    break;
                case R.id.ll_show_curr:

                    // Layout choice by screen size code: 1 always uses the large layout, and 2
                    // uses it only when the size in inches parses to 6 or more. For example, a
                    // reading of 5.5 gives the normal layout; 3 and any other code also use the
                    // normal layout.
                    int defaultScreenSize = Utils.getScreenSize(mContext);
                    ViewHolder viewHolder;
                    switch (defaultScreenSize) {
                        case 1:
                            viewHolder = new ViewHolder(R.layout.token_dialog_content_large);
                            break;
                        case 2:
                            float inches = Float.parseFloat(Utils.getScreenSizInInches(mContext));
                            if (inches >= 6) {
                                viewHolder = new ViewHolder(R.layout.token_dialog_content_large);
                            } else {
                                viewHolder = new ViewHolder(R.layout.token_dialog_content_normal);
                            }
                            break;
                        case 3:
                            viewHolder = new ViewHolder(R.layout.token_dialog_content_normal);
                            break;
                        default:
                            viewHolder = new ViewHolder(R.layout.token_dialog_content_normal);
                            break;
                    }
                    // The dialog hangs from the top and is pushed down by the status bar height in
                    // pixels, so its content starts below the status bar; it is cancelable and
                    // spans the full width.
                    final DialogPlusBuilder dialogPlusBuilder = DialogPlus.newDialog(getActivity());
                    dialogPlusBuilder.setContentHolder(viewHolder);
                    dialogPlusBuilder.setCancelable(true);
                    dialogPlusBuilder.setGravity(Gravity.TOP);
                    dialogPlusBuilder.setMargin(0, Math.round(convertDpToPixel(mContext, statusBarHeight)), 0, 0);
                    dialogPlusBuilder.setPadding(0, 0, 0, 0);
                    dialogPlusBuilder.setContentBackgroundResource(R.color.colorPrimaryDark);
                    dialogPlusBuilder.setExpanded(true);
                    dialogPlusBuilder.setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                    dialogPlusBuilder.setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    final DialogPlus dialog = dialogPlusBuilder.create();
                    View dialogView = dialog.getHolderView();
                    Button button = (Button) dialogView.findViewById(R.id.buttonAwesome);
                    TextView tv_coin_info = (TextView) dialogView.findViewById(R.id.tv_coin_info);
                    TextView tv_boltt_token = (TextView) dialogView.findViewById(R.id.tv_bolt_token);
                    // The double is turned into text by string concatenation, so a balance of 12
                    // shows as "12.0".
                    tv_boltt_token.setText(mTotalBolttToken + "");
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // The URL is the one stored by the last earnings load; before any load
                            // it is null and the toast is shown.
                            if (mTokenTransactionUrl != null && !mTokenTransactionUrl.equalsIgnoreCase("")) {
                                Intent intent = new Intent(mContext, TransactionActivity.class);
                                intent.putExtra("url", mTokenTransactionUrl);
                                startActivity(intent);
                            } else {
                                Toast.makeText(mContext, "Please Check Your User ID ", Toast.LENGTH_LONG).show();
                            }

                        }
                    });
                    tv_coin_info.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            startActivity(new Intent(getActivity(), WhatIsBolttCoinActivity.class));
                        }
                    });
                    dialog.show();


                    break;
                case R.id.ll_show_point:
                    // Same size rules as the token dialog, using the coin layouts.
                    int defaultScreenSize1 = Utils.getScreenSize(mContext);
                    ViewHolder viewHolder1;
                    switch (defaultScreenSize1) {
                        case 1:
                            viewHolder1 = new ViewHolder(R.layout.coin_content_large);
                            break;
                        case 2:
                            float inches = Float.parseFloat(Utils.getScreenSizInInches(mContext));
                            if (inches >= 6) {
                                viewHolder1 = new ViewHolder(R.layout.coin_content_large);
                            } else {
                                viewHolder1 = new ViewHolder(R.layout.coin_content_normal);
                            }
                            break;
                        case 3:
                            viewHolder1 = new ViewHolder(R.layout.coin_content_normal);
                            break;
                        default:
                            viewHolder1 = new ViewHolder(R.layout.coin_content_normal);
                            break;
                    }
                    final DialogPlusBuilder dialogPlusBuilder1 = DialogPlus.newDialog(getActivity());
                    dialogPlusBuilder1.setContentHolder(viewHolder1);
                    dialogPlusBuilder1.setCancelable(true);
                    dialogPlusBuilder1.setGravity(Gravity.TOP);
                    dialogPlusBuilder1.setMargin(0, Math.round(convertDpToPixel(mContext, statusBarHeight)), 0, 0);
                    dialogPlusBuilder1.setPadding(0, 0, 0, 0);
                    dialogPlusBuilder1.setContentBackgroundResource(R.color.colorPrimaryDark);
                    dialogPlusBuilder1.setExpanded(true);
                    dialogPlusBuilder1.setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                    dialogPlusBuilder1.setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    final DialogPlus dialog1 = dialogPlusBuilder1.create();
                    View dialogView1 = dialog1.getHolderView();
                    Button button1 = (Button) dialogView1.findViewById(R.id.buttonAwesome);
                    TextView tv_coin_info1 = (TextView) dialogView1.findViewById(R.id.tv_coin_info);
                    TextView tv_bolt_coin = (TextView) dialogView1.findViewById(R.id.tv_bolt_coin);
                    tv_bolt_coin.setText(mTotalBolttCoins + "");
                    button1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog1.dismiss();
                            // The wallet fragment is first added hidden, then a second transaction
                            // hides the fragment the activity marks as current and shows the new
                            // one. The activity's static current-fragment field and bottom
                            // navigation selection are updated to match, so later tab switches in
                            // the activity hide the wallet.
                            WalletLandingCryptoFragment priceFrag = new WalletLandingCryptoFragment();
                            FragmentManager fragmentManager = getFragmentManager();
                            fragmentManager.beginTransaction().add(R.id.content_frame, priceFrag,
                                    WalletLandingCryptoFragment.class.getName()).hide(priceFrag).commit();
                            fragmentManager.beginTransaction().hide(MainTabActivity.fragment).show(priceFrag).commit();
                            MainTabActivity.fragment = priceFrag;
                            MainTabActivity.bottomNavigation.setSelectedItemId(R.id.wallet);
                        }
                    });
                    tv_coin_info1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog1.dismiss();
                            startActivity(new Intent(getActivity(), HowToEarnBCActivity.class));
                        }
                    });
                    dialog1.show();


                    break;
                case R.id.iv_profile:
                    Log.d(TAG, "Profile clicked");
                    startActivity(new Intent(mContext, ProfilePhase2Activity.class));
                    break;
                case R.id.iv_add_device:
                    // Started from mContext, the activity captured in onCreateView, rather than
                    // from the fragment.
                    Intent i = new Intent(mContext, LeaderBoardActivity.class);
                    mContext.startActivity(i);
                    break;
                case R.id.rl_headphone:
                    startActivity(new Intent(mContext, ManageDeviceActivity.class));
                    break;
                case R.id.tv_headphone_check:
                    // Without a saved headset address the user is sent to manage devices; with
                    // one, the headset state is checked through the bound proxy.
                    if (mDeviceAddress == null) {
                        startActivity(new Intent(mContext, ManageDeviceActivity.class));
                    } else {
                        checkHeadSetStatus();
                    }
                    break;
            }
        }
    }

    /**
     * Loads earnings only for a logged-in user. A cached "user_earning" string that
     * Utils.isUpdated accepts is parsed locally; a missing or rejected cache triggers a server
     * fetch, which rewrites the cache.
     */
    private void prepareData() {
        if (Utils.isLoggedIn(mContext)) {
            if (mPref.getString("user_earning") != null) {
                if (Utils.isUpdated(mPref.getString("user_earning"))) {
                    getUserEarningsFromLocal();
                } else {
                    getUserEarnings();
                }
            } else {
                getUserEarnings();
            }
        }
    }

    /**
     * Both BLUETOOTH and ACCESS_COARSE_LOCATION must be granted or nothing is bound. The headset
     * proxy arrives asynchronously in profileListener, which then stores it and checks the state.
     */
    private void setHeadSetProxy() {

        int btPermission = ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.BLUETOOTH);

        int locPermission = ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        if (btPermission == PackageManager.PERMISSION_GRANTED && locPermission == PackageManager.PERMISSION_GRANTED) {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // If null, Bluetooth is not supported
            if (mBluetoothAdapter != null) {

                // Establish connection to the proxy.
                mBluetoothAdapter.getProfileProxy(mContext, profileListener,
                        BluetoothProfile.HEADSET);
            }
        }
    }

    /**
     * Multiplies by the display density and adds 0.5 so that callers rounding the result get the
     * nearest pixel plus a half-step. For example, 25 dp at density 2.0 gives 50.5, which
     * Math.round turns into 51.
     */
    public static float convertDpToPixel(Context context, float dp) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * metrics.density;
        return px + 0.5f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are kept, so a fragment recreated after rotation or a process restore
        // reads the same lists and index.
        if (getArguments() != null) {
            musicItems = getArguments().getParcelableArrayList(ARG_MUSIC_ITEMS);
            zee5Items = getArguments().getParcelableArrayList(ARG_ZEE5_ITEMS);
            selectedTabIndex = getArguments().getInt(ARG_SELECTED_MUSIC_ITEM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContext and both preference fields are first set here, so onClick, the loaders and
        // onResume depend on the view having been created.
        View view = inflater.inflate(R.layout.fragment_music_landing_v5, container, false);
        mContext = getActivity();
        findId(view);
        mPref = Preference.getInstance(getActivity());
        preference = Preference.getInstance(mContext);
        tabLayout = (TabLayout) view.findViewById(R.id.htab_tabs);

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // Only the exact low, medium and high density values match. Every other density, such as
        // 320 dpi, falls to the default medium height of 25 dp.
        switch (metrics.densityDpi) {
            case DisplayMetrics.DENSITY_HIGH:
                statusBarHeight = HIGH_DPI_STATUS_BAR_HEIGHT;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                statusBarHeight = MEDIUM_DPI_STATUS_BAR_HEIGHT;
                break;
            case DisplayMetrics.DENSITY_LOW:
                statusBarHeight = LOW_DPI_STATUS_BAR_HEIGHT;
                break;
            default:
                statusBarHeight = MEDIUM_DPI_STATUS_BAR_HEIGHT;
        }
        findId(view);
        // Binding the listener before setupTabLayout lets the first selected tab show its
        // fragment. prepareData runs last because its local path writes to the balance views found
        // above.
        bindWidgetsWithAnEvent();
        setupTabLayout();
        prepareData();

        return view;
    }

    @Override
    public void onDestroy() {
        // Utils.freeMemory is called before the framework's own destroy handling.
        Utils.freeMemory();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // After 100 ms on the main thread, repeats the prepareData choice between the cached
        // earnings and a server fetch, so the balances refresh each time the screen returns.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Utils.isLoggedIn(mContext)) {
                    if (mPref.getString("user_earning") != null) {
                        if (Utils.isUpdated(mPref.getString("user_earning"))) {
                            getUserEarningsFromLocal();
                        } else {
                            getUserEarnings();
                        }
                    } else {
                        getUserEarnings();
                    }
                }
            }
        }, 100);
        // After 1200 ms, asks every sibling fragment found by tag in the parent manager, plus the
        // three child fragments that are not null, to re-read the cached earnings. A server fetch
        // started 100 ms earlier has thus had time to store fresh JSON for all of them. The null
        // check skips this when the fragment is no longer attached.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (getFragmentManager() != null) {
                    Fragment bcHomeFragment = getFragmentManager().findFragmentByTag("boltt_home_fragment_tag");
                    Fragment fragmentByTag0 = getFragmentManager().findFragmentByTag(WalletLandingCryptoFragment.class.getName());
                    Fragment fragmentByTag1 = getFragmentManager().findFragmentByTag(GamesLandingV2Fragment.class.getName());
                    // Looked up by this class's name, so the instance registered under that tag
                    // reloads too, along with any other fragment kind listed here.
                    Fragment fragmentByTag2 = getFragmentManager().findFragmentByTag(MusicLandingV5Fragment.class.getName());
                    Fragment shopFragment = getFragmentManager().findFragmentByTag(ShopFragment.class.getName());
                    if (bcHomeFragment instanceof BCHomeFragment) {
                        ((BCHomeFragment) bcHomeFragment).getUserEarningsFromLocal();
                    }
                    if (fragmentByTag1 instanceof GamesLandingV2Fragment) {
                        ((GamesLandingV2Fragment) fragmentByTag1).getUserEarningsFromLocal();
                    }

                    if (fragmentByTag2 instanceof MusicLandingV5Fragment) {
                        ((MusicLandingV5Fragment) fragmentByTag2).getUserEarningsFromLocal();
                    }
                    if (shopFragment instanceof ShopFragment) {
                        ((ShopFragment) shopFragment).getUserEarningsFromLocal();
                    }

                    if (fragmentByTag0 instanceof WalletLandingCryptoFragment) {
                        ((WalletLandingCryptoFragment) fragmentByTag0).getUserEarningsFromLocal();
                    }
                    if (fragmentMusic != null) {
                        fragmentMusic.getUserEarningsFromLocal();
                    }
                    if (fragmentTrending != null) {
                        fragmentTrending.getUserEarningsFromLocal();
                    }
                    if (fragmentVideosV2 != null) {
                        fragmentVideosV2.getUserEarningsFromLocal();
                    }
                }
            }
        }, 1200);
        mDeviceName = preference.getString("headset_name");
        mDeviceAddress = preference.getString("headset_address");
        // The proxy is bound only when both name and address were saved; onPause closes it again.
        if (mDeviceName != null && mDeviceAddress != null) {
            setHeadSetProxy();
        }
        try {
            // Reads the stored playback milliseconds. If the stored date is set and differs from
            // today, the counter is reset to 0 and today's date is saved with it. When no date is
            // stored, nothing is reset and no date is written.
            mPlaybackTime = preference.getLong("music_earning");
            String prevEarningDate = preference.getString("music_earning_date");
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String currDate = sdf.format(new Date());
                if (prevEarningDate != null && !prevEarningDate.equalsIgnoreCase(currDate)) {
                    mPlaybackTime = 0;
                    preference.putString("music_earning_date", currDate);
                    preference.putLong("music_earning", mPlaybackTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Splits the milliseconds into whole minutes and leftover seconds. For example, 185000
            // ms gives m = 3 and s = 185 - 180 = 5.
            long m = TimeUnit.MILLISECONDS.toMinutes(mPlaybackTime);
            long s = TimeUnit.MILLISECONDS.toSeconds(mPlaybackTime) -
                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mPlaybackTime));
            String playbackTime = String.format("%2dm %2ds", m, s);
            // Only whole minutes count: under 60000 ms m is 0, Util.musicEarning is skipped, and
            // syncData then logs that there is nothing to send.
            if (m > 0) {
                Util.musicEarning(m);
            }
            // Any exception from preferences or the sync setup is printed, and the resume still
            // completes.
            syncData(m);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Failed requests sent before this pause are not retried; onResume syncs again.
        retryRound++;
        // The proxy bound in onResume is closed here; the next onResume binds a new one.
        if (mBluetoothAdapter != null && mBluetoothHeadset != null) {
            mBluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, mBluetoothHeadset);
            mBluetoothHeadset = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Posts one activity record per call: the stored earning date as "startdate" and the minutes
     * played under "TotalSteps", with the user id from the profile database. It needs a stored
     * date and at least one minute. The call carries the stored auth token; a response reloads
     * earnings from the server, and a failure schedules a retry for the same minutes.
     */
    private void syncData(final long totalMinutes) {
        // The round is captured at send time. For example, if it is 4 when sent and a pause raises
        // retryRound to 5, a later failure's retry finds 4 != 5 and stops.
        final int round = retryRound;
        try {
            String date = preference.getString("music_earning_date");
            if (date != null && totalMinutes > 0) {
                String user_id = String.valueOf(ProfileDBHandler.getInstance(mContext).getUserId());
                JsonObject request = new JsonObject();
                request.addProperty("section", "Activity");
                request.addProperty("table", "userdailyactivitydata");
                request.addProperty("user_id", user_id);
                JsonArray data = new JsonArray();
                try {
                    JsonObject top = new JsonObject();
                    top.addProperty("grade", "A");
                    top.addProperty("id", "2");
                    top.addProperty("type", "music");
                    top.addProperty("startdate", date);
                    // The field name is shared with step records, but here it carries whole
                    // minutes of music.
                    top.addProperty("TotalSteps", totalMinutes);
                    top.addProperty("user_id", user_id);
                    data.add(top);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                request.add("data", data);
                Log.d(TAG, "syncData: request: " + request);
                RestApiAouth.createService(ApiCall.class, preference.getString("token")).syncDataPerDay(request).enqueue(new Callback<ProfileSync>(){

                    @Override
                    public void onFailure(Call<ProfileSync> call, Throwable t) {
                        Log.d(TAG, "onFailure: " + t.getMessage());
                        // Retry the sync after a short delay while the screen stays resumed;
                        // onResume syncs again
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Each retry sends the same totalMinutes and captures the
                                // unchanged round again. Failures thus repeat every 3 seconds
                                // until a response arrives, the fragment stops being resumed, or a
                                // pause changes retryRound.
                                if (isResumed() && round == retryRound)
                                    syncData(totalMinutes);
                            }
                        }, 3 * 1000);
                    }

                    @Override
                    public void onResponse(Call<ProfileSync> call, Response<ProfileSync> response) {
                        Gson gson = new Gson();
                        Log.d(TAG, "syncData onResponse: " + gson.toJson(response.body()));
                        // Retrofit calls onResponse for any HTTP reply, including error codes, so
                        // earnings are refetched whenever the server answered at all.
                        getUserEarnings();
                    }
                });
            }
            else{
                Log.d(TAG, "syncData: No data for sync");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Fetches today's earnings for the user id in preferences, with today's date formatted as
     * yyyy-MM-dd and no auth token. The body is cached as a JSON string, then the balance fields
     * and header views are set from its "data" object. A missing key throws and is caught by the
     * outer catch, so fields assigned before it keep their new values.
     */
    public void getUserEarnings() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String date = formatter.format(new Date());

        DashboardApi requestInterface = RestApiAouth.createService(DashboardApi.class, null);
        Call<JsonObject> dashboardOutput = requestInterface.getUserEarnings(preference.getString("user_id"), date);
        dashboardOutput.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    JsonObject json = response.body();
                    // The cache is written before parsing, so the local path and the other
                    // fragments see the same JSON even if parsing below fails.
                    if (response.body() != null) {
                        Gson gson = new Gson();
                        mPref.putString("user_earning", gson.toJson(response.body()));
                    }
                    Log.d(TAG, "showHome onResponse: getUserEarnings" + json);
                    if (json != null) {
                        JsonObject jsonObject = json.get("data").getAsJsonObject();
                        mTotalEarning = jsonObject.get("total_earnings").getAsDouble();
                        mTotalBolttCoins = jsonObject.get("current_balance").getAsDouble();
                        mTotalBolttToken = jsonObject.get("token").getAsDouble();
                        mTokenTransactionUrl = jsonObject.get("token_transaction_url").getAsString();
                        tv_boltt_token.setText(mTotalBolttToken + "");
                        tv_boltt_coin.setText(mTotalBolttCoins + "");
                        try {
                            JsonObject musicEarning = jsonObject.get("music").getAsJsonObject();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            JsonObject playTubeEarning = jsonObject.get("playtube").getAsJsonObject();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            JsonObject playTubeEarning = jsonObject.get("device_connected").getAsJsonObject();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // On failure the call is cancelled and logged; the balances and cache keep their
                // previous values.
                call.cancel();
                Log.d(TAG, "showhome isCoinApiResponse onFailure: " + t.getMessage());
            }
        });
    }

    /**
     * Public entry so other classes can open the wallet popup with a type of their choosing.
     */
    public void showWalletPopup(int type) {
        openWalletPopup(type);
    }

    /**
     * Public so sibling fragments and the host can refresh this header from the cache written by
     * any earnings fetch. Gson returns null for a null cache string, so with no cache nothing
     * changes. A missing key, or views not yet created, throws and is printed without stopping the
     * caller.
     */
    public void getUserEarningsFromLocal() {
        try {
            Gson gson = new Gson();
            JsonObject json = gson.fromJson(mPref.getString("user_earning"), JsonObject.class);
            if (json != null) {
                JsonObject jsonObject = json.get("data").getAsJsonObject();
                mTotalEarning = jsonObject.get("total_earnings").getAsDouble();
                mTotalBolttCoins = jsonObject.get("current_balance").getAsDouble();
                mTotalBolttToken = jsonObject.get("token").getAsDouble();
                mTokenTransactionUrl = jsonObject.get("token_transaction_url").getAsString();
                tv_boltt_token.setText(mTotalBolttToken + "");
                tv_boltt_coin.setText(mTotalBolttCoins + "");
                try {
                    JsonObject musicEarning = jsonObject.get("music").getAsJsonObject();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    JsonObject playTubeEarning = jsonObject.get("playtube").getAsJsonObject();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    JsonObject playTubeEarning = jsonObject.get("device_connected").getAsJsonObject();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On connect, the headset proxy is stored and the saved headset's state is checked at once. On
     * disconnect, the proxy is cleared so checkHeadSetStatus returns 0 until a new proxy arrives.
     */
    private BluetoothProfile.ServiceListener profileListener = new BluetoothProfile.ServiceListener() {
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            if (profile == BluetoothProfile.HEADSET) {
                Log.d(TAG, "BluetoothProfile.ServiceListener. onServiceConnected: ");
                mBluetoothHeadset = (BluetoothHeadset) proxy;
                checkHeadSetStatus();
            }
        }

        public void onServiceDisconnected(int profile) {
            if (profile == BluetoothProfile.HEADSET) {
                mBluetoothHeadset = null;
                Log.d(TAG, "BluetoothProfile.ServiceListener. onServiceDisconnected: ");
            }
        }
    };

    // Returns the connection state of the saved headset, or 0 when it is unknown or disconnected
    @SuppressLint("WrongConstant")
    private int checkHeadSetStatus() {
        // Returns 0 unless the adapter, the bound headset proxy and the saved device name are all
        // present.
        if (mBluetoothAdapter == null) {
            return 0;
        }
        if (mBluetoothHeadset == null) {
            return 0;
        }
        if (mDeviceName == null) {
            return 0;
        }

        // Scans bonded devices for one whose address equals the saved address, ignoring case. The
        // state stays -1 when none matches, and a later match would overwrite an earlier one.
        Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
        int headSetState = -1;
        if (pairedDevices.size() > 0) {

            for (BluetoothDevice device : pairedDevices) {
                String deviceName = device.getName();
                String deviceBTAddress = device.getAddress();
                if (mDeviceAddress.equalsIgnoreCase(deviceBTAddress)) {
                    headSetState = mBluetoothHeadset.getConnectionState(device);
                }

            }
            // Only connected, connecting and disconnecting are passed through; a disconnected
            // headset, no match or an empty bonded set all end at the final return 0.
            if (headSetState == BluetoothHeadset.STATE_CONNECTED)
                return BluetoothHeadset.STATE_CONNECTED;
            else if (headSetState == BluetoothHeadset.STATE_CONNECTING)
                return BluetoothHeadset.STATE_CONNECTING;
            else if (headSetState == BluetoothHeadset.STATE_DISCONNECTING)
                return BluetoothHeadset.STATE_DISCONNECTING;
        }
        return 0;
    }

    /**
     * Uses the child fragment manager, so tab content lives inside frame_container of this
     * fragment's layout. The replace is not added to the back stack, so back does not step through
     * earlier tabs.
     */
    public void replaceFragment(Fragment mFragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_container, mFragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }

    /**
     * Used only by hideBNV; without a listener the wallet popup still opens but the bottom
     * navigation stays visible.
     */
    public void setHomeNavigationListener(HomeNavigationListener homeNavigationListener) {
        this.homeNavigationListener = homeNavigationListener;
    }

    private void hideBNV() {
        if (homeNavigationListener != null) {
            homeNavigationListener.hideBNB();
        }
    }
}
