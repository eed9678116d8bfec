/*
 * Shows one category of wallet transactions as a vertical list and loads them page by page from a
 * wallet API as the user scrolls down. onCreateView reads the category number from the arguments
 * and maps it to a request string. It builds an adapter over the shared list, attaches a scroll
 * listener for every category but crypto, and starts the first load through
 * gettingWalletAssetList, prepareData and callAsyncDataLoad. Each accepted page is appended to
 * list, which the adapter reads directly. The loading flag and the page_no counter are shared by
 * the scroll listener and the request callbacks, and together they decide when the next page may
 * be requested.
 */
package io.boltt.coin.app.wallet.transactionhistory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.boltt.coin.app.R;
import io.boltt.coin.app.api.ApiCall;
import io.boltt.coin.app.api.RestApiAouth;
import io.boltt.coin.app.api.wallet.GetWalletApi;
import io.boltt.coin.app.bolttGear.y2band.Utils;
import io.boltt.coin.app.pref.Preference;
import io.boltt.coin.app.second.support.GridSpacingItemDecoration;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class TransactionHistoryFragment extends Fragment {

    private static final String TAG = TransactionHistoryFragment.class.getSimpleName();
    /**
     * Category numbers passed to newInstance and stored under the "__type" argument; onCreateView
     * turns each one into the string sent to the server.
     */
    public static final int TYPE_ALL = 1;
    public static final int TYPE_TRANSFER = 2;
    public static final int TYPE_EARNED = 3;
    public static final int TYPE_ADDED = 4;
    public static final int TYPE_CRYPTO = 5;
    /**
     * These maps pair raw transaction labels with display labels; hmConsumed and hmTransfered hold
     * the same four entries.
     */
    public static final HashMap<String, String> hmAdded;
    public static final HashMap<String, String> hmConsumed;
    public static final HashMap<String, String> hmTransfered;
    public static final HashMap<String, String> hmRequested;

    static {
        hmAdded = new HashMap<>();
        hmAdded.put("Payment", "Coin Deposit");
        hmAdded.put("Steps", "Reward Earned");
        hmAdded.put("Transfered From User", "Received");
        hmAdded.put("Earned From Challenge", "Reward Earned");
        hmConsumed = new HashMap<>();
        hmConsumed.put("Converted To Money", "Redeemed");
        hmConsumed.put("redemption_request", "Redeemed");
        hmConsumed.put("challenge_bet", "Bet Placed");
        hmConsumed.put("Transfered To User", "Paid");
        hmTransfered = new HashMap<>();
        hmTransfered.put("Converted To Money", "Redeemed");
        hmTransfered.put("redemption_request", "Redeemed");
        hmTransfered.put("challenge_bet", "Bet Placed");
        hmTransfered.put("Transfered To User", "Paid");
        hmRequested = new HashMap<>();
        hmRequested.put("user", "Requested");
    }

    private Activity activity;
    private RecyclerView rv_list;
    private MyRecyclerViewAdapter myRecyclerViewAdapter;
    private ProgressBar progress_bar;
    private TextView tv_no_record;
    /**
     * Holds the rows shown by the adapter, which keeps this same list object. Page loads append to
     * it, and gettingCryptoList empties it.
     */
    public List<JsonObject> list = new ArrayList<>();
    /**
     * Searched by getCurrency and getDecimal for an entry whose asset_id matches;
     * gettingWalletAssetList empties it before the first page load.
     */
    public List<JsonObject> assetList = new ArrayList<JsonObject>();
    /**
     * Request string for this category; onCreateView resets it to empty and then sets it from
     * __type.
     */
    public String TYPE = "TYPE";

    /**
     * Both titles are set from the same value in newInstance and written to the saved state in
     * onSaveInstanceState.
     */
    public String mInitialTitle;
    public String mTitle;

    private Preference mPref;

    /**
     * An empty result shows only ll_no_data; the category-specific layouts are hidden.
     */
    private LinearLayout ll_no_data_all, ll_no_data_transfer, ll_no_data_earning, ll_no_data_added, ll_no_data_crypto, ll_no_data;
    private ImageView iv_no_data, iv_no_data_crypto, iv_no_data_added, iv_no_data_all, iv_no_data_transfer, iv_no_data_earning;

    private int __type = 0;
    /**
     * Number of the next page to request, starting at 1.
     */
    private int page_no = 1;
    /**
     * When true, a scroll that reaches the end of the list may start the next page request.
     */
    private boolean loading = true;

    /**
     * Posts a task to a Handler on the current thread's looper with a 1 ms delay. The task
     * requests one page for the given type and appends any returned rows to list. It then switches
     * between the list and the empty-state layout.
     */
    private void callAsyncDataLoad(final String type) {
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "prepareData: " + type + "/" + page_no);

                        // The service is created with an empty string as its second argument.
                        GetWalletApi getTrasactionListApi = RestApiAouth.createService(GetWalletApi.class, "");

                        // Concatenating with an empty string turns the type into a String, so a
                        // null type would be sent as "null".
                        Call<JsonObject> walletDetailsCall = getTrasactionListApi.getAllTransactionList("" + type, page_no);
                        // page_no advances as soon as the request is built, before any result
                        // arrives. A failed page steps it back, so the next scroll asks for that
                        // page again; a rejected page is not asked for again. With page_no at 1,
                        // the first load asks for page 1 and leaves page_no at 2.
                        page_no = page_no + 1;
                        // Retrofit on Android delivers these callbacks on the main thread, so they
                        // can touch the views directly.
                        walletDetailsCall.enqueue(new Callback<JsonObject>() {

                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable t) {
                                // page_no has already been advanced at this point, so the log
                                // shows the page after the one that failed.
                                Log.d("Result", "prepareData: " + type + "/" + page_no + "API RESPONSE FAILED");
                                progress_bar.setVisibility(View.GONE);
                                page_no = page_no - 1;
                                loading = true;
                                // Cancelling here marks the call as finished and does not change
                                // the fields set above.
                                call.cancel();
                            }

                            @Override
                            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                progress_bar.setVisibility(View.GONE);
                                // body() is null for a non-2xx HTTP response. Nothing below then
                                // runs, so a loading value cleared by the scroll listener stays
                                // false and paging stops.
                                JsonObject responseObject = response.body();
                                if (responseObject != null) {
                                    Log.d(TAG, "prepareData: " + type + "/" + page_no + responseObject);
                                    // A reply is accepted only when "response" is 200 and "status"
                                    // equals "success", ignoring case. Both keys must be present.
                                    if (responseObject.get("response").getAsInt() == 200
                                            && "success".equalsIgnoreCase(responseObject.get("status").getAsString())) {

                                        // Re-arms scroll paging. The scroll listener clears
                                        // loading before each request, and this success branch
                                        // or a failure sets it back. A rejected response clears
                                        // it, so scrolling requests no further page.
                                        loading = true;

                                        // "data" must be a JSON array; its elements are appended
                                        // after the rows of earlier pages, so pages accumulate
                                        // rather than replace one another.
                                        JsonArray dataArray = responseObject.get("data").getAsJsonArray();
                                        for (int i = 0; i < dataArray.size(); i++) {
                                            JsonObject txnObject = null;
                                            try {
                                                // An element that is not a JSON object throws here
                                                // and is skipped, and the remaining elements are
                                                // still added.
                                                txnObject = dataArray.get(i).getAsJsonObject();

                                                list.add(txnObject);

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        // list.size() counts rows from every page loaded so far,
                                        // so the empty state appears only when no page has
                                        // returned any row.
                                        if (list.size() == 0) {
                                            rv_list.setVisibility(View.GONE);
                                            ll_no_data_all.setVisibility(View.GONE);
                                            ll_no_data_transfer.setVisibility(View.GONE);
                                            ll_no_data_earning.setVisibility(View.GONE);
                                            ll_no_data_added.setVisibility(View.GONE);
                                            ll_no_data_crypto.setVisibility(View.GONE);
                                            ll_no_data.setVisibility(View.VISIBLE);
                                            iv_no_data.setVisibility(View.VISIBLE);
                                            // Picasso loads the placeholder drawable into the
                                            // generic empty-state image.
                                            Picasso.get()
                                                    .load(R.drawable.placeholder_transaction)
                                                    .into(iv_no_data);

                                        } else {
                                            ll_no_data.setVisibility(View.GONE);
                                            rv_list.setVisibility(View.VISIBLE);
                                            // Rebinds the whole list, because the count of
                                            // appended rows is not passed to the adapter.
                                            myRecyclerViewAdapter.notifyDataSetChanged();
                                        }

                                    } else {
                                        // A rejected reply clears the flag, and the next scroll
                                        // will not retry.
                                        loading = false;
                                    }
                                }
                            }
                        });
                    }
                },
                1);
    }

    // Posts the page load to the handler; the request itself is made in callAsyncDataLoad.
    private void prepareData(final String type) {
        // The zero delay still defers the call to a later pass of the message loop.
        // callAsyncDataLoad then adds a second deferral of its own.
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        callAsyncDataLoad(type);
                    }
                },
                0);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: " + (savedInstanceState == null));

        Log.d("PAGE", __type + "");

        View view = inflater.inflate(R.layout.fragment_transaction_history, container, false);

        // mPref is created only once, and only when an activity is attached;
        // gettingWalletAssetList and gettingCryptoList read user_id from it.
        if (mPref == null && activity != null) {
            mPref = Preference.getInstance(this.activity);

            Log.d(TAG, "onCreateView: " + mPref.getString("user_id"));
        }

        rv_list = view.findViewById(R.id.rv_list);
        progress_bar = view.findViewById(R.id.progress_bar);
        tv_no_record = view.findViewById(R.id.tv_no_record);

        ll_no_data_all = (LinearLayout) view.findViewById(R.id.ll_no_data_all);
        ll_no_data_transfer = (LinearLayout) view.findViewById(R.id.ll_no_data_transfer);
        ll_no_data_earning = (LinearLayout) view.findViewById(R.id.ll_no_data_earning);
        ll_no_data_added = (LinearLayout) view.findViewById(R.id.ll_no_data_added);
        ll_no_data_crypto = (LinearLayout) view.findViewById(R.id.ll_no_data_crypto);
        ll_no_data = (LinearLayout) view.findViewById(R.id.ll_no_data);

        iv_no_data = (ImageView) view.findViewById(R.id.iv_no_data);
        iv_no_data_crypto = (ImageView) view.findViewById(R.id.iv_no_data_crypto);
        iv_no_data_added = (ImageView) view.findViewById(R.id.iv_no_data_added);
        iv_no_data_all = (ImageView) view.findViewById(R.id.iv_no_data_all);
        iv_no_data_transfer = (ImageView) view.findViewById(R.id.iv_no_data_transfer);
        iv_no_data_earning = (ImageView) view.findViewById(R.id.iv_no_data_earning);

        // This layout manager is also read by the scroll listener to measure how far the list has
        // scrolled.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);

        TYPE = "";

        if (getArguments() != null) {
            // The stored argument wins over the field; if the key is absent, the current __type
            // value is kept.
            __type = getArguments().getInt("__type", __type);
        }

        // __type is set by newInstance and kept in the fragment arguments. A value outside 1..5,
        // including the default 0, leaves TYPE empty, and the request is then sent with an empty type.
        switch (__type) {
            case TYPE_ALL:
                TYPE = "all";
                break;
            case TYPE_TRANSFER:
                TYPE = "transfer";
                break;
            case TYPE_EARNED:
                TYPE = "earned";
                break;
            case TYPE_ADDED:
                TYPE = "added";
                break;
            case TYPE_CRYPTO:
                TYPE = "crypto";
                break;
        }

        rv_list.addItemDecoration(new GridSpacingItemDecoration(1, 2, false));
        // The adapter receives the same list object that the page loads append to, so
        // notifyDataSetChanged is enough to show new rows.
        myRecyclerViewAdapter = new MyRecyclerViewAdapter(list, TYPE);
        rv_list.setLayoutManager(linearLayoutManager);
        rv_list.setAdapter(myRecyclerViewAdapter);

        // The crypto category gets no scroll listener, so it never asks for further pages.
        if (!"crypto".equalsIgnoreCase(TYPE)) {
            final String finalType = TYPE;
            rv_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Only downward scrolls are checked; upward scrolls and layout passes with dy
                    // of 0 are ignored.
                    if (dy > 0) {
                        int visibleItemCount = linearLayoutManager.getChildCount();
                        int totalItemCount = linearLayoutManager.getItemCount();
                        int pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();

                        if (loading) {
                            // True once the last item is on screen. For example, with 5 visible
                            // children and the first visible at position 15 in a list of 20, 5 +
                            // 15 = 20 >= 20 starts a load.
                            if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                                // Cleared before the request so that further scroll events during
                                // the wait do not start duplicate page loads.
                                loading = false;

                                // When offline, loading stays false after the toast, and later
                                // scrolls do not retry the page.
                                if (Utils.isNetworkAvailable(activity)) {
                                    prepareData(finalType);
                                } else {
                                    LayoutInflater inflate = activity.getLayoutInflater();
                                    // The custom layout is inflated with the activity's llCustom
                                    // view as parent, then shown as a centered long toast.
                                    View custom_toast = inflate.inflate(R.layout.custom_toast, (ViewGroup) activity.findViewById(R.id.llCustom));
                                    TextView toast_text = (TextView) custom_toast.findViewById(R.id.tv_message);
                                    toast_text.setText(R.string.no_internet);
                                    Toast toast_rand = new Toast(activity);
                                    toast_rand.setDuration(Toast.LENGTH_LONG);
                                    toast_rand.setGravity(Gravity.CENTER, 0, 0);
                                    toast_rand.setView(custom_toast);
                                    toast_rand.show();
                                }

                                Log.v("...", "Last Item Wow !");
                            }
                        }
                    }
                }
            });
        }

        // The first page is requested here when the view is created, for every category including
        // crypto.
        if (Utils.isNetworkAvailable(activity)) {
            gettingWalletAssetList();
        } else {
            // Shows the same centered no-internet toast as the scroll listener, and no first load
            // is started.
            LayoutInflater inflater1 = activity.getLayoutInflater();
            View custom_toast = inflater1.inflate(R.layout.custom_toast, (ViewGroup) activity.findViewById(R.id.llCustom));
            TextView toast_text = (TextView) custom_toast.findViewById(R.id.tv_message);
            toast_text.setText(R.string.no_internet);
            Toast toast_rand = new Toast(activity);
            toast_rand.setDuration(Toast.LENGTH_LONG);
            toast_rand.setGravity(Gravity.CENTER, 0, 0);
            toast_rand.setView(custom_toast);
            toast_rand.show();
        }

        return view;
    }


    /**
     * Requests the crypto transactions for the stored user_id and keeps only confirmed entries of
     * type 4 with a non-null assetId. On failure it calls itself again, so it keeps requesting
     * until a response arrives.
     */
    private void gettingCryptoList() {
        // Emptying the list first keeps a repeated call from adding the same entries twice.
        list.clear();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("user_id", mPref.getString("user_id"));
        ApiCall apiCall = RestApiAouth.createService(ApiCall.class, "");
        Call<JsonObject> cryptoRequest = apiCall.getCryptoTransaction(jsonObject);

        cryptoRequest.enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progress_bar.setVisibility(View.GONE);
                call.cancel();
                gettingCryptoList();
            }

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject object = response.body();
                progress_bar.setVisibility(View.GONE);
                if (object != null) {
                    try {
                        Log.d(TAG, "" + object.toString());
                        if (object.get("response").getAsInt() == 200
                                && "success".equalsIgnoreCase(object.get("status").getAsString())) {
                            if (object.has("data")) {
                                JsonObject jObj = object.get("data").getAsJsonObject();
                                // If "confirmed_transaction" is missing or not an array, nothing
                                // is added and the views are left as they were.
                                if (jObj.has("confirmed_transaction") && jObj.get("confirmed_transaction").isJsonArray()) {
                                    JsonArray dataArray = jObj.get("confirmed_transaction").getAsJsonArray();
                                    for (int i = 0; i < dataArray.size(); i++) {

                                        JsonObject txnObject = dataArray.get(i).getAsJsonObject();
                                        // An entry with type 4 and assetId "x" is kept; type 2, or
                                        // assetId null, is skipped. A missing "type" throws, the
                                        // outer catch ends the loop, and the views are left
                                        // unchanged.
                                        if (txnObject.get("type").getAsInt() == 4 && txnObject.has("assetId") && !txnObject.get("assetId").isJsonNull()) {
                                            list.add(txnObject);
                                        }
                                    }
                                    if (list.size() == 0) {
                                        ll_no_data.setVisibility(View.VISIBLE);
                                        iv_no_data.setVisibility(View.VISIBLE);
                                        Picasso.get().
                                                load(R.drawable.placeholder_added)
                                                .into(iv_no_data);
                                        rv_list.setVisibility(View.GONE);

                                    } else {
                                        ll_no_data.setVisibility(View.GONE);
                                        rv_list.setVisibility(View.VISIBLE);
                                        myRecyclerViewAdapter.notifyDataSetChanged();
                                        // Clearing the flag here stops scroll paging after the
                                        // crypto list is shown.
                                        loading = false;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Empties assetList and then starts the first page load for the current TYPE through
     * prepareData.
     */
    private void gettingWalletAssetList() {
        assetList.clear();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("user_id", mPref.getString("user_id"));
        prepareData(TYPE);
    }

    /**
     * Sets the fields directly and keeps the type in the fragment arguments.
     */
    public static TransactionHistoryFragment newInstance(String title, int type) {
        TransactionHistoryFragment appNumberedFragment = new TransactionHistoryFragment();
        appNumberedFragment.mInitialTitle = title;
        appNumberedFragment.mTitle = title;
        // The field is set for this instance, while the argument copy is what onCreateView reads.
        // Arguments are restored when the fragment is recreated.
        appNumberedFragment.__type = type;
        Bundle args = new Bundle();
        args.putInt("__type", type);
        appNumberedFragment.setArguments(args);
        Log.d(TAG, "newInstance: " + title + "/" + type);
        return appNumberedFragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the titles are saved here; the category already travels in the arguments.
        outState.putString("mInitialTitle", mInitialTitle);
        outState.putString("mTitle", mTitle);
        super.onSaveInstanceState(outState);
    }

    /**
     * Binds each transaction object to a row of layout_transaction_list_item, always using the
     * crypto section of the row.
     */
    public class MyRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public static final int TYPE_DATE = 1;
        public static final int TYPE_LIST_ITEM = 2;
        /**
         * Set in the constructor to the list passed in, which is the fragment's list here.
         */
        List<JsonObject> trArray = new ArrayList<>();
        String ___type = "";

        public MyRecyclerViewAdapter(List<JsonObject> trArray, String _type) {
            this.trArray = trArray;
            ___type = _type;
        }

        @Override
        public int getItemCount() {
            // Counts the fragment's list rather than trArray; the two are the same object because
            // the adapter is built with list.
            return list.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            try {
                String value = "";
                final MyViewHolder viewHolder = (MyViewHolder) holder;
                // Every row hides the non-crypto section and shows the crypto one, whatever the
                // category.
                viewHolder.ll_except_crypto.setVisibility(View.GONE);
                viewHolder.ll_crypto.setVisibility(View.VISIBLE);
                final JsonObject object = trArray.get(position).getAsJsonObject();
                // The date is shown only when date_added is present and not JSON null, and it is
                // formatted by getDate(String).
                if (object.get("date_added") != null && !object.get("date_added").isJsonNull()) {
                    viewHolder.tv_crypto_date.setText(getDate(object.get("date_added").getAsString()));
                }
                String crypto_status = null;
                try {
                    // Every row is marked "Received" in green with a plus sign. If txnID or
                    // point_value is missing, value stays "" or keeps what was read before the
                    // throw.
                    crypto_status = "Received";
                    viewHolder.tv_crypto_value.setTextColor(getResources().getColor(R.color.green));
                    viewHolder.tv_crpto_address.setText(object.get("txnID").getAsString());

                    // The double is printed with Java's default conversion: a point_value of 12.5
                    // shows "+12.5" and 3 shows "+3.0".
                    value = "" + object.get("point_value").getAsDouble();
                    viewHolder.tv_crypto_value.setText("+" + value);

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "Exception error" + mPref.getWalletAddress("wallet_address"));
                }

                // This read sits outside the inner try, so a missing point_reference throws to the
                // outer catch and leaves the row partly bound.
                final String currency = object.get("point_reference").getAsString();

                viewHolder.tv_currency.setText(currency);

                final String finalCrypto_status = crypto_status;
                final String finalCrypto_val = value;
                // On tap, currency, status and value are added into the row's own JsonObject in
                // list. The object is then passed as a JSON string under "_json" to
                // TransactionDetailsCryptoActivity.
                viewHolder.ll_transaction_list_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), TransactionDetailsCryptoActivity.class);
                        object.addProperty("currency", currency);
                        object.addProperty("status", finalCrypto_status);
                        object.addProperty("val", finalCrypto_val);
                        intent.putExtra("_json", object.toString());
                        startActivity(intent);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflated with the fragment's inflater, with attachToRoot false, because the
            // RecyclerView attaches the row itself.
            View view = TransactionHistoryFragment.this.getLayoutInflater().inflate(R.layout.layout_transaction_list_item, parent, false);
            MyViewHolder viewHolder = new MyViewHolder(view);

            return viewHolder;
        }

        @Override
        public int getItemViewType(int position) {
            // Only one view type is returned, so TYPE_DATE is never used for a row.
            return MyRecyclerViewAdapter.TYPE_LIST_ITEM;
        }
    }

    /**
     * Looks up each row's views once, when the holder is created, so binding does not repeat the
     * findViewById calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_title;
        private final TextView tv_date_time;
        private final TextView tv_from_to;
        private final TextView tv_value;
        private final ImageView iv_icon;
        private final TextView tv_tr_sign;
        private final LinearLayout ll_transaction_list_item;
        private final LinearLayout ll_crypto;
        private final LinearLayout ll_except_crypto;
        private final TextView tv_crypto_date, tv_crypto_value, tv_crpto_address, tv_currency;

        public MyViewHolder(View view) {
            super(view);
            ll_transaction_list_item = (LinearLayout) view.findViewById(R.id.ll_transaction_list_item);
            ll_crypto = (LinearLayout) view.findViewById(R.id.ll_crypto);
            ll_except_crypto = (LinearLayout) view.findViewById(R.id.ll_except_crypto);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_date_time = (TextView) view.findViewById(R.id.tv_date_time);
            tv_from_to = (TextView) view.findViewById(R.id.tv_from);
            tv_value = (TextView) view.findViewById(R.id.tv_points);
            tv_tr_sign = (TextView) view.findViewById(R.id.tv_tr_sign);
            tv_crypto_date = (TextView) view.findViewById(R.id.tv_crypto_date);
            tv_crypto_value = (TextView) view.findViewById(R.id.tv_crypto_value);
            tv_crpto_address = (TextView) view.findViewById(R.id.tv_crpto_address);
            tv_currency = (TextView) view.findViewById(R.id.tv_currency);
            iv_icon = (ImageView) view.findViewById(R.id.iv_transaction);
        }
    }

    /**
     * Divides the raw amount by 10 to the power exp and formats it with eight decimals, using the
     * default locale's separator. For example, raw 150000000 with exp 8 gives 1.5, shown as
     * "1.50000000". Rounding is DecimalFormat's default HALF_EVEN.
     */
    private String getCryptoValue(double rawValue, double exp) {
        String value = "";
        try {
            double valueToDisplay = (rawValue / Math.pow(10, exp));
            DecimalFormat formatter = new DecimalFormat("0.00000000");
            value = formatter.format(valueToDisplay);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Returns the name of the first asset whose asset_id matches, ignoring case. It returns ""
     * when nothing matches, when the list is empty, or when a needed key is missing.
     */
    private String getCurrency(String assetId) {
        String name = "";
        try {
            if (assetList.size() > 0) {
                for (int i = 0; i < assetList.size(); i++) {
                    JsonObject jsonObject = assetList.get(i).getAsJsonObject();
                    if (assetId.equalsIgnoreCase(jsonObject.get("asset_id").getAsString())) {
                        return jsonObject.get("name").getAsString();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return name;
    }

    /**
     * Returns the "decimal" of the first matching asset. It returns 0 when nothing matches or when
     * reading an entry throws.
     */
    private int getDecimal(String assetId) {
        int decimal = 0;
        try {
            if (assetList.size() > 0) {
                for (int i = 0; i < assetList.size(); i++) {
                    JsonObject jsonObject = assetList.get(i).getAsJsonObject();
                    if (assetId.equalsIgnoreCase(jsonObject.get("asset_id").getAsString())) {
                        decimal = jsonObject.get("decimal").getAsInt();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return decimal;
    }


    /**
     * Parses a date-only yyyy-MM-dd string, so the result is midnight and always shows "12:00 AM".
     * A parse failure returns "".
     */
    private String getFormattedDate(String date) {
        String formattedDate = "";
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date pDate = simpleDateFormat.parse(date);
            formattedDate = new SimpleDateFormat("dd MMM, yyyy hh:mm aaa", Locale.US).format(pDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    /**
     * Formats epoch milliseconds in the device time zone as day, short month and 12-hour time with
     * seconds.
     */
    private String getDate(long milliSeconds) {
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(milliSeconds);
        return DateFormat.format("dd MMM hh:mm:ss a", calendar).toString();
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the default locale and time zone and drops the year and
     * seconds. A time of 14:05:00 shows as 02:05 PM, and unparseable input gives "".
     */
    private String getDate(String date_added) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date pDate = sdf.parse(date_added);
            String formatted = new SimpleDateFormat("dd MMM hh:mm a").format(pDate);
            return formatted;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
