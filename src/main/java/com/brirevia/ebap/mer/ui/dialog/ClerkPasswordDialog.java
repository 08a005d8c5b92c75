/*
 * Fills the shared clerk-password layout with a result message and title in one of four styles.
 * Commit and cancel taps go to the owner's Handler as 1004 or 1005. The show methods only set
 * texts and visibility, so the caller still calls show(), and the dialog never dismisses itself.
 */
package com.brirevia.ebap.mer.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.ui.base.BaseDialog;

public class ClerkPasswordDialog extends BaseDialog implements View.OnClickListener {
	private Context context;
	private Handler handler;
	private TextView resultView;
	private TextView clerkNoteView;
	private TextView titleView;
	private TextView commitView;
	private TextView cancelView;

	public ClerkPasswordDialog(Context context, Handler handler) {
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
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(false);
	}

	/**
	 * Only this variant reveals the clerk note. A null result keeps whatever text the result view
	 * already had.
	 */
	public void showNotice(String result, String title) {
		if (result != null) {
			resultView.setText(result);
		}

		titleView.setText(title);
		clerkNoteView.setVisibility(View.VISIBLE);

	}

	/**
	 * Unlike the other variants, this one also relabels both buttons.
	 */
	public void showWithButtons(String result, String title, String commit,
			String cancel) {
		if (result != null) {
			resultView.setText(result);
		}

		titleView.setText(title);
		clerkNoteView.setVisibility(View.GONE);
		commitView.setText(commit);
		cancelView.setText(cancel);
	}

	/**
	 * The cancel view is hidden, and no method here makes it visible again, so later calls on the
	 * same instance keep one button.
	 */
	public void showWithoutCancel(String result, String title) {
		if (result != null) {
			resultView.setText(result);
		}

		titleView.setText(title);
		clerkNoteView.setVisibility(View.GONE);
		this.findViewById(R.id.tv_cancel).setVisibility(View.GONE);
	}

	public void showMessage(String result, String title) {
		if (result != null) {
			resultView.setText(result);
		}

		titleView.setText(title);
		clerkNoteView.setVisibility(View.GONE);
	}

	/**
	 * Any other view would leave what at 0, but only the two buttons register this listener.
	 */
	@Override
	public void onClick(View view) {
		Message message = new Message();
		if (view.getId() == R.id.tv_commit) {
			message.what = 1004;
		} else if (view.getId() == R.id.tv_cancel) {
			message.what = 1005;
		}
		handler.sendMessage(message);
	}
}
