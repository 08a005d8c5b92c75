package com.brirevia.ebap.mer.ui.lvcalendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;


import java.util.Calendar;
import java.util.HashMap;

/**
 * Months of a {@link SigitalYuanDayPickerView}, each a {@link SigitalYuanSimpleMonthView}.
 */
public class SigitalYuanSimpleMonthAdapter extends MonthAdapter<SigitalYuanSimpleMonthAdapter.CalendarDay, SigitalYuanSimpleMonthAdapter.SelectedDays<SigitalYuanSimpleMonthAdapter.CalendarDay>>
        implements SigitalYuanSimpleMonthView.OnDayClickListener {

    public SigitalYuanSimpleMonthAdapter(Context context, DatePickerController controller, TypedArray typedArray) {
        // Each adapter starts with an empty selection of its own.
        super(context, controller, typedArray, new SelectedDays<CalendarDay>());
    }

    @Override
    protected View newMonthView() {
        SigitalYuanSimpleMonthView view = new SigitalYuanSimpleMonthView(context, typedArray);
        view.setOnDayClickListener(this);
        return view;
    }

    @Override
    protected void bindMonth(View view, HashMap<String, Integer> params, Calendar minDay, int maxYear, int lastMonth) {
        SigitalYuanSimpleMonthView monthView = (SigitalYuanSimpleMonthView) view;
        // Month views are reused for other months, so rows and bounds are reset on every bind,
        // before the month params.
        monthView.resetRowCount();
        monthView.setMinDay(minDay);
        monthView.setMaxYear(maxYear);
        monthView.setLastMonth(lastMonth);
        monthView.setMonthParams(params);
    }

    @Override
    public void onDayClick(SigitalYuanSimpleMonthView view, CalendarDay day) {
        // Taps go through the base class, which updates the selection and tells the controller.
        onDayTapped(day);
    }

    /**
     * Own day and selection types keep this picker's controller apart from the DayPickerView's.
     */
    public static class CalendarDay extends MonthDay {
        public CalendarDay(int year, int month, int day) {
            super(year, month, day);
        }
    }

    public static class SelectedDays<K> extends DayRange<K> {
    }
}
