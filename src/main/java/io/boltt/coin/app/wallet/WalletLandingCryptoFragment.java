/*
 * Reads the cached earnings once when its view is created and shows two of the values. It makes no
 * network call, so it shows whatever another tab last cached.
 */
package io.boltt.coin.app.wallet;

import android.app.Fragment;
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
 * The wallet tab: the coin balance and the token count of the earnings cached under
 * user_earning.
 */
public class WalletLandingCryptoFragment extends Fragment {

    private TextView tv_balance, tv_token;

    /**
     * The framework recreates fragments through a public no-argument constructor.
     */
    public WalletLandingCryptoFragment() {
    }

    /**
     * A raw amount in units of 10^-decimal as a plain value, e.g. 1250 with decimal 2 gives 12.5.
     */
    public static double getCryptoValue(double price, double __decimal) {
        // Math.pow also takes a negative decimal, which multiplies instead: 12.5 with -2 gives
        // 1250.
        return price / Math.pow(10, __decimal);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet_landing_crypto, container, false);
        tv_balance = view.findViewById(R.id.tv_balance);
        tv_token = view.findViewById(R.id.tv_token);
        getUserEarningsFromLocal();
        return view;
    }

    public void getUserEarningsFromLocal() {
        try {
            JsonObject json = new Gson().fromJson(Preference.getInstance(getActivity()).getString("user_earning"), JsonObject.class);
            // json is null when nothing is cached. A missing data object or field throws, and the
            // catch leaves the views empty.
            if (json != null) {
                JsonObject data = json.get("data").getAsJsonObject();
                // A decimal of 0 divides by 1, so the balance is unchanged; for example, 1250
                // shows as 1250.0.
                tv_balance.setText(getCryptoValue(data.get("current_balance").getAsDouble(), 0) + "");
                tv_token.setText(data.get("token").getAsDouble() + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
