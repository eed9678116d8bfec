/*
 * Confirms a payout: it shows the amount and mobile number chosen in the earlier steps, plus an
 * initial taken from the stored user names. Proceed pushes RedeemPaytmVerifyFragment with the same
 * amount and mobile onto the back stack, through RedeemActivity's static fragment manager. Each
 * view creation reloads both values from the arguments.
 */
package io.boltt.coin.app.wallet.redeem;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import io.boltt.coin.app.R;
import io.boltt.coin.app.pref.Preference;
import io.boltt.coin.app.second.support.Support;

public class RedeemPaytmConfirmFragment extends Fragment {

    private static final String TAG = RedeemPaytmConfirmFragment.class.getSimpleName();
    private Activity activity;
    private Preference mPref;
    public String mTitle;
    public String mInitialTitle;
    private double amount;
    private String mobile;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: " + (savedInstanceState == null));
        View vi = inflater.inflate(R.layout.fragment_redeem_confirm, container, false);
        if (mPref == null && activity != null)
            mPref = Preference.getInstance(activity);
        Bundle args = getArguments();
        // Arguments take priority over the fields, because after recreation the fields hold only
        // defaults.
        if (args != null) {
            amount = args.getDouble("amount");
            mobile = args.getString("mobile");
        }

        ImageView iv_btn_back = vi.findViewById(R.id.iv_btn_back);
        iv_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        TextView tv_btn_proceed = vi.findViewById(R.id.tv_btn_proceed_to_pay);
        TextView tv_mobile = vi.findViewById(R.id.tv_mobile);
        TextView tv_amt = vi.findViewById(R.id.tv_amt);
        TextView tv_initial = vi.findViewById(R.id.tv_initial);

        tv_mobile.setText(mobile);
        // The amount is appended as a plain double, so 15.0 shows as "15.0", unlike the "#.##"
        // format on the landing screen.
        tv_amt.setText(getContext().getResources().getString(R.string.rs) + amount);
        // Takes the first character of "first last" in upper case. If first_name is empty the
        // string starts with the space, so a blank is shown.
        tv_initial.setText("" + (mPref.getString("first_name") + " " + mPref.getString("last_name")).toUpperCase().charAt(0));

        tv_btn_proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction ft = RedeemActivity.fragmentManager.beginTransaction();
                Support.setFragmentAnimation(ft);
                // The values are passed on unchanged; this screen never edits them.
                RedeemPaytmVerifyFragment fragment = RedeemPaytmVerifyFragment.newInstance(amount, mobile);
                String backStateName = RedeemPaytmVerifyFragment.class.getSimpleName();
                ft.add(R.id.fl_container, fragment);
                // Back from the verify step returns to this confirmation with its values intact.
                ft.addToBackStack(backStateName);
                ft.commit();
            }
        });

        return vi;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putString("mInitialTitle", mInitialTitle);
        outState.putString("mTitle", mTitle);
        super.onSaveInstanceState(outState);
    }

    /**
     * amount and mobile are kept in fields and in arguments, so they survive recreation.
     */
    public static RedeemPaytmConfirmFragment newInstance(double amount, String mobile) {

        RedeemPaytmConfirmFragment fragment = new RedeemPaytmConfirmFragment();
        fragment.amount = amount;
        fragment.mobile = mobile;
        Bundle args = new Bundle();
        args.putDouble("amount", amount);
        args.putString("mobile", mobile);
        fragment.setArguments(args);
        Log.d(TAG, "newInstance: " + amount + "/" + mobile);
        return fragment;
    }

}
