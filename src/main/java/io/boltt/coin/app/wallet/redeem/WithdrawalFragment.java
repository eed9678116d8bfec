/*
 * Shows the amount to redeem and leads on to RedeemPaytmFragment. The amount arrives through
 * newInstance, is kept in the arguments bundle and read back in onCreateView, then shown after the
 * rs string resource. The next button and the ll_link_paytm row run the same transaction: they add
 * RedeemPaytmFragment for that amount on top of this one through RedeemActivity's shared fragment
 * manager and put it on the back stack, so Back returns here.
 */
package io.boltt.coin.app.wallet.redeem;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import io.boltt.coin.app.R;
import io.boltt.coin.app.second.support.Support;

public class WithdrawalFragment extends Fragment {
    private static final String TAG = WithdrawalFragment.class.getSimpleName();

    public String mTitle, mInitialTitle;
    private double amount;

    public WithdrawalFragment() {
    }

    /**
     * Amount goes into both the field and the arguments, so a fragment rebuilt through the empty
     * constructor reads it back from the bundle.
     */
    public static WithdrawalFragment newInstance(double amount) {
        WithdrawalFragment fragment = new WithdrawalFragment();
        fragment.amount = amount;
        Bundle args = new Bundle();
        args.putDouble("amount", amount);
        fragment.setArguments(args);
        Log.d(TAG, "newInstance: " + amount);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: " + (savedInstanceState == null));
        if (getArguments() != null) {
            // The field only serves as the default when the bundle lacks the key.
            amount = getArguments().getDouble("amount", amount);
        }
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_redeem_withdrawal, container, false);

        ImageView iv_btn_back = view.findViewById(R.id.iv_btn_back);
        iv_btn_back.setOnClickListener(new View.OnClickListener() {
                              @Override
                              public void onClick(View v) {
                                  getActivity().onBackPressed();
                              }
                          }
        );

        TextView tv_btn_next = view.findViewById(R.id.tv_btn_next);
        LinearLayout ll_link_paytm = view.findViewById(R.id.ll_link_paytm);

        TextView tv_amt = view.findViewById(R.id.tv_amt);
        // The double is appended with Java's default formatting, so 100 shows as 100.0 and 99.5 as
        // 99.5 after the resource text.
        tv_amt.setText(getContext().getResources().getString(R.string.rs)   + amount);

        tv_btn_next.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                FragmentTransaction ft = RedeemActivity.fragmentManager.beginTransaction();
                                                Support.setFragmentAnimation(ft);

                                                RedeemPaytmFragment fragment = RedeemPaytmFragment.newInstance(amount);
                                                String name = RedeemPaytmFragment.class.getSimpleName();
                                                // add keeps this fragment in the container beneath
                                                // the new one instead of replacing it.
                                                ft.add(R.id.fl_container, fragment);
                                                // The back-stack entry is named after
                                                // RedeemPaytmFragment; Back pops it and shows this
                                                // fragment again.
                                                ft.addToBackStack(name);

                                                ft.commit();
                                            }
                                        }
        );

        // Same transaction as the next button, so either control opens the same screen with the
        // same amount.
        ll_link_paytm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction ft = RedeemActivity.fragmentManager.beginTransaction();
                Support.setFragmentAnimation(ft);

                RedeemPaytmFragment fragment = RedeemPaytmFragment.newInstance(amount);
                String name = RedeemPaytmFragment.class.getSimpleName();
                ft.add(R.id.fl_container, fragment);
                ft.addToBackStack(name);

                ft.commit();
            }
        });

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("mInitialTitle", mInitialTitle);
        outState.putString("mTitle", mTitle);

        super.onSaveInstanceState(outState);
    }
}
