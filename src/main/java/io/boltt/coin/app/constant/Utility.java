/*
 * Static helpers over the connectivity service, Toast, CommonMethods and NoInternetDialog, and
 * none of them keep state.
 */
package io.boltt.coin.app.constant;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import io.boltt.coin.app.common.CommonMethods;
import io.boltt.coin.app.utils.dialog.NoInternetDialog;

/**
 * Small checks shared by the screens. isInternetConnected shows nothing, so it may run off the
 * main thread.
 */
public class Utility {

    public static boolean isInternetConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network counts as offline, and a network that
        // is still connecting counts as online.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    public static void showToast(Context context, int messageId) {
        // Toast needs a thread with a Looper, which in practice is the main thread.
        Toast.makeText(context, context.getResources().getString(messageId), Toast.LENGTH_SHORT).show();
    }

    public static boolean isEmailValid(String email) {
        return CommonMethods.isEmailValid(email);
    }

    /**
     * The activity must still be running for the dialog window to attach.
     */
    public static void showNoInternetDialog(Activity activity) {
        new NoInternetDialog(activity).show();
    }
}
