/*
 * Generic title, message and two-button dialog whose taps go to the owner's Handler as 1004 or
 * 1005, tagged with the request code given at construction. updateContent shows only the non-empty
 * parts, while setTextsAlways just replaces texts. setContent and setMessageContent forward to
 * these two. Touching outside closes the dialog without sending a message.
 */
package com.brirevia.ebap.mer.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.ui.base.BaseDialog;
import com.brirevia.ebap.mer.utils.LogUtil2;

public class CommonDialog extends BaseDialog implements View.OnClickListener {
	private Context context;
	private Handler handler;
	private TextView titleView;
	private TextView resultView;
	private TextView confirmView;
	private TextView cancelView;
	private View divider;
	private int requestCode;

	public CommonDialog(Context context, int requestCode, Handler handler) {
		super(context);
		setContentView(R.layout.dialog_common);
		titleView = (TextView) findViewById(R.id.tv_title);
		resultView = (TextView) findViewById(R.id.tv_result);
		confirmView = (TextView) findViewById(R.id.tv_confirm);
		cancelView = (TextView) findViewById(R.id.tv_cancel);
		divider = (View) findViewById(R.id.v_line);
		confirmView.setOnClickListener(this);
		cancelView.setOnClickListener(this);

		this.context = context;
		this.handler = handler;
		this.requestCode = requestCode;
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);
	}

	public void updateContent(String title, String result, String confirm,
			String cancel) {
		if (!TextUtils.isEmpty(title)) {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(title);
		} else {
			titleView.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(result)) {
			resultView.setVisibility(View.VISIBLE);
			resultView.setText(result);
		} else {
			resultView.setVisibility(View.GONE);
		}

		// The divider stays only when both labels are non-empty; once hidden, nothing here shows
		// it again.
		if (!TextUtils.isEmpty(confirm) && !TextUtils.isEmpty(cancel)) {

		}else {
			divider.setVisibility(View.GONE);
		}
		
		
		// A button is hidden when its label is empty but never set back to VISIBLE, so a later
		// call with a label sets text on a view that stays hidden.
		if (TextUtils.isEmpty(confirm)) {
			confirmView.setVisibility(View.GONE);
		} else {
			confirmView.setText(confirm);
		}

		if (TextUtils.isEmpty(cancel)) {
			cancelView.setVisibility(View.GONE);
		} else {
			cancelView.setText(cancel);
		}

	}

	/**
	 * This changes no visibility. A null title or result keeps the old text, while the confirm and
	 * cancel labels are set as given.
	 */
	public void setTextsAlways(String title, String result, String confirm,
			String cancel) {
		if (title != null) {
			titleView.setText(title);
		}

		if (result != null) {
			resultView.setText(result);
		}

		confirmView.setText(confirm);
		cancelView.setText(cancel);
	}

	public void setContent(String title, String result, String confirm, String cancel) {
		updateContent(title, result, confirm, cancel);
	}

	public void setMessageContent(String title, String result, String confirm, String cancel) {
		setTextsAlways(title, result, confirm, cancel);
	}

	@Override
	public void onClick(View view) {
		Message message = new Message();
		if (view.getId() == R.id.tv_confirm) {
			LogUtil2.info("====", "tv_confirm");
			message.what = 1004;

		} else if (view.getId() == R.id.tv_cancel) {
			message.what = 1005;

		}

		// The request code goes into arg1 and into the data Bundle under "ACTIVITY_ACTION", so the
		// receiver can read it either way. The dialog is not dismissed.
		Bundle keyBundle = new Bundle();
		keyBundle.putInt("ACTIVITY_ACTION", requestCode);
		message.setData(keyBundle);
		message.arg1 = requestCode;
		handler.sendMessage(message);
	}
}
