package com.brirevia.ebap.mer.ui.adapter;

import android.app.Activity;

import com.brirevia.ebap.mer.request.home.ListDetailRequest;

import java.util.List;

/**
 * 列表详细信息 for the digital-yuan branch detail (same rows as {@link ListDetailAdapter2}).
 */
public class ListDetailAdapter3 extends ListDetailAdapter2 {

    public ListDetailAdapter3(Activity activity, List<ListDetailRequest> items, int layoutId) {
        super(activity, items, layoutId);
    }

    /**
     * Replaces the rows through the parent's setItems; the row layout stays the one given to the
     * constructor.
     */
    public void setData(List<ListDetailRequest> items) {
        setItems(items);
    }
}
