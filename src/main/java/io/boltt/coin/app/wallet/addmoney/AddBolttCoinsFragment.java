/*
 * Screen for choosing how many coins to buy, showing their rupee price and moving on to payment.
 * onCreateView loads the stored rupee rate into the shared Util.INR_RATE, wires the views, and
 * starts getWallet. getWallet fetches the current balance asynchronously, with the progress bar up
 * until its callback. A text watcher recomputes convertAmt as coins times INR_RATE on each edit
 * and toggles the Next button. Next reads the amount, checks MIN_AMT and pushes
 * PaymentMethodsFragment with convertAmt. The titles live in plain fields and survive recreation
 * only through onSaveInstanceState.
 */
package io.boltt.coin.app.wallet.addmoney;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.boltt.coin.app.R;
import io.boltt.coin.app.api.RestApiAouth;
import io.boltt.coin.app.api.challenge.AdventureChallengeApi;
import io.boltt.coin.app.pref.Preference;
import io.boltt.coin.app.second.support.Support;
import io.boltt.coin.app.second.support.SupportMethods;
import io.boltt.coin.app.wallet.WalletLandingCryptoFragment;
import io.boltt.coin.app.wallet.shop.Util;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

public class AddBolttCoinsFragment extends Fragment {
    private static final String TAG = AddBolttCoinsFragment.class.getSimpleName();
    /**
     * Set by newInstance, written in onSaveInstanceState and read back in onCreateView.
     */
    public String mInitialTitle;
    public String mTitle;
    private Activity activity;
    private Preference mPref;
    private TextView tv_convertAmt;
    private TextView tv_btn_next;
    private TextView tv_boltt_coins;
    private EditText et_amount;
    private TextView tv_error;
    /**
     * Balance from the last successful getWallet as an int, so any fraction left after getRoundOff
     * is dropped.
     */
    private int __wallet_amt;
    /**
     * Rupee price of the last amount that passed the digit pattern. The Next handler sends this
     * value, not the coin count.
     */
    private double convertAmt;
    private ProgressBar progress_bar;
    private LinearLayout ll_container;
    private FirebaseAnalytics mFirebaseAnalytics;
    private LinearLayout ll_add_100;
    private LinearLayout ll_add_500;
    private LinearLayout ll_add_1000;

    /**
     * Smallest coin count Next accepts, also shown in tv_error. The setError messages state 10 as
     * literal text.
     */
    private int MIN_AMT = 10;

    /**
     * Asks for the user's details by the stored user_id. Retrofit runs the callback on the main
     * thread, so views are touched directly. On response 200, boltt_points is shown as a rounded
     * crypto value, and after 500 ms the amount box takes focus and opens the keyboard.
     */
    private void getWallet() {
        AdventureChallengeApi api = RestApiAouth.createService(AdventureChallengeApi.class, "");
        Call<JsonObject> call = api.getChallengeUserDetails(mPref.getString("user_id"));
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // On network failure the balance text stays as laid out and only the form is
                // revealed.
                call.cancel();
                showForm();
            }

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    JsonObject respone = response.body();
                    JsonObject user = null;
                    if (null != respone) {
                        Log.d("RESULT", respone.toString());
                        // Response 200 fills in the balance. Any other result, or a failure, still
                        // hides the progress bar and reveals the form.
                        if (respone.get("response").getAsInt() == 200) {
                            user = respone.get("data").getAsJsonObject();
                            tv_boltt_coins.setText("" + SupportMethods.getRoundOff(WalletLandingCryptoFragment.getCryptoValue(user.get("boltt_points").getAsDouble(), 0)));
                            // Same value as the label above, cast to int, so 12.7 after
                            // getRoundOff is stored as 12.
                            __wallet_amt = (int) SupportMethods.getRoundOff(WalletLandingCryptoFragment.getCryptoValue(user.get("boltt_points").getAsDouble(), 0));

                            progress_bar.setVisibility(View.GONE);
                            ll_container.setVisibility(View.VISIBLE);

                            (new Handler()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    et_amount.performClick();
                                    et_amount.requestFocus();
                                    Support.showSoftKeyboard(et_amount, activity);
                                }
                            }, 500);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showForm();
            }
        });
    }

    private void showForm() {
        progress_bar.setVisibility(View.GONE);
        ll_container.setVisibility(View.VISIBLE);
    }

    /**
     * The title goes into fields, not an arguments bundle, so it is kept across recreation only by
     * onSaveInstanceState.
     */
    public static AddBolttCoinsFragment newInstance(String title) {
        AddBolttCoinsFragment fragment = new AddBolttCoinsFragment();
        fragment.mInitialTitle = title;
        fragment.mTitle = title;
        Log.d(TAG, "newInstance: " + title);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Captured for Preference and the keyboard helpers. Before attach it is null and mPref
        // stays unset.
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: " + (savedInstanceState == null));
        // On recreation, the titles come back from the state saved in onSaveInstanceState.
        if (savedInstanceState != null) {
            mInitialTitle = savedInstanceState.getString("mInitialTitle");
            mTitle = savedInstanceState.getString("mTitle");
        }

        View view = inflater.inflate(R.layout.fragment_add_boltt_coins, container, false);

        // The static INR_RATE is re-read only when mPref is still null. Later view creations reuse
        // the stored rate; with no rate stored, Util's own rate stays.
        if (mPref == null && activity != null) {
            mPref = Preference.getInstance(activity);
            if (mPref.getInt("_inr_rate") != 0) Util.INR_RATE = mPref.getInt("_inr_rate");
        }

        ImageView iv_btn_back = (ImageView) view.findViewById(R.id.iv_btn_back);
        iv_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        tv_btn_next = (TextView) view.findViewById(R.id.tv_btn_next);

        tv_boltt_coins = (TextView) view.findViewById(R.id.tv_boltt_coins);
        tv_convertAmt = (TextView) view.findViewById(R.id.tv_convert_amt);
        tv_error = (TextView) view.findViewById(R.id.tv_error);
        et_amount = (EditText) view.findViewById(R.id.et_amount);

        progress_bar = (ProgressBar) view.findViewById(R.id.progress_bar);
        ll_container = (LinearLayout) view.findViewById(R.id.ll_container);

        ll_add_100 = (LinearLayout) view.findViewById(R.id.ll_add_100);
        ll_add_500 = (LinearLayout) view.findViewById(R.id.ll_add_500);
        ll_add_1000 = (LinearLayout) view.findViewById(R.id.ll_add_1000);

        // setText fires the text watcher, so presets update convertAmt, the price label and Next
        // just as typed input does.
        ll_add_100.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_amount.setText("100");
                Support.hideSoftKeyboard(activity);
            }
        });

        ll_add_500.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_amount.setText("500");
                Support.hideSoftKeyboard(activity);
            }
        });

        ll_add_1000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_amount.setText("1000");
                Support.hideSoftKeyboard(activity);
            }
        });

        tv_btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Empty, non-numeric or out-of-int-range text throws here and shows the same
                    // minimum message. The watcher has already clamped values to 100000.
                    int amount = Integer.valueOf(et_amount.getText().toString());
                    et_amount.setError(null);
                    // Accepts by coin count, while the button's visibility depends on convertAmt
                    // being at least 1, so a visible Next can still reject, for example 5 coins at
                    // a rate of 2.
                    if (amount >= MIN_AMT) {
                        FragmentManager fragmentManager = getFragmentManager();
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        Support.setFragmentAnimation(ft);

                        // Sends the rupee price, so 100 coins at INR_RATE 2 passes 200.0.
                        PaymentMethodsFragment fragment = PaymentMethodsFragment.newInstance(convertAmt);
                        String backStateName = PaymentMethodsFragment.class.getSimpleName();
                        // Uses add rather than replace, so this fragment stays underneath in
                        // fl_container and back returns to it with the amount still entered.
                        ft.add(R.id.fl_container, fragment);
                        ft.addToBackStack(backStateName);
                        ft.commit();
                    } else {
                        et_amount.setError("Min 10 required");
                    }
                } catch (Exception e) {
                    et_amount.setError("Min 10 required");
                    e.printStackTrace();
                }
            }
        });
        tv_error.setText("Minimum Boltt coins " + MIN_AMT);
        et_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                try {
                    // Only text of 1 to 10 digits is processed. Empty text leaves convertAmt and
                    // the views as they were. A ten-digit value above the int range, such as
                    // 9999999999, throws in valueOf and is caught, so nothing updates.
                    if (Pattern.compile("\\d{1,10}").matcher(s + "").matches()) {
                        int i = Integer.valueOf(s + "");
                        // Typing 250000 sets the text to "100000". That re-enters this watcher
                        // with 100000, which is not above the limit, and then this call continues
                        // with 100000 too.
                        if (i > 100000) {
                            i = 100000;
                            et_amount.setText(i + "");
                            Support.hideSoftKeyboard(getActivity());
                        }
                        // For example, 150 coins at rate 2 gives 300.0. "#.##" drops trailing
                        // zeros, so it prints as 300, and a value of 2.5 prints as 2.5.
                        convertAmt = (double) i * Util.INR_RATE;
                        DecimalFormat df = new DecimalFormat("#.##");
                        tv_convertAmt.setText(i + " = " + getActivity().getResources().getString(R.string.rs) + df.format(convertAmt));
                        // Typing 0 gives 0.0, which hides Next and shows the minimum message.
                        if (convertAmt >= 1) {
                            tv_btn_next.setVisibility(View.VISIBLE);
                            tv_error.setVisibility(View.GONE);
                        } else {
                            tv_btn_next.setVisibility(View.GONE);
                            tv_error.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The fetch is only started here. The balance and the form appear later, from the
        // callback.
        getWallet();

        // Shows the price of a single coin until the first edit. At rate 2 this reads "1 = " plus
        // the rupee sign and "2".
        double i = 1;
        double oneCoinAmt = i * Util.INR_RATE;
        DecimalFormat df = new DecimalFormat("#.##");
        tv_convertAmt.setText("1 = " + getActivity().getResources().getString(R.string.rs) + df.format(oneCoinAmt));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
            mFirebaseAnalytics.setCurrentScreen(getActivity(), "Add Boltt Coins From Wallet", null);
            Bundle bundle = new Bundle();
            bundle.putString("screen_name", "Add Boltt Coins From Wallet");
            mFirebaseAnalytics.logEvent("add_boltt_coin_screen_view", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved so onCreateView can restore the titles, which newInstance kept only in fields.
        outState.putString("mInitialTitle", mInitialTitle);
        outState.putString("mTitle", mTitle);
        super.onSaveInstanceState(outState);
    }
}
