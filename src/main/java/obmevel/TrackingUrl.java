package obmevel;

import java.util.HashMap;

/**
 * A tracking pixel fired as an HTTP GET. A null or empty URL makes both callbacks no-ops.
 */
public class TrackingUrl implements TaskCallback {

    public String trackingUrl = "";


    public TrackingUrl(String url) {

        if (url != null) {
            url = url.trim();
        }
        trackingUrl = url;
    }


    /**
     * To be called when event complete
     */
    @Override
    public void onDone() {

        if (trackingUrl == null || trackingUrl.isEmpty()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = trackingUrl.replace("%%CACHEBUSTER%%", System.currentTimeMillis() + "");
                    DebugLog.logDebug("daast", "Pinging url : " + url);
                    // Uses AudioAdManager.applicationContext, which is null until an AudioAdManager has been
                    // constructed.
                    ApiClient.callApi(url, SaavnHttpClient.HttpMethod.GET, new HashMap<String, String>(), AudioAdManager.applicationContext);
                } catch (Exception e) {
                    DebugLog.logDebug("daast", "The ping " + trackingUrl + "failed");
                    e.printStackTrace();
                }

            }

            ;
        }).start();

    }

    /**
     * To be called in case of any error in the event
     * in case of play error we pass reason
     */
    @Override
    public void onResult(AdErrorCode error) {
        if (trackingUrl == null || trackingUrl.isEmpty()) {
            return;
        }

        // The error must be non-null. For example, UNSUPPORTED_MEDIA_FILE turns [ERRORCODE] into
        // 403.
        String cachebustedURL = trackingUrl.replace("%%CACHEBUSTER%%", System.currentTimeMillis() + "");
        // add error code and fire pixel
        String finalTracker = cachebustedURL.replace("[ERRORCODE]", Integer.toString(error.code));
        new Thread(new UrlPingTask(this, finalTracker)).start();

    }

    @Override
    public String toString() {
        return "TrackingUrl{" +
                "mSource='" + trackingUrl + '\'' +
                '}';
    }
}
