/*
 * Collects the amount to redeem and converts it to rupees. Creating the view loads a stored rate
 * into Util.INR_RATE, wires the amount field and requests the wallet balance asynchronously. The
 * balance response sets walletAmount, which caps what the field accepts, and reveals the form.
 * Each text change recomputes convertAmt from the entered amount and the rate, then shows either
 * the next button or the minimum-amount error. Next pushes WithdrawalFragment with convertAmt onto
 * the back stack through RedeemActivity's static fragment manager.
 */
package io.boltt.coin.app.wallet.redeem;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RedeemLandingFragment extends Fragment {

    private static final String TAG = RedeemLandingFragment.class.getSimpleName();
    private Activity activity;
    private Preference mPref;
    /**
     * The minimum is checked against the converted value convertAmt, not against the number typed.
     */
    private final int MIN_AMT = 10;
    public String mTitle;
    public String mInitialTitle;
    /**
     * Whole-unit balance from fetchWallet. It stays 0 until the response arrives, so any amount
     * entered before then is clamped to 0.
     */
    private int walletAmount;
    /**
     * The last valid entry times Util.INR_RATE. The next button reads it and passes it to
     * WithdrawalFragment.
     */
    private double convertAmt;

    private TextView tv_btn_next;
    private TextView tv_wallet_amt;
    private TextView tv_convertAmt;
    private EditText et_amount;
    private TextView tv_error;
    private ProgressBar progress_bar;
    private LinearLayout ll_container;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: " + (savedInstanceState == null));
        View vi = inflater.inflate(R.layout.fragment_redeem_landing, container, false);
        // The Preference is kept across view recreations of the same fragment instance.
        if (mPref == null && activity != null)
            mPref = Preference.getInstance(activity);
        try {
            // Loads the rate before any conversion below uses it. If none is stored or reading it
            // throws, Util.INR_RATE keeps whatever value it already held.
            if (mPref.getInt("_inr_rate") != 0) Util.INR_RATE = mPref.getInt("_inr_rate");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ImageView iv_btn_back = (ImageView) vi.findViewById(R.id.iv_btn_back);
        iv_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        tv_btn_next = (TextView) vi.findViewById(R.id.tv_btn_next);
        tv_wallet_amt = (TextView) vi.findViewById(R.id.tv_wallet_amt);
        tv_convertAmt = (TextView) vi.findViewById(R.id.tv_convert_amt);
        tv_error = (TextView) vi.findViewById(R.id.tv_error);
        et_amount = (EditText) vi.findViewById(R.id.et_amount);
        progress_bar = (ProgressBar) vi.findViewById(R.id.progress_bar);
        ll_container = (LinearLayout) vi.findViewById(R.id.ll_container);

        // The error text is built from MIN_AMT, so the message and the check stay in step.
        tv_error.setText("Minimum withdrawal " + getContext().getResources().getString(R.string.rs) + MIN_AMT);
        et_amount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Done on the keyboard goes through the next button's click handler, so the same
                // minimum check applies.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    tv_btn_next.performClick();
                    Support.hideSoftKeyboard(getActivity());
                    return true;
                }
                return false;
            }
        });
        et_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Only 1 to 10 digits pass. Empty text, signs or decimals leave convertAmt at 0
                    // and the button and the error unchanged. Ten digits can exceed the int range,
                    // and Integer.valueOf then throws into the catch below.
                    convertAmt = 0;
                    Pattern p = Pattern.compile("\\d{1,10}");
                    Matcher m = p.matcher("" + s);
                    if (m.matches()) {
                        int amt = Integer.valueOf("" + s);
                        // Clamp the entered amount to the wallet balance
                        if (amt > walletAmount) {
                            amt = walletAmount;
                            // setText fires onTextChanged again with the clamped value, which
                            // matches and is within the balance, so it recurses only once. For
                            // example, with a balance of 50, typing 75 shows "50", and both calls
                            // compute with 50.
                            et_amount.setText("" + amt);
                            Support.hideSoftKeyboard(getActivity());
                        }
                        // If Util.INR_RATE were 0.5, entering 30 gives 15.0, which passes MIN_AMT
                        // 10 and shows next. Entering 18 gives 9.0, which hides next and shows the
                        // error.
                        convertAmt = (double) amt * Util.INR_RATE;
                        // "#.##" prints at most two decimals and drops trailing zeros: 15.0
                        // becomes "15" and 9.456 becomes "9.46".
                        DecimalFormat decimalFormat = new DecimalFormat("#.##");
                        tv_convertAmt.setText(amt + " = " + getActivity().getResources().getString(R.string.rs) + decimalFormat.format(convertAmt));
                        if (convertAmt >= MIN_AMT) {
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tv_btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked again because the button stays shown after the text stops matching;
                // convertAmt is then 0.
                if (convertAmt >= MIN_AMT) {
                    Support.hideSoftKeyboard(activity);
                    // Uses the activity's static manager rather than this fragment's own.
                    FragmentTransaction ft = RedeemActivity.fragmentManager.beginTransaction();
                    Support.setFragmentAnimation(ft);
                    // The converted amount is passed on, not the whole-unit amount typed.
                    WithdrawalFragment fragment = WithdrawalFragment.newInstance(convertAmt);
                    String backStateName = WithdrawalFragment.class.getSimpleName();
                    // The landing fragment is added over, not replaced, so it stays underneath.
                    // addToBackStack lets back pop straight back to it with its input intact.
                    ft.add(R.id.fl_container, fragment);
                    ft.addToBackStack(backStateName);
                    ft.commit();
                } else {
                    // Reached when the button is still visible but the current text no longer
                    // converts to at least MIN_AMT.
                    Snackbar snackbar = Snackbar.make(tv_btn_next, "Amount should be > " + MIN_AMT, Snackbar.LENGTH_SHORT);
                    snackbar.setAction("Ok", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            et_amount.requestFocus();
                        }
                    });
                    snackbar.show();
                }
            }
        });

        // The request is asynchronous, so the lines below run before the balance is known.
        fetchWallet();
        // Until the user types, the conversion line shows the rate for one unit.
        double convert1Rs = 1 * Util.INR_RATE;
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        tv_convertAmt.setText("1 = " + getActivity().getResources().getString(R.string.rs) + decimalFormat.format(convert1Rs));

        return vi;
    }

    // Loads the user's wallet balance and shows the amount form once it arrives
    private void fetchWallet() {
        AdventureChallengeApi apiService =
                RestApiAouth.createService(AdventureChallengeApi.class, "");

        // The balance is looked up by the user_id stored in preferences.
        Call<JsonObject> call = apiService.getChallengeUserDetails(mPref.getString("user_id"));
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject json = response.body();
                // With no body, the progress bar and hidden form stay as they are, and
                // walletAmount stays 0.
                if (json == null)
                    return;
                Log.d("RESULT", json.toString());
                // Success is judged by the "response" field inside the JSON, not by the HTTP
                // status.
                if (json.get("response").getAsInt() == 200) {
                    try {
                        JsonObject data = json.get("data").getAsJsonObject();
                        double boltt_points = data.get("boltt_points").getAsDouble();
                        // The raw points pass through getCryptoValue and then getRoundOff before
                        // they are shown.
                        boltt_points = WalletLandingCryptoFragment.getCryptoValue(boltt_points, 0);
                        double roundOff = (SupportMethods.getRoundOff(boltt_points));
                        tv_wallet_amt.setText("" + roundOff);
                        // The cast truncates toward zero: 123.78 becomes a cap of 123, while the
                        // label still shows 123.78.
                        walletAmount = (int) roundOff;
                        progress_bar.setVisibility(View.GONE);
                        ll_container.setVisibility(View.VISIBLE);
                        Support.showSoftKeyboard(et_amount, activity);
                    } catch (Exception e) {
                        // If a field is missing or has the wrong type, it lands here and the form
                        // stays hidden behind the progress bar.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // On network failure the screen keeps showing the progress bar; there is no retry
                // or message.
                call.cancel();
            }
        });


    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putString("mInitialTitle", mInitialTitle);
        outState.putString("mTitle", mTitle);
        super.onSaveInstanceState(outState);
    }

    /**
     * The titles are set on fields only, not in arguments, so a fragment the system recreates
     * starts with both null.
     */
    public static RedeemLandingFragment newInstance(String initialTitle) {

        RedeemLandingFragment fragmentFirst = new RedeemLandingFragment();
        fragmentFirst.mInitialTitle = initialTitle;
        fragmentFirst.mTitle = initialTitle;
        Log.d(TAG, "newInstance: " + initialTitle);
        return fragmentFirst;
    }

}
