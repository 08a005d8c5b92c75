/*
 * Offers two choices plus cancel and reports the tap to the owner's Handler. The choices share
 * code 10005 and differ by arg1: tv_wx gives 1 and tv_zfb gives 2. Cancel sends 10006 with arg1 0.
 */
package com.brirevia.ebap.mer.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.ui.base.BaseDialog;

public class DoubleRealNameDialog extends BaseDialog implements
		View.OnClickListener {
	private Context context;
	private Handler handler;
	private TextView wxView;
	private TextView zfbView;
	private TextView cancelView;

	public DoubleRealNameDialog(Context context, Handler handler) {
		super(context);
		setContentView(R.layout.double_realname_dialog);
		wxView = (TextView) findViewById(R.id.tv_wx);
		zfbView = (TextView) findViewById(R.id.tv_zfb);
		cancelView = (TextView) findViewById(R.id.tv_cancel);

		this.context = context;
		this.handler = handler;
		wxView.setOnClickListener(this);
		zfbView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(false);
	}

	@Override
	public void onClick(View view) {
		// Nothing here dismisses the dialog, even on cancel. The message is queued, so it is
		// handled after this click returns.
		Message message = new Message();
		if (view.getId() == R.id.tv_cancel) {
			message.what = 10006;
			message.arg1 = 0;

		} else if (view.getId() == R.id.tv_wx) {

			message.what = 10005;
			message.arg1 = 1;

		} else if (view.getId() == R.id.tv_zfb) {

			message.what = 10005;
			message.arg1 = 2;
		}

		handler.sendMessage(message);
	}
}
