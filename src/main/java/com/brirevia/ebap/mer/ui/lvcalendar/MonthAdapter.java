package com.brirevia.ebap.mer.ui.lvcalendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Months of a calendar picker, one month view each, from the min day's month (January of the
 * controller's year without one) to the current month; keeps the selection.
 * Single mode: each tap selects that day. Range mode: a tap starts a range, the next tap ends it,
 * the one after starts a new one.
 */
public abstract class MonthAdapter<D extends MonthDay, S extends DayRange<D>>
        extends RecyclerView.Adapter<MonthAdapter.MonthHolder> {
    protected final Context context;
    protected final TypedArray typedArray;
    protected final CalendarController<S> controller;
    /**
     * One object for the adapter's life, changed in place by taps. getSelectedDays returns that
     * same object.
     */
    protected final S selectedDays;
    protected Calendar minDay;
    protected boolean single;
    /**
     * Taken once, so the last month shown stays the one current when the adapter was created.
     */
    private final Calendar today = Calendar.getInstance();

    protected MonthAdapter(Context context, CalendarController<S> controller, TypedArray typedArray, S selectedDays) {
        this.context = context;
        this.controller = controller;
        this.typedArray = typedArray;
        this.selectedDays = selectedDays;
    }

    /**
     * a month view of this picker that reports taps to {@link #onDayTapped}
     */
    protected abstract View newMonthView();

    /**
     * hands the month and the bounds to the view
     */
    protected abstract void bindMonth(View view, HashMap<String, Integer> params, Calendar minDay, int maxYear, int lastMonth);

    public void setSingle(boolean single) {
        this.single = single;
    }

    public void setMinDay(Calendar minDay) {
        this.minDay = minDay;
        notifyDataSetChanged();
    }

    public S getSelectedDays() {
        return selectedDays;
    }

    /**
     * Months are counted as year * 12 + month, so consecutive months differ by one across a year
     * end.
     */
    private int firstMonthIndex() {
        if (minDay != null) {
            return minDay.get(Calendar.YEAR) * 12 + minDay.get(Calendar.MONTH);
        }
        return controller.getCurrentYear() * 12;
    }

    @Override
    public int getItemCount() {
        int last = today.get(Calendar.YEAR) * 12 + today.get(Calendar.MONTH);
        // A min day in March and today in May of the same year give 3 months. A min day after the
        // current month gives none.
        return Math.max(0, last - firstMonthIndex() + 1);
    }

    @Override
    public MonthHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = newMonthView();
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setClickable(true);
        return new MonthHolder(view);
    }

    @Override
    public void onBindViewHolder(MonthHolder holder, int position) {
        int index = firstMonthIndex() + position;
        HashMap<String, Integer> params = new HashMap<>();
        params.put("year", index / 12);
        params.put("month", index % 12);
        // First weekday of the default locale's calendar.
        params.put("week_start", today.getFirstDayOfWeek());
        putDay(params, "selected_begin", selectedDays.getFirst());
        putDay(params, "selected_last", selectedDays.getLast());
        bindMonth(holder.itemView, params, minDay, today.get(Calendar.YEAR), today.get(Calendar.MONTH));
        holder.itemView.invalidate();
    }

    private static void putDay(HashMap<String, Integer> params, String prefix, MonthDay day) {
        // -1 in all three fields stands for no selected day.
        params.put(prefix + "_day", day == null ? -1 : day.day);
        params.put(prefix + "_month", day == null ? -1 : day.month);
        params.put(prefix + "_year", day == null ? -1 : day.year);
    }

    /**
     * A day of a month view was tapped.
     */
    public void onDayTapped(D day) {
        if (day == null) {
            return;
        }
        controller.onDateSelected(day.year, day.month, day.day);
        // An open range is closed by this tap, stored as tapped without reordering. Otherwise the
        // tap starts a new selection.
        if (!single && selectedDays.getFirst() != null && selectedDays.getLast() == null) {
            selectedDays.setLast(day);
        } else {
            selectedDays.setFirst(day);
            selectedDays.setLast(null);
        }
        // Range callbacks only. In single mode the controller hears onDateSelected alone.
        if (!single) {
            controller.onDaysSelected(selectedDays);
        }
        // Rebinds every month so all views show the new selection.
        notifyDataSetChanged();
    }

    public static class MonthHolder extends RecyclerView.ViewHolder {
        public MonthHolder(View itemView) {
            super(itemView);
        }
    }
}
