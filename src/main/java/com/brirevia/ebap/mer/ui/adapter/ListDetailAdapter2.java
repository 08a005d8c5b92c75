/*
 * Renders label/value rows from ListDetailRequest items into a layout the caller chooses, with
 * extra behavior that depends on the layout id and on the left label text. A right value can
 * become an arrow or get a highlight color. In the shop_fee_product layout a row can also expand
 * into max and min sub-rows, with a trailing divider after the last row. Divider visibility comes
 * from comparing labels with string resources, and a second pass for shop_rule_item_left_right
 * overrides the first. In shop_list_item, the manager-phone and agreement rows send taps to
 * onPhoneClick and onAgreementClick, which do nothing in this class.
 */
package com.brirevia.ebap.mer.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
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
 * 列表详细信息,提供两侧文字信息{@link com.brirevia.ebap.mer.R.layout#shop_list_item}如果不需要箭头可以用
 * {@link com.brirevia.ebap.mer.R.layout#shop_rule_item_left_right}
 ***/
public class ListDetailAdapter2 extends BaseAdapter {
    /**
     * Inflated for every row, and compared in getView with shop_fee_product,
     * shop_rule_item_left_right and shop_list_item to switch the extra behavior on.
     */
    private int layoutId;
    private Context context;
    /** 要显示的列表项 **/
    private List<ListDetailRequest> items;

    public ListDetailAdapter2(Context context, List<ListDetailRequest> items, int layoutId) {
        this.context = context;
        // The caller's list is kept by reference, so later edits to it appear once
        // notifyDataSetChanged runs.
        this.items = items;
        this.layoutId = layoutId;
    }

    /** 设置新数据 **/
    public void setItems(List<ListDetailRequest> items) {
        // Replaces the whole list and asks the ListView to rebind, so positions from before the
        // call no longer match the new rows.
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
        // IDs are just positions, so an ID does not follow its item when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Rows are recycled, so each visibility, color and icon set below has to be set in both
        // branches, or it carries over from the item that last used this view.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }

        TextView tv_leftItem = ViewFinder.find(view,R.id.tv_left_item);
        TextView tv_rightItem = ViewFinder.find(view, R.id.tv_right_item);
        LinearLayout llTransaction = ViewFinder.find(view, R.id.ll_transaction);//点击效果
        View v_line = ViewFinder.find(view,R.id.v_line);

        // A null label or value is skipped, which leaves the text the reused view already had.
        if (items.get(position).getListLeft() != null) {
            tv_leftItem.setText(items.get(position).getListLeft());
        }

        if (items.get(position).getListRight() != null) {
            // The literal ">" is a marker, not text: the row shows no value, only the click arrow
            // on the right side. Any other value clears the arrow.
            if (">".equals(items.get(position).getListRight())) {
                tv_rightItem.setText("");
                Drawable pic2 = ContextCompat.getDrawable(context, R.mipmap.click);
                tv_rightItem.setCompoundDrawablesWithIntrinsicBounds(null, null, pic2, null);
            } else {
                tv_rightItem.setText(items.get(position).getListRight());
                tv_rightItem.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }

        /** 只有本日交易金额累计 设置字体颜色 *****/
        if(context.getString(R.string.transaction_amount_accl).equals(items.get(position).getListLeft())&&R.layout.shop_rule_item_left_right != layoutId){
            // Only the row labeled with R.string.transaction_amount_accl gets the highlight color,
            // and only when the layout is not shop_rule_item_left_right. Every other row is reset
            // to the normal color.
            tv_rightItem.setTextColor(context.getResources().getColor(R.color.norm_gesture_edit));
        }else{
            tv_rightItem.setTextColor(context.getResources().getColor(R.color.norm_list_detail_left));
        }
        /** 设置对应页面的分割线 *****/
        if (context.getString(R.string.transaction_type).equals(items.get(position).getListLeft()) ||
               context.getString(R.string.comInfos_Amt).equals(items.get(position).getListLeft())
                || context.getString(R.string.activeAmtInfo_type).equals(items.get(position).getListLeft())
                ||context.getString(R.string.string_trading_order).equals(items.get(position).getListLeft())) {
            // A divider shows under rows whose label matches one of these four string resources.
            // For shop_rule_item_left_right this result is overwritten further down.
            v_line.setVisibility(View.VISIBLE);
        }else{
            v_line.setVisibility(View.GONE);
        }

        if (layoutId == R.layout.shop_fee_product) {
            LinearLayout llmax = ViewFinder.find(view, R.id.ll_transaction_max);
            LinearLayout llmin = ViewFinder.find(view, R.id.ll_transaction_min);
            TextView tv_maxItem = ViewFinder.find(view, R.id.tv_right_max);
            TextView tv_minItem = ViewFinder.find(view,R.id.tv_right_min);
            View v_fee =(View)ViewFinder.find(view, R.id.v_fee);//设置右侧分割线

            // Max and min values come straight from the item. The visibility checks below test
            // them as displayed text.
            tv_maxItem.setText(items.get(position).getMaxParam());
            tv_minItem.setText(items.get(position).getMinParam());

            // The arrow changes only when at least one bound is non-null: isGone() true gives
            // down_click and false gives click. With both bounds null, the icon set by the ">"
            // check stays.
            if (items.get(position).getMinParam() != null || items.get(position).getMaxParam() != null) {
                if (items.get(position).isGone()) {
                    tv_rightItem.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            context.getResources().getDrawable(R.mipmap.down_click), null);
                } else {
                    tv_rightItem.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            context.getResources().getDrawable(R.mipmap.click), null);
                }
            }
            // A sub-row shows only when its text is non-empty, is not just the unit "元", and
            // isGone() is true. For example "5元" with isGone() true is shown, while "元" or ""
            // hides the sub-row.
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
                // The right-hand divider appears only on the last row: with 4 items, only position
                // 3 shows it.
                v_fee.setVisibility(View.VISIBLE);

            } else {
                v_fee.setVisibility(View.GONE);

            }
        }

        if (layoutId == R.layout.shop_rule_item_left_right) {
            // Runs after the general divider rule, so this layout uses its own three labels
            // instead of the four above.
            if(context.getString(R.string.max_relief).equals(items.get(position).getListLeft())||
                    context.getString(R.string.relief_amount).equals(items.get(position).getListLeft())||
                    context.getString(R.string.deduction_ceiling).equals(items.get(position).getListLeft())){
                v_line.setVisibility(View.VISIBLE);
            }else{
                v_line.setVisibility(View.GONE);
            }
        }
        if (layoutId == R.layout.shop_list_item){
            if (context.getString(R.string.registered_maniger_phone).equals(items.get(position).getListLeft())){
                // The phone value is captured for this row when it is bound, so a tap passes this
                // row's number to onPhoneClick.
                llTransaction.setClickable(true);
                String phone = items.get(position).getListRight();
                llTransaction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onPhoneClick(phone);
                    }
                });
            }else if ("《示例银行特约商户合作协议》".equals(items.get(position).getListLeft())){
                // setOnClickListener also makes the row clickable, so no separate setClickable
                // call is needed here.
                llTransaction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onAgreementClick();
                    }
                });
            } else{
                // Every other shop_list_item row is made non-clickable, so a reused view stops
                // reacting to taps.
                llTransaction.setClickable(false);
            }
        }
        return view;
    }
    //电话点击事件
    public void onPhoneClick(String phone){

    }

    /**
     * 协议点击事件
     */
    public void onAgreementClick(){

    }
}
