package obmevel;

/**
 * Ad timing from the launch data "ads" block: the refresh timer (seconds) and the idle ad times.
 */
public class AdTimerConfig {
    public static int timerDuration = 0;
    public static int idleInitialTime = 0;
    public static int idleRefreshTime = 0;
    public static int currentIdleTime = 0;
    public static int idleRefreshCount = 0;
}
