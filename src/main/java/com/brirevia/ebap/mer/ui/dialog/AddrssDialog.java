/*
 * Drives a three-column province, city and district picker shown at the bottom of the screen. The
 * owner fills each column through setProvinces, setCities and setDistricts. The owner hears of
 * every selection change through its Handler as soon as it happens. The commit and cancel buttons
 * are also reported through the Handler, as codes 1004 and 1005. Nothing in the dialog dismisses
 * it.
 */
package com.brirevia.ebap.mer.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.forward.androids.views.ScrollPickerView;
import cn.forward.androids.views.StringScrollPicker;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.ui.base.BaseDialog;

import java.util.Arrays;

public class AddrssDialog extends BaseDialog implements View.OnClickListener {
	private Context context;
	private Handler handler;
	private StringScrollPicker provincePicker;
	private StringScrollPicker cityPicker;
	private StringScrollPicker districtPicker;

	/**
	 * These hold the last text picked in each column and are updated only from the selection
	 * callbacks below.
	 */
	private String selectedProvince;
	private String selectedCity;
	private String selectedDistrict;

	public AddrssDialog(Context context, Handler handler) {
		super(context);
		setContentView(R.layout.addrss_dialog);
		this.context = context;
		this.handler = handler;
		provincePicker = (StringScrollPicker) findViewById(R.id.ssl_se);
		cityPicker = (StringScrollPicker) findViewById(R.id.ssl_ss);
		districtPicker = (StringScrollPicker) findViewById(R.id.ssl_sq);
		this.findViewById(R.id.tv_commit).setOnClickListener(this);
		this.findViewById(R.id.tv_cancle).setOnClickListener(this);

		// Uses dispatchMessage rather than sendMessage, so the Handler's handling runs
		// synchronously on the current thread inside the picker callback. Codes 1035, 1036 and
		// 1037 name the column, obj carries the selected text and arg1 the position.
		provincePicker.setOnSelectedListener(new ScrollPickerView.b_2() {
			@Override
			public void a(ScrollPickerView scrollPickerView, int pos) {
				selectedProvince = String
						.valueOf(provincePicker.getSelectedItem());
				Message message = new Message();
				message.obj = selectedProvince;
				message.arg1 = pos;
				message.what = 1035;
				AddrssDialog.this.handler.dispatchMessage(message);
			}
		});
		provincePicker.setColor(this.context.getResources().getColor(
				R.color.login_gray), this.context.getResources().getColor(
				R.color.norm_list_detail_right));
		cityPicker.setOnSelectedListener(new ScrollPickerView.b_2() {
			@Override
			public void a(ScrollPickerView scrollPickerView, int pos) {
				selectedCity = String.valueOf(cityPicker.getSelectedItem());
				Message message = new Message();
				message.obj = selectedCity;
				message.arg1 = pos;
				message.what = 1036;
				AddrssDialog.this.handler.dispatchMessage(message);
			}
		});
		cityPicker.setColor(this.context.getResources().getColor(
				R.color.login_gray), this.context.getResources().getColor(
				R.color.norm_list_detail_right));
		districtPicker.setOnSelectedListener(new ScrollPickerView.b_2() {
			@Override
			public void a(ScrollPickerView scrollPickerView, int pos) {
				selectedDistrict = String.valueOf(districtPicker
						.getSelectedItem());
				Message message = new Message();
				message.obj = selectedDistrict;
				message.arg1 = pos;
				message.what = 1037;
				AddrssDialog.this.handler.dispatchMessage(message);
			}
		});
		districtPicker.setColor(this.context.getResources().getColor(
				R.color.login_gray), this.context.getResources().getColor(
				R.color.norm_list_detail_right));
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(false);
	}

	/**
	 * Only tv_commit and tv_cancel register this listener, giving 1004 or 1005. Unlike the picker
	 * callbacks, this message is queued with sendMessage and handled later on the Handler's
	 * thread.
	 */
	@Override
	public void onClick(View view) {
		Message message = new Message();
		if (view.getId() == R.id.tv_commit) {
			message.what = 1004;
		} else if (view.getId() == R.id.tv_cancle) {
			message.what = 1005;
		}
		handler.sendMessage(message);
	}

	/**
	 * Widens the window to full width and pins it to the bottom. The attributes are applied before
	 * show(), so the dialog first appears already in place.
	 */
	public void showAtBottom() {
		Window window = getWindow();
		WindowManager.LayoutParams windowParams = window.getAttributes();
		windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		windowParams.gravity = Gravity.BOTTOM;
		window.setAttributes(windowParams);
		show();
	}

	/**
	 * The selection is found with indexOf on the list just set, so a province absent from data
	 * gives position -1. setCities and setDistricts follow the same rule.
	 */
	public void setProvinces(String[] data, String province) {
		if (data != null) {
			provincePicker.setData(Arrays.asList(data));
		} else {
			provincePicker.setData(null);
		}
		provincePicker.setSelectedPosition(provincePicker.getData().indexOf(
				province));
	}

	public void setCities(String[] data, String city) {
		if (data != null) {
			cityPicker.setData(Arrays.asList(data));
		} else {
			cityPicker.setData(null);
		}
		cityPicker.setSelectedPosition(cityPicker.getData().indexOf(city));
	}

	public void setDistricts(String[] data, String district) {
		if (data != null) {
			districtPicker.setData(Arrays.asList(data));
		} else {
			districtPicker.setData(null);
		}
		districtPicker.setSelectedPosition(districtPicker.getData().indexOf(
				district));
	}

}
