/*
 * Shows a music landing screen with a collapsing header of earnings tiles, a headset status row,
 * and a three-tab pager of playlists built from one catalogue response. onCreateView binds the
 * views and calls prepareData. prepareData fetches a shop token if none is stored, asks for
 * earnings when the user is logged in, and loads the catalogue; the catalogue response splits the
 * playlists into three JSON arrays and rebuilds the pager. onResume reads the stored headset and
 * today's playback time, binds a headset profile proxy and posts the minutes to a sync endpoint;
 * onPause closes the proxy. Failed sync and earnings requests reschedule themselves through a
 * Handler, and the retryRound counter set in onPause stops those retries.
 */
package io.boltt.coin.app.fragment.music;

import android.Manifest;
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
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.legacy.app.FragmentPagerAdapter;
import androidx.palette.graphics.Palette;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.boltt.coin.app.BolttMusicPlayerActivity;
import io.boltt.coin.app.R;
import io.boltt.coin.app.activity.BolttPlayActivity;
import io.boltt.coin.app.activity.HomeNavigationListener;
import io.boltt.coin.app.api.ApiCall;
import io.boltt.coin.app.api.ConnectivityInterceptor;
import io.boltt.coin.app.api.RestApiAouth;
import io.boltt.coin.app.api.coin.DashboardApi;
import io.boltt.coin.app.api.model.ProfileSync;
import io.boltt.coin.app.api.shop.ShopRestApi;
import io.boltt.coin.app.api.shop.apis.ProductApi;
import io.boltt.coin.app.bluetooth.ManageDeviceActivity;
import io.boltt.coin.app.bolttGear.database.ProfileDBHandler;
import io.boltt.coin.app.pref.Preference;
import io.boltt.coin.app.profile.phase2.ProfilePhase2Activity;
import io.boltt.coin.app.util.FragmentTransactionUtil;
import io.boltt.coin.app.utils.Utils;
import io.boltt.coin.app.wallet.WalletPopupFragment;
import io.boltt.coin.app.wallet.shop.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/*
Music landing fragment with tabs
 */
public class MusicLandingV3Fragment extends Fragment implements View.OnClickListener {
    private static final String TAG = MusicLandingV3Fragment.class.getSimpleName();
    /** Counts the pauses: a failed request is retried only while no pause came after it was sent. */
    private int retryRound;
    ViewPagerAdapter adapter;
    private HomeNavigationListener homeNavigationListener;
    private CustomPager viewPager;
    private TabLayout tabLayout;
    private AppBarLayout appBarLayout;
    private CoordinatorLayout coordinatorLayout;
    private TextView tv_data_music, tv_title_music, tv_data_video, tv_title_video, tv_data_device, tv_title_device;
    private LinearLayout ll_shop_earn;
    private CardView cv_headphone, cv_music_earning;
    private ImageView iv_add_device;
    /**
     * Holds every playlist from the last catalogue response. musicList and videosList hold the
     * playlists whose first track has the matching type, so one playlist can appear in Trending
     * and in one of the other two tabs.
     */
    private JsonArray mJsonArray = new JsonArray();
    private JsonArray musicList = new JsonArray();
    private JsonArray videosList = new JsonArray();
    private ImageView iv_profile;
    private Context mContext;
    private ProgressBar pb_loading;
    private SwipeRefreshLayout srl_refresh;
    private RelativeLayout rl_headphone;
    private TextView tv_headphone_title, tv_headphone_time, tv_headphone_check;

    /**
     * Loaded from preferences on each onResume. Both stay null until a headset has been stored,
     * and the headset row and proxy depend on both being present.
     */
    private String mDeviceName, mDeviceAddress;

    //Bluetooth
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Set only by profileListener once the asynchronous proxy request succeeds. It is cleared on
     * service disconnect and in onPause, so a null value means no live proxy.
     */
    private BluetoothHeadset mBluetoothHeadset;

    // Tracks the headset profile proxy
    private BluetoothProfile.ServiceListener profileListener = new BluetoothProfile.ServiceListener() {
        // Called some time after getProfileProxy, not during it. Only the headset profile is
        // handled, and the status text is refreshed as soon as the proxy is available.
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

    /**
     * Looks up the stored address among bonded devices, asks the headset proxy for that device's
     * state, and shows it as coloured text. It returns 2 for connected, 1 for connecting, 3 for
     * disconnecting and 0 otherwise. If the adapter, proxy or stored name is missing, only the
     * time line changes, to "Disconnected". If there are no bonded devices, the text is left as it
     * was.
     */
    private int checkHeadSetStatus() {
        int returnState = 0;
        if (mBluetoothAdapter != null && mBluetoothHeadset != null && mDeviceName != null) {
            String connected = "Disconnected";
            int color = R.color.red;
            Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
            // -1 marks that no bonded device matched the stored address. It leads to the final
            // else branch, which shows "Connect".
            int headPhoneState = -1;
            if (pairedDevices.size() > 0) {
                for (BluetoothDevice device : pairedDevices) {
                    String deviceName = device.getName();
                    String deviceAddress = device.getAddress(); // MAC address
                    // Addresses are compared ignoring case, so a stored lower-case MAC still
                    // matches the adapter's upper-case form.
                    if (mDeviceAddress.equalsIgnoreCase(deviceAddress)) {
                        headPhoneState = mBluetoothHeadset.getConnectionState(device);
                    }
                }

                if (headPhoneState == BluetoothProfile.STATE_CONNECTED) {
                    connected = "Connected";
                    color = R.color.green;
                    returnState = 2;
                } else if (headPhoneState == BluetoothProfile.STATE_CONNECTING) {
                    connected = "Connecting";
                    color = R.color.green;
                    returnState = 1;
                } else if (headPhoneState == BluetoothProfile.STATE_DISCONNECTING) {
                    connected = "Disconnecting";
                    color = R.color.red;
                    returnState = 3;
                } else if (headPhoneState == BluetoothProfile.STATE_DISCONNECTED) {
                    connected = "Disconnected";
                    color = R.color.red;
                    returnState = 0;
                } else {
                    connected = "Connect";
                    color = R.color.green;
                    returnState = 0;
                }

                tv_headphone_check.setText(connected);
                tv_headphone_check.setTextColor(mContext.getResources().getColor(color));
            }
        } else {
            tv_headphone_time.setText("Disconnected");
        }
        return returnState;
    }

    /**
     * Binds every view the other methods touch and registers this fragment as the click listener
     * for the tiles. It must run before prepareData, which shows pb_loading and stops srl_refresh
     * on every path.
     */
    private void findId(View rootView) {
        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinator_layout);
        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.app_bar);
        tv_data_music = (TextView) rootView.findViewById(R.id.tv_data_music);
        tv_title_music = (TextView) rootView.findViewById(R.id.tv_title_music);
        tv_data_video = (TextView) rootView.findViewById(R.id.tv_data_video);
        tv_title_video = (TextView) rootView.findViewById(R.id.tv_title_video);
        tv_data_device = (TextView) rootView.findViewById(R.id.tv_data_device);
        tv_title_device = (TextView) rootView.findViewById(R.id.tv_title_device);
        cv_music_earning = (CardView) rootView.findViewById(R.id.cv_music_earning);
        rl_headphone = (RelativeLayout) rootView.findViewById(R.id.rl_headphone);
        tv_total = (TextView) rootView.findViewById(R.id.tv_total);
        tv_earned = (TextView) rootView.findViewById(R.id.tv_earned);

        tv_headphone_title = (TextView) rootView.findViewById(R.id.tv_headphone_title);
        tv_headphone_time = (TextView) rootView.findViewById(R.id.tv_headphone_time);
        tv_headphone_check = (TextView) rootView.findViewById(R.id.tv_headphone_check);
        pb_loading = (ProgressBar) rootView.findViewById(R.id.pb_loading_main);
        srl_refresh = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_refresh);
        CardView cv_connect_device = (CardView) rootView.findViewById(R.id.cv_tile_connect_device);
        CardView cv_spotify = (CardView) rootView.findViewById(R.id.cv_tile_spotify);
        CardView cv_boltt_tube = (CardView) rootView.findViewById(R.id.cv_tile_boltt_tube);
        ll_shop_earn = (LinearLayout) rootView.findViewById(R.id.ll_shop_earn);
        LinearLayout ll_already_purchased_claim = (LinearLayout) rootView.findViewById(R.id.ll_already_purchased_claim);

        // Starts with no refresh spinner. prepareData shows pb_loading instead for the first load.
        srl_refresh.setRefreshing(false);
        srl_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // All three arrays are emptied first; the response handler fills them anew.
                mJsonArray = new JsonArray();
                musicList = new JsonArray();
                videosList = new JsonArray();
                prepareData();
            }
        });

        ll_shop_earn.setOnClickListener(this);
        ll_already_purchased_claim.setOnClickListener(this);
        cv_boltt_tube.setOnClickListener(this);
        cv_connect_device.setOnClickListener(this);
        cv_spotify.setOnClickListener(this);
        tv_headphone_check.setOnClickListener(this);
        cv_music_earning.setOnClickListener(this);
        rl_headphone.setOnClickListener(this);
        iv_profile = (ImageView) rootView.findViewById(R.id.iv_profile);
        iv_add_device = (ImageView) rootView.findViewById(R.id.iv_add_device);
        iv_add_device.setOnClickListener(this);
        iv_profile.setOnClickListener(this);
    }

    /**
     * Does nothing until setHomeNavigationListener has supplied a listener.
     */
    private void hideBNV() {
        if (homeNavigationListener != null) {
            homeNavigationListener.hideBNB();
        }
    }

    /**
     * Adds a WalletPopupFragment over content_frame and puts it on the back stack, so Back removes
     * it. The type number is passed through unchanged. The bottom bar is hidden only if the commit
     * did not throw.
     */
    private void openWalletPopup(int type) {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        WalletPopupFragment mFragment = new WalletPopupFragment();
        try {
            mFragment.set__type(type);
            fragmentTransaction.add(R.id.content_frame, mFragment, WalletPopupFragment.class.getName()).addToBackStack(WalletPopupFragment.class.getName()).commit();
            hideBNV();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the loading spinner, then starts up to three independent requests. When the shop token
     * is missing, its request runs alongside the catalogue request. A successful token response
     * stores the token and calls this method again, so the earnings and catalogue requests are
     * sent a second time.
     */
    private void prepareData() {
        pb_loading.setVisibility(View.VISIBLE);
        //update store token if required
        if (mPref.getString("token_shop_alex") == null) {
            ApiCall playlistApi = RestApiAouth.createService(ApiCall.class);
            Call<String> c = playlistApi.getStoreToken();
            c.enqueue(new Callback<String>() {
                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Log.e("updateToken", "Error");
                }

                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    Log.e("updateToken", "" + response);
                    try {
                        if (response.isSuccessful()) {
                            JsonParser parser = new JsonParser();
                            // The body is parsed as a JSON text with a "token" string. A parse
                            // error or a missing field is caught and logged, and nothing retries
                            // the request.
                            JsonObject json = parser.parse(response.body()).getAsJsonObject();
                            mPref.putString("token_shop_alex", json.get("token").getAsString());
                            prepareData();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        if (Utils.isLoggedIn(mContext)) {
            getUserEarnings();
        }

        // The catalogue is always requested with the language code "en".
        ProductApi apiService = ShopRestApi.createService(ProductApi.class);
        Call<JsonObject> call = apiService.songs("en");
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Both loading indicators are cleared first, so neither stays visible after a
                // failure. The message depends on whether the connectivity interceptor reported no
                // network.
                pb_loading.setVisibility(View.GONE);
                srl_refresh.setRefreshing(false);
                if (t instanceof ConnectivityInterceptor.NoConnectivityException)
                    Snackbar.make(pb_loading, "No internet access", Snackbar.LENGTH_SHORT).show();
                else {
                    Snackbar.make(pb_loading, "Please try again later", Snackbar.LENGTH_SHORT).show();
                }
                call.cancel();
            }

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.d(TAG, "onResponse: " + response);
                JsonObject object = response.body();
                try {
                    pb_loading.setVisibility(View.GONE);
                    // The "status" field is compared as text. A missing field throws, and the
                    // catch below skips the pager update, but srl_refresh is still stopped after
                    // the try.
                    if (object != null && object.get("status").getAsString().equalsIgnoreCase("true")) {
                        Log.d(TAG, "onResponse: " + object);
                        // Each playlist is sorted by the type of its first track, ignoring case. A
                        // first track of the first literal type goes to musicList, one of
                        // "playtube" goes to videosList, and any other type appears only in
                        // Trending. Playlists with an empty "tracks" array are skipped. A missing
                        // "tracks" field throws and aborts the whole update.
                        mJsonArray = object.get("songs").getAsJsonArray();
                        // The lists are rebuilt from scratch, so a second response, such as the
                        // one after a token fetch, does not append duplicates.
                        musicList = new JsonArray();
                        videosList = new JsonArray();
                        for (int i = 0; i < mJsonArray.size(); i++) {
                            JsonArray list = mJsonArray.get(i).getAsJsonObject().get("tracks").getAsJsonArray();
                            if (list != null && list.size() > 0) {
                                if (list.get(0).getAsJsonObject().get("type").getAsString().equalsIgnoreCase("spotify")) {
                                    musicList.add(mJsonArray.get(i));
                                }
                            }
                        }

                        // A second pass with the same checks picks out the video playlists.
                        for (int i = 0; i < mJsonArray.size(); i++) {
                            JsonArray list = mJsonArray.get(i).getAsJsonObject().get("tracks").getAsJsonArray();
                            if (list != null && list.size() > 0) {
                                if (list.get(0).getAsJsonObject().get("type").getAsString().equalsIgnoreCase("playtube")) {
                                    videosList.add(mJsonArray.get(i));
                                }
                            }
                        }
                        // The pager is rebuilt from the three arrays on every successful load. The
                        // tabs are then re-linked so their labels come from the new adapter's
                        // titles.
                        setupViewPager(viewPager);
                        tabLayout.setupWithViewPager(viewPager);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                srl_refresh.setRefreshing(false);
            }
        });
    }

    /**
     * Asks for the headset profile proxy only when both the Bluetooth and coarse location
     * permissions are granted. Otherwise nothing happens, and the headset row keeps the name and
     * address set in onResume. The proxy itself arrives later through profileListener.
     */
    private void setHeadSetProxy() {

        // Check for permissions
        int permissionCheck = ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.BLUETOOTH);

        int permissionCheck2 = ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.ACCESS_COARSE_LOCATION);


        if (permissionCheck == PackageManager.PERMISSION_GRANTED &&
                permissionCheck2 == PackageManager.PERMISSION_GRANTED) {

            // getDefaultAdapter returns null on devices without Bluetooth, which skips the proxy
            // request.
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

            if (mBluetoothAdapter != null) {
                mBluetoothAdapter.getProfileProxy(mContext, profileListener,
                        BluetoothProfile.HEADSET);
            }
        }
    }

    /**
     * Builds a new adapter with three pages in the fixed order Trending, Music, Videos. Each page
     * receives the app blue colour and its playlists serialized to a JSON string. The list
     * position also picks the tab title through getPageTitle.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFrag(TrendingFragment.newInstance(ContextCompat.getColor(mContext, R.color.app_blue), mJsonArray.toString()), "Trending");
        adapter.addFrag(MusicFragment.newInstance(ContextCompat.getColor(mContext, R.color.app_blue), musicList.toString()), "Music");
        adapter.addFrag(VideosFragment.newInstance(ContextCompat.getColor(mContext, R.color.app_blue), videosList.toString()), "Videos");
        // The previous load's pages are removed, so they don't stay behind in the fragment manager.
        if (viewPager.getAdapter() != null) {
            FragmentTransaction removal = getChildFragmentManager().beginTransaction();
            // The cast holds because this method is the only place that sets the pager's adapter.
            for (Fragment page : ((ViewPagerAdapter) viewPager.getAdapter()).mFragmentList) {
                removal.remove(page);
            }
            // A catalogue response can arrive after the host's state has been saved. A plain
            // commit would throw then, while this one still removes the pages.
            removal.commitAllowingStateLoss();
        }
        viewPager.setAdapter(adapter);
    }

    /*TextViews*/
    private TextView tv_total, tv_earned;
    /**
     * Today's listening time in milliseconds, read from preferences in onResume.
     */
    private long mPlaybackTime = 0 * 60 * 1000;
    /**
     * Both are obtained from Preference.getInstance, one with the activity and one with the
     * attached context. The token and catalogue code uses mPref, and the headset, earnings and
     * sync code uses preference.
     */
    private Preference mPref, preference;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_music_landing_v3, container, false);
        // mPref must be assigned before prepareData, which reads the stored shop token at once.
        mPref = Preference.getInstance(getActivity());
        preference = Preference.getInstance(mContext);
        findId(v);
        // prepareData only enqueues requests. viewPager and tabLayout, which its response handler
        // uses, are assigned just below, before those callbacks run.
        prepareData();
        viewPager = (CustomPager) v.findViewById(R.id.htab_viewpager);
        tabLayout = (TabLayout) v.findViewById(R.id.htab_tabs);

        // Simulates a consumed nested fling on the app bar right after inflation. It is skipped
        // when the layout gives the app bar no behaviour.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) layoutParams.getBehavior();
        if (behavior != null) {
            behavior.onNestedFling(coordinatorLayout, appBarLayout, null, 0.0f, 10000.0f, true);
        }

        final CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) v.findViewById(R.id.toolbar_layout);
        try {
            // Palette generation runs asynchronously and sets the scrim colours when it finishes.
            // If the bitmap cannot be decoded or the palette throws, the catch sets both scrims to
            // white instead.
            Palette
                    .from(BitmapFactory.decodeResource(getResources(), R.drawable.stripe_create))
                    .generate(new Palette.PaletteAsyncListener() {
                        @Override
                        public void onGenerated(Palette palette) {
                            collapsingToolbarLayout.setContentScrimColor(palette.getVibrantColor(R.color.white));
                            collapsingToolbarLayout.setStatusBarScrimColor(palette.getDarkVibrantColor(R.color.white));
                        }
                    });
        } catch (Exception e) {
            Log.e(TAG, "onCreate: failed to create bitmap from background", e.fillInStackTrace());
            collapsingToolbarLayout.setContentScrimColor(ContextCompat.getColor(mContext, R.color.white));
            collapsingToolbarLayout.setStatusBarScrimColor(ContextCompat.getColor(mContext, R.color.white));
        }


        // Selecting a tab moves the pager to the same index. The pages and tabs share indexes
        // because tabLayout is linked to the pager in prepareData.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                Log.d(TAG, "onTabSelected: pos: " + tab.getPosition());
                tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        return v;
    }

    /**
     * Keeps the context that every later step uses for resources, permissions, intents and
     * preferences. It is null until the fragment is attached.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Every action is gated by Utils.shouldOpenSignUp. When it returns false, a click on any
     * registered view does nothing here. Otherwise the view id picks either an activity to start,
     * a wallet popup type, or a fragment opened in content_frame.
     */
    @Override
    public void onClick(View view) {

        if (Utils.shouldOpenSignUp(mContext)) {
            switch (view.getId()) {

                case R.id.ll_shop_earn:
                    Intent intent = new Intent(mContext, BolttMusicPlayerActivity.class);
                    mContext.startActivity(intent);
                    break;
                case R.id.cv_tile_connect_device:
                    openWalletPopup(10);
                    break;
                case R.id.cv_tile_boltt_tube:
                    openWalletPopup(11);
                    break;
                case R.id.cv_tile_spotify:
                    openWalletPopup(2);
                    break;
                case R.id.rl_headphone:
                    startActivity(new Intent(mContext, ManageDeviceActivity.class));
                    break;
                case R.id.iv_add_device:
                    hideBNV();
                    FragmentTransactionUtil.openFragment(getActivity(), null, "boltt_gear_tag", R.id.content_frame);
                    break;
                case R.id.iv_profile:
                    Log.d(TAG, "Profile clicked");
                    startActivity(new Intent(mContext, ProfilePhase2Activity.class));
                    break;
                // With no stored headset address, the click opens device management so one can be
                // chosen. With an address, it re-reads the connection state.
                case R.id.tv_headphone_check:
                    if (mDeviceAddress == null) {
                        startActivity(new Intent(mContext, ManageDeviceActivity.class));
                    } else {
                        checkHeadSetStatus();
                    }

                    break;
                case R.id.ll_already_purchased_claim:
                    // Opens the play activity with a fixed address passed in the "url" extra.
                    Intent i = new Intent(mContext, BolttPlayActivity.class);
                    i.putExtra("url", "http://app.example");
                    startActivity(i);
                    break;
            }
        }
    }

    /**
     * Runs on every return to the screen. It refreshes earnings, reloads the stored headset and
     * binds a new proxy, recomputes today's playback time, and syncs the whole minutes.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (Utils.isLoggedIn(mContext)) {
            getUserEarnings();
        }

        // The headset row and proxy are updated only when both the name and the address were
        // stored. Otherwise the row keeps its current text.
        mDeviceName = preference.getString("headset_name");
        mDeviceAddress = preference.getString("headset_address");
        if (mDeviceName != null && mDeviceAddress != null) {
            tv_headphone_title.setText(mDeviceName);
            tv_headphone_time.setText(mDeviceAddress);
            setHeadSetProxy();
        }

        try {
            // If the stored date is not today, the time is reset to zero and today's date is
            // saved, so counting restarts each calendar day. If no date is stored, nothing is
            // reset, and syncData later skips the upload because the start date is null.
            mPlaybackTime = preference.getLong("music_earning");
            String date = preference.getString("music_earning_date");
            try {
                // The date uses the pattern yyyy-MM-dd with the default time zone. That is the
                // same pattern getUserEarnings sends as today's date.
                String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                if (date != null && !date.equalsIgnoreCase(currentDate)) {
                    // reset the playback time for the new day
                    mPlaybackTime = 0 * 60 * 1000;
                    date = currentDate;
                    preference.putString("music_earning_date", date);
                    preference.putLong("music_earning", mPlaybackTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The time is split into whole minutes and leftover seconds. For example, 125000 ms
            // gives 2 minutes and 125 - 120 = 5 seconds, shown as " 2m  5s" because each number is
            // padded to width 2.
            long minutes = TimeUnit.MILLISECONDS.toMinutes(mPlaybackTime);
            String text = String.format("%2dm %2ds",
                    minutes,
                    TimeUnit.MILLISECONDS.toSeconds(mPlaybackTime) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mPlaybackTime))
            );
            tv_total.setText(text);
            // Earnings are computed only from whole minutes. For example, 59 seconds of listening
            // shows "0".
            if (minutes > 0) {
                float musicEarning = Util.musicEarning(minutes);
                tv_earned.setText(String.format("%.2f", musicEarning));
            } else {
                tv_earned.setText(0 + "");
            }

            // Only whole minutes are sent, so in the 125000 ms example the upload carries 2 and
            // drops the 5 seconds.
            syncData(minutes);
        } catch (Exception e) {
            e.printStackTrace();
            tv_total.setText(0 + "");
            tv_earned.setText(0 + "");
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Failed requests sent before this pause are not retried; onResume syncs and asks again.
        retryRound++;
        // The proxy bound in onResume is closed here; the next onResume binds a new one.
        if (mBluetoothAdapter != null && mBluetoothHeadset != null) {
            mBluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, mBluetoothHeadset);
            mBluetoothHeadset = null;
        }
    }

    /**
     * Only delegates to the superclass. The proxy is already released in onPause.
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Posts today's minutes as one "music" activity row, sending the count in the "TotalSteps"
     * field with the stored date as the start date. Nothing is sent when no date is stored or the
     * count is zero. The retry round is captured before the request so a failure can tell whether
     * a pause happened since it was sent.
     */
    private void syncData(long minutes) {
        final int round = retryRound;
        try {
            String startDate = preference.getString("music_earning_date");
            if (startDate != null && minutes > 0) {
                String userId = String.valueOf(ProfileDBHandler.getInstance(mContext).getUserId());
                JsonObject _request = new JsonObject();
                _request.addProperty("section", "Activity");
                _request.addProperty("table", "userdailyactivitydata");
                _request.addProperty("user_id", userId);
                JsonArray jsonArray = new JsonArray();
                try {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("grade", "A");
                    jsonObject.addProperty("id", "2");
                    jsonObject.addProperty("type", "music");
                    jsonObject.addProperty("startdate", startDate);
                    jsonObject.addProperty("TotalSteps", minutes);
                    jsonObject.addProperty("user_id", userId);
                    jsonArray.add(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                _request.add("data", jsonArray);

                Log.d(TAG, "syncData: request: " + _request);
                // Unlike getUserEarnings, this request is created with the stored user token.
                ApiCall playlistApi = RestApiAouth.createService(ApiCall.class, preference.getString("token"));
                Call<ProfileSync> call = playlistApi.syncDataPerDay(_request);
                call.enqueue(new Callback<ProfileSync>() {

                    @Override
                    public void onResponse(Call<ProfileSync> call, Response<ProfileSync> response) {
                        Gson gson = new Gson();
                        Log.d(TAG, "syncData onResponse: " + gson.toJson(response.body()));
                    }

                    @Override
                    public void onFailure(Call<ProfileSync> call, Throwable t) {
                        Log.d(TAG, "onFailure: " + t.getMessage());
                        // Each failure schedules another attempt 3 seconds later with the same
                        // minute count, and this repeats for as long as failures continue and the
                        // screen stays resumed; onResume syncs again.
                        Handler mHand = new Handler();
                        mHand.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isResumed() && round == retryRound)
                                    syncData(minutes);
                            }
                        }, 3000L);
                    }
                });
            } else {
                Log.d(TAG, "syncData: No data for sync");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps parallel lists of page fragments and titles, where index i pairs a page with its tab
     * title. setupViewPager builds a new instance for each catalogue load.
     */
    private static class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * -1 means no page has yet been recorded as primary with its view created.
         */
        private int mCurrentPosition = -1;
        private FragmentManager mFragmentManager;
        private ArrayList<PagerItem> mPagerItems;
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        /**
         * Only this constructor stores the manager and the pager items. The one-argument
         * constructor, used by setupViewPager, leaves both null.
         */
        public ViewPagerAdapter(FragmentManager fm, ArrayList<PagerItem> pagerItems) {
            super(fm);
            mFragmentManager = fm;
            mPagerItems = pagerItems;
        }

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public Fragment getItem(int pos) {
            return mFragmentList.get(pos);
        }

        /**
         * Each load builds new page fragments, so each gets its own id; the pager then adds them
         * instead of reattaching the pages of an earlier load.
         */
        @Override
        public long getItemId(int position) {
            return mFragmentList.get(position).hashCode();
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        /**
         * Removes each previous item's fragment through the stored manager, one committed
         * transaction per item, before keeping the new list.
         */
        public void setPagerItems(ArrayList<PagerItem> pagerItems) {
            if (mPagerItems != null) {
                for (int i = 0; i < mPagerItems.size(); i++) {
                    mFragmentManager.beginTransaction().remove(mPagerItems.get(i).getFragment()).commit();
                }
            }
            mPagerItems = pagerItems;
        }

        /**
         * The position is recorded only once the primary fragment has a view. Until then the check
         * runs again on later calls for the same position.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);

            // Remember the primary position once its fragment has a view
            if (position != mCurrentPosition) {
                Fragment fragment = (Fragment) object;
                CustomPager pager = (CustomPager) container;
                if (fragment != null && fragment.getView() != null) {
                    mCurrentPosition = position;
                }
            }
        }
    }

    /**
     * Asks for today's earnings for the stored user id, created without a token. The response's
     * "data" object must hold "total_earnings". The three optional sections, music, "playtube" and
     * "device_connected", each fill one tile. For example, a music "total_playtime" of "30" shows
     * "30 mins".
     */
    public void getUserEarnings() {
        final int round = retryRound;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        DashboardApi playlistApi = RestApiAouth.createService(DashboardApi.class, null);
        Call<JsonObject> call = playlistApi.getUserEarnings(preference.getString("user_id"), dateFormat.format(date));

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                call.cancel();
                Log.d(TAG, "showhome isCoinApiResponse onFailure: " + t.getMessage());
                // A failed request is tried again every 10 seconds for as long as it keeps
                // failing and the screen stays resumed; onResume asks again.
                Handler mHand = new Handler();
                mHand.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isResumed() && round == retryRound)
                            getUserEarnings();
                    }
                }, 10000);
            }

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    JsonObject jsonObject = response.body();
                    Log.d(TAG, "showHome onResponse: getUserEarnings" + jsonObject);
                    if (jsonObject != null) {
                        JsonObject json = jsonObject.get("data").getAsJsonObject();
                        // If "total_earnings" is missing or not a number, this throws and the
                        // outer catch skips all three tiles.
                        double total_coins = json.get("total_earnings").getAsDouble();

                        // Each section has its own try, so a missing or malformed section leaves
                        // only its tile unchanged and the others are still filled.
                        try {
                            JsonObject music = json.get("music").getAsJsonObject();

                            tv_data_music.setText(music.get("total_playtime").getAsString() + " mins");
                            tv_title_music.setText(music.get("total_earning").getAsString() + "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            JsonObject music = json.get("playtube").getAsJsonObject();

                            tv_data_video.setText(music.get("total_playtime").getAsString() + " mins");
                            tv_title_video.setText(music.get("total_earning").getAsString() + "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            JsonObject music = json.get("device_connected").getAsJsonObject();
                            tv_data_device.setText(music.get("total_time").getAsString() + " mins");
                            tv_title_device.setText(music.get("total_earning").getAsString() + "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Supplies the listener that hideBNV uses to hide the bottom navigation when a popup or the
     * gear screen opens.
     */
    public void setHomeNavigationListener(HomeNavigationListener homeNavigationListener) {
        this.homeNavigationListener = homeNavigationListener;
    }
}
