/*
 * Tests the headset earning service and the device screen against Robolectric's Bluetooth shadows.
 * Before each test, Bluetooth and coarse-location permissions are granted, the default adapter is
 * enabled, and a shadow headset profile reports whichever devices a test marks as connected.
 * Devices are made from a MAC and a name, then bonded, found through search broadcasts or
 * connected as each case needs. The screen is driven by clicks on list rows and dialog buttons,
 * and its effects are read back from the rows, pref, dialogs and the intents and services it
 * starts. Two tests build the main hub to check the buy button and the band card.
 */
package io.boltt.coin.app.bluetooth;

import static io.boltt.coin.app.AppScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;

import io.boltt.coin.app.AppScreens;
import io.boltt.coin.app.R;
import io.boltt.coin.app.Shoppers;
import io.boltt.coin.app.activity.MainTabActivity;
import io.boltt.coin.app.splash.GoogleFitScreen;
import io.boltt.coin.app.util.FragmentTransactionUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest extends Shoppers {

    /**
     * The default adapter, fetched after permissions are granted. Tests bond devices to it, name
     * it and read isDiscovering from it.
     */
    private BluetoothAdapter adapter;
    /**
     * The proxy the adapter hands out for the headset profile. addConnectedDevice on its shadow
     * marks a device as connected.
     */
    private BluetoothHeadset headset;

    @Before
    public void bluetooth() {
        // Granted in every test before any screen or service is created.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.ACCESS_COARSE_LOCATION);
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // Shadow.newInstanceOf builds a BluetoothHeadset without its real constructor.
        // setProfileProxy makes the adapter return it for the HEADSET profile.
        headset = Shadow.newInstanceOf(BluetoothHeadset.class);
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, headset);
    }

    private BluetoothDevice device(String mac, String name) {
        // getRemoteDevice gives the device for that MAC. The name set on its shadow is what the
        // app reads, so name-based choices can be tested.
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
        // Signs in without screens: the token and user go into pref as the app's log-in stores
        // them.
        useAccount(newShopper(0, false), "shop1234");
        pref.putString("headset_name", "Boltt Beat");
        pref.putString("headset_address", "00:11:22:33:44:55");
        // Ten stored minutes, dated today below. The expected text is 11 minutes and 0.55 coins,
        // so one more counted minute is added before the sync, and afterwards the counter is back
        // at 0.
        pref.putLong("device_connected_earning", 10);
        // today's minutes, synced and read back the same day
        pref.putString("device_connected_earning_date", today() + new SimpleDateFormat(" HH:mm:ss").format(new Date()));

        // create() then startCommand(0, 1) runs the service as a start request would, with flags 0
        // and start id 1.
        Robolectric.buildService(BolttDeviceConnectService.class, new Intent()).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits until the earnings have been read back after the sync. Only then is the first
        // notification checked.
        waitFor(() -> pref.getString("user_earning") != null);
        Notification earned = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("You have just earned 0.55 BolttCoins\nby completing 11 Device Connected Minutes",
                earned.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(0, pref.getLong("device_connected_earning"));
        JsonObject today = JsonParser.parseString(pref.getString("user_earning")).getAsJsonObject().getAsJsonObject("data");
        // The server's day total for device_connected is 11, so the sync reached the server.
        assertEquals(11, today.getAsJsonObject("device_connected").get("total_playtime").getAsInt());
    }

    private ManageDeviceActivity openScreen() {
        // setup() takes the activity through create to resume. The iv_products view is then
        // clicked before any test step.
        ManageDeviceActivity screen = Robolectric.buildActivity(ManageDeviceActivity.class).setup().get();
        screen.findViewById(R.id.iv_products).performClick();
        return screen;
    }

    private RecyclerView list(ManageDeviceActivity screen) {
        return screen.findViewById(R.id.rv_list);
    }

    /** The text of the view in the list's row at the adapter position. */
    private String row(ManageDeviceActivity screen, int position, int id) {
        return text(AppScreens.row(list(screen), position), id);
    }

    /** Waits until the list holds the number of devices. */
    private void lists(ManageDeviceActivity screen, int devices) {
        // The adapter is checked for null first, because its count can't be read until the screen
        // has set one.
        waitFor(() -> list(screen).getAdapter() != null && list(screen).getAdapter().getItemCount() == devices);
    }

    private void press(int button) {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        AppScreens.idle(100);
    }

    /** The screen lists the paired headsets whose names the server allows. */
    @Test
    public void pairedHeadsetsTheServerAllows() {
        // Two bonded devices, but one row is expected, so Car Stereo is left out by name.
        shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(device("00:11:22:33:44:55", "Boltt Beat"),
                device("66:77:88:99:AA:BB", "Car Stereo"))));
        ManageDeviceActivity screen = openScreen();
        assertEquals("Zephyr Audio Devices", screen.getSupportActionBar().getTitle());
        lists(screen, 1);
        // The product image loads asynchronously. Waiting for its drawable makes the later
        // visibility checks see a finished screen.
        waitFor(() -> ((ImageView) screen.findViewById(R.id.iv_products)).getDrawable() != null);
        assertEquals("Boltt Beat", row(screen, 0, R.id.tv_name));
        assertEquals("00:11:22:33:44:55", row(screen, 0, R.id.tv_mac));
        assertEquals(View.GONE, screen.findViewById(R.id.pb_loading).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.iv_banner).getVisibility());
    }

    /** No adapter: its message, then back. Bluetooth off: the screen asks to turn it on; refused, back. */
    @Test
    public void noAdapterOrBluetoothOff() {
        // With support off, the shadow's getDefaultAdapter returns null, so the screen finds no
        // adapter.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        ManageDeviceActivity screen = openScreen();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Your phone doesn't support bluetooth.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // Confirming the message finishes the screen.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());

        ShadowBluetoothAdapter.setIsBluetoothSupported(true);
        // The adapter is fetched again after support is turned back on, then disabled.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        ManageDeviceActivity off = openScreen();
        waitFor(() -> shadowOf(off).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult ask = shadowOf(off).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.intent.getAction());
        // receiveResult with RESULT_CANCELED plays the user refusing the enable request.
        shadowOf(off).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        assertTrue(off.isFinishing());
    }

    /** The search lists allowed devices not listed yet. */
    @Test
    public void searchFindsNewAllowedDevices() {
        ManageDeviceActivity screen = openScreen();
        waitFor(() -> screen.findViewById(R.id.pb_loading).getVisibility() == View.GONE);
        screen.findViewById(R.id.tv_btn_search).performClick();
        AppScreens.idle(0);
        // The search button starts discovery on the shadow adapter and shows the searching view.
        assertTrue(adapter.isDiscovering());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_searching).getVisibility());
        // Buds is sent twice under one MAC, and Car Stereo once. One row is expected: the repeat
        // is listed once and the disallowed name is left out.
        for (BluetoothDevice found : Arrays.asList(device("00:11:22:33:44:56", "Boltt Buds"),
                device("00:11:22:33:44:56", "Boltt Buds"), device("66:77:88:99:AA:BC", "Car Stereo"))) {
            app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
        }
        // The found broadcasts are delivered on the main looper, so it is idled before the list is
        // counted.
        AppScreens.idle(100);
        assertEquals(1, list(screen).getAdapter().getItemCount());
        assertEquals("Boltt Buds", row(screen, 0, R.id.tv_name));
    }

    /** A connected headset is added (earning starts), then removed. */
    @Test
    public void connectedHeadsetIsAddedThenRemoved() {
        BluetoothDevice beat = device("00:11:22:33:44:55", "Boltt Beat");
        shadowOf(adapter).setBondedDevices(new HashSet<>(Collections.singleton(beat)));
        shadowOf(headset).addConnectedDevice(beat);
        ManageDeviceActivity screen = openScreen();
        lists(screen, 1);

        AppScreens.row(list(screen), 0).performClick();
        // Confirms the add. The name and address are stored and the earning service is started.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Boltt Beat", pref.getString("headset_name"));
        assertEquals("00:11:22:33:44:55", pref.getString("headset_address"));
        assertEquals(BolttDeviceConnectService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals("Boltt Beat (Added)", row(screen, 0, R.id.tv_name));
        assertEquals("Connected", row(screen, 0, R.id.tv_status));
        // A second dialog follows, and its positive button finishes the screen.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());

        // A new screen reads the stored headset back, so clicking its row offers removal instead
        // of adding.
        ManageDeviceActivity again = openScreen();
        lists(again, 1);
        AppScreens.row(list(again), 0).performClick();
        assertEquals("Remove Boltt Beat", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle)).getText().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        // Removing clears the stored address. The row drops its "(Added)" mark and hides its
        // status.
        assertNull(pref.getString("headset_address"));
        assertEquals("Boltt Beat", row(again, 0, R.id.tv_name));
        assertEquals(View.GONE, AppScreens.row(list(again), 0).findViewById(R.id.tv_status).getVisibility());
    }

    /** Only one headset at a time; one not connected yet sends the user to the Bluetooth settings. */
    @Test
    public void otherHeadsetOrNotConnected() {
        shadowOf(adapter).setBondedDevices(new HashSet<>(Collections.singleton(device("00:11:22:33:44:55", "Boltt Beat"))));
        // The stored headset differs from the bonded Beat, so adding Beat is refused with that
        // message.
        pref.putString("headset_name", "Boltt Buds");
        pref.putString("headset_address", "00:11:22:33:44:56");
        ManageDeviceActivity screen = openScreen();
        lists(screen, 1);
        AppScreens.row(list(screen), 0).performClick();
        assertEquals("Boltt Buds is already added. Kindly remove Boltt Buds and try adding Boltt Beat again.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        press(DialogInterface.BUTTON_POSITIVE);

        // The address is cleared and the name kept, so the next click takes the add path.
        pref.putString("headset_address", null);
        AppScreens.row(list(screen), 0).performClick();
        // Confirms the add. No device is connected in this test, so the not-connected message
        // follows and its button opens the Bluetooth settings for a result.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Kindly connect a Zephyr Audio Device to your Phone and try again.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
        // Passes when either the name was cleared or the address is still null.
        assertNull(pref.getString("headset_name") == null ? null : pref.getString("headset_address"));
        assertEquals("Disconnected", row(screen, 0, R.id.tv_status));
    }

    /** Buy one goes to the hub's shop tab. */
    @Test
    public void buyOpensShop() {
        // The hub is built before the screen, so the static bottomNavigation read below belongs to
        // a created hub.
        MainTabActivity hub = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ManageDeviceActivity screen = openScreen();
        screen.findViewById(R.id.tv_btn_buy_one).performClick();
        assertEquals(R.id.shop, MainTabActivity.bottomNavigation.getSelectedItemId());
        assertTrue(screen.isFinishing());
    }

    /** The band card shows the device and its last sync, and opens Fit connect and the device screen. */
    @Test
    public void bandCard() {
        // With no device chosen, the card shows the adapter's name and an empty sync time.
        adapter.setName("Robo Phone");
        MainTabActivity hub = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        FragmentTransactionUtil.openFragment(hub, null, "boltt_gear_tag", R.id.content_frame);
        // The idle lets the fragment transaction commit before the card's view is looked up.
        AppScreens.idle(0);
        View card = hub.getFragmentManager().findFragmentByTag("boltt_gear_tag").getView();
        assertEquals("Device Name: Robo Phone", ((TextView) card.findViewById(R.id.name1)).getText().toString());
        assertEquals("Last Synced: ", ((TextView) card.findViewById(R.id.device_name)).getText().toString());

        // Chooses Google Fit and a sync time. The back press removes the card, so reopening it
        // rebuilds it from these values.
        pref.putString("selected_device", "GoogleFit");
        pref.putString("selected_device_sync_time", "2024-03-01 10:00:00");
        hub.onBackPressed();
        FragmentTransactionUtil.openFragment(hub, null, "boltt_gear_tag", R.id.content_frame);
        AppScreens.idle(0);
        card = hub.getFragmentManager().findFragmentByTag("boltt_gear_tag").getView();
        // After reopening, the hub's static active position is 5.
        assertEquals(5, MainTabActivity.activeFragmentPosition);
        assertEquals("GoogleFit", ((TextView) card.findViewById(R.id.name1)).getText().toString());
        assertEquals("Last Synced: 2024-03-01 10:00:00", ((TextView) card.findViewById(R.id.device_name)).getText().toString());
        card.findViewById(R.id.rl_one).performClick();
        AppScreens.idle(0); // ButterKnife's click guard opens again on the main looper
        assertEquals(GoogleFitScreen.class.getName(), AppScreens.nextStarted().getComponent().getClassName());
        // The add-devices area opens the device screen.
        card.findViewById(R.id.layout_add_devices).performClick();
        assertEquals(ManageDeviceActivity.class.getName(), AppScreens.nextStarted().getComponent().getClassName());
    }
}
