/*
 * Shared constants for activity labels, sleep keys and totals keys, plus a rule that turns a
 * movement magnitude and the screen state into an activity label.
 */
package io.boltt.coin.app;

public class Constant {

    public static final int MINUTES_SECONDS_WINDOW = 1;
    public static final int DISTANCE_WINDOW = 2;
    public static final int CALORIES_WINDOW = 3;
    public static final String STILL = "Still";
    public static final String RESTING = "Resting";
    public static final String ACTIVE = "Active";
    public static final String WALKING = "Walking";
    public static final String RUNNING = "Running";

    public static final int accelerometer = 500;
    public static final int stpes = 15;

    public static final String BEDINTIME = "BedInTime";
    public static final String BEDOUTTIME = "BedOutTime";
    public static final String ASLEEP = "Asleep";
    public static final String EXACTSLEEPTIME = "ExactSleepTime";
    public static final String EXACTWAKEUPTIME = "ExactWakeUptime";

    public static final String TOTAL_SECONDS = "total_seconds";
    public static final String TOTAL_DISTANCE = "total_distance";
    public static final String TOTAL_CALORIES = "total_calories";

    /**
     * Screen state matters only for magnitudes -1 and 0. For example, -1 or 0 with the screen off
     * gives Still, and 0 with it on gives Resting. Otherwise 0 to 10 gives Resting, 20 gives
     * Active, 100 gives Walking and 300 gives Running. Values below -1, such as -5, match no
     * branch and return null.
     */
    public static String getActivity(int magnitude, boolean isScreenOn) {
        String activity = null;

        if (magnitude == -1 && !isScreenOn) {
            activity = STILL;
        } else if (magnitude == -1 && isScreenOn) {
            activity = RESTING;
        } else if (magnitude == 0 && !isScreenOn) {
            activity = STILL;
        } else if (magnitude >= 0 && magnitude <= 10 && isScreenOn) {
            activity = RESTING;
        } else if (magnitude >= 0 && magnitude <= 10 && !isScreenOn) {
            activity = RESTING;
        } else if (magnitude > 10 && magnitude <= 30) {
            activity = ACTIVE;
        } else if (magnitude > 30 && magnitude <= 250) {
            activity = WALKING;
        } else if (magnitude > 250) {
            activity = RUNNING;
        }

        return activity;
    }

}
