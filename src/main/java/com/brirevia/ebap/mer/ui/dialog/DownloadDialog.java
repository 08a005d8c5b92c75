/*
 * Shows a message from result_dialog with a commit button and, depending on mode, a cancel button.
 * Taps call the empty onCommit and onCancel hooks, which a subclass or anonymous instance
 * overrides. Back presses and outside touches cannot close it.
 */
package com.brirevia.ebap.mer.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.ui.base.BaseDialog;

public class DownloadDialog extends BaseDialog implements View.OnClickListener {
	private Context context;
	private TextView resultView;
	private TextView commitView;
	private TextView cancelView;

	private String mode = "0";

	public DownloadDialog(Context context, String result) {
		super(context);
		setContentView(R.layout.result_dialog);

		resultView = (TextView) findViewById(R.id.tv_result);
		commitView = (TextView) findViewById(R.id.tv_commit);
		cancelView = (TextView) findViewById(R.id.tv_cancel);
		findViewById(R.id.tv_commit).setOnClickListener(this);
		findViewById(R.id.tv_cancel).setOnClickListener(this);

		this.context = context;
		mode = "0";
		showResult(result);
		this.setCancelable(false);
		this.setCanceledOnTouchOutside(false);
	}

	public DownloadDialog(Context context, String result, String mode) {
		super(context);
		setContentView(R.layout.result_dialog);

		resultView = (TextView) findViewById(R.id.tv_result);
		commitView = (TextView) findViewById(R.id.tv_commit);
		cancelView = (TextView) findViewById(R.id.tv_cancel);
		findViewById(R.id.tv_commit).setOnClickListener(this);
		findViewById(R.id.tv_cancel).setOnClickListener(this);

		this.context = context;
		this.mode = mode;
		// mode must be assigned before this call, since showResult reads it to set the cancel
		// button's visibility.
		showResult(result);
		this.setCancelable(false);
		this.setCanceledOnTouchOutside(false);
	}

	/**
	 * This can be called again to change the text; a null result keeps the old text. Any mode
	 * other than "1", null included, shows cancel.
	 */
	public void showResult(String result) {
		if (result != null) {
			resultView.setText(result);
		}

		// mode "1" hides the cancel button
		if (!"1".equals(mode)) {
			cancelView.setVisibility(View.VISIBLE);
		} else {
			cancelView.setVisibility(View.GONE);
		}
	}

	/**
	 * Neither branch dismisses the dialog; closing is left to the overriding hooks or the caller.
	 */
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.tv_commit) {
			onCommit();
		} else if (view.getId() == R.id.tv_cancel) {
			onCancel();
		}
	}

	public void onCancel() {

	}

	public void onCommit() {

	}

}
