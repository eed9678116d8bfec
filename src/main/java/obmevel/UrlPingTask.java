/*
 * Fires a single GET request to the stored URL with an empty map, using AudioAdManager's
 * application context.
 */
package obmevel;

import java.util.HashMap;

public class UrlPingTask implements Runnable {
    public final String url;

    public UrlPingTask(TrackingUrl trackingUrl, String pingUrl) {
        this.url = pingUrl;
    }

    @Override
    public void run() {
        try {
            // A failure is only logged and printed; the request is not retried.
            ApiClient.callApi(url, SaavnHttpClient.HttpMethod.GET, new HashMap<String, String>(), AudioAdManager.applicationContext);
        } catch (Exception e) {
            DebugLog.logDebug("daast", "Failed to ping the url");
            e.printStackTrace();
        }
    }
}
