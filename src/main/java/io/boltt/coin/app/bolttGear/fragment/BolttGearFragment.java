/*
 * Shows a screen for the selected data source: its name, its last sync time and a logo, read from
 * the Preference keys "selected_device" and "selected_device_sync_time". ButterKnife binds the
 * annotated views in onCreateView, which also sends the back button to the host activity and the
 * add-devices row to ManageDeviceActivity, while the rl_one row opens GoogleFitScreen. onAttach
 * has to run before onCreateView, because the stored activity supplies both the Preference
 * instance and the back action. onRefresh repeats the same label and logo updates, so the screen
 * can be redrawn without rebuilding the view.
 */
package io.boltt.coin.app.bolttGear.fragment;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.boltt.coin.app.R;
import io.boltt.coin.app.activity.MainTabActivity;
import io.boltt.coin.app.bluetooth.ManageDeviceActivity;
import io.boltt.coin.app.fragment.BaseFragment;
import io.boltt.coin.app.pref.Preference;
import io.boltt.coin.app.splash.GoogleFitScreen;

import java.util.Arrays;
import java.util.List;

public class BolttGearFragment extends BaseFragment implements DialogInterface.OnCancelListener {
    @BindView(R.id.iv_new_header_back)
    ImageView iv_new_header_back;
    /**
     * Bound to R.id.device_name but filled with the last-sync text; the device name goes to
     * R.id.name1 below.
     */
    @BindView(R.id.device_name)
    TextView _mLastSync;
    @BindView(R.id.name1)
    TextView _mDeviceName;
    @BindView(R.id.imageView10)
    ImageView mAddDevieFromMidway;
    @BindView(R.id.layout_add_devices)
    LinearLayout mLayoutHide;
    private static final String TAG = BolttGearFragment.class.getName();
    private View _view;
    private LinearLayout layout_add_devices;
    private Preference preference;
    private ImageView imageView11;
    /**
     * Logos are indexed in parallel with connectdeviceName, so both arrays must keep the same
     * length and order, or a name's index would point at the wrong logo or past the end.
     */
    private int[] connected_device_image_array = {
            R.drawable.google_fit_logo_home
    };
    private String[] connectdeviceName = {
            "GoogleFit",
    };


    /**
     * Finds a logo by the name's position in connectdeviceName. Null, empty or unknown names get
     * the first logo. For example, "GoogleFit" is at index 0 and maps to google_fit_logo_home, and
     * any other name gives index -1 and so the same default.
     */
    private int connectedDeviceImage(String connected_name) {
        if (connected_name == null || TextUtils.isEmpty(connected_name)) {
            return connected_device_image_array[0];
        }
        List<String> stringList = Arrays.asList(connectdeviceName);
        int index = stringList.indexOf(connected_name);
        // Unknown device names fall back to the default image
        if (index < 0) {
            return connected_device_image_array[0];
        }
        return connected_device_image_array[index];
    }


    /**
     * Creates the fragment with an empty arguments Bundle.
     */
    public static BolttGearFragment newInstance() {
        Bundle args = new Bundle();
        BolttGearFragment fragment = new BolttGearFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick(R.id.rl_one)
    public void _callMobileGraphFragment() {
        startActivity(new Intent(mContext, GoogleFitScreen.class));
    }

    /**
     * Falls back to an empty string when the phone has no Bluetooth adapter, so the label shows
     * just its prefix.
     */
    public String getPhoneName() {
        BluetoothAdapter myDevice = BluetoothAdapter.getDefaultAdapter();
        return myDevice != null ? myDevice.getName() : "";
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5491) {
            Log.d(TAG, "Success");
        }
    }

    /**
     * Set in onAttach and used for Preference lookup and the back button; it stays null until the
     * fragment is attached.
     */
    Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _view = inflater.inflate(R.layout.bg_main_boltt_gear, container, false);
        ButterKnife.bind(this, _view);
        // Records this screen's tab position in a static field shared through MainTabActivity.
        MainTabActivity.activeFragmentPosition = 5;
        imageView11 = _view.findViewById(R.id.imageView11);
        // Preference is fetched from the attached activity only when none is cached yet, so an
        // instance set earlier is reused.
        if (preference == null) {
            preference = Preference.getInstance(activity);
        }
        if (activity != null) {
            // onCreateView runs on the main thread, so runOnUiThread executes this at once. The
            // logo is set only when a device name is stored; otherwise the layout's own image
            // stays.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (preference.getString("selected_device") != null && !preference.getString("selected_device").equals("")) {
                        imageView11.setImageResource((connectedDeviceImage(preference.getString("selected_device"))));
                    }
                }
            });
        }
        layout_add_devices = _view.findViewById(R.id.layout_add_devices);
        if (activity != null) {
            iv_new_header_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onBackPressed();
                }
            });
        }
        if (preference == null) {
            preference = Preference.getInstance(activity);
        }
        // A stored device name is shown as it is. Without one, the label falls back to the phone's
        // Bluetooth name with a "Device Name: " prefix.
        if (preference.getString("selected_device") != null && !preference.getString("selected_device").equals("")) {
            _mDeviceName.setText(preference.getString("selected_device"));


        } else {

            _mDeviceName.setText("Device Name: "+ getPhoneName());
        }
        // The sync label always keeps the "Last Synced: " prefix and is left blank after it when
        // no time is stored.
        if (preference.getString("selected_device_sync_time") != null && !preference.getString("selected_device_sync_time").equals("")) {
            _mLastSync.setText("Last Synced: " + preference.getString("selected_device_sync_time"));
        } else {
            _mLastSync.setText("Last Synced: ");
        }
        // Opens ManageDeviceActivity with startActivity, so this fragment gets no result back from
        // it.
        layout_add_devices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ManageDeviceActivity.class);
                BolttGearFragment.this.startActivity(intent);
            }
        });
        return _view;
    }



    @Override
    public void onRefreshType(int listenerType) {
        super.onRefreshType(listenerType);

    }

    /**
     * Repeats the label updates from onCreateView using the current preference values, then sets
     * the logo unconditionally, so a missing device name shows the default logo instead of the
     * previous one. It touches the bound views, so it must run after onCreateView.
     */
    @Override
    public void onRefresh() {

        if (preference == null) {
            preference = Preference.getInstance(activity);
        }
        if (preference.getString("selected_device") != null && !preference.getString("selected_device").equals("")) {
            _mDeviceName.setText(preference.getString("selected_device"));
        } else {
            _mDeviceName.setText("Device Name: " + getPhoneName());
        }
        if (preference.getString("selected_device_sync_time") != null && !preference.getString("selected_device_sync_time").equals("")) {
            _mLastSync.setText("Last Synced: " + preference.getString("selected_device_sync_time"));
        } else {
            _mLastSync.setText("Last Synced: ");
        }
        imageView11.setImageResource((connectedDeviceImage(preference.getString("selected_device"))));

        super.onRefresh();
    }
    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Fetches the Preference instance again on every resume, replacing the one cached in
        // onCreateView.
        preference = Preference.getInstance(activity);

    }



    @OnClick(R.id.imageView10)
    public void _addBolttDevice() {
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }
}
