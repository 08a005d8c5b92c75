/*
 * Binds ListDetailRequest items into a caller-chosen layout as plain left and right text, with no
 * colors, icons, dividers or click handling. The list is fixed at construction because there is no
 * setter.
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

/**
 * 一般列表信息
 ***/
public class ListDetailSimpleAdapter extends BaseAdapter {
    /**
     * getView looks up tv_left_item, tv_right_item and v_line in this layout on every bind.
     */
    private int layoutId;
    private Context context;
    /** 要显示的列表项 **/
    private List<ListDetailRequest> items;

    public ListDetailSimpleAdapter(Context context, List<ListDetailRequest> items, int layoutId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        // Counts straight from the list held since construction, so edits to that list change the
        // row count.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // IDs are positions, so they are not stable if the list's order changes.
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
        // A null label or value is skipped, so a recycled row keeps the previous item's text on
        // that side.
        if (items.get(position).getListLeft() != null) {
            tv_leftItem.setText(items.get(position).getListLeft());
        }
        if (items.get(position).getListRight() != null) {
            tv_rightItem.setText(items.get(position).getListRight());
        }
        return view;
    }
}
