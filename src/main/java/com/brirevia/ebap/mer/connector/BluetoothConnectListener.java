package com.brirevia.ebap.mer.connector;

import android.bluetooth.BluetoothSocket;

import com.brirevia.ebap.mer.respons.PrintResponse;

/**
 * 打印机蓝牙连接成功后的回调
 */
public interface BluetoothConnectListener {
    /**
     * Called on the main thread, and only with a socket whose connect() succeeded.
     */
    void onConnected(BluetoothSocket socket, PrintResponse printResponse);
}
