package com.brirevia.ebap.mer.ui.adapter2;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * Drop-down menu under the title bar's right button.
 */
public class SpinnerPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener {
    private ListView listView;
    private SpinnerAdapter.ItemClickListener listener;
    private int tag;

    public SpinnerPopupWindow(Activity activity) {
        super(activity);
        listView = new ListView(activity);
        listView.setBackgroundColor(Color.WHITE);
        listView.setOnItemClickListener(this);
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable let back or a tap outside close the menu. Older
        // platforms handle outside touches only when the window has a background, so a transparent
        // one is set.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setAdapter(SpinnerAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setOnItemClickListener(SpinnerAdapter.ItemClickListener listener, int tag) {
        this.listener = listener;
        this.tag = tag;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The menu closes before the listener runs. The tag set with the listener tells the caller
        // which menu the row came from.
        dismiss();
        if (listener != null) {
            listener.onItemClick(position, tag);
        }
    }
}
