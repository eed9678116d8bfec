/*
 * Asks for a 10-digit mobile number before payment, prefilled from the "mobile" preference. The
 * amount and gateway type arrive through newInstance arguments. Next with exactly 10 characters
 * saves the number and opens AddBolttCoinsPayActivity with the amount and type; any other length
 * refocuses the field and shows the keyboard again.
 */
package io.boltt.coin.app.wallet.addmoney;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.boltt.coin.app.R;
import io.boltt.coin.app.pref.Preference;
import io.boltt.coin.app.second.support.Support;

public class AddMobileNumberFragment extends Fragment {
    private static final String TAG = AddMobileNumberFragment.class.getSimpleName();
    private FrameLayout fl_container;
    private int __amt;
    private int __type;
    private Activity activity;
    private Preference mPref;
    private EditText et_mobile;
    private String __mobileNumber = "";

    public AddMobileNumberFragment() {
    }

    /**
     * The amount is cut to whole units, so 99.75 becomes 99. It is later sent to the pay activity
     * as 99.0.
     */
    public static AddMobileNumberFragment newInstance(double amt, int type) {
        AddMobileNumberFragment fragment = new AddMobileNumberFragment();
        fragment.__amt = (int) amt;
        fragment.__type = type;
        Bundle args = new Bundle();
        args.putInt("__amt", fragment.__amt);
        args.putInt("__type", type);
        fragment.setArguments(args);
        Log.d(TAG, "newInstance: " + amt + "/" + type);
        return fragment;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        activity = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: " + (savedInstanceState == null));
        // Arguments win over the fields, and the current field values serve only as defaults, so a
        // recreated instance gets back the amount and type.
        if (getArguments() != null) {
            __amt = getArguments().getInt("__amt", __amt);
            __type = getArguments().getInt("__type", __type);
        }
        View rootView = inflater.inflate(R.layout.fragment_add_mobile_paytm, container, false);
        TextView tv_btn_next = (TextView) rootView.findViewById(R.id.tv_btn_next);

        et_mobile = (EditText) rootView.findViewById(R.id.et_mobile);

        // Runs only for the first view this instance makes. Once mPref is set, later views skip
        // the prefill and show whatever the EditText holds.
        if (mPref == null && activity != null) {
            mPref = Preference.getInstance(activity);
            __mobileNumber = mPref.getString("mobile");
            if (__mobileNumber != null)
                et_mobile.setText(__mobileNumber);
        }

        ImageView iv_btn_back = rootView.findViewById(R.id.iv_btn_back);

        iv_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        Support.showSoftKeyboard(et_mobile, activity);

        et_mobile.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Counts the whole field after each edit. The keyboard hides when the text reaches
                // exactly 10 characters, whether typed or pasted.
                if (et_mobile.getText().length() == 10) {
                    Support.hideSoftKeyboard(activity);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        tv_btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the character count is checked, so any 10 characters pass. 9 or 11
                // characters keep the user here.
                if (et_mobile.getText().length() == 10) {

                    // Saved before leaving, so PaymentMethodsFragment's next read of "mobile" from
                    // a new instance finds 10 characters and goes straight to payment.
                    mPref.putString("mobile", et_mobile.getText().toString());

                    Intent intent = new Intent(activity, AddBolttCoinsPayActivity.class);
                    intent.putExtra("amount", (double) __amt);
                    intent.putExtra("type", __type);

                    startActivity(intent);
                } else {
                    et_mobile.requestFocus();
                    Support.showSoftKeyboard(et_mobile, activity);
                }
            }
        });
        return rootView;
    }

    public String mInitialTitle;
    public String mTitle;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("mInitialTitle", mInitialTitle);
        outState.putString("mTitle", mTitle);
        super.onSaveInstanceState(outState);
    }
}
