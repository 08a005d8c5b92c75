package com.brirevia.ebap.mer.ui.lvcalendar;

import android.content.Context;
import android.util.AttributeSet;


/**
 * Calendar list of the dialogs that implement {@link DatePickerController}.
 */
public class SigitalYuanDayPickerView extends CalendarPickerView {

    public SigitalYuanDayPickerView(Context context) {
        super(context);
    }

    public SigitalYuanDayPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SigitalYuanDayPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setController(DatePickerController controller) {
        // Each call builds a new adapter, so an earlier selection is lost. Single mode and min day
        // carry over.
        install(new SigitalYuanSimpleMonthAdapter(getContext(), controller, typedArray));
    }

    public SigitalYuanSimpleMonthAdapter getmAdapter() {
        // Null until setController has been called.
        return (SigitalYuanSimpleMonthAdapter) adapter;
    }
}
