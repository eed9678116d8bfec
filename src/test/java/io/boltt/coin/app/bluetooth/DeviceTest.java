package io.boltt.coin.app.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import io.boltt.coin.app.Servers;
import io.boltt.coin.app.database.StoresTest;
import io.boltt.coin.app.pref.Preference;
import io.boltt.coin.app.splash.OnboardingTest;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    private Application app;
    private Preference pref;
    private BluetoothAdapter adapter;
    private BluetoothHeadset headset;

    @Before
    public void setUp() {
        Servers.app();
        app = RuntimeEnvironment.getApplication();
        pref = Preference.getInstance(app);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.ACCESS_COARSE_LOCATION);
        adapter = BluetoothAdapter.getDefaultAdapter();
        headset = Shadow.newInstanceOf(BluetoothHeadset.class);
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, headset);
    }

    private BluetoothDevice device(String mac, String name) {
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        return device;
    }

    /** A connected minute past the tenth is synced; the coins earned are notified and the counter starts again. */
    @Test
    public void connectedMinutesEarnCoins() throws IOException {
        BluetoothDevice beat = device("00:11:22:33:44:55", "Boltt Beat");
        shadowOf(adapter).setBondedDevices(new HashSet<>(Collections.singleton(beat)));
        shadowOf(headset).addConnectedDevice(beat);
        pref.putString("user_id", "102");
        pref.putString("token", StoresTest.logIn("ravi@example.com", "ravi1234").body().getAccessToken());
        pref.putString("headset_name", "Boltt Beat");
        pref.putString("headset_address", "00:11:22:33:44:55");
        pref.putLong("device_connected_earning", 10);
        pref.putString("device_connected_earning_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));

        Robolectric.buildService(BolttDeviceConnectService.class, new Intent()).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        OnboardingTest.waitFor(() -> pref.getString("user_earning") != null);
        Notification earned = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("You have just earned 0.55 BolttCoins\nby completing 11 Device Connected Minutes",
                earned.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(0, pref.getLong("device_connected_earning"));
        JsonObject today = JsonParser.parseString(pref.getString("user_earning")).getAsJsonObject().getAsJsonObject("data");
        assertEquals(11, today.getAsJsonObject("device_connected").get("total_playtime").getAsInt());
    }
}
