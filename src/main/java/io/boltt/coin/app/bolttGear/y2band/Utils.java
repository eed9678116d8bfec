/*
 * Static Android helpers: a connectivity check, a debug log paired with a short toast, and one
 * shared no-internet dialog. The dialog is held in a static field that showNoInternetAlert and its
 * dismiss listener both update, so repeated calls reuse a visible dialog instead of stacking new
 * ones.
 */
package io.boltt.coin.app.bolttGear.y2band;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

public class Utils {

    public static AlertDialog alertDialogNoInternet;

    public static boolean isNetworkAvailable(Context context) {
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                boolean mobile = mobileNetwork != null ? mobileNetwork.isAvailable() : false;
                boolean wifi = wifiNetwork != null ? wifiNetwork.isAvailable() : false;
                // Connection state is read only when at least one of the two networks reports
                // itself available; otherwise both flags stay false. A null context or a null
                // ConnectivityManager also yields false.
                if (wifi || mobile) {
                    haveConnectedMobile = mobileNetwork != null ? mobileNetwork.isConnectedOrConnecting() : false;
                    haveConnectedWifi = wifiNetwork != null ? wifiNetwork.isConnectedOrConnecting() : false;
                }

            }
        }
        // Returns true if either Wi-Fi or mobile is connected or still connecting, so a link that
        // is mid-handshake already counts as available.
        return (haveConnectedWifi || haveConnectedMobile);

    }

    public static void logToast(Context context, String msg) {
        // Logging comes first, so the message is recorded even when the context is null and no
        // toast can be shown.
        Log.d("", msg);
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The dialog lives in a static field and is rebuilt with the current context whenever it is
     * not on screen. The field is cleared when the dialog is dismissed.
     */
    public static void showNoInternetAlert(Context context) {

        try {
            if (alertDialogNoInternet == null || !alertDialogNoInternet.isShowing()) {
                alertDialogNoInternet = new AlertDialog.Builder(context)
                        .setTitle("Oops!")
                        .setMessage("Seems there is no internet connection.")
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }

                        })
                        .setCancelable(true).create();
                alertDialogNoInternet.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialog) {
                        // The identity check matters after a rebuild: if the field already points
                        // to a newer dialog, dismissing this older one must not clear it.
                        if (alertDialogNoInternet == dialog) {
                            alertDialogNoInternet = null;
                        }
                    }
                });

            }
            // Only a dialog that is not yet on screen is shown, so a call made while the dialog is
            // visible does nothing.
            if (alertDialogNoInternet != null && !alertDialogNoInternet.isShowing()) {
                alertDialogNoInternet.show();
            }
        } catch (Exception exp) {
            // Any exception raised while building or showing the dialog is printed and swallowed,
            // so callers never see it.
            exp.printStackTrace();
        }
    }


}
