/*
 * Builds a music landing screen that lists song categories as horizontal rows and a horizontal
 * trending strip, and shows today's playback earnings, per-section earnings and the state of a
 * saved Bluetooth headset. The onCreateView callback binds views and calls prepareData, whose shop
 * responses replace the JSON arrays that the adapters read live. The onResume callback reads the
 * stored playback time and headset, binds a headset profile proxy whose listener refreshes the
 * status label, and sends the minutes played to the server. Failed sync and earnings requests
 * retry on a Handler only while the fragment stays resumed. onPause bumps retryRound to stop
 * retries queued before it and closes the proxy.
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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.squareup.picasso.Picasso;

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
import java.util.Date;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * One onClick serves every header tile, card and icon, telling them apart by view id; the nested
 * adapters attach their own listeners to each item instead.
 */
public class MusicLandingV2Fragment extends Fragment implements View.OnClickListener {

    private static final String TAG = MusicLandingV2Fragment.class.getSimpleName();
    /** Counts the pauses: a failed request is retried only while no pause came after it was sent. */
    private int retryRound;
    /**
     * Fetched from the activity in onCreateView and used only for the shop token in prepareData;
     * the other preference reads go through preference.
     */
    private Preference mPref;
    private TextView tv_title_device;
    private TextView tv_title_video;
    private TextView tv_title_music;
    private TextView tv_data_device;
    private TextView tv_data_video;
    private TextView tv_data_music;
    private CardView cv_music_earning;
    private RecyclerView rv_list;

    private LinearLayout ll_list_container;
    private RecyclerView rv_trending;

    private RelativeLayout rl_headphone;
    private TextView tv_total;
    private TextView tv_earned;
    private CardView cv_headphone;
    private TextView tv_headphone_title;
    private TextView tv_headphone_time;
    private ImageView iv_add_device;
    private TextView tv_headphone_check;

    /**
     * Category rows for rv_list, each holding cat_name, a tracks array and an optional cat_url. A
     * successful songs response swaps in a new array rather than appending, and the empty start
     * makes the list show nothing until then.
     */
    private JsonArray mJsonArray = new JsonArray();
    /**
     * Trending items, each with name, cover_img, type and an optional url; replaced as a whole by
     * the same songs response that fills mJsonArray.
     */
    private JsonArray mTrendingJsonArray = new JsonArray();

    private SwipeRefreshLayout srl_refresh;

    private ProgressBar pb_loading;

    private MyListAdapter myListAdapter;
    private TrendingAdapter mTrendingAdapter;
    /**
     * Set by setHeadSetProxy only when both Bluetooth permissions are granted; it stays null
     * otherwise, and checkHeadSetStatus then reports the headset as disconnected.
     */
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Set when the profile listener connects, and cleared on pause or when the service
     * disconnects, so it is non-null only between a bind and the next pause.
     */
    private BluetoothHeadset mBluetoothHeadset;
    /**
     * Both headset values are read again from preferences on each resume; a null in either one
     * means no headset was chosen, and in that case no proxy is bound.
     */
    private String mDeviceName;
    private String mDeviceAddress;
    private HomeNavigationListener homeNavigationListener;
    private Context mContext;
    private Preference preference;
    private ImageView iv_profile;
    private LinearLayout ll_shop_earn;
    /**
     * Milliseconds played today, loaded from the music_earning preference and reset to zero when
     * the stored date is not today.
     */
    private long mPlaybackTime = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_music_landing_v2, container, false);

        Log.e("Skip Layout :: ", "Music OnCrate Start");


        mPref = Preference.getInstance(getActivity());
        // Same singleton accessor as mPref, but called with the attached context; this is the one
        // used by onResume, syncData and getUserEarnings.
        preference = Preference.getInstance(mContext);

        findId(v);

        prepareData();

        Log.e("Skip Layout :: ", "Music OnCrate end");

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Utils.isLoggedIn(mContext)) {
            getUserEarnings();
        }

        mDeviceName = preference.getString("headset_name");
        mDeviceAddress = preference.getString("headset_address");
        // A proxy is bound only when both a name and an address are saved; otherwise the headset
        // labels keep whatever they last showed.
        if (mDeviceName != null && mDeviceAddress != null) {
            tv_headphone_title.setText(mDeviceName);
            tv_headphone_time.setText(mDeviceAddress);
            setHeadSetProxy();
        }

        try {
            mPlaybackTime = preference.getLong("music_earning");
            String mDate = preference.getString("music_earning_date");
            try {

                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String currentDate = dateFormat.format(new Date());
                // A stored date that differs from today starts a new day at zero and records
                // today. A null date skips the reset and is never set here, so syncData later
                // finds no date and sends nothing.
                if (mDate != null && !mDate.equalsIgnoreCase(currentDate)) {
                    mPlaybackTime = 0;
                    preference.putString("music_earning_date", currentDate);
                    preference.putLong("music_earning", mPlaybackTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            long min = TimeUnit.MILLISECONDS.toMinutes(mPlaybackTime);
            // Splits the milliseconds into whole minutes and leftover seconds, each padded to a
            // width of two. For example, 125000 ms gives 2 minutes and 125 - 120 = 5 seconds,
            // which shows as " 2m  5s".
            String hms = String.format("%2dm %2ds", TimeUnit.MILLISECONDS.toMinutes(mPlaybackTime),
                    TimeUnit.MILLISECONDS.toSeconds(mPlaybackTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mPlaybackTime)));
            tv_total.setText(hms);
            // Earnings count only whole minutes: 59 seconds of play gives min 0 and shows "0"
            // without calling Util.musicEarning.
            if (min > 0) {
                String shopValue = String.format("%.2f", Util.musicEarning(min));
                tv_earned.setText(shopValue);
            } else {
                tv_earned.setText("0");
            }

            // The server is sent whole minutes, not milliseconds, and syncData skips the request
            // when that number is zero.
            syncData(min);
        } catch (Exception e) {
            e.printStackTrace();
            tv_total.setText("0");
            tv_earned.setText("0");
        }
    }

    /**
     * Refreshes the headset label and returns the matching BluetoothHeadset state constant. It
     * returns 0 for disconnected, unknown or unavailable states. When the adapter, proxy or name
     * is missing, it writes "Disconnected" into the address label, not the status label.
     */
    private int checkHeadSetStatus() {
        int value = 0;
        if (mBluetoothAdapter == null || mBluetoothHeadset == null || mDeviceName == null) {
            tv_headphone_time.setText("Disconnected");
        } else {
            Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();

            // With no bonded devices at all, the status label is left unchanged.
            if (pairedDevices.size() > 0) {
                // -1 stays in place when no bonded device has the saved address, and that case
                // falls through to the final else.
                int connectionState = -1;
                for (BluetoothDevice device : pairedDevices) {
                    String deviceBTName = device.getName();
                    String deviceBTAddress = device.getAddress();
                    // The address comparison ignores case. If several bonded devices matched, the
                    // last one checked would decide the state.
                    if (mDeviceAddress.equalsIgnoreCase(deviceBTAddress)) {
                        connectionState = mBluetoothHeadset.getConnectionState(device);
                    }
                }

                String status = "Disconnected";
                int color = R.color.red;
                if (connectionState == BluetoothHeadset.STATE_CONNECTED) {
                    value = BluetoothHeadset.STATE_CONNECTED;
                    status = "Connected";
                    color = R.color.green;
                } else if (connectionState == BluetoothHeadset.STATE_CONNECTING) {
                    value = BluetoothHeadset.STATE_CONNECTING;
                    status = "Connecting";
                    color = R.color.green;
                } else if (connectionState == BluetoothHeadset.STATE_DISCONNECTING) {
                    value = BluetoothHeadset.STATE_DISCONNECTING;
                    status = "Disconnecting";
                } else if (connectionState == BluetoothHeadset.STATE_DISCONNECTED) {
                    // keeps the "Disconnected" status in red
                } else {
                    status = "Connect";
                    color = R.color.green;
                }
                tv_headphone_check.setText(status);
                tv_headphone_check.setTextColor(mContext.getResources().getColor(color));
            }
        }
        return value;
    }

    /**
     * Looks up every view, attaches the click and refresh listeners and sets up both recycler
     * views. A swipe-to-refresh simply runs prepareData again, so the whole catalogue is fetched
     * anew.
     */
    private void findId(View v) {

        ll_list_container = v.findViewById(R.id.ll_list_container);
        tv_data_music = v.findViewById(R.id.tv_data_music);
        tv_title_music = v.findViewById(R.id.tv_title_music);
        tv_data_video = v.findViewById(R.id.tv_data_video);
        tv_title_video = v.findViewById(R.id.tv_title_video);
        tv_data_device = v.findViewById(R.id.tv_data_device);
        tv_title_device = v.findViewById(R.id.tv_title_device);
        cv_music_earning = v.findViewById(R.id.cv_music_earning);
        rl_headphone = v.findViewById(R.id.rl_headphone);
        tv_total = v.findViewById(R.id.tv_total);
        tv_earned = v.findViewById(R.id.tv_earned);
        tv_headphone_title = v.findViewById(R.id.tv_headphone_title);
        tv_headphone_time = v.findViewById(R.id.tv_headphone_time);
        tv_headphone_check = v.findViewById(R.id.tv_headphone_check);

        rv_list = v.findViewById(R.id.rv_list);
        rv_trending = v.findViewById(R.id.rv_trending);

        pb_loading = v.findViewById(R.id.pb_loading);

        srl_refresh = v.findViewById(R.id.srl_refresh);

        // These three tiles are matched in onClick by their layout ids, each opening the wallet
        // popup with its own type number.
        CardView cv_music_platform_one = v.findViewById(R.id.cv_tile_connect_device);
        CardView cv_music_platform_two = v.findViewById(R.id.cv_tile_spotify);
        CardView cv_music_platform_three = v.findViewById(R.id.cv_tile_boltt_tube);

        ll_shop_earn = (LinearLayout) v.findViewById(R.id.ll_shop_earn);
        LinearLayout ll_claim = v.findViewById(R.id.ll_already_purchased_claim);

        srl_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                prepareData();
            }
        });
        ll_shop_earn.setOnClickListener(this);
        ll_claim.setOnClickListener(this);
        cv_music_platform_three.setOnClickListener(this);
        cv_music_platform_one.setOnClickListener(this);
        cv_music_platform_two.setOnClickListener(this);

        myListAdapter = new MyListAdapter();
        // Both lists turn off nested scrolling, and their size does not depend on adapter
        // contents.
        rv_list.setHasFixedSize(true);
        rv_list.setNestedScrollingEnabled(false);
        rv_list.setLayoutManager(new LinearLayoutManager(mContext));
        rv_list.setAdapter(myListAdapter);


        mTrendingAdapter = new TrendingAdapter();
        rv_trending.setHasFixedSize(true);
        rv_trending.setNestedScrollingEnabled(false);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext);
        // The trending row scrolls horizontally, while rv_list keeps the default vertical
        // orientation.
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_trending.setLayoutManager(mLinearLayoutManager);
        rv_trending.setAdapter(mTrendingAdapter);

        tv_headphone_check.setOnClickListener(this);
        cv_music_earning.setOnClickListener(this);
        rl_headphone.setOnClickListener(this);


        iv_profile = v.findViewById(R.id.iv_profile);
        iv_add_device = v.findViewById(R.id.iv_add_device);
        iv_add_device.setOnClickListener(this);
        iv_profile.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every action is gated by Utils.shouldOpenSignUp; when that returns false, a click does
        // nothing here.
        if (Utils.shouldOpenSignUp(mContext)) {
            switch (v.getId()) {
                case R.id.ll_shop_earn: {
                    Intent intent = new Intent(mContext, BolttMusicPlayerActivity.class);
                    mContext.startActivity(intent);
                    break;
                }
                case R.id.tv_headphone_check:
                    // Without a saved headset address the user is sent to pick one; otherwise the
                    // tap only re-reads the connection state through the current proxy.
                    if (mDeviceAddress == null) {
                        startActivity(new Intent(mContext, ManageDeviceActivity.class));
                    } else {
                        checkHeadSetStatus();
                    }

                    break;
                case R.id.rl_headphone:
                    startActivity(new Intent(mContext, ManageDeviceActivity.class));

                    break;
                case R.id.iv_add_device:
                    // The bottom navigation is hidden before the fragment swap so it does not stay
                    // visible over the opened content.
                    hideBNV();
                    FragmentTransactionUtil.openFragment(getActivity(), null, "boltt_gear_tag", R.id.content_frame);
                    break;
                case R.id.iv_profile:
                    Log.d(TAG, "Profile clicked");
                    startActivity(new Intent(mContext, ProfilePhase2Activity.class));
                    break;
                case R.id.cv_tile_connect_device:
                    openWalletPopup(10);
                    break;
                case R.id.cv_tile_spotify:
                    openWalletPopup(2);
                    break;
                case R.id.cv_tile_boltt_tube:
                    openWalletPopup(11);
                    break;
                case R.id.ll_already_purchased_claim: {
                    Intent intent = new Intent(mContext, BolttPlayActivity.class);
                    intent.putExtra("url", "http://play.example");
                    startActivity(intent);
                    break;
                }
            }
        }
    }

    /**
     * Does nothing until the host calls setHomeNavigationListener.
     */
    private void hideBNV() {
        if (homeNavigationListener != null) {
            homeNavigationListener.hideBNB();
        }
    }

    /**
     * Shows one row per category in mJsonArray. Each bind builds a new ProductAdapter over that
     * category's tracks and a horizontal layout manager for the row's inner list.
     */
    public class MyListAdapter extends RecyclerView.Adapter<MyListAdapter.ViewHolder> {

        public class ViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout ll_cat;
            public TextView tv_title;
            public TextView tv_sub_title;
            public RecyclerView rv_product_list;

            public ViewHolder(View itemView) {
                super(itemView);
                this.ll_cat = itemView.findViewById(R.id.ll_cat);
                this.tv_title = itemView.findViewById(R.id.tv_title);
                this.tv_sub_title = itemView.findViewById(R.id.tv_sub_title);
                this.rv_product_list = itemView.findViewById(R.id.rv_product_list);
            }
        }

        @Override
        public int getItemCount() {
            // Reads the field on every call, so replacing mJsonArray and calling
            // notifyDataSetChanged is enough to show new data.
            return mJsonArray.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            View listItem = inflater.inflate(R.layout.music_landing_category_item_v2, parent, false);

            // Return a new holder instance
            return new ViewHolder(listItem);
        }

        @Override
        public void onBindViewHolder(MyListAdapter.ViewHolder holder, int position) {
            try {
                final JsonObject obj = mJsonArray.get(position).getAsJsonObject();
                // The title and the subtitle both show cat_name.
                holder.tv_title.setText(obj.get("cat_name").getAsString());
                holder.tv_sub_title.setText(obj.get("cat_name").getAsString());
                // A missing cat_name or tracks throws and is caught below, leaving this row with
                // whatever a recycled holder last showed.
                JsonArray arr = obj.get("tracks").getAsJsonArray();
                // The second argument is stored by ProductAdapter, but each item's layout is
                // chosen by getItemViewType from that item's url.
                ProductAdapter productAdapter = new ProductAdapter(arr, 1);
                holder.rv_product_list.setHasFixedSize(true);
                holder.rv_product_list.setItemViewCacheSize(20);
                holder.rv_product_list.setDrawingCacheEnabled(true);
                holder.rv_product_list.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                // Clears any decorations left on a recycled holder before the inner list is set up
                // again.
                while (holder.rv_product_list.getItemDecorationCount() > 0) {
                    holder.rv_product_list.removeItemDecorationAt(0);
                }
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
                mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                holder.rv_product_list.setLayoutManager(mLayoutManager);
                holder.rv_product_list.setAdapter(productAdapter);

                holder.ll_cat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (Utils.shouldOpenSignUp(mContext)) {
                                // A category without a cat_url, or with a JSON null there, ignores
                                // taps.
                                if (obj.has("cat_url") && !obj.get("cat_url").isJsonNull()) {
                                    Intent intent = new Intent(mContext, BolttPlayActivity.class);
                                    intent.putExtra("url", obj.get("cat_url").getAsString());
                                    startActivity(intent);
                                }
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
    }

    /**
     * Fills the horizontal trending strip from mTrendingJsonArray, one card per item with its name
     * and cover image.
     */
    public class TrendingAdapter extends RecyclerView.Adapter<TrendingAdapter.ViewHolder> {

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView iv_1;
            public TextView tv_p1_title;
            public TextView tv_p1_price;
            private final LinearLayout ll_1;
            private final CardView cv_item;

            public ViewHolder(View itemView) {
                super(itemView);
                this.iv_1 = itemView.findViewById(R.id.iv_1);
                this.tv_p1_title = itemView.findViewById(R.id.tv_p1_title);
                this.tv_p1_price = itemView.findViewById(R.id.tv_p1_price);
                this.ll_1 = itemView.findViewById(R.id.ll_1);
                this.cv_item = itemView.findViewById(R.id.cv_item);
            }
        }

        @Override
        public int getItemCount() {
            return mTrendingJsonArray.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            View listItem = inflater.inflate(R.layout.music_landing_trending_item, parent, false);

            return new ViewHolder(listItem);
        }

        @Override
        public void onBindViewHolder(TrendingAdapter.ViewHolder holder, int position) {
            try {
                // Marking the holder non-recyclable means a late Picasso load or a stale click
                // listener can never land on a view showing another trending item.
                holder.setIsRecyclable(false);
                final JsonObject obj = mTrendingJsonArray.get(position).getAsJsonObject();
                // A missing name or cover_img throws and is caught, leaving the card partly bound.
                holder.tv_p1_title.setText(obj.get("name").getAsString());
                Picasso.get().load(obj.get("cover_img").getAsString())
                        .placeholder(R.drawable.placeholder_16_9)
                        .error(R.drawable.placeholder_16_9)
                        .into(holder.iv_1);
                holder.cv_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Utils.shouldOpenSignUp(mContext)) {
                            // Only playtube items with a non-null url open anything; taps on other
                            // types are ignored.
                            if ("playtube".equalsIgnoreCase(obj.get("type").getAsString())) {
                                if (obj.has("url") && !obj.get("url").isJsonNull()) {
                                    Intent intent = new Intent(mContext, BolttPlayActivity.class);
                                    intent.putExtra("url", obj.get("url").getAsString());
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds the tracks of one category and inflates a song or a video layout per item. Spotify
     * items without a cached thumbnail get their image from an asynchronous lookup in showPicture.
     */
    public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {
        private final int VIEW_SONG = 1;
        private final int VIEW_VIDEO = 2;
        /**
         * This is the same JsonArray held inside mJsonArray, so the timg_url that showPicture adds
         * to an item stays in mJsonArray until the next refresh replaces it.
         */
        private JsonArray listdata;
        private final int viewType;

        public ProductAdapter(JsonArray listdata, int viewType) {
            this.listdata = listdata;
            this.viewType = viewType;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView iv_1;
            public TextView tv_p1_title;
            public TextView tv_p1_price;
            private final LinearLayout ll_1;
            private final CardView cv_item;
            public ImageView iv_icon;

            public ViewHolder(View itemView) {
                super(itemView);
                this.iv_1 = itemView.findViewById(R.id.iv_1);
                this.tv_p1_title = itemView.findViewById(R.id.tv_p1_title);
                this.tv_p1_price = itemView.findViewById(R.id.tv_p1_price);
                this.ll_1 = itemView.findViewById(R.id.ll_1);
                this.cv_item = itemView.findViewById(R.id.cv_item);
                this.iv_icon = itemView.findViewById(R.id.iv_icon);
            }
        }

        @Override
        public int getItemCount() {
            return listdata.size();
        }

        /**
         * Chooses the layout from the item's url: VIEW_SONG only when the url starts with
         * "spotify", such as "spotify:abc", and VIEW_VIDEO when the word comes later or is absent.
         * A missing or non-string url throws and also falls back to VIEW_SONG.
         */
        @Override
        public int getItemViewType(int position) {
            try {
                String url = listdata.get(position).getAsJsonObject().get("url").getAsString();
                int index = url.indexOf("spotify");
                if (index == 0) {
                    return VIEW_SONG;
                } else {
                    return VIEW_VIDEO;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return VIEW_SONG;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            if (viewType == VIEW_SONG) {
                View listItem = inflater.inflate(R.layout.music_landing_song_item_v2, parent, false);
                return new ViewHolder(listItem);

            } else {
                View listItem = inflater.inflate(R.layout.music_landing_video_item, parent, false);
                return new ViewHolder(listItem);
            }
        }

        @Override
        public void onBindViewHolder(ProductAdapter.ViewHolder holder, int position) {
            try {
                final JsonObject obj = listdata.get(position).getAsJsonObject();
                // The image view remembers the item it shows, for showPicture's late callback.
                holder.iv_1.setTag(obj);
                holder.tv_p1_title.setText(obj.get("name").getAsString());

                try {
                    // Icons and images here follow the type field, not the url test used for the
                    // layout. Every type other than playtube takes the Spotify branch.
                    if ("playtube".equalsIgnoreCase(obj.get("type").getAsString())) {
                        holder.iv_icon.setImageResource(R.drawable.ic_play_arrow_black_32dp);
                        Picasso.get().load(obj.get("cover_img").getAsString())
                                .placeholder(R.drawable.placeholder_16_9)
                                .error(R.drawable.placeholder_16_9)
                                .into(holder.iv_1);
                    } else {
                        holder.iv_icon.setImageResource(R.drawable.ic_spotify_icon_rgb_green);
                        // Resetting to the placeholder first stops a recycled view from showing
                        // the previous item's picture while the lookup runs.
                        holder.iv_1.setImageResource(R.drawable.placeholder_more_option);
                        // A thumbnail cached by an earlier lookup loads directly. Otherwise a
                        // lookup is made by uri, and a missing uri throws, is caught by the inner
                        // try, and keeps the placeholder.
                        if (obj.has("timg_url")) {
                            Log.d(TAG, "timg_url: " + obj.get("timg_url").getAsString());
                            Picasso.get().load(obj.get("timg_url").getAsString())
                                    .placeholder(R.drawable.placeholder_more_option)
                                    .error(R.drawable.placeholder_more_option)
                                    .into(holder.iv_1);
                        } else {
                            showPicture(obj.get("uri").getAsString(), holder.iv_1, obj);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The click handler reads type again when tapped. Playtube items need a url and
                // Spotify items need a uri, and any other type ignores the tap.
                holder.cv_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Utils.shouldOpenSignUp(mContext)) {
                            if ("playtube".equalsIgnoreCase(obj.get("type").getAsString())) {
                                if (obj.has("url") && !obj.get("url").isJsonNull()) {
                                    Intent intent = new Intent(mContext, BolttPlayActivity.class);
                                    intent.putExtra("url", obj.get("url").getAsString());
                                    startActivity(intent);
                                }
                            } else if ("spotify".equalsIgnoreCase(obj.get("type").getAsString())) {
                                if (obj.has("uri") && !obj.get("uri").isJsonNull()) {
                                    Intent intent = new Intent(mContext, BolttMusicPlayerActivity.class);
                                    // The player receives the Spotify uri and the track name as
                                    // its _uri and _title extras.
                                    intent.putExtra("_uri", obj.get("uri").getAsString());
                                    intent.putExtra("_title", obj.get("name").getAsString());
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Requests oEmbed data for a Spotify uri appended as given to a base address, which the
         * boltt.oembed system property may replace, and loads the returned thumbnail_url.
         */
        private void showPicture(String uri, ImageView bv, JsonObject obj) {
            try {
                // The lookup is asynchronous; the callback loads the image into the view it was
                // given while that view still shows this item. On a failed request responsObject
                // is null, the access throws and is caught, and the placeholder stays.
                Ion.with(mContext)
                        .load(System.getProperty("boltt.oembed", "https://embed.spotify.com/oembed?url=") + uri)
                        .addQuery("country", "IN")
                        .asJsonObject()
                        .setCallback(new FutureCallback<JsonObject>() {
                            @Override
                            public void onCompleted(Exception e, JsonObject responsObject) {
                                Log.d(TAG, "onCompleted: " + responsObject);
                                try {
                                    String immg = responsObject.get("thumbnail_url").getAsString();
                                    // The thumbnail is cached on the item even when the view has
                                    // moved on, so the next bind of this item loads it directly
                                    // instead of asking again.
                                    obj.addProperty("timg_url", immg);
                                    if (bv.getTag() == obj) {
                                        Picasso.get().load(immg)
                                                .placeholder(R.drawable.placeholder_more_option)
                                                .error(R.drawable.placeholder_more_option)
                                                .into(bv);
                                    }
                                } catch (Exception e1) {
                                    try {
                                        e1.printStackTrace();
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                    }
                                }

                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the loading bar and starts the songs request at once. When no shop token is stored, it
     * also requests one, and a successful token response saves it and runs prepareData again,
     * which fetches the songs a second time. A failed token request only stops the refresh
     * indicator.
     */
    private void prepareData() {
        pb_loading.setVisibility(View.VISIBLE);
        if (mPref.getString("token_shop_alex") == null) {
            ApiCall stringApi = RestApiAouth.createService(ApiCall.class);
            Call<String> call = stringApi.getStoreToken();
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                    Log.e("updateToken", "" + response);
                    try {
                        if (response.isSuccessful()) {
                            JsonObject userObj = new JsonParser().parse(response.body()).getAsJsonObject();
                            // Stored under token_shop_alex, so later calls skip the token request;
                            // a response without a token field throws and is caught, and nothing
                            // is retried.
                            mPref.putString("token_shop_alex", userObj.get("token").getAsString());
                            prepareData();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Log.e("updateToken", "Error");
                    srl_refresh.setRefreshing(false);
                }
            });
        }

        ProductApi api = ShopRestApi.createService(ProductApi.class);
        Call<JsonObject> registrationResponseCall = api.songs("en");
        registrationResponseCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.d(TAG, "onResponse: " + response);
                // Retrofit gives a null body for unsuccessful responses, so an error status hides
                // the loading bar and shows an unchanged list.
                final JsonObject object = response.body();
                try {
                    pb_loading.setVisibility(View.GONE);
                    rv_list.setVisibility(View.VISIBLE);
                    if (object != null) {
                        try {
                            // The status check accepts either a JSON boolean true or the string
                            // "true" in any case, because getAsString renders both the same way.
                            if (object.get("status").getAsString().equalsIgnoreCase("true")) {
                                Log.d(TAG, "onResponse: " + object);
                                mJsonArray = object.get("songs").getAsJsonArray();
                                myListAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Trending is parsed in its own try, so a bad songs section does not stop it, and
                // a bad trending section does not stop the songs.
                try {
                    rv_trending.setVisibility(View.VISIBLE);
                    if (object != null) {
                        try {
                            if (object.get("status").getAsString().equalsIgnoreCase("true")) {
                                Log.d(TAG, "onResponse: " + object);
                                mTrendingJsonArray = object.get("trending").getAsJsonArray();
                                mTrendingAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The refresh indicator is stopped after both sections, whatever happened in them.
                srl_refresh.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                pb_loading.setVisibility(View.GONE);
                rv_list.setVisibility(View.GONE);
                srl_refresh.setRefreshing(false);
                if (t instanceof ConnectivityInterceptor.NoConnectivityException) {
                    Snackbar snack = Snackbar.make(pb_loading, "No internet access", Snackbar.LENGTH_SHORT);
                    snack.show();
                } else {
                    Snackbar snack = Snackbar.make(pb_loading, "Please try again later", Snackbar.LENGTH_SHORT);
                    snack.show();
                }
                call.cancel();
            }

        });
        // This is why the first display also asks for earnings here, in addition to the request
        // from onResume.
        if (Utils.isLoggedIn(mContext)) {
            getUserEarnings();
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

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Binds the headset profile proxy only when both BLUETOOTH and ACCESS_COARSE_LOCATION are
     * already granted; no permission is requested here. The proxy arrives later through
     * profileListener.
     */
    private void setHeadSetProxy() {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter != null) {
                mBluetoothAdapter.getProfileProxy(mContext, profileListener, BluetoothProfile.HEADSET);
            }
        }
    }

    /**
     * Receives the asynchronous headset proxy. On connection it stores the proxy and immediately
     * refreshes the status label, so the status appears on each resume once binding completes.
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
                // With the proxy gone, the next checkHeadSetStatus writes "Disconnected" into the
                // address label.
                mBluetoothHeadset = null;
                Log.d(TAG, "BluetoothProfile.ServiceListener. onServiceDisconnected: ");
            }
        }
    };

    /**
     * Called by the host; without it, hideBNV does nothing.
     */
    public void setHomeNavigationListener(HomeNavigationListener homeNavigationListener) {
        this.homeNavigationListener = homeNavigationListener;
    }

    /**
     * Passes the whole track list as a JSON string together with the position to start from.
     */
    private void openPlayer(JsonArray arr, int pos) {
        Intent intent = new Intent(mContext, BolttMusicPlayerActivity.class);
        intent.putExtra("_bun_list", arr.toString());
        intent.putExtra("_bun_position", pos);
        mContext.startActivity(intent);
    }

    /**
     * Adds the popup over R.id.content_frame with a back-stack entry, so Back removes it. The type
     * is set before the commit, and the bottom bar is hidden only after a successful commit; any
     * exception from the commit is logged, and the bar stays visible.
     */
    private void openWalletPopup(int TYPE) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        WalletPopupFragment newFragment = new WalletPopupFragment();
        try {
            newFragment.set__type(TYPE);
            transaction.add(R.id.content_frame, newFragment, WalletPopupFragment.class.getName())
                    .addToBackStack(WalletPopupFragment.class.getName())
                    .commit();
            hideBNV();
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*Sync Data*/
    private void syncData(final long playTime) {
        // Captures the pause count, so a retry scheduled from this call runs only if no pause has
        // happened since.
        final int round = retryRound;
        try {
            String date = preference.getString("music_earning_date");
            // A request is sent only when a day is recorded and at least one whole minute was
            // played, so min 0 from onResume sends nothing.
            if (date != null && playTime > 0) {
                // The user id comes from the local profile database, and the same value goes into
                // both the request and the single data row.
                String userId = String.valueOf(ProfileDBHandler.getInstance(mContext).getUserId());
                JsonObject requestObj = new JsonObject();
                requestObj.addProperty("section", "Activity");
                requestObj.addProperty("table", "userdailyactivitydata");
                requestObj.addProperty("user_id", userId);
                JsonArray rows = new JsonArray();
                try {
                    JsonObject row = new JsonObject();
                    row.addProperty("grade", "A");
                    row.addProperty("id", "2");
                    row.addProperty("type", "music");
                    row.addProperty("startdate", date);
                    // The minute count goes into the TotalSteps field of a single music row dated
                    // with the stored day.
                    row.addProperty("TotalSteps", playTime);
                    row.addProperty("user_id", userId);
                    rows.add(row);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                requestObj.add("data", rows);

                Log.d(TAG, "syncData: request: " + requestObj);
                // The request is authorised with the token preference; the response body is only
                // logged.
                ApiCall stringApi = RestApiAouth.createService(ApiCall.class, preference.getString("token"));
                Call<ProfileSync> call = stringApi.syncDataPerDay(requestObj);
                call.enqueue(new Callback<ProfileSync>() {
                    @Override
                    public void onResponse(Call<ProfileSync> call, Response<ProfileSync> response) {
                        Gson gson = new Gson();
                        Log.d(TAG, "syncData onResponse: " + gson.toJson(response.body()));
                    }

                    @Override
                    public void onFailure(Call<ProfileSync> call, Throwable t) {
                        Log.d(TAG, "onFailure: " + t.getMessage());
                        // Each failure retries after 3 seconds with the same playTime, with no
                        // limit on attempts while the screen stays resumed; onResume syncs again.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isResumed() && round == retryRound)
                                    syncData(playTime);
                            }
                        }, 3000);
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
     * user earnings
     */
    public void getUserEarnings() {
        // Captures the pause count for the retry check, the same way syncData does.
        final int round = retryRound;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // The earnings request is made without a token, keyed by the stored user_id and today's
        // date in yyyy-MM-dd form.
        DashboardApi stringApi = RestApiAouth.createService(DashboardApi.class, null);
        Call<JsonObject> call = stringApi.getUserEarnings(preference.getString("user_id"), dateFormat.format(new Date()));
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    JsonObject jsonObject = response.body();
                    Log.d(TAG, "showHome onResponse: getUserEarnings" + jsonObject);
                    if (jsonObject != null) {
                        // A missing data object or total_earnings throws into the outer catch and
                        // skips all three sections; after that, each section has its own try, so
                        // one missing section leaves the others filled.
                        JsonObject data = jsonObject.get("data").getAsJsonObject();
                        double total_earnings = data.get("total_earnings").getAsDouble();
                        try {
                            JsonObject music = data.get("music").getAsJsonObject();
                            // The playtime is shown with a minutes suffix, so total_playtime "12"
                            // appears as "12 mins", and the section's total_earning goes into the
                            // title label.
                            tv_data_music.setText(music.get("total_playtime").getAsString() + " mins");
                            tv_title_music.setText("" + music.get("total_earning").getAsString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            JsonObject music = data.get("playtube").getAsJsonObject();
                            tv_data_video.setText(music.get("total_playtime").getAsString() + " mins");
                            tv_title_video.setText("" + music.get("total_earning").getAsString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            JsonObject music = data.get("device_connected").getAsJsonObject();
                            // The device section reads total_time rather than total_playtime,
                            // which the music and playtube sections use.
                            tv_data_device.setText(music.get("total_time").getAsString() + " mins");
                            tv_title_device.setText("" + music.get("total_earning").getAsString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Cancelling the failed call has no effect on the retry, which makes a fresh
                // request through getUserEarnings.
                call.cancel();
                Log.d(TAG, "showhome isCoinApiResponse onFailure: " + t.getMessage());
                // Each failure retries after 10 seconds, with no limit on attempts while the
                // screen stays resumed; onResume asks again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isResumed() && round == retryRound)
                            getUserEarnings();
                    }
                }, 10 * 1000);
            }
        });
    }


}
