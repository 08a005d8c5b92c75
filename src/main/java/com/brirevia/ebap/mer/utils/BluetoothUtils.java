package com.brirevia.ebap.mer.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙适配器的公共方法（打印机）
 */
public class BluetoothUtils {

    public static List<BluetoothDevice> getPairedDevices() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(adapter.getBondedDevices());
    }

    public static List<BluetoothDevice> getBondedDevices() { return getPairedDevices(); }

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public static boolean isEnabled() { return isBluetoothEnabled(); }

    /**
     * 请求用户打开蓝牙
     */
    public static void openBluetooth(Activity activity) {
        if (activity != null && BluetoothAdapter.getDefaultAdapter() != null) {
            activity.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
        }
    }

    public static void enableBluetooth(Activity activity) { openBluetooth(activity); }
}
