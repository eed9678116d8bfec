package io.boltt.coin.app.services;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

/**
 * Queued work for the activity algorithm after Y2ActivityAlgorithmTask. The task hands over a
 * bare intent and has computed nothing, so there is no work to do here.
 */
public class MasterAlgoIntentService extends JobIntentService {

    private static final int JOB_ID = 1001;

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, MasterAlgoIntentService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
    }
}
