// Stand-in for Razorpay checkout: no payment is made, so the activity hears onPaymentError (cancelled) unless a test's own call makes the next one paid.
package com.razorpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class Checkout {

    /** Error code of a payment the user cancelled. */
    private static final int PAYMENT_CANCELED = 0;

    private static boolean nextPaid;
    private static int payments;

    /** Test hook: the next checkout answers paid or not. */
    public static void setNextResultForTest(boolean paid) {
        nextPaid = paid;
    }

    public void setKeyID(String keyId) {
    }

    public void setImage(int drawableRes) {
    }

    public void open(final Activity activity, JSONObject options) {
        final boolean paid = nextPaid;
        nextPaid = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!(activity instanceof PaymentResultListener)) {
                    return;
                }
                PaymentResultListener listener = (PaymentResultListener) activity;
                if (paid) {
                    listener.onPaymentSuccess("pay_local" + (++payments));
                } else {
                    listener.onPaymentError(PAYMENT_CANCELED, "Payment cancelled by user");
                }
            }
        });
    }
}
