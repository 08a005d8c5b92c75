/*
 * Shows a phone number and a title in the shared clerk-password layout with its clerk note hidden.
 * It reports a commit or cancel tap to the owner's Handler together with the request code and the
 * number.
 */
package com.brirevia.ebap.mer.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.ui.base.BaseDialog;

public class CallManagerPhoneDialog extends BaseDialog implements
		View.OnClickListener {
	private Context context;
	private Handler handler;
	private TextView resultView;
	private TextView clerkNoteView;
	private TextView titleView;
	private TextView commitView;
	private TextView cancelView;
	private int requestCode;
	private String phoneNumber;

	public CallManagerPhoneDialog(Context context, Handler handler,
			int requestCode) {
		super(context);
		setContentView(R.layout.dialog_clerk_password);
		resultView = (TextView) findViewById(R.id.tv_result);
		clerkNoteView = (TextView) findViewById(R.id.tv_clerk_note);
		titleView = (TextView) findViewById(R.id.tv_title);
		commitView = (TextView) findViewById(R.id.tv_commit);
		cancelView = (TextView) findViewById(R.id.tv_cancel);
		commitView.setOnClickListener(this);
		cancelView.setOnClickListener(this);

		this.context = context;
		this.handler = handler;
		this.requestCode = requestCode;
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(false);
	}

	/**
	 * A null number leaves the previous text and stored number unchanged, while the title is
	 * always replaced. The caller must still call show().
	 */
	public void showPhone(String phoneNumber, String title) {
		if (phoneNumber != null) {
			this.phoneNumber = phoneNumber;
			resultView.setText(context
					.getString(R.string.customer_manager_phone) + phoneNumber);
		}

		titleView.setText(title);
		clerkNoteView.setVisibility(View.GONE);

	}

	@Override
	public void onClick(View view) {
		Message message = new Message();
		if (view.getId() == R.id.tv_commit) {
			message.what = 1004;
		} else if (view.getId() == R.id.tv_cancel) {
			message.what = 1005;
		}

		// Both buttons send arg1 = requestCode and obj = the last non-null number passed to
		// showPhone, or null if there was none. The dialog stays open.
		message.arg1 = requestCode;
		message.obj = phoneNumber;
		handler.sendMessage(message);
	}
}
