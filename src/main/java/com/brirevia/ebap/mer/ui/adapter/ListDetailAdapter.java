/*
 * Shows label/value pairs from ListDetailRequest items as two-column rows. Each row is inflated
 * from a layout id the caller passes in, and that layout must contain tv_left_item, tv_right_item
 * and v_line. On every bind the value colour is reset, and the left-hand label text decides
 * whether the row shows a divider line.
 */
package com.brirevia.ebap.mer.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.request.home.ListDetailRequest;
import com.brirevia.ebap.mer.ui.base.ViewFinder;

import java.util.List;

public class ListDetailAdapter extends BaseAdapter {

    private Context    context;
    private List<ListDetailRequest> detailList;
    private int        itemLayoutId;

    public ListDetailAdapter(Context context,List<ListDetailRequest> detailList, int itemLayoutId) {
        this.context = context;
        this.detailList = detailList;
        this.itemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        return detailList.size();
    }

    @Override
    public Object getItem(int position) {
        return detailList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(itemLayoutId, parent, false);
        }
        TextView tvLeft = ViewFinder.findView(convertView, R.id.tv_left_item);
        TextView tvRight = ViewFinder.findView(convertView, R.id.tv_right_item);
        View lineView = ViewFinder.findView(convertView, R.id.v_line);

        if(detailList.get(position).getListLeft()!= null)
            tvLeft.setText(detailList.get(position).getListLeft());
        if(detailList.get(position).getListRight()!=null)
            tvRight.setText(detailList.get(position).getListRight());
        // The value colour is set on every bind, so a row uses norm_list_detail_left whatever
        // colour its recycled view had before.
        tvRight.setTextColor(context.getResources().getColor(R.color.norm_list_detail_left));
        // The divider shows only under rows whose left label equals the transaction_amount or
        // account_amount string resource, and is hidden for all others. Both branches set it
        // because rows are recycled.
        if(context.getString(R.string.transaction_amount).equals(detailList.get(position).getListLeft())
                || context.getString(R.string.account_amount).equals(detailList.get(position).getListLeft()))
            lineView.setVisibility(View.VISIBLE);
        else lineView.setVisibility(View.GONE);

        return convertView;
    }
}
