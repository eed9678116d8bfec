// Stand-in for Google Fit (play-services-fitness), a device service: it answers from the step data a test or the start gives it through addSteps.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.Api;

public class Fitness {

    public static final Api SENSORS_API = new Api("Fitness.SENSORS_API");
    public static final Api RECORDING_API = new Api("Fitness.RECORDING_API");
    public static final Api HISTORY_API = new Api("Fitness.HISTORY_API");

    public static final SensorsApi SensorsApi = new SensorsApi();
    public static final RecordingApi RecordingApi = new RecordingApi();
    public static final HistoryApi HistoryApi = new HistoryApi();

    /** Puts steps walked between the two times into the device's step history. */
    public static void addSteps(long startMillis, long endMillis, int steps) {
        HistoryApi.steps.add(new long[]{startMillis, endMillis, steps});
    }

    /** Empties the device's step history. */
    public static void clearSteps() {
        HistoryApi.steps.clear();
    }
}
