/*
 * Shows exactly two fixed rows for choosing how a return is verified: row 0 for login password and
 * row 1 for SMS code. The type passed at construction decides which title gets the home_fragment
 * color, and nothing changes that type later.
 */
package com.brirevia.ebap.mer.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.ui.base.ViewFinder;

/**
 * 退货密码设置的Adapter
 */
public class ReturnTypeAdapter extends BaseAdapter {

    private Context context;
    private String selectedType;

    public ReturnTypeAdapter(Context context, String type) {
        this.context = context;
        this.selectedType = type;
    }

    @Override
    public int getCount() {
        // Always two rows. getItem and getItemId just return the index, since the rows carry no
        // data object.
        return 2;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context)
                    .inflate(R.layout.item_transaction__return_type_set,
                            viewGroup, false);
        }
        TextView tvType = ViewFinder.find(view, R.id.tv_type);
        TextView tvContent = ViewFinder.find(view, R.id.tv_type_contem);
        if (i == 0) {
            tvType.setText("登录密码");
            tvContent.setText("退货时验证退款操作员的登录密码");
            // Row 0 is highlighted for any type other than "短信验证码", including null. Row 1 is
            // highlighted only for that exact value, so exactly one row is highlighted at a time.
            if(!"短信验证码".equals(selectedType)){
                tvType.setTextColor(context.getResources().getColor(R.color.home_fragment));
            }else{
                tvType.setTextColor(context.getResources().getColor(R.color.blank_click));
            }
        } else {
            tvType.setText("短信验证码");
            tvContent.setText("退货时验证退款操作员的短信验证码");
            if("短信验证码".equals(selectedType)){
                tvType.setTextColor(context.getResources().getColor(R.color.home_fragment));
            }else{
                tvType.setTextColor(context.getResources().getColor(R.color.blank_click));
            }
        }
        return view;
    }
}
