package com.brirevia.ebap.mer.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView inside a ScrollView: as tall as all its rows.
 */
public class ListviewScorllivew extends ListView {

    public ListviewScorllivew(Context context) {
        super(context);
    }

    public ListviewScorllivew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListviewScorllivew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size a MeasureSpec can carry makes the list measure every row,
        // so the enclosing ScrollView does the scrolling. The top two bits hold the mode, hence
        // the >> 2.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
