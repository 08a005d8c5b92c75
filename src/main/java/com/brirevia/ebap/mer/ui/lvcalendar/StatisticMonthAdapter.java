package com.brirevia.ebap.mer.ui.lvcalendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;


import java.util.Calendar;
import java.util.HashMap;

/**
 * Months of a {@link StatisticPickerView}, each a {@link StatisticMonthView}.
 */
public class StatisticMonthAdapter extends MonthAdapter<StatisticMonthAdapter.CalendarDay, StatisticMonthAdapter.SelectedDays<StatisticMonthAdapter.CalendarDay>>
        implements StatisticMonthView.OnDayClickListener {

    /**
     * Each adapter starts with its own empty selection, which it hands to MonthAdapter.
     */
    public StatisticMonthAdapter(Context context, StatisticDatePickerController controller, TypedArray typedArray) {
        super(context, controller, typedArray, new SelectedDays<CalendarDay>());
    }

    @Override
    protected View newMonthView() {
        StatisticMonthView view = new StatisticMonthView(context, typedArray);
        view.setOnDayClickListener(this);
        return view;
    }

    @Override
    protected void bindMonth(View view, HashMap<String, Integer> params, Calendar minDay, int maxYear, int lastMonth) {
        // The cast holds because newMonthView only ever creates StatisticMonthView.
        StatisticMonthView monthView = (StatisticMonthView) view;
        // The view may have shown another month before, so it is reset before the new bounds are
        // set. The month params are set last.
        monthView.resetLayout();
        monthView.setMinDay(minDay);
        monthView.setMaxYear(maxYear);
        monthView.setLastMonth(lastMonth);
        monthView.setMonthParams(params);
    }

    @Override
    public void onDayClick(StatisticMonthView view, CalendarDay day) {
        // A tap goes to MonthAdapter's shared handling.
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
