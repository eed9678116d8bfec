/*
 * Lets the user choose one approved Bluetooth headset and save it as the app's added device. On
 * creation it loads a promotional image and, through Retrofit, a server list of approved device
 * names. Once that list arrives, it asks for Bluetooth and location permissions via Dexter, opens
 * a headset profile proxy and lists paired devices whose names are on the list. The search button
 * starts discovery, and mReceiver appends newly found matching devices to manageDeviceInfoList,
 * which RVAdapter renders. Tapping a row saves it to Preference only if the headset proxy reports
 * it connected, or removes the saved entry; that saved address decides which row shows as added
 * and whether another device may be added.
 */
package io.boltt.coin.app.bluetooth;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Response;

import io.boltt.coin.app.R;
import io.boltt.coin.app.activity.MainTabActivity;
import io.boltt.coin.app.api.ConnectivityInterceptor;
import io.boltt.coin.app.api.shop.ShopRestApi;
import io.boltt.coin.app.api.shop.apis.ProductApi;
import io.boltt.coin.app.pref.Preference;
import io.boltt.coin.app.second.support.GridSpacingItemDecoration;
import io.boltt.coin.app.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Also serves as the click listener for the search button, whose taps are routed through onClick.
 */
public class ManageDeviceActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = ManageDeviceActivity.class.getSimpleName();
    private RecyclerView rv_list;
    private NestedScrollView nsv_products;
    /**
     * Rows shown by RVAdapter, in the order devices were found. deviceExistInList keeps them
     * unique by MAC address, and the dialogs reach a row through mPosition.
     */
    private List<ManageDeviceInfo> manageDeviceInfoList = new ArrayList<>();
    private RVAdapter mRVAdapter;
    /**
     * Set to the row most recently confirmed in the add dialog.
     */
    private ManageDeviceInfo mManageDeviceInfo;
    /**
     * Device names accepted from the server by getDeviceList. A found or paired device is listed
     * only if its name is in here, so while this list is empty nothing is listed.
     */
    private ArrayList<String> validDeviceNames = new ArrayList<>();
    private TextView tv_msg, tv_btn_search, tv_btn_buy_one;
    private ImageView iv_products, iv_banner;
    private LinearLayout ll_product;
    /**
     * Holds the saved headset_name and headset_address entries, which describe the single added
     * device that every row is compared against.
     */
    private Preference preference;
    /**
     * Opened on the preferences file named language; only its language_code entry is read, to
     * choose the image's language.
     */
    SharedPreferences sharedPreferences;

    interface MANAGE_DEVICE {
        String LAST_CONNECTED_DEVICE_NAME = "_connected_device_name";
        String LAST_CONNECTED_DEVICE_MAC = "_connected_device_mac";
        String LAST_CONNECTED_DEVICE_TYPE = "_connected_device_type";

        int HEADPHONES = 1;
        int DEVICE_BARCODE_SCANNER = 2;
    }

    /**
     * Request codes for the system enable-Bluetooth prompt. onActivityResult uses them to resume
     * either scanning (101) or the paired-device listing (102).
     */
    private static final int REQUEST_ENABLE_BT = 101;
    private static final int REQUEST_ENABLE_BT_BONDED = 102;

    /**
     * Fetched in startScan or getBondedDevices once permissions are granted; null before then or
     * on hardware without Bluetooth.
     */
    private BluetoothAdapter mBluetoothAdapter;
    private ProgressBar pb_loading;
    private LinearLayout ll_container, ll_searching;

    /**
     * Headset profile proxy, set asynchronously by profileListener after getBondedDevices requests
     * it. Connection-state checks are skipped while it is null.
     */
    private BluetoothHeadset mBluetoothHeadset;

    /**
     * Changed only by mServiceConnection's callbacks; onStop unbinds only when it is true.
     */
    boolean mServiceBound = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A failed inflation, including running out of memory, is caught and logged here instead
        // of crashing at this point.
        try {
            setContentView(R.layout.activity_manage_device);
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        preference = Preference.getInstance(getApplicationContext());
        sharedPreferences = getSharedPreferences("language", Context.MODE_PRIVATE);

        // The title and up arrow are applied only when the toolbar actually became the action bar.
        if (getSupportActionBar() != null) {

            getSupportActionBar().setTitle("Zephyr Audio Devices");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        }

        iv_banner = findViewById(R.id.iv_banner);

        nsv_products = findViewById(R.id.nsv_products);
        iv_products = findViewById(R.id.iv_products);
        ll_product = findViewById(R.id.ll_product);
        tv_msg = findViewById(R.id.tv_msg);
        rv_list = findViewById(R.id.rv_list);
        pb_loading = findViewById(R.id.pb_loading);
        ll_container = findViewById(R.id.ll_container);
        tv_btn_search = findViewById(R.id.tv_btn_search);
        tv_btn_buy_one = findViewById(R.id.tv_btn_buy_one);
        ll_searching = findViewById(R.id.ll_searching);

        // Switches the main screen's bottom navigation to the shop tab when that static reference
        // exists, then closes this screen; if it is null, only the finish happens.
        tv_btn_buy_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainTabActivity.bottomNavigation != null) {
                    MainTabActivity.bottomNavigation.setSelectedItemId(R.id.shop);
                }
                finish();
            }
        });

        // Runs alongside the device-list request. Both share pb_loading, so whichever request
        // finishes first hides the spinner.
        getImage();

        // Tapping the product image swaps the product panel for the device list container.
        iv_products.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_product.setVisibility(View.GONE);
                ll_container.setVisibility(View.VISIBLE);
            }
        });

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar snackbar = Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG);
                snackbar.setAction("Action", null);
                snackbar.show();
            }
        });


        // Handled in onClick, which starts the permission check and then discovery.
        tv_btn_search.setOnClickListener(this);

        // The receiver stays registered for the activity's whole life and is removed in onDestroy.
        // Only ACTION_FOUND changes the list; the other actions are just logged.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        registerReceiver(mReceiver, filter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list.addItemDecoration(new GridSpacingItemDecoration(1, 0, false));
        mRVAdapter = new RVAdapter();
        rv_list.setLayoutManager(linearLayoutManager);
        rv_list.setAdapter(mRVAdapter);

        // Device rows depend on the approved names, so paired devices are listed only after this
        // request succeeds.
        getDeviceList();
    }

    /**
     * Fetches the image for the product panel in the language stored under language_code. It falls
     * back to en when nothing is stored or the preferences object is missing.
     */
    private void getImage() {
        String languageCode = "en";
        if (sharedPreferences != null) {
            languageCode = sharedPreferences.getString("language_code", "en");
        }
        // Retrofit's enqueue runs the request off the main thread and delivers both callbacks on
        // it on Android, so the views can be touched directly.
        ShopRestApi.createService(ProductApi.class).how_to_earn("bolttdevice", languageCode).enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.d(TAG, "onResponse: " + response);
                // A null body or a missing "image_url" throws here. The exception is caught, the
                // spinner is hidden and a message is shown.
                try {
                    JsonObject jsonObject = response.body();
                    // Picasso downloads the image into iv_products, and its callback hides the
                    // spinner on both success and failure.
                    Picasso.get().load(jsonObject.get("image_url").getAsString()).into(iv_products, new Callback() {
                        @Override
                        public void onSuccess() {
                            pb_loading.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Exception e) {
                            pb_loading.setVisibility(View.GONE);
                            try {
                                Toast.makeText(getApplicationContext(), "Try again later", Toast.LENGTH_SHORT).show();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    pb_loading.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), "Try again later", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                pb_loading.setVisibility(View.GONE);
                // A NoConnectivityException from the app's interceptor gets an offline message;
                // any other failure gets a generic retry message.
                if (t instanceof ConnectivityInterceptor.NoConnectivityException) {
                    Snackbar.make(pb_loading, "No internet access", Snackbar.LENGTH_SHORT).show();
                } else {
                    Snackbar.make(pb_loading, "Please try again later", Snackbar.LENGTH_SHORT).show();
                }
                call.cancel();
            }
        });
    }

    /**
     * Confirms a connection and offers to go back via onBackPressed; Cancel only dismisses the
     * dialog.
     */
    private void showConnectedMsg() {
        new AlertDialog.Builder(this)
                .setTitle("Device Connected")
                .setMessage("Your device is connected successfully!\nYou can access device status from your home screen.")
                .setPositiveButton("Go To Home", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        onBackPressed();
                    }
                })

                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setCancelable(false)
                .show();
    }

    @Override
    public void onClick(View v) {
        // Only the search button is routed here; taps on any other view do nothing.
        if (v.getId() == R.id.tv_btn_search) {
            startScan();
        }
    }

    /**
     * Requests Bluetooth and coarse location through Dexter, then branches on the adapter. Nothing
     * is returned from this method; each discovered device arrives later as ACTION_FOUND in
     * mReceiver.
     */
    private void startScan() {
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.BLUETOOTH,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // check if all permissions are granted
                        if (report.areAllPermissionsGranted()) {
                            // Getting the BluetoothAdapter
                            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                            // No adapter means the phone has no Bluetooth hardware. The dialog
                            // cannot be cancelled, and its only button leaves the screen.
                            if (mBluetoothAdapter == null) {
                                new AlertDialog.Builder(ManageDeviceActivity.this)
                                        .setTitle("Bluetooth")
                                        .setMessage("Your phone doesn't support bluetooth.")
                                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                onBackPressed();
                                            }
                                        })
                                        .setCancelable(false)
                                        .show();
                            } else {
                                // When Bluetooth is off, the system prompt is shown with
                                // REQUEST_ENABLE_BT. After the user agrees, onActivityResult calls
                                // startScan again, so this branch runs once more with the adapter
                                // on.
                                if (!mBluetoothAdapter.isEnabled()) {
                                    // Launching an intent to enable BT
                                    Intent enableBTIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                    startActivityForResult(enableBTIntent, REQUEST_ENABLE_BT);
                                } else {
                                    // Shows the searching panel and hides any earlier message,
                                    // such as the no-bonded-device text.
                                    ll_searching.setVisibility(View.VISIBLE);
                                    tv_msg.setVisibility(View.GONE);
                                    // If already discovering, stop it to look for devices in new range
                                    if (mBluetoothAdapter.isDiscovering()) {
                                        mBluetoothAdapter.cancelDiscovery();
                                    }
                                    mBluetoothAdapter.startDiscovery();
                                }
                            }
                        } else {
                            // Denied permissions leave the scan unstarted. The dialog can open
                            // this app's system settings page, but returning from there does not
                            // retry; the user must tap search again.
                            new AlertDialog.Builder(ManageDeviceActivity.this)
                                    .setTitle("Permissions")
                                    .setMessage("We need Location and Bluetooth permissions to search near by devices. Kindly give permissions.")
                                    .setPositiveButton("Give Permissions", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            Intent intent = new Intent();
                                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            // The package scheme with this app's package name
                                            // selects its details page in system settings.
                                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                                            intent.setData(uri);
                                            startActivity(intent);
                                        }
                                    })

                                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    })
                                    .setCancelable(false)
                                    .show();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Remember to invoke this method when the custom rationale is closed
                        // or just by default if you don't want to use any custom rationale.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code resumes the flow that asked for Bluetooth, and declining the prompt in
        // either flow leaves the screen. Other codes, such as 0 from the Bluetooth settings
        // screen, fall through and are ignored.
        if (requestCode == REQUEST_ENABLE_BT) {
            if (resultCode == Activity.RESULT_OK) {
                // Start scanning for Bluetooth devices now
                startScan();
            } else {
                onBackPressed();
            }
        } else if (requestCode == REQUEST_ENABLE_BT_BONDED) {
            if (resultCode == Activity.RESULT_OK) {
                getBondedDevices();
            } else {
                onBackPressed();
            }
        }
    }

    /**
     * Loads the server's approved device names into validDeviceNames, then hands off to the
     * paired-device listing.
     */
    private void getDeviceList() {
        ShopRestApi.createService(ProductApi.class).get_devices().enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject jsonObject = response.body();
                // With a null body the spinner is hidden and a message is shown; no devices are
                // listed.
                if (jsonObject != null) {
                    // The spinner is hidden before parsing, so a parse failure leaves an empty
                    // list with no message shown.
                    pb_loading.setVisibility(View.GONE);
                    try {
                        // Expects a data array of plain strings. Any other shape throws, and the
                        // exception is caught and logged. In that case getBondedDevices is never
                        // reached, and the names read so far stay in place.
                        JsonArray jsonArray = jsonObject.get("data").getAsJsonArray();
                        for (int itr = 0; itr < jsonArray.size(); itr++) {
                            String deviceName = jsonArray.get(itr).getAsString();
                            validDeviceNames.add(deviceName);
                        }
                        // Runs only after every name is stored, so the paired-device filter sees
                        // the full list.
                        getBondedDevices();
                        Log.d(TAG, "getDeviceList onResponse: " + jsonObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    pb_loading.setVisibility(View.GONE);
                    Snackbar.make(pb_loading, "Please try again later", Snackbar.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                pb_loading.setVisibility(View.GONE);
                if (t instanceof ConnectivityInterceptor.NoConnectivityException) {
                    Snackbar.make(pb_loading, "No internet access", Snackbar.LENGTH_SHORT).show();
                } else {
                    Snackbar.make(pb_loading, "Please try again later", Snackbar.LENGTH_SHORT).show();
                }
                call.cancel();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        //  Unbind from the services
        if (mServiceBound) {
            // The mServiceBound check matters because unbinding a connection that is not bound
            // throws.
            unbindService(mServiceConnection);
            mServiceBound = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Pairs with registerReceiver in onCreate; a failure here is caught and logged so
            // teardown still continues to the proxy release.
            unregisterReceiver(mReceiver);
            unregisterReceiver(mBluetoothBarcodeBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Releases the headset proxy obtained in getBondedDevices.
            if (mBluetoothHeadset != null) {
                mBluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, mBluetoothHeadset);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private BroadcastReceiver mBluetoothBarcodeBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    /**
     * Tracks whether a bound service connection is live; onStop reads its flag to decide whether
     * to unbind.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {
            mServiceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mServiceBound = false;
        }
    };

    /**
     * Renders manageDeviceInfoList. Each bind refreshes the row's status from the headset proxy
     * and wires up the tap that adds or removes the saved device.
     */
    class RVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_manage_device_item, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return manageDeviceInfoList.size();
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final ManageDeviceInfo manageDeviceInfo = manageDeviceInfoList.get(position);
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            boolean isAdded = false;
            // A row counts as added when the saved headset_address equals its MAC, ignoring case;
            // only then is the live connection state read.
            if (Utils.checkNullOrEmpty(preference.getString("headset_address")).equalsIgnoreCase(manageDeviceInfo.getMacAddress())) {
                isAdded = true;
                if (mBluetoothHeadset != null) {
                    BluetoothDevice device = manageDeviceInfo.getBluetoothDevice();
                    // Maps the platform's profile connection states to the row status codes used
                    // below: 2 (connected) to 1, 1 (connecting) to 3, 0 (disconnected) to 2, 3
                    // (disconnecting) to 4, and anything else to 2. For example, a saved headset
                    // in the middle of connecting reports 1, so the row shows Connecting. The
                    // status is stored on the model, so it persists until the next bind.
                    int state = mBluetoothHeadset.getConnectionState(device);
                    if (state == 2) {
                        manageDeviceInfo.setStatus(1);
                    } else if (state == 1) {
                        manageDeviceInfo.setStatus(3);
                    } else if (state == 0) {
                        manageDeviceInfo.setStatus(2);
                    } else if (state == 3) {
                        manageDeviceInfo.setStatus(4);
                    } else {
                        manageDeviceInfo.setStatus(2);
                    }
                }
            }
            // The tap handler reads the saved address afresh on each click, so it reflects any
            // adds and removals made since the row was bound.
            myViewHolder.ll_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isOtherDeviceAdded = false;
                    // Another device blocks adding only when some address is saved and it differs
                    // from this row's MAC.
                    if (Utils.checkNullOrEmpty(preference.getString("headset_address")).length() > 0 && !Utils.checkNullOrEmpty(preference.getString("headset_address")).equalsIgnoreCase(manageDeviceInfo.getMacAddress())) {
                        isOtherDeviceAdded = true;
                    }
                    final boolean finalIsOtherDeviceAdded = isOtherDeviceAdded ? true : false;
                    // Tapping the added device offers to remove it. mPosition is stored first
                    // because the dialog's callback finds the row through it.
                    if (Utils.checkNullOrEmpty(preference.getString("headset_address")).equalsIgnoreCase(manageDeviceInfo.getMacAddress())) {
                        mPosition = position;
                        disconnectDevice(manageDeviceInfo);
                    } else if (finalIsOtherDeviceAdded) {
                        // Only one device may be added at a time, so the user is told which saved
                        // device to remove first, and nothing changes.
                        new AlertDialog.Builder(ManageDeviceActivity.this)
                                .setMessage(preference.getString("headset_name") + " is already added. Kindly remove " + preference.getString("headset_name") + " and try adding " + manageDeviceInfo.getDeviceName() + " again.")
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {

                                    }
                                })
                                .show();
                    } else {
                        // Status 2 means disconnected, -1 means no status yet
                        if (manageDeviceInfo.getStatus() == 2 || manageDeviceInfo.getStatus() == -1) {
                            mPosition = position;
                            showSelectDeviceConnectDialog(manageDeviceInfo);
                        } else {
                            // Rows that are connecting, connected or disconnecting only show a
                            // toast.
                            Toast.makeText(getApplicationContext(), "Connecting...", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            myViewHolder.tv_mac.setText(manageDeviceInfo.getMacAddress());
            // The (Added) suffix and green colour mark the saved device; every other row uses the
            // default text colour.
            myViewHolder.tv_name.setText(manageDeviceInfo.getDeviceName() + ((isAdded) ? " (Added)" : ""));
            if (isAdded) {
                myViewHolder.tv_name.setTextColor(getResources().getColor(R.color.green));
            } else {
                myViewHolder.tv_name.setTextColor(getResources().getColor(R.color.darkTextPrimary));
            }
            // Status -1 hides the status line. The four known codes get labels, and any other code
            // shows an empty label.
            if (manageDeviceInfo.getStatus() == -1) {
                myViewHolder.tv_status.setVisibility(View.GONE);
            } else {
                myViewHolder.tv_status.setVisibility(View.VISIBLE);
                String status = "";
                if (manageDeviceInfo.getStatus() == 1) {
                    status = "Connected";
                } else if (manageDeviceInfo.getStatus() == 3) {
                    status = "Connecting";
                } else if (manageDeviceInfo.getStatus() == 2) {
                    status = "Disconnected";
                } else if (manageDeviceInfo.getStatus() == 4) {
                    status = "Disconnecting";
                }
                myViewHolder.tv_status.setText(status);
            }
        }

        /**
         * Forgets the saved device after confirmation. Only the Preference entries are cleared; no
         * Bluetooth call is made. The row at mPosition is reset to -1 and redrawn, and an
         * out-of-range index is caught by the try.
         */
        private void disconnectDevice(final ManageDeviceInfo manageDeviceInfo) {
            new AlertDialog.Builder(ManageDeviceActivity.this)
                    .setTitle("Remove " + manageDeviceInfo.getDeviceName())
                    .setMessage("Are you sure to remove this device?")
                    .setPositiveButton("Yes, Remove", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            preference.putString("headset_name", null);
                            preference.putString("headset_address", null);

                            try {
                                manageDeviceInfoList.get(mPosition).setStatus(-1);
                                notifyItemChanged(mPosition);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // do nothing
                        }
                    })
                    .show();
        }

        /**
         * Adds the row's device only if the headset proxy already reports it connected, in which
         * case deviceConnected saves it. Any other state updates the row and points the user to
         * the system Bluetooth settings.
         */
        private void showSelectDeviceConnectDialog(ManageDeviceInfo manageDeviceInfo) {
            final BluetoothDevice bluetoothDevice = manageDeviceInfo.getBluetoothDevice();
            new AlertDialog.Builder(ManageDeviceActivity.this)
                    .setTitle("" + bluetoothDevice.getName())
                    .setMessage("Are you sure to add this device?")
                    .setPositiveButton("Add Device", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            boolean isSettingOpen = false;
                            // If the proxy has not arrived yet, nothing is checked: the device is
                            // not saved, no settings dialog appears, and only the cleanup below
                            // runs.
                            if (mBluetoothHeadset != null) {
                                // Example: a paired headset that is on and linked reports 2, so
                                // its status becomes 1 and it is saved. One that is paired but
                                // switched off reports 0, so its status becomes 2 and the settings
                                // dialog opens.
                                int state = mBluetoothHeadset.getConnectionState(bluetoothDevice);
                                if (state == 2) {
                                    manageDeviceInfo.setStatus(1);
                                    deviceConnected(bluetoothDevice);
                                } else if (mBluetoothHeadset.getConnectionState(bluetoothDevice) == 1) {
                                    manageDeviceInfo.setStatus(3);
                                    isSettingOpen = true;
                                } else if (mBluetoothHeadset.getConnectionState(bluetoothDevice) == 3) {
                                    manageDeviceInfo.setStatus(4);
                                    isSettingOpen = true;
                                } else if (mBluetoothHeadset.getConnectionState(bluetoothDevice) == 0) {
                                    manageDeviceInfo.setStatus(2);
                                    isSettingOpen = true;
                                } else {
                                    manageDeviceInfo.setStatus(-1);
                                    isSettingOpen = true;
                                }
                            }
                            if (isSettingOpen) {
                                new AlertDialog.Builder(ManageDeviceActivity.this)
                                        .setMessage("Kindly connect a Zephyr Audio Device to your Phone and try again.")
                                        .setPositiveButton("Open Setting", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                // Request code 0 is not handled in onActivityResult,
                                                // so coming back from settings does not retry; the
                                                // user taps the row again.
                                                startActivityForResult(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS), 0);
                                            }
                                        })

                                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        })
                                        .setCancelable(false)
                                        .show();
                            }

                            // A choice has been made, so the searching panel is hidden and any
                            // running discovery is stopped.
                            ll_searching.setVisibility(View.GONE);
                            if (mBluetoothAdapter != null && mBluetoothAdapter.isDiscovering()) {
                                mBluetoothAdapter.cancelDiscovery();
                            }
                            // Writes the updated status back into the list at mPosition and
                            // redraws that row so its label changes.
                            manageDeviceInfoList.set(mPosition, manageDeviceInfo);
                            mManageDeviceInfo = manageDeviceInfo;
                            notifyItemChanged(getActivity().mPosition);
                        }
                    })

                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .show();
        }

        /**
         * Gives the adapter's dialogs the enclosing activity, whose mPosition holds the index of
         * the tapped row.
         */
        ManageDeviceActivity getActivity() {
            return ManageDeviceActivity.this;
        }

        /**
         * Looks up each row's views once when the item is inflated, so binding does not search the
         * view tree again.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            private final LinearLayout ll_container;
            private final TextView tv_name, tv_mac, tv_status;

            public MyViewHolder(View itemView) {
                super(itemView);
                ll_container = itemView.findViewById(R.id.ll_container);
                tv_name = itemView.findViewById(R.id.tv_name);
                tv_mac = itemView.findViewById(R.id.tv_mac);
                tv_status = itemView.findViewById(R.id.tv_status);
            }
        }

    }

    // Create a BroadcastReceiver for ACTION_FOUND
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                Log.d(TAG, "onReceive: BluetoothDevice.ACTION_FOUND");
                // Discovery has found a device. Get the BluetoothDevice
                // object and its info from the Intent.
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // ACTION_FOUND carries the device in EXTRA_DEVICE, and getName can be null for a
                // device that has not reported a name.
                final String deviceName = device.getName();
                String deviceHardwareAddress = device.getAddress(); // MAC address

                Log.d(TAG, "onReceive: " + deviceHardwareAddress + ", deviceName: " + deviceName);
                // A device is added once per MAC address, and only when its name is on the
                // server's list. The banner hides as soon as any row appears.
                if (deviceExistInList(deviceHardwareAddress) == false && validDeviceNames.contains(deviceName)) {
                    ManageDeviceInfo deviceInfo = new ManageDeviceInfo();
                    deviceInfo.setDeviceName(deviceName == null ? "Name not mentioned" : deviceName);
                    deviceInfo.setMacAddress(deviceHardwareAddress);
                    deviceInfo.setBluetoothDevice(device);
                    manageDeviceInfoList.add(deviceInfo);
                    // Notifying only the appended index inserts a single row instead of rebinding
                    // the whole list.
                    mRVAdapter.notifyItemInserted(manageDeviceInfoList.size() - 1);
                    iv_banner.setVisibility(View.GONE);
                }
            } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equalsIgnoreCase(action)) {
                // The ACL, bond and pairing actions are only logged; they do not change the list
                // or any status.
                Log.d(TAG, "onReceive: BluetoothDevice.ACTION_ACL_CONNECTED");
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equalsIgnoreCase(action)) {
                Log.d(TAG, "onReceive: BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED");
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equalsIgnoreCase(action)) {
                Log.d(TAG, "onReceive: BluetoothDevice.ACTION_ACL_DISCONNECTED");
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equalsIgnoreCase(action)) {
                Log.d(TAG, "onReceive: BluetoothDevice.ACTION_BOND_STATE_CHANGED");

            } else if (BluetoothDevice.ACTION_PAIRING_REQUEST.equalsIgnoreCase(action)) {
                Log.d(TAG, "onReceive: BluetoothDevice.ACTION_PAIRING_REQUEST");

            }
        }
    };

    /**
     * Scans the current rows linearly, comparing MAC addresses while ignoring case, and returns
     * false for an empty list. Both discovery and the paired-device listing use it, so a device
     * found both ways appears once.
     */
    private boolean deviceExistInList(String deviceHardwareAddress) {
        boolean deviceExist = false;
        for (ManageDeviceInfo manageDeviceInfo : manageDeviceInfoList) {
            if (manageDeviceInfo.getMacAddress().equalsIgnoreCase(deviceHardwareAddress)) {
                deviceExist = true;
                break;
            }
        }
        return deviceExist;
    }

    /**
     * getProfileProxy reports here asynchronously. The proxy is kept only for the HEADSET profile
     * and is dropped when that service disconnects.
     */
    private BluetoothProfile.ServiceListener profileListener = new BluetoothProfile.ServiceListener() {
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            if (profile == BluetoothProfile.HEADSET) {
                Log.d(TAG, "BluetoothProfile.ServiceListener. onServiceConnected: ");
                mBluetoothHeadset = (BluetoothHeadset) proxy;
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
     * Index of the row whose dialog is open, -1 until a row is tapped. It is set before each
     * dialog so the confirm callback updates the right row.
     */
    private int mPosition = -1;

    /**
     * Saves the device's name and address, which later binds read to mark the row as added. It
     * then starts the device service and shows a non-cancellable dialog whose Ok leaves the
     * screen.
     */
    private void deviceConnected(BluetoothDevice bluetoothDevice) {
        final Preference preference = Preference.getInstance(getApplicationContext());
        preference.putString("headset_name", bluetoothDevice.getName());
        preference.putString("headset_address", bluetoothDevice.getAddress());
        startService(new Intent(getApplicationContext(), BolttDeviceConnectService.class));
        new AlertDialog.Builder(this)
                .setTitle(bluetoothDevice.getName())
                .setMessage("Your device is successfully added to Zephyr Rewards App.\nNow whenever you use this device and Zephyr Rewards App together then automatically you'll get the ZephyrTokens.\nThanks!")
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        onBackPressed();
                    }
                })

                .show();
    }

    /**
     * Paired-device flow that runs after the names load. It makes the same permission and adapter
     * checks as startScan, but uses REQUEST_ENABLE_BT_BONDED so that onActivityResult returns
     * here. isFinishing guards the dialogs because this can run after the user has left.
     */
    private void getBondedDevices() {
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.BLUETOOTH,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // check if all permissions are granted
                        if (report.areAllPermissionsGranted()) {
                            // Getting the BluetoothAdapter
                            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                            if (mBluetoothAdapter == null) {
                                if (!isFinishing()) {
                                    new AlertDialog.Builder(ManageDeviceActivity.this)
                                            .setTitle("Bluetooth")
                                            .setMessage("Your phone doesn't support bluetooth.")
                                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    onBackPressed();
                                                }
                                            })
                                            .setCancelable(false)
                                            .show();
                                }
                            } else {
                                if (!mBluetoothAdapter.isEnabled()) {
                                    // Launching an intent to enable BT
                                    Intent enableBTIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                    startActivityForResult(enableBTIntent, REQUEST_ENABLE_BT_BONDED);
                                } else {
                                    // Requests the headset proxy before listing. It arrives later
                                    // in profileListener, so rows bound before then show no live
                                    // state, and the add dialog skips its checks until it arrives.
                                    mBluetoothAdapter.getProfileProxy(getApplicationContext(), profileListener, BluetoothProfile.HEADSET);
                                    // Query paired devices
                                    Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
                                    // An empty paired set leaves the list and the message
                                    // untouched.
                                    if (pairedDevices.size() > 0) {
                                        // There are paired devices. Get the name and address of each paired device.
                                        for (BluetoothDevice device : pairedDevices) {
                                            final String deviceName = device.getName();
                                            String deviceHardwareAddress = device.getAddress(); // MAC address
                                            if (deviceExistInList(deviceHardwareAddress) == false && validDeviceNames.contains(deviceName)) {
                                                ManageDeviceInfo deviceInfo = new ManageDeviceInfo();
                                                deviceInfo.setDeviceName(deviceName == null ? "Name not mentioned" : deviceName);
                                                deviceInfo.setMacAddress(deviceHardwareAddress);
                                                deviceInfo.setBluetoothDevice(device);
                                                manageDeviceInfoList.add(deviceInfo);
                                                mRVAdapter.notifyItemInserted(manageDeviceInfoList.size() - 1);
                                                iv_banner.setVisibility(View.GONE);
                                            }
                                            // Checked after each paired device, so the
                                            // no-bonded-device message remains only if no row
                                            // exists once the loop ends.
                                            if (manageDeviceInfoList.size() == 0) {
                                                tv_msg.setText("No bonded device found");
                                                tv_msg.setVisibility(View.VISIBLE);
                                            } else {
                                                tv_msg.setText("");
                                                tv_msg.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            if (!isFinishing()) {
                                new AlertDialog.Builder(ManageDeviceActivity.this)
                                        .setTitle("Permissions")
                                        .setMessage("We need Location and Bluetooth permissions to search near by devices. Kindly give permissions.")
                                        .setPositiveButton("Give Permissions", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                Intent intent = new Intent();
                                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                                intent.setData(uri);
                                                startActivity(intent);
                                            }
                                        })

                                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        })
                                        .setCancelable(false)
                                        .show();
                            }
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Remember to invoke this method when the custom rationale is closed
                        // or just by default if you don't want to use any custom rationale.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like back, and the item is still passed on to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
