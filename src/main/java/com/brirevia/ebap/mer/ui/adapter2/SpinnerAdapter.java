package com.brirevia.ebap.mer.ui.adapter2;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirevia.ebap.mer.ui.base.UiHandler;

import java.util.List;

/**
 * Rows of the title-bar drop-down menu.
 */
public class SpinnerAdapter extends BaseAdapter {
    private Activity activity;
    private List<String> items;
    private UiHandler handler;
    /**
     * Index of the row drawn as selected; it stays 0, the first row, until setItems passes
     * another.
     */
    private int selected;

    public SpinnerAdapter(Activity activity, List<String> items, UiHandler handler) {
        this.activity = activity;
        this.items = items;
        this.handler = handler;
    }

    /**
     * Keeps the list as given and redraws. A null list shows no rows, because getCount then
     * returns 0.
     */
    public void setItems(List<String> items, int selected) {
        this.items = items;
        this.selected = selected;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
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
        // A recycled view here is one this adapter created, so the cast holds. Padding, gravity
        // and text size are set only when the view is created.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(activity);
            // 10dp in pixels for the screen density, e.g. 20px at density 2.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                    activity.getResources().getDisplayMetrics());
            view.setPadding(pad, pad, pad, pad);
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
        view.setText(items.get(position));
        view.setSelected(position == selected);
        return view;
    }

    /**
     * Told which row of which menu (tag) was picked.
     */
    public interface ItemClickListener {
        void onItemClick(int position, int tag);
    }
}
