// Stand-in for Google Fit's history API: aggregates the held step data into the requested time buckets.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HistoryApi {

    /** Step entries {startMillis, endMillis, steps}. */
    final List<long[]> steps = Collections.synchronizedList(new ArrayList<long[]>());

    HistoryApi() {
    }

    public PendingResult<DataReadResult> readData(GoogleApiClient client, DataReadRequest request) {
        List<long[]> held;
        synchronized (steps) {
            held = new ArrayList<>(steps);
        }
        return new PendingResult<>(new DataReadResult(request, held));
    }
}
