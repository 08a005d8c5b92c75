package com.brirevia.ebap.mer.ui.lvcalendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.brirevia.ebap.mer.R;

import java.util.Calendar;

/**
 * Vertical list of months; the controller set by the dialog creates the month adapter, which
 * gets the view's styled attributes (R.styleable.DayPickerView, read by index by the month views).
 */
public abstract class CalendarPickerView extends RecyclerView {
    protected TypedArray typedArray;
    protected MonthAdapter<?, ?> adapter;
    /**
     * Kept so that values set before setController are applied by install. Setters called later go
     * straight to the adapter.
     */
    private boolean single;
    private Calendar minDay;

    public CalendarPickerView(Context context) {
        this(context, null);
    }

    public CalendarPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Read once here and handed to every month adapter this view installs.
        typedArray = context.obtainStyledAttributes(attrs, R.styleable.DayPickerView);
        setLayoutManager(new LinearLayoutManager(context));
        setVerticalScrollBarEnabled(false);
    }

    /**
     * Each install replaces the adapter, and the selection with it.
     */
    protected void install(MonthAdapter<?, ?> adapter) {
        this.adapter = adapter;
        adapter.setSingle(single);
        adapter.setMinDay(minDay);
        setAdapter(adapter);
    }

    public void setSingle(boolean single) {
        this.single = single;
        if (adapter != null) {
            adapter.setSingle(single);
        }
    }

    public void setMinDay(Calendar minDay) {
        this.minDay = minDay;
        if (adapter != null) {
            adapter.setMinDay(minDay);
        }
    }
}
