package com.brirevia.ebap.mer.ui.lvcalendar.StatisticWeek;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;

import com.brirevia.ebap.mer.ui.lvcalendar.DayRange;
import com.brirevia.ebap.mer.ui.lvcalendar.MonthAdapter;
import com.brirevia.ebap.mer.ui.lvcalendar.MonthDay;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Months of a {@link StatisticWeekPickerView}, each a {@link StatisticWeekMonthView}.
 */
public class StatisticWeekMonthAdapter extends MonthAdapter<StatisticWeekMonthAdapter.CalendarDay, StatisticWeekMonthAdapter.SelectedDays<StatisticWeekMonthAdapter.CalendarDay>>
        implements StatisticWeekMonthView.OnDayClickListener {

    /**
     * Each adapter starts with its own empty selection, which it hands to MonthAdapter.
     */
    public StatisticWeekMonthAdapter(Context context, StatisticWeekDatePickerController controller, TypedArray typedArray) {
        super(context, controller, typedArray, new SelectedDays<CalendarDay>());
    }

    @Override
    protected View newMonthView() {
        StatisticWeekMonthView view = new StatisticWeekMonthView(context, typedArray);
        view.setOnDayClickListener(this);
        return view;
    }

    @Override
    protected void bindMonth(View view, HashMap<String, Integer> params, Calendar minDay, int maxYear, int lastMonth) {
        // The cast holds because newMonthView only ever creates StatisticWeekMonthView.
        StatisticWeekMonthView monthView = (StatisticWeekMonthView) view;
        // The view may have shown another month before, so it is reset before the new minimum day,
        // maximum year and last month are set. The month params are set last.
        monthView.resetLayout();
        monthView.setMinDay(minDay);
        monthView.setMaxYear(maxYear);
        monthView.setLastMonth(lastMonth);
        monthView.setMonthParams(params);
    }

    @Override
    public void onDayClick(StatisticWeekMonthView view, CalendarDay day) {
        // A tap goes to MonthAdapter's shared handling, the same as in the day-based statistics
        // adapter.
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
