package com.brirevia.ebap.mer.ui.lvcalendar;

import android.content.Context;
import android.util.AttributeSet;


/**
 * Calendar list of the dialogs that implement {@link DayPickerListener}.
 */
public class DayPickerView extends CalendarPickerView {

    public DayPickerView(Context context) {
        super(context);
    }

    public DayPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DayPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Each call builds a new adapter with an empty selection. Single mode and min day carry over.
     */
    public void setController(DayPickerListener controller) {
        install(new SimpleMonthAdapter(getContext(), controller, typedArray));
    }

    /**
     * Null until setController has been called.
     */
    public SimpleMonthAdapter getmAdapter() {
        return (SimpleMonthAdapter) adapter;
    }
}
