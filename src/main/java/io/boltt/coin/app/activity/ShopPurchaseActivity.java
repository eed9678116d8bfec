/*
 * Runs the checkout screen for one shop item. It shows the buy price of the OrderObject passed in
 * the intent and lets the user pay through either Paytm or Razorpay. For Paytm, the button handler
 * first asks the server for a checksum over the order fields, and gotoPaytm then opens the SDK
 * flow with the same fields. For Razorpay, startPayment opens Checkout and the result comes back
 * through onPaymentSuccess or onPaymentError. A successful gateway result leads to purchaseItem,
 * which places the order on the server and, on success, adds a receipt fragment. The shared fields
 * __orderID, __mobileNumber and __email are filled by the click handlers before the payment code
 * reads them, so those handlers must run first.
 */
package io.boltt.coin.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.boltt.coin.app.R;
import io.boltt.coin.app.api.RestApiAouth;
import io.boltt.coin.app.api.shop.apis.ProductApi;
import io.boltt.coin.app.api.wallet.GetWalletApi;
import io.boltt.coin.app.api.wallet.PaytmApi;
import io.boltt.coin.app.model.OrderObject;
import io.boltt.coin.app.pref.Preference;
import io.boltt.coin.app.second.support.Support;
import io.boltt.coin.app.wallet.addmoney.ShopPurchaseSuccessFragment;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TreeMap;

import org.json.JSONObject;

public class ShopPurchaseActivity extends AppCompatActivity implements PaymentResultListener {

    public Activity activity;
    /**
     * Static weak reference set in onCreate. purchaseItem's reply callback reads it to check that
     * the activity still exists and is not finishing before it commits a fragment, without keeping
     * a destroyed activity in memory.
     */
    private static WeakReference<ShopPurchaseActivity> wrActivity;
    private Preference mPref;
    /**
     * Filled by the Paytm click handler and by startPayment, then read later by gotoPaytm,
     * purchaseItem and the Razorpay prefill; they stay null until one of those handlers has run.
     */
    private String __orderID, __mobileNumber, __email;
    /**
     * These values go both into the checksum request and into the Paytm parameter map; the two
     * sets must match for the returned checksum to fit the order the SDK submits.
     */
    private String MERCHANT_ID = "YOUR_PAYTM_MERCHANT_ID";
    private String INDUSTRY_TYPE_ID = "Retail109";
    private String CHANNEL_ID = "WAP";
    private String WEBSITE = "YOUR_PAYTM_WEBSITE";
    private String CALLBACK_URL = "https://pguat.paytm.com/paytmchecksum/paytmCallback.jsp";


    TextView tv_btn_proceed_to_pay_using_paytem, tv_btn_proceed_to_pay_razor, tv_amt;
    private ImageView iv_btn_back;
    private FirebaseAnalytics mFirebaseAnalytics;
    OrderObject orderObject;
    /**
     * Attempt counter for addPointsToWallet. It starts at 1 and is set back to 1 after every Paytm
     * transaction response in gotoPaytm.
     */
    private int __save_transaction = 1;


    // to add points to wallet, retrying up to three times before asking the user to contact support
    private void addPointsToWallet(final Bundle bundle) {
        try {
            // The body copies the gateway's result fields from the bundle as they are.
            // Bundle.getString gives null for an absent key, and Gson's addProperty stores that as
            // JSON null rather than skipping the field.
            final String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            JsonObject requestBody = new JsonObject();

            // amount is the order's buy price, not the TXNAMOUNT the gateway reports; both are
            // sent so the server can compare them.
            requestBody.addProperty("amount", orderObject.getBuy_price());
            requestBody.addProperty("transaction_id", bundle.getString("TXNID"));
            requestBody.addProperty("date", date);
            requestBody.addProperty("STATUS", bundle.getString("STATUS"));
            requestBody.addProperty("CHECKSUMHASH", bundle.getString("CHECKSUMHASH"));
            requestBody.addProperty("BANKNAME", bundle.getString("BANKNAME"));
            requestBody.addProperty("ORDERID", bundle.getString("ORDERID"));
            requestBody.addProperty("TXNAMOUNT", bundle.getString("TXNAMOUNT"));
            requestBody.addProperty("TXNDATE", bundle.getString("TXNDATE"));
            requestBody.addProperty("MID", bundle.getString("MID"));
            requestBody.addProperty("TXNID", bundle.getString("TXNID"));
            requestBody.addProperty("RESPCODE", bundle.getString("RESPCODE"));
            requestBody.addProperty("PAYMENTMODE", bundle.getString("PAYMENTMODE"));
            requestBody.addProperty("BANKTXNID", bundle.getString("BANKTXNID"));
            requestBody.addProperty("CURRENCY", bundle.getString("CURRENCY"));
            requestBody.addProperty("GATEWAYNAME", bundle.getString("GATEWAYNAME"));
            requestBody.addProperty("RESPMSG", bundle.getString("RESPMSG"));


            GetWalletApi GetWalletApi = RestApiAouth.createService(GetWalletApi.class, "");
            Call<JsonObject> call = GetWalletApi.addPointsToWallet(requestBody);

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> result) {

                    JsonObject body = result.body();
                    if (body != null) {
                        Log.d("RESULT", body.toString());
                        // The "response" field is read as an integer code. Only 200 goes on to the
                        // status check; any other code ends the callback with no retry and no
                        // message.
                        int response = body.get("response").getAsInt();
                        if (response == 200) {
                            String status = body.get("status").getAsString();
                            // A 200 reply whose status is not "Success" takes the same
                            // retry-or-dialog path as a network failure.
                            if (!"Success".equalsIgnoreCase(status)) {
                                if (__save_transaction >= 3) {
                                    // The dialog cannot be cancelled and lists the transaction ID,
                                    // amount and order ID so the user can quote them to support;
                                    // its Ok button only closes it.
                                    String message = "Unable to process your request.\n" + "Please contact to our support team.\n\n" + "Transaction ID: " + bundle.getString("TXNID") + "\nAmount: " + bundle.getString("TXNAMOUNT") + "\nOrder ID: " + bundle.getString("ORDERID");
                                    AlertDialog.Builder dlgAlert = new AlertDialog.Builder(ShopPurchaseActivity.this);
                                    dlgAlert.setMessage(message).setCancelable(false);
                                    dlgAlert.setPositiveButton("Ok",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                }
                                            }).show();
                                } else {
                                    // The retry is issued before the counter is bumped, but
                                    // enqueue returns at once, so the increment lands before the
                                    // next reply. Starting from 1: the first failure retries and
                                    // sets 2, the second retries and sets 3, and the third sees 3
                                    // and shows the dialog. At most three requests go out per
                                    // bundle.
                                    addPointsToWallet(bundle);
                                    __save_transaction++;
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    call.cancel();
                    if (__save_transaction >= 3) {
                        String message = "Unable to process your request.\n" + "Please contact to our support team.\n\n" + "Transaction ID: " + bundle.getString("TXNID") + "\nAmount: " + bundle.getString("TXNAMOUNT") + "\nOrder ID: " + bundle.getString("ORDERID");
                        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(ShopPurchaseActivity.this);
                        dlgAlert.setMessage(message).setCancelable(false);
                        dlgAlert.setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {


                                    }
                                }).show();
                    } else {
                        addPointsToWallet(bundle);
                        __save_transaction++;
                    }

                }
            });
        } catch (Exception e) {
            // Any exception while building or enqueuing the request is printed and swallowed, so
            // the caller gets no signal.
            e.printStackTrace();
        }
    }

    /**
     * Reports a Paytm transaction that did not succeed and is called from gotoPaytm after the
     * failure dialog. It builds the same body as addPointsToWallet from the gateway bundle and
     * posts it to the same wallet endpoint, but the reply is only logged and nothing is retried.
     */
    private void addFailedTransaction(final Bundle bundle) {
        try {
            final String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            JsonObject requestBody = new JsonObject();

            requestBody.addProperty("amount", orderObject.getBuy_price());
            requestBody.addProperty("transaction_id", bundle.getString("TXNID"));
            requestBody.addProperty("date", date);
            requestBody.addProperty("STATUS", bundle.getString("STATUS"));
            requestBody.addProperty("CHECKSUMHASH", bundle.getString("CHECKSUMHASH"));
            requestBody.addProperty("BANKNAME", bundle.getString("BANKNAME"));
            requestBody.addProperty("ORDERID", bundle.getString("ORDERID"));
            requestBody.addProperty("TXNAMOUNT", bundle.getString("TXNAMOUNT"));
            requestBody.addProperty("TXNDATE", bundle.getString("TXNDATE"));
            requestBody.addProperty("MID", bundle.getString("MID"));
            requestBody.addProperty("TXNID", bundle.getString("TXNID"));
            requestBody.addProperty("RESPCODE", bundle.getString("RESPCODE"));
            requestBody.addProperty("PAYMENTMODE", bundle.getString("PAYMENTMODE"));
            requestBody.addProperty("BANKTXNID", bundle.getString("BANKTXNID"));
            requestBody.addProperty("CURRENCY", bundle.getString("CURRENCY"));
            requestBody.addProperty("GATEWAYNAME", bundle.getString("GATEWAYNAME"));
            requestBody.addProperty("RESPMSG", bundle.getString("RESPMSG"));


            GetWalletApi GetWalletApi = RestApiAouth.createService(GetWalletApi.class, "");
            Call<JsonObject> call = GetWalletApi.addPointsToWallet(requestBody);

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> result) {

                    JsonObject body = result.body();
                    if (body != null) {
                        Log.d("RESULT", body.toString());
                        int response = body.get("response").getAsInt();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    call.cancel();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Records a Razorpay payment on the wallet endpoint in the same shape as the Paytm path.
     * STATUS, RESPCODE and PAYMENTMODE are fixed values because Razorpay only hands back a payment
     * ID.
     */
    private void addPointsToWalletByRazer(String razorpayPaymentID) {
        try {
            // Replaces the shared __orderID with "ORDER" followed by the current epoch
            // milliseconds, so any order id the Paytm handler set earlier is lost.
            __orderID = "ORDER" + Calendar.getInstance().getTimeInMillis();
            final String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            JsonObject requestBody = new JsonObject();

            requestBody.addProperty("amount", orderObject.getBuy_price());
            requestBody.addProperty("transaction_id", razorpayPaymentID);
            requestBody.addProperty("date", date);
            requestBody.addProperty("STATUS", "success");
            requestBody.addProperty("ORDERID", __orderID);
            // The Razorpay payment ID fills both transaction_id and TXNID; no checksum, bank or
            // gateway fields are sent on this path.
            requestBody.addProperty("TXNID", razorpayPaymentID);
            requestBody.addProperty("RESPCODE", "200");
            requestBody.addProperty("PAYMENTMODE", "online");

            GetWalletApi GetWalletApi = RestApiAouth.createService(GetWalletApi.class, "");
            Call<JsonObject> call = GetWalletApi.addPointsToWallet(requestBody);

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> result) {
                    JsonObject body = result.body();
                    if (body != null) {
                        int response = body.get("response").getAsInt();
                        if (response == 200) {
                            String status = body.get("status").getAsString();
                            "Success".equalsIgnoreCase(status);
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    call.cancel();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the Paytm SDK flow with the checksum the server returned. The parameter map must
     * carry the same values that were sent for the checksum, so ORDER_ID is read from the
     * __orderID field that the click handler set just before the checksum request.
     */
    private void gotoPaytm(String checkSumData, String c_orderID) {
        // getStagingService selects the SDK's staging environment for this transaction.
        PaytmPGService service = PaytmPGService.getStagingService();

        // TreeMap keeps the keys sorted, so the SDK always receives the parameters in the same
        // alphabetical order.
        TreeMap<String, String> paramMap = new TreeMap<String, String>();
        paramMap.put("MID", MERCHANT_ID);
        paramMap.put("ORDER_ID", __orderID);
        paramMap.put("CUST_ID", mPref.getString("health_code"));
        paramMap.put("INDUSTRY_TYPE_ID", INDUSTRY_TYPE_ID);
        paramMap.put("CHANNEL_ID", CHANNEL_ID);
        // Appending "" turns the buy price into a String, which the map requires.
        paramMap.put("TXN_AMOUNT", orderObject.getBuy_price() + "");
        paramMap.put("WEBSITE", WEBSITE);
        paramMap.put("CALLBACK_URL", CALLBACK_URL);
        paramMap.put("EMAIL", __email);
        paramMap.put("MOBILE_NO", __mobileNumber);
        paramMap.put("CHECKSUMHASH", checkSumData);
        PaytmOrder Order = new PaytmOrder(paramMap);
        // initialize binds the order to the service and has to run before startPaymentTransaction.
        service.initialize(Order, null);

        service.startPaymentTransaction(this, true, true, new PaytmPaymentTransactionCallback() {
            @Override
            public void onTransactionResponse(Bundle bundle) {
                // Only a STATUS of "TXN_SUCCESS", in any letter case, places the order, passing
                // Paytm's TXNID with source "paytm". Every other status shows the bundle's order
                // ID, amount, date, transaction ID and reason, then reports the failure.
                if ("TXN_SUCCESS".equalsIgnoreCase(bundle.getString("STATUS"))) {
                    purchaseItem(orderObject, bundle.getString("TXNID"), "paytm");
                } else {
                    AlertDialog.Builder AlertDialog = new AlertDialog.Builder(ShopPurchaseActivity.this);
                    String message = "Order ID: " + bundle.getString("ORDERID") + "\nAmount: " + getResources().getString(R.string.rs) + bundle.getString("TXNAMOUNT") + "\nDate: " + bundle.getString("TXNDATE") + "\nPaytm Transaction ID: " + bundle.getString("TXNID") + "\nReason: " + bundle.getString("RESPMSG");
                    AlertDialog.setTitle("Transaction Unsuccessful").setMessage(message).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
                    addFailedTransaction(bundle);
                }
                // The reset runs after either branch, so the wallet retry count starts at 1 again
                // for the next transaction.
                __save_transaction = 1;
                Log.d("LOG", "Payment Transaction : " + bundle);
            }

            // The remaining callbacks only log and show a toast. No order is placed and no server
            // call is made, so the user has to tap the Paytm button again.
            @Override
            public void networkNotAvailable() {
                Log.d("LOG", "UI Error Occur.");
                Toast.makeText(getApplicationContext(), "Network Not Available", Toast.LENGTH_LONG).show();
            }

            @Override
            public void clientAuthenticationFailed(String s) {
                Log.d("LOG", "UI Error Occur.");
                Toast.makeText(getApplicationContext(), "Authentication Failed", Toast.LENGTH_LONG).show();
            }

            @Override
            public void someUIErrorOccurred(String s) {
                Log.d("LOG", "UI Error Occur.");
                Toast.makeText(getApplicationContext(), " Please try again later", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onErrorLoadingWebPage(int i, String s, String s1) {
                Toast.makeText(getApplicationContext(), "Please try again later", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onBackPressedCancelTransaction() {
                Toast.makeText(getApplicationContext(), "Payment cancelled", Toast.LENGTH_LONG).show();
            }

            // A cancellation that carries a reason string only logs it and shows a generic failure
            // toast.
            public void onTransactionCancel(String s, Bundle bundle) {
                Log.d("LOG", "Payment Transaction Failed" + s);
                Toast.makeText(getApplicationContext(), "Payment Transaction Failed ", Toast.LENGTH_LONG).show();
            }
        });
    }

    // to place order via razorpay/paytm; retries every 15 seconds on network failure
    private void purchaseItem(OrderObject orderObject, final String txnId, final String source) {
        // The date is taken once, when the request is built, and passed to the success fragment;
        // each 15 second retry builds a new one.
        final String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

        // The address fields are joined by single spaces into one string used for both billing and
        // shipping. For example, name "A", size "M" and address "1 Main St" start it as "A M 1
        // Main St ". A null getter would appear as the text null through string concatenation.
        String billingFromToInfo =
                "" + orderObject.getName() + " "
                        + orderObject.getSize() + " "
                        + orderObject.getAddressline1() + " "
                        + orderObject.getCity() + " "
                        + orderObject.getState() + " "
                        + orderObject.getPincode() + " "
                        + orderObject.getLandmark() + " "
                        + orderObject.getMobilenumber();

        JsonObject requestBody = new JsonObject();
        requestBody.addProperty("user_id", mPref.getString("user_id"));
        requestBody.addProperty("product_id", orderObject.getProduct_id());

        requestBody.addProperty("billing_address", billingFromToInfo);
        requestBody.addProperty("shipping_address", billingFromToInfo);

        // amount is the order amount and amount_received is the buy price; both are sent.
        requestBody.addProperty("amount", orderObject.getAmount());
        requestBody.addProperty("name", orderObject.getName());
        requestBody.addProperty("size", orderObject.getSize());
        requestBody.addProperty("address", orderObject.getAddressline1());
        requestBody.addProperty("mobile", orderObject.getMobilenumber());
        requestBody.addProperty("city", orderObject.getCity());
        requestBody.addProperty("state", orderObject.getState());
        requestBody.addProperty("pincode", orderObject.getPincode());
        requestBody.addProperty("landmark", orderObject.getLandmark());
        requestBody.addProperty("email", orderObject.getEmail());

        requestBody.addProperty("prod_name", orderObject.getProd_name());
        requestBody.addProperty("store_token", mPref.getString("token_shop_alex"));
        requestBody.addProperty("transaction_id", txnId);
        requestBody.addProperty("payment_source", source);
        // transaction_status is always "success" because purchaseItem is reached only after a
        // gateway reports success: TXN_SUCCESS from Paytm, onPaymentSuccess from Razorpay, or its
        // own retry.
        requestBody.addProperty("transaction_status", "success");
        requestBody.addProperty("amount_received", orderObject.getBuy_price());

        ProductApi service = RestApiAouth.createService(ProductApi.class);
        Call<JsonObject> call = service.placeOrder(requestBody);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject body = response.body();
                if (body != null) {
                    try {
                        // Status is compared ignoring case. If a body has no "status", Gson's get
                        // returns null, the dereference throws, and the catch below swallows it,
                        // so nothing is shown.
                        if (body.get("status").getAsString().equalsIgnoreCase("Success")) {
                            // The two user properties are set before the activity check, so
                            // analytics are recorded even if the screen has since closed.
                            mFirebaseAnalytics.setUserProperty("purchase_spent", orderObject.getBuy_price());
                            mFirebaseAnalytics.setUserProperty("shop_product_name", orderObject.getProd_name());

                            activity = wrActivity.get();
                            if (activity != null && !activity.isFinishing()) {
                                FragmentManager fragmentManager = getSupportFragmentManager();
                                FragmentTransaction ft = fragmentManager.beginTransaction();
                                Support.setFragmentAnimation(ft);
                                final Bundle bundle = new Bundle();
                                bundle.putString("TXNID", txnId);
                                bundle.putString("GATEWAYNAME", source);
                                bundle.putString("AMOUNT", orderObject.getBuy_price());
                                // The fragment is added over fl_container rather than replacing
                                // it, so the checkout views stay underneath. Its bundle carries
                                // TXNID, GATEWAYNAME and AMOUNT, and the reply body and request
                                // date are passed along.
                                ft.add(R.id.fl_container, ShopPurchaseSuccessFragment.newInstance(bundle, __mobileNumber, body, date));
                                ft.commit();
                            }
                        } else {
                            String message = body.get("message").getAsString();

                            // Example: a server message of "Insufficient Balance" lowercases to
                            // contain "insufficient" and gets the balance text. Any other message,
                            // including an empty one, becomes the generic try-again text.
                            if (message.toLowerCase().contains("insufficient")) {
                                message = "Insufficient balance.\nKindly run and earn more Sprint Coins to purchase this product.";
                            } else {
                                message = "Please try again later!";
                            }
                            AlertDialog.Builder AlertDialog = new AlertDialog.Builder(ShopPurchaseActivity.this);
                            AlertDialog.setMessage(message).setCancelable(false)
                                    .setPositiveButton("Ok",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                }
                                            }).show();
                        }
                    } catch (Exception e) {
                        // A malformed body is printed and swallowed; the user sees neither the
                        // receipt nor a dialog.
                        e.printStackTrace();
                    }
                }
            }

            // Each failure schedules another full attempt after 15000 ms with the same order,
            // transaction ID and source. purchaseItem sets no limit on how many times this
            // repeats.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                call.cancel();

                // new Handler() binds to the calling thread's looper. Retrofit on Android delivers
                // callbacks on the main thread, so the retry runs there.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        purchaseItem(orderObject, txnId, source);
                    }
                }, 15000);
            }
        });
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_purchase);

        // Set before any payment can start, so purchaseItem's success branch can find this
        // instance.
        wrActivity = new WeakReference<>(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        if (mPref == null)
            mPref = Preference.getInstance(this);

        tv_btn_proceed_to_pay_using_paytem = findViewById(R.id.tv_btn_proceed_to_pay_using_paytem);
        tv_btn_proceed_to_pay_razor = findViewById(R.id.tv_btn_proceed_to_pay_razor);
        tv_amt = findViewById(R.id.tv_amt);
        iv_btn_back = findViewById(R.id.iv_btn_back);
        // The order arrives as the Serializable extra "order". Its buy price is read immediately
        // below, so the screen needs that extra to start.
        orderObject = (OrderObject) getIntent().getSerializableExtra("order");
        tv_amt.setText(getResources().getString(R.string.rs) + orderObject.getBuy_price());

        // userName always contains at least the space between the two parts, so charAt(0) has a
        // character to read.
        String userName = mPref.getString("first_name") + " " + mPref.getString("last_name");

        TextView tv_initial1 = findViewById(R.id.tv_initial1);
        tv_initial1.setText("" + userName.toUpperCase().charAt(0));

        TextView tv_boltt_coins = findViewById(R.id.tv_boltt_coins);

        iv_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        tv_btn_proceed_to_pay_razor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startPayment();
            }
        });


        tv_btn_proceed_to_pay_using_paytem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Each tap makes a new order id of "ORDER" plus the current milliseconds, so
                    // every checksum request and its later Paytm order use a fresh id.
                    __orderID = "ORDER" + Calendar.getInstance().getTimeInMillis();
                    __mobileNumber = mPref.getString("mobile");
                    // A missing mobile number only shows a toast. The request still goes out with
                    // whatever value was read.
                    if (__mobileNumber == null || __mobileNumber.equals("")) {
                        Toast.makeText(getApplicationContext(), "Mobile Number is not available.", Toast.LENGTH_SHORT).show();
                    }
                    __email = mPref.getString("email");

                    // The lower-case order_id, channel_id and txn_amount repeat the upper-case
                    // Paytm fields; the server receives both sets.
                    JsonObject requestBody = new JsonObject();
                    requestBody.addProperty("order_id", __orderID);
                    requestBody.addProperty("channel_id", CHANNEL_ID);
                    requestBody.addProperty("txn_amount", orderObject.getBuy_price());
                    requestBody.addProperty("MID", MERCHANT_ID);
                    requestBody.addProperty("ORDER_ID", __orderID);
                    requestBody.addProperty("CUST_ID", mPref.getString("health_code"));
                    requestBody.addProperty("INDUSTRY_TYPE_ID", INDUSTRY_TYPE_ID);
                    requestBody.addProperty("CHANNEL_ID", CHANNEL_ID);
                    requestBody.addProperty("TXN_AMOUNT", orderObject.getBuy_price());
                    requestBody.addProperty("WEBSITE", WEBSITE);
                    requestBody.addProperty("CALLBACK_URL", CALLBACK_URL);
                    requestBody.addProperty("EMAIL", __email);
                    requestBody.addProperty("MOBILE_NO", __mobileNumber);


                    PaytmApi api = RestApiAouth.createService(PaytmApi.class, "");
                    Call<JsonObject> call = api.getCheckSum(requestBody);
                    // Only a reply with response 200 and status "Success" continues, passing its
                    // "data" string to gotoPaytm as the checksum. Other replies and network
                    // failures end without telling the user.
                    call.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> result) {
                            JsonObject body = result.body();
                            Log.d("RESULT", body + "<<<");
                            if (body != null) {
                                Log.d("RESULT", body.toString());
                                int response = body.get("response").getAsInt();
                                if (response == 200) {
                                    String status = body.get("status").getAsString();
                                    if ("Success".equalsIgnoreCase(status)) {

                                        String inquiredData = body.get("data").getAsString();
                                        // Now go to paytm payment
                                        gotoPaytm(inquiredData, __orderID);
                                    }

                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            call.cancel();
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Razorpay calls this on the activity given to Checkout.open after a successful payment. The
     * payment ID becomes the transaction ID for purchaseItem, with source "razorpay".
     */
    @Override
    public void onPaymentSuccess(String razorpayPaymentID) {
        try {
            purchaseItem(orderObject, razorpayPaymentID, "razorpay");
        } catch (Exception e) {
            Log.e("com.merchant", e.getMessage(), e);
        }
    }

    /**
     * Every error code and response text is shown as a cancellation, and nothing is sent to the
     * server.
     */
    @Override
    public void onPaymentError(int code, String response) {
        try {
            Toast.makeText(this, "Payment cancelled!", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e("com.merchant", e.getMessage(), e);
        }
    }

    /**
     * Opens Razorpay Checkout for the order's buy price with the user's email and mobile
     * prefilled. The result arrives through onPaymentSuccess or onPaymentError because this
     * activity implements PaymentResultListener.
     */
    public void startPayment() {
        AlertDialog.Builder AlertDialog = new AlertDialog.Builder(this);
        AlertDialog.setMessage("Please wait...");
        // The wait dialog stays up while the options are built and is dismissed just before
        // Checkout opens.
        AlertDialog alert = AlertDialog.create();
        alert.show();

        final Activity activity = this;

        final Checkout co = new Checkout();

        co.setKeyID("YOUR_RAZORPAY_KEY_ID");
        co.setImage(R.mipmap.ic_launcher_coin);

        __mobileNumber = mPref.getString("mobile");
        if (__mobileNumber == null || __mobileNumber.equals("")) {
            Toast.makeText(getApplicationContext(), "Mobile Number is not available.", Toast.LENGTH_SHORT).show();
        }
        __email = mPref.getString("email");


        try {
            // Converts the price to the smallest currency unit. For example, a buy price of
            // "249.50" gives 24950.0, which is then stored as the string "24950.0".
            float price = Float.parseFloat(orderObject.getBuy_price()) * 100;

            // The base options are parsed from a literal with unquoted keys and single-quoted
            // values, which org.json's lenient parser accepts.
            JSONObject options = new JSONObject("{" +
                    "description: 'Shop'," +
                    "image: 'https://rzp-mobile.s3.amazonaws.com/images/rzp.png'," +
                    "currency: 'INR'" +
                    "}");

            options.put("amount", price + "");
            options.put("name", "Razorpay Corp");

            JSONObject preFill = new JSONObject();
            preFill.put("email", __email + "");
            preFill.put("contact", __mobileNumber + "");
            preFill.put("name", "");

            options.put("prefill", preFill);

            alert.dismiss();
            co.open(activity, options);
        } catch (Exception e) {
            // Any error while building options shows the exception message as a toast. For
            // example, a buy price that is not a number makes parseFloat throw
            // NumberFormatException.
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}
