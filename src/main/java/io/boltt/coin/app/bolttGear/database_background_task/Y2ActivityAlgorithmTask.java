/*
 * Runs as an AsyncTask and, once the background step completes, hands a new Intent to
 * MasterAlgoIntentService's work queue using the Context given at construction.
 */
package io.boltt.coin.app.bolttGear.database_background_task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import io.boltt.coin.app.services.MasterAlgoIntentService;

public class Y2ActivityAlgorithmTask extends AsyncTask<String, Void, String> {

    @SuppressLint("StaticFieldLeak")
    private Context context;

    public Y2ActivityAlgorithmTask(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(String... params) {



        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // The Intent carries no action or extras, and the result string s is not passed on, so the
        // service gets no data from this task.
        Intent intent = new Intent();
        MasterAlgoIntentService.enqueueWork(context, intent);

    }
}
