/*
 * Shows the receipt after coins are added through a payment gateway, then refreshes the cached
 * subscription. newInstance keeps the gateway bundle, mobile number, server JSON and date in
 * fields and also copies them into the arguments, so onCreateView can rebuild them when the
 * fragment is recreated with empty fields. onCreateView fills the receipt from the bundle's
 * GATEWAYNAME and TXNID, from the JSON's data.transaction_id and data.points, and from the
 * reformatted date. It then calls subscriptionRequest, whose callback writes the reply and the
 * level to Preference and to the static fields. Done clears the task and opens MainTabActivity.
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

public class AddBolttCoinsPaySuccessFragment extends Fragment {
    private static final String TAG = AddBolttCoinsPaySuccessFragment.class.getSimpleName();
    /**
     * Written into the saved state under the same keys by onSaveInstanceState; no code in this
     * class assigns or reads them back.
     */
    public String mInitialTitle;
    public String mTitle;
    private FrameLayout fl_container;
    private String __mobile;
    private Bundle __bundle;
    private JsonObject __jsonObject;
    private String __date;
    private Preference preference;

    public AddBolttCoinsPaySuccessFragment() {
    }

    /**
     * Static, so every instance and any other class share one value; each successful
     * subscriptionRequest reply overwrites them.
     */
    public static int __currentLevel;
    public static String __end_date;

    /**
     * Fields serve the first view directly. The same values go into the arguments because a
     * recreated fragment comes from the no-arg constructor with null fields. The JsonObject is
     * stored as its string form, since a Bundle cannot hold it.
     */
    public static AddBolttCoinsPaySuccessFragment newInstance(Bundle bundle, String mobile, JsonObject jsonObject, String date) {
        AddBolttCoinsPaySuccessFragment fragment = new AddBolttCoinsPaySuccessFragment();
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
     * The request is asynchronous, so the receipt is shown before the reply arrives. On a reply
     * the whole body is cached as JSON text under "user_subscription". A body without
     * "current_level" changes neither the level nor the end date.
     */
    private void subscriptionRequest() {
        DashboardApi dashboardApi = RestApiAouth.createService(DashboardApi.class, "");
        dashboardApi.getCurrentSubscription(preference.getString("user_id"), "2").enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                JsonObject jsonObject = response.body();
                if (response.body() != null) {
                    Gson gson = new Gson();
                    preference.putString("user_subscription", gson.toJson(response.body()));
                }
                Log.d(TAG, "showhome onResponse: getCurrentSubscription" + jsonObject);
                if (jsonObject != null && jsonObject.has("current_level")) {
                    // A missing or non-string "end_date" is only logged. The level is still
                    // stored; the end date only when one came.
                    try {

                        __end_date = jsonObject.get("end_date").getAsString();
                        preference.putString("request_subscription_date", __end_date);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The server level is 1-based and is stored 0-based: current_level 3 gives 2,
                    // 1 gives 0, and 0 or a negative value gives 0. getAsInt runs twice on the
                    // same element, which yields the same number both times.
                    __currentLevel = jsonObject.get("current_level").getAsInt() > 0 ? jsonObject.get("current_level").getAsInt() - 1 : 0;
                    preference.putInt("SUBSCRIPTION_LEVEL", __currentLevel);
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                call.cancel();
                Log.d(TAG, "showhome isSubsApiResponse onFailure: " + t.getMessage());
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = null;
        try {
            Log.d(TAG, "onCreateView: " + (savedInstanceState == null));
            // The fields are empty only after recreation. On first creation newInstance already
            // set them, and that object is used as is rather than re-parsed.
            if (__bundle == null && getArguments() != null) {
                Bundle args = getArguments();
                __bundle = args.getBundle("bundle");
                __mobile = args.getString("mobile");
                String json = args.getString("jsonObject");
                __jsonObject = json != null ? new Gson().fromJson(json, JsonObject.class) : null;
                __date = args.getString("date");
            }
            rootView = inflater.inflate(R.layout.fragment_add_money_success, container, false);

            // Must be assigned before subscriptionRequest runs at the end of this method, because
            // that call and its callback read and write through it.
            preference = Preference.getInstance(getActivity());

            TextView tv_btn_done = (TextView) rootView.findViewById(R.id.tv_btn_done);
            TextView tv_paytm_trans_id = (TextView) rootView.findViewById(R.id.tv_paytm_trans_id);
            TextView tv_boltt_trans_id = (TextView) rootView.findViewById(R.id.tv_boltt_trans_id);
            TextView tv_mobile = (TextView) rootView.findViewById(R.id.tv_mobile);
            TextView tv_amount = (TextView) rootView.findViewById(R.id.tv_amount);
            TextView tv_time = (TextView) rootView.findViewById(R.id.tv_time);
            TextView tv_from = (TextView) rootView.findViewById(R.id.tv_from);
            TextView tv_gateway_id = (TextView) rootView.findViewById(R.id.tv_gateway_id);

            // Only a GATEWAYNAME of "razorpay", in any letter case, relabels these two views. Any
            // other value, or none, keeps the texts from the layout.
            if("razorpay".equalsIgnoreCase(__bundle.getString("GATEWAYNAME"))) {
                tv_from.setText("From: Razorpay");
                tv_gateway_id.setText("Razorpay Transaction ID:");
            }

            // The number is shown with a fixed +91 prefix. A null mobile prints as "null".
            tv_mobile.setText("(+91 "+__mobile+")");
            // The reply must hold a "data" object with "transaction_id" and "points". If one is
            // absent, the outer catch stops filling, and later views such as the time and gateway
            // ID keep their layout text.
            JsonObject data = __jsonObject.getAsJsonObject("data");

            tv_boltt_trans_id.setText(data.get("transaction_id").getAsString());
            tv_amount.setText(data.get("points").getAsString());

            // A 24-hour server time is shown as day, full month name, year and a 12-hour clock
            // with an AM/PM marker, using the device's default locale. A string that does not
            // parse leaves tv_time unchanged and filling continues.
            String inputPattern = "yyyy-MM-dd HH:mm:ss";
            SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);

            Date date = null;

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

                    // NEW_TASK with CLEAR_TASK drops the whole payment flow from the stack, so
                    // Back from the main tabs cannot return to this receipt.
                    Intent intent = new Intent(getActivity(), MainTabActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    getActivity().finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs whether or not the receipt could be filled, but only after preference has been set
        // above.
        subscriptionRequest();

        return rootView;
    }

    /**
     * Only the titles go into the saved state. Receipt data survives recreation through the
     * arguments set in newInstance.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("mInitialTitle", mInitialTitle);
        outState.putString("mTitle", mTitle);
        super.onSaveInstanceState(outState);
    }
}
