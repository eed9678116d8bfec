/*
 * A countdown whose ticks do nothing. When it runs out, it logs a socket-close stats event and
 * disconnects the shared socket manager.
 */
package obmevel;

import android.os.CountDownTimer;

import com.galsavik.media.androidsdk.SaavnActivity;

public class TimeoutTimer extends CountDownTimer {

    public TimeoutTimer(WebSocketManager webSocketManager, long startTime, long interval) {
        super(startTime, interval);
    }

    @Override
    public void onTick(long l) {

    }

    @Override
    public void onFinish() {
        // Acts on whichever manager is the shared instance at that moment, since the manager
        // passed to the constructor is not kept. If there is none, nothing happens.
        if (WebSocketManager.instance != null) {
            StatsTracker.sendEvent(SaavnActivity.currentActivity, "android:search:socket:close;", null, "reason:internal_timer_timed_out");
            WebSocketManager.instance.disconnect();
            SaavnLogger.debug("SaavnWebSocketListener", "Finishing on custom timer");
        }
    }
}
