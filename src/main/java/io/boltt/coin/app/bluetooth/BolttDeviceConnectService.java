/*
 * Background service that checks once a minute whether a saved Bluetooth headset is connected and
 * turns connected minutes into a daily count kept in preferences. onStartCommand must run first,
 * because it sets the context and Preference that the polling thread reads. Each pass, the thread
 * reloads the saved headset name and address and requests a headset profile proxy, whose listener
 * runs checkHeadSetStatus. Each connected tick adds one minute to today's count. Once the count
 * exceeds 10, syncGamesEarning posts it, and a successful reply resets the count, shows a
 * notification and refreshes the cached earnings.
 */
package io.boltt.coin.app.bluetooth;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.boltt.coin.app.R;
import io.boltt.coin.app.activity.MainTabActivity;
import io.boltt.coin.app.api.ApiCall;
import io.boltt.coin.app.api.RestApiAouth;
import io.boltt.coin.app.api.coin.DashboardApi;
import io.boltt.coin.app.pref.Preference;
import io.boltt.coin.app.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Set;

public class BolttDeviceConnectService extends Service {
    private static final String TAG = BolttDeviceConnectService.class.getSimpleName();

    // variables - Bluetooth
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Non-null only while the listener runs checkHeadSetStatus. It is cleared right after the
     * proxy is closed, so a call at any other time sees null and reports disconnected.
     */
    private BluetoothHeadset mBluetoothHeadset;
    /**
     * The polling thread writes these from the headset_name and headset_address preferences on
     * each pass, and the profile callback reads them. Only the address is used for matching; the
     * name just has to be non-null.
     */
    private String mDeviceName, mDeviceAddress;
    private Context mContext;
    private boolean mBolttDeviceConnectEarning;

    private Preference preference;

    /**
     * The single polling thread. It is kept so that repeated start commands don't spawn a second
     * loop and so that onDestroy can interrupt it.
     */
    private Thread thread;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate: ");
    }

    /**
     * A start command spawns a polling thread only if none is running. START_NOT_STICKY means the
     * system does not recreate the service after killing it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Context and preference are assigned here, before the thread starts, because the runnable
        // and every callback read them. Until the first start command both fields are null.
        Context applicationContext = getApplicationContext();
        mContext = applicationContext;
        preference = Preference.getInstance(applicationContext);

        // A later start command while the loop is alive only refreshes the context and preference
        // fields.
        if (thread == null || !thread.isAlive()) {
            thread = new Thread(runnable);
            thread.start();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (thread != null) {
            // Interrupting wakes the thread from its 60-second sleep, and the catch in the
            // runnable then returns, ending the loop.
            thread.interrupt();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Receives the HEADSET proxy that setHeadSetProxy requests each minute. The proxy is held only
     * for one checkHeadSetStatus call and then closed, so every tick requests and releases a fresh
     * proxy instead of keeping one.
     */
    private BluetoothProfile.ServiceListener profileListener = new BluetoothProfile.ServiceListener() {
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            if (profile == BluetoothProfile.HEADSET) {
                Log.d(TAG, "BluetoothProfile.ServiceListener. onServiceConnected: ");
                mBluetoothHeadset = (BluetoothHeadset) proxy;
                // The returned state is discarded; what matters here are the earning side effects
                // inside checkHeadSetStatus.
                checkHeadSetStatus();
                mBluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, proxy);
                mBluetoothHeadset = null;
            }
        }

        public void onServiceDisconnected(int profile) {
            if (profile == BluetoothProfile.HEADSET) {
                mBluetoothHeadset = null;
                Log.d(TAG, "BluetoothProfile.ServiceListener. onServiceDisconnected: ");
            }
        }
    };

    /**
     * Returns one of the BluetoothHeadset STATE_ constants for the saved device, and records one
     * more earning minute when that device is connected. It walks the bonded devices, matches
     * mDeviceAddress ignoring case, and asks the headset proxy for that device's state.
     */
    private int checkHeadSetStatus() {
        int statusMain = BluetoothHeadset.STATE_DISCONNECTED;
        // If any of these is null, the result is STATE_DISCONNECTED and the earning preferences
        // are not touched.
        if (mBluetoothAdapter == null || mBluetoothHeadset == null || mDeviceName == null) {
            statusMain = BluetoothHeadset.STATE_DISCONNECTED;
            Log.d(TAG, "checkHeadSetStatus: Disconnected" + "/statusMain: " + statusMain);
            return statusMain;
        }

        // With no bonded devices the block below is skipped, so the result stays
        // STATE_DISCONNECTED and mBolttDeviceConnectEarning keeps its old value.
        String status = "Disconnected";
        // check the device is connected or not
        Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
        // if there are paired devices
        if (pairedDevices.size() > 0) {
            // Loop through paired devices
            int defState = -1;
            for (BluetoothDevice device : pairedDevices) {
                String deviceName = device.getName();
                String deviceAddress = device.getAddress();
                // If several bonded devices shared the address, the last one's state would win. A
                // saved address with no bonded match leaves defState at -1.
                if (mDeviceAddress.equalsIgnoreCase(deviceAddress)) {
                    defState = mBluetoothHeadset.getConnectionState(device);
                }
            }

            if (defState == BluetoothHeadset.STATE_CONNECTED) {
                status = "Connected";
                statusMain = BluetoothHeadset.STATE_CONNECTED;
            } else if (defState == BluetoothHeadset.STATE_CONNECTING) {
                status = "Connecting";
                statusMain = BluetoothHeadset.STATE_CONNECTING;
            } else if (defState == BluetoothHeadset.STATE_DISCONNECTING) {
                status = "Disconnecting";
                statusMain = BluetoothHeadset.STATE_DISCONNECTING;
            } else if (defState == BluetoothHeadset.STATE_DISCONNECTED) {
                status = "Disconnected";
                statusMain = BluetoothHeadset.STATE_DISCONNECTED;
            } else {
                status = "Connect";
                statusMain = BluetoothHeadset.STATE_DISCONNECTED;
            }
            if (statusMain == BluetoothHeadset.STATE_CONNECTED) {
                try {
                    // The earning state lives in two preference keys: the timestamp of the last
                    // counted minute, as yyyy-MM-dd HH:mm:ss, and the minute count for that day.
                    String earning_date = preference.getString("device_connected_earning_date");
                    long earning_minutes = preference.getLong("device_connected_earning");

                    // On the first connected tick ever, now is stored as the timestamp and the
                    // count starts from 0, so the increment below makes it 1.
                    if (earning_date == null) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Calendar c = Calendar.getInstance();
                        earning_date = sdf.format(c.getTime());
                        preference.putString("device_connected_earning_date", earning_date);
                        earning_minutes = 0;
                    } else {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Calendar c = Calendar.getInstance();
                        try {
                            c.setTime(sdf.parse(earning_date));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        Calendar today = Calendar.getInstance();
                        // The timestamp is overwritten with now on every connected tick, so it
                        // marks the last counted minute, not the first.
                        earning_date = sdf.format(today.getTime());
                        preference.putString("device_connected_earning_date", earning_date);

                        // Only month and day of month are compared, not the year. Example: a last
                        // tick at 23:59 on the 14th with count 12, then a tick at 00:00 on the
                        // 15th, resets the count to 0, and the increment below makes it 1.
                        if (today.get(Calendar.MONTH) != c.get(Calendar.MONTH) || today.get(Calendar.DATE) != c.get(Calendar.DATE)) {
                            earning_minutes = 0;
                        }
                    }
                    earning_minutes += 1;

                    preference.putLong("device_connected_earning", earning_minutes);

                    // Sync fires on every connected tick from the 11th minute on, until a
                    // successful reply resets the count to 0. If a request fails, the count keeps
                    // growing and the next minute sends the larger total.
                    if (earning_minutes > 10) {
                        syncGamesEarning();
                    }
                    Log.d(TAG, "checkHeadSetStatus: earning: " + earning_minutes + ", " + preference.getString("device_connected_earning_date"));
                } catch (Exception ex){
                    ex.printStackTrace();
                }
                mBolttDeviceConnectEarning = true;
            } else {
                if (mBolttDeviceConnectEarning) {
                    mBolttDeviceConnectEarning = false;
                }
            }

            Log.d(TAG, "checkHeadSetStatus: " + status + "/statusMain: " + statusMain);

        }

        return statusMain;
    }


    /**
     * Loops until interrupted. Name and address are re-read each pass so preference changes apply
     * within a minute. An interrupt stops the loop.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "run: called: " + new Date());

            while (!Thread.currentThread().isInterrupted()) {
                mDeviceName = preference.getString("headset_name");
                mDeviceAddress = preference.getString("headset_address");

                // If either preference is absent, no proxy is requested and the pass only logs.
                if (mDeviceName != null && mDeviceAddress != null) {
                    Log.d(TAG, "run: mDeviceName" + mDeviceName + "/" + mDeviceAddress);
                    setHeadSetProxy();
                } else {
                    Log.d(TAG, "run: mDeviceName" + mDeviceName + "/" + mDeviceAddress);
                }

                try {
                    Thread.sleep(60000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    };

    private void setHeadSetProxy() {
        // Both BLUETOOTH and ACCESS_COARSE_LOCATION must be granted. If either is not granted, the
        // tick passes with no status check and no earning.
        int checkPermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH);
        int permisionCheckCourseLocation = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (checkPermission == PackageManager.PERMISSION_GRANTED && permisionCheckCourseLocation == PackageManager.PERMISSION_GRANTED) {

            // The adapter is fetched on each tick. On a device without Bluetooth it is null and
            // nothing is requested.
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter != null) {
                mBluetoothAdapter.getProfileProxy(mContext, profileListener, BluetoothProfile.HEADSET);
            }
        }
    }

    /**
     * Shows a notification that opens MainTabActivity when tapped. The importance argument only
     * selects the channel id and name through Utils.
     */
    private void createBRNotification(String message, String notificationText, int importance) {
        try {
            Intent intent = new Intent(getApplicationContext(), MainTabActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);

            NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            createNotificationChannel(importance);
            String NOTIFICATION_CHANNEL_ID = Utils.getNotificationChannelId(importance);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
            builder.setSmallIcon(R.drawable.ic_stat_boltt_notification);
            builder.setAutoCancel(true);
            builder.setContentIntent(pendingIntent);

            Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_bc);
            builder.setLargeIcon(largeIcon);
            builder.setContentTitle("Device Connect Earning");
            builder.setContentText(message);
            try {
                Log.d(TAG, "createBRNotification: 1");
                // Because the id is fixed at 1, each new earning notification replaces the
                // previous one instead of stacking.
                notificationManager.notify(1, builder.build());
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createNotificationChannel(int importance) {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        String NOTIFICATION_CHANNEL_ID = Utils.getNotificationChannelId(importance);
        String NOTIFICATION_CHANNEL_NAME = Utils.getNotificationType(importance);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is always created at IMPORTANCE_DEFAULT, whatever the importance
            // argument. Creating a channel again with an existing id does not add a duplicate.
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(true);
            channel.setLightColor(Color.BLUE);
            channel.enableVibration(false);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Builds the per-day sync request for the stored minute count and posts it asynchronously.
     * Nothing is sent when no timestamp is stored or the count is 0 or less.
     */
    private void syncGamesEarning() {
        long earning_minutes = 0;
        try {
            earning_minutes = preference.getLong("device_connected_earning");
            String earning_date = preference.getString("device_connected_earning_date");
            if (earning_date != null && earning_minutes > 0) {
                String user_id = preference.getString("user_id");
                JsonObject object = new JsonObject();
                object.addProperty("section", "Activity");
                object.addProperty("table", "userdailyactivitydata");
                object.addProperty("user_id", user_id);

                JsonArray jsonArray = new JsonArray();
                try {
                    JsonObject data = new JsonObject();
                    data.addProperty("grade", "A");
                    data.addProperty("id", "2");
                    data.addProperty("type", "device_connected");
                    data.addProperty("earning_source", preference.getString("headset_name"));

                    try {
                        // startdate is first set to the full stored timestamp and then replaced by
                        // its yyyy-MM-dd part. If parsing fails, the full timestamp is what gets
                        // sent.
                        data.addProperty("startdate", earning_date);

                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date startdate = sdf.parse(earning_date);
                        String formatted = new SimpleDateFormat("yyyy-MM-dd").format(startdate);
                        data.addProperty("startdate", formatted);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    try {
                        // include time here
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date d = new Date();
                        String formatted = sdf.format(d);
                        // startdatetime is the moment of sending, not the stored timestamp.
                        data.addProperty("startdatetime", formatted);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // The minute count is sent in the TotalSteps field.
                    data.addProperty("TotalSteps", earning_minutes);
                    data.addProperty("user_id", user_id);
                    jsonArray.add(data);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                object.add("data", jsonArray);
                Log.d(TAG, "syncGamesEarning: " + object);
                // The anonymous callback needs a final copy. It holds the count at send time, and
                // the notification reports this value.
                long finalEarning_minutes = earning_minutes;
                RestApiAouth.createService(ApiCall.class, preference.getString("token")).syncDataPerDayJson(object).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Log.d(TAG, "onFailure: " + t.getMessage());
                    }

                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        Gson gson = new Gson();

                        Log.d(TAG, "syncGamesEarning onResponse: " + response.body());

                        JsonObject jsonObject = response.body();

                        // The reply counts as success only when its success field equals
                        // "success", ignoring case. A null body or any other value leaves the
                        // count unchanged for the next attempt.
                        if (jsonObject != null && "success".equalsIgnoreCase(jsonObject.get("success").getAsString())) {
                            // Resetting to 0 starts the next batch. The day timestamp is left
                            // alone, so later minutes today add to the new count.
                            preference.putLong("device_connected_earning", 0);
                            // Example: an earning of 2.5 in the reply after 11 minutes fills the
                            // message with 2.5 and 11, with a line break between the two phrases.
                            String message = "You have just earned " + jsonObject.get("earning").getAsDouble() + " BolttCoins\nby completing " + finalEarning_minutes + " Device Connected Minutes";
                            createBRNotification(message, message, 1);
                            getUserEarnings();
                        }
                    }
                });

                Log.d(TAG, "syncGamesEarning: " + earning_minutes);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fetches today's earnings, with the date as yyyy-MM-dd, and caches the whole reply as JSON
     * text under the user_earning preference key. A null body leaves the cached value as it was.
     */
    public void getUserEarnings(){

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        RestApiAouth.createService(DashboardApi.class,null).getUserEarnings(preference.getString("user_id"),sdf.format(date)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {

                    JsonObject jsonObjectReward = response.body();
                        if (response.body()!= null){
                            Gson gson = new Gson();
                            preference.putString("user_earning", gson.toJson(response.body()));
                        }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // On failure nothing is cached and no retry is made.
                call.cancel();
                Log.d(TAG, "showhome isCoinApiResponse onFailure: "+t.getMessage());
            }
        });
    }
}
