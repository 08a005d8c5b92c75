package com.brirevia.ebap.mer.ui.lvcalendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;


import java.util.Calendar;
import java.util.HashMap;

/**
 * Months of a {@link DayPickerView}, each a {@link SimpleMonthView}.
 */
public class SimpleMonthAdapter extends MonthAdapter<SimpleMonthAdapter.CalendarDay, SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay>>
        implements SimpleMonthView.OnDayClickListener {

    public SimpleMonthAdapter(Context context, DayPickerListener controller, TypedArray typedArray) {
        // Each adapter starts with an empty selection of its own.
        super(context, controller, typedArray, new SelectedDays<CalendarDay>());
    }

    @Override
    protected View newMonthView() {
        SimpleMonthView view = new SimpleMonthView(context, typedArray);
        view.setOnDayClickListener(this);
        return view;
    }

    @Override
    protected void bindMonth(View view, HashMap<String, Integer> params, Calendar minDay, int maxYear, int lastMonth) {
        SimpleMonthView monthView = (SimpleMonthView) view;
        // Month views are reused for other months, so rows and bounds are reset on every bind,
        // before the month params.
        monthView.resetRows();
        monthView.setMinDay(minDay);
        monthView.setMaxYear(maxYear);
        monthView.setLastMonth(lastMonth);
        monthView.setMonthParams(params);
    }

    @Override
    public void onDayClick(SimpleMonthView view, CalendarDay day) {
        // Taps go through the base class, which updates the selection and tells the controller.
        onDayTapped(day);
    }

    public static class CalendarDay extends MonthDay {
        public CalendarDay(int year, int month, int day) {
            super(year, month, day);
        }
    }

    public static class SelectedDays<K> extends DayRange<K> {
    }
}
