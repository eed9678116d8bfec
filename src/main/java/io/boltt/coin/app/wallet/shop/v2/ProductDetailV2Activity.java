/*
 * Shows one shop product and lets the user spend wallet coins on it, either as a delivered item or
 * as one of its discount coupons. onCreate reads the category and product ids from the intent,
 * binds views and calls prepareData, which fetches the product in the saved language and hands the
 * whole response body to setData. setData keeps the response in mObj and stock, fills the image
 * slider, texts and instruction tabs, and then picks one purchase path. If external_product_url is
 * set, a coupon list is shown; otherwise a single purchase box opens the delivery form. Both paths
 * first ask the server whether the user's mobile number is verified, and a successful purchase
 * refreshes the cached earnings through getUserEarnings.
 */
package io.boltt.coin.app.wallet.shop.v2;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.boltt.coin.app.R;
import io.boltt.coin.app.activity.ShopPurchaseActivity;
import io.boltt.coin.app.api.ConnectivityInterceptor;
import io.boltt.coin.app.api.RestApiAouth;
import io.boltt.coin.app.api.coin.DashboardApi;
import io.boltt.coin.app.api.shop.ShopRestApi;
import io.boltt.coin.app.api.shop.apis.ProductApi;
import io.boltt.coin.app.constant.Utility;
import io.boltt.coin.app.model.OrderObject;
import io.boltt.coin.app.pref.Preference;
import io.boltt.coin.app.splash.OTPVerify;
import io.boltt.coin.app.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

import me.relex.circleindicator.CircleIndicator;

/**
 * One activity-level onClick handles the banner back buttons, the instruction and terms buttons
 * and share, so the views wired with "this" are routed through the switch in onClick.
 */
public class ProductDetailV2Activity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Intent extra keys. prepareData runs only when both the product id and the category id are
     * present, so a caller must supply both.
     */
    public static final String BUNDLE_PRODUCT_ID = "bun_pro_id";
    public static final String BUNDLE_CAT_ID = "bun_cat_id";
    private String TAG = ProductDetailV2Activity.class.getSimpleName();
    private ImageView iv_share;
    private FrameLayout fl_next;
    private ViewPager viewPager;
    private ImageView iv_back1, iv_back2, iv_back;
    private RecyclerView rv_list;
    private CollapsingToolbarLayout toolbar_layout;
    /**
     * Both values are read once from the launching intent in onCreate and are passed unchanged to
     * the product detail request.
     */
    private String mCatId, mProductId;
    /**
     * Stays null unless the response has a non-null external_product_url. setData uses it to
     * choose between the coupon list and the direct purchase box.
     */
    private String mExternalUrl;
    private TextView tv_about_title;
    private LinearLayout ll_container;
    private MyPager myPager;
    private Preference mPref;
    private Context mContext;
    private ProgressBar pb_loading;
    /**
     * The last product response, assigned at the start of setData. The purchase, share and coupon
     * flows read name, id, sell_price and other fields from it, and their click handlers are wired
     * only after it is set.
     */
    private JsonObject mObj;
    private TextView tv_title, tv_price, tv_qty_available, tv_short_desc, tv_desc, tv_toolbar_title;
    private LinearLayout ll_purchase, ll_coupon;
    private LinearLayout ll_instructions, ll_btn_instructions, ll_btn_tnc;
    /**
     * Two slots: index 0 holds the shipping terms and index 1 the general terms. MyPagerAdapter
     * takes its page count from this length, and its tab titles match these two positions.
     */
    private String[] mInstructions = new String[]{"", ""};
    private CircleIndicator circleIndicator;
    private AppBarLayout app_bar;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Starts at 0 and stays 0 when the stock field is missing or not an integer. A value of 0
     * shows the item as out of stock and blocks both purchase paths.
     */
    int stock = 0;

    /**
     * Sets up the layout, toolbar and listeners, then starts the product request. The request runs
     * only if both intent extras are present.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflation errors, including OutOfMemoryError, are caught and printed here instead of
        // being thrown.
        try {
            setContentView(R.layout.activity_product_detail_v2);
        } catch (java.lang.Exception | OutOfMemoryError oom) {
            oom.printStackTrace();
        }
        mPref = Preference.getInstance(ProductDetailV2Activity.this);
        // The "language" preferences file supplies language_code for the detail request in
        // prepareData.
        sharedPreferences = getSharedPreferences("language", Context.MODE_PRIVATE);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // Clears the default action-bar title, because tv_toolbar_title shows the product name
            // and is toggled separately in the offset listener.
            getSupportActionBar().setTitle("");
        }
        // The application context is used for toasts, string lookups and the coupon list's layout
        // manager, not for dialogs. Dialogs are built on the activity itself.
        mContext = getApplicationContext();
        mProductId = getIntent().getStringExtra(BUNDLE_PRODUCT_ID);
        mCatId = getIntent().getStringExtra(BUNDLE_CAT_ID);

        FloatingActionButton fab = findViewById(R.id.fab);
        ll_purchase = findViewById(R.id.ll_purchase);
        app_bar = findViewById(R.id.app_bar);
        iv_back1 = findViewById(R.id.iv_back1);
        tv_coupon_boltt = findViewById(R.id.tv_coupon_boltt);
        ll_container = findViewById(R.id.ll_container);
        toolbar_layout = findViewById(R.id.toolbar_layout);
        pb_loading = findViewById(R.id.pb_loading);
        ll_coupon = findViewById(R.id.ll_coupon);
        ll_instructions = findViewById(R.id.ll_instructions);
        ll_btn_instructions = findViewById(R.id.ll_btn_instructions);
        ll_btn_tnc = findViewById(R.id.ll_btn_tnc);
        iv_back2 = findViewById(R.id.iv_back2);
        tv_qty_available = findViewById(R.id.tv_qty_available);
        tv_title = findViewById(R.id.tv_title);
        tv_toolbar_title = findViewById(R.id.tv_toolbar_title);
        tv_price = findViewById(R.id.tv_price);
        iv_share = findViewById(R.id.iv_share);
        rv_list = findViewById(R.id.rv_list);
        tv_about_title = findViewById(R.id.tv_about_title);
        tv_short_desc = findViewById(R.id.tv_short_desc);
        tv_desc = findViewById(R.id.tv_desc);
        fl_next = findViewById(R.id.fl_next);

        // The coin price box stays hidden until setData finds no external URL, which is the
        // direct-purchase case.
        if (null != ll_coupon) {
            ll_coupon.setVisibility(View.GONE);
        }
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
        // The app bar counts as fully collapsed when the absolute offset equals the total scroll
        // range. For a range of 400, an offset of -400 gives 0, which shows the toolbar title and
        // iv_back1 and hides iv_back. An offset of -200 gives -200, so the expanded state is kept.
        app_bar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange() == 0) {
                    tv_toolbar_title.setVisibility(View.VISIBLE);
                    iv_back1.setVisibility(View.VISIBLE);
                    iv_back.setVisibility(View.GONE);
                } else {
                    tv_toolbar_title.setVisibility(View.GONE);
                    iv_back1.setVisibility(View.GONE);
                    iv_back.setVisibility(View.VISIBLE);
                }
            }
        });
        viewPager = findViewById(R.id.vp_banner);
        iv_back = findViewById(R.id.iv_back);
        // Goes through onBackPressed, so an open instruction panel closes first instead of the
        // activity finishing.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Both handled in onClick: iv_back2 only hides the instruction panel, while iv_back1 acts
        // like the back key.
        iv_back2.setOnClickListener(this);
        iv_back1.setOnClickListener(this);
        // Without both ids no request is made, and the screen stays in its layout state.
        if (mCatId != null && mProductId != null) {
            prepareData(mCatId, mProductId);
        }
    }

    /**
     * Creates the analytics instance that the purchase success callbacks later use to set user
     * properties, and logs a screen-view event on every resume, not just on the first launch.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "Shop detail", null);
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", "Shop detail");
        mFirebaseAnalytics.logEvent("shop_detail_screen_view", bundle);
    }

    /**
     * Used by the direct-purchase box. It posts the stored user_id. When success is true and
     * is_mobile_verified equals 1, it opens the delivery form. Any other value shows a prompt that
     * can open OTPVerify with from=profile. If success is false, nothing is shown. A missing field
     * throws, and the exception is only printed.
     */
    private void checkMobileVerifiedOrNot() {
        String userToken = mPref.getString("user_id");

        JsonObject obj = new JsonObject();
        obj.addProperty("user_id", mPref.getString("user_id"));
        RestApiAouth.createService(ProductApi.class).checkMobileVerifiedOrNot(obj).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> kResponse) {
                JsonObject responseData = kResponse.body();
                if (responseData != null) {
                    try {
                        Log.d(TAG, "onResponse: " + responseData);
                        if (responseData.get("success").getAsBoolean()) {
                            if (responseData.get("data").getAsJsonObject().get("is_mobile_verified").getAsInt() == 1) {
                                purchaseInternalProduct();
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(ProductDetailV2Activity.this);
                                builder.setMessage("Please Verify Your Mobile Number");
                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent in = new Intent(ProductDetailV2Activity.this,OTPVerify.class);
                                        in.putExtra("from","profile");
                                        startActivity(in);
                                        dialog.dismiss();
                                    }
                                });
                                builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                AlertDialog dialog = builder.create();
                                dialog.show();
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // The connectivity interceptor's exception gets its own message; every other
                // failure shows a generic retry message. The snackbar uses pb_loading only as its
                // anchor view.
                if (t instanceof ConnectivityInterceptor.NoConnectivityException) {
                    Snackbar.make(pb_loading, "No internet access", Snackbar.LENGTH_SHORT).show();
                } else {
                    Snackbar.make(pb_loading, "Please try again later", Snackbar.LENGTH_SHORT).show();
                }
                call.cancel();
            }
        });
    }

    /**
     * Set in onCreate from the "language" preferences file and read in prepareData.
     */
    SharedPreferences sharedPreferences;
    /**
     * Shows the product's rounded coin price in the direct-purchase box.
     */
    private TextView tv_coupon_boltt;

    /**
     * Shows the spinner and hides the content until setData finishes. The language falls back to
     * "en" when the preferences object is null or has no language_code. A null body, which
     * Retrofit returns for unsuccessful HTTP responses, skips setData, so the spinner stays
     * visible and the content stays hidden.
     */
    private void prepareData(final String catID, final String productId) {
        pb_loading.setVisibility(View.VISIBLE);
        ll_container.setVisibility(View.GONE);
        Log.d(TAG, "prepareData request: " + catID + "/pId: " + productId);
        String language = "en";
        if (sharedPreferences != null) {
            language = sharedPreferences.getString("language_code", "en");
        }
        ShopRestApi.createService(ProductApi.class).productDetail(catID, productId, language).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> kResponse) {
                JsonObject responseData = kResponse.body();
                Log.d(TAG, "prepareData onResponse: " + responseData);
                if (responseData != null) {
                    try {
                        // The whole response body is treated as the product object, so the fields
                        // setData reads must sit at the top level of the body.
                        setData(responseData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.d(TAG, "prepareData onFailure: " + t.getMessage());
                if (t instanceof ConnectivityInterceptor.NoConnectivityException) {
                    Snackbar.make(pb_loading, "No internet access", Snackbar.LENGTH_SHORT).show();
                } else {
                    Snackbar.make(pb_loading, "Please try again later", Snackbar.LENGTH_SHORT).show();
                }
                call.cancel();
            }
        });
    }

    /**
     * Builds a non-cancelable form dialog for a delivered product and fills the email field from
     * preferences. The info line quotes mObj's sell_price as the coin deduction, so this must run
     * only after setData has set mObj.
     */
    private void purchaseInternalProduct() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.alert_coupon_purchase_internal, null);
        builder.setView(view);
        EditText et_code, et_name, et_email, et_address_line_1, et_state, et_city, et_pin_code, et_landmark, et_mobile_no, et_size;
        TextView tv_info, tv_error, tv_cancel, tv_confirm;
        et_code = view.findViewById(R.id.et_code);
        et_name = view.findViewById(R.id.et_name);
        TextInputLayout til_email = view.findViewById(R.id.til_email);
        et_email = view.findViewById(R.id.et_email);
        et_address_line_1 = view.findViewById(R.id.et_address_line_1);
        et_state = view.findViewById(R.id.et_state);
        et_city = view.findViewById(R.id.et_city);
        et_pin_code = view.findViewById(R.id.et_pin_code);
        et_landmark = view.findViewById(R.id.et_landmark);
        et_mobile_no = view.findViewById(R.id.et_mobile_no);
        et_size = view.findViewById(R.id.et_size);

        tv_info = view.findViewById(R.id.tv_info);
        tv_error = view.findViewById(R.id.tv_error);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_confirm = view.findViewById(R.id.tv_confirm);
        try {
            et_email.setText(mPref.getString("email"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing or JSON-null sell_price throws here, before the dialog is created, so the form
        // never appears.
        tv_info.setText("Purchasing this item will deduct " + mObj.get("sell_price").getAsString() + " coins from your wallet!");
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears earlier errors first so that, after this click, only the field that fails
                // now carries an error.
                tv_error.setVisibility(View.GONE);
                et_name.setError(null);
                et_email.setError(null);
                et_address_line_1.setError(null);
                et_state.setError(null);
                et_city.setError(null);
                et_pin_code.setError(null);
                et_landmark.setError(null);
                et_mobile_no.setError(null);
                et_size.setError(null);
                try {
                    // Checks run in a fixed order and stop at the first failure: email format,
                    // then name, address, state, city, pin code, landmark and mobile. Size is
                    // never required. For example, with a valid email and both name and city
                    // empty, only name gets flagged and focused.
                    if (!Utility.isEmailValid(et_email.getText().toString())) {
                        et_email.setError("Invalid email address");
                        et_email.requestFocus();
                    } else if (et_name.getText().toString().equalsIgnoreCase("")) {
                        et_name.setError("Name is required");
                        et_name.requestFocus();
                    } else if (et_address_line_1.getText().toString().equalsIgnoreCase("")) {
                        et_address_line_1.setError("Address line 1 is required");
                        et_address_line_1.requestFocus();
                    } else if (et_state.getText().toString().equalsIgnoreCase("")) {
                        et_state.setError("State filed is required");
                        et_state.requestFocus();
                    } else if (et_city.getText().toString().equalsIgnoreCase("")) {
                        et_city.setError("City is required");
                        et_city.requestFocus();
                    } else if (et_pin_code.getText().toString().equalsIgnoreCase("")) {
                        et_pin_code.setError("Pin code is required");
                        et_pin_code.requestFocus();
                    } else if (et_landmark.getText().toString().equalsIgnoreCase("")) {
                        et_landmark.setError("Landmark is required");
                        et_landmark.requestFocus();
                    } else if (et_mobile_no.getText().toString().equalsIgnoreCase("")) {
                        et_mobile_no.setError("Mobile number is required");
                        et_mobile_no.requestFocus();
                    } else {
                        // Combines product data from mObj (id, sell_price, name, buy_price) with
                        // the form values. A missing product field throws into the catch below,
                        // and the dialog stays open.
                        OrderObject order = new OrderObject();
                        order.setProduct_id(mObj.get("id").getAsString());
                        order.setAmount(mObj.get("sell_price").getAsString());
                        order.setName(et_name.getText().toString());
                        order.setAddressline1(et_address_line_1.getText().toString());
                        order.setState(et_state.getText().toString());
                        order.setCity(et_city.getText().toString());
                        order.setPincode(et_pin_code.getText().toString());
                        order.setLandmark(et_landmark.getText().toString());
                        order.setMobilenumber(et_mobile_no.getText().toString());
                        order.setSize(et_size.getText().toString());
                        order.setEmail(et_email.getText().toString());
                        order.setProd_name(mObj.get("name").getAsString());
                        order.setBuy_price(mObj.get("buy_price").getAsString());

                        // A buy_price above zero sends the order to ShopPurchaseActivity as an
                        // intent extra; otherwise the order is placed directly with coins. For
                        // example, "0" goes to purchaseItem and "149.5" opens
                        // ShopPurchaseActivity. A non-numeric value throws NumberFormatException,
                        // which is caught below, and the dialog stays open.
                        if (order.getBuy_price() != null && Float.parseFloat(order.getBuy_price()) > 0) {
                            Intent orderIntent = new Intent(ProductDetailV2Activity.this, ShopPurchaseActivity.class);
                            orderIntent.putExtra("order", order);
                            startActivity(orderIntent);
                        } else {
                            purchaseItem(order);
                        }
                        // Dismissed only after one of the two paths has started, so a validation
                        // failure keeps the form open for correction.
                        alertDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        alertDialog.show();

    }

    /**
     * Places a coins-only order and shows a progress dialog while it runs. The address string
     * joins name, size, address, city, state, pin code, landmark and mobile with single spaces.
     * The same string is sent as both billing and shipping address, next to the separate fields.
     * transaction_id and payment_source are sent as fixed values.
     */
    private void purchaseItem(final OrderObject order) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        String addressStr = order.getName() + " " + order.getSize() + " " + order.getAddressline1() + " " + order.getCity() + " " + order.getState() + " " + order.getPincode() + " " + order.getLandmark() + " " + order.getMobilenumber();
        JsonObject couponReqObj = new JsonObject();
        couponReqObj.addProperty("user_id", mPref.getString("user_id"));
        couponReqObj.addProperty("product_id", order.getProduct_id());
        couponReqObj.addProperty("billing_address", addressStr);
        couponReqObj.addProperty("shipping_address", addressStr);
        couponReqObj.addProperty("amount", order.getAmount());
        couponReqObj.addProperty("name", order.getName());
        couponReqObj.addProperty("size", order.getSize());
        couponReqObj.addProperty("address", order.getAddressline1());
        couponReqObj.addProperty("mobile", order.getMobilenumber());
        couponReqObj.addProperty("city", order.getCity());
        couponReqObj.addProperty("state", order.getState());
        couponReqObj.addProperty("pincode", order.getPincode());
        couponReqObj.addProperty("landmark", order.getLandmark());
        couponReqObj.addProperty("email", order.getEmail());
        couponReqObj.addProperty("prod_name", order.getProd_name());
        couponReqObj.addProperty("transaction_id", "");
        couponReqObj.addProperty("payment_source", "boltt_coin");
        RestApiAouth.createService(ProductApi.class).placeOrder(couponReqObj).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> kResponse) {
                // The progress dialog is dismissed first in both callbacks, so it never stays on
                // screen after the request ends.
                progressDialog.dismiss();
                JsonObject responseData = kResponse.body();
                Log.d(TAG, "getCoupon: onResponse: " + responseData);
                if (responseData != null) {
                    try {
                        Log.d(TAG, "onResponse: " + responseData);
                        // On success it records the spent amount and product name as analytics
                        // user properties, refreshes the cached earnings, and shows the server's
                        // order_num in a non-cancelable confirmation.
                        if (responseData.get("success").getAsBoolean()) {
                            mFirebaseAnalytics.setUserProperty("purchase_spent", order.getAmount());
                            mFirebaseAnalytics.setUserProperty("shop_product_name", order.getProd_name());
                            getUserEarnings();
                            new AlertDialog.Builder(ProductDetailV2Activity.this).setMessage("Your order has been placed successfully!\nComplete order details are sent via email.\nKindly check your email inbox.\n\nOrder number is " + responseData.get("order_num").getAsString()).setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                        } else {
                            // Picks the message from the server text: any message containing
                            // "insufficient", in any case, gets the balance hint, and every other
                            // failure gets a generic retry. A missing message field throws and is
                            // only printed, so no dialog appears.
                            new AlertDialog.Builder(ProductDetailV2Activity.this).setMessage(responseData.get("message").getAsString().toLowerCase().contains("insufficient") ? "Insufficient balance.\nKindly run and earn more Pace Coins to purchase this product." : "Please try again later!").setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressDialog.dismiss();
                if (t instanceof ConnectivityInterceptor.NoConnectivityException) {
                    Snackbar.make(pb_loading, "No internet access", Snackbar.LENGTH_SHORT).show();
                } else {
                    Snackbar.make(pb_loading, "Please try again later", Snackbar.LENGTH_SHORT).show();
                }
                call.cancel();
            }
        });

    }

    /**
     * The parameter shadows the field, so the field is assigned first and everything else reads
     * the same object. The instruction, terms and share listeners are attached only here, after
     * mObj exists. If any required field is missing or JSON null, an exception jumps to the outer
     * catch. The rest is then skipped, including hiding the spinner.
     */
    private void setData(JsonObject mObj) {
        try {
            this.mObj = mObj;
            // Each slider page gets its image from one entry of the images array. The indicator is
            // bound after the adapter so it can count the pages.
            myPager = new MyPager(this, mObj.get("images").getAsJsonArray());
            viewPager.setAdapter(myPager);
            circleIndicator = findViewById(R.id.ci_vp);
            circleIndicator.setViewPager(viewPager);
            ll_btn_tnc.setOnClickListener(this);
            ll_btn_instructions.setOnClickListener(this);
            iv_share.setOnClickListener(this);
            // Parsed in its own try block so a bad stock value leaves stock at 0 without stopping
            // the rest of the setup.
            try {
                stock = mObj.get("stock").getAsInt();
            } catch (Exception e) {
                e.printStackTrace();
            }
            tv_title.setText(mObj.get("name").getAsString());
            tv_toolbar_title.setText(mObj.get("name").getAsString());
            tv_price.setText(mObj.get("sell_price").getAsString());
            // For example, a stock of 3 shows "Total Qty Available: 3", and a stock of 0 or below
            // shows "OUT OF STOCK".
            if (stock > 0) {
                tv_qty_available.setText("Total Qty Available: " + stock);
            } else {
                tv_qty_available.setText("OUT OF STOCK");
            }
            tv_about_title.setText(mObj.get("sub_title").getAsString() + "");
            tv_short_desc.setText(mObj.get("prod_detial").getAsString());
            tv_desc.setText(mObj.get("description").getAsString());
            // Fills both instruction tabs before setupInstructions builds the pager that reads
            // them.
            mInstructions[0] = mObj.get("shipping_terms").getAsString();
            mInstructions[1] = mObj.get("terms").getAsString();
            setupInstructions();
            JsonArray jsonArray = mObj.get("available_coupons").getAsJsonArray();
            // JSON null leaves mExternalUrl null, which selects the direct-purchase branch below.
            if (!mObj.get("external_product_url").isJsonNull()) {
                mExternalUrl = mObj.get("external_product_url").getAsString();
            }
            // With an external URL, the coupons appear in a horizontal list that is hidden when
            // the array is empty. Without one, the coin price box is shown and its purchase click
            // starts the mobile check.
            if (mExternalUrl != null) {
                if (jsonArray.size() > 0) {
                    ProductAdapter productAdapter = new ProductAdapter(jsonArray, 0);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    rv_list.setLayoutManager(layoutManager);
                    rv_list.setAdapter(productAdapter);
                    rv_list.setVisibility(View.VISIBLE);
                } else {
                    rv_list.setVisibility(View.GONE);
                }
            } else {
                ll_coupon.setVisibility(View.VISIBLE);
                try {
                    // The price is rounded for display. For example, "249.6" shows as 250. A
                    // non-numeric price such as "free" throws in Float.valueOf, so the raw text is
                    // shown instead.
                    tv_coupon_boltt.setText("" + Math.round(Float.valueOf(mObj.get("sell_price").getAsString())));
                } catch (Exception e) {
                    tv_coupon_boltt.setText(mObj.get("sell_price").getAsString());
                    e.printStackTrace();
                }
                ll_purchase.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads stock at click time. Only a positive count starts the mobile
                        // check; otherwise an out-of-stock toast is shown.
                        if (stock > 0) {
                            checkMobileVerifiedOrNot();
                        } else {
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.out_of_stock), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
            // Reached only when every field above was read without an exception. Only then is the
            // content shown in place of the spinner.
            pb_loading.setVisibility(View.GONE);
            ll_container.setVisibility(View.VISIBLE);
            fl_next.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a new tab pager from mInstructions and links the tab strip to it, which takes the tab
     * labels from getPageTitle. Errors, such as a missing view, are only printed.
     */
    private void setupInstructions() {
        try {
            ViewPager pager = findViewById(R.id.pager);
            pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
            TabLayout tabLayout = findViewById(R.id.tablayout);
            tabLayout.setupWithViewPager(pager);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shares plain text made of the name, price, short detail and description through a system
     * chooser titled with the product name. A missing field throws before anything is sent, and
     * the exception is only printed.
     */
    private void share() {
        try {
            String share = mObj.get("name").getAsString() + "\n" + "Price: " + mObj.get("sell_price").getAsString() + "\n" + mObj.get("prod_detial").getAsString() + "\n" + "Description: \n" + mObj.get("description").getAsString();
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Pace Coin");
            sendIntent.putExtra(Intent.EXTRA_TEXT, share);
            startActivity(Intent.createChooser(sendIntent, "Share " + mObj.get("name").getAsString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first back press closes an open instruction overlay; only when it is hidden does back
     * leave the activity.
     */
    @Override
    public void onBackPressed() {
        if (ll_instructions.getVisibility() == View.VISIBLE) {
            ll_instructions.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The terms and instruction buttons both open the same overlay. Which tab it shows depends on
     * the pager's current position, not on the button pressed.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_btn_tnc:
            case R.id.ll_btn_instructions:
                ll_instructions.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_back1:
                onBackPressed();
                break;
            case R.id.iv_back2:
                ll_instructions.setVisibility(View.GONE);
                break;
            case R.id.iv_share:
                share();
                break;
        }
    }

    /**
     * Requests the user's earnings for today's date, formatted as yyyy-MM-dd in the device's
     * default time zone. The full response is stored as JSON under user_earning. On failure the
     * value already stored stays as it was, and the error is only logged.
     */
    public void getUserEarnings() {
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        RestApiAouth.createService(DashboardApi.class, null).getUserEarnings(mPref.getString("user_id"), sdf1.format(new Date())).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> kResponse) {
                try {
                    JsonObject taskRes = kResponse.body();
                    if (kResponse.body() != null) {
                        Gson gson = new Gson();
                        mPref.putString("user_earning", gson.toJson(kResponse.body()));
                    }
                } catch (java.lang.Exception e) {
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

    /**
     * A state-saving fragment adapter for the two instruction tabs. Each page's text is read from
     * mInstructions when its fragment is created.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * The fragment manager passed in is the activity's support manager, so the tab fragments
         * belong to this activity.
         */
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * A new fragment is built from the stored text for the position: 0 is shipping terms and 1
         * is general terms.
         */
        @Override
        public Fragment getItem(int pos) {
            return InstructionTabFragment.getInstance(mInstructions[pos]);
        }

        /**
         * Always 2, because mInstructions has a fixed length.
         */
        @Override
        public int getCount() {
            return mInstructions.length;
        }

        /**
         * Only positions 0 and 1 have titles; any other position returns null, but getCount never
         * exposes one.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Shipping Terms";
                case 1:
                    return "Terms & Conditions";
            }
            return null;
        }
    }

    /**
     * Simple adapter class for data list
     */
    public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {
        /**
         * Set once from the constructor.
         */
        private final int viewType;
        private JsonArray listdata;
        /**
         * Shared by every coupon request made from this adapter. Each getCoupon call replaces it
         * before showing a new dialog.
         */
        private ProgressDialog progressDialog;

        /**
         * Takes the available_coupons array from the product response. Each entry is expected to
         * hold bolt_points and coupon_value.
         */
        public ProductAdapter(JsonArray listdata, int viewTy1pe) {
            this.listdata = listdata;
            this.viewType = viewTy1pe;
        }

        /**
         * Every row uses the same coupon item layout, whatever view type is passed in.
         */
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_detail_coupon_item2, parent, false);
            return new ViewHolder(view);
        }

        /**
         * Shows the rounded coin cost and a "Flat <currency><value> OFF" title. For example, a
         * coupon_value of "100" reads "Flat " + the rs string + "100 OFF". The purchase click
         * checks the product-wide stock, not a per-coupon count. If a field is missing, the
         * exception is printed and the row keeps the values from its last binding.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            try {
                final JsonObject obj = listdata.get(position).getAsJsonObject();
                try {
                    // A numeric cost such as "499.5" is rounded to 500. A non-numeric value throws
                    // in Float.valueOf and is shown as raw text.
                    holder.tv_boltt_coin.setText("" + Math.round(Float.valueOf(obj.get("bolt_points").getAsString())));
                } catch (Exception e) {
                    holder.tv_boltt_coin.setText(obj.get("bolt_points").getAsString());
                    e.printStackTrace();
                }
                holder.tv_title.setText("Flat " + getResources().getString(R.string.rs) + obj.get("coupon_value").getAsString() + " OFF");
                holder.ll_purchase.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (stock > 0) {
                            checkMobileVerifiedOrNot(obj);
                        } else {
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.out_of_stock), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        /**
         * The row count follows the coupon array size, so an empty array shows no rows. setData
         * hides the list in that case anyway.
         */
        @Override
        public int getItemCount() {
            return listdata.size();
        }

        /**
         * Works like the activity-level check, but on a verified number it opens the coupon
         * confirmation for the chosen coupon instead of the delivery form. When success is false,
         * nothing is shown.
         */
        private void checkMobileVerifiedOrNot(final JsonObject jsonMain) {
            String userToken = mPref.getString("user_id");

            JsonObject obj = new JsonObject();
            obj.addProperty("user_id", mPref.getString("user_id"));
            RestApiAouth.createService(ProductApi.class).checkMobileVerifiedOrNot(obj).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> kResponse) {
                    JsonObject responseData = kResponse.body();
                    if (responseData != null) {
                        try {
                            Log.d(TAG, "onResponse: " + responseData);
                            if (responseData.get("success").getAsBoolean()) {
                                if (responseData.get("data").getAsJsonObject().get("is_mobile_verified").getAsInt() == 1) {
                                    purchaseCoupon(jsonMain);
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(ProductDetailV2Activity.this);
                                    builder.setMessage("Please Verify Your Mobile Number");
                                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent in = new Intent(ProductDetailV2Activity.this,OTPVerify.class);
                                            in.putExtra("from","profile");
                                            startActivity(in);
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    AlertDialog dialog = builder.create();
                                    dialog.show();
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (t instanceof ConnectivityInterceptor.NoConnectivityException) {
                        Snackbar.make(pb_loading, "No internet access", Snackbar.LENGTH_SHORT).show();
                    } else {
                        Snackbar.make(pb_loading, "Please try again later", Snackbar.LENGTH_SHORT).show();
                    }
                    call.cancel();
                }
            });
        }

        /**
         * A non-cancelable confirmation that quotes the coupon's bolt_points as the deduction. The
         * user must type "ok" in any case to go on; "OK" passes and "yes" shows the error and
         * refocuses the field.
         */
        private void purchaseCoupon(final JsonObject jsonObject) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ProductDetailV2Activity.this);
            View view = getLayoutInflater().inflate(R.layout.alert_coupon_purchase, null);
            builder.setView(view);
            EditText et_code;
            TextView tv_info, tv_error, tv_cancel, tv_confirm;
            et_code = view.findViewById(R.id.et_code);
            tv_info = view.findViewById(R.id.tv_info);
            tv_error = view.findViewById(R.id.tv_error);
            tv_cancel = view.findViewById(R.id.tv_cancel);
            tv_confirm = view.findViewById(R.id.tv_confirm);
            tv_info.setText("Purchasing this coupon will deduct " + jsonObject.get("bolt_points").getAsString() + " coins from your wallet!");
            final AlertDialog alertDialog = builder.create();
            alertDialog.setCancelable(false);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });
            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tv_error.setVisibility(View.GONE);
                    // The request starts before the dialog is dismissed, so only one coupon
                    // request is sent per confirmation.
                    if (et_code.getText().toString().equalsIgnoreCase("ok")) {
                        getCoupon(jsonObject);
                        alertDialog.dismiss();
                    } else {
                        tv_error.setVisibility(View.VISIBLE);
                        et_code.requestFocus();
                    }
                }
            });
            alertDialog.show();
        }

        /**
         * Requests a coupon code with the stored user id and email, the coupon's value and coin
         * cost, and the product id and name from mObj. The user name is the checked first name,
         * followed by a space and the checked last name only when the last name has a length above
         * zero.
         */
        private void getCoupon(final JsonObject jsonMain) {
            progressDialog = new ProgressDialog(ProductDetailV2Activity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            JsonObject couponReqObj = new JsonObject();
            couponReqObj.addProperty("user_id", mPref.getString("user_id"));
            couponReqObj.addProperty("email", mPref.getString("email"));
            couponReqObj.addProperty("user_name", Utils.checkNullOrEmpty(mPref.getString("first_name")) + ((Utils.checkNullOrEmpty(mPref.getString("last_name")).length() == 0) ? "" : " " + Utils.checkNullOrEmpty(mPref.getString("last_name"))));
            couponReqObj.addProperty("value", jsonMain.get("coupon_value").getAsString());
            couponReqObj.addProperty("boltt_point", jsonMain.get("bolt_points").getAsString());
            couponReqObj.addProperty("product_id", mObj.get("id").getAsString());
            couponReqObj.addProperty("prod_name", mObj.get("name").getAsString());
            RestApiAouth.createService(ProductApi.class).getCouponCode(couponReqObj).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> kResponse) {
                    progressDialog.dismiss();
                    JsonObject responseData = kResponse.body();
                    Log.d(TAG, "getCoupon: onResponse: " + responseData);
                    if (responseData != null) {
                        try {
                            Log.d(TAG, "onResponse: " + responseData);
                            // A status of "Failure" with the message "Coupon Not Available.", in
                            // any case, gets a generic retry dialog. Any other failure message
                            // gets the insufficient-balance dialog. Any other status counts as
                            // success.
                            if ("Failure".equalsIgnoreCase(responseData.get("status").getAsString())) {
                                if ("Coupon Not Available.".equalsIgnoreCase(
                                        responseData.get("message").getAsString())) {
                                    new AlertDialog.Builder(ProductDetailV2Activity.this).setMessage("Please try again later!").setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).show();
                                } else {
                                    new AlertDialog.Builder(ProductDetailV2Activity.this).setMessage("Insufficient balance.\nKindly run and earn more Pace Coins to purchase this coupon.").setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).show();
                                }
                            } else {
                                // On success it records the coin cost and product name in
                                // analytics and refreshes the cached earnings before showing the
                                // code.
                                mFirebaseAnalytics.setUserProperty("purchase_spent", jsonMain.get("bolt_points").getAsString());
                                mFirebaseAnalytics.setUserProperty("shop_product_name", mObj.get("name").getAsString());
                                getUserEarnings();
                                AlertDialog.Builder builder = new AlertDialog.Builder(ProductDetailV2Activity.this);
                                View view = getLayoutInflater().inflate(R.layout.alert_coupon_redeemed, null);
                                builder.setView(view);
                                TextView tv_instructions, tv_code, tv_copy, tv_use, tv_title, tv_date, tv_done;
                                final TextView tv_copied;
                                tv_instructions = view.findViewById(R.id.tv_instructions);
                                tv_code = view.findViewById(R.id.tv_code);
                                tv_copy = view.findViewById(R.id.tv_copy);
                                tv_use = view.findViewById(R.id.tv_use);
                                tv_title = view.findViewById(R.id.tv_title);
                                tv_date = view.findViewById(R.id.tv_date);
                                tv_done = view.findViewById(R.id.tv_done);
                                tv_copied = view.findViewById(R.id.tv_copied);
                                try {
                                    // The displayed date comes from the product's created_at, read
                                    // as "yyyy-MM-dd HH:mm:ss" and shown as "dd MMM, yyyy". If
                                    // parsing fails, the date view keeps its layout text.
                                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    Date date = format.parse(mObj.get("created_at").getAsString());
                                    SimpleDateFormat format1 = new SimpleDateFormat("dd MMM, yyyy");
                                    tv_date.setText(format1.format(date));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    tv_title.setText(mObj.get("name").getAsString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // A missing coupon field throws into the outer catch, and the
                                // redeemed dialog is not shown.
                                tv_code.setText(responseData.get("coupon").getAsString());


                                // JSON null becomes empty text. An absent key makes get return
                                // null, and the call throws into the outer catch.
                                if (!mObj.get("redeem_inst").isJsonNull()) {
                                    tv_instructions.setText(mObj.get("redeem_inst").getAsString());
                                } else {
                                    tv_instructions.setText("");
                                }
                                final AlertDialog alertDialog = builder.create();
                                alertDialog.setCancelable(false);
                                // Copies the code to the clipboard and shows the copied label; the
                                // dialog stays open.
                                tv_copy.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                        ClipData clip = ClipData.newPlainText("code", tv_code.getText().toString());
                                        clipboard.setPrimaryClip(clip);
                                        tv_copied.setVisibility(View.VISIBLE);
                                    }
                                });
                                // Copies the code, then opens the product's external URL with
                                // ACTION_VIEW, and dismisses the dialog only after the viewer
                                // starts. If no app can handle the URL, startActivity throws, the
                                // exception is printed, and the dialog stays open.
                                tv_use.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        try {
                                            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                            ClipData clip = ClipData.newPlainText("code", tv_code.getText().toString());
                                            clipboard.setPrimaryClip(clip);
                                            tv_copied.setVisibility(View.VISIBLE);
                                            Intent defaultBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(mObj.get("external_product_url").getAsString()));
                                            startActivity(defaultBrowser);
                                            alertDialog.dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });

                                // The only way to close the redeemed dialog without leaving the
                                // screen, because it is not cancelable.
                                tv_done.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        alertDialog.dismiss();
                                    }
                                });
                                alertDialog.show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    progressDialog.dismiss();
                    if (t instanceof ConnectivityInterceptor.NoConnectivityException) {
                        Snackbar.make(pb_loading, "No internet access", Snackbar.LENGTH_SHORT).show();
                    } else {
                        Snackbar.make(pb_loading, "Please try again later", Snackbar.LENGTH_SHORT).show();
                    }
                    call.cancel();
                }
            });
        }

        /**
         * View holder for a coupon item
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            /**
             * Row views looked up once per holder. The purchase area is the ll_purchase1 view in
             * the item layout.
             */
            public TextView tv_title, tv_boltt_coin;
            private final LinearLayout ll_purchase;

            /**
             * Binds the coin cost label, the title and the purchase area of one coupon row.
             */
            public ViewHolder(View view) {
                super(view);
                tv_boltt_coin = view.findViewById(R.id.tv_boltt_coin);
                tv_title = view.findViewById(R.id.tv_title);
                ll_purchase = view.findViewById(R.id.ll_purchase1);
            }
        }
    }

    /*
     * product image slider
     * */
    public class MyPager extends PagerAdapter {

        /**
         * Holds the images array from the product response; each entry may have an image_url.
         */
        private Context context;
        private JsonArray jsonArray;

        /**
         * The activity is passed as the context, and it is used to inflate each slider page.
         */
        public MyPager(Context context, JsonArray jsonArray) {
            this.context = context;
            this.jsonArray = jsonArray;
        }

        /**
         * One page per entry in the images array, so an empty array gives no pages.
         */
        @Override
        public int getCount() {
            return jsonArray.size();
        }

        /**
         * instantiateItem returns the inflated page view itself, so comparing identity is enough
         * to match a page to its key.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return object == view;
        }

        /**
         * Inflates a page without a parent and adds it to the container. The page view is also the
         * key that destroyItem removes later. When the URL is null, no load starts and the image
         * keeps its layout state; otherwise Picasso shows the primary background color while
         * loading and on error.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.product_detail_slider_item, null);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.image);
            if (getImageAt(position) != null) {
                Picasso.get().load(getImageAt(position)).placeholder(R.color.colorPrimaryBg)
                        .error(R.color.colorPrimaryBg).into(imageView);
            }
            container.addView(itemView);
            return itemView;
        }


        /**
         * Removes the same view that instantiateItem added for this position.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /*
         * getting image url from array
         * */

        private String getImageAt(int i) {
            // Returns the entry's image_url, or null when the array is null or the entry has no
            // image_url key. instantiateItem skips the load for a null result.
            if (jsonArray != null && jsonArray.size() >= i) {
                if (jsonArray.get(i).getAsJsonObject().has("image_url")) {
                    return jsonArray.get(i).getAsJsonObject().get("image_url").getAsString();
                }
            }
            return null;
        }
    }


}
