/*
 * Mutable holder for one headset row: the name and address shown, the BluetoothDevice used to act
 * on it, and a status code changed through setStatus.
 */
package io.boltt.coin.app.bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * One headset row of ManageDeviceActivity. Status is -1 until known, then 1 connected,
 * 2 disconnected, 3 connecting, 4 disconnecting.
 */
public class ManageDeviceInfo {

    private String deviceName;
    private String macAddress;
    private BluetoothDevice bluetoothDevice;
    /**
     * Starts at -1, so a row shows no state until a status is set.
     */
    private int status = -1;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
