/*
 * Shows one of two account layouts in a dialog, picked by the int passed to the constructor, and
 * dismisses it when the close control is tapped.
 */
package com.brirevia.ebap.mer.ui.dialog;

import android.content.Context;
import android.view.View;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.ui.base.BaseDialog;

public class AccountDialog extends BaseDialog implements
		View.OnClickListener {
	public AccountDialog(Context context, int listener) {
		super(context);
		
	
		// Any value other than rb_sz_bill_sz falls back to account_dialog, so both layouts need an
		// ll_close view for the next lookup.
		if(listener==R.id.rb_sz_bill_sz){
			setContentView(R.layout.account_sz_dialog);
		}else{
			setContentView(R.layout.account_dialog);
		}
		findViewById(R.id.ll_close).setOnClickListener(this);
		
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(false);
	}


	

	public void showDialog(Context context) {
		show();
	}




	
	@Override
	public void onClick(View v) {
		
		if (v.getId() == R.id.ll_close) {
			dismiss();
		} 
	}
	
}
