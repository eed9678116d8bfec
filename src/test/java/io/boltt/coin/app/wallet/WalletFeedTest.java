package io.boltt.coin.app.wallet;

import static io.boltt.coin.app.wallet.shop.ShopTest.newShopper;
import static io.boltt.coin.app.wallet.shop.ShopTest.signIn;
import static io.boltt.coin.app.wallet.shop.ShopTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import io.boltt.coin.app.AppScreens;
import io.boltt.coin.app.R;
import io.boltt.coin.app.Servers;
import io.boltt.coin.app.activity.MainTabActivity;
import io.boltt.coin.app.api.RestApiAouth;
import io.boltt.coin.app.api.wallet.GetWalletApi;
import io.boltt.coin.app.bolttGear.y2band.Utils;
import io.boltt.coin.app.wallet.addmoney.AddMoneyActivity;
import io.boltt.coin.app.wallet.redeem.RedeemActivity;
import io.boltt.coin.app.wallet.transactionhistory.TransactionDetailsActivity;
import io.boltt.coin.app.wallet.transactionhistory.TransactionHistoryActivity;

/** app-wallet-shop-1/-2: the wallet feed and hub an earn tile opens on the main hub, for a new user. */
@RunWith(RobolectricTestRunner.class)
public class WalletFeedTest {

    private MainTabActivity hub;

    @Before
    public void signInNewUser() throws IOException {
        Servers.app();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-one");
        Robolectric.setupContentProvider(PicassoProvider.class, "io.boltt.coin.app.com.squareup.picasso");
        Utils.alertDialogNoInternet = null;
        hub = signIn(newShopper(5, false), "shop1234");
    }

    /** Opens the popup on the hub as an earn tile does. */
    private View popup(int type) {
        WalletPopupFragment popup = new WalletPopupFragment();
        popup.set__type(type);
        hub.getFragmentManager().beginTransaction().add(R.id.content_frame, popup, WalletPopupFragment.class.getName())
                .addToBackStack(WalletPopupFragment.class.getName()).commit();
        hub.hideBNB();
        AppScreens.idle(100);
        return popup.getView();
    }

    /** -1: the feed with earned/spent, paging, a row's details, offline paging, and a category with no rows. */
    @Test
    public void feedByCategory() throws IOException {
        for (int i = 0; i < 11; i++) {
            JsonObject topUp = new JsonObject();
            topUp.addProperty("STATUS", "success");
            topUp.addProperty("amount", 2);
            topUp.addProperty("transaction_id", "FEED-" + i);
            RestApiAouth.createService(GetWalletApi.class, "").addPointsToWallet(topUp).execute();
        }
        View view = popup(7);
        RecyclerView rows = view.findViewById(R.id.rv_list);
        waitFor(() -> rows.getAdapter().getItemCount() == 10);
        assertEquals("All transactions", text(view, R.id.tv_t_type));
        assertEquals("27.00", text(view, R.id.tv_earned));
        assertEquals("0.00", text(view, R.id.tv_spent));
        assertEquals(View.GONE, MainTabActivity.bottomNavigation.getVisibility());

        rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 720, 400);
        rows.scrollBy(0, 10000);
        waitFor(() -> rows.getAdapter().getItemCount() == 12);
        rows.scrollToPosition(0);
        rows.layout(0, 0, 720, 400);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("2.00", text(row, R.id.tv_amt));
        row.findViewById(R.id.ll_item).performClick();
        Intent details = AppScreens.nextStarted();
        assertEquals(TransactionDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("added", JsonParser.parseString(details.getStringExtra("_json")).getAsJsonObject().get("txn_type").getAsString());

        offline();
        rows.scrollBy(0, 10000);
        AppScreens.idle(100);
        assertEquals("No internet connection", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_message)).getText().toString());

        view.findViewById(R.id.tv_t_filter).performClick();
        AppScreens.idle(100);
        listIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 5, 0);
        waitFor(() -> view.findViewById(R.id.iv_no_data).getVisibility() == View.VISIBLE);
        assertEquals("Purchases", text(view, R.id.tv_t_type));
        assertEquals("-", text(view, R.id.tv_earned));
    }

    /** -2: the cards open add-money, redeem and history; offline, redeem shows the no-internet alert instead. */
    @Test
    public void cardsOpenTheirScreens() {
        View view = popup(10);
        assertEquals("Connected device", text(view, R.id.tv_t_type));
        view.findViewById(R.id.cv_add_load).performClick();
        assertEquals(AddMoneyActivity.class.getName(), AppScreens.nextStarted().getComponent().getClassName());
        view.findViewById(R.id.cv_redeem_withdraw).performClick();
        assertEquals(RedeemActivity.class.getName(), AppScreens.nextStarted().getComponent().getClassName());
        view.findViewById(R.id.cv_transaction_history).performClick();
        assertEquals(TransactionHistoryActivity.class.getName(), AppScreens.nextStarted().getComponent().getClassName());

        offline();
        AppScreens.idle(1000);
        view.findViewById(R.id.cv_redeem_withdraw).performClick();
        assertNull(AppScreens.nextStarted());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
    }

    private static ListView listIn(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
