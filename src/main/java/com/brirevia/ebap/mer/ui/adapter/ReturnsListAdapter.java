/*
 * Lists return records from ReturnsListResponse items in the transaction_detail_return_item
 * layout. Each row shows the formatted amount with a minus sign, a status text from MerchantUtils,
 * and the transaction time reformatted for display.
 */
package com.brirevia.ebap.mer.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.respons.home.ReturnsListResponse;
import com.brirevia.ebap.mer.ui.base.ViewFinder;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.MerchantUtils;

import java.util.List;

/**
 * 退货列表
 *
 */
public class ReturnsListAdapter extends BaseAdapter {
	private Context context;
	private List<ReturnsListResponse> items;

	public ReturnsListAdapter(Context context, List<ReturnsListResponse> items) {
		this.context = context;
		this.items = items;

	}

	@Override
	public int getCount() {
		// Row count follows the list passed in at construction. There is no setter, so a new list
		// needs a new adapter.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(R.layout.transaction_detail_return_item, parent, false);
		}

		TextView tvReturnAmount = ViewFinder.find(view, R.id.tv_return_amount);
		TextView tvReturnTime = ViewFinder.find(view, R.id.tv_return_time);
		TextView tv_return_status = ViewFinder.find(view, R.id.tv_return_status);
		// The minus sign is added as text in front of DateUtils.formatAmount's output, so every
		// listed amount reads as a deduction.
		tvReturnAmount.setText("-"+ DateUtils.formatAmount(items.get(position).getTxnAmt()));
		tv_return_status.setText(MerchantUtils.getReturnStatusText(context, items.get(position).getOrderStatus()));
		// A null date shows an empty string, which also clears any time left in a recycled row.
		// Otherwise the yyyyMMddHHmmss value is rewritten as yyyy-MM-dd HH:mm:ss.
		tvReturnTime.setText(items.get(position).getTransDate()!=null ? DateUtils.convertDateFormat(items.get(position).getTransDate(), "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss"):"");
		return view;
	}
}
