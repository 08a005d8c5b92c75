package com.brirevia.ebap.mer.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date (and time) picker in a bottom dialog, kept between a start and an end time
 * ("yyyy-MM-dd HH:mm"); confirm hands the chosen time to the listener as "yyyy-MM-dd HH:mm"
 * ("yyyy-MM-dd" when the time is not shown).
 */
public class CustomDatePicker implements NumberPicker.OnValueChangeListener {
    private static final String PATTERN = "yyyy-MM-dd HH:mm";
    private final Dialog dialog;
    private final DateSelectListener listener;
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    private final Calendar selected = Calendar.getInstance();
    private final TextView titleView;
    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;
    private final NumberPicker hour;
    private final NumberPicker minute;
    private boolean showTime = true;

    /**
     * startTime and endTime take "yyyy-MM-dd" or "yyyy-MM-dd HH:mm". A null or unreadable value
     * leaves that bound at the current time.
     */
    public CustomDatePicker(Context context, DateSelectListener listener, String startTime, String endTime) {
        this.listener = listener;
        parse(startTime, start);
        parse(endTime, end);
        // Keeps the range from being empty. If end lies before start, both bounds become start and
        // every wheel has a single value.
        if (end.before(start)) {
            end.setTimeInMillis(start.getTimeInMillis());
        }

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = new Button(context);
        cancel.setText("取消");
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        Button confirm = new Button(context);
        confirm.setText("确定");
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);
        root.addView(bar);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        year = newPicker(context, row);
        month = newPicker(context, row);
        day = newPicker(context, row);
        hour = newPicker(context, row);
        minute = newPicker(context, row);
        root.addView(row);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs.
                dialog.dismiss();
                // With the time hidden, only the date is reported, though selected still holds an
                // hour and minute.
                String pattern = showTime ? PATTERN : "yyyy-MM-dd";
                CustomDatePicker.this.listener.onDateSelected(
                        new SimpleDateFormat(pattern, Locale.CHINA).format(selected.getTime()));
            }
        });
        // The picker opens on the end of the range until show is given a time.
        selected.setTimeInMillis(end.getTimeInMillis());
        refresh();
    }

    private NumberPicker newPicker(Context context, LinearLayout row) {
        NumberPicker picker = new NumberPicker(context);
        picker.setOnValueChangedListener(this);
        row.addView(picker);
        return picker;
    }

    private static void parse(String text, Calendar calendar) {
        if (text == null) {
            return;
        }
        // "yyyy-MM-dd" is 10 characters, so any longer trimmed text is read with the time pattern.
        String pattern = text.trim().length() > 10 ? PATTERN : "yyyy-MM-dd";
        // A text that fails to parse leaves the calendar as it was: the current time for the
        // bounds, or the previous selection in show.
        try {
            calendar.setTime(new SimpleDateFormat(pattern, Locale.CHINA).parse(text.trim()));
        } catch (ParseException e) {
            // keeps now
        }
        // Seconds and milliseconds are zeroed so that before and after compare whole minutes,
        // matching what the wheels can express.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    /**
     * Hiding the hour and minute wheels does not reset them. The selected time keeps its hour and
     * minute and is still clamped to the range.
     */
    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
        hour.setVisibility(showTime ? View.VISIBLE : View.GONE);
        minute.setVisibility(showTime ? View.VISIBLE : View.GONE);
    }

    public void setLoop(boolean loop) {
        for (NumberPicker picker : new NumberPicker[]{year, month, day, hour, minute}) {
            picker.setWrapSelectorWheel(loop);
        }
    }

    /**
     * opens on the given time ("yyyy-MM-dd" or "yyyy-MM-dd HH:mm"), kept within the range
     */
    public void show(String time) {
        // refresh then pulls the parsed time back inside the start and end bounds.
        parse(time, selected);
        refresh();
        dialog.show();
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Length of the chosen month, so a day that no longer exists is cut down. For example, day
        // 31 with the month changed to 4 becomes 30.
        int days = new java.util.GregorianCalendar(year.getValue(), month.getValue() - 1, 1)
                .getActualMaximum(Calendar.DAY_OF_MONTH);
        // The month wheel is 1-based, while Calendar months are 0-based.
        selected.set(year.getValue(), month.getValue() - 1, Math.min(day.getValue(), days),
                hour.getValue(), minute.getValue(), 0);
        refresh();
    }

    private void refresh() {
        // Clamped first so the wheel ranges below are built from an in-range value.
        if (selected.before(start)) {
            selected.setTimeInMillis(start.getTimeInMillis());
        } else if (selected.after(end)) {
            selected.setTimeInMillis(end.getTimeInMillis());
        }
        int y = selected.get(Calendar.YEAR);
        int m = selected.get(Calendar.MONTH);
        int d = selected.get(Calendar.DAY_OF_MONTH);
        int h = selected.get(Calendar.HOUR_OF_DAY);
        // A wheel is limited by a bound only when every larger unit equals that bound. For
        // example, a start of 08:30 limits minutes to 30–59 only on the start day at hour 8.
        boolean firstYear = y == start.get(Calendar.YEAR);
        boolean lastYear = y == end.get(Calendar.YEAR);
        boolean firstMonth = firstYear && m == start.get(Calendar.MONTH);
        boolean lastMonth = lastYear && m == end.get(Calendar.MONTH);
        boolean firstDay = firstMonth && d == start.get(Calendar.DAY_OF_MONTH);
        boolean lastDay = lastMonth && d == end.get(Calendar.DAY_OF_MONTH);
        boolean firstHour = firstDay && h == start.get(Calendar.HOUR_OF_DAY);
        boolean lastHour = lastDay && h == end.get(Calendar.HOUR_OF_DAY);
        setRange(year, start.get(Calendar.YEAR), end.get(Calendar.YEAR), y);
        // Wheel months run 1–12, so the Calendar months get +1.
        setRange(month, firstYear ? start.get(Calendar.MONTH) + 1 : 1, lastYear ? end.get(Calendar.MONTH) + 1 : 12, m + 1);
        setRange(day, firstMonth ? start.get(Calendar.DAY_OF_MONTH) : 1,
                lastMonth ? end.get(Calendar.DAY_OF_MONTH) : selected.getActualMaximum(Calendar.DAY_OF_MONTH), d);
        setRange(hour, firstDay ? start.get(Calendar.HOUR_OF_DAY) : 0, lastDay ? end.get(Calendar.HOUR_OF_DAY) : 23, h);
        setRange(minute, firstHour ? start.get(Calendar.MINUTE) : 0, lastHour ? end.get(Calendar.MINUTE) : 59,
                selected.get(Calendar.MINUTE));
    }

    /**
     * Sets min, then max, then the value.
     */
    private static void setRange(NumberPicker picker, int min, int max, int value) {
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
    }

    public interface DateSelectListener {
        void onDateSelected(String dateTime);
    }
}
