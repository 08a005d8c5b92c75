package com.brirevia.ebap.mer.ui.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Scroll view whose list sticks under its header: the list gets the height left below the
 * header, so the content above scrolls away and the header stays on top while the list scrolls.
 */
public class StickHeadScrollView extends NestedScrollView {

    public StickHeadScrollView(Context context) {
        super(context);
    }

    public StickHeadScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickHeadScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void resetHeight(final LinearLayout head, final RecyclerView list) {
        // Posted so both heights are read after layout. Before layout they would still be 0.
        post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = list.getLayoutParams();
                // The list fills what remains below the header. For example, a 1600 px view and a
                // 200 px header give the list 1400 px.
                params.height = getHeight() - head.getHeight();
                list.setLayoutParams(params);
            }
        });
    }
}
