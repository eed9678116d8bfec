/*
 * A confirm step with back and next actions. Back delegates to the activity. Next stacks a fresh
 * AddBolttCoinsFragment in fl_container on the back stack, above this screen.
 */
package io.boltt.coin.app.wallet.addmoney;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import io.boltt.coin.app.R;
import io.boltt.coin.app.second.support.Support;

public class ConfirmCodeFragment extends Fragment {
    private static final String TAG = ConfirmCodeFragment.class.getSimpleName();
    private FrameLayout fl_container;

    public ConfirmCodeFragment() {
    }

    /**
     * param1 becomes both titles. It is kept only in fields, not in arguments.
     */
    public static ConfirmCodeFragment newInstance(String param1) {
        ConfirmCodeFragment fragment = new ConfirmCodeFragment();
        fragment.mInitialTitle = param1;
        fragment.mTitle = param1;
        Log.d(TAG, "newInstance: " + param1);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: " + (savedInstanceState == null));
        View rootView = inflater.inflate(R.layout.fragment_confirm_code_add_money, container, false);
        ImageView iv_btn_back = rootView.findViewById(R.id.iv_btn_back);
        TextView tv_btn_next = (TextView) rootView.findViewById(R.id.tv_btn_next);

        iv_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity's back handling pops the top back-stack entry, or finishes the
                // activity when none is left.
                getActivity().onBackPressed();
            }
        });

        tv_btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // add rather than replace keeps this fragment under the new one, so popping the
                // entry named by the class's simple name shows this screen again.
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                Support.setFragmentAnimation(fragmentTransaction);

                AddBolttCoinsFragment addBolttCoinsFragment = AddBolttCoinsFragment.newInstance("hello");
                String fragName = AddBolttCoinsFragment.class.getSimpleName();
                fragmentTransaction.add(R.id.fl_container, addBolttCoinsFragment);
                fragmentTransaction.addToBackStack(fragName);
                fragmentTransaction.commit();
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
