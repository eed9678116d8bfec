package io.boltt.coin.app.wallet.shop;

import static io.boltt.coin.app.AppScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.google.androidbrowserhelper.trusted.LauncherActivity;
import com.razorpay.Checkout;

import java.io.IOException;

import io.boltt.coin.app.AppScreens;
import io.boltt.coin.app.R;
import io.boltt.coin.app.Servers;
import io.boltt.coin.app.Shoppers;
import io.boltt.coin.app.activity.MainTabActivity;
import io.boltt.coin.app.activity.ShopPurchaseActivity;
import io.boltt.coin.app.activity.WhatIsBolttCoinActivity;
import io.boltt.coin.app.activity.Zee5CategoryActivity;
import io.boltt.coin.app.fragment.music.Zee5Fragment;
import io.boltt.coin.app.pref.Preference;
import io.boltt.coin.app.splash.OTPVerify;
import io.boltt.coin.app.user.home.bolttcoin.HowToEarnBCActivity;
import io.boltt.coin.app.wallet.addmoney.ShopPurchaseSuccessFragment;
import io.boltt.coin.app.wallet.shop.v2.ProductDetailV2Activity;

@RunWith(RobolectricTestRunner.class)
public class ShopTest extends Shoppers {

    /** Each test buys from the shop as seeded: a code or product another test (or a run before) bought is back. */
    @Before
    public void restock() throws IOException {
        Servers.app().restock();
    }

    /** The controller of the product screen that product opened. */
    private static ActivityController<ProductDetailV2Activity> productScreen;

    /** Opens the hub's shop tab and taps the product; returns its screen once the product is shown. */
    static ProductDetailV2Activity product(String name) {
        MainTabActivity.bottomNavigation.setSelectedItemId(R.id.shop);
        AppScreens.idle(0);
        final RecyclerView list = MainTabActivity.fragment.getView().findViewById(R.id.rv_list);
        waitFor(() -> tap(list, name));
        Intent open = next();
        assertEquals(ProductDetailV2Activity.class.getName(), open.getComponent().getClassName());
        productScreen = Robolectric.buildActivity(ProductDetailV2Activity.class, open).setup();
        ProductDetailV2Activity screen = productScreen.get();
        waitFor(() -> screen.findViewById(R.id.ll_container).getVisibility() == View.VISIBLE);
        return screen;
    }

    /** Taps the list's row with the title, once the list has it. */
    private static boolean tap(RecyclerView list, String title) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            View row = AppScreens.row(list, i);
            TextView text = row.findViewById(R.id.tv_p1_title);
            if (text != null && title.contentEquals(text.getText())) {
                row.performClick();
                return true;
            }
        }
        return false;
    }

    /** The list's first row once the list has one. */
    private static View firstRow(RecyclerView list) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return AppScreens.row(list, 0);
    }

    /** Taps the product's first coupon and confirms the purchase with "ok". */
    private static void buyCoupon(ProductDetailV2Activity screen) {
        firstRow(screen.findViewById(R.id.rv_list)).performClick();
        Dialog confirm = dialogWith(R.id.et_code);
        ((EditText) confirm.findViewById(R.id.et_code)).setText("ok");
        confirm.findViewById(R.id.tv_confirm).performClick();
    }

    /** Waits for a dialog showing the view. */
    static Dialog dialogWith(int id) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Enough coins buy a coupon from the shop tab: its code can be copied and used on the partner site. */
    @Test
    public void couponCodeFromShopTab() throws IOException {
        signIn(newShopper(100, true), "shop1234");
        buyCoupon(product("Coffee voucher"));

        Dialog redeemed = dialogWith(R.id.tv_code);
        String code = text(redeemed.getWindow().getDecorView(), R.id.tv_code);
        assertTrue(code, code.startsWith("CAFE-"));
        redeemed.findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        redeemed.findViewById(R.id.tv_use).performClick();
        Intent use = next();
        assertEquals(Intent.ACTION_VIEW, use.getAction());
        assertEquals("https://shop.example/products/coffee", use.getDataString());
    }

    /** A user whose mobile number is not verified is sent to verify it first. */
    @Test
    public void unverifiedMobileGoesToVerify() throws IOException {
        signIn(newShopper(0, false), "shop1234");
        firstRow(product("Coffee voucher").findViewById(R.id.rv_list)).performClick();
        AlertDialog verify = (AlertDialog) dialogSaying("Please Verify Your Mobile Number");
        verify.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppScreens.idle(0);
        Intent otp = next();
        assertEquals(OTPVerify.class.getName(), otp.getComponent().getClassName());
        assertEquals("profile", otp.getStringExtra("from"));
    }

    /** The last code of a coupon sells out its product; a user left without coins is refused the next coupon. */
    @Test
    public void soldOutAndInsufficientBalance() throws IOException {
        signIn(newShopper(80, true), "shop1234");
        buyCoupon(product("Movie ticket"));
        dialogWith(R.id.tv_code).findViewById(R.id.tv_done).performClick();

        ProductDetailV2Activity movie = product("Movie ticket");
        assertEquals("OUT OF STOCK", text(movie, R.id.tv_qty_available));
        assertEquals(View.GONE, movie.findViewById(R.id.rv_list).getVisibility());

        buyCoupon(product("Coffee voucher"));
        dialogSaying("Insufficient balance.\nKindly run and earn more Pace Coins to purchase this coupon.");
    }

    private static final int[] ADDRESS = {R.id.et_name, R.id.et_address_line_1, R.id.et_state, R.id.et_city, R.id.et_pin_code, R.id.et_landmark, R.id.et_mobile_no};

    /** Opens the shipping form of an in-app product and fills every field. */
    private static Dialog shipTo(ProductDetailV2Activity screen) {
        screen.findViewById(R.id.ll_purchase).performClick();
        Dialog form = dialogWith(R.id.et_landmark);
        for (int id : ADDRESS) ((EditText) form.findViewById(id)).setText(id == R.id.et_mobile_no ? "9812399999" : "x");
        return form;
    }

    /** A product priced in coins only is ordered with coins and gets an order number. */
    @Test
    public void coinProductOrdered() throws IOException {
        signIn(newShopper(300, true), "shop1234");
        ProductDetailV2Activity band = product("Fitness band");
        // the shipping terms tab keeps its text when the screen is recreated (rotation)
        band.findViewById(R.id.ll_btn_instructions).performClick();
        AppScreens.idle(100);
        assertEquals("Ships in 5 working days.", text(band, R.id.tv_data));
        ProductDetailV2Activity again = productScreen.recreate().get();
        waitFor(() -> again.findViewById(R.id.ll_container).getVisibility() == View.VISIBLE);
        again.findViewById(R.id.ll_btn_instructions).performClick();
        AppScreens.idle(100);
        assertEquals("Ships in 5 working days.", text(again, R.id.tv_data));
        shipTo(again).findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> String.valueOf(messageOf(ShadowDialog.getLatestDialog())).startsWith("Your order has been placed successfully!"));
        assertTrue(messageOf(ShadowDialog.getLatestDialog()).matches("(?s).*Order number is ORD\\d+"));
    }

    /** The form checks email, name, address, state, city, pin, landmark and mobile in that order; too few coins refuse the order. */
    @Test
    public void addressFieldsCheckedInOrder() throws IOException {
        signIn(newShopper(0, true), "shop1234");
        Dialog form = shipTo(product("Fitness band"));
        EditText email = form.findViewById(R.id.et_email);
        email.setText("not-an-email");
        for (int id : ADDRESS) ((EditText) form.findViewById(id)).setText("");
        form.findViewById(R.id.tv_confirm).performClick();
        assertEquals("Invalid email address", email.getError().toString());
        email.setText("sam@example.com");
        for (int id : ADDRESS) {
            form.findViewById(R.id.tv_confirm).performClick();
            EditText field = form.findViewById(id);
            assertTrue(field.getError() != null && field.hasFocus());
            field.setText(id == R.id.et_mobile_no ? "9812399999" : "x");
        }
        form.findViewById(R.id.tv_confirm).performClick();
        dialogSaying("Insufficient balance.\nKindly run and earn more Pace Coins to purchase this product.");
    }

    /** A product with a cash part goes to the payment screen: unpaid fails, paid places the order and shows the receipt. */
    @Test
    public void cashProductPaidOnPaymentScreen() throws IOException {
        signIn(newShopper(150, true), "shop1234");
        shipTo(product("Running shoes")).findViewById(R.id.tv_confirm).performClick();
        ShopPurchaseActivity screen = AppScreens.open(next(), ShopPurchaseActivity.class);

        screen.findViewById(R.id.tv_btn_proceed_to_pay_using_paytem).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Transaction Unsuccessful", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        Checkout.setNextResultForTest(true);
        screen.findViewById(R.id.tv_btn_proceed_to_pay_razor).performClick();
        waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof ShopPurchaseSuccessFragment);
        AppScreens.idle(0);
        assertTrue(text(screen, R.id.tv_boltt_trans_id).matches("ORD\\d+"));
        assertEquals("999", text(screen, R.id.tv_amount));
        screen.findViewById(R.id.tv_btn_done).performClick();
        assertEquals(MainTabActivity.class.getName(), next().getComponent().getClassName());
    }

    /** A category row of the music tab's Zee5 tab opens its catalogue; a title opens its page with the user's tag and counts watch time. */
    @Test
    public void zee5CategoryCatalogue() throws IOException {
        String email = newShopper(0, false);
        MainTabActivity hub = signIn(email, "shop1234");
        hub.findViewById(R.id.music).performClick(); // the music tab opens on its Zee5 tab
        AppScreens.idle(100);
        Zee5Fragment zee5 = (Zee5Fragment) MainTabActivity.fragment.getChildFragmentManager().findFragmentById(R.id.frame_container);
        firstRow(zee5.getView().findViewById(R.id.rv_list)).findViewById(R.id.tv_title).performClick();
        Zee5CategoryActivity screen = AppScreens.open(next(), Zee5CategoryActivity.class);
        assertEquals("Movies", text(screen, R.id.tv_screen_title));
        RecyclerView grid = screen.findViewById(R.id.rv_list);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);
        View first = AppScreens.row(grid, 0);
        assertEquals("Long Road", text(first, R.id.tv_p1_title));
        first.findViewById(R.id.ll_item).performClick();
        Intent page = next();
        assertEquals(LauncherActivity.class.getName(), page.getComponent().getClassName());
        // the tag is the store token the log-in gave the user
        String tag = logInReply(email, "shop1234").body().getStore_auth_token();
        assertEquals("/zee5/101", page.getData().getPath());
        assertEquals(tag, page.getData().getQueryParameter("tag"));
        AppScreens.idle(2000);
        assertEquals(2000, Preference.getInstance(screen).getLong("zee5_earning"));
    }

    /** The info links of the music tab's token and coin dialogs open the coin pages, which show the stand-in's image. */
    @Test
    public void coinInfoPagesShowServerImage() {
        MainTabActivity hub = signIn("ravi@example.com", "ravi1234");
        hub.findViewById(R.id.music).performClick();
        AppScreens.idle(100);
        int[] dialogs = {R.id.ll_show_curr, R.id.ll_show_point};
        Class<?>[] pages = {WhatIsBolttCoinActivity.class, HowToEarnBCActivity.class};
        for (int i = 0; i < 2; i++) {
            MainTabActivity.fragment.getView().findViewById(dialogs[i]).performClick();
            AppScreens.idle(100);
            hub.findViewById(R.id.tv_coin_info).performClick();
            AppScreens.idle(1000);
            Activity activity = AppScreens.open(AppScreens.nextStarted(), pages[i].asSubclass(Activity.class));
            waitFor(() -> activity.findViewById(R.id.pb_loading).getVisibility() == View.GONE);
            assertNotNull(((ImageView) activity.findViewById(R.id.iv_design)).getDrawable());
        }
    }
}
