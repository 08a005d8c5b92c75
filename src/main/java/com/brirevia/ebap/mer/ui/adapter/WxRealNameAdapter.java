/*
 * Binds WXRealNameResponse items into a caller-chosen layout. Each row shows the entry's merchant
 * number in wxh_number and turns its two-digit authState code into a status string resource.
 */
package com.brirevia.ebap.mer.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.respons.mine.WXRealNameResponse;
import com.brirevia.ebap.mer.ui.base.ViewFinder;

import java.util.List;

/**
 * 微信认证适配器
 *
 */
public class WxRealNameAdapter extends BaseAdapter {
	private Context context;
	private List<WXRealNameResponse> items;
	/**
	 * The layout must contain wxh_number and rzzt_state, which getView looks up on every bind.
	 */
	private int layoutId;

	public WxRealNameAdapter(Context context, List<WXRealNameResponse> items, int layoutId) {
		this.context = context;
		this.items = items;
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		// Counts the list held since construction. There is no setter for replacing it.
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
			view = LayoutInflater.from(context).inflate(layoutId, parent, false);
		}
		TextView tv_wxh_number =ViewFinder.find(view,R.id.wxh_number);
		TextView tv_rzzt_state =ViewFinder.find(view,R.id.rzzt_state);
		tv_wxh_number.setText(items.get(position).getTpamPagyMchtNo());
		//认证状态
		if (items.get(position).getAuthState().equals("00")) {
			// Codes "00" through "06" each map to one string, for example "03" shows wx_dfrsq. Any
			// other code sets no text, so a recycled row keeps its previous status.
			tv_rzzt_state.setText(context.getString(R.string.wx_wzc));
		}else if (items.get(position).getAuthState().equals("01")){
			tv_rzzt_state.setText(context.getString(R.string.wx_shz));
		}else if (items.get(position).getAuthState().equals("02")){
			tv_rzzt_state.setText(context.getString(R.string.wx_dqr));
		}else if (items.get(position).getAuthState().equals("03")){
			tv_rzzt_state.setText(context.getString(R.string.wx_dfrsq));
		}else if (items.get(position).getAuthState().equals("04")){
			tv_rzzt_state.setText(context.getString(R.string.wx_dshsq));
		}else if (items.get(position).getAuthState().equals("05")){
			tv_rzzt_state.setText(context.getString(R.string.wx_ysq));
		}else if (items.get(position).getAuthState().equals("06")){
			tv_rzzt_state.setText(context.getString(R.string.wx_zcsb));
		}
		return view;
	}
}
