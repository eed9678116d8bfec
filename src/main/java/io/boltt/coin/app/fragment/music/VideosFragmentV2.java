/*
 * A media-tab screen that lists video categories, each as a horizontal strip of track tiles,
 * together with an earnings summary, a saved Bluetooth headset's connection state and, for some
 * users, a banner ad. Category data comes either from the arguments given to newInstance or from a
 * songs request. A background thread keeps only video categories in the array field and then hands
 * that list to VideosAdapter. VideosAdapter builds one ProductAdapter per row, and each
 * ProductAdapter loads images through Glide or an oEmbed lookup. Earnings and headset state are
 * refreshed in onResume, and the headset proxy requested there is released in onPause.
 */
package io.boltt.coin.app.fragment.music;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.builder.LoadBuilder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.galsavik.media.androidsdk.JioSaavn;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.boltt.coin.app.BolttMusicPlayerActivity;
import io.boltt.coin.app.R;
import io.boltt.coin.app.activity.BolttPlayActivity;
import io.boltt.coin.app.activity.HomeNavigationListener;
import io.boltt.coin.app.activity.MainTabActivity;
import io.boltt.coin.app.api.ApiCall;
import io.boltt.coin.app.api.RestApiAouth;
import io.boltt.coin.app.api.coin.DashboardApi;
import io.boltt.coin.app.api.model.ProfileSync;
import io.boltt.coin.app.api.shop.ShopRestApi;
import io.boltt.coin.app.api.shop.apis.ProductApi;
import io.boltt.coin.app.bluetooth.ManageDeviceActivity;
import io.boltt.coin.app.bolttGear.database.ProfileDBHandler;
import io.boltt.coin.app.pref.Preference;
import io.boltt.coin.app.user.home.bolttcoin.BCHomeFragment;
import io.boltt.coin.app.user.home.bolttcoin.SubscriptionBCActivity;
import io.boltt.coin.app.utils.Utils;
import io.boltt.coin.app.wallet.shop.Util;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The host must be a MainTabActivity, because onAttach and onCreateView cast the activity to it.
 * Tile clicks are routed through the single onClick below.
 */
public class VideosFragmentV2 extends Fragment implements View.OnClickListener {

    private static final String TAG = VideosFragmentV2.class.getSimpleName();
    private View view;
    private Context mContext;
    /**
     * Each data/title pair shows the minutes and the earning for one section of the earnings
     * response: music, playtube and device_connected.
     */
    private TextView tv_data_music, tv_title_music, tv_data_video, tv_title_video, tv_data_device, tv_title_device;
    private CardView card_bottom, iv_premium;
    private Preference mPref;
    private SwipeRefreshLayout srl_refresh;
    private RecyclerView rv_trending;
    private CardView cv_music_earning;
    /**
     * tv_total and tv_earned show today's local playback time and its earning, and onResume fills
     * them. The headphone views show the saved headset and its state.
     */
    private TextView tv_total, tv_earned, tv_headphone_title, tv_headphone_time, tv_headphone_check;
    private RelativeLayout rl_headphone;
    private Preference preference;
    /**
     * Both values are read from preferences in each onResume. checkHeadSetStatus needs both of
     * them before it can match a bonded device.
     */
    private String mDeviceName, mDeviceAddress;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Set by profileListener once the HEADSET proxy connects, and cleared in onPause after the
     * proxy is closed, so a non-null value means a live proxy.
     */
    private BluetoothHeadset mBluetoothHeadset;
    private LinearLayout ll_shop_earn;
    private CardView cv_headphone;
    private LinearLayout ll_ad_container;
    private View ad_view_include;
    /**
     * Assigned only for logged-in users without a subscription, which is why onDestroy checks it
     * for null.
     */
    private MoPubView mMoPubView;
    /**
     * Assigned in onResume, so the click handlers that log events depend on onResume having
     * already run.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Does nothing until setHomeNavigationListener has supplied a listener.
     */
    private void hideBNV() {
        if (homeNavigationListener != null) {
            homeNavigationListener.hideBNB();
        }
    }

    /**
     * Matches the saved headset address against the bonded devices and writes the matching label
     * and colour into tv_headphone_check. It returns a BluetoothProfile state, and that value
     * stays STATE_DISCONNECTED when no device matches.
     */
    @SuppressLint("WrongConstant")
    private int checkHeadSetStatus() {
        int mStatus = BluetoothProfile.STATE_DISCONNECTED;
        String headSetStatus = "Disconnected";
        // All three values must be present: the adapter and headset come from setHeadSetProxy and
        // profileListener, and the name comes from onResume.
        if (mBluetoothAdapter != null && mBluetoothHeadset != null && mDeviceName != null) {
            int color = R.color.red;
            Set<BluetoothDevice> bondedDevices = mBluetoothAdapter.getBondedDevices();
            if (bondedDevices.size() > 0) {
                // The value -1 marks "no bonded device matched". In that case the final else
                // branch shows "Connect" in green, while the method still returns
                // STATE_DISCONNECTED.
                int mConnectionStatus = -1;
                for (BluetoothDevice device : bondedDevices) {
                    device.getName();
                    String deviceBTAddress = device.getAddress();
                    // The loop does not stop at a match, so if more than one entry matched, the
                    // state of the last one would be kept.
                    if (mDeviceAddress.equalsIgnoreCase(deviceBTAddress)) {
                        mConnectionStatus = mBluetoothHeadset.getConnectionState(device);
                    }
                }
                // Example: with a connected headset, the label becomes "Connected" in green and
                // the method returns STATE_CONNECTED. For STATE_DISCONNECTED the label stays
                // "Disconnected" and the colour stays red.
                if (mConnectionStatus == BluetoothProfile.STATE_CONNECTED) {
                    headSetStatus = "Connected";
                    color = R.color.green;
                    mStatus = BluetoothProfile.STATE_CONNECTED;
                } else if (mConnectionStatus == BluetoothProfile.STATE_CONNECTING) {
                    headSetStatus = "Connecting";
                    color = R.color.green;
                    mStatus = BluetoothProfile.STATE_CONNECTING;
                } else if (mConnectionStatus == BluetoothProfile.STATE_DISCONNECTING) {
                    headSetStatus = "Disconnecting";
                    mStatus = BluetoothProfile.STATE_DISCONNECTING;
                } else if (mConnectionStatus == BluetoothProfile.STATE_DISCONNECTED) {
                    mStatus = BluetoothProfile.STATE_DISCONNECTED;
                } else {
                    headSetStatus = "Connect";
                    color = R.color.green;
                }
                // Skipped when there are no bonded devices, so the view then keeps whatever text
                // it had before.
                tv_headphone_check.setText(headSetStatus);
                tv_headphone_check.setTextColor(mContext.getResources().getColor(color));
            }
        } else {
            // This writes into the status view, leaving the saved device address shown.
            tv_headphone_check.setText("Disconnected");
        }
        return mStatus;
    }

    @Override
    public void onPause() {
        // Releases the HEADSET proxy while the screen is hidden. onResume asks for a new one
        // through setHeadSetProxy, and the null assignment makes checkHeadSetStatus skip the
        // lookup until then.
        if (mBluetoothAdapter != null && mBluetoothHeadset != null) {
            mBluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, mBluetoothHeadset);
            mBluetoothHeadset = null;
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The banner exists only for non-subscribed logged-in users, so it is destroyed only when
        // it was created.
        if (mMoPubView != null) {
            mMoPubView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Asks for the HEADSET profile proxy asynchronously, and the result arrives in
     * profileListener. Without both permissions nothing is requested and the status view stays
     * unchanged.
     */
    private void setHeadSetProxy() {
        int hasPermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH);
        int hasLocationPermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (hasPermission == PackageManager.PERMISSION_GRANTED && hasLocationPermission == PackageManager.PERMISSION_GRANTED) {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter != null) {
                mBluetoothAdapter.getProfileProxy(mContext, profileListener, BluetoothProfile.HEADSET);
            }
        }
    }

    // Sends today's music playback minutes to the server, retrying after a delay on failure
    private void syncData(final long minutes) {
        // Any exception, for example a missing profile or token, is caught and logged, so a sync
        // attempt never reaches the caller as an error.
        try {
            String music_earning_date = preference.getString("music_earning_date");
            // A stored earning date is needed because it is sent as startdate. A zero or negative
            // minute count is not sent at all.
            if (music_earning_date != null && minutes > 0) {
                String userId = String.valueOf(ProfileDBHandler.getInstance(mContext).getUserId());
                JsonObject requestObject = new JsonObject();
                requestObject.addProperty("section", "Activity");
                requestObject.addProperty("table", "userdailyactivitydata");
                requestObject.addProperty("user_id", userId);
                JsonArray dataArray = new JsonArray();
                try {
                    JsonObject dataObject = new JsonObject();
                    dataObject.addProperty("grade", "A");
                    dataObject.addProperty("id", "2");
                    dataObject.addProperty("type", "music");
                    dataObject.addProperty("startdate", music_earning_date);
                    // The minute count is sent in the TotalSteps field of a music-type row, with
                    // the stored date as its start date.
                    dataObject.addProperty("TotalSteps", minutes);
                    dataObject.addProperty("user_id", userId);
                    dataArray.add(dataObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                requestObject.add("data", dataArray);
                Log.d(TAG, "syncData: request: " + requestObject);
                // The token stored in preferences is passed to createService together with the
                // request body.
                RestApiAouth.createService(ApiCall.class, preference.getString("token")).syncDataPerDay(requestObject)
                        .enqueue(new Callback<ProfileSync>() {
                    @Override
                    public void onFailure(Call<ProfileSync> call, Throwable t) {
                        Log.d(TAG, "onFailure: " + t.getMessage());
                        // Retries with the same minute count 3000 ms later, and keeps doing so for
                        // as long as calls keep failing. The Handler is created in the callback,
                        // which Retrofit delivers on the main thread on Android.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                syncData(minutes);
                            }
                        }, 3000);
                    }

                    @Override
                    public void onResponse(Call<ProfileSync> call, Response<ProfileSync> response) {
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
     * Receives the asynchronous result of getProfileProxy. It keeps only the HEADSET proxy and
     * refreshes the status view as soon as that proxy is available.
     */
    private BluetoothProfile.ServiceListener profileListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            if (profile == BluetoothProfile.HEADSET) {
                Log.d(TAG, "BluetoothProfile.ServiceListener. onServiceConnected: ");
                mBluetoothHeadset = (BluetoothHeadset) proxy;
                checkHeadSetStatus();
            }
        }

        @Override
        public void onServiceDisconnected(int profile) {
            if (profile == BluetoothProfile.HEADSET) {
                // A null value makes checkHeadSetStatus fall back to its "Disconnected" branch.
                mBluetoothHeadset = null;
                Log.d(TAG, "BluetoothProfile.ServiceListener. onServiceDisconnected: ");
            }
        }
    };
    private HomeNavigationListener homeNavigationListener;
    /**
     * Today's playback time in milliseconds, as stored under "music_earning". onResume resets it
     * to zero when the stored date is not today.
     */
    private long mPlaybackTime = 0;


    /**
     * The outer vertical list: one row per category, and each row holds its own horizontal
     * RecyclerView backed by a ProductAdapter.
     */
    public class VideosAdapter extends RecyclerView.Adapter<VideosAdapter.ViewHolder> {

        private List<MusicItem> musicItems = new ArrayList<>();
        /**
         * One pool shared by every row, so tiles scrolled out of one horizontal strip can be
         * reused by another strip.
         */
        private RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();

        private void add(MusicItem item) {
            add(null, item);
        }

        /**
         * A null position appends the item, and a given position inserts it there. Each case
         * notifies the exact index that changed, so only that row animates.
         */
        private void add(@Nullable Integer position, MusicItem item) {
            if (position != null) {
                musicItems.add(position, item);
                notifyItemInserted(position);
            } else {
                musicItems.add(item);
                notifyItemInserted(musicItems.size() - 1);
            }
        }

        /**
         * Notifies the inserted range starting at the old size. For example, 3 existing items plus
         * 2 new ones notify positions 3 and 4.
         */
        public void addItems(List<MusicItem> items) {
            int start = musicItems.size();
            musicItems.addAll(items);
            notifyItemRangeInserted(start, items.size());
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_title, tv_sub_title;
            public RecyclerView rv_product_list;
            public LinearLayout ll_cat;

            public ViewHolder(View view) {
                super(view);

                ll_cat = (LinearLayout) view.findViewById(R.id.ll_cat);
                tv_title = (TextView) view.findViewById(R.id.tv_title);
                tv_sub_title = (TextView) view.findViewById(R.id.tv_sub_title);
                rv_product_list = (RecyclerView) view.findViewById(R.id.rv_product_list);

            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.music_landing_category_item_v2, parent, false);

            return new ViewHolder(view);
        }

        /**
         * Replaces the list reference instead of copying it. After populateTable runs, this
         * adapter reads the fragment's array field directly.
         */
        void setMusicItems(List<MusicItem> MusicItems) {
            this.musicItems = MusicItems;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

            try {
                // The item is looked up by adapter position, while the ProductAdapter below
                // receives the bound position as its layout selector.
                final MusicItem model = musicItems.get(holder.getAdapterPosition());
                holder.tv_title.setText(model.getCat_name());
                holder.tv_sub_title.setText(model.getCat_name());
                final ArrayList<Tracks> tracks = model.getTracks();

                // The category index is passed as viewType, and ProductAdapter.getItemViewType
                // uses its parity and value to choose a tile layout.
                final ProductAdapter mProductAdapter = new ProductAdapter(tracks, position, model.getCat_name());
                // Binding already happens on the UI thread, so runOnUiThread runs this block
                // immediately. It needs getActivity to be non-null, and otherwise the exception is
                // caught below.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        holder.rv_product_list.setRecycledViewPool(recycledViewPool);
                        // Types 1 to 3 are VIEW_MOVIES1, VIEW_MOVIES2 and VIEW_VIDEO1 in
                        // ProductAdapter, and each is capped at 10 pooled views.
                        recycledViewPool.setMaxRecycledViews(1, 10);
                        recycledViewPool.setMaxRecycledViews(2, 10);
                        recycledViewPool.setMaxRecycledViews(3, 10);

                        holder.rv_product_list.setHasFixedSize(true);
                        holder.rv_product_list.setItemViewCacheSize(20);
                        holder.rv_product_list.setDrawingCacheEnabled(true);
                        holder.rv_product_list.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                        // Removes every decoration from a recycled row, so the row has none before
                        // its new layout manager and adapter are attached.
                        while (holder.rv_product_list.getItemDecorationCount() > 0) {
                            holder.rv_product_list.removeItemDecorationAt(0);
                        }
                        LinearLayoutManager mLayoutManager2 = new LinearLayoutManager(mContext);
                        mLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);

                        holder.rv_product_list.setLayoutManager(mLayoutManager2);
                        holder.rv_product_list.setAdapter(mProductAdapter);
                    }
                });

                holder.ll_cat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Reads the item at click time through the layout position, and starts
                            // the player only when the category has a URL.
                            if (musicItems.get(holder.getLayoutPosition()).getCat_url() != null) {
                                Intent intent = new Intent(mContext, BolttPlayActivity.class);
                                intent.putExtra("url", musicItems.get(holder.getLayoutPosition()).getCat_url());
                                startActivity(intent);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 when a null list was handed to setMusicItems.
            return musicItems != null ? musicItems.size() : 0;
        }
    }

    /**
     * Passes the current level, random value and end date from BCHomeFragment's static fields to
     * the subscription screen.
     */
    private void openSubscriptionActivity() {
        Intent intent = new Intent(mContext, SubscriptionBCActivity.class);
        intent.putExtra("_current_level", BCHomeFragment.__currentLevel);
        intent.putExtra("_random", BCHomeFragment.__random);
        intent.putExtra("_end_date", BCHomeFragment.__end_date);
        mContext.startActivity(intent);
    }

    /**
     * The horizontal strip of tiles for one category. Its layout depends on the category name and
     * on the category's index in the outer list.
     */
    public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {

        private ArrayList<Tracks> listdata;
        private final int viewType;
        private final int VIEW_MOVIES1 = 1;
        private final int VIEW_MOVIES2 = 2;
        private final int VIEW_VIDEO1 = 3;
        private final int VIEW_VIDEO2 = 4;
        private final int VIEW_VIDEO3 = 5;
        private final int VIEW_TRENDING = 6;
        String catName;

        /**
         * viewType is the category's position in the outer list, not a RecyclerView view type.
         * catName must be non-null, or getItemViewType falls back to VIEW_VIDEO1.
         */
        public ProductAdapter(ArrayList<Tracks> listdata, int viewType, String catName) {
            this.listdata = listdata;
            this.viewType = viewType;
            this.catName = catName;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView iv_1, iv_icon;
            public TextView tv_p1_title, tv_p1_price;

            public ViewHolder(View view) {
                super(view);
                iv_1 = (ImageView) view.findViewById(R.id.iv_1);
                tv_p1_title = (TextView) view.findViewById(R.id.tv_p1_title);
                tv_p1_price = (TextView) view.findViewById(R.id.tv_p1_price);
                iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            }
        }

        /**
         * The same type is returned for every tile in a strip, because it depends only on catName
         * and the category index.
         */
        @Override
        public int getItemViewType(int position) {

            try {
                // Movies categories alternate between two layouts: an even index gives
                // VIEW_MOVIES1 and an odd index gives VIEW_MOVIES2.
                if (catName.contains("Movies")) {
                    if (this.viewType % 2 == 0) {
                        return VIEW_MOVIES1;
                    } else {
                        return VIEW_MOVIES2;
                    }
                } else if (catName.contains("Healthy Diets") || catName.contains("Health Tips") || catName.contains("Trending") || catName.contains("Interviews & Award Shows") || catName.contains("Web Series")) {
                    return VIEW_TRENDING;
                } else if (this.viewType % 2 == 0) {
                    return VIEW_VIDEO1;
                } else {
                    if (this.viewType == 3 || this.viewType == 7) {
                        return VIEW_VIDEO2;
                    } else {
                        return VIEW_VIDEO3;
                    }
                }
            } catch (Exception e) {
                // A null catName throws here, and the strip then uses the VIEW_VIDEO1 layout.
                e.printStackTrace();
                return VIEW_VIDEO1;
            }
        }


        @Override
        @NonNull
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            // Each view type maps to its own layout, but all of them are read through the same
            // ViewHolder ids: iv_1, the title, the price and iv_icon.
            switch (viewType) {
                case VIEW_MOVIES1:
                    view = inflater.inflate(R.layout.music_landing_video_item7, parent, false);
                    return new ViewHolder(view);
                case VIEW_MOVIES2:
                    view = inflater.inflate(R.layout.music_landing_video_item1, parent, false);
                    return new ViewHolder(view);
                case VIEW_VIDEO1:
                    view = inflater.inflate(R.layout.music_landing_video_item2, parent, false);
                    return new ViewHolder(view);
                case VIEW_VIDEO2:
                    view = inflater.inflate(R.layout.music_landing_video_item5, parent, false);
                    return new ViewHolder(view);
                case VIEW_VIDEO3:
                    view = inflater.inflate(R.layout.music_landing_video_item3, parent, false);
                    return new ViewHolder(view);
                case VIEW_TRENDING:
                    view = inflater.inflate(R.layout.music_landing_video_item8, parent, false);
                    return new ViewHolder(view);
                default:
                    view = inflater.inflate(R.layout.music_landing_video_item2, parent, false);
                    return new ViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
            try {
                // The track is set as iv_1's tag so that the asynchronous thumbnail callback in
                // showPicture can tell whether the view still shows it.
                final Tracks model = this.listdata.get(holder.getAdapterPosition());
                holder.iv_1.setTag(model);
                holder.tv_p1_title.setText(model.getName());

                try {

                    // Video tiles load their cover image directly. Other tiles use a cached
                    // thumbnail URL when there is one, and otherwise resolve one through
                    // showPicture.
                    if ("playtube".equalsIgnoreCase(model.getType())) {
                        holder.iv_icon.setImageResource(R.drawable.ic_play_arrow_black_32dp);
                        RequestBuilder requestBuilder = Glide.with(mContext).asDrawable();
                        requestBuilder.load(model.getCover_img());
                        ((RequestBuilder) ((RequestBuilder) requestBuilder.placeholder(new ColorDrawable(mContext.getResources().getColor(R.color.place_holder_color)))).diskCacheStrategy(DiskCacheStrategy.ALL)).into(holder.iv_1);
                    } else {
                        holder.iv_icon.setImageResource(R.drawable.ic_spotify_icon_rgb_green);
                        // A URL saved by an earlier showPicture call lets later binds load the
                        // thumbnail directly, without another lookup.
                        if (model.getTimg_url() != null) {
                            Log.d(TAG, "timg_url: " + model.getTimg_url());
                            RequestBuilder requestBuilder = Glide.with(mContext).asDrawable();
                            requestBuilder.load(model.getTimg_url());
                            ((RequestBuilder) ((RequestBuilder) requestBuilder.placeholder(new ColorDrawable(mContext.getResources().getColor(R.color.place_holder_color)))).diskCacheStrategy(DiskCacheStrategy.ALL)).into(holder.iv_1);
                        } else {
                            showPicture(model.getUri(), holder.iv_1, model);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The track is read at click time through the layout position, so the click uses
                // whatever the holder shows at that moment.
                holder.iv_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Nothing opens unless Utils.shouldOpenSignUp returns true. Tracks with a
                        // null type, or with a type other than playtube or spotify, do nothing.
                        if (Utils.shouldOpenSignUp(mContext)) {
                            if (listdata.get(holder.getLayoutPosition()).getType() != null) {
                                if ("playtube".equalsIgnoreCase(listdata.get(holder.getLayoutPosition()).getType())) {
                                    // Logs a video_item_click event with the screen name and video
                                    // URL before opening the player. This needs mFirebaseAnalytics
                                    // to have been set in onResume.
                                    if (listdata.get(holder.getLayoutPosition()).getUrl() != null) {

                                        Bundle bundle = new Bundle();
                                        bundle.putString("screen_name", "Music-Videos");
                                        bundle.putString("video_url", listdata.get(holder.getLayoutPosition()).getUrl());
                                        mFirebaseAnalytics.logEvent("video_item_click", bundle);

                                        Intent intent = new Intent(mContext, BolttPlayActivity.class);
                                        intent.putExtra("url", listdata.get(holder.getLayoutPosition()).getUrl());
                                        startActivity(intent);
                                    }
                                } else if ("spotify".equalsIgnoreCase(listdata.get(holder.getLayoutPosition()).getType())) {
                                    // Opens the music player with the track's uri and name. Tracks
                                    // without a uri are ignored.
                                    if (listdata.get(holder.getLayoutPosition()).getUri() != null) {
                                        Intent intent = new Intent(mContext, BolttMusicPlayerActivity.class);
                                        intent.putExtra("_uri", listdata.get(holder.getLayoutPosition()).getUri());
                                        intent.putExtra("_title", listdata.get(holder.getLayoutPosition()).getName());
                                        startActivity(intent);
                                    }
                                }
                            }
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 when the category has no track list.
            return listdata == null ? 0 : listdata.size();
        }

        /**
         * Looks up the track's thumbnail through an oEmbed request, saves it on the track and
         * shows it if the view still holds that track.
         */
        private void showPicture(final String uri, final ImageView imageView, final Tracks tracks) {
            try {
                LoadBuilder loadBuilder = Ion.with(mContext);
                // The base URL can be overridden through the boltt.oembed system property. The
                // track uri is appended as it is, and country=IN is added as a query.
                loadBuilder.load(System.getProperty("boltt.oembed", "https://embed.spotify.com/oembed?url=") + uri);
                ((Builders.Any.B) loadBuilder).addQuery("country", "IN").asJsonObject().setCallback(new FutureCallback<JsonObject>() {

                    @Override
                    public void onCompleted(Exception e, JsonObject object) {
                        Log.d(TAG, "onCompleted: " + object);
                        try {

                            // If the request failed, object is null, and the resulting exception
                            // lands in the catch below. A missing thumbnail_width or
                            // thumbnail_height also throws there, before the URL is stored.
                            String thumbnail_url = object.get("thumbnail_url").getAsString();
                            object.get("thumbnail_width").getAsInt();
                            object.get("thumbnail_height").getAsInt();
                            // Storing the URL on the shared Tracks object lets onBindViewHolder
                            // use Glide directly on later binds.
                            tracks.setTimg_url(thumbnail_url);

                            // Loaded only while the view still shows this track.
                            if (imageView.getTag() == tracks) {
                                RequestBuilder requestBuilder = Glide.with(mContext).asDrawable();
                                requestBuilder.load(thumbnail_url);
                                ((RequestBuilder) ((RequestBuilder) requestBuilder.placeholder(new ColorDrawable(mContext.getResources().getColor(R.color.place_holder_color)))).diskCacheStrategy(DiskCacheStrategy.ALL)).into(imageView);
                            }
                        } catch (Exception e1) {
                            // Only logs the uri that failed; the view keeps its placeholder or
                            // earlier image.
                            try {
                                Log.e(TAG, "Error in Uri1 :: " + uri);
                                e1.printStackTrace();
                            } catch (Exception e2) {
                                Log.e(TAG, "Error in Uri2 :: " + uri);
                                e2.printStackTrace();
                            }
                        }
                    }
                });
            } catch (Exception e) {
                Log.e(TAG, "Error in Uri3 :: " + uri);
                e.printStackTrace();
            }
        }
    }

    /**
     * Set from the arguments in onCreate. When it is empty or null, prepareData fetches the
     * categories instead.
     */
    private ArrayList<MusicItem> musicItems = new ArrayList<>();
    private static final String ARG_MUSIC_ITEMS = "argMusicItems";
    private VideosAdapter mVideosAdapter;
    private ProgressBar pb_loading;
    /**
     * Holds only the video categories kept by doLongOperation, and is the list object that
     * populateTable gives to mVideosAdapter.
     */
    protected ArrayList<MusicItem> array = new ArrayList<>();
    int position;
    SharedPreferences sharedPreferences;
    MainTabActivity testerActivity;

    public VideosFragmentV2() {

    }

    /**
     * Arguments are attached only for a non-empty list, so an empty or null list leads to a
     * network fetch in prepareData.
     */
    public static VideosFragmentV2 newInstance(int position, ArrayList<MusicItem> musicItems) {
        VideosFragmentV2 fragment = new VideosFragmentV2();
        if (musicItems != null && musicItems.size() > 0) {
            Bundle args = new Bundle();
            args.putInt("position", position);
            // The list is copied into a new ArrayList before it is stored, so later changes to the
            // caller's list do not affect the arguments.
            args.putParcelableArrayList(ARG_MUSIC_ITEMS, new ArrayList<>(musicItems));
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt("position");
            musicItems = getArguments().getParcelableArrayList(ARG_MUSIC_ITEMS);
            // After the clear, a later onCreate on this instance reads position 0 and a null list,
            // and prepareData treats that as "fetch from the network".
            getArguments().clear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept in a field, so this setup and the data load run only once per
        // fragment instance; later calls return the same view.
        if (view == null) {
            // Inflate the layout for this fragment
            view = inflater.inflate(R.layout.fragment_videos_v4, container, false);

            mContext = getActivity();
            // The cast throws unless the host activity is a MainTabActivity.
            testerActivity = (MainTabActivity) getActivity();
            mPref = Preference.getInstance(getActivity());
            preference = Preference.getInstance(mContext);
            // The language code for the songs request is read from this "language" file.
            sharedPreferences = mContext.getSharedPreferences("language", Context.MODE_PRIVATE);
            card_bottom = (CardView) view.findViewById(R.id.card_bottom);
            tv_data_music = (TextView) view.findViewById(R.id.tv_data_music);
            tv_title_music = (TextView) view.findViewById(R.id.tv_title_music);
            tv_data_video = (TextView) view.findViewById(R.id.tv_data_video);
            tv_title_video = (TextView) view.findViewById(R.id.tv_title_video);
            tv_data_device = (TextView) view.findViewById(R.id.tv_data_device);
            tv_title_device = (TextView) view.findViewById(R.id.tv_title_device);
            cv_music_earning = (CardView) view.findViewById(R.id.cv_music_earning);
            rl_headphone = (RelativeLayout) view.findViewById(R.id.rl_headphone);
            tv_total = (TextView) view.findViewById(R.id.tv_total);
            tv_earned = (TextView) view.findViewById(R.id.tv_earned);
            tv_headphone_title = (TextView) view.findViewById(R.id.tv_headphone_title);
            tv_headphone_time = (TextView) view.findViewById(R.id.tv_headphone_time);
            tv_headphone_check = (TextView) view.findViewById(R.id.tv_headphone_check);
            FrameLayout cv_tile_connect_device = (CardView) view.findViewById(R.id.cv_tile_connect_device);
            FrameLayout cv_tile_spotify = (CardView) view.findViewById(R.id.cv_tile_spotify);
            FrameLayout cv_tile_boltt_tube = (CardView) view.findViewById(R.id.cv_tile_boltt_tube);
            ll_shop_earn = (LinearLayout) view.findViewById(R.id.ll_shop_earn);
            LinearLayout ll_already_purchased_claim = (LinearLayout) view.findViewById(R.id.ll_already_purchased_claim);
            ll_ad_container = view.findViewById(R.id.ll_ad_container);
            ll_shop_earn.setOnClickListener(this);
            ll_already_purchased_claim.setOnClickListener(this);
            cv_tile_boltt_tube.setOnClickListener(this);
            cv_tile_connect_device.setOnClickListener(this);
            cv_tile_spotify.setOnClickListener(this);
            tv_headphone_check.setOnClickListener(this);
            cv_music_earning.setOnClickListener(this);
            rl_headphone.setOnClickListener(this);
            pb_loading = (ProgressBar) view.findViewById(R.id.pb_loading_main);

            srl_refresh = (SwipeRefreshLayout) view.findViewById(R.id.srl_refresh);
            rv_trending = (RecyclerView) view.findViewById(R.id.rv_list_trending);
            mVideosAdapter = new VideosAdapter();

            rv_trending.setHasFixedSize(false);
            rv_trending.setNestedScrollingEnabled(false);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rv_trending.setLayoutManager(mLayoutManager);
            // Spaces the category rows by the item_offset dimension.
            ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(mContext, R.dimen.item_offset);
            rv_trending.addItemDecoration(itemDecoration);
            rv_trending.setAdapter(mVideosAdapter);

            srl_refresh.setRefreshing(false);

            // A pull only stops the spinner; the data is not reloaded.
            srl_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    srl_refresh.setRefreshing(false);
                }
            });

            // prepareData runs while the view is being built, so the earnings views and the list
            // exist before any response arrives.
            prepareData();

            // Only logged-in users without a subscription get a banner. The listener is attached
            // before the first load so that the load result can show or hide the container.
            if (Utils.isLoggedIn(mContext)) {
                if (!Utils.isSubscriptionUser(mContext)) {
                    mMoPubView = view.findViewById(R.id.banner_mopubview);
                    mMoPubView.setBannerAdListener(bannerAdListener);
                    mMoPubView.setAutorefreshEnabled(true);
                    loadMoPubView("YOUR_MOPUB_AD_UNIT_ID", null, null);
                }
            }
        }
        return view;
    }

    /**
     * Shows the ad container once a banner loads and hides it when loading fails. Each visibility
     * change is made only when the current state differs.
     */
    MoPubView.BannerAdListener bannerAdListener = new MoPubView.BannerAdListener() {
        @Override
        public void onBannerLoaded(@NonNull MoPubView moPubView) {
            if (ll_ad_container.getVisibility() == View.GONE) {
                ll_ad_container.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onBannerFailed(MoPubView moPubView, MoPubErrorCode errorCode) {
            if (ll_ad_container.getVisibility() == View.VISIBLE) {
                ll_ad_container.setVisibility(View.GONE);
            }
        }

        @Override
        public void onBannerClicked(MoPubView moPubView) {

        }

        @Override
        public void onBannerExpanded(MoPubView moPubView) {

        }

        @Override
        public void onBannerCollapsed(MoPubView moPubView) {

        }
    };

    /**
     * The unit id and keywords are set before loadAd, because the request is built from them.
     */
    private void loadMoPubView(String id, String keywords, String userDataKeywords) {
        mMoPubView.setAdUnitId(id);
        mMoPubView.setKeywords(keywords);
        mMoPubView.setUserDataKeywords(userDataKeywords);
        mMoPubView.loadAd();
    }

    /**
     * Loads the earnings summary and the category list. Both paths end by hiding pb_loading,
     * either in populateTable or in the request callbacks.
     */
    private void prepareData() {
        pb_loading.setVisibility(View.VISIBLE);
        // When a cached earnings string exists and Utils.isUpdated accepts it, the cache is shown.
        // Otherwise the server is asked, and that request also refreshes the cache.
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
        // Categories passed through newInstance skip the network and go straight to filtering.
        if (musicItems != null && musicItems.size() > 0) {
            populateTable(musicItems);
        } else {
            // Defaults to "en" when the language preference is missing.
            String language_code = "en";
            if (sharedPreferences != null) {
                language_code = sharedPreferences.getString("language_code", "en");
            }
            ProductApi api = ShopRestApi.createService(ProductApi.class);
            api.songs(language_code).enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    pb_loading.setVisibility(View.GONE);
                    srl_refresh.setRefreshing(false);
                    call.cancel();
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    Log.d(TAG, "onResponse: " + response);

                    Gson gson = new Gson();

                    // When the body is null, Gson writes the text null, which JSONObject rejects.
                    // The exception is caught, and only the spinner is hidden.
                    String json = gson.toJson(response.body());

                    if (json != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            if (jsonObject.has("status")) {
                                // getString turns a boolean true into "true", so either a boolean
                                // or a string status is accepted.
                                if (jsonObject.getString("status").equalsIgnoreCase("true")) {

                                    Log.d(TAG, "onResponse: " + jsonObject);

                                    JSONArray jsonArray = jsonObject.getJSONArray("songs");

                                    java.lang.reflect.Type itemsListType = new TypeToken<List<MusicItem>>() {
                                    }.getType();

                                    // The songs array is parsed into a MusicItem list through a
                                    // TypeToken, and then goes through the same filtering as the
                                    // argument path.
                                    ArrayList<MusicItem> mML = new Gson().fromJson(jsonArray.toString(), itemsListType);

                                    populateTable(mML);

                                }
                            }
                        } catch (Exception e) {
                            try {
                                e.printStackTrace();
                            } catch (Exception flurryException) {
                                flurryException.printStackTrace();
                            }
                        }
                    }
                    // Runs for every response, successful or not, so the spinner never stays on
                    // after a reply.
                    pb_loading.setVisibility(View.GONE);
                    srl_refresh.setRefreshing(false);
                }
            });
        }
    }

    /**
     * Filters on a background thread and then publishes on the UI thread. Adapter updates and view
     * changes must happen on the UI thread.
     */
    private void populateTable(final ArrayList<MusicItem> MusicItems) {

        new Thread() {
            public void run() {
                doLongOperation(MusicItems);
                try {
                    // If the fragment has been detached, getActivity returns null, and the
                    // exception is caught and only logged.
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {

                            // The adapter gets the array field, not the argument list, so only the
                            // categories kept by doLongOperation are shown.
                            mVideosAdapter.setMusicItems(array);
                            pb_loading.setVisibility(View.GONE);
                            card_bottom.setVisibility(View.VISIBLE);
                        }
                    });
                } catch (Exception e) {
                    Log.i("---", "Exception in thread");
                }
            }
        }.start();
    }

    // Keeps only the categories whose first track is a video
    protected void doLongOperation(ArrayList<MusicItem> musicItems) {

        // Appends to the array field without clearing it first. A category is kept only if it has
        // at least one track and its first track's type is playtube, ignoring case.
        for (int i = 0; i < musicItems.size(); i++) {
            ArrayList<Tracks> tracks = musicItems.get(i).getTracks();
            if (tracks != null && tracks.size() > 0) {
                if ("playtube".equalsIgnoreCase(tracks.get(0).getType())) {
                    array.add(musicItems.get(i));
                }
            }
        }
    }

    /**
     * Requires this fragment to be nested in a MusicLandingV5Fragment: a different parent throws
     * ClassCastException, and no parent throws NullPointerException.
     */
    public void openParentWalletPopup(int type) {

        MusicLandingV5Fragment fragment = (MusicLandingV5Fragment) getParentFragment();
        fragment.showWalletPopup(type);
    }

    /**
     * Sets mContext as soon as the fragment is attached, so it is available before onCreateView.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.mContext = activity;
        testerActivity = (MainTabActivity) activity;
    }

    @Override
    public void onClick(View v) {
        // No tile reacts unless Utils.shouldOpenSignUp returns true.
        if (Utils.shouldOpenSignUp(mContext)) {
            switch (v.getId()) {

                case R.id.cv_tile_boltt_tube:
                    openParentWalletPopup(11);
                    break;
                case R.id.tv_headphone_check:
                    // Without a saved headset address the device manager opens. With one, the
                    // status is checked again.
                    if (mDeviceAddress == null) {
                        startActivity(new Intent(mContext, ManageDeviceActivity.class));
                    } else {
                        checkHeadSetStatus();
                    }
                    break;
                case R.id.rl_headphone:
                    startActivity(new Intent(mContext, ManageDeviceActivity.class));
                    break;
                // Logs an analytics event and then opens the music player with no track extras.
                case R.id.ll_shop_earn:
                    Bundle bundle = new Bundle();
                    bundle.putString("screen_name", "Explore with Spotify");
                    mFirebaseAnalytics.logEvent("video_explore_spotify_button_click", bundle);

                    Intent intent = new Intent(mContext, BolttMusicPlayerActivity.class);
                    mContext.startActivity(intent);
                    break;
                case R.id.ll_already_purchased_claim:
                    // Opens the "channels" fragment of the imported media SDK.
                    JioSaavn.launchJioSaavnFragment("channels");
                    break;

                // The three tiles pass different type codes to the parent's wallet popup.
                case R.id.cv_tile_connect_device:
                    openParentWalletPopup(10);
                    break;

                case R.id.cv_tile_spotify:
                    openParentWalletPopup(2);
                    break;
            }
        }
    }

    /**
     * Requests today's earnings for the stored user id, caches the whole body under "user_earning"
     * and fills the three sections.
     */
    public void getUserEarnings() {

        // The date is formatted as yyyy-MM-dd in the default time zone; for example, 5 March 2024
        // gives "2024-03-05".
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String currentdate = df.format(new Date());

        DashboardApi api = RestApiAouth.createService(DashboardApi.class, null);
        Call<JsonObject> getCall = api.getUserEarnings(preference.getString("user_id"), currentdate);
        getCall.enqueue(new Callback<JsonObject>() {

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                call.cancel();
                Log.d(TAG, "showhome isCoinApiResponse onFailure: " + t.getMessage());
            }

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {
                    JsonObject mJsonObject = response.body();

                    Gson gson = new Gson();

                    if (response.body() != null) {
                        // The body is cached before it is parsed, so a body that later fails to
                        // parse is still stored for getUserEarningsFromLocal.
                        mPref.putString("user_earning", gson.toJson(response.body()));
                    }

                    Log.d(TAG, "showHome onResponse: getUserEarnings" + mJsonObject);
                    if (mJsonObject != null) {
                        // If data or total_earnings is missing, the outer catch is reached and
                        // none of the three sections are updated.
                        JsonObject jsonObject = mJsonObject.get("data").getAsJsonObject();
                        jsonObject.get("total_earnings").getAsDouble();

                        // Each section has its own try, so one missing section does not stop the
                        // others from showing. For example, music with total_playtime 42 shows "42
                        // mins".
                        try {
                            JsonObject music = jsonObject.get("music").getAsJsonObject();
                            tv_data_music.setText(music.get("total_playtime").getAsString() + " mins");
                            tv_title_music.setText("" + music.get("total_earning").getAsString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            JsonObject music = jsonObject.get("playtube").getAsJsonObject();
                            tv_data_video.setText(music.get("total_playtime").getAsString() + " mins");
                            tv_title_video.setText("" + music.get("total_earning").getAsString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            JsonObject music = jsonObject.get("device_connected").getAsJsonObject();
                            // The device_connected section reports its minutes under total_time
                            // rather than total_playtime.
                            tv_data_device.setText(music.get("total_time").getAsString() + " mins");
                            tv_title_device.setText("" + music.get("total_earning").getAsString());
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
     * Fills the three sections from the cached "user_earning" string with the same rules as
     * getUserEarnings, without a network request.
     */
    public void getUserEarningsFromLocal() {

        try {
            Gson gson = new Gson();
            // A null or malformed cache string ends up in the outer catch, or in a null check, and
            // no view changes.
            JsonObject mJsonObject = gson.fromJson(mPref.getString("user_earning"), JsonObject.class);
            if (mJsonObject != null) {
                JsonObject jsonObject = mJsonObject.get("data").getAsJsonObject();
                jsonObject.get("total_earnings").getAsDouble();

                try {
                    JsonObject music = jsonObject.get("music").getAsJsonObject();
                    tv_data_music.setText(music.get("total_playtime").getAsString() + " mins");
                    tv_title_music.setText("" + music.get("total_earning").getAsString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    JsonObject music = jsonObject.get("playtube").getAsJsonObject();
                    tv_data_video.setText(music.get("total_playtime").getAsString() + " mins");
                    tv_title_video.setText("" + music.get("total_earning").getAsString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    JsonObject music = jsonObject.get("device_connected").getAsJsonObject();
                    tv_data_device.setText(music.get("total_time").getAsString() + " mins");
                    tv_title_device.setText("" + music.get("total_earning").getAsString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the earnings 1200 ms after resuming, following the same cache-or-fetch rule as
        // prepareData.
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
        }, 1200);

        // mFirebaseAnalytics is assigned here, before the click handlers that log events can use
        // it.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Music-Videos", null);

        Bundle bundle = new Bundle();
        bundle.putString("screen_name", "Music-Videos");
        mFirebaseAnalytics.logEvent("music_video_screen_view", bundle);

        mDeviceName = preference.getString("headset_name");
        mDeviceAddress = preference.getString("headset_address");

        // The saved name and address are shown, and a headset proxy is requested only when both
        // are stored.
        if (mDeviceName != null && mDeviceAddress != null) {
            tv_headphone_title.setText(mDeviceName);
            tv_headphone_time.setText(mDeviceAddress);
            setHeadSetProxy();
        }

        try {
            // The stored value is in milliseconds and is turned into minutes and seconds below.
            mPlaybackTime = preference.getLong("music_earning");
            String music_earning_date = preference.getString("music_earning_date");

            try {
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                String curdate = df.format(new Date());
                // A stored date from another day resets the time to zero and saves today's date.
                // When no date is stored, neither value is reset or written.
                if (music_earning_date != null && !music_earning_date.equalsIgnoreCase(curdate)) {
                    mPlaybackTime = 0;
                    preference.putString("music_earning_date", curdate);
                    preference.putLong("music_earning", mPlaybackTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            long minutes = TimeUnit.MILLISECONDS.toMinutes(mPlaybackTime);
            // Example: 125000 ms gives 2 minutes and 125 - 120 = 5 seconds, so the text is " 2m
            // 5s", because %2d pads to two characters.
            String display_time = String.format("%2dm %2ds",
                    minutes,
                    TimeUnit.MILLISECONDS.toSeconds(mPlaybackTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mPlaybackTime)));
            tv_total.setText(display_time);

            // Earnings are computed from whole minutes only. Under one minute the text is "0", and
            // otherwise it is Util.musicEarning rounded to two decimals.
            if (minutes > 0) {
                float value = Util.musicEarning(minutes);
                tv_earned.setText(String.format("%.2f", value));
            } else {
                tv_earned.setText("0");
            }
        } catch (Exception e) {
            // A failure to read preferences leaves both views showing "0".
            e.printStackTrace();
            tv_total.setText("0");
            tv_earned.setText("0");
        }
    }

    /**
     * Supplies the listener that hideBNV forwards to.
     */
    public void setHomeNavigationListener(HomeNavigationListener homeNavigationListener) {
        this.homeNavigationListener = homeNavigationListener;
    }
}
