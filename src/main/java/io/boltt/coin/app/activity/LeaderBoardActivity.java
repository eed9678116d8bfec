/*
 * Shows a ranked list of users' earnings from the wallet API, filtered by an earning category and
 * a time period that are picked from two popup menus. Each menu choice clears the list, turns the
 * two stored numeric codes into request strings through getType and getType1, which also refresh
 * the filter labels and the category icon, and calls prepareData. The reply is parsed on the main
 * thread; populateTable then runs doLongOperation on a worker thread to split it into the
 * top-three header fields and the remaining rows, and hands both back to the UI thread. The
 * category icon is decoded at a reduced sample size fitted to the view's measured size, and a
 * banner ad appears only for logged-in users without a subscription.
 */
package io.boltt.coin.app.activity;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.boltt.coin.app.R;
import io.boltt.coin.app.api.RestApiAouth;
import io.boltt.coin.app.api.wallet.GetWalletApi;
import io.boltt.coin.app.fragment.music.ItemOffsetDecoration;
import io.boltt.coin.app.profile.phase2.LeaderBoardEntity;
import io.boltt.coin.app.utils.Utils;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeaderBoardActivity extends AppCompatActivity {

    private RecyclerView rv_user_list;
    private ProgressBar pb_loading;
    /**
     * tv_t_filter anchors and opens the category menu; tv_t1_filter opens the period menu and also
     * shows the chosen period's label.
     */
    private TextView tv_t_filter,tv_t1_filter;
    private TextView tv_t_type;
    private ImageView img_type;
    private  TextView user_1 ,user_2,user_3 , tv_coin_1 ,tv_coin_2 ,tv_coin_3;
    /**
     * Names and amounts for ranks 1 to 3, written by doLongOperation on the worker thread and read
     * by populateTable's UI-thread runnable once that work has finished.
     */
    String user_name1,  user_name2,  user_name3;
    String asset_amount1,  asset_amount2,  asset_amount3;

    /**
     * Category code read by getType; the starting value 7 maps to "all".
     */
    private int __type = 7;
    /**
     * Period code read by getType1, always one of TODAY, LAST_7 or LAST_30 as set by the period
     * menu; it starts as TODAY.
     */
    private int __type1 = 1;
    public static final int TODAY = 1;
    public static final int LAST_7 = 2;
    public static final int LAST_30 = 3;
    /**
     * Holds the server key of the last category resolved by getType, which overwrites it and
     * returns it.
     */
    public String TYPE = "TYPE";
    /**
     * Replaced by "0", "7" or "30" in getType1, which onCreate calls before the first request.
     */
    public String TYPE1 = "TYPE";

    private MoPubView mMoPubView;
    private LinearLayout ll_ad_container;

    private LinearLayout ll_topper_coaintner;
    /**
     * Rows ranked below third. populateTable hands this list to the adapter by reference, so
     * clearing it in the menu handlers also empties what the adapter shows.
     */
    private ArrayList<LeaderBoardEntity> array = new ArrayList<>();

    private TextView tv_today_date;

    /**
     * Finds the largest power-of-two reduction that still leaves the image at least as large as
     * the requested size. Example: a 1000x800 image for a 200x200 view gives halves 500 and 400;
     * 500/1 and 400/1 both exceed 200, so the factor becomes 2; then 400/2 = 200 is not above 200,
     * so the loop stops and 2 is returned, decoding at 500x400.
     */
    private static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // An image that already fits in both dimensions keeps a factor of 1 and is decoded at full
        // size.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Testing the halved sizes guarantees that the next doubling still keeps both sides at
            // or above the request; the loop ends as soon as either side would drop to or below
            // it.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
    /**
     * Decodes in two passes: the first reads only the image's dimensions, and the second decodes
     * the pixels at the sample size calculated from them.
     */
    private static Bitmap decodeSampledBitmapFromResource(Resources res, int resId,
                                                         int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call only fills outWidth and outHeight and returns no
        // bitmap, so the result is ignored.
        BitmapFactory.decodeResource(res, resId, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Must be turned off again; otherwise the second call would also return no pixels.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * Maps __type to the category key sent to the server, sets the category label, and schedules
     * the matching icon to be drawn. A code with no case keeps the default label and leaves TYPE
     * at its previous value.
     */
    private String getType(){
        String msg = getResources().getString(R.string.all_transactions);
        switch (__type){
            case 1:
                TYPE = "steps";
                msg = getResources().getString(R.string.steps_earning);
                setScaledImage(img_type, R.drawable.steps_91217);
                break;
            case 2:
                TYPE = "music";
                msg = getResources().getString(R.string.music_earning);
                setScaledImage(img_type, R.drawable.ic_music_logo);
                break;
            case 3:
                TYPE = "referral";
                msg = getResources().getString(R.string.referral_earning);
                setScaledImage(img_type, R.drawable.transaction_referral);
                break;
            case 4:
                TYPE = "challenge";
                msg = getResources().getString(R.string.challenge_earning);
                setScaledImage(img_type,  R.drawable.transaction_challenge);
                break;
            case 5:
                TYPE = "purchase";
                msg = getResources().getString(R.string.purchases);
                setScaledImage(img_type,  R.drawable.transaction_shopping);
                break;
            case 6:
                TYPE = "ttoc";
                msg = getResources().getString(R.string.tap_to_claim);
                setScaledImage(img_type, R.drawable.transaction_tap);
                break;
            case 7:
                TYPE = "all";
                msg = getResources().getString(R.string.all_transactions);
                setScaledImage(img_type,  R.drawable.transaction_challenge);
                break;
            case 8:
                TYPE = "daily_quiz";
                msg = getResources().getString(R.string.daily_quiz);
                setScaledImage(img_type,  R.drawable.quiz);
                break;
            case 9:
                TYPE = "games";
                msg = getResources().getString(R.string.games);
                setScaledImage(img_type,  R.drawable.boltt_games);
                break;
            case 10:
                TYPE = "device_connected";
                msg = getResources().getString(R.string.connect_device);
                setScaledImage(img_type,  R.drawable.headphone_music_icon);
                break;
            case 11:
                TYPE = "playtube";
                msg = getResources().getString(R.string.videos);
                setScaledImage(img_type,  R.drawable.boltt_play);
                break;
            case 12:
                TYPE = "pubg_winnings";
                msg = getResources().getString(R.string.pubg_rewards);
                setScaledImage(img_type, R.drawable.pubg_toolbar_logo);
                break;
            case 13:
                TYPE = "contest_joined";
                msg = getResources().getString(R.string.paid_contest_entry_fee);
                setScaledImage(img_type, R.drawable.pubg_toolbar_logo);
                break;
            case 14:
                TYPE = "signup_bonus";
                msg = getResources().getString(R.string.check_in_bonus);
                setScaledImage(img_type, R.drawable.transaction_challenge);
                break;
            case 15:
                TYPE = "checkin_bonus";
                msg = getResources().getString(R.string.check_in_bonus);
                setScaledImage(img_type, R.drawable.transaction_challenge);
                break;
            case 16:
                TYPE = "playtube_views";
                msg = getResources().getString(R.string.video_views);
                setScaledImage(img_type, R.drawable.ic_add_black);
                break;
            case 17:
                TYPE = "tictic_views";
                msg = getResources().getString(R.string.get_social_views);
                setScaledImage(img_type, R.drawable.ic_get_social);
                break;
            case 18:
                TYPE = "tictic";
                msg = getResources().getString(R.string.get_social_mins);
                setScaledImage(img_type, R.drawable.ic_get_social);
                break;
            // Codes 20 and 21 set no icon, so the icon from the previous category stays on screen.
            case 20:
                TYPE = "read_n_earn";
                msg = getResources().getString(R.string.media);
                break;
            case 21:
                TYPE = "twitch";
                msg = getResources().getString(R.string.twitch_earning);
                break;
        }
        // The label is written on every call, so calling this method before each request keeps the
        // header in step with the filter.
        tv_t_type.setText(msg);
        return TYPE;
    }
    /**
     * Turns the period code into the day count sent to the server, where "0" stands for today, and
     * shows the period's label in tv_t1_filter.
     */
    private String getType1(){
        String msg = getResources().getString(R.string.today);
        switch (__type1){
            case TODAY:
                TYPE1 = "0";
                msg = getResources().getString(R.string.today);
                break;
            case LAST_7:
                TYPE1 = "7";
                msg = getResources().getString(R.string.last_7);
                break;
            case LAST_30:
                TYPE1 = "30";
                msg = getResources().getString(R.string.last_30);
                break;
        }
        tv_t1_filter.setText(msg);
        return TYPE1;
    }
    /**
     * Defers decoding until just before the next draw, when the view has a measured size, so the
     * bitmap can be sampled down to fit it instead of being loaded at full resolution.
     */
    private void setScaledImage(final ImageView iv, final int resId) {
        iv.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removing the listener first makes it fire only once per call, so later
                        // frames do not decode the image again.
                        iv.getViewTreeObserver().removeOnPreDrawListener(this);
                        int height = iv.getMeasuredHeight();
                        int width = iv.getMeasuredWidth();
                        iv.setImageBitmap(decodeSampledBitmapFromResource(getResources(), resId, width, height));
                        // Returning true lets the current draw go ahead.
                        return true;
                    }
                });
    }
    /**
     * Created in onCreate and kept for the whole activity; both menu handlers and populateTable
     * reach the list through it.
     */
    private LeaderBoardAdapter mLeaderBoardAdapter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leader_board);
        // All views are looked up before the first prepareData call below, because getType and
        // getType1 write into tv_t_type, img_type and tv_t1_filter.
        rv_user_list = (RecyclerView) findViewById(R.id.rv_user_list);
        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
        tv_t_filter = (TextView) findViewById(R.id.tv_t_filter);
        tv_t1_filter = (TextView) findViewById(R.id.tv_t1_filter);
        tv_t_type = (TextView) findViewById(R.id.tv_t_type);
        img_type = (ImageView) findViewById(R.id.img_type);
        user_1  = (TextView)findViewById(R.id.user1);
        tv_coin_1  = (TextView)findViewById(R.id.tv_coin_1);
         user_2  = (TextView)findViewById(R.id.user2);
        tv_coin_2  = (TextView)findViewById(R.id.tv_coin_2);
         user_3  = (TextView)findViewById(R.id.user3);
        tv_coin_3  = (TextView)findViewById(R.id.tv_coin_3);
        ll_topper_coaintner  = (LinearLayout) findViewById(R.id.ll_topper_coaintner);
        tv_today_date  = (TextView)findViewById(R.id.tv_today_date);
        ll_ad_container = (LinearLayout)findViewById(R.id.ll_ad_container);
        mLeaderBoardAdapter = new LeaderBoardAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_user_list.setLayoutManager(linearLayoutManager);
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(this, R.dimen.item_offset);
        rv_user_list.addItemDecoration(itemDecoration);
        rv_user_list.setAdapter(mLeaderBoardAdapter);

        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);

        Date c = Calendar.getInstance().getTime();
        System.out.println("Current time => " + c);

        // The pattern prints the day, the abbreviated month name in the default locale, and a
        // four-digit year.
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
        String formattedDate = df.format(c);
        tv_today_date.setText(formattedDate);

        tv_t1_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The period menu is anchored under its own label.
                PopupMenu popup = new PopupMenu(LeaderBoardActivity.this, tv_t1_filter);
                popup.getMenuInflater().inflate(R.menu.leader_board_menu, popup.getMenu());

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // An item id that is not listed leaves __type1 unchanged, but the list is
                        // still cleared and reloaded.
                        switch (item.getItemId()) {
                            case R.id.mi_today:
                                __type1 = TODAY;
                                break;
                            case R.id.mi_last_7:
                                __type1 = LAST_7;
                                break;
                            case R.id.mi_last_30:
                                __type1 = LAST_30;
                                break;
                        }
                        // Rows from the previous filter are emptied while the new reply loads; the
                        // adapter holds this same list, so it is told at once.
                        array.clear();
                        mLeaderBoardAdapter.notifyDataSetChanged();
                        // Both getters run again here, so the category label and key are refreshed
                        // together with the new period.
                        prepareData(getType(), getType1());
                        return true;
                    }
                });
                popup.show();
            }
        });

        tv_t_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(LeaderBoardActivity.this, tv_t_filter);
                // The category menu reuses the wallet screen's menu resource, so its item ids are
                // mapped to the same codes that getType understands.
                popup.getMenuInflater().inflate(R.menu.wallet_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Each item sets a code that getType has a case for; the reload below then
                        // turns the code into the key and label.
                        switch (item.getItemId()) {
                            case R.id.mi_all:
                                __type = 7;
                                break;
                            case R.id.mi_steps:
                                __type = 1;
                                break;
                            case R.id.mi_music:
                                __type = 2;
                                break;
                            case R.id.mi_referral:
                                __type = 3;
                                break;
                            case R.id.mi_challenge:
                                __type = 4;
                                break;
                            case R.id.mi_purchase:
                                __type = 5;
                                break;
                            case R.id.mi_tap_claim:
                                __type = 6;
                                break;
                            case R.id.mi_quiz:
                                __type = 8;
                                break;
                            case R.id.mi_games:
                                __type = 9;
                                break;
                            case R.id.mi_connect_device:
                                __type = 10;
                                break;
                            case R.id.mi_videos:
                                __type = 11;
                                break;
                            case R.id.mi_pubg:
                                __type = 12;
                                break;
                            case R.id.mi_contest_join:
                                __type = 13;
                                break;
                            case R.id.mi_checkin_bonus:
                                __type = 15;
                                break;
                            case R.id.mi_play_tube_views:
                                __type = 16;
                                break;
                            case R.id.mi_get_social_views:
                                __type = 17;
                                break;
                            case R.id.mi_get_social_mins:
                                __type = 18;
                                break;
                            case R.id.mi_media:
                                __type = 20;
                                break;
                            case R.id.mi_twitch:
                                __type = 21;
                                break;
                        }
                        // Same reset as the period filter.
                        array.clear();
                        mLeaderBoardAdapter.notifyDataSetChanged();
                        prepareData(getType(), getType1());
                        return true;
                    }
                });
                popup.show();
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // First load with the default filters, all categories for today.
        prepareData(getType(), getType1());

        // The banner is set up only for logged-in users without a subscription; for anyone else
        // mMoPubView stays null.
        if (Utils.isLoggedIn(this) && !Utils.isSubscriptionUser(this)) {
            mMoPubView = (MoPubView) findViewById(R.id.banner_mopubview);
            mMoPubView.setBannerAdListener(bannerAdListener);
            mMoPubView.setAutorefreshEnabled(true);
            loadMoPubView("YOUR_MOPUB_AD_UNIT_ID", null, null);
        }
    }
    /**
     * Configures the banner's unit and keywords and starts loading; it needs mMoPubView to have
     * been assigned in onCreate.
     */
    private void loadMoPubView(String adUnitId, String keywords, String userDataKeywords) {
        mMoPubView.setAdUnitId(adUnitId);
        mMoPubView.setKeywords(keywords);
        mMoPubView.setUserDataKeywords(userDataKeywords);
        mMoPubView.loadAd();
    }

    /**
     * Shows the ad container once a banner loads and hides it when loading fails; the visibility
     * checks only skip calls that would not change anything.
     */
    MoPubView.BannerAdListener bannerAdListener = new MoPubView.BannerAdListener() {
        @Override
        public void onBannerLoaded(MoPubView banner) {
            if (ll_ad_container.getVisibility() == View.GONE) {
                ll_ad_container.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
            if (ll_ad_container.getVisibility() == View.VISIBLE) {
                ll_ad_container.setVisibility(View.GONE);
            }
        }

        @Override
        public void onBannerClicked(MoPubView banner) {
        }

        @Override
        public void onBannerExpanded(MoPubView banner) {
        }

        @Override
        public void onBannerCollapsed(MoPubView banner) {
        }
    };

    /**
     * Displays one row per entry with its rank, user name and amount; the rows come from the list
     * given to setMusicItems.
     */
    public class LeaderBoardAdapter extends RecyclerView.Adapter<LeaderBoardAdapter.ViewHolder> {

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView rank,username , accet_amount;
            public ViewHolder(View view) {
                super(view);
                rank = (TextView)view.findViewById(R.id.rank);
                username = (TextView)view.findViewById(R.id.username);
                accet_amount = (TextView)view.findViewById(R.id.accet_amount);
            }
        }

        private List<LeaderBoardEntity> musicItems = new ArrayList<>();

        /**
         * Keeps the given list itself, not a copy, and redraws everything. Because populateTable
         * passes the activity's array, later changes to that list show up here after a notify
         * call.
         */
        void setMusicItems(List<LeaderBoardEntity> musicItems) {
            this.musicItems = musicItems;
            notifyDataSetChanged();
        }

        private void add(LeaderBoardEntity r) {
            add(null, r);
        }

        /**
         * A null position appends to the end; otherwise the entry is inserted at that index and
         * the rows after it shift down.
         */
        private void add(@Nullable Integer position, LeaderBoardEntity r) {
            if (position != null) {
                musicItems.add(position, r);
                notifyItemInserted(position);
            } else {
                musicItems.add(r);
                notifyItemInserted(musicItems.size() - 1);
            }
        }

        /**
         * Appends after the current last row and announces only the new range, so rows already on
         * screen are not rebound.
         */
        public void addItems(List<LeaderBoardEntity> r) {
            int pos = musicItems.size();
            musicItems.addAll(r);
            notifyItemRangeInserted(pos, r.size());
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            try {
                // getAdapterPosition returns RecyclerView.NO_POSITION when the holder is out of
                // step with the adapter; the catch below then absorbs the failed lookup and leaves
                // the row unchanged.
                LeaderBoardEntity musicEntity = musicItems.get(holder.getAdapterPosition());
                // Concatenating with an empty string turns the rank into text; setText with an int
                // would look it up as a string resource id instead.
                holder.rank.setText(""+musicEntity.getRank());
                holder.username.setText(musicEntity.getUser_name());
                holder.accet_amount.setText(musicEntity.getAsset_amount());
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_leader_board_layout, parent, false);
            return new ViewHolder(itemView);
        }
        @Override
        public int getItemCount() {
            // Guards against a null list passed to setMusicItems.
            return musicItems == null ? 0 : musicItems.size();
        }
    }
    /**
     * Requests the leaderboard for a category key and a period string and fills the list from the
     * reply; the spinner stays visible until a reply or a failure arrives.
     */
    private void prepareData(String type , String type1){
        pb_loading.setVisibility(View.VISIBLE);
        // A service instance is created for every request.
        GetWalletApi mGetTransactionApi = RestApiAouth.createService(GetWalletApi.class, "");
        Call<JsonObject> call = mGetTransactionApi.getLeaderboardList(type, type1);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // The spinner is hidden before parsing, so it goes away even when parsing
                    // throws.
                    pb_loading.setVisibility(View.GONE);
                    Gson gson = new Gson();
                    // Gson turns a null body into the text "null", which JSONObject rejects; the
                    // catch then ends the handling and the list stays as it was, which is empty
                    // after a filter change.
                    String json = gson.toJson(response.body());
                    if (json != null) {
                        JSONObject mJsonObject = new JSONObject(json);
                        // A reply without a true "success" flag changes nothing on screen.
                        if (mJsonObject.has("success") && mJsonObject.getBoolean("success")) {
                            Log.d("", "onResponse: " + mJsonObject.toString());
                            JSONArray mJsonArray = mJsonObject.getJSONArray("leaderboard");
                            // A TypeToken is needed because a plain List.class would lose the
                            // element type and Gson would not build LeaderBoardEntity objects.
                            Type typeLeaderBoard = new TypeToken<List<LeaderBoardEntity>>() {
                            }.getType();
                            ArrayList<LeaderBoardEntity> leaderBoards = gson.fromJson(mJsonArray.toString(), typeLeaderBoard);
                            populateTable(leaderBoards);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // On failure the list and header keep whatever they showed before, which after a
                // filter change is an empty list.
                call.cancel();
                pb_loading.setVisibility(View.GONE);
            }
        });
    }

    private void populateTable(final ArrayList<LeaderBoardEntity> mJsonArray) {
        // The split runs off the main thread; only the adapter update and the header changes are
        // posted back to it.
        Thread background = new Thread() {
            public void run() {
                doLongOperation(mJsonArray);
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mLeaderBoardAdapter.setMusicItems(array);
                            // The header is shown whenever the reply had any entry at all, even if
                            // every entry ranked in the top three and the rows list is empty.
                            if(mJsonArray != null && mJsonArray.size() >0 ){
                                ll_topper_coaintner.setVisibility(View.VISIBLE);
                                user_1.setText(user_name1);
                                tv_coin_1.setText(asset_amount1);
                                user_2.setText(user_name2);
                                tv_coin_2.setText(asset_amount2);
                                user_3.setText(user_name3);
                                tv_coin_3.setText(asset_amount3);
                            }else{
                                ll_topper_coaintner.setVisibility(View.GONE);
                            }
                        }
                    });
                } catch (Exception e) {
                    // Only exceptions from posting the runnable land here; failures inside the
                    // runnable occur later on the UI thread.
                    Log.i("---", "Exception in thread");
                }
            }
        };
        background.start();
    }
    /**
     * Ranks 1 to 3 fill the top-three fields, and every other entry goes in response order into a
     * new list that then replaces array, so the adapter's list is never changed off the UI thread.
     * If a rank repeats, the last entry with that rank wins.
     */
    protected void doLongOperation(ArrayList<LeaderBoardEntity> mJsonArray) {
        ArrayList<LeaderBoardEntity> rows = new ArrayList<>();
        // A null or empty reply leaves the three header fields at their previous values and makes
        // array an empty list.
        if(mJsonArray != null && mJsonArray.size() >0 ){
            // Example: entries ranked 1, 2, 3, 4 and 5 put the first three into the header fields
            // and leave rows holding ranks 4 and 5 in reply order.
            for (int i=0; i<mJsonArray.size() ;i++){
                if(mJsonArray.get(i).getRank() == 1){
                    user_name1 = mJsonArray.get(i).getUser_name();
                    asset_amount1 = mJsonArray.get(i).getAsset_amount();
                }else  if(mJsonArray.get(i).getRank() == 2){
                    user_name2 = mJsonArray.get(i).getUser_name();
                    asset_amount2 = mJsonArray.get(i).getAsset_amount();
                }else  if(mJsonArray.get(i).getRank() == 3){
                    user_name3 = mJsonArray.get(i).getUser_name();
                    asset_amount3 = mJsonArray.get(i).getAsset_amount();
                }else{
                    rows.add(mJsonArray.get(i));
                }
            }
        }
        // The new list only reaches the adapter when populateTable's runnable passes it to
        // setMusicItems.
        array = rows;
    }
}
