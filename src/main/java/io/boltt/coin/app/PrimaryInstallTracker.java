/*
 * Broadcast receiver that accepts any intent delivered to it and ignores it.
 */
package io.boltt.coin.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PrimaryInstallTracker extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
