/*
 * Shows one wallet transaction, passed in as a JSON string extra, and lists the transactions
 * returned for the same type and activity date. onCreate parses the extra into the field object
 * and starts prepareData, which runs asynchronously. It then fills the header views by turning
 * txn_type into a numeric code; that code picks the icon, the message, the sign and, through
 * getType, the category label. When the response arrives, prepareData's callback replaces
 * mJsonList and notifies MyRecyclerViewAdapter. The adapter repeats the txn_type-to-code mapping
 * for each row and binds it through MyViewHolder. getDate, getDateLinux and getFormattedDate
 * reformat the server's date strings for display.
 */
package io.boltt.coin.app.wallet.transactionhistory;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.boltt.coin.app.R;
import io.boltt.coin.app.api.RestApiAouth;
import io.boltt.coin.app.api.wallet.GetWalletApi;
import io.boltt.coin.app.pref.Preference;
import io.boltt.coin.app.second.support.GridSpacingItemDecoration;
import io.boltt.coin.app.wallet.shop.v2.ProductDetailV2Activity;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Every id looked up in onCreate has to exist in activity_transaction_details, because the
 * findViewById results are used without null checks. A missing id throws inside whichever try
 * block uses it.
 */
public class TransactionDetailsActivity extends AppCompatActivity {

    private static final String TAG = TransactionDetailsActivity.class.getSimpleName();

    /**
     * Intent extra key for the transaction. The caller must store a JSON object string under it.
     * onCreate reads txn_type, activity_date, updated_on, created_on, asset_id, act_value and
     * asset_amount from it, and for purchases also payment_source, transaction_id, order_num and
     * amount_received.
     */
    public static final String BUNDLE_JSON = "_json";
    /**
     * Loaded once in onCreate. It is read again in the asset_amount failure log, so that log path
     * depends on onCreate having reached the preference lookup.
     */
    private Preference mPref;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Holds the related-transaction rows. It is assigned in onCreate before the adapter and layout
     * manager are attached.
     */
    private RecyclerView rv_list;

    /**
     * Starts as an empty array, so getItemCount returns 0 until a successful response arrives.
     * prepareData replaces this reference with the response's data array rather than appending to
     * it.
     */
    private JsonArray mJsonList = new JsonArray();
    /**
     * Created in onCreate after prepareData has already been enqueued. The response callback calls
     * notifyDataSetChanged on it, so the callback relies on this field being set by the time it
     * runs.
     */
    private MyRecyclerViewAdapter myRecyclerViewAdapter;
    /**
     * The preference values first_name and last_name joined by a single space. It is assigned only
     * when mPref was still null.
     */
    private String __fullName;
    /**
     * The parsed transaction shared by the onCreate blocks. It stays null when the Intent carries
     * no extras; each later block then throws on object.get, and that block's catch leaves its
     * views at their layout defaults.
     */
    private JsonObject object;

    /**
     * The screen is set up in independent try blocks, so a missing or malformed field only affects
     * the views handled by its own block. A failure outside those blocks, such as a bad extra,
     * skips everything after it through the outer catch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before any findViewById call below, otherwise every lookup
        // returns null.
        setContentView(R.layout.activity_transaction_details);
        try {
            // On a freshly created activity mPref is always null, so this branch runs on every
            // onCreate, including after a configuration change.
            if (mPref == null) {
                mPref = Preference.getInstance(this);
                __fullName = mPref.getString("first_name") + " " + mPref.getString("last_name");
            }
            Bundle bun = getIntent().getExtras();
            // Without extras, object is never assigned and prepareData is not called, so the list
            // stays empty.
            if (bun != null) {
                JsonParser jsonParser = new JsonParser();
                // getAsJsonObject throws if the extra is not a JSON object. The outer catch then
                // skips all view setup, including the back button listener.
                object = jsonParser.parse(bun.getString(BUNDLE_JSON)).getAsJsonObject();

                Log.d(TAG, "onCreate: " + object);

                try {
                    // The request goes out before any views are looked up, and it always asks for
                    // page 1. The inner try means a missing txn_type or activity_date only skips
                    // the request and not the header setup.
                    prepareData(object.get("txn_type").getAsString(), object.get("activity_date").getAsString(), 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            ImageView iv_btn_back = findViewById(R.id.iv_btn_back);
            // Made visible only by the purchase block below. Otherwise it keeps the visibility
            // declared in the layout.
            TextView tv_open = findViewById(R.id.tv_open);
            // The listener is registered early in the outer try, so it is in place even when later
            // blocks fail. It is only missed if parsing the extra fails first.
            iv_btn_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });


            ImageView iv_icon = findViewById(R.id.iv_icon);
            LinearLayout ll_to = findViewById(R.id.ll_to);
            LinearLayout ll_from = findViewById(R.id.ll_from);

            TextView tv_screen_title = findViewById(R.id.tv_screen_title);
            TextView tv_initial = findViewById(R.id.tv_initial);
            TextView tv_initial1 = findViewById(R.id.tv_initial1);
            TextView tv_title = findViewById(R.id.tv_title);
            TextView tv_value = findViewById(R.id.tv_value);
            TextView tv_status = findViewById(R.id.tv_status);

            TextView tv_to = findViewById(R.id.tv_to);
            TextView tv_from = findViewById(R.id.tv_from);
            TextView tv_date = findViewById(R.id.tv_date);
            TextView tv_bolt_id = findViewById(R.id.tv_bolt_id);

            LinearLayout ll_total_steps = findViewById(R.id.ll_total_steps);
            LinearLayout ll_health_score = findViewById(R.id.ll_health_score);
            LinearLayout ll_milestone_bonus = findViewById(R.id.ll_milestone_bonus);
            LinearLayout ll_conversion_rate = findViewById(R.id.ll_conversion_rate);

            TextView tv_total_steps = findViewById(R.id.tv_total_steps);
            TextView tv_total_steps_point = findViewById(R.id.tv_total_steps_point);

            TextView tv_milestone = findViewById(R.id.tv_milestone);
            TextView tv_milestone_value = findViewById(R.id.tv_milestone_value);

            TextView tv_multiplier = findViewById(R.id.tv_multiplier);
            TextView tv_multiplier_value = findViewById(R.id.tv_multiplier_value);

            LinearLayout ll_challenge_name = findViewById(R.id.ll_challenge_name);
            TextView tv_challenge_name = findViewById(R.id.tv_challenge_name);
            TextView tv_challenge_value = findViewById(R.id.tv_challenge_value);
            TextView tv_value_description = findViewById(R.id.tv_value_description);

            try {
                rv_list = findViewById(R.id.rv_list);
                // Turning off nested scrolling stops the list from dispatching nested scroll
                // events to a scrolling parent.
                rv_list.setNestedScrollingEnabled(false);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                rv_list.addItemDecoration(new GridSpacingItemDecoration(1, 0, false));

                // The adapter is attached while mJsonList is still empty. Rows appear only after
                // prepareData's callback swaps in the response data and notifies it.
                myRecyclerViewAdapter = new MyRecyclerViewAdapter();
                rv_list.setLayoutManager(mLayoutManager);
                rv_list.setAdapter(myRecyclerViewAdapter);
                // updated_on wins over created_on. Both are expected in the yyyy-MM-dd HH:mm:ss
                // form that getFormattedDate parses. Because this check shares a try with the list
                // setup, a null object fails only after the list is already attached.
                if (object.get("updated_on") != null && !object.get("updated_on").isJsonNull()) {
                    tv_date.setText(getFormattedDate(object.get("updated_on").getAsString()));
                } else if (object.get("created_on") != null && !object.get("created_on").isJsonNull()) {
                    tv_date.setText(getFormattedDate(object.get("created_on").getAsString()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {

                // Only purchase transactions get the product link. A missing asset_id throws, and
                // the catch below leaves tv_open hidden.
                if (object.get("txn_type") != null && "boltt_purchase".equalsIgnoreCase(object.get("txn_type").getAsString())) {
                    if (object.get("asset_id").getAsString().length() > 0) {
                        // asset_id holds "categoryId,productId"
                        final String[] split = object.get("asset_id").getAsString().split(",");
                        // At least two comma-separated parts are needed, and any extra parts are
                        // ignored. For example, "12,345" splits into "12" and "345" and opens
                        // category 12, product 345. A plain "12" gives one part, so the link stays
                        // hidden.
                        if (split.length > 1) {
                            tv_open.setVisibility(View.VISIBLE);
                            tv_open.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // split is final so the click listener can capture it. The
                                    // first part is passed first, and openProductDetails stores it
                                    // under bun_cat_id.
                                    openProductDetails(split[0], split[1]);
                                }
                            });

                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The code starts at 1 and is also the fallback for unknown types. An unrecognised
                // txn_type is therefore shown as steps, keeping the icon declared in the layout.
                int type = 1;
                // Matching is case-insensitive, so "STEPS" and "steps" both map to 1. The codes
                // are not assigned in chain order: purchase is 5 and ttoc is 6. This chain never
                // assigns 7. The same codes must stay in step with getType and the adapter's
                // chain.
                if (object.get("txn_type") != null && !object.get("txn_type").isJsonNull()) {
                    if ("Steps".equalsIgnoreCase(object.get("txn_type").getAsString())) {
                        iv_icon.setImageResource(R.drawable.steps_91217);
                        type = 1;
                    } else if ("music".equalsIgnoreCase(object.get("txn_type").getAsString())) {
                        iv_icon.setImageResource(R.drawable.transaction_music);
                        type = 2;
                    } else if ("referral".equalsIgnoreCase(object.get("txn_type").getAsString())) {
                        iv_icon.setImageResource(R.drawable.transaction_referral);
                        type = 3;
                    } else if ("challenge".equalsIgnoreCase(object.get("txn_type").getAsString())) {
                        iv_icon.setImageResource(R.drawable.transaction_challenge);
                        type = 4;
                    } else if ("ttoc".equalsIgnoreCase(object.get("txn_type").getAsString())) {
                        iv_icon.setImageResource(R.drawable.transaction_tap);
                        type = 6;
                    } else if ("boltt_purchase".equalsIgnoreCase(object.get("txn_type").getAsString())) {
                        iv_icon.setImageResource(R.drawable.transaction_shopping);
                        type = 5;
                    } else if ("daily_quiz".equalsIgnoreCase(object.get("txn_type").getAsString())) {
                        iv_icon.setImageResource(R.drawable.quiz);
                        type = 8;
                    } else if ("games".equalsIgnoreCase(object.get("txn_type").getAsString())) {
                        iv_icon.setImageResource(R.drawable.boltt_games);
                        type = 9;
                    } else if ("device_connected".equalsIgnoreCase(object.get("txn_type").getAsString())) {
                        iv_icon.setImageResource(R.drawable.headphone_music_icon);
                        type = 10;
                    } else if ("playtube".equalsIgnoreCase(object.get("txn_type").getAsString())) {
                        iv_icon.setImageResource(R.drawable.boltt_play);
                        type = 11;
                    } else if ("pubg_winnings".equalsIgnoreCase(object.get("txn_type").getAsString())) {
                        iv_icon.setImageResource(R.drawable.pubg_toolbar_logo);
                        type = 12;
                    }else if ("contest_joined".equalsIgnoreCase(object.get("txn_type").getAsString())) {
                        iv_icon.setImageResource(R.drawable.pubg_toolbar_logo);
                        type = 13;
                    } else if ("signup_bonus".equalsIgnoreCase(object.get("txn_type").getAsString())) {
                        iv_icon.setImageResource(R.drawable.transaction_challenge);
                        type = 14;
                    } else if ("checkin_bonus".equalsIgnoreCase(object.get("txn_type").getAsString())) {
                        iv_icon.setImageResource(R.drawable.transaction_challenge);
                        type = 15;
                    } else if ("playtube_views".equalsIgnoreCase(object.get("txn_type").getAsString())) {
                        iv_icon.setImageResource(R.drawable.ic_add_black);
                        type = 16;
                    } else if ("tictic_views".equalsIgnoreCase(object.get("txn_type").getAsString())) {
                        iv_icon.setImageResource(R.drawable.ic_get_social);
                        type = 17;
                    } else if ("tictic".equalsIgnoreCase(object.get("txn_type").getAsString())) {
                        iv_icon.setImageResource(R.drawable.ic_get_social);
                        type = 18;
                    } else if ("referral_commission".equalsIgnoreCase(object.get("txn_type").getAsString())) {
                        iv_icon.setImageResource(R.drawable.transaction_referral);
                        type = 19;
                    } else if ("read_n_earn".equalsIgnoreCase(object.get("txn_type").getAsString())) {
                        iv_icon.setImageResource(R.drawable.ic_media);
                        type = 20;
                    } else if ("twitch".equalsIgnoreCase(object.get("txn_type").getAsString())) {
                        iv_icon.setImageResource(R.drawable.ic_twitch);
                        type = 21;
                    } else if ("zee5".equalsIgnoreCase(object.get("txn_type").getAsString())) {
                        iv_icon.setImageResource(R.drawable.ic_zee5);
                        type = 22;
                    } else {
                        type = 1;
                    }
                }
                // When act_value is missing or JSON null, the whole block is skipped. tv_bolt_id,
                // tv_to, tv_title and tv_from then keep their layout text.
                if (object.get("act_value") != null && !object.get("act_value").isJsonNull()) {

                    // Adds grouping separators to whole counts such as step totals.
                    DecimalFormat formatter = new DecimalFormat("#,##,##,###");


                    int value;
                    // Every case reassigns all three variables, so these starting values never
                    // reach the views.
                    String msg = "Sign Up Bonus", header = "", sign = "";
                    switch (type) {
                        case 1:
                            // getAsInt throws on a value with a fraction, such as "12.5". The
                            // catch below then leaves the header views unchanged. With a value of
                            // 1 the singular step string is used; 2500 uses the plural with
                            // grouping separators.
                            value = object.get("act_value").getAsInt();
                            msg = formatter.format(value) + (value > 1 ? " " + getResources().getString(R.string.steps) : " " + getResources().getString(R.string.step));
                            header = getResources().getString(R.string.steps_earning);
                            sign = "+";

                            break;
                        case 2:
                            // The value is read as whole minutes, and a fractional value throws as
                            // in case 1.
                            final int minutes = object.get("act_value").getAsInt();
                            msg = formatter.format(minutes) + " " + getResources().getString(R.string.music) + " " + (minutes > 1 ? " " + getResources().getString(R.string.minutes) : " " + getResources().getString(R.string.minutes));
                            header = getResources().getString(R.string.music_earning);
                            sign = "+";

                            break;
                        case 3:
                            value = object.get("act_value").getAsInt();
                            msg = value + (value > 1 ? " " + getResources().getString(R.string.referrals) : " " + getResources().getString(R.string.referrals));
                            header = getResources().getString(R.string.referral_earning);
                            sign = "+";

                            break;
                        case 4:
                            // getAsString accepts either a number or text, so the raw act_value is
                            // appended after the challenge label.
                            msg = getResources().getString(R.string.challenge) + " " + object.get("act_value").getAsString();
                            header = getResources().getString(R.string.challenge_won);
                            sign = "+";

                            break;
                        case 5:
                            // A purchase is the header case with a "-" sign, which makes tv_from a
                            // purchase summary instead of the Added/Deducted text.
                            msg = getResources().getString(R.string.purchase) + " " + object.get("act_value").getAsString();
                            header = getResources().getString(R.string.purchase);
                            sign = "-";

                            break;
                        case 6:
                            // The count of claimed ads is formatted with the same grouping
                            // formatter as steps.
                            final int adsClaimed = object.get("act_value").getAsInt();
                            msg = formatter.format(object.get("act_value").getAsInt()) + (adsClaimed > 1 ? " " + getResources().getString(R.string.ads_claimed) : " " + getResources().getString(R.string.ads_claimed));
                            header = getResources().getString(R.string.ads_claimed);
                            sign = "+";

                            break;
                        case 8:
                            msg = formatter.format(object.get("act_value").getAsInt()) + " " + getResources().getString(R.string.quiz);
                            header = getResources().getString(R.string.quiz_completed);
                            sign = "+";

                            break;
                        case 9:
                            final int gameMinutes = object.get("act_value").getAsInt();
                            msg = formatter.format(object.get("act_value").getAsInt()) + " " + getResources().getString(R.string.games_play) + (gameMinutes > 1 ? " " + getResources().getString(R.string.minutes) : " " + getResources().getString(R.string.minutes));
                            header = getResources().getString(R.string.boltt_games);
                            sign = "+";

                            break;
                        case 10:
                            final int connectDevice = object.get("act_value").getAsInt();
                            msg = formatter.format(object.get("act_value").getAsInt()) + " tap to claim";
                            msg = getResources().getString(R.string.connect_device) + " - " + connectDevice + " " + (connectDevice > 1 ? getResources().getString(R.string.minutes) : getResources().getString(R.string.minutes));
                            header = getResources().getString(R.string.connect_device);
                            sign = "+";

                            break;
                        case 11:
                            // Float.valueOf on the string form accepts fractional minutes. The
                            // "#.#" pattern keeps at most one decimal digit and drops a trailing
                            // zero: "2.46" shows as 2.5 and "3" shows as 3.
                            final float video = Float.valueOf(object.get("act_value").getAsString());
                            DecimalFormat decimalFormat = new DecimalFormat("#.#");
                            msg = decimalFormat.format(video) + " " + getResources().getString(R.string.videos) + " " + (video > 1 ? getResources().getString(R.string.minutes) : getResources().getString(R.string.minutes));
                            header = getResources().getString(R.string.boltt_play);
                            sign = "+";

                            break;

                        case 12:
                            // Chooses the singular match string for 1 or less and the plural for
                            // more, then appends the won string.
                            final int pubg = object.get("act_value").getAsInt();
                            msg = formatter.format(pubg) + " " + (pubg > 1 ? getResources().getString(R.string.matches) : getResources().getString(R.string.match)) + " " + getResources().getString(R.string.won);
                            header = getResources().getString(R.string.pubg_rewards);
                            sign = "+";
                            break;
                        case 13:
                            // Contest entry is treated as a deduction, so tv_from later reads
                            // "Deducted".
                            final int entryfee = object.get("act_value").getAsInt();
                            msg = entryfee + " PUBG " + (entryfee > 1 ? getResources().getString(R.string.contests) : getResources().getString(R.string.contest)) + " " + getResources().getString(R.string.joined);
                            header = getResources().getString(R.string.paid_contest_entry_fee);
                            sign = "-";
                            break;
                        case 14:
                            // This text is a literal rather than a string resource, so it is not
                            // localised. The header shows the same text.
                            msg = "Sign Up Bonus";
                            header = msg;
                            sign = "+";
                            break;
                        case 15:
                            msg = getResources().getString(R.string.check_in_bonus);
                            ;
                            header = msg;
                            sign = "+";
                            break;
                        case 16:
                            msg = getResources().getString(R.string.video_views);
                            header = msg;
                            sign = "+";
                            break;
                        case 17:
                            msg = getResources().getString(R.string.get_social_views);
                            ;
                            header = msg;
                            sign = "+";
                            break;

                        case 18:
                            // Parsed the same way as case 11, so fractional minutes are shown with
                            // one decimal digit.
                            final float mins = Float.valueOf(object.get("act_value").getAsString());
                            DecimalFormat decimalFormat1 = new DecimalFormat("#.#");
                            msg = decimalFormat1.format(mins) + " " + getResources().getString(R.string.get_social) + " " + (mins > 1 ? getResources().getString(R.string.minutes) : getResources().getString(R.string.minutes));
                            header = getResources().getString(R.string.get_social_mins);
                            sign = "+";
                            break;

                        case 19:
                            msg = getResources().getString(R.string.referral_commission);
                            header = msg;
                            sign = "+";
                            break;
                        case 20:
                            // Reading time uses the same float parsing and "#.#" formatting as the
                            // other minute-based cases.
                            final float news = Float.valueOf(object.get("act_value").getAsString());
                            DecimalFormat decimalFormat2 = new DecimalFormat("#.#");
                            msg = decimalFormat2.format(news) + " " + getResources().getString(R.string.media) + " " + (news > 1 ? getResources().getString(R.string.minutes) : getResources().getString(R.string.minutes));
                            header = getResources().getString(R.string.media);
                            sign = "+";
                            break;

                        case 21:
                            final float tw = Float.valueOf(object.get("act_value").getAsString());

                            DecimalFormat twitchDecimal2 = new DecimalFormat("#.#");
                            msg = twitchDecimal2.format(tw) + " " + getResources().getString(R.string.twitch_earning) + " " + (tw > 1 ? getResources().getString(R.string.minutes) : getResources().getString(R.string.minutes));
                            header = getResources().getString(R.string.twitch_earning);
                            sign = "+";
                            break;

                        case 22:
                            final float zeeFive = Float.valueOf(object.get("act_value").getAsString());

                            DecimalFormat zee5Decimal = new DecimalFormat("#.#");
                            msg = zee5Decimal.format(zeeFive) + " " + getResources().getString(R.string.zee5_earning) + " " + (zeeFive > 1 ? getResources().getString(R.string.minutes) : getResources().getString(R.string.minutes));
                            header = getResources().getString(R.string.zee5_earning);
                            sign = "+";
                            break;
                        default:
                            header = "";
                            msg = "";
                            sign = "";
                            break;
                    }
                    // These three views are set before tv_from. A failure while building the
                    // purchase summary therefore still leaves the message, category and header
                    // filled in.
                    tv_bolt_id.setText(msg);
                    // getType returns the category label for the numeric code, such as the steps
                    // earning string for code 1.
                    tv_to.setText(getType(type));
                    tv_title.setText(header);
                    if (type == 5) {
                        // The four purchase fields are joined with commas. For example, card, T1,
                        // O9 and 150 produce "card, T1, O9, Amount 150" followed by the currency
                        // string. A missing field throws, and the catch leaves tv_from at its
                        // layout text.
                        tv_from.setText(object.get("payment_source").getAsString() + ", "
                                + object.get("transaction_id").getAsString() + ", "
                                + object.get("order_num").getAsString() + ", Amount " + object.get("amount_received").getAsString()
                                + " " + getResources().getString(R.string.rs));
                    } else {
                        // Only the two signs set in this switch reach this point: "+" reads Added
                        // and "-" reads Deducted.
                        if ("+".equalsIgnoreCase(sign)) {
                            tv_from.setText("Added");
                        } else {
                            tv_from.setText("Deducted");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The amount is read as a double, so a JSON 5 displays as "5.0" and 2.75 as
                // "2.75". A missing or null asset_amount is handled by the catch below.
                tv_value.setText(object.get("asset_amount").getAsDouble() + "");

            } catch (Exception e) {
                e.printStackTrace();
                // Logs the stored wallet address instead of the exception message. It relies on
                // mPref having been loaded at the top of onCreate.
                Log.d(TAG, "Exception error" + mPref.getWalletAddress("wallet_address"));

            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The first argument is stored under bun_cat_id and the second under bun_pro_id for
     * ProductDetailV2Activity. The purchase click handler passes the asset_id parts in that order.
     */
    private void openProductDetails(String proPrice, String proId) {
        Intent intent = new Intent(getApplicationContext(), ProductDetailV2Activity.class);
        intent.putExtra("bun_cat_id", proPrice);
        intent.putExtra("bun_pro_id", proId);
        startActivity(intent);
    }

    /**
     * Maps a type code to its category label. Any code not listed, such as 0 or 23, falls back to
     * all_transactions, which is also what code 7 returns explicitly.
     */
    private String getType(int type) {
        String msg = getResources().getString(R.string.all_transactions);
        switch (type) {
            case 1:
                msg = getResources().getString(R.string.steps_earning);
                break;
            case 2:
                msg = getResources().getString(R.string.music_earning);
                break;
            case 3:
                msg = getResources().getString(R.string.referral_earning);
                break;
            case 4:
                msg = getResources().getString(R.string.challenge_earning);
                break;
            case 5:
                msg = getResources().getString(R.string.purchases);
                break;
            case 6:
                msg = getResources().getString(R.string.tap_to_claim);
                break;
            case 7:
                msg = getResources().getString(R.string.all_transactions);
                break;
            case 8:
                msg = getResources().getString(R.string.daily_quiz);
                break;

            case 9:
                msg = getResources().getString(R.string.games);
                break;
            case 10:
                msg = getResources().getString(R.string.connect_device);
                break;
            case 11:
                msg = getResources().getString(R.string.videos);
                break;

            case 12:
                msg = getResources().getString(R.string.pubg_rewards);
                break;

            case 13:
                msg = getResources().getString(R.string.paid_contest_entry_fee);
                break;
            case 14:
                // Literal text, matching the header text used for sign-up bonuses in onCreate.
                msg = "Sign Up Bonus";
                ;
                break;
            case 15:
                msg = getResources().getString(R.string.check_in_bonus);
                ;
                break;
            case 16:
                msg = getResources().getString(R.string.video_views);
                ;
                break;

            case 17:
                msg = getResources().getString(R.string.get_social_views);
                ;
                break;
            case 18:
                msg = getResources().getString(R.string.get_social_mins);
                break;

            case 19:
                msg = getResources().getString(R.string.referral_commission);
                break;
            case 20:
                msg = getResources().getString(R.string.media);
                break;
            case 21:
                msg = getResources().getString(R.string.twitch_earning);
                break;
            case 22:
                msg = getResources().getString(R.string.zee5_earning);
                break;
        }
        return msg;
    }

    /**
     * Runs on every return to the foreground, so each resume records one more screen view and one
     * wallet_transaction_detail_screen_view event carrying the screen name.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "Wallet Transaction detail", null);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Wallet Transaction detail");
        mFirebaseAnalytics.logEvent("wallet_transaction_detail_screen_view", bundle);
    }

    /**
     * Binds each element of mJsonList to one row. It is an inner class, so it reads the activity's
     * current mJsonList and its date helpers directly.
     */
    public class MyRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        /**
         * View type constants. getItemViewType only returns TYPE_LIST_ITEM, so every row uses the
         * same layout.
         */
        public static final int TYPE_DATE = 1;
        public static final int TYPE_LIST_ITEM = 2;

        @Override
        public int getItemCount() {
            return mJsonList.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = getLayoutInflater();
            // The parent is passed so the row's layout params resolve against the list, and
            // attachToRoot is false because RecyclerView attaches the row itself.
            View view = inflater.inflate(R.layout.layout_transaction_detail_item, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder genericHolder, int position) {
            try {
                // The cast holds because onCreateViewHolder only creates MyViewHolder instances.
                final MyViewHolder holder = (MyViewHolder) genericHolder;
                JsonObject obj = mJsonList.get(position).getAsJsonObject();
                // created_on is preferred and shown with its time through getDateLinux, while
                // activity_date shows only the day through getDate. When neither is present the
                // text is cleared, so a recycled row does not keep an earlier date.
                if (obj.has("created_on") && !obj.get("created_on").isJsonNull()) {
                    holder.tv_date.setText(getDateLinux(obj.get("created_on").getAsString()));
                } else if (obj.has("activity_date") && !obj.get("activity_date").isJsonNull()) {
                    holder.tv_date.setText(getDate(obj.get("activity_date").getAsString()));
                } else {
                    holder.tv_date.setText("");
                }

                // The time strip is shown only when is_time is a JSON true. A missing, null or
                // false value hides it. Both branches set visibility because rows are reused.
                if (obj.get("is_time") != null && !obj.get("is_time").isJsonNull() && obj.get("is_time").getAsBoolean()) {
                    holder.rl_time.setVisibility(View.VISIBLE);
                    holder.v_time_line.setVisibility(View.VISIBLE);
                } else {
                    holder.rl_time.setVisibility(View.GONE);
                    holder.v_time_line.setVisibility(View.GONE);
                }

                // Missing or unknown transaction types fall back to 7, which shows no text
                int type = 7;
                // Row icons mostly match the header's, but music rows use ic_music_logo here
                // instead of transaction_music.
                try {
                    if (obj.get("txn_type") != null && !obj.get("txn_type").isJsonNull()) {
                        if ("Steps".equalsIgnoreCase(obj.get("txn_type").getAsString())) {
                            type = 1;
                            try {
                                holder.iv_icon.setImageResource(R.drawable.steps_91217);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if ("music".equalsIgnoreCase(obj.get("txn_type").getAsString())) {
                            type = 2;
                            holder.iv_icon.setImageResource(R.drawable.ic_music_logo);
                        } else if ("referral".equalsIgnoreCase(obj.get("txn_type").getAsString())) {
                            type = 3;
                            holder.iv_icon.setImageResource(R.drawable.transaction_referral);
                        } else if ("challenge".equalsIgnoreCase(obj.get("txn_type").getAsString())) {
                            type = 4;
                            holder.iv_icon.setImageResource(R.drawable.transaction_challenge);
                        } else if ("ttoc".equalsIgnoreCase(obj.get("txn_type").getAsString())) {
                            type = 6;
                            holder.iv_icon.setImageResource(R.drawable.transaction_tap);
                        } else if ("boltt_purchase".equalsIgnoreCase(obj.get("txn_type").getAsString())) {
                            type = 5;
                            holder.iv_icon.setImageResource(R.drawable.transaction_shopping);
                        } else if ("daily_quiz".equalsIgnoreCase(obj.get("txn_type").getAsString())) {
                            type = 8;
                            holder.iv_icon.setImageResource(R.drawable.quiz);
                        } else if ("games".equalsIgnoreCase(obj.get("txn_type").getAsString())) {
                            type = 9;
                            holder.iv_icon.setImageResource(R.drawable.boltt_games);
                        } else if ("device_connected".equalsIgnoreCase(obj.get("txn_type").getAsString())) {
                            type = 10;
                            holder.iv_icon.setImageResource(R.drawable.headphone_music_icon);
                        } else if ("playtube".equalsIgnoreCase(obj.get("txn_type").getAsString())) {
                            type = 11;
                            holder.iv_icon.setImageResource(R.drawable.boltt_play);
                        } else if ("pubg_winnings".equalsIgnoreCase(obj.get("txn_type").getAsString())) {
                            type = 12;
                            holder.iv_icon.setImageResource(R.drawable.pubg_toolbar_logo);
                        }else if ("contest_joined".equalsIgnoreCase(obj.get("txn_type").getAsString())) {
                            type = 13;
                            holder.iv_icon.setImageResource(R.drawable.pubg_toolbar_logo);
                        } else if ("signup_bonus".equalsIgnoreCase(obj.get("txn_type").getAsString())) {
                            type = 14;
                            holder.iv_icon.setImageResource(R.drawable.transaction_challenge);
                        } else if ("checkin_bonus".equalsIgnoreCase(obj.get("txn_type").getAsString())) {
                            type = 15;
                            holder.iv_icon.setImageResource(R.drawable.transaction_challenge);
                        } else if ("playtube_views".equalsIgnoreCase(obj.get("txn_type").getAsString())) {
                            type = 16;
                            holder.iv_icon.setImageResource(R.drawable.ic_add_black);
                        } else if ("tictic_views".equalsIgnoreCase(obj.get("txn_type").getAsString())) {
                            type = 17;
                            holder.iv_icon.setImageResource(R.drawable.ic_get_social);
                        } else if ("tictic".equalsIgnoreCase(obj.get("txn_type").getAsString())) {
                            type = 18;
                            holder.iv_icon.setImageResource(R.drawable.ic_get_social);
                        } else if ("referral_commission".equalsIgnoreCase(obj.get("txn_type").getAsString())) {
                            type = 19;
                            holder.iv_icon.setImageResource(R.drawable.transaction_referral);
                        } else if ("read_n_earn".equalsIgnoreCase(obj.get("txn_type").getAsString())) {
                            type = 20;
                            holder.iv_icon.setImageResource(R.drawable.ic_media);
                        } else if ("twitch".equalsIgnoreCase(obj.get("txn_type").getAsString())) {
                            type = 21;
                            holder.iv_icon.setImageResource(R.drawable.ic_twitch);
                        } else if ("zee5".equalsIgnoreCase(obj.get("txn_type").getAsString())) {
                            type = 22;
                            holder.iv_icon.setImageResource(R.drawable.ic_zee5);
                        } else {
                            type = 7;
                        }
                    }
                } catch (Exception e) {
                    // Any exception while reading txn_type, such as a non-string value, resets the
                    // code to 7 so the text switch below falls to its default.
                    type = 7;
                    e.printStackTrace();
                }
                try {
                    // Both fields are cleared first, so a row with a null act_value, or one whose
                    // parsing fails, shows blank text instead of a recycled row's values.
                    holder.tv_steps.setText("");
                    holder.tv_sign.setText("");
                    if (obj.get("act_value") != null && !obj.get("act_value").isJsonNull()) {

                        DecimalFormat formatter = new DecimalFormat("#,##,##,###");

                        int value;
                        String msg = "Sign Up Bonus", sign = "";
                        // Uses the same codes as the header switch in onCreate, but puts the sign
                        // in a separate view. Challenge and purchase rows show fixed resource
                        // strings with a "-" sign.
                        switch (type) {
                            case 1:
                                value = obj.get("act_value").getAsInt();
                                // For example, a value of 1 gives the singular step string, while
                                // larger counts use the plural with grouping separators.
                                msg = formatter.format(value) + (value > 1 ? " " + getResources().getString(R.string.steps) : " " + getResources().getString(R.string.step));
                                sign = "+";
                                break;
                            case 2:
                                final int minutes = obj.get("act_value").getAsInt();
                                msg = formatter.format(minutes) + " " + getResources().getString(R.string.music) + " " + (minutes > 1 ? " " + getResources().getString(R.string.minutes) : " " + getResources().getString(R.string.minutes));
                                sign = "+";
                                break;
                            case 3:
                                value = obj.get("act_value").getAsInt();
                                msg = value + (value > 1 ? " " + getResources().getString(R.string.referrals) : " " + getResources().getString(R.string.referrals));
                                sign = "+";
                                break;
                            case 4:

                                msg = "Challenge " + obj.get("act_value").getAsString();
                                msg = getResources().getString(R.string.joined_challenge);
                                sign = "-";
                                break;
                            case 5:
                                msg = "Purchase " + obj.get("act_value").getAsString();
                                msg = getResources().getString(R.string.purchased_offer);
                                sign = "-";
                                break;
                            case 6:
                                final int adsClaimed = obj.get("act_value").getAsInt();
                                msg = formatter.format(obj.get("act_value").getAsInt()) + " tap to claim";
                                msg = formatter.format(obj.get("act_value").getAsInt()) + (adsClaimed > 1 ? " " + getResources().getString(R.string.ads_claimed) : " " + getResources().getString(R.string.ads_claimed));
                                sign = "+";
                                break;
                            case 8:
                                msg = formatter.format(obj.get("act_value").getAsInt()) + " tap to claim";
                                msg = formatter.format(obj.get("act_value").getAsInt()) + " " + getResources().getString(R.string.quiz);
                                sign = "+";
                                break;

                            case 9:
                                final int gameMinutes = obj.get("act_value").getAsInt();
                                msg = formatter.format(obj.get("act_value").getAsInt()) + " tap to claim";
                                msg = formatter.format(obj.get("act_value").getAsInt()) + " " + getResources().getString(R.string.games_play) + (gameMinutes > 1 ? " " + getResources().getString(R.string.minutes) : " " + getResources().getString(R.string.minutes));
                                sign = "+";
                                break;
                            case 10:
                                final int connectDevice = obj.get("act_value").getAsInt();
                                msg = formatter.format(obj.get("act_value").getAsInt()) + " tap to claim";
                                msg = getResources().getString(R.string.connect_device) + " - " + connectDevice + " " + (connectDevice > 1 ? getResources().getString(R.string.minutes) : getResources().getString(R.string.minutes));
                                sign = "+";
                                break;
                            case 11:
                                // A string value such as "2.46" becomes 2.5 minutes of video,
                                // using the same one-digit pattern as the header.
                                final float video = Float.valueOf(obj.get("act_value").getAsString());
                                DecimalFormat decimalFormat = new DecimalFormat("#.#");
                                msg = decimalFormat.format(video) + " " + getResources().getString(R.string.videos) + " " + (video > 1 ? getResources().getString(R.string.minutes) : getResources().getString(R.string.minutes));
                                sign = "+";

                                break;
                            case 12:
                                final int pubg = obj.get("act_value").getAsInt();
                                msg = formatter.format(pubg) + " " + (pubg > 1 ? getResources().getString(R.string.matches) : getResources().getString(R.string.match)) + " " + getResources().getString(R.string.won);
                                sign = "+";
                                break;
                            case 13:
                                final int entryfee = obj.get("act_value").getAsInt();
                                msg = formatter.format(obj.get("act_value").getAsInt()) + " tap to claim";
                                msg = entryfee + " PUBG " + (entryfee > 1 ? getResources().getString(R.string.contests) : getResources().getString(R.string.contest)) + " " + getResources().getString(R.string.joined);
                                sign = "-";
                                break;
                            case 14:
                                msg = "Sign Up Bonus";
                                sign = "+";
                                break;
                            case 15:
                                msg = getResources().getString(R.string.check_in_bonus);
                                sign = "+";
                                break;
                            case 16:
                                msg = getResources().getString(R.string.video_views);
                                sign = "+";
                                break;
                            case 17:
                                msg = getResources().getString(R.string.get_social_views);
                                sign = "+";
                                break;
                            case 18:
                                final float mins = Float.valueOf(obj.get("act_value").getAsString());
                                DecimalFormat decimalFormat1 = new DecimalFormat("#.#");
                                msg = decimalFormat1.format(mins) + " " + getResources().getString(R.string.get_social) + " " + (mins > 1 ? getResources().getString(R.string.minutes) : getResources().getString(R.string.minutes));
                                sign = "+";
                                break;
                            case 19:
                                msg = getResources().getString(R.string.referral_commission);

                                sign = "+";
                                break;
                            case 20:
                                final float media = Float.valueOf(obj.get("act_value").getAsString());
                                DecimalFormat decimalFormat2 = new DecimalFormat("#.#");
                                msg = decimalFormat2.format(media) + " " + getResources().getString(R.string.media) + " " + (media > 1 ? getResources().getString(R.string.minutes) : getResources().getString(R.string.minutes));
                                sign = "+";
                                break;
                            case 21:

                                final float tw = Float.valueOf(obj.get("act_value").getAsString());

                                DecimalFormat twitchDecimal2 = new DecimalFormat("#.#");
                                msg = twitchDecimal2.format(tw) + " " + getResources().getString(R.string.twitch_earning) + " " + (tw > 1 ? getResources().getString(R.string.minutes) : getResources().getString(R.string.minutes));
                                sign = "+";
                                break;

                            case 22:
                                final float zeeFive = Float.valueOf(obj.get("act_value").getAsString());

                                DecimalFormat zee5Decimal = new DecimalFormat("#.#");
                                msg = zee5Decimal.format(zeeFive) + " " + getResources().getString(R.string.zee5_earning) + " " + (zeeFive > 1 ? getResources().getString(R.string.minutes) : getResources().getString(R.string.minutes));
                                sign = "+";
                                break;
                            // Code 7, used for missing or unknown types, lands here, so those rows
                            // show no text and no sign.
                            default:
                                msg = "";
                                sign = "";
                                break;
                        }
                        holder.tv_steps.setText(msg);
                        // The sign sits in its own view next to the message, for example "+"
                        // beside a step count.
                        holder.tv_sign.setText(sign);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.tv_steps.setText("");
                    holder.tv_sign.setText("");
                }


                try {
                    // A missing or non-numeric asset_amount falls back to "0", so the row never
                    // shows the previous row's amount.
                    holder.tv_amt.setText("" + obj.get("asset_amount").getAsDouble());
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "Exception error" + e.getMessage());
                    holder.tv_amt.setText("0");
                }

                holder.ll_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            } catch (Exception e) {
                // A failure here, for example a non-object element in mJsonList, leaves the row
                // with whatever it showed when it was last bound.
                e.printStackTrace();
            }
        }

        @Override
        public int getItemViewType(int position) {
            return TYPE_LIST_ITEM;

        }

    }

    /**
     * Holds the row views, found once per inflated row so that binding does not repeat the
     * lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout ll_item;
        private final RelativeLayout rl_time;
        private final TextView tv_date;
        private final TextView tv_steps;
        private final TextView tv_sign;
        private final TextView tv_amt;
        private final ImageView iv_icon;
        private final View v_time_line;

        public MyViewHolder(View v) {
            super(v);
            ll_item = v.findViewById(R.id.ll_item);
            rl_time = v.findViewById(R.id.rl_time);
            tv_date = v.findViewById(R.id.tv_date);
            tv_steps = v.findViewById(R.id.tv_steps);
            tv_sign = v.findViewById(R.id.tv_sign);
            tv_amt = v.findViewById(R.id.tv_amt);
            iv_icon = v.findViewById(R.id.iv_icon);
            v_time_line = v.findViewById(R.id.v_time_line);
        }
    }

    /**
     * Turns a yyyy-MM-dd date into the dd MMM yyyy form, using the device's default locale for the
     * month abbreviation. parse reads from the start of the text and can ignore trailing
     * characters, so a full timestamp still yields its day. On failure it returns an empty string.
     */
    private String getDate(String date) {
        try {
            SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat targetFormat = new SimpleDateFormat("dd MMM yyyy");
            return targetFormat.format(originalFormat.parse(date));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Converts a 24-hour timestamp to a 12-hour one in the default locale. For example, a time of
     * 14:05:00 renders as 02:05 followed by the locale's PM marker. Any failure returns an empty
     * string.
     */
    private String getDateLinux(String date) {
        try {
            SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat targetFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a");
            return targetFormat.format(originalFormat.parse(date));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Both patterns use Locale.US, so month names and AM/PM are English whatever the device
     * language. For example, 14:05:00 becomes "02:05 PM" after the literal "at". Only
     * ParseException is caught, in which case the empty starting string is returned.
     */
    private String getFormattedDate(String date) {

        String newDateString = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

            Date strDate = sdf.parse(date);

            SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM, yyyy 'at' hh:mm aaa", Locale.US);
            newDateString = sdf1.format(strDate);

            return newDateString;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return newDateString;
    }

    /**
     * Requests one page of transactions for the given type and date. onCreate only ever passes
     * page 1. The result replaces the adapter's data instead of being added to it.
     */
    public void prepareData(String type, String date, int page_no) {
        GetWalletApi walletApi = RestApiAouth.createService(GetWalletApi.class, "");

        Call<JsonObject> listCall = walletApi.getDateWiseTransactionList(type, date, page_no);
        // enqueue returns at once, and the outcome arrives later through one of the two callback
        // methods.
        listCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // Retrofit leaves the body null for responses without a success status code,
                    // so those responses leave the list unchanged.
                    JsonObject jsonObject = response.body();
                    if (jsonObject != null) {
                        Log.d(TAG, "prepareData: " + type + "/" + page_no + jsonObject);
                        int responseCode = jsonObject.get("response").getAsInt();

                        // Both the numeric response field and a case-insensitive "success" status
                        // are required. Any other combination keeps the current list.
                        if (responseCode == 200 && "success".equalsIgnoreCase(jsonObject.get("status").getAsString())) {

                            // The new array replaces the old one completely, and
                            // notifyDataSetChanged makes every visible row rebind against it.
                            mJsonList = jsonObject.get("data").getAsJsonArray();
                            myRecyclerViewAdapter.notifyDataSetChanged();


                        }
                    }
                } catch (Exception e) {
                    // A missing response, status or data field, or a data value that is not an
                    // array, throws here and leaves mJsonList as it was.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Called on network or conversion failure. The list stays as it was, initially
                // empty, and the call is cancelled after logging.
                Log.d(TAG, "prepareData: " + type + "/" + page_no + "API RESPONSE FAILED: " + t.getMessage());
                call.cancel();
            }
        });
    }
}
