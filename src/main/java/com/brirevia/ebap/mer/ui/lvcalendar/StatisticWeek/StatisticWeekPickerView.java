package com.brirevia.ebap.mer.ui.lvcalendar.StatisticWeek;

import android.content.Context;
import android.util.AttributeSet;

import com.brirevia.ebap.mer.ui.lvcalendar.CalendarPickerView;

/**
 * Calendar list of the dialogs that implement {@link StatisticWeekDatePickerController}.
 */
public class StatisticWeekPickerView extends CalendarPickerView {

    public StatisticWeekPickerView(Context context) {
        super(context);
    }

    public StatisticWeekPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatisticWeekPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Each call installs a new adapter with a fresh, empty selection, so the earlier adapter's
     * selection does not carry over.
     */
    public void setController(StatisticWeekDatePickerController controller) {
        install(new StatisticWeekMonthAdapter(getContext(), controller, typedArray));
    }

    /**
     * The cast fails if an adapter of another type was installed in this view.
     */
    public StatisticWeekMonthAdapter getmAdapter() {
        return (StatisticWeekMonthAdapter) adapter;
    }
}
