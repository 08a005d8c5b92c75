package com.brirevia.ebap.mer.ui.lvcalendar;

import android.content.Context;
import android.util.AttributeSet;


/**
 * Calendar list of the dialogs that implement {@link StatisticDatePickerController}.
 */
public class StatisticPickerView extends CalendarPickerView {

    public StatisticPickerView(Context context) {
        super(context);
    }

    public StatisticPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatisticPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Each call installs a new adapter with a fresh, empty selection, so the earlier adapter's
     * selection does not carry over.
     */
    public void setController(StatisticDatePickerController controller) {
        install(new StatisticMonthAdapter(getContext(), controller, typedArray));
    }

    /**
     * The cast fails if an adapter of another type was installed.
     */
    public StatisticMonthAdapter getmAdapter() {
        return (StatisticMonthAdapter) adapter;
    }
}
