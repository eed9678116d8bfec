/*
 * Filters connectivity broadcasts by API level and compares the current network type with the type
 * cached in SdkUtils.networkType. When the two differ, it sends connectivityChangeAction. The
 * cache is updated after every accepted broadcast.
 */
package obmevel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;

import com.galsavik.media.androidsdk.SaavnActivity;

public final class ConnectivityReceiver extends BroadcastReceiver {
    
    @Override
    public void onReceive(Context context, Intent intent) {
        // With no current activity the broadcast is dropped, and the cached type is left as it
        // was.
        if (SaavnActivity.currentActivity == null)
            return;
        
        // && binds tighter than ||. Below Lollipop only CONNECTIVITY_ACTION passes; from Lollipop
        // on only the "CONNECTIVITY_ACTION_LOLLIPOP" action passes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && !intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !intent.getAction().equals("CONNECTIVITY_ACTION_LOLLIPOP")) {
            SaavnLogger.info("ConnectivityIntent", "useless intent : " + intent.getAction());
            return;
        }
        
        intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
        
        final int currentNetworkType = SdkUtils.getNetworkType(context);
        if (currentNetworkType != SdkUtils.networkType) {
            context.sendBroadcast(new Intent(SdkUtils.connectivityChangeAction));
            SaavnLogger.info("ConnectivityIntent", "Connectivity Changed Broadcast");
        }
        // Stored after the comparison, so each change is announced once, and a repeat of the same
        // type sends nothing.
        SdkUtils.networkType = currentNetworkType;
    }
}
