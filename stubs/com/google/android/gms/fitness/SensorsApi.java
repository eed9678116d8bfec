// Stand-in for Google Fit's live sensor API: a listener is accepted; live readings come from no sensor here.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.request.OnDataPointListener;
import com.google.android.gms.fitness.request.SensorRequest;

public class SensorsApi {

    SensorsApi() {
    }

    public PendingResult<Status> add(GoogleApiClient client, SensorRequest request, OnDataPointListener listener) {
        return new PendingResult<>(Status.RESULT_SUCCESS);
    }

    public PendingResult<Status> remove(GoogleApiClient client, OnDataPointListener listener) {
        return new PendingResult<>(Status.RESULT_SUCCESS);
    }
}
