/*
 * Shows the user's referral commission and a referral leaderboard for a chosen interval (today, 7
 * days or 30 days), with ranks 1 to 3 on a podium and all other ranks in a RecyclerView. Each load
 * runs getType1() to turn __type1 into the request value, then prepareData() sends the request,
 * and its callback passes the parsed entries to populateTable(). populateTable() splits them on a
 * worker thread through doLongOperation() and then, on the UI thread, hands the field array to the
 * adapter and fills the podium fields. A popup menu changes __type1 and reloads. A banner ad is
 * loaded only for logged-in users without a subscription.
 */
package io.boltt.coin.app.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import io.boltt.coin.app.pref.Preference;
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

public class MyGroupLeaderBoardActivity extends AppCompatActivity {
    private RecyclerView rv_user_list;
    private LeaderBoardAdapter mLeaderBoardAdapter;
    /**
     * tv_t1_filter shows the chosen interval and opens the interval menu when tapped.
     */
    private TextView tv_earning_my_raferrals, tv_t1_filter, user_1, user_2, user_3;
    private TextView tv_coin_1, tv_coin_2, tv_coin_3;
    Preference mPref;
    private TextView tv_today_date;
    private ProgressBar pb_loading;
    private LinearLayout ll_topper_coaintner;
    /**
     * Podium values are written by doLongOperation() on a worker thread and read by the UI-thread
     * runnable that populateTable() posts afterwards.
     */
    String user_name1, user_name2, user_name3;
    String asset_amount1, asset_amount2, asset_amount3;
    private LinearLayout ll_ad_container;
    private MoPubView mMoPubView;
    /**
     * Interval codes kept in __type1; getType1() maps each one to the text the request sends and
     * to a label.
     */
    public static final int TODAY = 1;
    public static final int LAST_7 = 2;
    public static final int LAST_30 = 3;
    private int __type1 = TODAY;
    /**
     * Starts as "TYPE" but is overwritten by getType1() before the first request, because onCreate
     * calls getType1() before prepareData().
     */
    public String TYPE1 = "TYPE";

    /**
     * Writes TYPE1 and sets the filter label as side effects, so it must run after tv_t1_filter is
     * bound. For example, LAST_7 yields "7_days" and the last_7 label; a code outside the three
     * cases keeps the today label and the previous TYPE1.
     */
    private String getType1() {
        String text = getResources().getString(R.string.today);
        switch (__type1) {
            case TODAY:
                TYPE1 = "today";
                text = getResources().getString(R.string.today);
                break;
            case LAST_7:
                TYPE1 = "7_days";
                text = getResources().getString(R.string.last_7);
                break;
            case LAST_30:
                TYPE1 = "30_days";
                text = getResources().getString(R.string.last_30);
                break;
        }
        tv_t1_filter.setText(text);
        return TYPE1;
    }

    /**
     * The rows list below the podium. After the first load, doLongOperation() replaces this
     * reference and setMusicItems() passes it to the adapter, so both share one list object.
     */
    private ArrayList<LeaderBoardEntity> array = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_group_leader_board);
        mPref = Preference.getInstance(this);
        rv_user_list = findViewById(R.id.rv_user_list);
        pb_loading = findViewById(R.id.pb_loading);
        tv_t1_filter = findViewById(R.id.tv_t1_filter);
        tv_earning_my_raferrals = findViewById(R.id.tv_earning_my_raferrals);
        user_1 = findViewById(R.id.user1);
        tv_coin_1 = findViewById(R.id.tv_coin_1);
        user_2 = findViewById(R.id.user2);
        tv_coin_2 = findViewById(R.id.tv_coin_2);
        user_3 = findViewById(R.id.user3);
        tv_coin_3 = findViewById(R.id.tv_coin_3);
        ll_topper_coaintner = findViewById(R.id.ll_topper_coaintner);
        tv_today_date = findViewById(R.id.tv_today_date);
        ll_ad_container = findViewById(R.id.ll_ad_container);
        // The adapter starts with its own empty list until the first reply replaces it.
        mLeaderBoardAdapter = new LeaderBoardAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_user_list.setLayoutManager(linearLayoutManager);
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(this, R.dimen.item_offset);
        rv_user_list.addItemDecoration(itemDecoration);
        rv_user_list.setAdapter(mLeaderBoardAdapter);
        ImageView iv_back = findViewById(R.id.iv_back);
        // The date label is the device's current day, formatted as two-digit day, short month name
        // and four-digit year in the default locale; it does not change with the chosen interval.
        Date c = Calendar.getInstance().getTime();
        System.out.println("Current time => " + c);

        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
        String formattedDate = df.format(c);
        tv_today_date.setText(formattedDate);
        tv_t1_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(MyGroupLeaderBoardActivity.this, tv_t1_filter);
                //Inflating the Popup using xml file
                popup.getMenuInflater().inflate(R.menu.leader_board_menu, popup.getMenu());
                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Any other item id leaves __type1 unchanged, and the current interval is
                        // reloaded.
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
                        // Rows from the previously chosen interval are emptied while the new reply
                        // loads. This clear also empties the adapter's list, since the adapter
                        // holds this same list object, so the adapter is told at once.
                        array.clear();
                        mLeaderBoardAdapter.notifyDataSetChanged();
                        // getType1() runs before the request, so the label and TYPE1 match the
                        // interval that is sent.
                        prepareData(getType1());
                        return true;
                    }
                });
                popup.show();//showing popup menu

            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        // First load, using the default TODAY interval.
        prepareData(getType1());

        // The banner view is looked up only inside this branch, so mMoPubView stays null for other
        // users.
        if (Utils.isLoggedIn(this) && !Utils.isSubscriptionUser(this)) {
            //Show ads for logged in non premium user.
            mMoPubView = findViewById(R.id.banner_mopubview);

            // Listener toggles the ad container; with autorefresh on, later refreshes can show or
            // hide it again.
            mMoPubView.setBannerAdListener(bannerAdListener);
            mMoPubView.setAutorefreshEnabled(true);
            loadMoPubView("YOUR_MOPUB_AD_UNIT_ID", null, null);
        }


    }

    /**
     * Only failure and load matter: a failed banner hides ll_ad_container and a loaded one shows
     * it. The checks change visibility only when it differs.
     */
    MoPubView.BannerAdListener bannerAdListener = new MoPubView.BannerAdListener() {
        @Override
        public void onBannerClicked(MoPubView moPubView) {
        }

        @Override
        public void onBannerCollapsed(MoPubView moPubView) {
        }

        @Override
        public void onBannerExpanded(MoPubView moPubView) {
        }

        @Override
        public void onBannerFailed(MoPubView moPubView, MoPubErrorCode errorCode) {
            if (ll_ad_container.getVisibility() == View.VISIBLE) {
                ll_ad_container.setVisibility(View.GONE);
            }
        }

        @Override
        public void onBannerLoaded(MoPubView moPubView) {
            if (ll_ad_container.getVisibility() == View.GONE) {
                ll_ad_container.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Null keywords and user data mean the request carries no targeting text.
     */
    private void loadMoPubView(String adUnitId, String keywords, String userData) {
        mMoPubView.setAdUnitId(adUnitId);
        mMoPubView.setKeywords(keywords);

        mMoPubView.setUserDataKeywords(userData);
        mMoPubView.loadAd();
    }

    /**
     * Uses a new thread on each call. Both the split and the UI update are skipped only if the
     * thread fails to start; the UI runnable reads array only after doLongOperation() has replaced
     * it.
     */
    private void populateTable(final ArrayList<LeaderBoardEntity> mJsonArray) {

        new Thread() {
            @Override
            public void run() {


                doLongOperation(mJsonArray);

                try {
                    // After call back of doLongoperation we again came to UI thread and update ui here after operation over
                    MyGroupLeaderBoardActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Hands the freshly built rows list to the adapter, which then shares
                            // it with the field array.
                            mLeaderBoardAdapter.setMusicItems(array);

                            // An empty reply hides the podium. A non-empty reply shows it even if
                            // ranks 1 to 3 are missing, and any missing rank keeps its earlier
                            // values.
                            if (mJsonArray != null && mJsonArray.size() > 0) {
                                ll_topper_coaintner.setVisibility(View.VISIBLE);
                                user_1.setText(user_name1);
                                tv_coin_1.setText(asset_amount1);
                                user_2.setText(user_name2);
                                tv_coin_2.setText(asset_amount2);
                                user_3.setText(user_name3);
                                tv_coin_3.setText(asset_amount3);
                            } else {
                                ll_topper_coaintner.setVisibility(View.GONE);
                            }
                        }
                    });

                } catch (final Exception ex) {
                    Log.i("---", "Exception in thread");
                }
            }
        }.start();


    }

    /**
     * Each call builds a new client and request. If the interval changes again before a reply
     * arrives, whichever reply arrives last fills the screen.
     */
    private void prepareData(String timeInterval) {
        pb_loading.setVisibility(View.VISIBLE);


        GetWalletApi client = RestApiAouth.createService(
                GetWalletApi.class, "");

        // Sends the stored "health_code" preference value with the interval text from getType1().
        Call<JsonObject> call = client.getReferralLeaderboardList(mPref.getString("health_code"), timeInterval);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // The spinner is hidden first, so it goes away even when parsing below throws.
                    pb_loading.setVisibility(View.GONE);
                    Gson gson = new Gson();
                    // A null body serializes to the text "null", which is not a JSON object, so
                    // the constructor below throws and the catch ends the handling.
                    String responce = gson.toJson(response.body());
                    if (responce != null) {
                        JSONObject mJsonObject = new JSONObject(responce);
                        // With "success" missing or false, nothing is updated, and a cleared list
                        // stays empty.
                        if (mJsonObject.has("success") && mJsonObject.getBoolean("success")) {
                            Log.d("", "onResponse: " + mJsonObject);
                            // The commission is set before the leaderboard is read, so a reply
                            // that lacks "leaderboard" still updates this label before
                            // getJSONArray throws.
                            tv_earning_my_raferrals.setText(mJsonObject.getString("my_referral_commission"));
                            JSONArray arr = mJsonObject.getJSONArray("leaderboard");
                            Type type = new TypeToken<List<LeaderBoardEntity>>() {
                            }.getType();
                            ArrayList<LeaderBoardEntity> leaderBoardEntityList = gson.fromJson(arr.toString(), type);
                            // Gson yields an empty list for an empty array, and populateTable()
                            // then hides the podium.
                            populateTable(leaderBoardEntityList);
                        }

                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Hides the spinner without retrying; the list keeps whatever state the menu
                // handler left.
                call.cancel();
                pb_loading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Splits the response: ranks 1, 2 and 3 fill the podium fields, and every other rank,
     * including zero or negative, goes in response order into a new list that then replaces
     * array. If a rank appears twice, the
     * later entry wins. A rank missing from the response leaves its fields with their earlier
     * values. Runs on the worker thread started by populateTable().
     */
    protected void doLongOperation(ArrayList<LeaderBoardEntity> mJsonArray) {

        // A new list is built instead of filling array in place, so the adapter's list is not
        // modified from this worker thread.
        ArrayList<LeaderBoardEntity> rows = new ArrayList<>();
        if (mJsonArray != null && mJsonArray.size() > 0) {
            for (int i = 0; i < mJsonArray.size(); i++) {
                if (mJsonArray.get(i).getRank() == 1) {
                    user_name1 = mJsonArray.get(i).getUser_name();
                    asset_amount1 = mJsonArray.get(i).getAsset_amount();
                } else if (mJsonArray.get(i).getRank() == 2) {
                    user_name2 = mJsonArray.get(i).getUser_name();
                    asset_amount2 = mJsonArray.get(i).getAsset_amount();
                } else if (mJsonArray.get(i).getRank() == 3) {
                    user_name3 = mJsonArray.get(i).getUser_name();
                    asset_amount3 = mJsonArray.get(i).getAsset_amount();
                } else {
                    rows.add(mJsonArray.get(i));
                }
            }
        }
        array = rows;

    }


    /**
     * Binds LeaderBoardEntity rows to item_leader_board_layout, showing rank, user name and asset
     * amount.
     */
    public class LeaderBoardAdapter extends RecyclerView.Adapter<LeaderBoardAdapter.ViewHolder> {
        /**
         * Replaced by reference in setMusicItems(), so clearing the caller's list afterwards also
         * empties this one.
         */
        private List<LeaderBoardEntity> musicItems = new ArrayList<>();

        /**
         * Appends through the two-argument add() with a null position.
         */
        private void add(LeaderBoardEntity item) {
            add(null, item);
        }

        /**
         * Notifies only the appended range; for example, with 4 rows and 3 new ones it reports
         * positions 4 to 6.
         */
        public void addItems(List<LeaderBoardEntity> fbSongs) {
            int lastPos = musicItems.size();
            musicItems.addAll(fbSongs);
            notifyItemRangeInserted(lastPos, fbSongs.size());

        }

        @Override
        public int getItemCount() {
            return musicItems == null ? 0 : musicItems.size();
        }

        /**
         * Stores the given list without copying and redraws every row.
         */
        void setMusicItems(List<LeaderBoardEntity> items) {
            this.musicItems = items;
            notifyDataSetChanged();
        }

        /**
         * A non-null position inserts there and shifts later rows down; null appends, and the new
         * index is size minus one.
         */
        private void add(@Nullable Integer position, LeaderBoardEntity item) {
            if (position != null) {
                musicItems.add(position, item);
                notifyItemInserted(position);
            } else {
                musicItems.add(item);
                notifyItemInserted(musicItems.size() - 1);
            }
        }

        /**
         * Holds the three text views of one row so they are found once per inflated view.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView rank, username, accet_amount;

            public ViewHolder(View view) {
                super(view);
                rank = view.findViewById(R.id.rank);
                username = view.findViewById(R.id.username);
                accet_amount = view.findViewById(R.id.accet_amount);
            }
        }


        @Override
        public LeaderBoardAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with attachToRoot false, because the RecyclerView attaches the row itself.
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_leader_board_layout, parent, false);
            LeaderBoardAdapter.ViewHolder viewHolder = new LeaderBoardAdapter.ViewHolder(row);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull LeaderBoardAdapter.ViewHolder viewHolder, int position) {
            try {
                // Reads the row through getAdapterPosition() rather than the position argument; if
                // that lookup fails, the catch below leaves the row's old text in place.
                LeaderBoardEntity items = musicItems.get(viewHolder.getAdapterPosition());

                // Concatenation turns the rank into text, so setText receives a string rather than
                // a number.
                viewHolder.rank.setText(items.getRank() + "");
                viewHolder.username.setText(items.getUser_name());
                viewHolder.accet_amount.setText(items.getAsset_amount());


            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


    }
}
