package io.boltt.coin.app.services;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.data.Value;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.request.OnDataPointListener;
import com.google.android.gms.fitness.request.SensorRequest;
import com.google.android.gms.fitness.result.DataReadResult;

import io.boltt.coin.app.App;
import io.boltt.coin.app.adapter.GoogleFitStepsAdapter;
import io.boltt.coin.app.bolttGear.model.Global;
import io.boltt.coin.app.database.SensorStepsDataBase;
import io.boltt.coin.app.listner.ActivityInteractionListener;
import io.boltt.coin.app.pref.Preference;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.nio.channels.FileChannel;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Service that connects to Google Fit on each start and fills SensorStepsDataBase with hourly
 * "Still" rows. It then writes today's hourly step counts from Fit into the database.
 */
public class StepsIntentService extends IntentService implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, OnDataPointListener {


    private static final int FIT_DISABLE_TIMEOUT_SECS = 5;
    /**
     * Holds a reference to the Android API client to be used to make calls to Google Play Services
     * and Google API's. This should be connected before accessing any fitness API methods.
     */
    protected GoogleApiClient mGoogleApiClient = null;
    /**
     * Holds a reference to an instance of {@link SharedPreferences} used to store the sync
     * timestamps of this service.
     */
    private SharedPreferences settings;
    private static final String PREFS_NAME_FIRST = "FirstTimeInstall";
    private static final String firstime = "";
    private static final String TAG = StepsIntentService.class.getSimpleName();

    private static final String fitUpdateLastStartTimePreferences = "fitUpdateLastStartTimePreferences";

    private static final String faceValueUpdateLastStartTimePreferences = "faceValueUpdateLastStartTimePreferences";
    private static final String lastupdateDate = "lastupdateDate";
    private Calendar cal;
    /**
     * Represents the rate at which steps should be counted if using the step sensor or step counter
     * sensors.
     */
    private static final int PEDOMETER_SAMPLE_RATE_MS = 100;
    /**
     * Represents the tag to use for the logger.
     */
    private static final String LOG_TAG = StepsIntentService.class.getSimpleName();
    private Calendar cale;
    private SensorStepsDataBase dbHandler;
    private Preference preference;
    private static boolean firstTime = true;
    private ArrayList<GoogleFitStepsAdapter> googleFitStepsAdapterArrayList;
    private GoogleFitStepsAdapter googleFitStepsAdapter;
    private String googleFitData = "";
    private Preference mPref;

    public StepsIntentService() {
        super(StepsIntentService.class.getSimpleName());

    }

    public static String getDate(long milliSeconds, String dateFormat) {
        // Create a DateFormatter object for displaying date in specified format.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        // The result uses the device's default time zone and locale.
        return formatter.format(calendar.getTime());
    }

    private String GMTToLocal(String time, String format) {
        String convertedDate = "";
        try {
            // The input is read as UTC and printed in the device zone. Example: 08:00 UTC gives
            // 10:00 on a UTC+2 device.
            SimpleDateFormat gmtFormat = new SimpleDateFormat(format, Locale.US);
            TimeZone gmtTime = TimeZone.getTimeZone("Etc/UTC");
            gmtFormat.setTimeZone(gmtTime);

            SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date result = null;
            try {
                // If parsing fails, result stays null, the format call throws, and the method
                // returns an empty string.
                result = gmtFormat.parse(time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            convertedDate = format2.format(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertedDate;
    }

    /**
     * Return {@link Calendar} seven days before today, at midnight plus the given minutes.
     *
     * @return {@link Calendar} object.
     * @link Calendar
     */
    private Calendar getCalendar(int minute) {
        Calendar calendar = null;
        try {
            calendar = Calendar.getInstance();
            // Subtract 7 days from today
            calendar.add(Calendar.DAY_OF_MONTH, -7);
            // Set time of start time for a given date
            // all time related data represents 12:00 am
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            // Example: minute 30 gives 00:30:00.000 seven days before today.
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return calendar;
    }

    /**
     * Return {@link Calendar} by adding hours.
     *
     * @param calendar represents {@link Calendar} object
     * @param hours    represents hours to add in calendar object
     * @return {@link Calendar} object.
     * @link Calendar
     */
    private Calendar newCal(Calendar calendar, int hours) {
        try {
            // Changes the given calendar in place and returns the same object.
            calendar.add(Calendar.HOUR, hours);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return calendar;
    }

    /**
     * Return a copy of the {@link Calendar} with minutes added.
     *
     * @param calendar represents {@link Calendar} object
     * @param minutes  represents minutes to add in calendar object
     * @return {@link Calendar} object.
     * @link Calendar
     */
    private Calendar endTime(Calendar calendar, int minutes) {

        cale = null;
        if (cale == null) {
            // Works on a copy, so the caller's calendar is unchanged. cale is replaced on every
            // call.
            cale = (Calendar) calendar.clone();
        }
        try {
            cale.add(Calendar.MINUTE, minutes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cale;
    }

    /**
     * Return {@link Calendar} by adding hours time.
     *
     * @param calendar represents {@link Calendar} object
     * @param hours    represents hours to add in calendar object
     * @return {@link Calendar} object.
     * @link Calendar
     */
    private Calendar fitCalendar(Calendar calendar, int hours) {
        try {
            // Changes the given calendar in place and returns the same object.
            calendar.add(Calendar.HOUR, hours);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return calendar;
    }

    /**
     * Builds a request for step data between the given times, aggregated into one-hour buckets.
     *
     * @return the {@link DataReadRequest} containing settings for the aggregated query.
     */
    private DataReadRequest queryFitnessData(long startMillis, long endMillis) {
        // The calendar values read below are not used. The request depends only on startMillis and
        // endMillis.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(startMillis);

        cal.get(Calendar.YEAR);
        cal.get(Calendar.MONTH);
        cal.get(Calendar.DAY_OF_MONTH);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(endMillis);

        cal2.get(Calendar.YEAR);
        cal2.get(Calendar.MONTH);
        cal2.get(Calendar.DAY_OF_MONTH);


        // Create a data source
        DataSource.Builder datasource = new DataSource.Builder();

        datasource.setDataType(DataType.TYPE_STEP_COUNT_DELTA);

        datasource.setType(1);
        datasource.setStreamName("estimated_steps");
        datasource.setAppPackageName("com.google.android.gms");

        DataSource estimatedStepDeltas = datasource.build();

        DataReadRequest.Builder readRequest1 = new DataReadRequest.Builder();

        readRequest1.aggregate(DataType.TYPE_ACTIVITY_SEGMENT, DataType.AGGREGATE_ACTIVITY_SUMMARY);
        readRequest1.aggregate(estimatedStepDeltas, DataType.AGGREGATE_STEP_COUNT_DELTA);

        readRequest1.bucketByTime(1, TimeUnit.HOURS);
        readRequest1.setTimeRange(startMillis, endMillis, TimeUnit.MILLISECONDS);

        return readRequest1.build();
    }


    /**
     * Passes every data set of the query result to {@link #dumpDataSet}.
     */
    private void printData(DataReadResult dataReadResult, SimpleDateFormat simpleDateFormat) {

        // If the DataReadRequest object specified aggregated data, dataReadResult will be returned
        // as buckets containing DataSets, instead of just DataSets.
        if (dataReadResult.getBuckets().size() > 0) {
            for (Bucket bucket : dataReadResult.getBuckets()) {
                for (DataSet dataSet : bucket.getDataSets()) {
                    dumpDataSet(dataSet, simpleDateFormat);
                }
            }
        } else if (dataReadResult.getDataSets().size() > 0) {
            Log.i(LOG_TAG, "Number of returned DataSets is: "
                    + dataReadResult.getDataSets().size());
            for (DataSet dataSet : dataReadResult.getDataSets()) {
                dumpDataSet(dataSet, simpleDateFormat);
            }
        }
    }

    private void dumpDataSet(DataSet dataSet, SimpleDateFormat sdf) {
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Log.i(TAG + ".Manual", "dumpDataSet: getStreamIdentifier: " + dataSet.getDataSource().getStreamIdentifier());

        for (DataPoint dp : dataSet.getDataPoints()) {
            Log.i(TAG + ".Manual", "dataPoint: getStreamName:" + dp.getOriginalDataSource().getStreamName() + ", starttime: " + sdf2.format(dp.getStartTime(TimeUnit.MILLISECONDS))
                    + ", endtime: " + sdf2.format(dp.getEndTime(TimeUnit.MILLISECONDS)));
            for (Field field : dp.getDataType().getFields()) {
                Log.i(TAG + ".Manual", "\tField: " + field.getName() + " Value: " + dp.getValue(field));
            }
        }

        String steps = "";
        String lastDate = "";
        // Only the last data point that is not "user_input" supplies steps and lastDate, so one
        // data set yields at most one list entry. With one-hour buckets this means one entry per
        // hour.
        for (DataPoint dp : dataSet.getDataPoints()) {

            if (!"user_input".equalsIgnoreCase(dp.getOriginalDataSource().getStreamName())) {
                googleFitData += "Date: " + sdf2.format(dp.getStartTime(TimeUnit.MILLISECONDS))
                        + System.getProperty("line.separator")
                        + "Start: " + sdf2.format(dp.getStartTime(TimeUnit.MILLISECONDS))
                        + System.getProperty("line.separator")
                        + "End: " + sdf2.format(dp.getEndTime(TimeUnit.MILLISECONDS));

                lastDate = sdf2.format(dp.getStartTime(TimeUnit.MILLISECONDS));
                sdf2.format(dp.getEndTime(TimeUnit.MILLISECONDS));
                for (Field field : dp.getDataType().getFields()) {

                    // The first field of a data set gets a leading line separator. Later fields
                    // are appended directly.
                    if (googleFitData.contains("Field: ")) {
                        googleFitData += "Field: " + field.getName() + " Value: " + getValue(dp, field)
                                + System.getProperty("line.separator");
                    } else {
                        googleFitData += System.getProperty("line.separator")
                                + "Field: " + field.getName() + " Value: " + getValue(dp, field)
                                + System.getProperty("line.separator");
                    }
                    if (field.getName().equals("steps")) {
                        steps = getValue(dp, field);
                    }
                }
            }
        }

        // Hours with no steps field or with "0" steps never reach the list.
        if (!googleFitData.equals("") && !steps.equals("") && !steps.equals("0")) {

            try {
                String lastUpdate = settings.getString(lastupdateDate, "1950-01-01 00:00:00");
                // The point is accepted only when it starts at or after the stored lastupdateDate.
                // The "1950-01-01 00:00:00" default lets every point through when nothing is
                // stored. sdf must parse "yyyy-MM-dd HH:mm:ss", because lastDate is formatted that
                // way.
                if (sdf.parse(lastUpdate).before(sdf.parse(lastDate)) || lastUpdate.equals(lastDate)) {
                    String stepsValue;
                    if (steps.equals("")) {
                        stepsValue = "0";
                    } else {
                        stepsValue = steps;
                    }
                    googleFitStepsAdapter = new GoogleFitStepsAdapter();
                    String[] hour = lastDate.split(" ")[1].split(":");
                    // Truncates the point's start to the full hour. Example: "… 14:37:12" becomes
                    // "… 14:00:00".
                    String newDate = lastDate.split(" ")[0] + " " + hour[0] + ":00" + ":00";
                    googleFitStepsAdapter.setDate(newDate);
                    // A steps text that is not an integer throws here. The catch below drops that
                    // hour.
                    googleFitStepsAdapter.setSteps(Integer.parseInt(stepsValue));
                    googleFitStepsAdapterArrayList.add(googleFitStepsAdapter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!googleFitData.equals("") && steps.equals("") && steps.equals("0")) {
            try {
                String lastUpdate = settings.getString(lastupdateDate, "1950-01-01 00:00:00");
                if (sdf.parse(lastUpdate).before(sdf.parse(lastDate)) || lastUpdate.equals(lastDate)) {

                    String newDate = lastDate + ":00";
                    settings.edit().putString(lastupdateDate, newDate).commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The buffer is cleared after each data set. The non-empty check above therefore only
        // looks at this data set's points.
        googleFitData = "";

    }


    private String getValue(DataPoint dp, Field field) {
        String value = "null";
        if (field.getName().equalsIgnoreCase("activity")) {
            value = dp.getValue(field).asActivity();
        } else if (field.getName().equalsIgnoreCase("duration")) {
            // The value is treated as milliseconds. Example: 5,400,000 gives "1 hours, 30
            // minutes". Whole days are dropped by % 24, so 90,000,000 gives "1 hours, 0 minutes".
            long total = (dp.getValue(field).asInt() / 1000 / 60) % 60;
            value = (dp.getValue(field).asInt() / 1000 / 60 / 60) % 24 + " hours, " + total + " minutes";
        } else if (field.getName().equalsIgnoreCase("num_segments")) {
            value = dp.getValue(field) + " activities";
        } else if (field.getName().equalsIgnoreCase("steps")) {
            value = "" + dp.getValue(field);
        }
        // Field names not matched above return the text "null".
        return value;
    }

    private boolean isOdd(int number) {
        // Math.abs is needed because the remainder of a negative number is negative. Example: -3 %
        // 2 is -1.
        return Math.abs(number % 2) == 1;
    }

    public boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Matches by class name only. On recent Android versions this lists only the app's own
        // services.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public void onConnected(Bundle bundle) {
        try {
            Log.d(LOG_TAG, "Connection to Google Fit succeeded. Registering sensor listener.");

            subscribe();

            // settings must be loaded before InsertStaticSteps runs, because that task and
            // dumpDataSet read it without a null check.
            settings = getSharedPreferences(PREFS_NAME_FIRST, Context.MODE_PRIVATE);


            if (dbHandler == null) {
                dbHandler = SensorStepsDataBase.getInstance(this);
            }
            System.out.println("jordan db handler row exists : " + dbHandler.checkRowExists());
            // With no stored rows, both resume points are cleared so that the hourly rows are
            // rebuilt from oldeightDaysDate().
            if (!dbHandler.checkRowExists()) {
                settings.edit().putString(firstime, "").commit();
                settings.edit().putString(fitUpdateLastStartTimePreferences, "").commit();
            }

            new InsertStaticSteps(this).execute();


            System.out.println("jordan db handler check last sync date  : " + settings.getString(fitUpdateLastStartTimePreferences, ""));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // Error while connecting. Try to resolve using the pending intent returned.
        Log.d(LOG_TAG, "Connection to Google Fit failed. Cause: " + result.toString());
        if (result.hasResolution()) {

            Log.e(LOG_TAG, "Attempting to resolve failed connection to Google Fit.");
            try {
                result.getResolution().send();
            } catch (PendingIntent.CanceledException e) {
                // Thrown if Google Play services canceled the original
                // PendingIntent

                Log.e(LOG_TAG, "Exception while attempting to resolve failed connection to " +
                        "Google Fit.");
            }
        } else {
            // If no resolution is available, stop the service.
            Log.w(LOG_TAG, "Could not resolve failed connection to Google Fit. Shutting down.");
            // Stops only when no resolution exists. After a resolution is sent, the service keeps
            // running.
            stopSelf();
        }

    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.w(LOG_TAG, "Connection to Google Fit suspended. " + cause);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (dbHandler == null) {
            dbHandler = SensorStepsDataBase.getInstance(this);
        }
        // Marked false on every creation. Only InsertAndVerifyDataTask.onPostExecute sets it back
        // to true.
        App.getInstance().setStepsFinalDataInserted(false);
        mPref = Preference.getInstance(getApplicationContext());
    }

    @Override
    public void onDataPoint(DataPoint data) {
        Log.i(LOG_TAG, "Steps delta: " + data.getValue(Field.FIELD_STEPS)
                + " at " + data.getTimestamp(TimeUnit.MILLISECONDS));

        for (Field field : data.getDataType().getFields()) {
            Value value = data.getValue(field);

            Log.i(LOG_TAG, "Detected DataPoint field: " + field.getName());
            Log.i(LOG_TAG, "Detected DataPoint Steps: " + getValue(data, field));
            Log.i(LOG_TAG, "Detected DataPoint value: " + value);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {

            // If onStart never ran, the client is null and nothing is released. A client that is
            // still connecting is left to connect: this IntentService stops itself right after
            // onStart, and the connection callbacks do all of its work.
            if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                releaseClient();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void releaseClient() {
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected()) {
                Fitness.SensorsApi.remove(mGoogleApiClient, this);
            }
            mGoogleApiClient.disconnect();
        }
    }

    public void _getSensorDB() {
        try {
            File sd = Environment.getDataDirectory();
            sd = Environment.getExternalStorageDirectory();

            if (sd.canWrite()) {
                // The copy happens only when external storage is writable and the database file
                // exists. Any exception is logged.
                String currentDBPath = "/data/data/" + getPackageName() + "/databases/boltt_steps.db";
                File data = new File(currentDBPath);
                File currentDB = new File(sd, "AppSteps.db");

                if (data.exists()) {
                    FileChannel src = new FileInputStream(data).getChannel();
                    FileChannel dst = new FileOutputStream(currentDB).getChannel();
                    dst.transferFrom(src, 0, src.size());
                    src.close();
                    dst.close();
                }
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "Could not copy the steps database.", e);
        }


    }

    /**
     * Subscribes to step and activity recording and registers a step sensor listener.
     */
    public void subscribe() {
        try {
            Fitness.RecordingApi.subscribe(mGoogleApiClient, DataType.TYPE_STEP_COUNT_DELTA)
                    .setResultCallback(new ResultCallback<com.google.android.gms.common.api.Status>() {
                        @Override
                        public void onResult(com.google.android.gms.common.api.Status status) {
                            if (status.isSuccess()) {
                                // -5001: already subscribed
                                if (status.getStatusCode() == -5001) {
                                    Log.i(LOG_TAG, "Existing subscription for activity detected.");
                                } else {
                                    Log.i(LOG_TAG, "Successfully subscribed!");
                                }
                            } else {
                                Log.i(LOG_TAG, "There was a problem subscribing.");
                            }
                        }
                    });
            Fitness.RecordingApi.subscribe(mGoogleApiClient, DataType.TYPE_ACTIVITY_SAMPLES)
                    .setResultCallback(new ResultCallback<com.google.android.gms.common.api.Status>() {
                        @Override
                        public void onResult(com.google.android.gms.common.api.Status status) {
                            if (status.isSuccess()) {
                                if (status.getStatusCode() == -5001) {
                                    Log.i(LOG_TAG, "Existing subscription for activity detected.");
                                } else {
                                    Log.i(LOG_TAG, "Successfully subscribed!");
                                }
                            } else {
                                Log.i(LOG_TAG, "There was a problem subscribing.");
                            }
                        }
                    });


            // Register a listener
            SensorRequest.Builder request2 = new SensorRequest.Builder();
            request2.setDataType(DataType.TYPE_STEP_COUNT_DELTA);
            request2.setSamplingRate(PEDOMETER_SAMPLE_RATE_MS, TimeUnit.MILLISECONDS);
            SensorRequest request1 = request2.build();

            Fitness.SensorsApi.add(mGoogleApiClient, request1, this)
                    .setResultCallback(new ResultCallback<com.google.android.gms.common.api.Status>() {
                        @Override
                        public void onResult(com.google.android.gms.common.api.Status status) {
                            if (status.isSuccess()) {
                                Log.d(LOG_TAG, "Google Fit steps listener registered.");

                            } else {
                                Log.d(LOG_TAG, "Google Fit steps listener not registered. " +
                                        "Cause: " + status.toString());

                                if (status.hasResolution()) {
                                    try {
                                        Log.d(LOG_TAG, "Google Fit steps listener not registered. Attempting to resolve.");
                                        status.getResolution().send();
                                    } catch (PendingIntent.CanceledException e) {
                                        Log.e(LOG_TAG, "Exception while attempting to resolve failed attempt to " +
                                                "register Google Fit step listener.", e);
                                    }
                                } else {
                                    Log.e(LOG_TAG, "No resolution to failed attempt to register sensor listener with Google Fit.");
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * All work starts from onStart and the connection callbacks, not from this worker-thread hook.
     */
    @Override
    public void onHandleIntent(Intent intent) {

    }

    @Override
    public void onStart(Intent intent, int startid) {
        super.onStart(intent, startid);
        GoogleApiClient.Builder builders = new GoogleApiClient.Builder(getApplicationContext());
        builders.addApi(Fitness.HISTORY_API);
        builders.addApi(Fitness.SENSORS_API);
        builders.addApi(Fitness.RECORDING_API);
        builders.addScope(new Scope("https://www.googleapis.com/auth/fitness.body.read"));
        builders.addScope(new Scope("https://www.googleapis.com/auth/fitness.activity.write"));
        builders.addConnectionCallbacks(this);
        builders.addOnConnectionFailedListener(this);
        // Each start command builds and connects a new client and replaces the field. The
        // connection callbacks then drive all further work.
        releaseClient();
        mGoogleApiClient = builders.build();

        mGoogleApiClient.connect();
    }

    /**
     * Returns the date two days before today, with the time 00:00:00: the first hour that
     * setSleepingData writes on a first run.
     * @return  date time string
     */
    private String oldeightDaysDate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd ");
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 00);
        calendar.set(Calendar.SECOND, 00);
        calendar.add(Calendar.DAY_OF_YEAR, -2);
        date.setTime(calendar.getTimeInMillis());
        // Only the date part of the calendar reaches the result. The trailing space in the pattern
        // joins it with "00:00:00" into the "yyyy-MM-dd HH:mm:ss" form that setSleepingData
        // parses.
        return simpleDateFormat.format(date) + "00:00:00";
    }



    private static class InsertStaticSteps extends AsyncTask<Void, Void, Void> {

        private WeakReference<StepsIntentService> weakReference;
        private @SuppressLint("StaticFieldLeak")
        StepsIntentService activity;

        InsertStaticSteps(StepsIntentService activity) {
            weakReference = new WeakReference<>(activity);
            this.activity = weakReference.get();
        }

        /**
         * Runs on the UI thread before {@link #doInBackground}.
         *
         * @see #onPostExecute
         * @see #doInBackground
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Inserts hourly "Still" rows from the last stored time, or from the start of the day two days ago.
         *
         * @param voids The parameters of the task.
         * @return A result, defined by the subclass of this task.
         * @see #onPreExecute()
         * @see #onPostExecute
         */
        @Override
        protected Void doInBackground(Void... voids) {


            System.out.println("jordan testing for time here  : " + activity.settings.getString(firstime, ""));
            // An empty stored value means no earlier run has written hourly rows. The hours then
            // start from oldeightDaysDate().
            if (activity.settings.getString(firstime, "").equals("")) {
                activity.setSleepingData(activity.oldeightDaysDate());
            } else {
                activity.setSleepingData(activity.settings.getString(firstime, ""));
            }

            return null;
        }

        /**
         * <p>Runs on the UI thread after {@link #doInBackground} and starts
         * {@link InsertAndVerifyDataTask}.</p>
         *
         * @param aVoid The result of the operation computed by {@link #doInBackground}.
         * @see #onPreExecute
         * @see #doInBackground
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            // The Fit read starts only after setSleepingData has finished. Starting it here keeps
            // the two tasks from running at the same time.
            new InsertAndVerifyDataTask (activity).execute();
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Reads today's step data from Google Fit in a background thread and stores it.
     */
    private static class InsertAndVerifyDataTask extends AsyncTask<Void, Void, Void> {

        private WeakReference<StepsIntentService> weakReference;
        private @SuppressLint("StaticFieldLeak")
        StepsIntentService activity;

        InsertAndVerifyDataTask(StepsIntentService activity) {
            weakReference = new WeakReference<>(activity);
            this.activity = weakReference.get();
        }

        /**
         * Runs on the UI thread before {@link #doInBackground}.
         *
         * @see #onPostExecute
         * @see #doInBackground
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The list must be created on the UI thread before doInBackground. printData appends
            // to it there, and the loop below reads it.
            activity.googleFitStepsAdapterArrayList = new ArrayList<>();
        }

        /**
         * Queries Google Fit for the steps since the start of today (or the last sync of today)
         * and saves them in the database.
         *
         * @param params The parameters of the task.
         * @return A result, defined by the subclass of this task.
         * @see #onPreExecute()
         * @see #onPostExecute
         */
        @Override
        protected Void doInBackground(Void... params) {

            final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            Calendar startC = Calendar.getInstance();

            // Milliseconds are not cleared, so a midnight start keeps the current millisecond.
            startC.set(Calendar.HOUR_OF_DAY, 0);
            startC.set(Calendar.MINUTE, 0);
            startC.set(Calendar.SECOND, 0);
            Calendar endC = Calendar.getInstance();

            try {
                String steps_session_last_fetch = activity.mPref.getString("steps_sessions_last_sync");

                Calendar lastFetchCal = Calendar.getInstance();

                if (steps_session_last_fetch != null) {
                    lastFetchCal.setTime(format.parse(steps_session_last_fetch));

                    // The start moves to the start of the last sync's hour only when that sync was
                    // today, so each hour's bucket is read whole. A sync from any earlier day is
                    // ignored, and the read starts at today's midnight. If the preference is missing
                    // or unreadable, the start also stays at midnight.
                    if (lastFetchCal.get(Calendar.DAY_OF_MONTH) == startC.get(Calendar.DAY_OF_MONTH) && lastFetchCal.get(Calendar.MONTH) == startC.get(Calendar.MONTH) && lastFetchCal.get(Calendar.YEAR) == startC.get(Calendar.YEAR)) {
                        startC.setTime(lastFetchCal.getTime());
                        startC.set(Calendar.MINUTE, 0);
                        startC.set(Calendar.SECOND, 0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            final long startTime = startC.getTimeInMillis();
            final long endTime = endC.getTimeInMillis();

            // The read runs only when start is strictly before now. An equal or later start skips
            // straight to saving an empty result.
            if (startTime != endTime) {
                if (startTime < endTime) {

                    Log.i(TAG + ".Manual", "googleFitStepsAdapter: date:" + StepsIntentService.getDate(startTime, "yyyy-MM-dd HH:mm:ss") + ", endTime: " + StepsIntentService.getDate(endTime, "yyyy-MM-dd HH:mm:ss"));
                    DataReadRequest readRequest = activity.queryFitnessData(startTime, endTime);

                    // Invoke the History API to fetch the step data with the query
                    DataReadResult dataReadResult =
                            Fitness.HistoryApi.readData(activity.mGoogleApiClient, readRequest).await(1, TimeUnit.MINUTES);

                    if (dataReadResult.getStatus().isSuccess()) {
                        activity.printData(dataReadResult, format);
                    }
                }
            }

            System.out.println("jordan checking here for size  : " + activity.googleFitStepsAdapterArrayList.size());
            int steps = 0;
            // All hourly updates share one transaction. An empty list opens none.
            if (activity.googleFitStepsAdapterArrayList.size() != 0) {
                activity.dbHandler.getWritableDatabaseMe().beginTransaction();
                for (int i = 0; i < activity.googleFitStepsAdapterArrayList.size(); i++) {
                    activity.googleFitStepsAdapter = activity.googleFitStepsAdapterArrayList.get(i);
                    System.out.println("jordan checking here for start time  : " + activity.googleFitStepsAdapter.getDate());
                    System.out.println("jordan checking here for steps  : " + activity.googleFitStepsAdapter.getSteps());
                    Log.i(TAG + ".Manual", "googleFitStepsAdapter: date:" + activity.googleFitStepsAdapter.getDate() + ", steps:" + activity.googleFitStepsAdapter.getSteps());

                    activity.dbHandler.updateGoogleFitData(activity.googleFitStepsAdapter.getDate(), activity.googleFitStepsAdapter.getSteps());
                    // steps ends up as the sum of all hourly entries from this run and is saved as
                    // the session value below.
                    steps = steps + activity.googleFitStepsAdapter.getSteps();
                    // Only the last entry sets the resume point, so the list order decides which
                    // hour is stored.
                    if (i == (activity.googleFitStepsAdapterArrayList.size() - 1)) {
                        String dateTime = activity.googleFitStepsAdapter.getDate().split(" ")[1].split(":")[0];

                        // The stored resume point is six hours before the last bucket's hour, and
                        // the hour is not zero-padded. Example: "… 14:00:00" becomes "… 8:00:00".
                        // Buckets at hours 00–05 produce a negative hour.
                        int newDateTime = Integer.parseInt(dateTime) - 6;
                        String _date = activity.googleFitStepsAdapter.getDate().split(" ")[0] + " " + String.valueOf(newDateTime) + ":00:00";


                        activity.settings.edit().putString(fitUpdateLastStartTimePreferences, _date).commit();
                    }
                }
                activity.dbHandler.getWritableDatabaseMe().setTransactionSuccessful();
                activity.dbHandler.getWritableDatabaseMe().endTransaction();
            }
            try {

                // These values are written even when nothing was read. A zero count then sits
                // beside the new fetch times.
                activity.mPref.putInt("steps_sessions_value", steps);
                activity.mPref.putString("steps_sessions_last_sync", "" + format.format(endC.getTime()));
                activity.mPref.putString("steps_sessions_start_fetch", "" + format.format(startC.getTime()));

            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.i(TAG + ".Manual", "googleFitStepsAdapter: STEPS_SESSION_VALUE: " + activity.mPref.getInt("steps_sessions_value") + "STEPS_SESSION_START_FETCH: " + activity.mPref.getString("steps_sessions_start_fetch") + "STEPS_SESSION_LAST_FETCH: " + activity.mPref.getString("steps_sessions_last_sync"));

            return null;
        }

        /**
         * <p>Runs on the UI thread after {@link #doInBackground}. The
         * specified result is the value returned by {@link #doInBackground}.</p>
         * <p>
         * <p>This method won't be invoked if the task was cancelled.</p>
         *
         * @param aVoid The result of the operation computed by {@link #doInBackground}.
         * @see #onPreExecute
         * @see #doInBackground
         * @see #onCancelled(Object)
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            ActivityInteractionListener.getInstance ().dataInserted(true);
            System.out.println("FINAL DATA Inserted First Time..........................................................................");
            // Set only after the Fit read and the database writes have finished.
            App.getInstance().setStepsFinalDataInserted(true);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The last sync is stamped with the local time at which the task finished, not with
            // the end of the read range.
            Global.getInstance().setLastSync(format.format(new Date()));
            activity.mPref.putString("selected_device_sync_time", Global.getInstance().getLastSync());
        }


    }


    private void progressResult(String selectedDate1, String selectedDate2) {
        settings = getSharedPreferences(PREFS_NAME_FIRST, Context.MODE_PRIVATE);
        Calendar startDate = Calendar.getInstance();
        // The pattern has no seconds, so ":00" is appended to every bound passed to
        // dbFaceValueUpdate.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.getDefault());

        try {
            startDate.setTime(sdf.parse(selectedDate1));

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set the date for display
        Calendar endDate = Calendar.getInstance();
        try {
            endDate.setTime(sdf.parse(selectedDate2));
        } catch (Exception e) {
            e.printStackTrace();
        }
        int Cnt = 1;
        // Each window runs from the full hour to 58 minutes past it, e.g. 10:00–10:58. endTime
        // returns a copy, so startDate is not moved by this call.
        Calendar endD_status = endTime(startDate, 58);
        if (dbHandler == null) {
            dbHandler = SensorStepsDataBase.getInstance(this);
        }
        dbHandler.getWritableDatabaseMe().beginTransactionNonExclusive();
        int hours = 1;
        // The first window is handled before the loop because the loop advances startDate before
        // each update.
        dbFaceValueUpdate(sdf.format(startDate.getTime()) + ":00", sdf.format(endD_status.getTime()) + ":00");
        while (Cnt != 0) {
            // newCal changes startDate in place. The clone gives the next step its own object.
            startDate = (Calendar) newCal(startDate, hours).clone();
            endD_status = (Calendar) endTime(startDate, 58).clone();
            dbFaceValueUpdate(sdf.format(startDate.getTime()) + ":00", sdf.format(endD_status.getTime()) + ":00");

            // The loop stops once the current window end plus one hour passes the end date.
            // Example: start 10:00, end 13:00. The windows are 10:00–10:58, 11:00–11:58 (12:58 is
            // not past 13:00), and 12:00–12:58 (13:58 is past, so it stops). At least two windows
            // are always updated.
            long endDatetime = endD_status.getTimeInMillis() + (hours * 60 * 60 * 1000);
            long finalDatetime = endDate.getTimeInMillis();
            if (endDatetime > finalDatetime) {
                Cnt = 0;
            }
        }
        dbHandler.getWritableDatabaseMe().setTransactionSuccessful();
        dbHandler.getWritableDatabaseMe().endTransaction();
    }

    /**
     * Inserts a "Still" row for every hour from the given start time up to now, skipping hours
     * that start after today, and stores the last end time in the preferences.
     *
     * @param startTime start date time in "yyyy-MM-dd HH:mm:ss"; nothing happens if empty
     */
    @SuppressWarnings("deprecation")
    private void setSleepingData(final String startTime) {

        if (!startTime.equals("")) {

            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            // convert start time into milliseconds for further process
            Calendar startDate = Calendar.getInstance();
            try {
                startDate.setTime(sdf.parse(startTime));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Get the current date time and convert it to milliseconds for further process
            Calendar currentTime = Calendar.getInstance();
            long currentTimestamp = currentTime.getTimeInMillis();

            // Calculating hour by hour
            Calendar endD_status = null;
            int Cnt = 1;
            int hours = 1;

            // cal starts one hour before startTime, so the first row starts at startTime.
            cal = (Calendar) startDate.clone();
            cal.add(Calendar.HOUR, -hours);
            if (startDate.getTimeInMillis() + (hours * 60 * 60 * 1000) >= currentTimestamp)
                Cnt = 0;

            dbHandler.getWritableDatabaseMe().beginTransaction();
            // The loop runs only while the first row ends before now. The first row starts at
            // startTime. Example: start 10:00, now 13:30. The loop writes 10:00–11:00, 11:00–12:00
            // (next end 13:00, before now), then 12:00–13:00 (next end 14:00, at or past now), and stops.
            while (Cnt != 0) {
				testCal((Calendar) startDate.clone(), hours);
                endD_status = (Calendar) cal.clone();
                endD_status.add(Calendar.HOUR, hours);

                if (dbHandler == null) {
                    dbHandler = SensorStepsDataBase.getInstance(this);
                }

                // Start and end are stored in "yyyy-MM-dd HH:mm:ss", the same form
                // InsertStaticSteps reads back.
                String fitStartDate = sdf.format(Long.valueOf(cal.getTimeInMillis()));
                String fitEndDate = sdf.format(Long.valueOf(endD_status.getTimeInMillis()));

                System.out.println("jordan with testing latest starttime " + fitStartDate);
                System.out.println("jordan with testing latest end time " + fitEndDate);

                // The end of each hour is committed inside the loop, even when the row below is
                // skipped. An interrupted run therefore leaves the last processed hour as the
                // resume point for InsertStaticSteps.
                settings.edit().putString(firstime, fitEndDate).commit();


                String today = getTodayDate();

                Date c = null;
                try {
                    c = new SimpleDateFormat("yyyy-MM-dd").parse(today);
                } catch (ParseException e) {
                    e.printStackTrace();
                }


                Date date2 = null;
                if (fitStartDate != null) {
                    try {
                        date2 = new SimpleDateFormat("yyyy-MM-dd").parse(fitStartDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }


                // compare two dates to insert 'still' in every hour
                if (date2.compareTo(c) == 0 || date2.compareTo(c) < 0) {
                    // Only hours starting today or earlier get a row. A window whose start falls
                    // on a later date than getTodayDate() is skipped but still advances the loop.
                    dbHandler.insertMobileSensorData(fitStartDate, fitEndDate, 0, 0, "Still");
                }

                long fitTime = endD_status.getTimeInMillis() + (hours * 60 * 60 * 1000);
                if (fitTime >= currentTimestamp)
                    Cnt = 0;
            }
            dbHandler.getWritableDatabaseMe().setTransactionSuccessful();
            dbHandler.getWritableDatabaseMe().endTransaction();

        }

    }

    private String getTodayDate() {
        String formattedDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

        return formattedDate;
    }

    private Calendar testCal(Calendar startDate, int hours) {
        // cal is cloned only while it is null, so the startDate argument matters on the first call
        // alone. After that every call adds the given hours to the same shared object, which is
        // how setSleepingData steps forward one hour per loop. Nothing here resets cal;
        // setSleepingData sets it before its loop.
        if (cal == null) {

            cal = (Calendar) startDate.clone();
        }
        try {
            cal.add(Calendar.HOUR, hours);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return cal;
    }

    /**
     * Converts local date to GMT date.
     *
     * @param sdate  gets a date which converted to GMT date time.
     * @param format DateFormat object
     * @return gives date time after conversion in "yyyy-MM-dd HH:mm:ss"
     */
    private String localToGMT(String sdate, String format) {
        String convertedDate = "";
        try {
            SimpleDateFormat sourceDate = new SimpleDateFormat(format);
            Date sDate = null;
            try {
                // If parsing fails, sDate stays null, the format call below throws, and the method
                // returns an empty string.
                sDate = sourceDate.parse(sdate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            SimpleDateFormat tdate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            TimeZone gmtTime = TimeZone.getTimeZone("UTC");
            tdate.setTimeZone(gmtTime);
            // The UTC text is parsed back with the deprecated Date(String) constructor, which
            // reads it in the device zone. The result is the local time shifted by the zone
            // offset. Example: 10:00 local on a UTC+05:30 device gives "04:30:00" on the same day.
            Date cDate = new Date(tdate.format(sDate));
            SimpleDateFormat changeSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            convertedDate = changeSdf.format(cDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertedDate;
    }

    /**
     * Reads the sensor rows between the given times. If the summed steps are below 15 and the
     * summed accelerometer values are below 500, every "Still" row is updated to "Asleep".
     *
     * @param startDate Start datetime
     * @param endDate   end datetime
     */
    @SuppressWarnings("deprecation")
    public void dbFaceValueUpdate(String startDate, String endDate) {
        if (dbHandler == null) {
            dbHandler = SensorStepsDataBase.getInstance(this);
        }
        Cursor cur = null;
        try {

            // The bounds handed to history are the localToGMT forms of the local window times.
            cur = dbHandler.history(localToGMT(startDate, "yyyy-MM-dd HH:mm:ss"),
                    localToGMT(endDate, "yyyy-MM-dd HH:mm:ss"));

            if (cur != null) {
                int sum = 0;
                int sSteps = 0;
                // if data found then calculate the moving sum from accelerometer and the step sum
                if (cur.moveToFirst()) {
                    do {

                        int accv = cur.getInt(cur.getColumnIndex("ACCELEROMETER"));
                        sSteps += cur.getInt(cur.getColumnIndex("FINAL_STEPS"));

                        // -1 marks a missing accelerometer value
                        if (accv != -1)
                            sum += accv;
                    } while (cur.moveToNext());

                }

                // constraint of steps
                if (sSteps < 15) {
                    // constraint of moving value
                    if (sum < 500) {
                        // if activity sum found less than 500 then update the value as 'ASLEEP' for every hour
                        if (cur.moveToFirst()) {
                            // Second pass over the same cursor, reached only when both limits
                            // hold. An empty cursor passes both limits but has no rows to change.
                            do {

                                int keyId = cur.getInt(cur.getColumnIndex("KEY_ID"));
                                String FACE_VAL = cur.getString(cur.getColumnIndex("FACE_VALUE"));
                                // Only rows whose face value is exactly "Still" change. Null or
                                // other values stay as they are.
                                if (FACE_VAL != null) {
                                    if (FACE_VAL.equals("Still")) {
                                        dbHandler.updateFaceValueData(keyId, "Asleep");
                                    }
                                }

                            } while (cur.moveToNext());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including after an exception in either pass.
            if (cur != null) {
                cur.close();
            }
        }
    }

}
