/*
 * Shows the result of a completed payout: the amount, the mobile number with a +91 prefix, the
 * transaction id and the request time. The values come from fields set by newInstance. If the
 * fragment was recreated they come from its arguments, where the JSON is re-parsed from its stored
 * string. Done finishes the whole activity, which ends the redeem flow.
 */
package io.boltt.coin.app.wallet.redeem;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.boltt.coin.app.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RedeemPaytmSuccessFragment extends Fragment {

    private static final String TAG = RedeemPaytmSuccessFragment.class.getSimpleName();
    public String mTitle;
    public String mInitialTitle;
    private double amount;
    private String mobile;
    private JsonObject json;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: " + (savedInstanceState == null));
        // json is null only when the system has recreated the fragment, so the arguments are read
        // and parsed only in that case.
        if (json == null && getArguments() != null) {
            amount = getArguments().getDouble("amount");
            mobile = getArguments().getString("mobile");
            json = new JsonParser().parse(getArguments().getString("json")).getAsJsonObject();
        }
        View vi = inflater.inflate(R.layout.fragment_redeem_success, container, false);

        TextView tv_btn_done = vi.findViewById(R.id.tv_btn_done);
        TextView tv_amt = vi.findViewById(R.id.tv_amt);
        TextView tv_status = vi.findViewById(R.id.tv_status);
        TextView tv_time = vi.findViewById(R.id.tv_time);
        TextView tv_mobile = vi.findViewById(R.id.tv_mobile);
        TextView tv_boltt_trans_id = vi.findViewById(R.id.tv_boltt_trans_id);
        ImageView iv_status = vi.findViewById(R.id.iv_status);

        tv_amt.setText(getContext().getResources().getString(R.string.rs) + amount);
        tv_mobile.setText("+91 " + mobile);
        // The transaction id is read from the "data" string inside the "transaction_data" object.
        tv_boltt_trans_id.setText(json.get("transaction_data").getAsJsonObject().get("data").getAsString());

        // A 24-hour "yyyy-MM-dd HH:mm:ss" value is shown as day-month-year with a 12-hour clock: a
        // time of 14:05:00 is shown as "02:05 PM".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = format.parse(json.get("request_date").getAsString());
            tv_time.setText(new SimpleDateFormat("dd-MM-yyyy hh:mm a").format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        tv_btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing the activity drops every redeem fragment on the back stack at once,
                // instead of stepping back through them.
                getActivity().finish();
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
     * The raw JSON string is stored in the arguments and also parsed into the field, so both the
     * normal path and recreation have it.
     */
    public static RedeemPaytmSuccessFragment newInstance(double amount, String mobile, String json) {

        RedeemPaytmSuccessFragment fragment = new RedeemPaytmSuccessFragment();
        fragment.amount = amount;
        fragment.mobile = mobile;
        fragment.json = new JsonParser().parse(json).getAsJsonObject();
        Bundle args = new Bundle();
        args.putDouble("amount", amount);
        args.putString("mobile", mobile);
        args.putString("json", json);
        fragment.setArguments(args);
        Log.d(TAG, "newInstance: " + amount + "/" + mobile + "/" + fragment.json);
        return fragment;
    }

}
