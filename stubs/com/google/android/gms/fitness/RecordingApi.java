// Stand-in for Google Fit's recording API: subscriptions are accepted.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataType;

public class RecordingApi {

    RecordingApi() {
    }

    public PendingResult<Status> subscribe(GoogleApiClient client, DataType dataType) {
        // Always succeeds at once and records nothing, unlike Google Fit, which subscribes the app
        // to background recording.
        return new PendingResult<>(Status.RESULT_SUCCESS);
    }
}
