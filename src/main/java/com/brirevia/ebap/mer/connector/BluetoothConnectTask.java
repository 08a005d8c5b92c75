package com.brirevia.ebap.mer.connector;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.brirevia.ebap.mer.respons.PrintResponse;
import com.brirevia.ebap.mer.utils.LogUtil2;

import java.io.IOException;
import java.util.UUID;

/**
 * 后台连接打印机（RFCOMM），成功后回调 listener.onConnected；
 * notifyHandler 为 true 时把结果发给 handler：1032 连接失败，1033 打印完成。
 */
public class BluetoothConnectTask extends AsyncTask<BluetoothDevice, Void, BluetoothSocket> {

    /**
     * The well-known Serial Port Profile UUID, on which printers offering SPP listen.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final Context context;
    private BluetoothSocket socket;
    private final PrintResponse printResponse;
    private final BluetoothConnectListener listener;
    private final Handler handler;
    private final boolean notifyHandler;

    public BluetoothConnectTask(Context context, BluetoothSocket socket, PrintResponse printResponse,
                                BluetoothConnectListener listener, Handler handler, boolean notifyHandler) {
        this.context = context;
        this.socket = socket;
        this.printResponse = printResponse;
        this.listener = listener;
        this.handler = handler;
        this.notifyHandler = notifyHandler;
    }

    @Override
    protected BluetoothSocket doInBackground(BluetoothDevice... devices) {
        try {
            // Closes the socket handed in before opening a new one, so it is not left open beside
            // the new connection.
            if (socket != null) {
                socket.close();
            }
            // Only the first device is used. A call with no device throws, which is caught below
            // and reported as a failure.
            socket = devices[0].createRfcommSocketToServiceRecord(SPP_UUID);
            socket.connect();
            return socket;
        } catch (IOException | RuntimeException e) {
            LogUtil2.error("打印机连接失败：" + e.getMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(BluetoothSocket connected) {
        if (connected == null) {
            if (notifyHandler && handler != null) {
                handler.sendEmptyMessage(1032);
            }
            return;
        }
        // The listener runs first, so the handler gets 1033 only after onConnected has returned.
        listener.onConnected(connected, printResponse);
        if (notifyHandler && handler != null) {
            handler.sendEmptyMessage(1033);
        }
    }
}
