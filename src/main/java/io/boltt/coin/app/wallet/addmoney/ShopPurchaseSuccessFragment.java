/*
 * Shows the receipt after a shop purchase, using the same argument scheme as the add-coins
 * receipt: fields first, then arguments after recreation. It displays the order number from the
 * reply's data, the amount and transaction ID from the gateway bundle, and the reformatted date.
 * It then calls getUserEarnings, which fetches today's earnings and caches the raw reply under
 * "user_earning". Done clears the task and opens MainTabActivity.
 */
package io.boltt.coin.app.wallet.addmoney;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.boltt.coin.app.R;
import io.boltt.coin.app.activity.MainTabActivity;
import io.boltt.coin.app.api.RestApiAouth;
import io.boltt.coin.app.api.coin.DashboardApi;
import io.boltt.coin.app.pref.Preference;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ShopPurchaseSuccessFragment extends Fragment {
    private static final String TAG = ShopPurchaseSuccessFragment.class.getSimpleName();
    public String mInitialTitle;
    public String mTitle;
    private FrameLayout fl_container;
    private String __mobile;
    private Bundle __bundle;
    private JsonObject __jsonObject;
    private String __date;
    private Preference preference;

    public ShopPurchaseSuccessFragment() {
    }

    public static int __currentLevel;
    public static String __end_date;

    /**
     * Same storage scheme as the add-coins receipt: fields for the first view, arguments for
     * recreation, and the JsonObject kept as a string.
     */
    public static ShopPurchaseSuccessFragment newInstance(Bundle bundle, String mobile, JsonObject jsonObject, String date) {
        ShopPurchaseSuccessFragment fragment = new ShopPurchaseSuccessFragment();
        fragment.__mobile = mobile;
        fragment.__bundle = bundle;
        fragment.__jsonObject = jsonObject;
        fragment.__date = date;
        Bundle args = new Bundle();
        args.putBundle("bundle", bundle);
        args.putString("mobile", mobile);
        args.putString("jsonObject", jsonObject != null ? jsonObject.toString() : null);
        args.putString("date", date);
        fragment.setArguments(args);
        Log.d(TAG, "newInstance: " + mobile + "/" + bundle + "/" + jsonObject);
        return fragment;
    }

    /**
     * Needs preference already set, because the request reads "user_id". onCreateView calls it
     * after assigning preference. "Today" is the device's current date in its default time zone,
     * formatted year-month-day.
     */
    public void getUserEarnings() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        DashboardApi dashboardApi = RestApiAouth.createService(DashboardApi.class, null);

        dashboardApi.getUserEarnings(preference.getString("user_id"), df.format(new Date())).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Only a non-null body is cached, stored whole as JSON text. No field inside it is
                // read here.
                try {
                    JsonObject coinResponse = response.body();
                    if (response.body() != null) {
                        Gson gson = new Gson();
                        preference.putString("user_earning", gson.toJson(response.body()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                call.cancel();
                Log.d(TAG, "showhome isCoinApiResponse onFailure: " + t.getMessage());
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = null;
        try {
            Log.d(TAG, "onCreateView: " + (savedInstanceState == null));
            // Rebuilds the fields only when they are empty, which happens after recreation.
            if (__bundle == null && getArguments() != null) {
                Bundle args = getArguments();
                __bundle = args.getBundle("bundle");
                __mobile = args.getString("mobile");
                String json = args.getString("jsonObject");
                __jsonObject = json != null ? new Gson().fromJson(json, JsonObject.class) : null;
                __date = args.getString("date");
            }
            rootView = inflater.inflate(R.layout.fragment_shop_purchase_success, container, false);

            preference = Preference.getInstance(getActivity());

            TextView tv_btn_done = (TextView) rootView.findViewById(R.id.tv_btn_done);
            TextView tv_paytm_trans_id = (TextView) rootView.findViewById(R.id.tv_paytm_trans_id);
            TextView tv_boltt_trans_id = (TextView) rootView.findViewById(R.id.tv_boltt_trans_id);
            TextView tv_mobile = (TextView) rootView.findViewById(R.id.tv_mobile);
            TextView tv_amount = (TextView) rootView.findViewById(R.id.tv_amount);
            TextView tv_time = (TextView) rootView.findViewById(R.id.tv_time);
            TextView tv_from = (TextView) rootView.findViewById(R.id.tv_from);
            TextView tv_gateway_id = (TextView) rootView.findViewById(R.id.tv_gateway_id);

            // Only a "razorpay" GATEWAYNAME, in any letter case, relabels the source and ID views.
            if("razorpay".equalsIgnoreCase(__bundle.getString("GATEWAYNAME"))) {
                tv_from.setText("From: Razorpay");
                tv_gateway_id.setText("Razorpay Transaction ID:");
            }

            tv_mobile.setText("(+91 " + __mobile + ")");

            JsonObject data = __jsonObject.getAsJsonObject("data");

            // Unlike the add-coins receipt, the ID shown is data.order_num. The amount comes from
            // the bundle's AMOUNT, not from the JSON.
            tv_boltt_trans_id.setText(data.get("order_num").getAsString());
            tv_amount.setText(__bundle.getString("AMOUNT"));

            String inputPattern = "yyyy-MM-dd HH:mm:ss";
            SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);

            Date date = null;

            // A time that does not parse leaves tv_time unchanged, and filling continues with the
            // transaction ID.
            try {
                date = inputFormat.parse(__date);

                String outputPattern = "dd MMMM yyyy hh:mm:ss a";
                SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

                tv_time.setText(outputFormat.format(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            tv_paytm_trans_id.setText(__bundle.getString("TXNID"));

            tv_btn_done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), MainTabActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    getActivity().finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even when filling failed, because it sits outside the try.
        getUserEarnings();

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("mInitialTitle", mInitialTitle);
        outState.putString("mTitle", mTitle);
        super.onSaveInstanceState(outState);
    }
}
