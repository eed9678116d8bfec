/*
 * Runnable that builds a parameter map for one ad event, puts the event name under "ev" and the
 * advertising id under "ADID", merges in any extra parameters, and passes the map with the stored
 * context to StatsTracker.sendHistoryEvent.
 */
package obmevel;

import android.content.Context;
import android.os.Process;

import java.util.HashMap;

public final class AdEventTask implements Runnable {
    public final String eventName;
    public final HashMap extraParams;
    public final Context context;

    /**
     * Sends an ad event together with the advertising id and the extra parameters.
     */
    public AdEventTask(final String eventName, final HashMap extraParams, final Context context) {
        this.eventName = eventName;
        this.extraParams = extraParams;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            // Lowers the priority of whichever thread runs this task. Any exception while building
            // or sending the event is printed and swallowed.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            final HashMap hashMap = new HashMap();

            hashMap.put("ev", eventName);
            hashMap.put("ADID", SdkUtils.advertisingId);

            // The extras are merged after the fixed keys, so an extra entry named "ev" or "ADID"
            // replaces them.
            if (extraParams != null && !extraParams.isEmpty())
                hashMap.putAll(extraParams);

            SaavnLogger.debug("alex", "Ad Params : " + hashMap.toString());

            StatsTracker.sendHistoryEvent(context, hashMap);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
