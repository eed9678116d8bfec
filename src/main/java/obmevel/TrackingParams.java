/*
 * A TaskCallback that carries a size (300 by 80 by default) and a map of targeting parameters.
 * onDone logs the map with a timestamp and posts a runnable to AudioAdManager's main handler.
 */
package obmevel;

import java.util.HashMap;

public class TrackingParams implements TaskCallback {
    public int ht = 300;
    public int wd = 80;
    public HashMap<String, Object> mTargettingParameters = new HashMap<>();

    @Override
    public void onDone() {
        // Nothing is logged or posted when the map is null.
        if (mTargettingParameters == null) return;
        DebugLog.logDebug("daast", "Called dfp for tracking. with params " + mTargettingParameters +
                System.currentTimeMillis() + " ");

        AudioAdManager.mainHandler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }


    @Override
    public void onResult(AdErrorCode result) {

    }


    @Override
    public String toString() {
        return "DFPParam{" +
                ", ht=" + ht +
                ", wd=" + wd +
                ", mTargettingParameters=" + mTargettingParameters +
                '}';
    }

}
