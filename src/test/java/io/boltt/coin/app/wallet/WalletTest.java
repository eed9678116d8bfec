/*
 * Runs the wallet's flows end to end against the app server: the wallet popup on the hub, buying
 * coins through Paytm or Razorpay, redeeming to Paytm with a four-digit code, the history and
 * details screens, and the token transaction web page. Every test starts on a new account with its
 * own ten-digit mobile number, and the static coin rate is reset afterwards. The screens are
 * stacks of step fragments, so helpers push through the steps (pickMethod, payScreen, redeemTo)
 * and step returns the top fragment's view. Effects on the server are read back through balance,
 * and asynchronous work is awaited with waitFor and AppScreens.idle.
 */
package io.boltt.coin.app.wallet;

import static io.boltt.coin.app.AppScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.paytm.pgsdk.PaytmPGService;
import com.razorpay.Checkout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;

import java.util.List;

import io.boltt.coin.app.AppScreens;
import io.boltt.coin.app.R;
import io.boltt.coin.app.Servers;
import io.boltt.coin.app.Shoppers;
import io.boltt.coin.app.activity.MainTabActivity;
import io.boltt.coin.app.activity.TransactionActivity;
import io.boltt.coin.app.api.RestApiAouth;
import io.boltt.coin.app.api.challenge.AdventureChallengeApi;
import io.boltt.coin.app.api.wallet.GetWalletApi;
import io.boltt.coin.app.bolttGear.y2band.Utils;
import io.boltt.coin.app.wallet.addmoney.AddBolttCoinsPayActivity;
import io.boltt.coin.app.wallet.addmoney.AddMoneyActivity;
import io.boltt.coin.app.wallet.redeem.RedeemActivity;
import io.boltt.coin.app.wallet.shop.Util;
import io.boltt.coin.app.wallet.shop.v2.ProductDetailV2Activity;
import io.boltt.coin.app.wallet.transactionhistory.TransactionDetailsActivity;
import io.boltt.coin.app.wallet.transactionhistory.TransactionDetailsCryptoActivity;
import io.boltt.coin.app.wallet.transactionhistory.TransactionHistoryActivity;

/** The wallet's jobs against the app server stand-in, each for a new account. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest extends Shoppers {

    /**
     * Holds the account made in signInNewUser; walletFeed appends it to transaction ids so they
     * stay unique across runs.
     */
    private String email;
    /** The new account's Paytm number, one per account so each code goes to its own number. */
    private String MOBILE;

    /** A new account on the stand-in with 200 coins bought, signed in as the app's log-in leaves it. */
    @Before
    public void signInNewUser() throws IOException {
        email = newShopper(200, false);
        // nanoTime modulo 10^7 lies in 0..9999999, so the sum always has ten digits starting 977;
        // for example, a remainder of 1234567 gives 9771234567.
        MOBILE = String.valueOf(9770000000L + System.nanoTime() % 10000000L);
        useAccount(email, "shop1234");
    }

    /** The coin rate is a static the screens set from the stored rate; later classes get the app's own. */
    @After
    public void appRate() {
        // storedRateConverts stores a rate of 2, which screens copy into this static; without the
        // reset, later tests would convert 50 coins to ₹100 instead of ₹50.
        Util.INR_RATE = 1;
    }

    // ---- -1 / -2 wallet feed and hub

    /** Opens the wallet popup on the main hub as an earn tile does. */
    private View walletPopup(int type) {
        // The hub is set up first so its static bottomNavigation exists; the popup then goes
        // through the framework FragmentManager, not the support one, into content_frame.
        MainTabActivity hub = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        WalletPopupFragment popup = new WalletPopupFragment();
        // The type picks the popup's category: the assertions below show 7 as All transactions and
        // 10 as Connected device.
        popup.set__type(type);
        hub.getFragmentManager().beginTransaction().add(R.id.content_frame, popup, WalletPopupFragment.class.getName())
                .addToBackStack(WalletPopupFragment.class.getName()).commit();
        // This mirrors the earn tile, and it is why walletFeed expects the bottom navigation to be
        // GONE.
        hub.hideBNB();
        AppScreens.idle(100);
        return popup.getView();
    }

    /** The feed with earned/spent, paging, a row's details, offline paging, and a category with no rows. */
    @Test
    public void walletFeed() throws IOException {
        // Eleven top-ups of 2 coins plus the account's opening 200 give 12 feed rows and 200 + 11
        // × 2 = 222 earned, which is the total checked below.
        for (int i = 0; i < 11; i++) {
            JsonObject topUp = new JsonObject();
            topUp.addProperty("STATUS", "success");
            topUp.addProperty("amount", 2);
            topUp.addProperty("transaction_id", "FEED-" + i + email);
            RestApiAouth.createService(GetWalletApi.class, "").addPointsToWallet(topUp).execute();
        }
        View view = walletPopup(7);
        RecyclerView rows = view.findViewById(R.id.rv_list);
        // The first page holds 10 of the 12 rows, so exactly 10 are awaited before the totals are
        // read.
        waitFor(() -> rows.getAdapter().getItemCount() == 10);
        assertEquals("All transactions", text(view, R.id.tv_t_type));
        assertEquals("222.00", text(view, R.id.tv_earned));
        assertEquals("0.00", text(view, R.id.tv_spent));
        assertEquals(View.GONE, MainTabActivity.bottomNavigation.getVisibility());

        // The list is measured and laid out at 720×400 so scrollBy has a size to scroll in;
        // scrolling far past the end requests the next page, which brings in the last two rows.
        rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 720, 400);
        rows.scrollBy(0, 10000);
        waitFor(() -> rows.getAdapter().getItemCount() == 12);
        // A second layout after jumping to the top is needed so
        // findViewHolderForAdapterPosition(0) returns a bound holder.
        rows.scrollToPosition(0);
        rows.layout(0, 0, 720, 400);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.ll_item).performClick();
        Intent details = AppScreens.nextStarted();
        assertEquals(TransactionDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details screen gets the row's JSON as the _json string extra; the row must show
        // asset_amount with two decimals, so an amount of 2 reads "2.00".
        JsonObject shown = JsonParser.parseString(details.getStringExtra("_json")).getAsJsonObject();
        assertEquals("added", shown.get("txn_type").getAsString());
        assertEquals(String.format("%.2f", shown.get("asset_amount").getAsDouble()), text(row, R.id.tv_amt));

        // With the network off, another scroll tries to page again and must show the custom toast,
        // whose text sits in tv_message of its view.
        AppScreens.offline();
        rows.scrollBy(0, 10000);
        AppScreens.idle(100);
        assertEquals("No internet connection", text(ShadowToast.getLatestToast().getView(), R.id.tv_message));

        view.findViewById(R.id.tv_t_filter).performClick();
        AppScreens.idle(100);
        // The filter opens a PopupWindow; listIn finds the ListView inside it, and clicking
        // position 5 picks Purchases. A new account has no purchases, so the no-data image shows
        // and earned reads "-".
        listIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 5, 0);
        waitFor(() -> view.findViewById(R.id.iv_no_data).getVisibility() == View.VISIBLE);
        assertEquals("Purchases", text(view, R.id.tv_t_type));
        assertEquals("-", text(view, R.id.tv_earned));
    }

    /** The cards open add-money, redeem and history; offline, redeem shows the no-internet alert instead. */
    @Test
    public void walletCards() {
        // The static is cleared so the dialog checked at the end is one created during this test.
        Utils.alertDialogNoInternet = null;
        View view = walletPopup(10);
        assertEquals("Connected device", text(view, R.id.tv_t_type));
        view.findViewById(R.id.cv_add_load).performClick();
        assertEquals(AddMoneyActivity.class.getName(), AppScreens.nextStarted().getComponent().getClassName());
        view.findViewById(R.id.cv_redeem_withdraw).performClick();
        assertEquals(RedeemActivity.class.getName(), AppScreens.nextStarted().getComponent().getClassName());
        view.findViewById(R.id.cv_transaction_history).performClick();
        assertEquals(TransactionHistoryActivity.class.getName(), AppScreens.nextStarted().getComponent().getClassName());

        AppScreens.offline();
        // The extra second lets the app react to the network change before the tap.
        AppScreens.idle(1000);
        view.findViewById(R.id.cv_redeem_withdraw).performClick();
        // Offline, the redeem card starts nothing and an alert dialog is shown instead.
        assertNull(AppScreens.nextStarted());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    // ---- -3 buy coins

    /** 100 coins -> Paytm -> mobile number -> pay; billing answers unpaid, so the failure dialog shows. */
    @Test
    public void buyCoinsUnpaidShowsFailure() {
        // pickMethod leaves the add-money activity after the method pick; its top step is then the
        // mobile-number view, because no number is stored yet.
        View mobile = step(pickMethod("100", R.id.ll_link_paytm));
        ((EditText) mobile.findViewById(R.id.et_mobile)).setText(MOBILE);
        mobile.findViewById(R.id.tv_btn_next).performClick();
        // Next saves the number in the mobile preference before starting the pay screen.
        assertEquals(MOBILE, pref.getString("mobile"));

        Activity pay = AppScreens.open(AppScreens.nextStarted());
        assertEquals("₹100", text(pay, R.id.tv_amt));
        assertEquals("100", text(pay, R.id.tv_boltt_coins));
        // balance asks the server, so comparing before and after shows that an unpaid result
        // credits nothing.
        double before = balance();
        pay.findViewById(R.id.tv_btn_proceed_to_pay).performClick();
        // Polls until an alert exists and its title matches; String.valueOf keeps a null title
        // from throwing.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Transaction Unsuccessful".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        assertEquals(before, balance(), 0);
    }

    /** Paid (the test's own call): the receipt shows the coins the server added and the new balance is on the server. */
    @Test
    public void buyCoinsPaidReachesReceipt() {
        // With the number already stored, pickMethod goes from the method pick straight to the pay
        // screen, with no mobile step.
        pref.putString("mobile", MOBILE);
        double before = balance();
        Activity pay = payScreen("100", R.id.ll_link_paytm);
        // Without this call the next Paytm attempt does not succeed, as buyCoinsUnpaidShowsFailure
        // shows.
        PaytmPGService.setNextResultForTest(true);
        pay.findViewById(R.id.tv_btn_proceed_to_pay).performClick();
        View receipt = waitForReceipt((FragmentActivity) pay);
        assertEquals("100", text(receipt, R.id.tv_amount));
        assertTrue(text(receipt, R.id.tv_paytm_trans_id).startsWith("LOCAL"));
        assertEquals("(+91 " + MOBILE + ")", text(receipt, R.id.tv_mobile));
        // A small delta is used because the balance is a double parsed from JSON.
        assertEquals(before + 100, balance(), 0.001);

        // A fresh add-money screen loads the balance again and prints it with String.valueOf, so a
        // 200.0 balance plus 100 reads "300.0".
        View coins = waitForBalance(Robolectric.buildActivity(AddMoneyActivity.class).setup().get());
        assertEquals(String.valueOf(before + 100), text(coins, R.id.tv_boltt_coins));
        receipt.findViewById(R.id.tv_btn_done).performClick();
        // Done on the receipt leads back to the hub.
        assertEquals(MainTabActivity.class.getName(), AppScreens.nextStarted().getComponent().getClassName());
    }

    /** Razorpay: cancelled -> toast and no coins; paid -> receipt from Razorpay. */
    @Test
    public void razorpayCancelledThenPaid() {
        pref.putString("mobile", MOBILE);
        double before = balance();
        Activity pay = payScreen("20", R.id.ll_link_razer);
        // With no result set, Checkout ends as cancelled, the screen shows a toast and the balance
        // stays the same.
        pay.findViewById(R.id.tv_btn_proceed_to_pay).performClick();
        waitFor(() -> "Payment cancelled!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, balance(), 0);

        // The same pay screen is reused; the second attempt, set to succeed, replaces the steps
        // with the receipt.
        Checkout.setNextResultForTest(true);
        pay.findViewById(R.id.tv_btn_proceed_to_pay).performClick();
        View receipt = waitForReceipt((FragmentActivity) pay);
        assertEquals("From: Razorpay", text(receipt, R.id.tv_from));
        assertEquals("20", text(receipt, R.id.tv_amount));
        assertEquals(before + 20, balance(), 0.001);
    }

    /** Below 10 coins (or no number) Next refuses with "Min 10 required"; above 100000 the amount is clamped. */
    @Test
    public void buyCoinsAmountRules() {
        FragmentActivity add = Robolectric.buildActivity(AddMoneyActivity.class).setup().get();
        View coins = waitForBalance(add);
        EditText amount = coins.findViewById(R.id.et_amount);
        // Both "5" and the empty field fail the minimum of 10; the count of one fragment shows
        // that no next step was pushed.
        for (String typed : new String[]{"5", ""}) {
            amount.setText(typed);
            coins.findViewById(R.id.tv_btn_next).performClick();
            AppScreens.idle(100);
            assertEquals("Min 10 required", String.valueOf(amount.getError()));
            assertEquals(1, add.getSupportFragmentManager().getFragments().size());
        }
        amount.setText("100");
        // At the reset rate of 1, coins and rupees are equal.
        assertEquals("100 = ₹100", text(coins, R.id.tv_convert_amt));
        // 200000 is above the cap, so the field itself is rewritten to 100000, and the conversion
        // follows it.
        amount.setText("200000");
        assertEquals("100000", amount.getText().toString());
        assertEquals("100000 = ₹100000", text(coins, R.id.tv_convert_amt));
    }

    /** The mobile step takes exactly 10 characters, and the amount reaches the pay screen (it went as int, read as double). */
    @Test
    public void mobileNumberNeedsTenDigits() {
        // null takes the 500 tile; the nine-digit number is then refused, nothing starts and
        // nothing is stored.
        View mobile = step(pickMethod(null, R.id.ll_link_razer));
        ((EditText) mobile.findViewById(R.id.et_mobile)).setText("987650000");
        mobile.findViewById(R.id.tv_btn_next).performClick();
        assertNull(AppScreens.nextStarted());
        assertNull(pref.getString("mobile"));

        ((EditText) mobile.findViewById(R.id.et_mobile)).setText(MOBILE);
        mobile.findViewById(R.id.tv_btn_next).performClick();
        Intent next = AppScreens.nextStarted();
        assertEquals(500.0, next.getDoubleExtra("amount", 0), 0);
        // Type 2 is the Razorpay path, the same type the card option sends in the subscription
        // flow.
        assertEquals(2, next.getIntExtra("type", 0));
        assertEquals("₹500", text(AppScreens.open(next), R.id.tv_amt));
    }

    /** A stored coin rate (_inr_rate) converts both ways: 50 coins at 2 are Rs 100, and Rs 100 pays for 50 coins. */
    @Test
    public void storedRateConverts() {
        // At a rate of 2, 50 coins × 2 = ₹100 on the pay screen, while the coin count stays 50.
        pref.putInt("_inr_rate", 2);
        pref.putString("mobile", MOBILE);
        Activity pay = payScreen("50", R.id.ll_link_paytm);
        assertEquals("₹100", text(pay, R.id.tv_amt));
        assertEquals("50", text(pay, R.id.tv_boltt_coins));
    }

    // ---- -5 redeem

    /** Redeem 20 coins to Paytm: number, code from the stand-in, redeemPoints lowers the balance, receipt. */
    @Test
    public void redeemToPaytm() {
        double before = balance();
        redeemTo("20", MOBILE);
        // the amount was lost when the redeem screen was recreated (rotation)
        FragmentActivity redeem = redeemScreen.recreate().get();
        // After recreate the step fragments are rebuilt, and the confirm step must still show the
        // amount, printed from a double as 20.0.
        assertEquals("₹20.0", text(step(redeem), R.id.tv_amt));
        step(redeem).findViewById(R.id.tv_btn_proceed_to_pay).performClick();
        // The verify step is returned only after the server holds a code for this number.
        View verify = waitForCode(redeem);
        // The code is read from the server for this number, so the test types the real one.
        typeCode(verify, Servers.app().otp(MOBILE));
        verify.findViewById(R.id.tv_btn_next).performClick();
        // Only the receipt step has a Done button, so its presence marks the end of the flow.
        waitFor(() -> step(redeem).findViewById(R.id.tv_btn_done) != null);
        View receipt = step(redeem);
        assertEquals("+91 " + MOBILE, text(receipt, R.id.tv_mobile));
        assertTrue(text(receipt, R.id.tv_boltt_trans_id).length() > 0);
        // The server balance drops by exactly the redeemed 20.
        assertEquals(before - 20, balance(), 0.001);
        receipt.findViewById(R.id.tv_btn_done).performClick();
        // Done finishes the redeem activity rather than opening another screen.
        assertTrue(redeem.isFinishing());
    }

    /** A wrong code is refused with "Incorrect OTP" and nothing is redeemed. */
    @Test
    public void redeemWrongCode() {
        double before = balance();
        FragmentActivity redeem = redeemTo("15", MOBILE);
        step(redeem).findViewById(R.id.tv_btn_proceed_to_pay).performClick();
        View verify = waitForCode(redeem);
        String right = Servers.app().otp(MOBILE);
        // Picks a code certain to be wrong: 1111, or 2222 when 1111 happens to be the real code.
        typeCode(verify, right.equals("1111") ? "2222" : "1111");
        verify.findViewById(R.id.tv_btn_next).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Incorrect OTP entered.\nPlease try again.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(before, balance(), 0);
    }

    /** The amount is clamped to the balance, Next needs at least Rs 10, the number exactly 10 digits. */
    @Test
    public void redeemRules() {
        FragmentActivity redeem = Robolectric.buildActivity(RedeemActivity.class).setup().get();
        View landing = step(redeem);
        waitFor(() -> landing.findViewById(R.id.ll_container).getVisibility() == View.VISIBLE);
        // The shown balance is parsed and cut to an int, so "200.0" becomes 200, the value the
        // field is clamped to.
        int wallet = (int) Double.parseDouble(text(landing, R.id.tv_wallet_amt));
        EditText amount = landing.findViewById(R.id.et_amount);
        amount.setText("9999999");
        assertEquals(String.valueOf(wallet), amount.getText().toString());
        // 9 is under the ₹10 minimum, so Next hides and the error text shows.
        amount.setText("9");
        assertEquals(View.GONE, landing.findViewById(R.id.tv_btn_next).getVisibility());
        assertEquals("Minimum withdrawal ₹10", text(landing, R.id.tv_error));

        // an amount typed and cleared again is not passed on
        amount.setText("10");
        amount.setText("");
        landing.findViewById(R.id.tv_btn_next).performClick();
        AppScreens.idle(100);
        // assertSame shows the landing step is still on top, so the cleared amount pushed no step.
        assertSame(landing, step(redeem));

        amount.setText("10");
        landing.findViewById(R.id.tv_btn_next).performClick();
        AppScreens.idle(100);
        step(redeem).findViewById(R.id.ll_link_paytm).performClick();
        AppScreens.idle(100);
        View number = step(redeem);
        EditText mobile = number.findViewById(R.id.et_mobile);
        // "98765" is too short and "+919876500003" has 13 characters; both keep the error shown
        // and Next hidden.
        for (String bad : new String[]{"98765", "+919876500003"}) {
            mobile.setText(bad);
            assertEquals(View.VISIBLE, number.findViewById(R.id.tv_error).getVisibility());
            assertEquals(View.GONE, number.findViewById(R.id.tv_btn_next).getVisibility());
        }
        mobile.setText(MOBILE);
        assertEquals(View.VISIBLE, number.findViewById(R.id.tv_btn_next).getVisibility());
    }

    // ---- -6 / -7 history and details

    /** The tabs list the user's transactions by kind; a row opens its details. */
    @Test
    public void historyTabsAndDetails() throws IOException {
        // The count is taken straight from the API first; the All tab must then list exactly that
        // many rows.
        int total = RestApiAouth.createService(GetWalletApi.class, "").getAllTransactionList("all", 1).execute().body()
                .get("data").getAsJsonArray().size();
        FragmentActivity history = Robolectric.buildActivity(TransactionHistoryActivity.class).setup().get();
        List<Fragment> tabs = history.getSupportFragmentManager().getFragments();
        // Five tab fragments; index 0 is All, and the last one must show its empty view for this
        // new account.
        assertEquals(5, tabs.size());
        RecyclerView all = tabs.get(0).getView().findViewById(R.id.rv_list);
        waitFor(() -> all.getAdapter().getItemCount() == total);
        View crypto = tabs.get(4).getView();
        waitFor(() -> crypto.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);

        ((ViewPager) history.findViewById(R.id.container)).setCurrentItem(0);
        // Laying the list out at 720×1280 binds row 0 so its views can be read and clicked.
        all.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        all.layout(0, 0, 720, 1280);
        View row = all.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("BOLTT", text(row, R.id.tv_currency));
        String value = text(row, R.id.tv_crypto_value);
        row.findViewById(R.id.ll_transaction_list_item).performClick();
        Activity details = AppScreens.open(AppScreens.nextStarted());
        assertTrue(details instanceof TransactionDetailsCryptoActivity);
        assertEquals("Received", text(details, R.id.tv_payment_status));
        // The row's value carries one leading character that the details screen does not, so it is
        // compared from index 1.
        assertEquals(value.substring(1), text(details, R.id.tv_value));
        assertEquals(text(row, R.id.tv_crpto_address), text(details, R.id.tv_bolt_id));
    }


    /** A purchase's details (the demo account's, read only), the day's purchases below, and Open for its product. */
    @Test
    public void purchaseDetails() throws IOException {
        // The demo account's history is only read here; the loop keeps the last purchase in the
        // list, so at least one is needed or purchase stays null.
        useAccount("demo@example.com", "demo1234");
        JsonObject purchase = null;
        for (JsonElement e : RestApiAouth.createService(GetWalletApi.class, "").getAllTransactionList("purchase", 1).execute().body()
                .getAsJsonArray("data")) {
            purchase = e.getAsJsonObject();
        }
        // The details screen is built directly with the purchase JSON in _json, as a history row
        // would pass it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransactionDetailsActivity.class).putExtra("_json", purchase.toString());
        Activity details = Robolectric.buildActivity(TransactionDetailsActivity.class, intent).setup().get();
        assertEquals("Purchase", text(details, R.id.tv_title));
        assertEquals("Purchases", text(details, R.id.tv_to));
        assertEquals("Purchase Coffee voucher", text(details, R.id.tv_bolt_id));
        // tv_from joins several fields with ", ", so an empty field shows as ", , ".
        assertEquals("boltt_coin, , ORD1001, Amount 0 ₹", text(details, R.id.tv_from));
        assertEquals("40.0", text(details, R.id.tv_value));
        // a time at noon was shown as 12:30 AM
        assertEquals("05 Jan, 2020 at 12:30 PM", text(details, R.id.tv_date));
        RecyclerView day = details.findViewById(R.id.rv_list);
        // The list below holds the one purchase made that day.
        waitFor(() -> day.getAdapter().getItemCount() == 1);

        details.findViewById(R.id.tv_open).performClick();
        Intent product = AppScreens.nextStarted();
        assertEquals(ProductDetailV2Activity.class.getName(), product.getComponent().getClassName());
        // Open passes the category and product ids as strings.
        assertEquals("1", product.getStringExtra("bun_cat_id"));
        assertEquals("11", product.getStringExtra("bun_pro_id"));
    }

    // ---- -11 token transaction page

    /** For a user with a wallet, the music tab's token dialog opens the page, which loads its URL with JavaScript on; back walks the page history first. */
    @Test
    public void tokenTransactionPage() {
        String url = "https://exchange.walletservice.example/";
        MainTabActivity hub = signIn("demo@example.com", "demo1234");
        hub.findViewById(R.id.music).performClick();
        // Opening the music tab stores user_earning; waiting for it makes sure the tab's fragment
        // is ready before ll_show_curr is tapped.
        waitFor(() -> pref.getString("user_earning") != null);
        AppScreens.idle(200);
        // MainTabActivity.fragment is a static that holds the current tab's fragment.
        MainTabActivity.fragment.getView().findViewById(R.id.ll_show_curr).performClick();
        AppScreens.idle(100);
        hub.findViewById(R.id.buttonAwesome).performClick();
        // The token dialog's button starts the page, and open builds it as a TransactionActivity.
        Activity page = AppScreens.open(next(), TransactionActivity.class);
        WebView web = page.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(url, shadow.getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // onPageFinished is called by hand because the shadow WebView loads nothing; the page must
        // then hide rl_loading.
        shadow.getWebViewClient().onPageFinished(web, url);
        assertEquals(View.GONE, page.findViewById(R.id.rl_loading).getVisibility());

        // Two history entries allow exactly one goBack: the first back press returns within the
        // page, and the second, with nothing left to go back to, finishes the activity.
        shadow.pushEntryToHistory(url);
        shadow.pushEntryToHistory(url + "tx/1");
        page.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    // ---- helpers

    /** Opens add-money, asks for the coins (typed, or the 500 tile for null) and picks a payment method. */
    private static FragmentActivity pickMethod(String coinsToAdd, int method) {
        FragmentActivity add = Robolectric.buildActivity(AddMoneyActivity.class).setup().get();
        View coins = waitForBalance(add);
        // null means the 500 tile is tapped instead of an amount being typed.
        if (coinsToAdd == null) coins.findViewById(R.id.ll_add_500).performClick();
        else ((EditText) coins.findViewById(R.id.et_amount)).setText(coinsToAdd);
        coins.findViewById(R.id.tv_btn_next).performClick();
        // idle lets the method step attach before step reads it.
        AppScreens.idle(100);
        step(add).findViewById(method).performClick();
        AppScreens.idle(100);
        return add;
    }

    /** Add-money to the pay screen, with the mobile number stored. */
    private static Activity payScreen(String coinsToAdd, int method) {
        pickMethod(coinsToAdd, method);
        // Passing the class builds the started intent as the pay activity.
        return AppScreens.open(AppScreens.nextStarted(), AddBolttCoinsPayActivity.class);
    }

    /** The redeem screen redeemTo opened. */
    private ActivityController<RedeemActivity> redeemScreen;

    /** Redeem from the landing step to the confirm step for the amount and number. */
    private FragmentActivity redeemTo(String coins, String mobile) {
        // The controller is kept in redeemScreen so redeemToPaytm can recreate the activity later.
        redeemScreen = Robolectric.buildActivity(RedeemActivity.class).setup();
        FragmentActivity redeem = redeemScreen.get();
        View landing = step(redeem);
        waitFor(() -> landing.findViewById(R.id.ll_container).getVisibility() == View.VISIBLE);
        ((EditText) landing.findViewById(R.id.et_amount)).setText(coins);
        landing.findViewById(R.id.tv_btn_next).performClick();
        AppScreens.idle(100);
        // The second step is passed with its own Next button, without picking an option on it.
        step(redeem).findViewById(R.id.tv_btn_next).performClick();
        AppScreens.idle(100);
        View number = step(redeem);
        ((EditText) number.findViewById(R.id.et_mobile)).setText(mobile);
        number.findViewById(R.id.tv_btn_next).performClick();
        AppScreens.idle(100);
        return redeem;
    }

    /**
     * Returns the verify step once the server has issued a code for MOBILE, then waits one more
     * second of wall-clock time.
     */
    private View waitForCode(FragmentActivity redeem) {
        AppScreens.idle(100);
        View verify = step(redeem);
        waitFor(() -> Servers.app().otp(MOBILE) != null);
        // The code's reply (the data the check sends back) still has to reach the screen: real time.
        long until = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > until);
        return verify;
    }

    /** Types the code into the four PIN boxes, one key each. */
    private static void typeCode(View verify, String code) {
        int[] boxes = {R.id.et_pin1, R.id.et_pin2, R.id.et_pin3, R.id.et_pin4};
        for (int i = 0; i < 4; i++) {
            // Maps a digit to its key code, for example '7' gives KEYCODE_0 + 7 = KEYCODE_7; code
            // needs at least four characters, and a non-digit would give an unrelated key.
            int key = KeyEvent.KEYCODE_0 + (code.charAt(i) - '0');
            verify.findViewById(boxes[i]).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
    }

    /**
     * Returns the top step once its ll_container turns visible, the signal every add-money test
     * waits for before typing.
     */
    private static View waitForBalance(FragmentActivity add) {
        View coins = step(add);
        waitFor(() -> coins.findViewById(R.id.ll_container).getVisibility() == View.VISIBLE);
        return coins;
    }

    /**
     * Waits until the pay activity holds exactly one support fragment, then returns that
     * fragment's view as the receipt.
     */
    private static View waitForReceipt(FragmentActivity pay) {
        waitFor(() -> pay.getSupportFragmentManager().getFragments().size() == 1);
        return step(pay);
    }

    /** The user's balance as the server has it. */
    private double balance() {
        try {
            // Reads boltt_points from the challenge user details for the stored user_id; an
            // IOException is rethrown unchecked so callers need not declare it.
            JsonObject body = RestApiAouth.createService(AdventureChallengeApi.class, "")
                    .getChallengeUserDetails(pref.getString("user_id")).execute().body();
            return body.getAsJsonObject("data").get("boltt_points").getAsDouble();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Depth-first search for the first ListView under view; returns null when there is none.
     */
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

    /** The view of the step on top of the activity's fl_container. */
    private static View step(FragmentActivity activity) {
        // The last fragment the support manager lists is taken as the top step; an empty list
        // would throw.
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1).getView();
    }
}
