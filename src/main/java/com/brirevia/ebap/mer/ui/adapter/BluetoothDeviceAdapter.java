/*
 * Lists Bluetooth devices for a ListView, one row per device. Each row shows the device name and a
 * check image that marks the device whose name equals the printer name saved for the current user.
 */
package com.brirevia.ebap.mer.ui.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.utils.SharedPrefs;

public class BluetoothDeviceAdapter extends ArrayAdapter<BluetoothDevice> {

    private int selectedPosition = -1;// 选中位置
    public BluetoothDeviceAdapter(Context context) {
        // Resource 0 is passed because getView below inflates item_bluetooth_device itself rather
        // than using ArrayAdapter's default row.
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BluetoothDevice item = getItem(position);
        if (convertView==null){
            convertView= LayoutInflater.from(getContext()).inflate(R.layout.item_bluetooth_device,parent,false);
        }
        TextView tvName=(TextView) convertView.findViewById(R.id.tv_device_name);
        ImageView checkBox=(ImageView) convertView.findViewById(R.id.cb_device);
            tvName.setText(item.getName());
        // The settings key is the stored UserID followed by "mPrintName", so each user has a
        // separate saved printer name. Both branches set a background because a recycled row may
        // still carry the previous device's mark.
        if (SharedPrefs.getSetting(getContext(), SharedPrefs.getSetting(getContext(), "UserID")+"mPrintName").equals(item.getName())){
            checkBox.setBackgroundResource(R.mipmap.selected);
        }else {
            checkBox.setBackgroundResource(R.color.norm_white);
        }
        return convertView;
    }
}
