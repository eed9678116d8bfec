/*
 * Drives the wallet screen. It shows a header with the coin balance, unsettled points and a
 * notification count from one balance request. It also shows a paged transaction list that a popup
 * menu filters by category, cards and icons that open other screens, web pages or alerts, and a
 * pager of crypto asset balances. onCreateView binds the views and wires the click and scroll
 * listeners, then starts two loads: prepareData() for the header and prepareData(getType()) for
 * the first list page. getType() turns the numeric filter code __type into the request string TYPE
 * and a header label, and callAsyncDataLoad then requests page page_no and appends the rows to
 * list. The fields list, page_no, loading and TYPE are shared by the scroll listener, the filter
 * menu and the response callbacks, and the adapter reads the same list object after each
 * notifyDataSetChanged.
 */
package io.boltt.coin.app.wallet;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.boltt.coin.app.R;
import io.boltt.coin.app.activity.HomeNavigationListener;
import io.boltt.coin.app.api.ApiCall;
import io.boltt.coin.app.api.ConnectivityInterceptor;
import io.boltt.coin.app.api.RestApiAouth;
import io.boltt.coin.app.api.wallet.GetWalletApi;
import io.boltt.coin.app.bolttGear.y2band.Utils;
import io.boltt.coin.app.pref.Preference;
import io.boltt.coin.app.profile.phase2.ProfilePhase2Activity;
import io.boltt.coin.app.second.support.GridSpacingItemDecoration;
import io.boltt.coin.app.second.support.SupportMethods;
import io.boltt.coin.app.util.FragmentTransactionUtil;
import io.boltt.coin.app.wallet.addmoney.AddMoneyActivity;
import io.boltt.coin.app.wallet.redeem.RedeemActivity;
import io.boltt.coin.app.wallet.transactionhistory.TransactionDetailsActivity;
import io.boltt.coin.app.wallet.transactionhistory.TransactionHistoryActivity;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the click listener for the profile and add-device icons, which onClick tells apart by
 * view id; every other control in onCreateView gets its own anonymous listener instead.
 */
public class WalletPopupFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = WalletLandingCryptoFragment.class.getSimpleName();
    /**
     * Posted by gettingWalletAssetList with a 60-second delay and removed when its response
     * arrives, so the wallet spinner pb_wallet is hidden even if no answer comes back; both this
     * runnable and its handler are created in onCreateView and must exist before that method runs.
     */
    private Runnable pb_loading_callback;
    private Handler pb_loading_handler;
    private RelativeLayout rl_notification;

    private Activity activity;
    private ImageView iv_add_device;
    private RecyclerView rv_list;
    private ProgressBar progress_bar;
    private Context mContext;
    private ImageView iv_back;
    private ImageView iv_no_data;
    private TextView tv_main_data;
    private TextView tv_t_type;
    private MyRecyclerViewAdapter myRecyclerViewAdapter;
    private TextView tv_spent;
    private TextView tv_balance;
    private TextView tv_earned;
    private TextView tv_qty_title;
    private TextView tv_t_filter;
    private LayoutInflater mInflater;
    /**
     * Current category string sent to the transaction API. It holds the text "TYPE" until
     * getType() first runs, and that initial text is what the adapter receives at construction.
     * Response callbacks compare their own request type with this field and discard the response
     * when the two differ. The scroll listener passes this field when asking for the next page.
     */
    public String TYPE = "TYPE";
    /**
     * Rows of the transaction list, shared by reference with MyRecyclerViewAdapter, whose
     * getItemCount reads this field directly. It must stay the same object: clear and refill it,
     * but do not reassign it, or the adapter's trArray and its count would refer to different
     * lists.
     */
    public List<JsonObject> list = new ArrayList<>();
    private Preference mPref;
    private TextView tv_boltt_coins;
    private TextView tv_boltt_coins_title;
    private TextView tv_health_id;
    /**
     * Last body returned by the balance request. Because the fragment object outlives its view,
     * onCreateView draws this cached body at once when a view is rebuilt, before the new balance
     * response arrives.
     */
    private JsonObject __jsonObject;
    /**
     * Tap guards. A handler that reads one of these flags acts only while it is true, sets it
     * false, and posts a reset to true 1000 ms later, so a double tap within a second opens one
     * screen, not two.
     */
    private boolean rl_notificationb = true;
    private boolean tv_amountb = true;
    private boolean cv_send_receiveb = true;
    private boolean cv_redeem_withdrawb = true;
    private boolean cv_transaction_historyb = true;
    private boolean cv_faqb = true;
    private boolean cv_exchangeb = true;
    private boolean cv_crypto_walletb = true;
    private boolean iv_qr_codeb = true;
    private boolean cv_add_loadb = true;
    private ProgressBar pb_wallet;
    /**
     * Paging gate for the scroll listener. It is cleared as a page request is issued and set again
     * when a page succeeds or fails. It is left false when the server answers with a non-200 code
     * or a status other than success, which stops further page requests for that filter.
     */
    private boolean loading = true;
    /**
     * Next page number to request. It is reset to 1 on a new filter, read and advanced by
     * callAsyncDataLoad when it builds a request, and stepped back by one when that request fails.
     * Page 1 is therefore asked for first, and a failed page is asked for again.
     */
    private int page_no = 1;
    /**
     * Numeric filter code, where 7 means all transactions. getType() maps it to TYPE and the
     * header text, and the list callback uses it to choose the quantity title and which summary
     * figure to blank.
     */
    private int __type = 7;
    private ImageView iv_previous;
    private ImageView iv_next;
    private TextView tv_usd;
    private TextView tv_euro;
    private TextView tv_cny;
    private TextView tv_amount;
    private ImageView iv_profile;
    private TextView tv_notification_bubble;
    private ArrayList<JsonObject> assetList = new ArrayList<>();
    /**
     * Raw JSON text of the asset array, set only when the asset list response succeeds. While it
     * is null, the crypto wallet card answers a tap with a "Please wait" snackbar.
     */
    private String __currencyListStr;
    private ViewPager vp_stats;
    private FirebaseAnalytics mFirebaseAnalytics;
    private HomeNavigationListener homeNavigationListener;
    /**
     * Static, so it is shared by every instance of this fragment. onCreateView stores the host
     * activity's manager here, and onDestroy clears it.
     */
    public static FragmentManager fragmentManager;
    public String mInitialTitle, mTitle;
    /**
     * Index in assetList of the app coin's asset, found after each asset list response and used as
     * the pager's opening page. It keeps its previous value, 0 at first, when that asset is absent
     * from the response.
     */
    private int __defaultPosition;

    /**
     * Both onAttach overloads fill activity and mContext from getActivity(), so whichever one the
     * framework calls, the two fields are set before onCreateView and the click handlers use them.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this.activity = getActivity();
        mContext = getActivity();
    }

    //CRYPTO RELATED CODE - WALLET
    public static HashMap<String, String> CURRENCYLIST = new HashMap<>();

    static {
        // Display names keyed by asset id. The pager looks up a title here for every asset except
        // the app coin, whose entry maps the id to itself because the pager shows that asset's own
        // name instead.
        CURRENCYLIST.put("8LQW8f7P5d5PZM7GtZEBgaqRPGSzS3DfPuiXrURJ4AJS", "BitCoin");
        CURRENCYLIST.put("WAVES", "Waves");
        CURRENCYLIST.put("474jTeYx2r2Va35794tCScAXWJG9hU2HcgxzMowaZUnu", "Etherium");
        CURRENCYLIST.put("Ft8X1v1LTa1ABafufpaCWyVj8KkaxUWE6xBhW6sNFJck", "US Dollar");
        CURRENCYLIST.put("Gtb1WRznfchDnTh37ezoDTJ4wcoKaRsKqKjJjy7nm2zU", "Euro");
        CURRENCYLIST.put("HZk1mbfuJpmxU1Fs4AX5MWLVYtctsNcg6e2C6VKqK8zk", "LiteCoin");
        CURRENCYLIST.put("3mTkIocn7WGzZyp4WtrS7zFDZfGxRgkEeaw6pzRabUSd", "3mTkIocn7WGzZyp4WtrS7zFDZfGxRgkEeaw6pzRabUSd");
    }

    /**
     * Icon resources keyed by the same asset ids as CURRENCYLIST. Besides supplying icons, the key
     * set decides which assets enter the pager: gettingWalletAssetList adds an asset only when its
     * id is a key here, so every pager entry also finds a title in CURRENCYLIST.
     */
    public static HashMap<String, Integer> CURRENCYICON = new HashMap<>();

    static {
        CURRENCYICON.put("8LQW8f7P5d5PZM7GtZEBgaqRPGSzS3DfPuiXrURJ4AJS", R.drawable.crypto_l_btc);
        CURRENCYICON.put("WAVES", R.drawable.crypto_l_waves);
        CURRENCYICON.put("474jTeYx2r2Va35794tCScAXWJG9hU2HcgxzMowaZUnu", R.drawable.crypto_l_eth);
        CURRENCYICON.put("Ft8X1v1LTa1ABafufpaCWyVj8KkaxUWE6xBhW6sNFJck", R.drawable.crypto_l_usd);
        CURRENCYICON.put("Gtb1WRznfchDnTh37ezoDTJ4wcoKaRsKqKjJjy7nm2zU", R.drawable.crypto_l_eur);
        CURRENCYICON.put("HZk1mbfuJpmxU1Fs4AX5MWLVYtctsNcg6e2C6VKqK8zk", R.drawable.crypto_l_ltc);
        CURRENCYICON.put("3mTkIocn7WGzZyp4WtrS7zFDZfGxRgkEeaw6pzRabUSd", R.drawable.boltt_coin);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_profile:

                Log.d(TAG, "Profile clicked");
                // Opens the profile screen as a new activity on top of the one hosting this
                // fragment, which stays beneath it.
                startActivity(new Intent(mContext, ProfilePhase2Activity.class));

                break;

            case R.id.iv_add_device:

                // The host's bottom navigation bar is hidden through the listener, when one was
                // set, before the device fragment is swapped into content_frame under the tag
                // "boltt_gear_tag".
                hideBNV();

                FragmentTransactionUtil.openFragment(getActivity(), null, "boltt_gear_tag", R.id.content_frame);

                break;
        }
    }


    /**
     * Builds the view and starts both loads, so the order of steps matters. tv_t_type, the list
     * views and the adapter are set up before prepareData(getType()), because getType writes the
     * header label and the response callback touches the list views and the adapter. mPref is
     * fetched before prepareData(), which reads the user id from it immediately.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mInflater = inflater;
        View view = null;

        Log.d(TAG, "onCreateView: " + (savedInstanceState == null));

        view = inflater.inflate(R.layout.layout_wallet_popup_fragment, container, false);

        rv_list = view.findViewById(R.id.rv_list);
        progress_bar = view.findViewById(R.id.pb_loading);
        iv_back = view.findViewById(R.id.iv_back);
        iv_no_data = view.findViewById(R.id.iv_no_data);
        tv_main_data = view.findViewById(R.id.tv_main_data);
        tv_balance = view.findViewById(R.id.tv_balance);
        tv_earned = view.findViewById(R.id.tv_earned);
        tv_qty_title = view.findViewById(R.id.tv_qty_title);
        tv_spent = view.findViewById(R.id.tv_spent);
        tv_t_filter = view.findViewById(R.id.tv_t_filter);
        tv_t_type = view.findViewById(R.id.tv_t_type);
        iv_profile = view.findViewById(R.id.iv_profile);
        iv_add_device = view.findViewById(R.id.iv_add_device);

        iv_add_device.setOnClickListener(this);
        iv_profile.setOnClickListener(this);

        // Each tap builds a fresh popup from R.menu.wallet_menu, anchored to the filter label.
        tv_t_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PopupMenu popupMenu = new PopupMenu(getActivity(), tv_t_filter);
                popupMenu.getMenuInflater().inflate(R.menu.wallet_menu, popupMenu.getMenu());

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Maps the chosen menu item to the numeric code that getType()
                        // understands. An item with no case here leaves __type as it was, so the
                        // current filter is simply reloaded from page 1.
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
                                //referral earnings
                                __type = 3;
                                break;
                            case R.id.mi_challenge:
                                //challenge earnings
                                __type = 4;
                                break;
                            case R.id.mi_purchase:
                                //purchase earnings
                                __type = 5;
                                break;
                            case R.id.mi_tap_claim:
                                //tap to claim earnings
                                __type = 6;
                                break;
                            case R.id.mi_quiz:
                                //quiz earnings
                                __type = 8;
                                break;
                            case R.id.mi_games:
                                //games
                                __type = 9;
                                break;

                            case R.id.mi_pubg:
                                //pubg winning
                                __type = 12;
                                break;
                            case R.id.mi_connect_device:
                                //connect device
                                __type = 10;
                                break;
                            case R.id.mi_videos:
                                //videos
                                __type = 11;
                                break;
                            case R.id.mi_contest_join:
                                //contest joined
                                __type = 13;
                                break;
                            case R.id.mi_play_tube_views:
                                //playtube views
                                __type = 16;
                                break;
                            case R.id.mi_get_social_views:
                                //get social views
                                __type = 17;
                                break;
                            case R.id.mi_get_social_mins:
                                //get social minutes
                                __type = 18;
                                break;
                            case R.id.mi_checkin_bonus:
                                //checkin bonus
                                __type = 15;
                                break;
                            case R.id.mi_media:
                                //media
                                __type = 20;
                                break;
                            case R.id.mi_twitch:
                                //twitch
                                __type = 21;
                                break;
                            case R.id.mi_zee5:
                                //zee5
                                __type = 22;
                                break;
                        }

                        // Restarts the list. page_no returns to 1, and the old rows are cleared
                        // and redrawn before the request, so they vanish at once. getType() then
                        // changes TYPE, so any response still pending for the previous filter is
                        // discarded when it arrives.
                        page_no = 1;
                        list.clear();
                        myRecyclerViewAdapter.notifyDataSetChanged();
                        prepareData(getType());

                        return true;
                    }
                });

                popupMenu.show();

            }
        });

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_list.addItemDecoration(new GridSpacingItemDecoration(1, 0, false));

        myRecyclerViewAdapter = new MyRecyclerViewAdapter(list, TYPE);
        rv_list.setLayoutManager(linearLayoutManager);
        rv_list.setAdapter(myRecyclerViewAdapter);
        rv_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Infinite scroll. Example: with 6 children laid out, a first visible position of
                // 14 and 20 items in total, 6 + 14 = 20 >= 20, so the next page is requested.
                // Clearing loading first keeps further scroll events from firing duplicate
                // requests until the response or the failure sets it again.
                if (dy > 0) //check for scroll down
                {
                    int visibleItemCount = linearLayoutManager.getChildCount();
                    int totalItemCount = linearLayoutManager.getItemCount();
                    int pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();

                    if (loading && (visibleItemCount + pastVisiblesItems >= totalItemCount)) {
                        loading = false;

                        // When offline, no request is made. A centered custom toast is shown, and
                        // loading is set back to true so a later scroll can try again. page_no is
                        // untouched, so that retry asks for the same page.
                        if (Utils.isNetworkAvailable(activity)) {
                            prepareData(TYPE);
                        } else {

                            // The toast view is inflated from custom_toast with the activity's
                            // llCustom group as parent, and its message is set to the no-internet
                            // string.
                            View itemView = activity.getLayoutInflater().inflate(R.layout.custom_toast, (ViewGroup) activity.findViewById(R.id.llCustom));
                            TextView tv_message = (TextView) itemView.findViewById(R.id.tv_message);
                            tv_message.setText(R.string.no_internet);

                            Toast toast = new Toast(activity);
                            toast.setDuration(Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.setView(itemView);
                            toast.show();
                            loading = true;
                        }
                        Log.v("...", "Last Item Wow !");

                    }
                }
            }
        });

        // The first list request is for page 1 of the category chosen by __type. That is 7 (all
        // transactions) unless set__type ran before the view was built.
        page_no = 1;

        prepareData(getType());

        ImageView iv_qr_code = view.findViewById(R.id.iv_qr_code);
        pb_wallet = view.findViewById(R.id.pb_wallet);
        CardView cv_send_receive = view.findViewById(R.id.cv_send_receive);
        CardView cv_exchange = view.findViewById(R.id.cv_exchange);
        CardView cv_crypto_wallet = view.findViewById(R.id.cv_crypto_wallet);
        CardView cv_add_load = view.findViewById(R.id.cv_add_load);
        CardView cv_redeem_withdraw = view.findViewById(R.id.cv_redeem_withdraw);
        CardView cv_transaction_history = view.findViewById(R.id.cv_transaction_history);
        CardView cv_faq = view.findViewById(R.id.cv_faq);
        tv_boltt_coins = view.findViewById(R.id.tv_boltt_coins);
        tv_boltt_coins_title = view.findViewById(R.id.tv_boltt_coins_title);
        tv_health_id = view.findViewById(R.id.tv_health_id);
        tv_usd = view.findViewById(R.id.tv_usd);
        tv_euro = view.findViewById(R.id.tv_euro);
        tv_cny = view.findViewById(R.id.tv_cny);
        tv_amount = view.findViewById(R.id.tv_amount);
        tv_notification_bubble = view.findViewById(R.id.tv_notification_bubble);
        rl_notification = view.findViewById(R.id.rl_notification);
        vp_stats = view.findViewById(R.id.vp_stats);
        // Stores the activity's manager in the static field shared by all instances. onDestroy
        // clears it only if it still holds this same manager.
        fragmentManager = getActivity().getFragmentManager();
        iv_next = view.findViewById(R.id.iv_next);
        iv_previous = view.findViewById(R.id.iv_previous);

        // The preference store is fetched once, and only when an activity is attached.
        // prepareData() below reads the user id from it immediately, so it has to be in place
        // first.
        if (mPref == null) {
            if (activity != null)
                mPref = Preference.getInstance(activity);
        }

        prepareData();

        // Timeout pair used by gettingWalletAssetList. When the 60 seconds pass, the runnable
        // hides pb_wallet only if it is still visible.
        pb_loading_handler = new Handler();
        pb_loading_callback = new Runnable() {
            @Override
            public void run() {
                if (pb_wallet.getVisibility() == View.VISIBLE)
                    pb_wallet.setVisibility(View.GONE);
            }
        };

        // Shows a dialog about unsettled points, at most once per second because of the tv_amountb
        // guard. The dialog can be closed by its back icon or, being cancelable, by touching
        // outside it.
        tv_amount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (tv_amountb) {

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);

                    LayoutInflater inflater = activity.getLayoutInflater();
                    final View dialogLayout = inflater.inflate(R.layout.layout_unsettled_amount_popup, null);

                    alertDialog.setView(dialogLayout);


                    alertDialog.setCancelable(true);

                    ImageView iv_btn_back = dialogLayout.findViewById(R.id.iv_btn_back);

                    final AlertDialog alertD = alertDialog.create();

                    iv_btn_back.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            alertD.dismiss();
                        }
                    });

                    // The decor view's background is made transparent, so only the custom layout's
                    // own background is drawn around the dialog content.
                    alertD.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
                    alertD.show();

                    tv_amountb = false;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tv_amountb = true;
                        }
                    }, 1000);
                }
            }
        });

        cv_send_receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mContext == null)
                    mContext = getActivity();

                if (!Utils.isNetworkAvailable(mContext)) {
                    showNoInternet();
                }
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back is delegated to the host activity, whose own back handling decides whether
                // to pop a fragment or finish.
                getActivity().onBackPressed();
            }
        });

        // Unlike the redeem, history and exchange cards, adding money opens its screen without a
        // network check.
        cv_add_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (cv_add_loadb) {
                    //add load

                    Intent intent = new Intent(activity, AddMoneyActivity.class);
                    startActivity(intent);


                    cv_add_loadb = false;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            cv_add_loadb = true;
                        }
                    }, 1000);
                }
            }
        });

        cv_redeem_withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //redeem withdraw

                if (Utils.isNetworkAvailable(mContext)) {
                    // The network check comes before the tap guard. An offline tap therefore shows
                    // the alert and leaves cv_redeem_withdrawb unchanged, so the next tap is not
                    // blocked.
                    if (cv_redeem_withdrawb) {
                        Intent intent = new Intent(activity, RedeemActivity.class);
                        startActivity(intent);

                        cv_redeem_withdrawb = false;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                cv_redeem_withdrawb = true;
                            }
                        }, 1000);
                    }
                } else {
                    showNoInternet();
                }
            }
        });

        cv_transaction_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //transaction_history

                if (Utils.isNetworkAvailable(mContext)) {
                    // Same order as the redeem card: offline taps show the alert without touching
                    // the guard flag, and online taps open the history screen at most once per
                    // second.
                    if (cv_transaction_historyb) {
                        Intent intent = new Intent(activity, TransactionHistoryActivity.class);
                        startActivity(intent);

                        cv_transaction_historyb = false;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                cv_transaction_historyb = true;
                            }
                        }, 1000);
                    }
                } else {
                    showNoInternet();
                }
            }
        });

        cv_faq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //wallet faq

                if (cv_faqb) {


                    // Opens the wallet FAQ web page through ACTION_VIEW, so whichever app handles
                    // web links shows it. No network check is made before this.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.walletservice.example/faq.php"));
                    startActivity(intent);

                    cv_faqb = false;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            cv_faqb = true;
                        }
                    }, 1000);

                }
            }
        });

        cv_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //exchange

                if (Utils.isNetworkAvailable(mContext)) {
                    if (cv_exchangeb) {
                        // Opens the exchange site through ACTION_VIEW, once both the network check
                        // and the tap guard pass.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://exchange.walletservice.example/"));
                        startActivity(intent);

                        cv_exchangeb = false;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                cv_exchangeb = true;
                            }
                        }, 1000);
                    }
                } else {
                    showNoInternet();
                }
            }
        });

        cv_crypto_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //crypto wallet

                if (Utils.isNetworkAvailable(mContext)) {
                    // While the asset list has not yet arrived, a short snackbar asks the user to
                    // wait. Its Ok action has an empty handler, so tapping it only dismisses the
                    // snackbar.
                    if (__currencyListStr == null) {
                        Snackbar.make(cv_crypto_wallet, "Please wait", Snackbar.LENGTH_SHORT).setAction("Ok", new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {

                            }
                        }).show();
                    }
                } else {
                    showNoInternet();
                }
            }
        });

        iv_qr_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //qr code
            }
        });

        // On a rebuilt view, the cached balance is drawn at once. On the first build __jsonObject
        // is still null, and the header waits for the balance response.
        if(__jsonObject != null){
            Log.d(TAG, "onCreate: API Call");
            renderPage();
        }

        return view;
    }

    /**
     * Each resume logs a screen view. The analytics calls sit in a try block, so any exception is
     * printed rather than failing the resume. The no-internet alert then follows when the device
     * is offline.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
            mFirebaseAnalytics.setCurrentScreen((getActivity()), "Wallet", null);
            Bundle bundle = new Bundle();
            bundle.putString("screen_name", "Wallet");
            mFirebaseAnalytics.logEvent("wallet_screen_view", bundle);

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mContext == null)
            mContext = getActivity();

        if (!Utils.isNetworkAvailable(mContext)) {
            showNoInternet();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static field is cleared only while it still equals this activity's manager, so an
        // instance whose onDestroy runs late does not wipe a manager stored by another instance.
        if (getActivity() != null && fragmentManager == getActivity().getFragmentManager())
            fragmentManager = null;
    }

    /**
     * Gives the fragment a way to hide the host's bottom navigation bar. Without a listener,
     * hideBNV does nothing.
     */
    public void setHomeNavigationListener(HomeNavigationListener homeNavigationListener) {
        this.homeNavigationListener = homeNavigationListener;
    }

    private void hideBNV() {
        if (homeNavigationListener != null)
            homeNavigationListener.hideBNB();
    }

    /**
     * Turns __type into the request category and header label, writes the label into tv_t_type and
     * returns TYPE. Example: __type 1 gives TYPE "steps" and the steps-earning header. A code with
     * no case, such as 19, keeps the previous TYPE while the header falls back to all
     * transactions. mContext and tv_t_type must be set before this runs.
     */
    private String getType() {

        String mHeader = mContext.getResources().getString(R.string.all_transactions);
        switch (__type) {
            case 1:
                TYPE = "steps";
                mHeader = mContext.getResources().getString(R.string.steps_earning);
                break;
            case 2:
                TYPE = "music";
                mHeader = mContext.getResources().getString(R.string.music_earning);
                break;
            case 3:
                //referral earnings
                TYPE = "referral";
                mHeader = mContext.getResources().getString(R.string.referral_earning);
                break;
            case 4:
                //challenge earnings
                TYPE = "challenge";
                mHeader = mContext.getResources().getString(R.string.challenge_earning);
                break;
            case 5:
                //purchase earnings
                TYPE = "purchase";
                mHeader = mContext.getResources().getString(R.string.purchases);
                break;
            case 6:
                //tap to claim earnings
                TYPE = "ttoc";
                mHeader = mContext.getResources().getString(R.string.tap_to_claim);
                break;
            case 7:
                TYPE = "allTransaction";
                mHeader = getResources().getString(R.string.all_transactions);
                break;
            case 8:
                //quiz
                TYPE = "daily_quiz";
                mHeader = mContext.getResources().getString(R.string.daily_quiz);
                break;
            case 9:
                //games
                TYPE = "games";
                mHeader = mContext.getResources().getString(R.string.games);
                break;
            case 10:
                //connect device
                TYPE = "device_connected";
                mHeader = mContext.getResources().getString(R.string.connect_device);
                break;
            case 11:
                //videos
                TYPE = "playtube";
                mHeader = mContext.getResources().getString(R.string.videos);
                break;
            case 12:
                //pubg winning
                TYPE = "pubg_winnings";
                mHeader = mContext.getResources().getString(R.string.pubg_rewards);
                break;
            case 13:
                //contest joined
                TYPE = "contest_joined";
                mHeader = mContext.getResources().getString(R.string.paid_contest_entry_fee);
                break;
            case 14:
                //signup bonus
                TYPE = "signup_bonus";
                // Code 14 is not offered in the filter menu, so it is reached only through
                // set__type.
                mHeader = mContext.getResources().getString(R.string.check_in_bonus);
                break;
            case 15:
                //checkin bonus
                TYPE = "checkin_bonus";
                mHeader = mContext.getResources().getString(R.string.check_in_bonus);
                break;
            case 16:
                //playtube views
                TYPE = "playtube_views";
                mHeader = mContext.getResources().getString(R.string.video_views);
                break;
            case 17:
                //get social views
                TYPE = "tictic_views";
                mHeader = mContext.getResources().getString(R.string.get_social_views);
                break;
            case 18:
                //get social minutes
                TYPE = "tictic";
                mHeader = mContext.getResources().getString(R.string.get_social_mins);
                break;
            case 20:
                //read and earn
                TYPE = "read_n_earn";
                mHeader = mContext.getResources().getString(R.string.media);
                break;
            case 21:
                //twitch
                TYPE = "twitch";
                mHeader = mContext.getResources().getString(R.string.twitch_earning);
                break;
            case 22:
                //zee5
                TYPE = "zee5";
                mHeader = mContext.getResources().getString(R.string.zee5_earning);
                break;
        }

        tv_t_type.setText(mHeader);
        return TYPE;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        mContext = getActivity();
        activity = getActivity();
    }

    /**
     * Any exception thrown while showing the alert is printed instead of propagated, so the
     * lifecycle methods and click handlers that call this carry on.
     */
    private void showNoInternet() {
        try {
            Utils.showNoInternetAlert(getActivity());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fetches the wallet balance for the stored user id. A null body, which Retrofit gives for
     * unsuccessful HTTP codes, is ignored; otherwise the body is cached in __jsonObject and drawn
     * by renderPage. Of the failures, only a lost connection is reported, with a short toast.
     */
    private void prepareData() {

        GetWalletApi service = RestApiAouth.createService(GetWalletApi.class, "");
        Call<JsonObject> runSampleCall = service.getUserWalletBalance(mPref.getString("user_id"));

        runSampleCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject jsonObject = response.body();
                if (jsonObject != null) {

                    try {
                        Log.d("RESULT", jsonObject.toString());

                        __jsonObject = jsonObject;

                        renderPage();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (t instanceof ConnectivityInterceptor.NoConnectivityException) {
                    Toast.makeText(mContext, "No internet access", Toast.LENGTH_SHORT).show();
                }
                call.cancel();
            }
        });
    }

    /**
     * Fills the header from __jsonObject. One try block covers all of it, so a missing
     * wallet_balance aborts the rest, leaving the unsettled amount, the spinner and the bubble as
     * they were. Numbers go through SupportMethods.getRoundOff, and a null or absent unsettled
     * value shows "0".
     */
    private void renderPage() {

        try {

            // Balance, Earned and Spent are the transaction list's figures for the chosen filter,
            // so this header fill leaves them to the list.
            tv_health_id.setText(mPref.getString("health_code") + "");
            tv_boltt_coins.setText(SupportMethods.getRoundOff(__jsonObject.get("wallet_balance").getAsDouble()) + "");
            tv_boltt_coins_title.setVisibility(View.VISIBLE);
            tv_boltt_coins.setVisibility(View.VISIBLE);

            if (__jsonObject.has("unsettled_boltt_points") && !__jsonObject.get("unsettled_boltt_points").isJsonNull())
                tv_amount.setText(SupportMethods.getRoundOff(__jsonObject.get("unsettled_boltt_points").getAsDouble()) + "");
            else
                tv_amount.setText("0");

            tv_amount.setVisibility(View.VISIBLE);

            pb_wallet.setVisibility(View.GONE);

            if (__jsonObject.has("notification") && !__jsonObject.get("notification").isJsonNull()) {

                // The bubble's text and visibility change only for a positive count; a zero or
                // absent count leaves the bubble as it is.
                if (__jsonObject.get("notification").getAsInt() > 0) {
                    tv_notification_bubble.setText(String.valueOf(__jsonObject.get("notification").getAsInt()));
                    tv_notification_bubble.setVisibility(View.VISIBLE);
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets the filter code without reloading. It takes effect at the next getType() call; for
     * instance, when set before onCreateView it chooses the first list shown.
     */
    public void set__type(int type) {
        this.__type = type;
    }

    /**
     * Defers the list load to a later turn of the calling thread's message loop. Called from
     * onCreateView, the request therefore starts only after the view has been returned.
     */
    private void prepareData(final String type) {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                callAsyncDataLoad(type);
            }
        }, 0);

    }

    /**
     * Shows the spinner and the list at once, then 1 ms later builds the request for the current
     * page_no. page_no is advanced before the call is enqueued, so another trigger running before
     * the response asks for the following page rather than the same one.
     */
    private void callAsyncDataLoad(final String type) {

        progress_bar.setVisibility(View.VISIBLE);
        iv_no_data.setVisibility(View.GONE);
        rv_list.setVisibility(View.VISIBLE);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                Log.d(TAG, "prepareData: " + type + "/" + page_no);

                GetWalletApi service = RestApiAouth.createService(GetWalletApi.class, "");
                Call<JsonObject> runSampleCall = service.getAllTransactionList(type, page_no);

                // Captured before the increment: a page 1 request gives reset true, so its
                // response replaces the list, while any later page appends. Example: page_no 1
                // gives reset true, page 1 is requested, and page_no becomes 2.
                boolean reset = page_no == 1;

                page_no++;

                runSampleCall.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // Drops stale responses. Example: if the filter changed from steps to
                        // music while a steps page was pending, TYPE is now "music", so the steps
                        // rows are not added and the spinner is not touched.
                        if (!type.equals(TYPE))
                            return;
                        try {

                            progress_bar.setVisibility(View.GONE);

                            JsonObject jsonObject = response.body();
                            if (jsonObject != null) {

                                Log.d(TAG, "prepareData: " + type + "/" + page_no +
                                        jsonObject);

                                // Rows are used only when the response code field is 200 and the
                                // status reads success. A missing key for either check throws into
                                // the outer catch, which leaves loading as it was.
                                if (jsonObject.get("response").getAsInt() == 200) {

                                    if ("success".equalsIgnoreCase(jsonObject.get("status").getAsString())) {

                                        loading = true;

                                        // Each summary figure has its own try block, so a missing
                                        // or non-numeric key shows "-" in that cell alone.
                                        // String.format without a locale uses the device's
                                        // default, so 12.5 shows as "12.50" or "12,50".
                                        try {
                                            try {
                                                tv_balance.setText(String.format("%.2f", jsonObject.get("earned").getAsDouble()) + "");
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                                tv_balance.setText("-");
                                            }

                                            try {
                                                tv_main_data.setText(String.format("%.2f", jsonObject.get("total_steps").getAsDouble()) + "");
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                                tv_main_data.setText("-");
                                            }
                                            try {
                                                tv_earned.setText(String.format("%.2f", jsonObject.get("earned").getAsDouble()) + "");
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                                tv_earned.setText("-");
                                            }
                                            try {
                                                tv_spent.setText(String.format("%.2f", jsonObject.get("spent").getAsDouble()) + "");
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                                tv_spent.setText("-");
                                            }

                                            // The quantity title reads views for code 17 and
                                            // minutes for every other code.
                                            if (__type == 17) {
                                                tv_qty_title.setText(mContext.getResources().getString(R.string.views));
                                            } else {
                                                tv_qty_title.setText(mContext.getResources().getString(R.string.minutes));
                                            }

                                            // Cells that do not apply are blanked after being
                                            // filled: earning categories show "-" for spent, and
                                            // purchases (5) show "-" for earned.
                                            switch (__type) {
                                                case 1:
                                                    tv_spent.setText("-");
                                                    break;
                                                case 2:
                                                    tv_spent.setText("-");
                                                    break;
                                                case 3:
                                                    //referral earnings
                                                    tv_spent.setText("-");
                                                    break;
                                                case 4:
                                                    //challenge earnings
                                                    tv_spent.setText("-");
                                                    break;
                                                case 5:
                                                    //purchase earnings
                                                    tv_earned.setText("-");
                                                    break;
                                                case 6:
                                                    //tap to claim earnings
                                                    tv_spent.setText("-");
                                                    break;
                                                case 12:
                                                    //pubg winning
                                                    tv_spent.setText("-");
                                                    break;
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }

                                        JsonArray objArray = jsonObject.get("data").getAsJsonArray();
                                        if (objArray != null) {
                                            String date = "";
                                            // A page 1 response replaces the rows; later pages
                                            // append after the existing ones.
                                            if (reset)
                                                list.clear();

                                            for (int k = 0; k < objArray.size(); k++) {
                                                try {

                                                    JsonObject obj = objArray.get(k).getAsJsonObject();

                                                    try {
                                                        // Marks the rows that start a new day, so the
                                                        // adapter shows a date header there. activity_date
                                                        // goes through getDate and created_on through
                                                        // getDateLinux; both yield "dd MMM", so rows compare
                                                        // by day and month. date is local to this response
                                                        // and starts empty, so the first row whose day
                                                        // parses is marked. For days A, A, B the flags come
                                                        // out true, false, true.
                                                        boolean is_time = false;
                                                        if (obj.has("activity_date") && !obj.get("activity_date").isJsonNull()) {
                                                            if (!date.equalsIgnoreCase(getDate(obj.get("activity_date").getAsString()))) {
                                                                date = (getDate(obj.get("activity_date").getAsString()));
                                                                is_time = true;
                                                            }
                                                        } else {
                                                            if (!date.equalsIgnoreCase(getDateLinux(obj.get("created_on").getAsString()))) {
                                                                date = getDateLinux(obj.get("created_on").getAsString());
                                                                is_time = true;
                                                            }
                                                        }

                                                        // The flag is written into the row's own JSON
                                                        // object. The adapter reads it at bind time, and it
                                                        // is also handed on to the details screen.
                                                        obj.addProperty("is_time", is_time);

                                                    } catch (Exception ex) {
                                                        ex.printStackTrace();
                                                    }

                                                    // A row is added even when its date handling threw;
                                                    // only a failure to read the element as an object
                                                    // skips it.
                                                    list.add(obj);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }

                                        // An empty result hides the list and loads the placeholder
                                        // image with Picasso. The adapter is notified only when
                                        // rows exist.
                                        if (list.size() == 0) {
                                            rv_list.setVisibility(View.GONE);
                                            iv_no_data.setVisibility(View.VISIBLE);

                                            Picasso.get().load(R.drawable.placeholder_transaction).into(iv_no_data);

                                        } else {
                                            iv_no_data.setVisibility(View.GONE);
                                            rv_list.setVisibility(View.VISIBLE);

                                            myRecyclerViewAdapter.notifyDataSetChanged();
                                        }
                                    } else
                                        loading = false;

                                } else
                                    loading = false;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                        Log.d(TAG, "prepareData: " + type + "/" + page_no +
                                "API RESPONSE FAILED: " + t.getMessage());

                        // Only the current filter's state is touched. A failure for an earlier
                        // filter leaves page_no and loading alone, because they now belong to the
                        // new filter.
                        if (type.equals(TYPE)) {
                            progress_bar.setVisibility(View.GONE);
                            loading = true;
                            // page_no was advanced when this page was asked for; ask for it again
                            page_no--;
                        }
                        call.cancel();
                    }
                });
            }
        }, 1);
    }

    /**
     * Holds one transaction row's views. rl_time and v_time_line together form the date header
     * shown above a row that starts a new day.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout rl_time;
        private final View v_time_line;
        private TextView tv_date;
        private TextView tv_steps;
        private TextView tv_sign;
        private TextView tv_amt;
        private ImageView iv_icon;

        private LinearLayout ll_item;

        /**
         * Each row view is looked up once here, so binding does not search the view hierarchy
         * again for every row shown.
         */
        public MyViewHolder(View view) {
            super(view);

            ll_item = view.findViewById(R.id.ll_item);

            rl_time = view.findViewById(R.id.rl_time);

            tv_date = view.findViewById(R.id.tv_date);
            tv_steps = view.findViewById(R.id.tv_steps);
            tv_sign = view.findViewById(R.id.tv_sign);
            tv_amt = view.findViewById(R.id.tv_amt);
            iv_icon = view.findViewById(R.id.iv_icon);
            v_time_line = view.findViewById(R.id.v_time_line);
        }
    }


    /**
     * Renders list rows. getItemViewType returns TYPE_LIST_ITEM for every position, so
     * onCreateViewHolder ignores viewType and always inflates the same row layout.
     */
    public class MyRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public static final int TYPE_DATE = 1;
        public static final int TYPE_LIST_ITEM = 2;

        @Override
        public int getItemViewType(int position) {

            int viewType = TYPE_LIST_ITEM;

            return viewType;
        }


        /**
         * Holds the list object passed to the constructor. Binding reads rows from here while
         * getItemCount reads the fragment's field, and the two agree only as long as both name the
         * same list.
         */
        List<JsonObject> trArray = new ArrayList<>();

        /**
         * Stored at construction. The switch in onBindViewHolder has only a default branch, so
         * every value renders rows the same way.
         */
        String ___type = "";

        public MyRecyclerViewAdapter(List<JsonObject> trArray, String ___type) {
            this.trArray = trArray;
            this.___type = ___type;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Uses the fragment's mInflater, set at the start of onCreateView, so holders can only
            // be created after that call.
            View view = mInflater.inflate(R.layout.layout_transaction_list_item_landing, parent, false);
            return new MyViewHolder(view);

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            try {
                switch (___type) {
                default:
                    try {

                        // The cast holds because onCreateViewHolder returns only MyViewHolder
                        // instances.
                        final MyViewHolder viewHolder = (MyViewHolder) holder;
                        final JsonObject object = trArray.get(position).getAsJsonObject();

                        if (object.has("activity_date") && !object.get("activity_date").isJsonNull()) {
                            viewHolder.tv_date.setText(getDate(object.get("activity_date").getAsString()));
                        } else {
                            viewHolder.tv_date.setText(getDateLinux(object.get("created_on").getAsString()));
                        }

                        // Both visibility states are set explicitly because holders are recycled;
                        // otherwise a row could keep the header of the row it last showed. A
                        // missing or null is_time counts as false.
                        if (object.get("is_time") != null && !object.get("is_time").isJsonNull() &&
                                object.get("is_time").getAsBoolean()) {
                            viewHolder.rl_time.setVisibility(View.VISIBLE);
                            viewHolder.v_time_line.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.rl_time.setVisibility(View.GONE);
                            viewHolder.v_time_line.setVisibility(View.GONE);
                        }

                        // Row category starts at 7 and is replaced by the code whose txn_type
                        // string matches, ignoring case. Purchases arrive as "boltt_purchase", not
                        // as the "purchase" filter string. A row left at 7 matches no case in the
                        // text switch below, so its description stays empty.
                        int type = 7;

                        try {
                            if (object.get("txn_type") != null && !object.get("txn_type").isJsonNull()) {
                                if ("Steps".equalsIgnoreCase(object.get("txn_type").getAsString())) {
                                    type = 1;

                                    viewHolder.iv_icon.setImageResource(R.drawable.steps_91217);
                                } else if ("music".equalsIgnoreCase(object.get("txn_type").getAsString())) {
                                    type = 2;

                                    viewHolder.iv_icon.setImageResource(R.drawable.ic_music_logo);
                                } else if ("referral".equalsIgnoreCase(object.get("txn_type").getAsString())) {
                                    //referral earnings
                                    type = 3;

                                    viewHolder.iv_icon.setImageResource(R.drawable.transaction_referral);
                                } else if ("challenge".equalsIgnoreCase(object.get("txn_type").getAsString())) {
                                    //challenge earnings
                                    type = 4;

                                    viewHolder.iv_icon.setImageResource(R.drawable.transaction_challenge);
                                } else if ("ttoc".equalsIgnoreCase(object.get("txn_type").getAsString())) {
                                    //tap to claim earnings
                                    type = 6;

                                    viewHolder.iv_icon.setImageResource(R.drawable.transaction_tap);
                                } else if ("boltt_purchase".equalsIgnoreCase(object.get("txn_type").getAsString())) {
                                    //purchase earnings
                                    type = 5;

                                    viewHolder.iv_icon.setImageResource(R.drawable.transaction_shopping);
                                } else if ("daily_quiz".equalsIgnoreCase(object.get("txn_type").getAsString())) {
                                    //quiz
                                    type = 8;

                                    viewHolder.iv_icon.setImageResource(R.drawable.quiz);
                                } else if ("pubg_winnings".equalsIgnoreCase(object.get("txn_type").getAsString())) {
                                    //pubg winning
                                    type = 12;
                                    viewHolder.iv_icon.setImageResource(R.drawable.pubg_toolbar_logo);
                                } else if ("games".equalsIgnoreCase(object.get("txn_type").getAsString())) {
                                    //games
                                    type = 9;
                                    viewHolder.iv_icon.setImageResource(R.drawable.boltt_games);
                                } else if ("device_connected".equalsIgnoreCase(object.get("txn_type").getAsString())) {
                                    //connect device

                                    type = 10;
                                    viewHolder.iv_icon.setImageResource(R.drawable.headphone_music_icon);
                                } else if ("playtube".equalsIgnoreCase(object.get("txn_type").getAsString())) {
                                    //videos
                                    type = 11;
                                    viewHolder.iv_icon.setImageResource(R.drawable.boltt_play);
                                } else if ("contest_joined".equalsIgnoreCase(object.get("txn_type").getAsString())) {
                                    //contest joined
                                    type = 13;
                                    viewHolder.iv_icon.setImageResource(R.drawable.pubg_toolbar_logo);
                                } else if ("pubg_winnings".equalsIgnoreCase(object.get("txn_type").getAsString())) {
                                    //pubg winnings
                                    type = 12;
                                    viewHolder.iv_icon.setImageResource(R.drawable.pubg_toolbar_logo);
                                } else if ("checkin_bonus".equalsIgnoreCase(object.get("txn_type").getAsString())) {
                                    //checkin bonus
                                    type = 15;
                                    viewHolder.iv_icon.setImageResource(R.drawable.transaction_challenge);
                                } else if ("playtube_views".equalsIgnoreCase(object.get("txn_type").getAsString())) {
                                    //playtube views
                                    type = 16;
                                    viewHolder.iv_icon.setImageResource(R.drawable.ic_add_black);
                                } else if ("tictic_views".equalsIgnoreCase(object.get("txn_type").getAsString())) {
                                    //get social views
                                    type = 17;

                                    viewHolder.iv_icon.setImageResource(R.drawable.ic_get_social);
                                } else if ("tictic".equalsIgnoreCase(object.get("txn_type").getAsString())) {
                                    //get social minutes
                                    type = 18;

                                    viewHolder.iv_icon.setImageResource(R.drawable.ic_get_social);
                                } else if ("read_n_earn".equalsIgnoreCase(object.get("txn_type").getAsString())) {
                                    //media
                                    type = 20;

                                    viewHolder.iv_icon.setImageResource(R.drawable.ic_media);
                                } else if ("twitch".equalsIgnoreCase(object.get("txn_type").getAsString())) {
                                    //twitch
                                    type = 21;

                                    viewHolder.iv_icon.setImageResource(R.drawable.ic_twitch);
                                } else if ("zee5".equalsIgnoreCase(object.get("txn_type").getAsString())) {
                                    type = 22;

                                    viewHolder.iv_icon.setImageResource(R.drawable.ic_zee5);
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        String sign = "";
                        String actStr = "";

                        // DecimalFormat applies only the interval between the last grouping
                        // separator and the end of the pattern, so this pattern groups by threes:
                        // 1234567 becomes "1,234,567" in an English locale.
                        DecimalFormat formatter = new DecimalFormat("#,##,##,###");

                        // Cleared first, so a row without act_value does not show text left over
                        // in a recycled holder.
                        viewHolder.tv_steps.setText("");
                        viewHolder.tv_sign.setText("");

                        if (object.get("act_value") != null && !object.get("act_value").isJsonNull()) {
                            try {

                                // Builds the description and sign per category. Earnings get "+",
                                // while challenge (4), purchase (5) and contest-join (13) rows get
                                // "-". For steps, 1 gives "1" followed by R.string.step, and 2500
                                // gives "2,500" followed by R.string.steps.
                                switch (type) {
                                    case 1:
                                        int steps = object.get("act_value").getAsInt();
                                        actStr = formatter.format(steps) + (steps > 1 ? (" " + mContext.getResources().getString(R.string.steps)) : (" " + mContext.getResources().getString(R.string.step)));
                                        sign = "+";
                                        break;
                                    case 2:
                                        int music = object.get("act_value").getAsInt();
                                        // Music rows join the grouped count, R.string.music and
                                        // R.string.minutes; both branches of the count test give
                                        // the minutes string.
                                        actStr = formatter.format(music) + " " + mContext.getResources().getString(R.string.music) + " " + (music > 1 ? (" " + mContext.getResources().getString(R.string.minutes)) : (" " + mContext.getResources().getString(R.string.minutes)));
                                        sign = "+";
                                        break;
                                    case 3:
                                        //referral earnings
                                        int referral = object.get("act_value").getAsInt();
                                        actStr = referral + (referral > 1 ? (" " + mContext.getResources().getString(R.string.referrals)) : (" " + mContext.getResources().getString(R.string.referrals)));
                                        sign = "+";
                                        break;
                                    // Challenge rows show the fixed joined_challenge string with a
                                    // minus sign. act_value is still read as text first, and a
                                    // failure there blanks the row's description.
                                    case 4:
                                        //challenge earnings
                                        actStr = "Challenge " + object.get("act_value").getAsString();
                                        actStr = mContext.getResources().getString(R.string.joined_challenge);
                                        sign = "-";
                                        break;
                                    case 5:
                                        //purchase earnings
                                        actStr = "Purchase " + object.get("act_value").getAsString();
                                        actStr = mContext.getResources().getString(R.string.purchased_offer);
                                        sign = "-";
                                        break;
                                    case 6:
                                        //tap to claim earnings

                                        int count = object.get("act_value").getAsInt();
                                        String ttcStr = formatter.format(object.get("act_value").getAsInt()) + " tap to claim";
                                        actStr = formatter.format(object.get("act_value").getAsInt()) + (count > 1 ? (" " + mContext.getResources().getString(R.string.ads_claimed)) : (" " + mContext.getResources().getString(R.string.ads_claimed)));
                                        sign = "+";
                                        break;
                                    case 8:
                                        //quiz
                                        String quizStr = formatter.format(object.get("act_value").getAsInt()) + " tap to claim";
                                        actStr = formatter.format(object.get("act_value").getAsInt()) + " " + mContext.getResources().getString(R.string.quiz);
                                        sign = "+";
                                        break;
                                    case 12:
                                        //pubg winning: <matches> <match> won
                                        int matches = object.get("act_value").getAsInt();
                                        // Match rows use R.string.match for a count of 1 or less
                                        // and R.string.matches above that, followed by
                                        // R.string.won; a count of 3 gives "3", the plural and the
                                        // won text.
                                        actStr = formatter.format(matches) + " " + (matches > 1 ? mContext.getResources().getString(R.string.matches) : mContext.getResources().getString(R.string.match)) + " " + mContext.getResources().getString(R.string.won);
                                        sign = "+";
                                        break;
                                    case 9:
                                        //games
                                        int games = object.get("act_value").getAsInt();
                                        String gamesStr = formatter.format(object.get("act_value").getAsInt()) + " tap to claim";
                                        actStr = formatter.format(object.get("act_value").getAsInt()) + " " + mContext.getResources().getString(R.string.games_play) + " " + (games > 1 ? (" " + mContext.getResources().getString(R.string.minutes)) : (" " + mContext.getResources().getString(R.string.minutes)));
                                        sign = "+";
                                        break;
                                    case 10:
                                        //connect device
                                        int connect_device = object.get("act_value").getAsInt();
                                        String connect_deviceStr = formatter.format(object.get("act_value").getAsInt()) + " tap to claim";
                                        actStr = mContext.getResources().getString(R.string.connect_device) + " - " + connect_device + " " + (connect_device > 1 ? mContext.getResources().getString(R.string.minutes) : mContext.getResources().getString(R.string.minutes));
                                        sign = "+";
                                        break;
                                    // Fractional minutes: act_value is read as text and formatted
                                    // with "#.#", so "12.46" shows "12.5" and "3.0" shows "3". The
                                    // social, media and the two remaining minute categories below
                                    // use the same pattern.
                                    case 11:
                                        //videos
                                        float videos = Float.valueOf(object.get("act_value").getAsString());
                                        DecimalFormat videosFormat = new DecimalFormat("#.#");
                                        actStr = videosFormat.format(videos) + " " + mContext.getResources().getString(R.string.videos) + " " + (videos > 1 ? mContext.getResources().getString(R.string.minutes) : mContext.getResources().getString(R.string.minutes));
                                        sign = "+";
                                        break;
                                    case 13:
                                        //contest joined
                                        int contests = object.get("act_value").getAsInt();
                                        String contestsStr = formatter.format(object.get("act_value").getAsInt()) + " tap to claim";
                                        // Contest rows print the raw count without grouping, then
                                        // the singular or plural contest string and the joined
                                        // string, with a minus sign.
                                        actStr = contests + " PUBG " + (contests > 1 ? mContext.getResources().getString(R.string.contests) : mContext.getResources().getString(R.string.contest)) + " " + mContext.getResources().getString(R.string.joined);
                                        sign = "-";
                                        break;
                                    case 14:
                                        //signup bonus
                                        actStr = "Sign Up Bonus";
                                        sign = "+";
                                        break;
                                    case 15:
                                        //checkin bonus
                                        actStr = mContext.getResources().getString(R.string.check_in_bonus);
                                        sign = "+";
                                        break;
                                    case 16:
                                        //playtube views
                                        actStr = mContext.getResources().getString(R.string.video_views);
                                        sign = "+";
                                        break;
                                    case 17:
                                        //get social views
                                        actStr = mContext.getResources().getString(R.string.get_social_views);
                                        sign = "+";
                                        break;
                                    case 18:
                                        //get social mins
                                        float get_social = Float.valueOf(object.get("act_value").getAsString());
                                        DecimalFormat socialFormat = new DecimalFormat("#.#");
                                        actStr = socialFormat.format(get_social) + " " + mContext.getResources().getString(R.string.get_social) + " " + (get_social > 1 ? mContext.getResources().getString(R.string.minutes) : mContext.getResources().getString(R.string.minutes));
                                        sign = "+";
                                        break;
                                    case 20:
                                        //media
                                        float read_and_earn = Float.valueOf(object.get("act_value").getAsString());
                                        DecimalFormat mediaFormat = new DecimalFormat("#.#");
                                        actStr = mediaFormat.format(read_and_earn) + " " + mContext.getResources().getString(R.string.media) + " " + (read_and_earn > 1 ? mContext.getResources().getString(R.string.minutes) : mContext.getResources().getString(R.string.minutes));
                                        sign = "+";
                                        break;
                                    case 21:
                                        //twitch
                                        float twitch = Float.valueOf(object.get("act_value").getAsString());
                                        DecimalFormat twitchFormat = new DecimalFormat("#.#");
                                        actStr = twitchFormat.format(twitch) + " " + mContext.getResources().getString(R.string.twitch_earning) + " " + (twitch > 1 ? mContext.getResources().getString(R.string.minutes) : mContext.getResources().getString(R.string.minutes));
                                        sign = "+";
                                        break;
                                    case 22:
                                        //zee5
                                        float zee5 = Float.valueOf(object.get("act_value").getAsString());
                                        DecimalFormat zee5Format = new DecimalFormat("#.#");
                                        actStr = zee5Format.format(zee5) + " " + mContext.getResources().getString(R.string.zee5_earning) + " " + (zee5 > 1 ? mContext.getResources().getString(R.string.minutes) : mContext.getResources().getString(R.string.minutes));
                                        sign = "+";
                                        break;

                                }

                                viewHolder.tv_steps.setText(actStr + "");
                                viewHolder.tv_sign.setText(sign);

                            } catch (Exception ex) {
                                // A value the category cannot read, such as text in a steps row,
                                // blanks both fields instead of leaving partial text.
                                ex.printStackTrace();

                                viewHolder.tv_steps.setText("");
                                viewHolder.tv_sign.setText("");
                            }
                        }

                        // The amount is shown to two decimals in the default locale; a missing or
                        // non-numeric asset_amount shows "0".
                        try {
                            viewHolder.tv_amt.setText(String.format("%.2f", object.get("asset_amount").getAsDouble()) + "");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Log.d(TAG, "Exception error" + ex.getMessage());

                            viewHolder.tv_amt.setText("0");
                        }

                        // The whole row JSON, including the added is_time flag, travels to the
                        // details screen as the string extra "_json".
                        viewHolder.ll_item.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, TransactionDetailsActivity.class);
                                intent.putExtra("_json", object.toString());
                                startActivity(intent);
                            }
                        });

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
            }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Counts the fragment's list directly rather than trArray.
         */
        @Override
        public int getItemCount() {
            return list.size();
        }

    }

    /**
     * Scales a raw integer balance by 10 to the power of decimal and prints eight fixed decimals.
     * Example: price 150000000 with decimal 8 gives 1.5, printed as "1.50000000" with the default
     * locale's separator. Returns an empty string if formatting throws.
     */
    public static String getCryptoValue(double price, double __decimal) {

        String vol = "";

        try {

            DecimalFormat fmt = new DecimalFormat("0.00000000");

            String str = fmt.format(price / Math.pow(10, __decimal));

            vol = str + "";

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return vol;
    }

    /**
     * Pages over assetList with one inflated view per asset. The view itself is the page key,
     * which is why isViewFromObject compares identity and destroyItem removes that same view.
     */
    class VPAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return assetList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {

            ViewGroup view = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.layout_crypto_landing_vp_item, container, false);

            TextView tv_title = view.findViewById(R.id.tv_title);
            TextView tv_balance = view.findViewById(R.id.tv_balance);
            ImageView iv_icon = view.findViewById(R.id.iv_icon);

            JsonObject object = assetList.get(position);

            try {
                // Positive balances are scaled with the asset's decimal field; zero, negative or
                // unreadable balances show "0".
                if (object.get("balance").getAsDouble() > 0)
                    tv_balance.setText(getCryptoValue(object.get("balance").getAsDouble(), object.get("decimal").getAsDouble()) + "");
                else
                    tv_balance.setText("0");
            } catch (Exception ex) {
                ex.printStackTrace();
                tv_balance.setText("0");
            }

            String asset_name = object.get("name").getAsString();

            // One asset name is relabeled before display. The app coin shows just its name, while
            // the others show the CURRENCYLIST display name followed by the name in brackets. Any
            // exception falls back to the bare name.
            try {
                if ("KDP".equalsIgnoreCase(object.get("name").getAsString()))
                    asset_name = "BTC";

                if ("3mTkIocn7WGzZyp4WtrS7zFDZfGxRgkEeaw6pzRabUSd".equalsIgnoreCase(object.get("asset_id").getAsString()))
                    tv_title.setText(asset_name + "");
                else
                    tv_title.setText(CURRENCYLIST.get(object.get("asset_id").getAsString()) + " (" + asset_name + ")");
            } catch (Exception ex) {
                tv_title.setText(asset_name);
                ex.printStackTrace();
            }

            try {
                // CURRENCYICON.get returns an Integer that is unboxed here. An unknown id gives
                // null, the unboxing throws, and the fallback icon is used.
                iv_icon.setImageResource(CURRENCYICON.get(object.get("asset_id").getAsString()));
            } catch (Exception ex) {
                iv_icon.setImageResource(R.drawable.crypto_l_btc);
                ex.printStackTrace();
            }

            // The view must be added to the container before it is returned as the page key.
            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Loads the user's wallet assets. A 60-second callback is posted first to hide pb_wallet if
     * nothing comes back. On failure, the method calls itself again, which posts a fresh timeout
     * before the new request.
     */
    private void gettingWalletAssetList() {

        JsonObject requestJson = new JsonObject();
        requestJson.addProperty("user_id", mPref.getString("user_id"));

        pb_loading_handler.postDelayed(pb_loading_callback, 60000);

        ApiCall service = RestApiAouth.createService(ApiCall.class, "");

        Call<JsonObject> runSampleCall = service.getWalletAssetList(requestJson);

        runSampleCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The spinner is hidden and the timeout removed before the body is checked, so
                // even an empty or rejected response ends the wait.
                pb_wallet.setVisibility(View.GONE);
                pb_loading_handler.removeCallbacks(pb_loading_callback);

                JsonObject jsonObject = response.body();
                if (jsonObject != null) {
                    try {

                        // the response carries the wallet seed, so its content is not logged
                        Log.d(TAG, "wallet asset list received");

                        // Same two checks as the list response, code 200 and status success; any
                        // other response leaves the asset views as they were.
                        if (jsonObject.get("response").getAsInt() == 200) {
                            if ("success".equalsIgnoreCase(jsonObject.get("status").getAsString())) {

                                if (jsonObject.has("data") && jsonObject.get("data").isJsonArray()) {
                                    // Storing the raw array text lets the crypto wallet card stop
                                    // showing its wait message.
                                    __currencyListStr = jsonObject.get("data").toString();

                                    JsonArray assetArray = jsonObject.get("data").getAsJsonArray();

                                    try {
                                        // Saved in its own try block, so a response without
                                        // user_wallet_data still fills the asset views.
                                        mPref.putString("wallet_seed", jsonObject.get("user_wallet_data").getAsJsonObject().get("seed").getAsString());
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }

                                    // Cleared first, so a repeated response does not duplicate
                                    // pager entries.
                                    assetList.clear();

                                    int j = 0;

                                    for (int i = 0; i < assetArray.size(); i++) {
                                        JsonObject object = assetArray.get(i).getAsJsonObject();

                                        Log.d(TAG, "" + object.toString());

                                        // USD, EUR and CNY balances go straight to their text
                                        // views and stay out of the pager. Any other asset enters
                                        // the pager only when its id is a CURRENCYICON key.
                                        if ("USD".equalsIgnoreCase(object.get("name").getAsString())) {
                                            tv_usd.setText(object.get("balance").getAsString());
                                        } else if ("EUR".equalsIgnoreCase(object.get("name").getAsString())) {
                                            tv_euro.setText(object.get("balance").getAsString());
                                        } else if ("CNY".equalsIgnoreCase(object.get("name").getAsString())) {
                                            tv_cny.setText(object.get("balance").getAsString());
                                        } else if (CURRENCYICON.containsKey(object.get("asset_id").getAsString())) {
                                            assetList.add(object);
                                        }

                                    }

                                    // the app's own coin is shown first
                                    for (JsonObject object : assetList) {
                                        // If the app coin appears more than once, the last index
                                        // wins.
                                        if ("3mTkIocn7WGzZyp4WtrS7zFDZfGxRgkEeaw6pzRabUSd".equalsIgnoreCase(object.get("asset_id").getAsString())) {
                                            __defaultPosition = j;
                                        }
                                        j++;
                                    }

                                    // A new adapter is set on each successful response, so the
                                    // pager rebuilds from the refilled assetList.
                                    vp_stats.setAdapter(new VPAdapter());

                                    vp_stats.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                        @Override
                                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                        }

                                        @Override
                                        public void onPageSelected(int position) {
                                            iv_previous.setVisibility(View.VISIBLE);
                                            iv_next.setVisibility(View.VISIBLE);

                                            // The arrows hide at the ends. With 3 assets, page 0
                                            // hides previous, page 2 hides next and page 1 shows
                                            // both. With a single asset only previous is hidden,
                                            // since position 0 is checked first.
                                            if (position == 0) {
                                                iv_previous.setVisibility(View.GONE);
                                            } else if (position == assetList.size() - 1) {
                                                iv_next.setVisibility(View.GONE);
                                            }
                                        }

                                        @Override
                                        public void onPageScrollStateChanged(int state) {

                                        }
                                    });

                                    // The pager opens on the app coin's page when that asset was
                                    // found.
                                    vp_stats.setCurrentItem(__defaultPosition);

                                    iv_previous.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Arrow clicks move one page and stay between 0 and
                                            // assetList.size() - 1, so a tap at an end does
                                            // nothing.
                                            if (vp_stats.getCurrentItem() > 0)
                                                vp_stats.setCurrentItem(vp_stats.getCurrentItem() - 1);
                                        }
                                    });

                                    iv_next.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (vp_stats.getCurrentItem() < assetList.size() - 1)
                                                vp_stats.setCurrentItem(vp_stats.getCurrentItem() + 1);
                                        }
                                    });

                                }

                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                call.cancel();
                gettingWalletAssetList();
            }
        });
    }

    /**
     * Formats epoch milliseconds as the day, short month and 12-hour time with seconds and AM/PM.
     * Returns an empty string if formatting throws.
     */
    private String getDate(long timeStamp) {

        try {
            Calendar cal = Calendar.getInstance(Locale.ENGLISH);
            cal.setTimeInMillis(timeStamp);
            String date = DateFormat.format("dd MMM hh:mm:ss a", cal).toString();
            return date;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Reads a "yyyy-MM-dd" day and rewrites it as "dd MMM". Parsing and formatting share the
     * default time zone, so the day does not shift. An unparseable value yields an empty string,
     * which the list treats as no new day.
     */
    private String getDate(String timeStamp) {

        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM");
            return sdf.format(format.parse(timeStamp));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return "";
    }

    /**
     * Works like getDate(String) for "yyyy-MM-dd HH:mm:ss" values. The time part is dropped, so
     * two rows on the same day compare equal.
     */
    private String getDateLinux(String timeStamp) {

        try {


            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM");
            return sdf.format(format.parse(timeStamp));

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return "";
    }

}
