/*
 * Takes a rupee amount from the launching intent, collects it through either the Paytm or the
 * Razorpay SDK, and then credits the matching coins to the user's wallet through a backend call.
 * onCreate reads the amount and payment type, fills the summary views and wires the pay button.
 * The Razorpay path runs through startPayment and the onPaymentSuccess and onPaymentError listener
 * methods. The Paytm path first fetches a checksum from the server and then launches gotoPaytm. On
 * a Success reply from the wallet endpoint, a success fragment is added over the screen. Amount,
 * contact details and order id live in fields because the asynchronous callbacks read them later.
 */
package io.boltt.coin.app.wallet.addmoney;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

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
import io.boltt.coin.app.api.wallet.GetWalletApi;
import io.boltt.coin.app.api.wallet.PaytmApi;
import io.boltt.coin.app.pref.Preference;
import io.boltt.coin.app.second.support.Support;
import io.boltt.coin.app.wallet.shop.Util;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Implements PaymentResultListener so that the Checkout opened in startPayment reports its outcome
 * back to this activity through onPaymentSuccess and onPaymentError.
 */
public class AddBolttCoinsPayActivity extends AppCompatActivity implements PaymentResultListener {

    private Preference mPref;
    private FirebaseAnalytics mFirebaseAnalytics;
    public Activity activity;
    /**
     * Static weak reference to the current instance, set in onCreate. The posted runnables read it
     * so they can skip the fragment commit once the activity is gone or finishing, and the static
     * field does not keep a destroyed activity alive.
     */
    private static WeakReference<AddBolttCoinsPayActivity> activityRef = null;

    public String mTitle, mInitialTitle;
    private ProgressBar progress_bar;
    /**
     * Intent extra keys: the type extra holds PAY_BY_PAYTM or PAY_BY_RAZER, and the amount extra
     * is read as a double.
     */
    public static final String _AMOUNT = "amount";
    public static final String _TYPE = "type";

    /**
     * Any type other than PAY_BY_RAZER takes the Paytm path in the pay button handler, including a
     * missing extra that leaves type at 0.
     */
    public static final int PAY_BY_PAYTM = 1;
    public static final int PAY_BY_RAZER = 2;

    private static final String TAG = AddBolttCoinsPayActivity.class.getSimpleName();

    /**
     * Attempt number for crediting a Paytm payment to the wallet. It starts at 1, rises after each
     * retry, and is reset to 1 when a new Paytm response arrives. Once it reaches 3, retries stop
     * and the support dialog is shown.
     */
    private int saveTransactionCount =1;
    private int type;
    /**
     * Whole rupees. The same value goes to the checksum request, to both gateways and to the
     * wallet endpoint.
     */
    private int amount;
    /**
     * email, mobileNumber and orderId are filled when the pay button is pressed, and the
     * asynchronous callbacks read them again afterwards.
     */
    private String email;
    private String mobileNumber;
    private String orderId;

    private TextView tv_btn_proceed_to_pay;

    /*Paytm Keys*/
    private String MERCHANT_ID = "YOUR_MERCHANT_ID";
    /**
     * Order parameters sent both in the checksum request body and in the gotoPaytm order map, so
     * each value reaches the server and the SDK identically.
     */
    private String INDUSTRY_TYPE_ID = "Retail109";
    private String CHANNEL_ID = "WAP";
    private String WEBSITE = "YOUR_WEBSITE_NAME";
    private String CALLBACK_URL = "https://pguat.paytm.com/paytmchecksum/paytmCallback.jsp";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_boltt_pay);

        // If the extras are absent, type and amount stay 0, which selects the Paytm path with a
        // zero amount.
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                type = bundle.getInt(_TYPE);
                // The double extra is truncated toward zero by the cast, so 99.9 becomes 99.
                amount = (int)bundle.getDouble(_AMOUNT);
                Log.d(TAG, "BUNDLE " + type +"/" + amount);
            }
            activityRef = new WeakReference<>(this);
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            if (this.mPref == null) {
                this.mPref = Preference.getInstance(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ((ImageView) findViewById(R.id.iv_btn_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddBolttCoinsPayActivity.this.onBackPressed();
            }
        });


        TextView tv_initial = (TextView) findViewById(R.id.tv_initial);
        // Only the Razorpay type swaps in its own drawable behind the initial; the Paytm path
        // keeps the layout's default background.
        if (type == PAY_BY_RAZER) {
            tv_initial.setBackgroundResource(R.drawable.rzp);
        }
        tv_btn_proceed_to_pay = (TextView) findViewById(R.id.tv_btn_proceed_to_pay);
        TextView tv_initial1 = (TextView) findViewById(R.id.tv_initial1);
        TextView tv_amt = (TextView) findViewById(R.id.tv_amt);
        TextView tv_boltt_coins = (TextView) findViewById(R.id.tv_boltt_coins);
        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
        tv_amt.setText(getResources().getString(R.string.rs) + amount);
        // The coin count shown is the rupee amount divided by Util.INR_RATE.
        tv_boltt_coins.setText(""+(amount/Util.INR_RATE));


        // The initial shown is the first character of the joined name. Because the joined string
        // always contains the space, charAt(0) always has a character to read, and with an empty
        // first name it shows a blank.
        String name = mPref.getString("first_name") + " " + mPref.getString("last_name");
        tv_initial1.setText("" + name.toUpperCase().charAt(0));

        tv_btn_proceed_to_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Razorpay opens its own checkout directly; every other type needs a
                // server-computed checksum before the Paytm sheet can open.
                if (type == PAY_BY_RAZER) {
                    startPayment();
                } else {
                    try {
                        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(AddBolttCoinsPayActivity.this);
                        builder.setMessage("Please wait...");
                        final android.app.AlertDialog dialog = builder.create();
                        // The wait dialog stays up until the checksum request answers, and both
                        // onResponse and onFailure dismiss it.
                        dialog.show();
                        // The order id is ORDER followed by the current epoch milliseconds, so
                        // taps at least a millisecond apart get different ids. It is kept in the
                        // field so gotoPaytm receives the same id.
                        orderId = "ORDER" + Calendar.getInstance().getTimeInMillis();
                        mobileNumber = mPref.getString("mobile");
                        // A missing mobile number only shows a toast; the request still goes out
                        // with whatever value was read.
                        if(mobileNumber == null || mobileNumber.equals("")) {
                            Toast.makeText(getApplicationContext(), "Mobile Number is not available.", Toast.LENGTH_SHORT).show();
                        }
                        email = mPref.getString("email");

                        // The body carries both lower-case keys and the gateway's upper-case
                        // parameter names. The upper-case set matches what gotoPaytm later puts
                        // into its order map.
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("order_id", orderId);
                        jsonObject.addProperty("channel_id", "WAP");
                        jsonObject.addProperty("txn_amount", amount);
                        jsonObject.addProperty("MID",  MERCHANT_ID);
                        jsonObject.addProperty("ORDER_ID", orderId);
                        jsonObject.addProperty("CUST_ID", mPref.getString("health_code"));
                        jsonObject.addProperty("INDUSTRY_TYPE_ID", INDUSTRY_TYPE_ID);
                        jsonObject.addProperty("CHANNEL_ID", CHANNEL_ID);
                        jsonObject.addProperty("TXN_AMOUNT", amount);
                        jsonObject.addProperty("WEBSITE", WEBSITE);
                        jsonObject.addProperty("CALLBACK_URL", CALLBACK_URL);
                        jsonObject.addProperty("EMAIL", email);
                        jsonObject.addProperty("MOBILE_NO", mobileNumber);

                        // Retrofit runs the request in the background and delivers the callbacks
                        // on the main thread, so they can dismiss the dialog and show toasts
                        // directly.
                        Call<JsonObject> call = RestApiAouth.createService(PaytmApi.class, "").getCheckSum(jsonObject);
                        Log.d(TAG, "onClick: "+jsonObject);
                        call.enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                JsonObject data = response.body();
                                dialog.dismiss();
                                Log.d("RESULT", data + "<<<");
                                if (data != null) {
                                    Log.d("RESULT", data.toString());
                                    // The payment sheet opens only when the body's response field
                                    // is 200 and its status is Success in any letter case. Any
                                    // other reply, or an empty body, just closes the dialog with
                                    // nothing shown.
                                    int responseCode = data.get("response").getAsInt();
                                    if (responseCode == 200) {
                                        String status = data.get("status").getAsString();
                                        if ("Success".equalsIgnoreCase(status)) {
                                            String checkSum = data.get("data").getAsString();
                                            gotoPaytm(checkSum, orderId);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable t) {
                                call.cancel();
                                dialog.dismiss();
                                Toast.makeText(getApplicationContext(), "Please try again later", Toast.LENGTH_LONG).show();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * Builds the order from the same fields used for the checksum plus the returned CHECKSUMHASH,
     * then starts the SDK transaction. A TXN_SUCCESS result goes to addPointsToWallet. Any other
     * result gets a details dialog and goes to addFailedTransaction. The SDK's remaining callbacks
     * only show toasts.
     */
    private void gotoPaytm(String checkSum, String orderId) {
        PaytmPGService Service = PaytmPGService.getStagingService();
        TreeMap<String, String> paramMap = new TreeMap<String, String>();
        paramMap.put("MID", MERCHANT_ID);
        paramMap.put("ORDER_ID", orderId);
        paramMap.put("CUST_ID", mPref.getString("health_code"));
        paramMap.put("INDUSTRY_TYPE_ID", INDUSTRY_TYPE_ID);
        paramMap.put("CHANNEL_ID", CHANNEL_ID);
        // The amount goes in as its decimal string here, for example 250 becomes "250", whereas
        // the checksum body sent it as a number.
        paramMap.put("TXN_AMOUNT", "" + amount);
        paramMap.put("WEBSITE", WEBSITE);
        paramMap.put("CALLBACK_URL", CALLBACK_URL);
        paramMap.put("EMAIL", email);
        paramMap.put("MOBILE_NO", mobileNumber);
        paramMap.put("CHECKSUMHASH", checkSum);
        Service.initialize(new PaytmOrder(paramMap), null);

        Service.startPaymentTransaction(this, true, true, new PaytmPaymentTransactionCallback() {
            /*Call Backs*/
            public void someUIErrorOccurred(String inErrorMessage) {
                Log.d("LOG", "UI Error Occur.");
                Toast.makeText(getApplicationContext(), " Please try again later", Toast.LENGTH_LONG).show();
            }

            public void onTransactionResponse(Bundle inResponse) {
                // The comparison ignores case. Any other status, including a missing STATUS, which
                // makes equalsIgnoreCase return false, is treated as unsuccessful.
                if("TXN_SUCCESS".equalsIgnoreCase(inResponse.getString("STATUS"))) {
                    addPointsToWallet(inResponse);
                }
                else {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(AddBolttCoinsPayActivity.this);
                    StringBuilder dialogMessage = new StringBuilder();
                    dialogMessage.append("Order ID: " + inResponse.getString("ORDERID"));
                    dialogMessage.append("\nAmount: " + getResources().getString(R.string.rs) + inResponse.getString("TXNAMOUNT"));
                    dialogMessage.append("\nDate: " + inResponse.getString("TXNDATE"));
                    dialogMessage.append("\nPaytm Transaction ID: " + inResponse.getString("TXNID"));
                    dialogMessage.append("\nReason: " + inResponse.getString("RESPMSG"));
                    alertDialog.setTitle("Transaction Unsuccessful").setMessage(dialogMessage).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    }).show();

                    // The failed response is also posted to the wallet endpoint, and its STATUS
                    // field carries the gateway's own status. The dialog above does not wait for
                    // this call.
                    addFailedTransaction(inResponse);
                }
                // This reset runs after addPointsToWallet has only enqueued its first request, so
                // every new Paytm result starts its retry count at 1 before any reply arrives.
                saveTransactionCount = 1;
                Log.d("LOG", "Payment Transaction : " + inResponse);
            }

            public void networkNotAvailable() {
                Log.d("LOG", "UI Error Occur.");
                Toast.makeText(getApplicationContext(), "Network Not Available", Toast.LENGTH_LONG).show();
            }

            public void clientAuthenticationFailed(String inErrorMessage) {
                Log.d("LOG", "UI Error Occur.");
                Toast.makeText(getApplicationContext(), "Authentication Failed", Toast.LENGTH_LONG).show();
            }

            public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
                Toast.makeText(getApplicationContext(), "Please try again later", Toast.LENGTH_LONG).show();
            }

            // Cancellations and the error callbacks here only show a toast; nothing is posted to
            // the wallet endpoint.
            public void onBackPressedCancelTransaction() {
                Toast.makeText(getApplicationContext(), "Payment cancelled", Toast.LENGTH_LONG).show();
            }
            public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
                Log.d("LOG", "Payment Transaction Failed" + inErrorMessage);
                Toast.makeText(getApplicationContext(), "Payment Transaction Failed ", Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Credits a successful Paytm payment. It hides the pay button behind the progress bar and
     * posts the gateway's response fields with a local timestamp. On a Success reply it adds the
     * success fragment. A null body, a non-200 response field and a non-Success status all take
     * the same retry route as a network failure.
     */
    private void addPointsToWallet(Bundle bundle) {
        try {
            progress_bar.setVisibility(View.VISIBLE);
            tv_btn_proceed_to_pay.setVisibility(View.GONE);
            // The local device time in this format is what the success fragment receives as the
            // credit time.
            String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            JsonObject jsObject = new JsonObject();
            jsObject.addProperty("amount",amount);
            jsObject.addProperty("transaction_id",bundle.getString("TXNID"));
            jsObject.addProperty("date",date);
            jsObject.addProperty("STATUS",bundle.getString("STATUS"));
            jsObject.addProperty("CHECKSUMHASH",bundle.getString("CHECKSUMHASH"));
            jsObject.addProperty("BANKNAME",bundle.getString("BANKNAME"));
            jsObject.addProperty("ORDERID",bundle.getString("ORDERID"));
            jsObject.addProperty("TXNAMOUNT",bundle.getString("TXNAMOUNT"));
            jsObject.addProperty("TXNDATE",bundle.getString("TXNDATE"));
            jsObject.addProperty("MID",bundle.getString("MID"));
            jsObject.addProperty("TXNID",bundle.getString("TXNID"));
            jsObject.addProperty("RESPCODE",bundle.getString("RESPCODE"));
            jsObject.addProperty("PAYMENTMODE",bundle.getString("PAYMENTMODE"));
            jsObject.addProperty("BANKTXNID",bundle.getString("BANKTXNID"));
            jsObject.addProperty("CURRENCY",bundle.getString("CURRENCY"));
            jsObject.addProperty("GATEWAYNAME",bundle.getString("GATEWAYNAME"));
            jsObject.addProperty("RESPMSG",bundle.getString("RESPMSG"));
            Log.d(TAG, "addPointsToWallet: "+jsObject);
            Call<JsonObject> call = RestApiAouth.createService(GetWalletApi.class,"").addPointsToWallet(jsObject);
            String finalDate = date;
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    JsonObject data = response.body();
                    if (data != null) {
                        Log.d("RESULT", data.toString());
                        int responseCode = data.get("response").getAsInt();
                        if (responseCode == 200) {
                            String status = data.get("status").getAsString();
                            if ("Success".equalsIgnoreCase(status)) {
                                // The analytics screen and event are recorded only when the server
                                // confirms the credit.
                                mFirebaseAnalytics.setCurrentScreen(AddBolttCoinsPayActivity.this, "PremiumSubscription", null);
                                Bundle bundle_anal = new Bundle();
                                bundle_anal.putString(FirebaseAnalytics.Param.SCREEN_NAME, "PremiumSubscription");
                                mFirebaseAnalytics.logEvent("premium_subscription", bundle_anal);

                                // The commit is posted to a later main-loop pass and guarded by
                                // the weak reference, so it is skipped if the activity has been
                                // finished in the meantime.
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity = activityRef.get();
                                        if (activity != null && !activity.isFinishing()) {
                                            FragmentManager fragmentManager = getSupportFragmentManager();
                                            FragmentTransaction fragment_Manager = fragmentManager.beginTransaction();
                                            Support.setFragmentAnimation(fragment_Manager);

                                            // The fragment receives the gateway's response bundle,
                                            // the mobile number, the server's reply and the
                                            // timestamp; it is stacked over the pay screen in
                                            // fl_container.
                                            AddBolttCoinsPaySuccessFragment fragment = AddBolttCoinsPaySuccessFragment.newInstance(bundle, mobileNumber,data, finalDate);
                                            fragment_Manager.add(R.id.fl_container, fragment);
                                            fragment_Manager.commit();
                                        }
                                    }
                                });
                            }
                            else {
                                // The counter starts at 1. The first two failed replies each
                                // resend the request (1 to 2, then 2 to 3), and the third shows
                                // this non-cancelable support dialog. So at most three requests go
                                // out for one payment.
                                if (saveTransactionCount >= 3) {
                                    progress_bar.setVisibility(View.GONE);
                                    tv_btn_proceed_to_pay.setVisibility(View.VISIBLE);
                                    String message = "Unable to process your request.\n" +
                                            "Please contact to our support team.\n" +
                                            "\nTransaction ID: "+bundle.getString("TXNID")+
                                            "\nAmount: "+bundle.getString("TXNAMOUNT")+
                                            "\nOrder ID: "+bundle.getString("ORDERID");
                                    new AlertDialog.Builder(AddBolttCoinsPayActivity.this)
                                            .setMessage(message)
                                            .setCancelable(false)
                                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

                                                }
                                            }).show();

                                } else {
                                    // The new request is enqueued before the counter rises, but
                                    // its reply arrives on a later main-thread pass, so that reply
                                    // already sees the raised count.
                                    addPointsToWallet(bundle);
                                    saveTransactionCount++;
                                }
                            }
                        } else {
                            // onFailure is called directly with a null throwable. It never reads
                            // t, so the same retry-or-dialog logic applies.
                            onFailure(call, null);
                        }
                    } else {
                        onFailure(call, null);
                    }
                }
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    call.cancel();
                    // Network failures share the same three-attempt budget as bad replies, because
                    // both paths read and raise the one counter.
                    if (saveTransactionCount >= 3) {
                        progress_bar.setVisibility(View.GONE);
                        tv_btn_proceed_to_pay.setVisibility(View.VISIBLE);
                        String message = "Unable to process your request.\n" +
                                "Please contact to our support team.\n" +
                                "\nTransaction ID: "+bundle.getString("TXNID")+
                                "\nAmount: "+bundle.getString("TXNAMOUNT")+
                                "\nOrder ID: "+bundle.getString("ORDERID");
                        new AlertDialog.Builder(AddBolttCoinsPayActivity.this)
                                .setMessage(message)
                                .setCancelable(false)
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }).show();

                    } else {
                        addPointsToWallet(bundle);
                        saveTransactionCount++;
                    }


                    Log.d(TAG, "onFailure: ");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Records an unsuccessful Paytm result through the same wallet endpoint, with the same field
     * set as a successful credit. Whatever the reply, it only hides the progress bar and brings
     * the pay button back, with no retry and no dialog.
     */
    private void addFailedTransaction(Bundle bundle) {
        try {
            progress_bar.setVisibility(View.VISIBLE);
            tv_btn_proceed_to_pay.setVisibility(View.GONE);
            String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            JsonObject jsObject = new JsonObject();
            jsObject.addProperty("amount",amount);
            jsObject.addProperty("transaction_id",bundle.getString("TXNID"));
            jsObject.addProperty("date",date);
            jsObject.addProperty("STATUS",bundle.getString("STATUS"));
            jsObject.addProperty("CHECKSUMHASH",bundle.getString("CHECKSUMHASH"));
            jsObject.addProperty("BANKNAME",bundle.getString("BANKNAME"));
            jsObject.addProperty("ORDERID",bundle.getString("ORDERID"));
            jsObject.addProperty("TXNAMOUNT",bundle.getString("TXNAMOUNT"));
            jsObject.addProperty("TXNDATE",bundle.getString("TXNDATE"));
            jsObject.addProperty("MID",bundle.getString("MID"));
            jsObject.addProperty("TXNID",bundle.getString("TXNID"));
            jsObject.addProperty("RESPCODE",bundle.getString("RESPCODE"));
            jsObject.addProperty("PAYMENTMODE",bundle.getString("PAYMENTMODE"));
            jsObject.addProperty("BANKTXNID",bundle.getString("BANKTXNID"));
            jsObject.addProperty("CURRENCY",bundle.getString("CURRENCY"));
            jsObject.addProperty("GATEWAYNAME",bundle.getString("GATEWAYNAME"));
            jsObject.addProperty("RESPMSG",bundle.getString("RESPMSG"));
            Log.d(TAG, "addPointsToWallet: "+jsObject);
            Call<JsonObject> call = RestApiAouth.createService(GetWalletApi.class,"").addPointsToWallet(jsObject);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    JsonObject data = response.body();
                    if (data != null) {
                        Log.d("RESULT", data.toString());
                        data.get("response").getAsInt();
                    }
                    progress_bar.setVisibility(View.GONE);
                    tv_btn_proceed_to_pay.setVisibility(View.VISIBLE);
                }
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    call.cancel();
                    progress_bar.setVisibility(View.GONE);
                    tv_btn_proceed_to_pay.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checkout calls this after a completed payment with its payment id, which becomes the
     * transaction id for the wallet credit.
     */
    @Override
    public void onPaymentSuccess(String razorpayPaymentID) {
        try {
            Log.d(TAG, "onPaymentSuccess"+mobileNumber);
            addPointsToWalletByRazer(razorpayPaymentID);
        } catch (Exception e) {
            Log.e("com.merchant", e.getMessage(), e);
        }
    }

    /**
     * Credits a Razorpay payment. There is no gateway bundle, so STATUS, RESPCODE and PAYMENTMODE
     * are fixed values and the payment id fills both transaction fields. Any reply other than a
     * 200 Success, and any network failure, goes straight to showRazerCreditFailure with no retry.
     */
    private void addPointsToWalletByRazer(String txnId) {
        try {
            progress_bar.setVisibility(View.VISIBLE);
            tv_btn_proceed_to_pay.setVisibility(View.GONE);
            String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            JsonObject jsObject = new JsonObject();
            jsObject.addProperty("amount",amount);
            jsObject.addProperty("transaction_id",txnId);
            jsObject.addProperty("date",date);
            jsObject.addProperty("STATUS","success");
            jsObject.addProperty("TXNID",txnId);
            jsObject.addProperty("RESPCODE","200");
            jsObject.addProperty("PAYMENTMODE","online");
            Log.d(TAG, "addPointsToWallet By Razer: "+jsObject);
            Call<JsonObject> call = RestApiAouth.createService(GetWalletApi.class,"").addPointsToWallet(jsObject);
            String finalDate = date;
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    JsonObject data = response.body();
                    progress_bar.setVisibility(View.GONE);
                    if (data != null) {
                        Log.d(TAG, "RESULT " + data.toString());
                        int responseCode = data.get("response").getAsInt();
                        if (responseCode == 200) {
                            String status = data.get("status").getAsString();
                            if ("Success".equalsIgnoreCase(status)) {
                                // The transaction is begun here but committed inside the posted
                                // runnable, and only if the activity is still alive at that point.
                                FragmentManager fragmentManager = getSupportFragmentManager();
                                FragmentTransaction fragment_Manager = fragmentManager.beginTransaction();
                                Support.setFragmentAnimation(fragment_Manager);

                                // This two-entry bundle takes the place of the Paytm response
                                // bundle that the success fragment receives on the other path.
                                Bundle bundle = new Bundle();
                                bundle.putString("TXNID", txnId);
                                bundle.putString("GATEWAYNAME", "razorpay");
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity = activityRef.get();
                                        if (activity != null && !activity.isFinishing()) {

                                            AddBolttCoinsPaySuccessFragment fragment = AddBolttCoinsPaySuccessFragment.newInstance(bundle, mobileNumber, data, finalDate);
                                            fragment_Manager.add(R.id.fl_container, fragment);
                                            fragment_Manager.commit();
                                        }
                                    }
                                });
                                // Returning here keeps the success path from falling through to
                                // the failure dialog below.
                                return;
                            }
                        }
                    }
                    showRazerCreditFailure(txnId);
                }
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    call.cancel();
                    showRazerCreditFailure(txnId);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Brings back the pay button and shows a non-cancelable dialog with the payment id and the
     * rupee amount for support; only Ok closes it.
     */
    private void showRazerCreditFailure(String txnId) {
        progress_bar.setVisibility(View.GONE);
        tv_btn_proceed_to_pay.setVisibility(View.VISIBLE);
        String message = "Unable to process your request.\n" +
                "Please contact to our support team.\n" +
                "\nTransaction ID: " + txnId +
                "\nAmount: " + amount;
        new AlertDialog.Builder(AddBolttCoinsPayActivity.this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Ok", null).show();
    }

    /**
     * Every error code is reported to the user as a cancellation; the response text goes only to
     * the log.
     */
    @Override
    public void onPaymentError(int code, String response) {
        try {
            Toast.makeText(this, "Payment cancelled!", Toast.LENGTH_SHORT).show();
            Log.d(TAG, "Payment Failed " + response);
        } catch (Exception e) {
            Log.e("com.merchant", e.getMessage(), e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, so returning from the payment sheet records another screen view.
        mFirebaseAnalytics.setCurrentScreen(this, "BolttCoinPayScreen", null);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "BolttCoinPayScreen");
        mFirebaseAnalytics.logEvent("boltt_coin_pay_screen_view", bundle);
    }

    /**
     * Opens Razorpay Checkout for the current amount with the user's email and mobile prefilled.
     * The outcome comes back through the listener methods above, not through a return value.
     */
    public void startPayment() {
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(AddBolttCoinsPayActivity.this);
        builder.setMessage("Please wait...");
        final android.app.AlertDialog dialog = builder.create();
        dialog.show();
        mobileNumber = mPref.getString("mobile");
        if(mobileNumber == null || mobileNumber.equals("")) {
            Toast.makeText(getApplicationContext(), "Mobile Number is not available.", Toast.LENGTH_SHORT).show();
        }
        email = mPref.getString("email");
        Checkout co = new Checkout();
        co.setKeyID("YOUR_RAZORPAY_KEY_ID");
        co.setImage(R.mipmap.ic_launcher_coin);

        try {
            JSONObject options = new JSONObject("{" +
                    "description: 'Acme Premium Subscription'," +
                    "image: 'https://rzp-mobile.s3.amazonaws.com/images/rzp.png'," +
                    "currency: 'INR'" +
                    "}");
            // The amount is given in the smallest currency unit as a string: multiplication binds
            // before concatenation, so 250 rupees becomes "25000".
            options.put("amount", ""+(amount)*100);
            options.put("name", "Razorpay Corp");
            JSONObject preFill = new JSONObject();
            // Concatenating with an empty string turns a null email or mobile into the text null
            // instead of leaving the field out.
            preFill.put("email",""+email);
            preFill.put("contact",""+mobileNumber);
            preFill.put("name","");
            options.put("prefill", preFill);
            // The wait dialog is closed just before the checkout opens on top of this activity.
            dialog.dismiss();
            co.open(this, options);
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

}
