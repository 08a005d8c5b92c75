/*
 * Shows a confirm-or-cancel dialog from dialog_check_core_acct. Either button closes it, and only
 * confirm calls the overridable onConfirm hook.
 */
package com.brirevia.ebap.mer.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.ui.base.BaseDialog;

public class CheckCoreAcctDialog extends BaseDialog implements View.OnClickListener {
	private Context context;
	private TextView resultView;
	private TextView titleView;
	private TextView commitView;
	private TextView cancelView;

	public CheckCoreAcctDialog(Context context) {
		super(context);
		setContentView(R.layout.dialog_check_core_acct);

		resultView = (TextView) findViewById(R.id.tv_result);
		titleView = (TextView) findViewById(R.id.tv_title);
		commitView = (TextView) findViewById(R.id.tv_commit);
		cancelView = (TextView) findViewById(R.id.tv_cancel);
		commitView.setOnClickListener(this);
		cancelView.setOnClickListener(this);

		this.context = context;
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(false);
	}

	@Override
	public void onClick(View view) {
		// Dismissal is requested before onConfirm runs, for both buttons alike.
		this.dismiss();
		if (view.getId() == R.id.tv_commit) {
			onConfirm();
		} else if (view.getId() == R.id.tv_cancel) {
			// do nothing
		}
	}

	/**
	 * This is empty here; a subclass or anonymous instance overrides it to act on confirm.
	 */
	public void onConfirm() {

	}

}
