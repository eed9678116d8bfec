/*
 * Lets the user choose a payment gateway: the Paytm row sends type 1 and the Razorpay row sends
 * type 2. If the stored mobile number is missing or shorter than 10 characters, either row stacks
 * AddMobileNumberFragment with the amount and type. Otherwise the row opens
 * AddBolttCoinsPayActivity directly. The amount comes from newInstance and survives recreation
 * through the saved state.
 */
package io.boltt.coin.app.wallet.addmoney;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import io.boltt.coin.app.R;
import io.boltt.coin.app.pref.Preference;
import io.boltt.coin.app.second.support.Support;

public class PaymentMethodsFragment extends Fragment {
    private static final String TAG = PaymentMethodsFragment.class.getSimpleName();
    private FrameLayout fl_container;
    private Preference mPref;
    private Activity activity;
    private double __amt;
    private String __mobileNumber = "";

    public PaymentMethodsFragment() {
    }

    /**
     * The amount is kept only in the field, not in arguments, so after recreation it comes back
     * solely from the saved-state key written in onSaveInstanceState.
     */
    public static PaymentMethodsFragment newInstance(double amt) {
        PaymentMethodsFragment fragment = new PaymentMethodsFragment();
        fragment.__amt = amt;
        Log.d(TAG, "newInstance: " + amt);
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
        // On first creation savedInstanceState is null and the field from newInstance is used.
        // Otherwise the saved amount wins.
        if (savedInstanceState != null) {
            __amt = savedInstanceState.getDouble("__amt", __amt);
        }
        View rootView = inflater.inflate(R.layout.fragment_payment_methods, container, false);

        // The number is read once per instance. A number saved later by AddMobileNumberFragment is
        // not picked up when this view is rebuilt after a back-stack pop.
        if (mPref == null && activity != null) {
            mPref = Preference.getInstance(activity);
            __mobileNumber = mPref.getString("mobile");
        }

        ImageView iv_btn_back = (ImageView) rootView.findViewById(R.id.iv_btn_back);
        iv_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });

        LinearLayout ll_link_paytm = (LinearLayout) rootView.findViewById(R.id.ll_link_paytm);
        ll_link_paytm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A stored "98765" has length 5 and leads to the number screen. A 10-character
                // value skips it.
                if (__mobileNumber == null || __mobileNumber.length() < 10) {
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    Support.setFragmentAnimation(fragmentTransaction);

                    // The amount is passed on as a double. AddMobileNumberFragment truncates it to
                    // whole units before starting payment.
                    AddMobileNumberFragment addBolttCoinsFragment = AddMobileNumberFragment.newInstance(__amt, 1);
                    String fragName = AddMobileNumberFragment.class.getSimpleName();
                    fragmentTransaction.add(R.id.fl_container, addBolttCoinsFragment);
                    fragmentTransaction.addToBackStack(fragName);
                    fragmentTransaction.commit();
                } else {

                    Intent intent = new Intent(activity, AddBolttCoinsPayActivity.class);
                    // This route sends the amount unchanged, for example 99.75. The route through
                    // the number screen sends 99.0.
                    intent.putExtra("amount", __amt);
                    intent.putExtra("type", 1);

                    startActivity(intent);
                }
            }
        });

        LinearLayout ll_link_razer = (LinearLayout) rootView.findViewById(R.id.ll_link_razer);
        ll_link_razer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (__mobileNumber == null || __mobileNumber.length() < 10) {
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    Support.setFragmentAnimation(fragmentTransaction);

                    AddMobileNumberFragment addBolttCoinsFragment = AddMobileNumberFragment.newInstance(__amt, 2);
                    String fragName = AddMobileNumberFragment.class.getSimpleName();
                    fragmentTransaction.add(R.id.fl_container, addBolttCoinsFragment);
                    fragmentTransaction.addToBackStack(fragName);
                    fragmentTransaction.commit();
                } else {
                    // If starting the activity throws, the error is only logged and the user stays
                    // on this screen.
                    try {
                        Intent intent = new Intent(activity, AddBolttCoinsPayActivity.class);
                        intent.putExtra("amount", __amt);
                        intent.putExtra("type", 2);

                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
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
        // Written so that onCreateView can restore the amount, since it is not in the arguments.
        outState.putDouble("__amt", __amt);
        super.onSaveInstanceState(outState);
    }
}
