/*
 * Builds the home tab and, only for a logged-in user, fills it from two server calls. Earnings are
 * cached as JSON under user_earning and always displayed from that cache; the other call fetches
 * the current subscription. Earnings are re-fetched only when Utils.isUpdated returns false for
 * the cached string, while the subscription is requested on every view creation. Results reach the
 * views through the Retrofit callbacks, so the text views stay unset until a reply or a cache read
 * fills them.
 */
package io.boltt.coin.app.user.home.bolttcoin;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.boltt.coin.app.R;
import io.boltt.coin.app.api.RestApiAouth;
import io.boltt.coin.app.api.coin.DashboardApi;
import io.boltt.coin.app.pref.Preference;
import io.boltt.coin.app.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The home tab: today's earnings and the coin and token balances (cached under user_earning for
 * the other tabs), and the subscription level. The zero-based level, its end date and a pick of
 * one of the four level backgrounds are kept in statics for the screens that open the
 * subscription page.
 */
public class BCHomeFragment extends Fragment {

    private static final String TAG = BCHomeFragment.class.getSimpleName();
    /**
     * Static, so the value is shared by every instance and outlives this fragment. It stays 0
     * until a subscription reply arrives.
     */
    public static int __currentLevel = 0;
    /**
     * Drawn once when the class loads, giving a value from 0 to 3, and not redrawn on later views.
     */
    public static int __random = new Random().nextInt(4);
    /**
     * Null until a reply carries a non-null end_date; a reply without one keeps the previous
     * value.
     */
    public static String __end_date;
    private Preference mPref;
    private TextView tv_total_earnings, tv_balance, tv_token, tv_level;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bc_home, container, false);
        mPref = Preference.getInstance(getActivity());
        tv_total_earnings = view.findViewById(R.id.tv_total_earnings);
        tv_balance = view.findViewById(R.id.tv_balance);
        tv_token = view.findViewById(R.id.tv_token);
        tv_level = view.findViewById(R.id.tv_level);
        if (Utils.isLoggedIn(getActivity())) {
            if (Utils.isUpdated(mPref.getString("user_earning"))) {
                getUserEarningsFromLocal();
            } else {
                getUserEarnings();
            }
            subscriptionRequest();
        }
        return view;
    }

    private void getUserEarnings() {
        // Asks for the user's earnings for today's date, formatted as yyyy-MM-dd in the device's
        // time zone.
        RestApiAouth.createService(DashboardApi.class, null)
                .getUserEarnings(mPref.getString("user_id"), new SimpleDateFormat("yyyy-MM-dd").format(new Date()))
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.body() != null) {
                            // The whole body is cached before display, so the other tabs that read
                            // user_earning see the same values, and this tab redraws through the
                            // one cache path.
                            mPref.putString("user_earning", new Gson().toJson(response.body()));
                            getUserEarningsFromLocal();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Log.d(TAG, "getUserEarnings onFailure: " + t.getMessage());
                    }
                });
    }

    public void getUserEarningsFromLocal() {
        try {
            JsonObject json = new Gson().fromJson(mPref.getString("user_earning"), JsonObject.class);
            if (json != null) {
                // A missing data object or field makes get return null and throw, which the catch
                // absorbs, leaving the previous text.
                JsonObject data = json.get("data").getAsJsonObject();
                // Values print as doubles, so 12 shows as 12.0.
                tv_total_earnings.setText(data.get("total_earnings").getAsDouble() + "");
                tv_balance.setText(data.get("current_balance").getAsDouble() + "");
                tv_token.setText(data.get("token").getAsDouble() + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The server's current_level is one-based; the stored level is one less, never below 0.
     */
    private void subscriptionRequest() {
        RestApiAouth.createService(DashboardApi.class, "")
                .getCurrentSubscription(mPref.getString("user_id"), "2")
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        JsonObject jsonObject = response.body();
                        if (jsonObject != null && jsonObject.has("current_level")) {
                            if (jsonObject.has("end_date") && !jsonObject.get("end_date").isJsonNull()) {
                                __end_date = jsonObject.get("end_date").getAsString();
                                mPref.putString("request_subscription_date", __end_date);
                            }
                            // current_level 3 stores 2 and labels Level 3. current_level 0 stores
                            // 0 but labels Level 0, since the label uses the raw value.
                            __currentLevel = Math.max(0, jsonObject.get("current_level").getAsInt() - 1);
                            // Persisted as well, so the level survives a restart, while the static
                            // resets to 0.
                            mPref.putInt("SUBSCRIPTION_LEVEL", __currentLevel);
                            tv_level.setText("Level " + jsonObject.get("current_level").getAsInt());
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Log.d(TAG, "subscriptionRequest onFailure: " + t.getMessage());
                    }
                });
    }
}
