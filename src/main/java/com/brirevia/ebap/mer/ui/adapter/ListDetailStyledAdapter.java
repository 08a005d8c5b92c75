/*
 * Renders ListDetailRequest label/value rows in a caller-chosen layout. The value is colored by
 * its content, and dividers are placed by looking at the current and previous labels. The
 * shop_fee_product layout gets the same expandable max/min sub-rows, arrow and last-row divider as
 * ListDetailAdapter2. setItems replaces the list and triggers a rebind.
 */
package com.brirevia.ebap.mer.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.request.home.ListDetailRequest;
import com.brirevia.ebap.mer.ui.base.ViewFinder;

import java.util.List;

/**
 * 列表信息，带颜色区别
 ***/
public class ListDetailStyledAdapter extends BaseAdapter {
    private int layoutId;
    private Context context;
    /** 要显示的列表项 **/
    private List<ListDetailRequest> items;

    public ListDetailStyledAdapter(Context context, List<ListDetailRequest> items, int layoutId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
    }

    /** 设置新数据 **/
    public void setItems(List<ListDetailRequest> items) {
        // Stores the new list by reference and calls notifyDataSetChanged so the ListView rebinds
        // every visible row.
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // IDs are positions, so they do not follow an item across setItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        TextView tv_leftItem = ViewFinder.find(view,R.id.tv_left_item);
        TextView tv_rightItem = ViewFinder.find(view, R.id.tv_right_item);
        View v_line = ViewFinder.find(view,R.id.v_line);

        // Arrows are cleared on every bind, so a recycled row loses any icon. Only the
        // shop_fee_product block below can put one back.
        tv_rightItem.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);//去掉箭头
        if (items.get(position).getListLeft() != null) {
            tv_leftItem.setText(items.get(position).getListLeft());
        }

        if (items.get(position).getListRight() != null) {
            tv_rightItem.setText(items.get(position).getListRight());
        }
        // Checks run in order. A value equal to string_informession gets top_color first, even on
        // a transaction_amount row. Next, the transaction_amount label gets home_color_amount. All
        // other rows are reset to the normal color.
        if(context.getString(R.string.string_informession).equals(items.get(position).getListRight())){
            tv_rightItem.setTextColor(context.getResources().getColor(R.color.top_color));
        }else if(context.getString(R.string.transaction_amount).equals(items.get(position).getListLeft())){
            tv_rightItem.setTextColor(context.getResources().getColor(R.color.home_color_amount));
        }else{
            tv_rightItem.setTextColor(context.getResources().getColor(R.color.norm_list_detail_left));
        }

        //设置对应布局的分割线
        if (position > 0) {
            // The divider shows when this row's label is status_of_business or the row above is
            // labeled js_zh_hm, so it falls right after a js_zh_hm row. Position 0 skips the check
            // and keeps whatever visibility the view already had.
            if (context.getString(R.string.status_of_business).equals(items.get(position).getListLeft()) ||
                context.getString(R.string.js_zh_hm).equals(items.get(position-1).getListLeft())){
                v_line.setVisibility(View.VISIBLE);
            }else{
                v_line.setVisibility(View.GONE);
            }
        }
        if (layoutId == R.layout.shop_fee_product) {
            LinearLayout llmax = ViewFinder.find(view, R.id.ll_transaction_max);
            LinearLayout llmin = ViewFinder.find(view, R.id.ll_transaction_min);
            TextView tv_maxItem = ViewFinder.find(view, R.id.tv_right_max);
            TextView tv_minItem = ViewFinder.find(view,R.id.tv_right_min);
            View v_fee =(View)ViewFinder.find(view, R.id.v_fee);//设置右侧分割线

            tv_maxItem.setText(items.get(position).getMaxParam());
            tv_minItem.setText(items.get(position).getMinParam());

            // The arrow changes only when a bound exists: isGone() true gives down_click and false
            // gives click. Otherwise the row stays without an arrow from the clear above.
            if (items.get(position).getMinParam() != null || items.get(position).getMaxParam() != null) {
                if (items.get(position).isGone()) {
                    tv_rightItem.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            context.getResources().getDrawable(R.mipmap.down_click), null);
                } else {
                    tv_rightItem.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            context.getResources().getDrawable(R.mipmap.click), null);
                }
            }
            // A sub-row shows only for non-empty text that is not just "元", and only while
            // isGone() is true. For example, "10元" shows, but "" or "元" hides it.
            if (tv_maxItem.getText().toString() != null && !"".equals(tv_maxItem.getText().toString())
                    && items.get(position).isGone()
                    && !"元".equals(tv_maxItem.getText().toString()) && items.get(position).isGone()) {
                llmax.setVisibility(View.VISIBLE);
            } else {
                llmax.setVisibility(View.GONE);
            }

            if (tv_minItem.getText().toString() != null && !"".equals(tv_minItem.getText().toString())
                    && items.get(position).isGone()
                    && !"元".equals(tv_minItem.getText().toString()) && items.get(position).isGone()) {
                llmin.setVisibility(View.VISIBLE);
            } else {
                llmin.setVisibility(View.GONE);
            }
            //设置右侧分割线
            if (position == items.size() - 1) {
                // Only the last position shows the right-hand divider: with 3 items, only position
                // 2.
                v_fee.setVisibility(View.VISIBLE);
            } else {
                v_fee.setVisibility(View.GONE);
            }
        }
        return view;
    }
}
