package com.brirevia.ebap.mer.ui.activity.mine;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.ui.adapter.BluetoothDeviceAdapter;
import com.brirevia.ebap.mer.ui.base.BaseActivity;
import com.brirevia.ebap.mer.ui.view.MyGiftView;
import com.brirevia.ebap.mer.utils.BluetoothUtils;
import com.brirevia.ebap.mer.utils.SharedPrefs;

import java.util.List;

/**
 * 选择打印机：列出已配对的蓝牙设备，点击保存为当前用户的打印机（UserID+"mPrint" 地址，UserID+"mPrintName" 名称）
 */
public class MinePrintSelectActivity extends BaseActivity {

    ListView mLvPairedDevices;
    TextView tvData;
    MyGiftView gif1;
    LinearLayout llGif;

    private BluetoothDeviceAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_print_select;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle("选择打印机", null, 0, 0, null);
        gif1.setMovieResource(R.raw.loading_dialog);
    }

    @Override
    protected void initData() {
        mAdapter = new BluetoothDeviceAdapter(getActivity());
        mLvPairedDevices.setAdapter(mAdapter);
        mLvPairedDevices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The address is stored under UserID+"mPrint" and the name shown on the print
                // screen. getName can be null for a device whose name is unknown.
                BluetoothDevice device = mAdapter.getItem(position);
                String userId = SharedPrefs.getSetting(getActivity(), "UserID");
                SharedPrefs.saveSetting(getActivity(), userId + "mPrint", device.getAddress());
                SharedPrefs.saveSetting(getActivity(), userId + "mPrintName", device.getName());
                mAdapter.notifyDataSetChanged();
                // MinePrintActivity shows the new name through its own onResume, whatever result
                // is read.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        llGif.setVisibility(View.VISIBLE);
        // Devices are loaded in onResume, so pairings made in system settings while away appear on
        // return.
        List<BluetoothDevice> devices = BluetoothUtils.getBondedDevices();
        mAdapter.clear();
        mAdapter.addAll(devices);
        llGif.setVisibility(View.GONE);
        // The no-data text shows only when there are no bonded devices.
        tvData.setVisibility(devices.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void handler(Message msg) {
    }

    @Override
    protected Activity getActivity() {
        return this;
    }
}
