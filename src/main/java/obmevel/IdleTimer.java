/*
 * A countdown whose ticks do nothing; when it runs out, it marks the given manager's idle period
 * as expired.
 */
package obmevel;

import android.os.CountDownTimer;

public class IdleTimer extends CountDownTimer {
    private WebSocketManager webSocketManager;

    public IdleTimer(WebSocketManager webSocketManager, long startTime, long interval) {
        super(startTime, interval);
        this.webSocketManager = webSocketManager;
    }

    @Override
    public void onTick(long l) {

    }

    @Override
    public void onFinish() {
        WebSocketManager.setIdleExpired(webSocketManager, true);
    }
}
