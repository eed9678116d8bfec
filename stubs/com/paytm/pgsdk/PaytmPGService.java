// Stand-in for the Paytm payment gateway: no payment is made, so a transaction answers TXN_FAILURE unless a test's own call makes the next one paid.
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PaytmPGService {

    private static boolean nextPaid;
    private static int transactions;

    private PaytmOrder order;

    private PaytmPGService() {
    }

    /** Test hook: the next transaction answers paid (TXN_SUCCESS) or not. */
    public static void setNextResultForTest(boolean paid) {
        nextPaid = paid;
    }

    /**
     * Each call builds a new service here, whereas the Paytm SDK hands back one shared instance.
     */
    public static PaytmPGService getStagingService() {
        return new PaytmPGService();
    }

    public void initialize(PaytmOrder order, PaytmClientCertificate certificate) {
        this.order = order;
    }

    /**
     * No payment page opens, and the context and both flags are ignored; only
     * onTransactionResponse is ever called, never the SDK's other callbacks such as
     * networkNotAvailable.
     */
    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
                                        final PaytmPaymentTransactionCallback callback) {
        final boolean paid = nextPaid;
        nextPaid = false;
        final Bundle response = new Bundle();
        response.putString("MID", order.params.get("MID"));
        response.putString("ORDERID", order.params.get("ORDER_ID"));
        response.putString("TXNAMOUNT", order.params.get("TXN_AMOUNT"));
        response.putString("CURRENCY", "INR");
        response.putString("TXNDATE", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S").format(new Date()));
        response.putString("GATEWAYNAME", "paytm");
        response.putString("CHECKSUMHASH", order.params.get("CHECKSUMHASH"));
        if (paid) {
            String id = "LOCAL" + (++transactions);
            response.putString("STATUS", "TXN_SUCCESS");
            response.putString("RESPCODE", "01");
            response.putString("RESPMSG", "Txn Success");
            response.putString("TXNID", id);
            response.putString("BANKTXNID", id);
            response.putString("BANKNAME", "LOCAL");
            response.putString("PAYMENTMODE", "PPI");
        } else {
            response.putString("STATUS", "TXN_FAILURE");
            response.putString("RESPCODE", "141");
            response.putString("RESPMSG", "User has not completed transaction.");
            response.putString("TXNID", "");
            response.putString("BANKTXNID", "");
            response.putString("BANKNAME", "");
            response.putString("PAYMENTMODE", "");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onTransactionResponse(response);
            }
        });
    }
}
