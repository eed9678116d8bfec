/*
 * Shows a subscription screen where a five-stop seek bar, a row of five level labels and a view
 * pager stay in step, and lets the user buy the premium level. onCreate reads the held level, an
 * end date and a background index from the launching intent, then initView builds the level
 * fragments and wires the seek bar and pager to showLevels, which recolours the labels and sets
 * the price text. The pager shows a LevelFragment whose onCreateView fills in the premium text,
 * prints the end date and picks what the subscribe button does from the held level. From there the
 * user either opens a payment-choice dialog that starts other screens, or, through subscribe and
 * subscriptionRequest, posts a purchase request and reacts to the server's reply.
 */
package io.boltt.coin.app.user.home.bolttcoin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.boltt.coin.app.R;
import io.boltt.coin.app.activity.PayForPremiumActivity;
import io.boltt.coin.app.api.RestApiAouth;
import io.boltt.coin.app.api.coin.DashboardApi;
import io.boltt.coin.app.pref.Preference;
import io.boltt.coin.app.utils.Utils;
import io.boltt.coin.app.wallet.addmoney.AddBolttCoinsPayActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Acts as its own click listener, so the back icon's taps reach onClick below.
 */
public class SubscriptionBCActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Intent extra keys read in onCreate; LevelFragment reuses BUNDLE_LEVEL and BUNDLE_END_DATE as
     * its own argument keys, so both classes read and write the same names.
     */
    public static final String BUNDLE_LEVEL = "_current_level";
    public static final String BUNDLE_END_DATE = "_end_date";
    public static final String BUNDLE_RANDOM = "_random";
    private String TAG = SubscriptionBCActivity.class.getSimpleName();

    private Context mContext;
    private ImageView iv_back;
    private TextView tv_price;
    private ViewPager vp_levels;
    private SeekBar sb_level;
    private TextView tv_level_1, tv_level_2, tv_level_3, tv_level_4, tv_level_5;
    private ImageView iv_level_1, iv_level_2, iv_level_3, iv_level_4, iv_level_5;
    private TextView tv_price1;
    private RelativeLayout rl_bg;
    private ImageView iv_bg;

    /**
     * One fragment per level index 0 to 4, each built with the same held level and end date; the
     * pager adapter only ever hands out __level1Fragment.
     */
    private LevelFragment __level0Fragment, __level1Fragment, __level2Fragment, __level3Fragment, __level4Fragment;
    /**
     * Level the user already holds, taken from the intent; every fragment receives it, and it sets
     * the pager's starting item.
     */
    private int __currentLevel;
    /**
     * Index into the background array built in initView, taken from the intent.
     */
    private int __random;
    /**
     * End date string from the intent, passed unchanged to each fragment, which formats it.
     */
    private String __end_date;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Must run after onCreate has read the intent extras, because the fragments and the background
     * choice are built from __currentLevel, __end_date and __random. The listeners are attached
     * before the final setCurrentItem call.
     */
    private void initView()
    {
        __level0Fragment = LevelFragment.getInstance(0, __currentLevel, __end_date);
        __level1Fragment = LevelFragment.getInstance(1, __currentLevel, __end_date);
        __level2Fragment = LevelFragment.getInstance(2, __currentLevel, __end_date);
        __level3Fragment = LevelFragment.getInstance(3, __currentLevel, __end_date);
        __level4Fragment = LevelFragment.getInstance(4, __currentLevel, __end_date);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        sb_level = (SeekBar) findViewById(R.id.sb_level);
        vp_levels = (ViewPager) findViewById(R.id.vp_levels);
        tv_price = (TextView) findViewById(R.id.tv_price);

        tv_level_1 = (TextView) findViewById(R.id.tv_level_1);
        iv_level_1 = (ImageView) findViewById(R.id.iv_level_1);

        tv_level_2 = (TextView) findViewById(R.id.tv_level_2);
        iv_level_2 = (ImageView) findViewById(R.id.iv_level_2);

        tv_level_3 = (TextView) findViewById(R.id.tv_level_3);
        iv_level_3 = (ImageView) findViewById(R.id.iv_level_3);

        tv_level_4 = (TextView) findViewById(R.id.tv_level_4);
        iv_level_4 = (ImageView) findViewById(R.id.iv_level_4);

        tv_level_5 = (TextView) findViewById(R.id.tv_level_5);
        iv_level_5 = (ImageView) findViewById(R.id.iv_level_5);

        tv_price1 = (TextView) findViewById(R.id.tv_price1);

        rl_bg = (RelativeLayout) findViewById(R.id.rl_bg);
        iv_bg = (ImageView) findViewById(R.id.iv_bg);

        // All four entries are the same drawable, so any valid __random gives the same background;
        // the index has to be 0 to 3 to stay inside this four-entry array.
        int[] bgs = {
                R.drawable.bcsubs_l_b4,
                R.drawable.bcsubs_l_b4,
                R.drawable.bcsubs_l_b4,
                R.drawable.bcsubs_l_b4
        };
        iv_bg.setImageResource(bgs[__random]);

        // Reacts while the thumb is being dragged, not only on release, because both tracking
        // callbacks are empty; each intermediate progress value is snapped again as the drag goes
        // on.
        sb_level.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The setProgress calls below, and those in showLevels, come back into this method
                // with fromUser false and are ignored here, so snapping does not loop.
                if(fromUser) {
                    // Snaps a dragged thumb to a stop at 0, 25, 50, 75 or 100 and selects the
                    // matching level; for example, a release at 40 becomes 50 and level 2. A
                    // progress of exactly 25 stays at 25 and selects level 1.
                    if (progress <= 13) {
                        showLevels(0, false);
                        vp_levels.setCurrentItem(0);
                        seekBar.setProgress(0);
                    } else if (progress > 13 && progress <= 24) {
                        showLevels(1, false);
                        vp_levels.setCurrentItem(1);
                        seekBar.setProgress(25);
                    } else if (progress >= 25 && progress <= 37) {
                        showLevels(1, false);
                        vp_levels.setCurrentItem(1);
                        seekBar.setProgress(25);
                    } else if (progress > 37 && progress <= 50) {
                        showLevels(2, false);
                        vp_levels.setCurrentItem(2);
                        seekBar.setProgress(50);
                    } else if (progress > 50 && progress <= 62) {
                        showLevels(2, false);
                        vp_levels.setCurrentItem(2);
                        seekBar.setProgress(50);
                    } else if (progress > 62 && progress <= 75) {
                        showLevels(3, false);
                        vp_levels.setCurrentItem(3);
                        seekBar.setProgress(75);
                    } else if (progress > 75 && progress <= 87) {
                        showLevels(3, false);
                        vp_levels.setCurrentItem(3);
                        seekBar.setProgress(75);
                    } else if (progress > 87) {
                        showLevels(4, false);
                        vp_levels.setCurrentItem(4);
                        seekBar.setProgress(100);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        iv_back.setOnClickListener(this);

        // The adapter reports a single page, so the pager's positions and the seek bar's five
        // stops do not map one to one.
        LevelsPagerAdapter levelsPagerAdapter = new LevelsPagerAdapter(getSupportFragmentManager());
        vp_levels.setAdapter(levelsPagerAdapter);
        vp_levels.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1)
            {
                // Each scroll callback passes the page position to showLevels with fromUser true,
                // so the seek bar moves to that position's stop. The adapter's only page is
                // position 0, which highlights the first label and shows a price of 320.
                showLevels(i, true);
            }

            @Override
            public void onPageSelected(int i)
            {

            }

            @Override
            public void onPageScrollStateChanged(int i)
            {

            }
        });

        // Selects the page for the level from the intent before the screen is shown.
        vp_levels.setCurrentItem(__currentLevel);
    }

    // Highlights the label and icon of the given level and updates the price shown
    private void showLevels(int level, boolean fromUser)
    {
        // Reset all level labels to white and icons to their transparent variants
        tv_level_1.setTextColor(getResources().getColor(R.color.white));
        tv_level_2.setTextColor(getResources().getColor(R.color.white));
        tv_level_3.setTextColor(getResources().getColor(R.color.white));
        tv_level_4.setTextColor(getResources().getColor(R.color.white));
        tv_level_5.setTextColor(getResources().getColor(R.color.white));

        iv_level_1.setImageResource(R.drawable.bcsubs_l_trans_l1);
        iv_level_2.setImageResource(R.drawable.bcsubs_l_trans_l2);
        iv_level_3.setImageResource(R.drawable.bcsubs_l_trans_l3);
        iv_level_4.setImageResource(R.drawable.bcsubs_l_trans_l4);
        iv_level_5.setImageResource(R.drawable.bcsubs_l_trans_l5);

        // The numeric price view is the default for every level; only level 4 swaps it for
        // tv_price1.
        tv_price1.setVisibility(View.GONE);
        tv_price.setVisibility(View.VISIBLE);

        // Levels outside 0 to 4 match no case. All labels then stay white and the price text keeps
        // its previous value.
        switch (level)
        {
            case 0:
                // Only the pager path passes fromUser true. The seek bar path passes false because
                // its listener has already set the snapped progress.
                if(fromUser)
                    sb_level.setProgress(0);

                tv_level_1.setTextColor(getResources().getColor(R.color.bc_subs_blue));
                iv_level_1.setImageResource(R.drawable.bcsubs_l_blue_l1);

                // Level 0 shows 320, the same figure LevelFragment uses as its premium headline.
                tv_price.setText("320");
                break;
            case 1:
                if(fromUser)
                    sb_level.setProgress(25);

                tv_level_2.setTextColor(getResources().getColor(R.color.bc_subs_blue));
                iv_level_2.setImageResource(R.drawable.bcsubs_l_blue_l2);

                tv_price.setText("30");
                break;
            case 2:
                if(fromUser)
                    sb_level.setProgress(50);

                tv_level_3.setTextColor(getResources().getColor(R.color.bc_subs_blue));
                iv_level_3.setImageResource(R.drawable.bcsubs_l_blue_l3);

                tv_price.setText("50");
                break;
            case 3:
                if(fromUser)
                    sb_level.setProgress(75);

                tv_level_4.setTextColor(getResources().getColor(R.color.bc_subs_blue));
                iv_level_4.setImageResource(R.drawable.bcsubs_l_blue_l4);

                tv_price.setText("80");
                break;
            case 4:
                if(fromUser)
                    sb_level.setProgress(100);

                tv_level_5.setTextColor(getResources().getColor(R.color.bc_subs_blue));
                iv_level_5.setImageResource(R.drawable.bcsubs_l_blue_l5);

                // Level 4 shows tv_price1 instead of a number, so tv_price keeps the text of the
                // previous level while it is hidden.
                tv_price1.setVisibility(View.VISIBLE);
                tv_price.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View view)
    {
        // Only the back icon is registered with this listener; any other view id falls through and
        // does nothing.
        switch (view.getId())
        {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_bc_new);

        mContext = getApplicationContext();

        // The launching intent must carry extras. A missing int key reads as 0 and a missing
        // string as null, so a launch without a level shows the not-yet-subscribed button flow.
        __currentLevel = getIntent().getExtras().getInt(BUNDLE_LEVEL);
        __end_date = getIntent().getExtras().getString(BUNDLE_END_DATE);
        __random = getIntent().getExtras().getInt(BUNDLE_RANDOM);
        Log.d(TAG, "onCreate: random"+__random);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the screen name and the subscription_screen_view event are
        // logged each time the activity returns to the foreground, not only when it is first
        // created.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "Subscription", null );
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Subscription");
        mFirebaseAnalytics.logEvent("subscription_screen_view", bundle);
    }


    /**
     * Fragment pager with one page. Every position maps to the same fragment instance created in
     * initView.
     */
    private class LevelsPagerAdapter extends FragmentPagerAdapter
    {
        public LevelsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            // Returns __level1Fragment for any position. The visible page is therefore the
            // fragment built with position 1, whose setView fills in the premium content.
            return __level1Fragment;
        }

        @Override
        public int getCount() {
            return 1;
        }
    }


    /**
     * Static nested, so it holds no reference to the outer activity. All of its inputs arrive
     * through the argument bundle built by getInstance.
     */
    public static class LevelFragment extends Fragment
    {
        private String TAG = LevelFragment.class.getSimpleName();

        /**
         * Argument key for the page index; the level and end-date keys are the activity's public
         * constants.
         */
        private static final String BUNDLE_POSITION = "_pos";

        private Activity mActivity;
        private Context mContext;

        private int mPosition;
        private int __currentLevel;
        private TextView tv_title, tv_sub_title, tv_sub_title1;
        private ImageView iv_sub_title;
        private TextView tv_tag1_1, tv_tag1_2, tv_tag2_1, tv_tag2_2;
        private TextView tv_btn_1, tv_btn_2;
        private LinearLayout ll_btn_subscribe;
        private ImageView iv_btn;
        private String __endDate;
        private LinearLayout ll_earn1, ll_earn2;

        private Preference __preference;
        /**
         * Product id, amount and level sent by subscriptionRequest. Only the position-1 branch of
         * setView assigns them; otherwise they stay null, 0 and 0.
         */
        String __productIdentifier;
        int __amount, __level;

        /**
         * Packs the three inputs into the fragment's arguments instead of fields, and onCreateView
         * reads them back from getArguments.
         */
        public static final LevelFragment getInstance(int position, int currentLevel, String end_date)
        {
            LevelFragment levelFragment = new LevelFragment();
            Bundle args = new Bundle();
            args.putInt(BUNDLE_LEVEL, currentLevel);
            args.putInt(BUNDLE_POSITION, position);
            args.putString(BUNDLE_END_DATE, end_date);
            levelFragment.setArguments(args);
            return levelFragment;
        }

        /**
         * Needs the views looked up in onCreateView first. Only position 1 fills anything; for
         * other positions the views keep their layout text and the purchase fields stay unset. The
         * monthly tag is the daily figure times thirty: 320 × 30 = 9,600.
         */
        private void setView ()
        {
            if(mPosition == 1)
            {
                tv_title.setText("Premium");
                tv_sub_title.setText("320");
                tv_sub_title1.setText("/month");
                iv_sub_title.setVisibility(View.VISIBLE);

                tv_tag1_1.setText("Earn upto 320");
                tv_tag1_2.setText("/day or upto");
                tv_tag2_1.setText("9,600");
                tv_tag2_2.setText("/month");

                tv_btn_1.setText("Subscribe for "+getResources().getString(R.string.rs)+"99");
                tv_btn_2.setText("/month");

                // A held level of 1 marks this plan as owned: the button reads Subscribed and its
                // /month suffix is hidden. Otherwise the suffix stays visible. The icon is hidden
                // in both cases.
                if(1 == __currentLevel)
                {
                    tv_btn_1.setText("Subscribed");
                    iv_btn.setVisibility(View.GONE);
                    tv_btn_2.setVisibility(View.GONE);
                }
                else
                {
                    iv_btn.setVisibility(View.GONE);
                    tv_btn_2.setVisibility(View.VISIBLE);
                }

                // The request for this position-1 page sends product LEVEL2 and level 2, with an
                // amount of 99 that matches the button's price text.
                __productIdentifier = "LEVEL2";
                __amount = 99;
                __level = 2;
            }
        }

        /**
         * Confirmation step in front of subscriptionRequest: Pay starts the request and Cancel
         * only closes the dialog. It is built on mContext from onAttach, so the fragment must be
         * attached when this runs.
         */
        private void subscribe()
        {
            new AlertDialog.Builder(mContext)
                    .setTitle(tv_title.getText().toString())
                    .setMessage("Click on pay to subscribe this subscription.")
                    .setPositiveButton("Pay", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                           subscriptionRequest();
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .show();
        }

        /**
         * Shows a progress dialog that cannot be cancelled, posts the purchase through
         * DashboardApi, and closes that dialog in both the response and failure callbacks. The
         * user cannot interact with the screen while the call is in flight.
         */
        private void subscriptionRequest()
        {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
            dialogBuilder.setView(R.layout.progress);
            dialogBuilder.setCancelable(false);
            final Dialog dialogLoading = dialogBuilder.create();
            dialogLoading.show();

            JsonObject paramObject = new JsonObject();
            Log.d(TAG, "subscriptionRequest: "+__preference.getString("user_id"));
            paramObject.addProperty("user_id", __preference.getString("user_id"));
            paramObject.addProperty("product_identifier", __productIdentifier);
            // The transaction id is the current time in milliseconds since the epoch, written as a
            // decimal string.
            paramObject.addProperty("transaction_id", Calendar.getInstance().getTime().getTime()+"");
            // A fixed one-month purchase of type 2 paid in coins. Amount and level come from
            // setView, so both are 0 unless its position-1 branch ran.
            paramObject.addProperty("months_subscription", 1);
            paramObject.addProperty("type", 2);
            paramObject.addProperty("payment_method", "boltt_coin");
            paramObject.addProperty("amount", __amount);
            paramObject.addProperty("level", __level);

            RestApiAouth.createService(DashboardApi.class, "")
                    .registerInAppPurchase(paramObject)
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
                        {
                            // Retrofit leaves the body null for a non-success HTTP code. In that
                            // case only the loading dialog is closed and nothing else is shown.
                            JsonObject jsonResponse = response.body();
                            Log.d(TAG, "onResponse: "+jsonResponse);
                            dialogLoading.dismiss();
                            if(jsonResponse != null)
                            {
                                // Only two status and message pairs, compared without regard to
                                // case, produce a dialog. Any other reply closes the loader
                                // without telling the user anything.
                                if("Failure".equalsIgnoreCase(jsonResponse.get("status").getAsString())
                                        && "Insufficient Fund".equalsIgnoreCase(jsonResponse.get("msg").getAsString()))
                                {
                                    new AlertDialog.Builder(mContext)
                                   .setMessage("Insufficient fund\nKindly Earn more Coins & try to subscribe again.")
                                   .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                       @Override
                                       public void onClick(DialogInterface dialog, int which) {

                                       }
                                   })
                                   .show();
                                }
                                else if("Success".equalsIgnoreCase(jsonResponse.get("status").getAsString())
                                           && "Subscription Status".equalsIgnoreCase(jsonResponse.get("msg").getAsString()))
                                {
                                    new AlertDialog.Builder(mContext)
                                            .setMessage("Subscription has been subscribed successfully!")
                                            .setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Closes the whole subscription screen after the
                                                    // user acknowledges the success message.
                                                    getActivity().finish();
                                                }
                                            })
                                            .show();
                                }
                            }
                        }
                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            // On a network or conversion failure, the call is cancelled, the
                            // message is logged and the loader is closed; the user sees no dialog.
                            call.cancel();
                            Log.d(TAG, "onFailure: "+t.getMessage());
                            dialogLoading.dismiss();
                        }
                    });
        }

        /**
         * Stores the host activity; mContext is set separately by the Context overload at the end
         * of the class.
         */
        @Override
        public void onAttach(Activity activity)
        {
            super.onAttach(activity);

            mActivity = activity;
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
        {
            View mView = inflater.inflate(R.layout.layout_bcsubs_levels_new, container, false);

            // Reads the inputs packed by getInstance. This must happen before setView and the
            // button logic below, which branch on mPosition and __currentLevel.
            Bundle arguments = getArguments();
            __currentLevel = arguments.getInt(BUNDLE_LEVEL);
            __endDate = arguments.getString(BUNDLE_END_DATE);
            mPosition = arguments.getInt(BUNDLE_POSITION);

            tv_title = (TextView) mView.findViewById(R.id.tv_title);
            tv_sub_title = (TextView) mView.findViewById(R.id.tv_sub_title);
            tv_sub_title1 = (TextView) mView.findViewById(R.id.tv_sub_title1);
            iv_sub_title = (ImageView) mView.findViewById(R.id.iv_sub_title);

            tv_tag1_1 = (TextView) mView.findViewById(R.id.tv_tag1_1);
            tv_tag1_2 = (TextView) mView.findViewById(R.id.tv_tag1_2);
            tv_tag2_1 = (TextView) mView.findViewById(R.id.tv_tag2_1);
            tv_tag2_2 = (TextView) mView.findViewById(R.id.tv_tag2_2);

            tv_btn_1 = (TextView) mView.findViewById(R.id.tv_btn_1);
            tv_btn_2 = (TextView) mView.findViewById(R.id.tv_btn_2);

            TextView tv_end_date = (TextView) mView.findViewById(R.id.tv_end_date);

            iv_btn = (ImageView) mView.findViewById(R.id.iv_btn);
            ll_btn_subscribe = (LinearLayout) mView.findViewById(R.id.ll_btn_subscribe);

            ll_earn1 = (LinearLayout) mView.findViewById(R.id.ll_earn1);
            ll_earn2 = (LinearLayout) mView.findViewById(R.id.ll_earn2);

            // Display end date if one was passed
            if(Utils.checkNullOrEmpty(__endDate).length() > 0)
            {
                try{
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    SimpleDateFormat sdff = new SimpleDateFormat("dd-MM-yyyy");
                    // The inner emptiness test repeats the outer one, so only the formatted branch
                    // is reached here. An input in yyyy-MM-dd HH:mm:ss form is reprinted day first
                    // as dd-MM-yyyy after "End Date: ". A string that fails to parse throws, the
                    // exception is caught, and the view keeps its layout text.
                    tv_end_date.setText(Utils.checkNullOrEmpty(__endDate).length() > 0 ?
                            "End Date: "+sdff.format(sdf.parse(__endDate)) : "");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            // Initialize Preference
            if(__preference == null) __preference = Preference.getInstance(getContext());

            // Fills the text and the purchase fields before the button's behaviour is chosen
            // below.
            setView();

            // Button rule: with no held level (0 or below) and a non-zero position, a tap opens
            // the payment-choice dialog; every other case shows an already-subscribed notice.
            // Because the pager only shows the position-1 fragment, a user at level 0 sees the
            // payment choices and any positive level sees the notice.
            if(__currentLevel <= 0)
            {
                if(mPosition != 0)
                {
                    ll_btn_subscribe.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view)
                        {
                            // A new dialog is built on each tap. It cannot be cancelled, so only
                            // its five options close it; each option dismisses it, and all but
                            // cancel first start another screen.
                            final Dialog dialog = new Dialog(mContext);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setCancelable(false);
                            dialog.setContentView(R.layout.dialog_activation_code);
                            //set background transparent
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                            TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);
                            TextView tv_boltt_coins = dialog.findViewById(R.id.tv_boltt_coins);
                            TextView tv_activation_code = dialog.findViewById(R.id.tv_activation_code);
                            TextView tv_pay_by_mobile = dialog.findViewById(R.id.tv_pay_by_mobile);
                            TextView tv_pay_by_razor = dialog.findViewById(R.id.tv_pay_by_razor);

                            tv_activation_code.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The activation-code and pay-by-mobile screens are started
                                    // with no extras, unlike the two AddBolttCoinsPayActivity
                                    // options below.
                                    Intent i_activation = new Intent(mContext, ActivationCodeActivity.class);
                                    startActivity(i_activation);
                                    dialog.dismiss();
                                }
                            });

                            tv_pay_by_mobile.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent i_pay_by_mobile = new Intent(mContext, PayForPremiumActivity.class);
                                    startActivity(i_pay_by_mobile);
                                    dialog.dismiss();
                                }
                            });

                            tv_pay_by_razor.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getActivity(), AddBolttCoinsPayActivity.class);
                                    // Both AddBolttCoinsPayActivity options send an amount of
                                    // 99.0, matching the 99 on the button. They differ only in the
                                    // type extra: 2 here and 1 for the coins option.
                                    intent.putExtra("amount", 99.0);
                                    intent.putExtra("type", 2);
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                            });

                            tv_boltt_coins.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent i_buy_coins = new Intent(getActivity(), AddBolttCoinsPayActivity.class);
                                    i_buy_coins.putExtra("amount", 99.0);
                                    i_buy_coins.putExtra("type", 1);
                                    startActivity(i_buy_coins);
                                    dialog.dismiss();
                                }
                            });

                            tv_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    });
                }
                else
                {
                    // Position 0 with no held level never reaches the payment dialog; a tap only
                    // shows the already-subscribed notice.
                    ll_btn_subscribe.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view)
                        {
                            new AlertDialog.Builder(mContext)
                                    .setTitle(tv_title.getText().toString())
                                    .setMessage("You've been already subscribed to this subscription.")
                                    .setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    })
                                    .show();
                        }
                    });
                }

            }
            else
            {
                // Any positive held level gets the same notice, whatever page this fragment is.
                ll_btn_subscribe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view)
                    {
                        new AlertDialog.Builder(mContext)
                                .setTitle(tv_title.getText().toString())
                                .setMessage("You've been already subscribed to this subscription.")
                                .setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .show();
                    }
                });
            }



            return mView;
        }

        /**
         * Stores the attached context. The dialogs and two of the intents in this fragment are
         * built from it, so they rely on the fragment being attached.
         */
        @Override
        public void onAttach(Context context)
        {
            super.onAttach(context);

            mContext  = context;
        }
    }
}
