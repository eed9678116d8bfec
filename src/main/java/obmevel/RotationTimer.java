/*
 * Tracks the last rotation time. isRotationDue stays false until the first resetRotationTime, then
 * reports whether the minimum interval has been exceeded.
 */
package obmevel;

import java.util.Calendar;

abstract public class RotationTimer {
    public String tag = "";
    public int rotationIndex = 1;
    public boolean enabled = false;
    public long lastRotationTime = -1;
    public boolean isShown = false;

    /**
     * Returns whether the minimum interval has passed since the last reset.
     */
    public boolean isRotationDue() {
        if (lastRotationTime == -1)
            return false;
        long current = Calendar.getInstance().getTimeInMillis();
        // Integer division floors to whole seconds and the test is strict; with a 30-second
        // minimum, 30.9 seconds is not due but 31 is.
        return (current - lastRotationTime) / 1000 > AdSdkController.minAdIntervalSeconds;
    }

    public void resetRotationTime() {
        lastRotationTime = Calendar.getInstance().getTimeInMillis();
        SaavnLogger.info("Infeed", "Resetting RotationTime : " + lastRotationTime + "  pos: " + tag);
    }

}
