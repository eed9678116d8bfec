/*
 * Drives a landing screen that shows today's listening time and earnings, the state of a saved
 * Bluetooth headset, and a three-page pager of child fragments. onCreateView binds the views,
 * builds the tabs and pager, and ends with prepareData, which fetches a store token when none is
 * cached and loads earnings for a logged-in user. Each onResume reloads earnings, reads the saved
 * headset name and address to request the headset profile proxy, and recomputes the day's playback
 * time from preferences before posting it through syncData. onPause bumps retryRound, which ends
 * the pending retry loops of both network calls, and releases the headset proxy.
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
import android.graphics.Bitmap;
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
import androidx.palette.graphics.Palette;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.boltt.coin.app.R;
import io.boltt.coin.app.activity.HomeNavigationListener;
import io.boltt.coin.app.api.ApiCall;
import io.boltt.coin.app.api.RestApiAouth;
import io.boltt.coin.app.api.coin.DashboardApi;
import io.boltt.coin.app.api.model.ProfileSync;
import io.boltt.coin.app.bluetooth.ManageDeviceActivity;
import io.boltt.coin.app.bolttGear.database.ProfileDBHandler;
import io.boltt.coin.app.fragment.SmartFragmentStatePagerAdapter;
import io.boltt.coin.app.pref.Preference;
import io.boltt.coin.app.profile.phase2.ProfilePhase2Activity;
import io.boltt.coin.app.util.FragmentTransactionUtil;
import io.boltt.coin.app.utils.Utils;
import io.boltt.coin.app.wallet.WalletPopupFragment;
import io.boltt.coin.app.wallet.shop.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Every click on the tiles, header icons, earnings card and headphone row arrives in onClick,
 * which acts only when Utils.shouldOpenSignUp returns true.
 */
public class MusicLandingV4Fragment extends Fragment implements View.OnClickListener {

    private static final String TAG = MusicLandingV4Fragment.class.getSimpleName();
    /** Counts the pauses: a failed request is retried only while no pause came after it was sent. */
    private int retryRound;
    private CoordinatorLayout coordinatorLayout;
    private AppBarLayout appBarLayout;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView iv_add_device, iv_profile;
    private Context mContext;
    private HomeNavigationListener homeNavigationListener;
    /**
     * Both come from Preference.getInstance in onCreateView, one with the activity and one with
     * the attached context; the store token goes through mPref and every other key through
     * preference.
     */
    private Preference mPref, preference;

    private TextView tv_data_music, tv_data_video, tv_title_music, tv_title_video, tv_data_device, tv_title_device, tv_total, tv_earned,
            tv_headphone_title, tv_headphone_time, tv_headphone_check;
    private CardView cv_headphone, cv_music_earning;
    private RelativeLayout rl_headphone;
    private LinearLayout ll_shop_earn;
    private ProgressBar pb_loading;
    /**
     * Playback milliseconds read from the music_earning preference; onResume resets it to 0 on a
     * new day and splits it into minutes and seconds.
     */
    private long mPlaybackTime = 0;

    /**
     * Name and address of the saved headset, reread from preferences on each onResume; either may
     * be null when none was saved.
     */
    private String mDeviceName;
    private String mDeviceAddress;
    private BluetoothAdapter mBluetoothAdapter;

    /**
     * Headset profile proxy, set by profileListener when the service connects, and cleared on
     * service disconnect and in onPause after the proxy is closed.
     */
    private BluetoothHeadset mBluetoothHeadset;

    /**
     * Looks up the saved headset among the bonded devices by address and asks the proxy for its
     * connection state, then sets the text and color of tv_headphone_check. Returns
     * STATE_CONNECTED, STATE_CONNECTING or STATE_DISCONNECTING for those states and 0 for
     * everything else. When the adapter, proxy or name is missing, only tv_headphone_time is set
     * to Disconnected. Callers in this class ignore the return value.
     */
    private int checkHeadSetStatus() {
        // -1 stays when no bonded device matches the saved address, which sends the chain below to
        // its final branch.
        int connectionState = -1;
        int deviceConnState = 0;
        if (mBluetoothAdapter != null && mBluetoothHeadset != null && mDeviceName != null) {
            Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
            // With no bonded devices at all, both labels are left as they were.
            if (pairedDevices.size() > 0) {

                for (BluetoothDevice device : pairedDevices) {

                    String deviceName = device.getName();
                    String address = device.getAddress();
                    // The address match ignores case, so the stored address need not use the
                    // adapter's letter case.
                    if (mDeviceAddress.equalsIgnoreCase(address)) {
                        connectionState = mBluetoothHeadset.getConnectionState(device);
                    }
                }
                String title = "Disconnected";
                int color = R.color.red;
                if (connectionState == BluetoothProfile.STATE_CONNECTED) {
                    title = "Connected";
                    color = R.color.green;
                    deviceConnState = BluetoothProfile.STATE_CONNECTED;
                } else if (connectionState == BluetoothProfile.STATE_CONNECTING) {
                    title = "Connecting";
                    color = R.color.green;
                    deviceConnState = BluetoothProfile.STATE_CONNECTING;
                } else if (connectionState == BluetoothProfile.STATE_DISCONNECTING) {
                    title = "Disconnecting";
                    // Disconnecting keeps the red color from the defaults and changes only the
                    // text.
                    deviceConnState = BluetoothProfile.STATE_DISCONNECTING;
                } else if (connectionState == BluetoothProfile.STATE_DISCONNECTED) {
                    // keeps the "Disconnected" defaults
                } else {
                    // Reached when connectionState is still -1, meaning no bonded device had the
                    // saved address: the label reads Connect in green.
                    title = "Connect";
                    color = R.color.green;
                }
                tv_headphone_check.setText(title);
                // The color is a resource id, resolved through the context's resources at display
                // time.
                tv_headphone_check.setTextColor(mContext.getResources().getColor(color));
            }
        } else {
            tv_headphone_time.setText("Disconnected");
        }

        return deviceConnState;
    }

    /**
     * Binds the fields from the inflated layout and registers this fragment as click listener on
     * the three tiles, the headphone check label, the earnings card, the headphone row and both
     * header icons. Everything that later writes to these views needs it to have run first, which
     * is why onCreateView calls it right after inflating.
     */
    private void findId(View rootView) {
        coordinatorLayout = rootView.findViewById(R.id.coordinator_layout);
        appBarLayout = rootView.findViewById(R.id.app_bar);
        tv_data_music = rootView.findViewById(R.id.tv_data_music);
        tv_title_music = rootView.findViewById(R.id.tv_title_music);
        tv_data_video = rootView.findViewById(R.id.tv_data_video);
        tv_title_video = rootView.findViewById(R.id.tv_title_video);
        tv_data_device = rootView.findViewById(R.id.tv_data_device);
        tv_title_device = rootView.findViewById(R.id.tv_title_device);
        cv_music_earning = rootView.findViewById(R.id.cv_music_earning);
        rl_headphone = rootView.findViewById(R.id.rl_headphone);
        tv_total = rootView.findViewById(R.id.tv_total);
        tv_earned = rootView.findViewById(R.id.tv_earned);
        tv_headphone_title = rootView.findViewById(R.id.tv_headphone_title);
        tv_headphone_time = rootView.findViewById(R.id.tv_headphone_time);
        tv_headphone_check = rootView.findViewById(R.id.tv_headphone_check);
        pb_loading = rootView.findViewById(R.id.pb_loading_main);

        // The tiles stay local because they only need a listener, not later access.
        CardView cvConnectBoltt = rootView.findViewById(R.id.cv_tile_connect_device);
        CardView cvSpotify = rootView.findViewById(R.id.cv_tile_spotify);
        CardView cvYoutube = rootView.findViewById(R.id.cv_tile_boltt_tube);

        cvConnectBoltt.setOnClickListener(this);
        cvSpotify.setOnClickListener(this);
        cvYoutube.setOnClickListener(this);

        tv_headphone_check.setOnClickListener(this);

        cv_music_earning.setOnClickListener(this);
        rl_headphone.setOnClickListener(this);

        iv_profile = rootView.findViewById(R.id.iv_profile);
        iv_add_device = rootView.findViewById(R.id.iv_add_device);
        iv_add_device.setOnClickListener(this);

        iv_profile.setOnClickListener(this);
    }

    /**
     * Asks the host to hide its bottom bar; does nothing until setHomeNavigationListener has
     * supplied a listener.
     */
    private void hideBNV() {
        if (homeNavigationListener != null) {
            homeNavigationListener.hideBNB();
        }
    }

    // Steps through the pages one at a time until the given position is reached.
    private void movePagerToPosition(int i) {
        // Direction of travel: +1 forward, -1 when the target lies before the current page.
        // Example: current page 2 and target 0 give offset -1 and two smooth steps, 2 to 1 to 0.
        int offset = 1;
        if (viewPager.getCurrentItem() > i) {
            offset = -1;
        }
        while (viewPager.getCurrentItem() != i) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + offset, true);
        }
    }

    /**
     * Adds a WalletPopupFragment of the given type on top of content_frame and puts it on the back
     * stack, so Back removes it, then hides the bottom bar. If the transaction throws, the
     * exception is printed, and because hideBNV comes after the commit the bar stays visible.
     */
    private void openWalletPopup(int type) {
        FragmentTransaction trans = getFragmentManager().beginTransaction();
        WalletPopupFragment dialogFlightTimeFrag = new WalletPopupFragment();

        try {
            dialogFlightTimeFrag.set__type(type);

            trans.add(R.id.content_frame, dialogFlightTimeFrag, WalletPopupFragment.class.getName())
                    .addToBackStack(WalletPopupFragment.class.getName()).commit();
            hideBNV();
        } catch (IllegalArgumentException e1) {
            e1.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context kept here serves onCreateView, onResume, the Bluetooth code and the network
        // callbacks, so it must be set before any of them runs.
        this.mContext = context;
    }

    @Override
    public void onClick(View v) {
        // When shouldOpenSignUp returns false, every click is ignored.
        if (Utils.shouldOpenSignUp(mContext)) {
            switch (v.getId()) {
                case R.id.cv_tile_boltt_tube:
                    // All three tiles open the same popup, told apart only by the type value
                    // passed in.
                    openWalletPopup(11);
                    break;
                case R.id.cv_tile_connect_device:
                    openWalletPopup(10);
                    break;
                case R.id.cv_tile_spotify:
                    openWalletPopup(2);
                    break;

                case R.id.iv_add_device:
                    hideBNV();
                    // Opens the fragment registered under the fixed tag in content_frame through
                    // FragmentTransactionUtil, after hiding the bottom bar.
                    FragmentTransactionUtil.openFragment(getActivity(), null, "boltt_gear_tag", R.id.content_frame);
                    break;
                case R.id.iv_profile:
                    Log.d(TAG, "Profile clicked");
                    startActivity(new Intent(mContext, ProfilePhase2Activity.class));

                    break;
                case R.id.tv_headphone_check:
                    // With no saved headset address the user is sent to pick a device; otherwise
                    // the label is refreshed from the current proxy state.
                    if (mDeviceAddress == null) {
                        startActivity(new Intent(mContext, ManageDeviceActivity.class));
                    } else {
                        checkHeadSetStatus();
                    }
                    break;

                case R.id.rl_headphone:
                    startActivity(new Intent(mContext, ManageDeviceActivity.class));
                    break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_music_landing_v4, container, false);
        findId(rootView);
        mPref = Preference.getInstance(getActivity());
        preference = Preference.getInstance(mContext);

        // These three tabs are temporary: the posted setupWithViewPager later rebuilds the tabs
        // from the adapter's page titles.
        tabLayout = (TabLayout) rootView.findViewById(R.id.htab_tabs);
        TabLayout.Tab trending = tabLayout.newTab();
        trending.setText("Trending");
        tabLayout.addTab(trending);
        TabLayout.Tab music = tabLayout.newTab();
        music.setText("Music");
        tabLayout.addTab(music);
        TabLayout.Tab videos = tabLayout.newTab();
        videos.setText("Videos");
        tabLayout.addTab(videos);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        viewPager = (ViewPager) rootView.findViewById(R.id.htab_viewpager);
        // Must follow the addTab calls, since the adapter's page count is read from
        // tabLayout.getTabCount(), which is 3 at this point.
        setupViewPager(viewPager);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        // The cast yields null when the app bar's layout params carry no behavior, in which case
        // the fling is skipped.
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();
        if (behavior != null) {
            // Hands the behavior a synthetic nested fling with y velocity 10000, marked as
            // consumed, at creation time.
            behavior.onNestedFling(coordinatorLayout, appBarLayout, null, 0, 10000, true);
        }

        final CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) rootView.findViewById(R.id.toolbar_layout);

        try {
            // Palette samples the bundled drawable off the main thread and onGenerated sets both
            // scrim colors later; white is the fallback for any swatch the palette does not find.
            Bitmap bitmapImage = BitmapFactory.decodeResource(getResources(), R.drawable.stripe_create);
            Palette.from(bitmapImage).generate(new Palette.PaletteAsyncListener() {
                @Override
                public void onGenerated(Palette palette) {

                    int vibrantColor = palette.getVibrantColor(ContextCompat.getColor(mContext, R.color.white));
                    int vibrantDarkColor = palette.getDarkVibrantColor(ContextCompat.getColor(mContext, R.color.white));
                    collapsingToolbarLayout.setContentScrimColor(vibrantColor);
                    collapsingToolbarLayout.setStatusBarScrimColor(vibrantDarkColor);
                }
            });
        } catch (Exception e) {
            // If decoding or palette creation throws, both scrims are set to white at once
            // instead.
            Log.e(TAG, "onCreate: failed to create bitmap from background", e.fillInStackTrace());
            collapsingToolbarLayout.setContentScrimColor(ContextCompat.getColor(mContext, R.color.white));
            collapsingToolbarLayout.setStatusBarScrimColor(ContextCompat.getColor(mContext, R.color.white));
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab taps move the pager one page at a time through movePagerToPosition rather
                // than jumping straight to the page.
                movePagerToPosition(tab.getPosition());
                Log.d(TAG, "onTabSelected: pos: " + tab.getPosition());
                switch (tab.getPosition()) {

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Runs last so the views its callbacks write to already exist.
        prepareData();
        return rootView;
    }

    /**
     * Fetches a store token when none is cached under "token_shop_alex". On success it stores the
     * token and calls itself; the re-entry skips the fetch as long as the stored token reads back
     * non-null. Earnings load whenever the user is logged in, whether or not the token request has
     * finished.
     */
    private void prepareData() {
        String token = mPref.getString("token_shop_alex");
        if (token == null) {
            // No auth token is passed when creating this service.
            ApiCall apiCall = RestApiAouth.createService(ApiCall.class);
            apiCall.getStoreToken().enqueue(new Callback<String>() {
                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // A failure is only logged; the token is requested again the next time the
                    // view is created.
                    Log.e("updateToken", "Error");
                }

                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    Log.e("updateToken", "" + response);
                    try {
                        if (response.isSuccessful()) {
                            String resp = response.body();
                            JsonParser parser = new JsonParser();
                            // The body is a JSON string whose token field is stored as a string. A
                            // non-JSON body or a missing field throws into the catch below, so
                            // nothing is stored and prepareData is not entered again.
                            JsonObject object = parser.parse(resp).getAsJsonObject();
                            mPref.putString("token_shop_alex", object.get("token").getAsString());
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
    }

    /**
     * Requests the headset profile proxy only when both the BLUETOOTH and ACCESS_COARSE_LOCATION
     * permissions are granted and the device has an adapter; the proxy arrives asynchronously in
     * profileListener. Without either permission nothing happens and the headphone row keeps what
     * onResume wrote.
     */
    private void setHeadSetProxy() {
        int hasBtPermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH);
        int hasLocPermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (hasBtPermission == PackageManager.PERMISSION_GRANTED && hasLocPermission == PackageManager.PERMISSION_GRANTED) {
            // The adapter is kept in a field because checkHeadSetStatus reads it and onPause needs
            // it to close the proxy.
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter != null) {
                mBluetoothAdapter.getProfileProxy(mContext, profileListener, BluetoothProfile.HEADSET);
            }
        }
    }

    // Receives the headset profile proxy when its service connects or disconnects.
    private BluetoothProfile.ServiceListener profileListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            if (profile == BluetoothProfile.HEADSET) {
                Log.d(TAG, "BluetoothProfile.ServiceListener. onServiceConnected: ");
                // The status label can only be filled once the proxy has arrived, so
                // checkHeadSetStatus runs right away.
                mBluetoothHeadset = (BluetoothHeadset) proxy;
                checkHeadSetStatus();
            }
        }

        @Override
        public void onServiceDisconnected(int profile) {
            if (profile == BluetoothProfile.HEADSET) {
                // With the proxy gone, checkHeadSetStatus falls back to writing Disconnected.
                mBluetoothHeadset = null;
                Log.d(TAG, "BluetoothProfile.ServiceListener. onServiceDisconnected: ");
            }
        }
    };

    private void setupViewPager(ViewPager viewPager) {
        // Uses the child fragment manager so the pages belong to this fragment rather than to the
        // activity.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount(), mContext);
        viewPager.setAdapter(adapter);
        // setupWithViewPager is posted to the tab layout's queue, so it runs after onCreateView
        // returns; until then the hand-made tabs are shown.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Earnings are fetched again on every resume, on top of the fetch made from prepareData.
        if (Utils.isLoggedIn(mContext)) {
            getUserEarnings();
        }
        // Read before setHeadSetProxy so that the listener's call to checkHeadSetStatus sees the
        // current values.
        mDeviceName = preference.getString("headset_name");
        mDeviceAddress = preference.getString("headset_address");

        // Only with both name and address saved is the row filled and the proxy requested; the
        // time label shows the address here.
        if (mDeviceName != null && mDeviceAddress != null) {
            tv_headphone_title.setText(mDeviceName);
            tv_headphone_time.setText(mDeviceAddress);

            setHeadSetProxy();
        }

        try {
            // If reading or formatting throws, the outer catch sets both the total and the earned
            // label to 0.
            mPlaybackTime = preference.getLong("music_earning");
            String oldDate = preference.getString("music_earning_date");
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                String newDate = format.format(new Date());
                // a new day starts the playback time over
                if (oldDate != null && !oldDate.equalsIgnoreCase(newDate)) {
                    // When no date has been stored the time is kept and no date is written, so
                    // syncData later finds no date and sends nothing.
                    mPlaybackTime = 0;
                    preference.putString("music_earning_date", newDate);
                    preference.putLong("music_earning", mPlaybackTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Example: 754000 ms gives 12 minutes and 754 - 720 = 34 seconds, shown as 12m 34s;
            // %2d pads a single digit with a leading space.
            long mins = TimeUnit.MILLISECONDS.toMinutes(mPlaybackTime);
            long secs = TimeUnit.MILLISECONDS.toSeconds(mPlaybackTime) -
                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mPlaybackTime));
            String time = String.format("%2dm %2ds", mins, secs);
            tv_total.setText(time);

            // Under a full minute shows 0 earned without calling musicEarning.
            if (mins > 0) {
                float earning = Util.musicEarning(mins);
                tv_earned.setText(String.format("%.2f", earning));
            } else {
                tv_earned.setText("0");
            }

            // Only whole minutes are synced; the leftover seconds are dropped.
            syncData(mins);
        } catch (Exception e) {
            e.printStackTrace();
            tv_total.setText("0");
            tv_earned.setText("0");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Failed requests sent before this pause are not retried; onResume syncs and asks again.
        retryRound++;
        // Closes the proxy taken in setHeadSetProxy and clears the field, so checkHeadSetStatus
        // treats the headset as absent until the next connect.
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
     * Loads today's totals. After a failure it retries every 10 seconds until a response arrives,
     * while the screen stays resumed; onResume asks again.
     */
    public void getUserEarnings() {
        // Captures the pause count at send time. A retry calls this method again and captures the
        // same count, so a chain of failures goes on until a pause or a response arrives.
        final int round = retryRound;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        // No token is passed to this service; the user id comes from the user_id preference.
        DashboardApi dashboardApi = RestApiAouth.createService(DashboardApi.class, null);
        String userId = preference.getString("user_id");
        Call<JsonObject> homeRes = dashboardApi.getUserEarnings(userId, dateFormat.format(new Date()));
        homeRes.enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                call.cancel();
                Log.d(TAG, "showhome isCoinApiResponse onFailure: " + t.getMessage());

                // new Handler() binds to the calling thread's looper; Retrofit on Android delivers
                // callbacks on the main thread, so the retry is posted there.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // isResumed also stops the retries once the fragment is no longer on
                        // screen.
                        if (isResumed() && round == retryRound)
                            getUserEarnings();
                    }
                }, 10000);
            }

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // A response that is not successful leaves body null, so only the spinner is
                    // hidden.
                    JsonObject obj = response.body();
                    pb_loading.setVisibility(View.GONE);
                    Log.d(TAG, "showHome onResponse: getUserEarnings" + obj);
                    if (obj != null) {
                        // A missing data or total_earnings field throws into the outer catch,
                        // which leaves all three tiles unchanged.
                        JsonObject coinObj = obj.get("data").getAsJsonObject();
                        double totalEarning = coinObj.get("total_earnings").getAsDouble();
                        // Each section has its own try, so one malformed section does not block
                        // the others. Example: with no playtube object the video tile stays as it
                        // was while the music and device tiles still update.
                        try {
                            JsonObject musicObj = coinObj.get("music").getAsJsonObject();
                            // The playtime is shown with a mins suffix in the data view, and the
                            // earning value goes into the title view.
                            tv_data_music.setText(musicObj.get("total_playtime").getAsString() + " mins");
                            tv_title_music.setText(musicObj.get("total_earning").getAsString() + "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            JsonObject videosObj = coinObj.get("playtube").getAsJsonObject();
                            tv_data_video.setText(videosObj.get("total_playtime").getAsString() + " mins");
                            tv_title_video.setText(videosObj.get("total_earning").getAsString() + "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            JsonObject deviceObj = coinObj.get("device_connected").getAsJsonObject();
                            tv_data_device.setText(deviceObj.get("total_time").getAsString() + " mins");
                            tv_title_device.setText(deviceObj.get("total_earning").getAsString() + "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pb_loading.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Sends the day's minutes as one "userdailyactivitydata" row, with the minutes in the
     * "TotalSteps" field and the date taken from music_earning_date. Nothing is sent when no date
     * is stored or minutes is 0. A failure retries after 3 seconds with the same minutes while the
     * screen stays resumed, and a response is only logged.
     */
    private void syncData(final long minutes) {
        // Same rule as in getUserEarnings: a retry goes ahead only while no pause has come since
        // this send.
        final int round = retryRound;
        try {
            String date = preference.getString("music_earning_date");
            if (date != null && minutes > 0) {
                // The user id comes from the local profile database, not from the user_id
                // preference used for earnings.
                ProfileDBHandler profileDBHandler = ProfileDBHandler.getInstance(mContext);
                String userId = String.valueOf(profileDBHandler.getUserId());
                JsonObject dataObj = new JsonObject();
                dataObj.addProperty("section", "Activity");
                dataObj.addProperty("table", "userdailyactivitydata");
                dataObj.addProperty("user_id", userId);
                JsonArray array = new JsonArray();
                try {
                    JsonObject object = new JsonObject();
                    object.addProperty("grade", "A");
                    object.addProperty("id", "2");
                    object.addProperty("type", "music");
                    object.addProperty("startdate", date);
                    object.addProperty("TotalSteps", minutes);
                    object.addProperty("user_id", userId);
                    array.add(object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dataObj.add("data", array);

                Log.d(TAG, "syncData: request: " + dataObj);

                // The service is created with the token stored under the token preference key.
                ApiCall apiCall = RestApiAouth.createService(ApiCall.class, preference.getString("token"));
                apiCall.syncDataPerDay(dataObj).enqueue(new Callback<ProfileSync>() {
                    @Override
                    public void onFailure(Call<ProfileSync> call, Throwable t) {
                        Log.d(TAG, "onFailure: " + t.getMessage());

                        // The retry sends the same minutes even if the stored playback time has
                        // changed since this send.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isResumed() && round == retryRound)
                                    syncData(minutes);
                            }
                        }, 3000);
                    }

                    @Override
                    public void onResponse(Call<ProfileSync> call, Response<ProfileSync> response) {
                        // The body is serialized only for the log; a null body is serialized like
                        // any other value.
                        Gson gson = new Gson();
                        Log.d(TAG, "syncData onResponse: " + gson.toJson(response.body()));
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
     * Must be called by the host for hideBNV to have any effect.
     */
    public void setHomeNavigationListener(HomeNavigationListener homeNavigationListener) {
        this.homeNavigationListener = homeNavigationListener;
    }

    /**
     * Serves the three pages by position through SmartFragmentStatePagerAdapter, with the page
     * count taken from the constructor.
     */
    private static class ViewPagerAdapter extends SmartFragmentStatePagerAdapter {

        private Context mContext;
        private int mNumOfTabs;
        private int mCurrentPosition = -1;
        private String[] tabTitles = new String[]{"Trending", "Music", "Videos"};

        /**
         * This constructor leaves the count at 0 and the context null; this class uses the
         * three-argument one.
         */
        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_UNCHANGED for the three page types keeps existing pages in place when the
            // data set changes; any other object is reported as removed.
            if (object instanceof MusicFragmentV2) {
                return POSITION_UNCHANGED;
            }
            if (object instanceof TrendingFragmentV2) {
                return POSITION_UNCHANGED;
            }
            if (object instanceof VideosFragmentV2) {
                return POSITION_UNCHANGED;
            }
            return POSITION_NONE;
        }

        public ViewPagerAdapter(FragmentManager fm, int numOfTabs, Context context) {
            super(fm);
            this.mNumOfTabs = numOfTabs;
            this.mContext = context;
        }

        @Override
        public int getCount() {
            return this.mNumOfTabs;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions past 2 would throw, so the page count must not exceed the three titles.
            return tabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 2 map to the trending, music and video pages, matching tabTitles; any
            // other position returns null.
            switch (position) {
                case 0:
                    return TrendingFragmentV2.newInstance(position, null);
                case 1:
                    return MusicFragmentV2.newInstance(position, null);
                case 2:
                    return VideosFragmentV2.newInstance(position, null);
            }
            return null;
        }

    }

}
