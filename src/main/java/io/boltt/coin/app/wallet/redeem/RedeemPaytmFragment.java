/*
 * Asks for the mobile number that the converted amount from the landing step is paid to. A text
 * watcher shows the next button only while the field holds exactly ten digits, and the error text
 * at all other times. Next pushes RedeemPaytmConfirmFragment with the amount and the typed number
 * onto the back stack, through RedeemActivity's static fragment manager. The keyboard is opened on
 * the number field after a short delay.
 */
package io.boltt.coin.app.wallet.redeem;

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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import io.boltt.coin.app.R;
import io.boltt.coin.app.second.support.Support;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RedeemPaytmFragment extends Fragment {

    private static final String TAG = RedeemPaytmFragment.class.getSimpleName();
    private Activity activity;
    public String mTitle;
    public String mInitialTitle;
    private double amount;

    private TextView tv_btn_next;
    private TextView tv_error;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: " + (savedInstanceState == null));
        if (getArguments() != null) {
            // When the key is missing, the value set by newInstance is used as the default.
            amount = getArguments().getDouble("amount", amount);
        }
        View vi = inflater.inflate(R.layout.fragment_redeem_paytm, container, false);
        ImageView iv_btn_back = (ImageView) vi.findViewById(R.id.iv_btn_back);
        iv_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        tv_btn_next = (TextView) vi.findViewById(R.id.tv_btn_next);
        tv_error = (TextView) vi.findViewById(R.id.tv_error);
        EditText et_mobile = (EditText) vi.findViewById(R.id.et_mobile);

        et_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Only a 10-digit mobile number enables the next button
                    Pattern p = Pattern.compile("\\d{10}");
                    Matcher m = p.matcher("" + s);
                    // Only a plain 10-digit string matches: "98765" is too short, and
                    // "+919876543210" or a number with spaces fails because those characters are
                    // not digits.
                    if (m.matches()) {
                        tv_btn_next.setVisibility(View.VISIBLE);
                        tv_error.setVisibility(View.GONE);
                        // Once a full number is typed, the keyboard is closed.
                        Support.hideSoftKeyboard(getActivity());
                    } else {
                        // Any edit that breaks the match hides next again, so the button shows
                        // only while the current text is a valid number.
                        tv_btn_next.setVisibility(View.GONE);
                        tv_error.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tv_btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction ft = RedeemActivity.fragmentManager.beginTransaction();
                Support.setFragmentAnimation(ft);
                // The text is read at click time. Since next is visible only on a match, this is
                // the ten digits.
                RedeemPaytmConfirmFragment fragment = RedeemPaytmConfirmFragment.newInstance(amount, et_mobile.getText().toString());
                String backStateName = RedeemPaytmConfirmFragment.class.getSimpleName();
                ft.add(R.id.fl_container, fragment);
                ft.addToBackStack(backStateName);
                ft.commit();
            }
        });

        // A Handler made on the main thread posts back to it. The keyboard call runs 500 ms later,
        // after this method has returned the view.
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                Support.showSoftKeyboard(et_mobile, activity);
            }
        }, 500);

        return vi;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putString("mInitialTitle", mInitialTitle);
        outState.putString("mTitle", mTitle);
        super.onSaveInstanceState(outState);
    }

    /**
     * amount is kept in arguments so it survives recreation.
     */
    public static RedeemPaytmFragment newInstance(double amount) {

        RedeemPaytmFragment fragmentFirst = new RedeemPaytmFragment();
        Bundle args = new Bundle();
        args.putDouble("amount", amount);
        fragmentFirst.setArguments(args);
        fragmentFirst.amount = amount;
        Log.d(TAG, "newInstance: " + amount);
        return fragmentFirst;
    }

}
