package io.boltt.coin.app.fragment.games;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.boltt.coin.app.R;
import io.boltt.coin.app.pref.Preference;

/**
 * The games tab: the coin balance of the earnings cached under user_earning.
 */
public class GamesLandingV2Fragment extends Fragment {

    private TextView tv_balance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_games_landing_v2, container, false);
        tv_balance = view.findViewById(R.id.tv_balance);
        getUserEarningsFromLocal();
        return view;
    }

    public void getUserEarningsFromLocal() {
        showCachedBalance(getActivity(), tv_balance);
    }

    /** Shows the coin balance of the earnings cached under user_earning (the shop tab shows it so too). */
    public static void showCachedBalance(Context context, TextView tv_balance) {
        try {
            JsonObject json = new Gson().fromJson(Preference.getInstance(context).getString("user_earning"), JsonObject.class);
            if (json != null) {
                tv_balance.setText(json.get("data").getAsJsonObject().get("current_balance").getAsDouble() + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
