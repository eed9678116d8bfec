/*
 * Turns system network callbacks into app broadcasts through the stored context. Each available or
 * lost network sends an intent with the same custom action and a noConnectivity extra, false from
 * onAvailable and true from onLost. Receivers must register for that action string.
 */
package obmevel;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;

public final class ConnectivityCallback extends ConnectivityManager.NetworkCallback
{
    public final Context context;

    public ConnectivityCallback(Context context)
    {
        super();

        this.context = context;
    }

    @Override
    public void onAvailable(Network network)
    {
        SaavnLogger.info("ConnectivityIntent", "Connectivity onAvailable");

        Intent intent = new Intent("CONNECTIVITY_ACTION_LOLLIPOP");
        intent.putExtra("noConnectivity", false);
        context.sendBroadcast(intent);
    }

    @Override
    public void onLost(Network network)
    {
        SaavnLogger.info("ConnectivityIntent", "Connectivity lost");

        Intent intent = new Intent("CONNECTIVITY_ACTION_LOLLIPOP");
        intent.putExtra("noConnectivity", true);
        context.sendBroadcast(intent);
    }
}
