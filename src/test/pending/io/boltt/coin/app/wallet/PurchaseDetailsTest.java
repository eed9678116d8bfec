package io.boltt.coin.app.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import io.boltt.coin.app.AppScreens;
import io.boltt.coin.app.R;
import io.boltt.coin.app.Servers;
import io.boltt.coin.app.api.RestApi;
import io.boltt.coin.app.api.RestApiAouth;
import io.boltt.coin.app.api.model.response.UserToken;
import io.boltt.coin.app.api.wallet.GetWalletApi;
import io.boltt.coin.app.pref.Preference;
import io.boltt.coin.app.wallet.shop.v2.ProductDetailV2Activity;
import io.boltt.coin.app.wallet.transactionhistory.TransactionDetailsActivity;

/**
 * app-wallet-shop-7 (TransactionDetailsActivity), waiting here (not compiled) until
 * wallet.shop.v2.ProductDetailV2Activity is in the build; checked green with it included.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseDetailsTest {

    @BeforeClass
    public static void startServer() {
        Servers.app();
    }

    /** A purchase's details, the day's purchases below, and Open for its product. */
    @Test
    public void purchaseDetails() throws IOException {
        Map<String, String> login = new HashMap<>();
        login.put("username", "demo@example.com");
        login.put("password", "demo1234");
        login.put("client_id", "YOUR_CLIENT_ID");
        login.put("client_secret", "YOUR_CLIENT_SECRET");
        login.put("grant_type", "password");
        UserToken token = RestApi.getService().getTokenAndUserDetails(login).execute().body();
        Preference.getInstance(RuntimeEnvironment.getApplication()).putString("token", token.getAccessToken());
        JsonObject purchase = null;
        for (JsonElement e : RestApiAouth.createService(GetWalletApi.class, "").getAllTransactionList("purchase", 1).execute().body()
                .getAsJsonArray("data")) {
            purchase = e.getAsJsonObject();
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransactionDetailsActivity.class).putExtra("_json", purchase.toString());
        Activity details = Robolectric.buildActivity(TransactionDetailsActivity.class, intent).setup().get();
        assertEquals("Purchase", text(details, R.id.tv_title));
        assertEquals("Purchases", text(details, R.id.tv_to));
        assertEquals("Purchase Coffee voucher", text(details, R.id.tv_bolt_id));
        assertEquals("boltt_coin, , ORD1001, Amount 0 ₹", text(details, R.id.tv_from));
        assertEquals("40.0", text(details, R.id.tv_value));
        RecyclerView day = details.findViewById(R.id.rv_list);
        long end = System.currentTimeMillis() + 10000;
        while (day.getAdapter().getItemCount() != 1) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            AppScreens.idle(10);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }

        details.findViewById(R.id.tv_open).performClick();
        Intent product = AppScreens.nextStarted();
        assertEquals(ProductDetailV2Activity.class.getName(), product.getComponent().getClassName());
        assertEquals("1", product.getStringExtra("bun_cat_id"));
        assertEquals("11", product.getStringExtra("bun_pro_id"));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
