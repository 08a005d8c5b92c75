/*
 * Draws one month of a calendar on a canvas: a title band with the month and year, an optional row
 * of short weekday names, and a grid of day numbers that marks a selected begin and end date,
 * shades the days between them and can add price labels. setMonthParams must run before measuring
 * or drawing, because it sets the month, year, selection, week start, first weekday, day count,
 * today flags and row count that onMeasure, drawDays and getDayAt all read. A tap on ACTION_UP is
 * mapped to a day by getDayAt and passed through dispatchDayClick, which drops days past the
 * maxYear/lastMonth limit, before minDate, or before today when today is not allowed. The static
 * size fields are written by every constructor, so all instances share the values read last.
 */
package com.brirevia.ebap.mer.ui.lvcalendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.format.Time;
import android.view.MotionEvent;
import android.view.View;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.connector.AppSession;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.LogUtil2;

import java.security.InvalidParameterException;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * A calendar-like view displaying a specified month's dates.
 */
public class StatisticMonthView extends View {

    /**
     * Receives the view and the tapped day, but only after dispatchDayClick has accepted that day.
     */
    public interface OnDayClickListener {
        void onDayClick(StatisticMonthView view, StatisticMonthAdapter.CalendarDay day);
    }

    /**
     * Subtracted in drawDays when the first row's position is computed, so -10 moves every day row
     * 10 px lower.
     */
    protected static int textOffset = -10;
    /**
     * Default height used for the mini month header.
     */
    protected static int headerHeight = 0;
    /**
     * Text size used for mini month day names.
     */
    protected static int dayNameTextSize = 0;
    /**
     * Minimum row height.
     */
    protected static int minRowHeight = 10;
    /**
     * Default row height.
     */
    protected static int defaultRowHeight = 32;
    /** Default day text size. */
    protected static int dayTextSize = 0;
    /** Default month text size. */
    protected static int monthTextSize = 0;
    /** Radius of the selected-day marker. */
    protected static int selectedRadius;

    /**
     * Kept off both sides of the grid in every column calculation; it stays 0 in this class.
     */
    protected int padding = 0;

    private String fontFamily;
    /**
     * Set by setMonthParams when today's date falls in the shown month; drawDays then checks it
     * together with todayDay.
     */
    protected boolean hasToday = false;
    /**
     * Reassigned on every pass of the day loop in setMonthParams, so it ends up holding the result
     * for the month's last day.
     */
    protected boolean hasPastDay = false;
    /** 是否显示头部星期 */
    protected boolean showWeek = true;

    /**
     * Calendar.DAY_OF_WEEK value of the month's first day, from 1 for Sunday to 7 for Saturday,
     * written by setMonthParams.
     */
    private int firstWeekday = 0;
    /**
     * The selection fields use -1 for "not set"; months are 0-based, as in Calendar.
     */
    protected int selectedBeginDay = -1;
    protected int selectedLastDay = -1;
    protected int selectedBeginMonth = -1;
    protected int selectedLastMonth = -1;
    protected int selectedBeginYear = -1;
    protected int selectedLastYear = -1;

    protected int todayDay = -1;
    /**
     * Weekday of the first column, in Calendar numbering; setMonthParams replaces it with
     * "week_start" or the calendar's first day of the week.
     */
    protected int weekStart = 1;
    protected int daysInWeek = 7;
    /**
     * Starts at 30 and is replaced by the real day count in setMonthParams.
     */
    protected int daysInMonth = daysInWeek + 23;
    /**
     * lastMonth and maxYear, together with today's day of month, mark the last selectable date;
     * both stay 0 until their setters run.
     */
    protected int lastMonth;
    protected int maxYear;
    /**
     * The constructor replaces this with a sixth of the configured calendar height, and a "height"
     * param can replace it again.
     */
    protected int rowHeight = defaultRowHeight;
    /**
     * Set only in onSizeChanged, so every column calculation sees 0 until the view has been laid
     * out.
     */
    protected int viewWidth;

    /** 高亮字体 */
    protected int highlightTextColor;
    protected int normalDayColor;
    /** 星期字体 */
    protected int weekdayColor;
    protected int dayTextColor;

    protected int selectedDayTextColor;
    protected int weekendDayColor;
    /** 事件颜色 */
    protected int accentColor;
    /**
     * Chooses a rounded rectangle instead of a circle as the marker for the begin and end days.
     */
    protected Boolean useRoundRect;
    protected int year;
    protected int month;
    /**
     * Number of week rows used by onMeasure; 6 until computeRowCount runs.
     */
    private int rowCount = 6;
    /**
     * When set, this date is used instead of today by both dispatchDayClick and isBeforeToday.
     */
    protected Calendar minDate;
    private final StringBuilder formatBuilder;
    /** 代表星期的array */
    private DateFormatSymbols dateSymbols = new DateFormatSymbols();

    protected Paint selectedTextPaint;
    protected Paint highlightPaint;
    protected Paint strokePaint;
    /**
     * Scratch calendar, used only to look up weekday names for the header.
     */
    private final Calendar weekdayCalendar;
    /**
     * 代表当前显示的月份。
     */
    private final Calendar monthCalendar;
    /**
     * When false, days before today are greyed and ignore taps; today itself stays allowed.
     */
    private final Boolean allowToday;
    /**
     * Captured once in the constructor and never refreshed, so a view kept past midnight still
     * compares against the old day.
     */
    protected final Time today;
    protected Paint monthPaint;
    protected Paint dayPaint;
    protected Paint weekdayPaint;

    /**
     * Written by drawMonthTitle and read by drawDays to build each day's date string, so the title
     * must be drawn before the days.
     */
    private String monthTitle = "";

    private OnDayClickListener dayClickListener;


    /**
     * 通过构造函数初始化view的样式和时间格式对象
     *
     * @param context the context to load resources from
     */
    public StatisticMonthView(Context context, TypedArray typedArray) {
        // The TypedArray is read by position; each getColor and getDimension call falls back to a
        // resource value when that index is unset.
        super(context);

        Resources res = context.getResources();
        weekdayCalendar = Calendar.getInstance();
        monthCalendar = Calendar.getInstance();
        // Today is taken in the device's current time zone at construction.
        today=new Time(Time.getCurrentTimezone());
        today.setToNow();

        fontFamily = res.getString(R.string.sans_serif);

        highlightTextColor = typedArray.getColor(1,
                res.getColor(R.color.norm_list_detail_left));
        normalDayColor = typedArray.getColor(3,
                res.getColor(R.color.normal_day));
        weekdayColor = typedArray.getColor(2,
                res.getColor(R.color.norm_list_detail_left));
        dayTextColor = typedArray.getColor(4,
                res.getColor(R.color.norm_list_detail_left));
        weekendDayColor = typedArray.getColor(5,
                res.getColor(R.color.weekends_day));
        accentColor = typedArray.getColor(6,
                res.getColor(R.color.top_color));
        selectedDayTextColor = typedArray.getColor(7,
                res.getColor(R.color.selected_day_text));
        // Read before headerHeight because the default header height depends on whether the
        // weekday row is shown.
        showWeek = typedArray.getBoolean(16, true);
        useRoundRect = typedArray.getBoolean(9, false);
        showPrice = typedArray.getBoolean(14, false);
        formatBuilder = new StringBuilder(50);

        dayTextSize = typedArray.getDimensionPixelSize(17,
                res.getDimensionPixelSize(R.dimen.text_size_day));
        monthTextSize = typedArray.getDimensionPixelSize(19,
                res.getDimensionPixelSize(R.dimen.text_size_month));
        dayNameTextSize = typedArray.getDimensionPixelSize(18,
                res.getDimensionPixelSize(R.dimen.text_size_day_name));
        headerHeight = typedArray.getDimensionPixelOffset(12,
                res.getDimensionPixelOffset(showWeek?R.dimen.header_month_height_showWeek:R.dimen.header_month_height));

        selectedRadius = typedArray.getDimensionPixelSize(15,res.getDimensionPixelOffset(R.dimen.selected_day_radius));
        // Splits the configured calendar height, minus the header, evenly over six rows; for
        // example 480 px with a 120 px header gives 60 px rows.
        rowHeight = (typedArray.getDimensionPixelSize(0,
                res.getDimensionPixelOffset(R.dimen.calendar_height)) - headerHeight) / 6;

        allowToday = typedArray.getBoolean(10, true);

        // Must come last, since the paints copy the sizes and colors read above.
        initPaints();
    }

    /**
     * Computes the number of rows necessary to display the month.
     */
    private int computeRowCount() {
        // Counts leading blank cells plus days and rounds up to whole weeks; an offset of 5 with
        // 31 days gives 36 / 7 = 5 with a remainder, so 6 rows.
        int offset = getFirstDayOffset();
        int dividend = (offset + daysInMonth) / daysInWeek;
        int remainder = ((offset + daysInMonth) % daysInWeek > 0 ? 1 : 0);
        return dividend + remainder;
    }

    /**
     * 画头部week
     *
     * @param canvas The canvas to draw on.
     */
    private void drawWeekHeader(Canvas canvas) {
        // Set the top edge so that the middle of the text appears in the
        // middle of the header.
        final int headerTextTop = headerHeight - dayNameTextSize / 2;
        // Half the width of a day label cell.
        final int cellWidth = (viewWidth - padding * 2) / (daysInWeek * 2);

        // One label per column, starting from weekStart and wrapping through the week.
        for (int i = 0; i < daysInWeek; i++) {
            // With weekStart 1 this gives 1 to 6 and then 0 for the last column; the value is
            // written into weekdayCalendar and read back, so the array index comes from the
            // calendar and not from the raw sum.
            int calendarDay = (i + weekStart) % daysInWeek;
            // cellWidth is half a column, so (2i+1) halves lands on the center of column i; at 700
            // px with no padding, column 0 is centered at 50 and column 1 at 150.
            int x = (2 * i + 1) * cellWidth + padding;
            weekdayCalendar.set(Calendar.DAY_OF_WEEK, calendarDay);
            // getShortWeekdays is indexed by the Calendar constants 1 to 7; the name is
            // upper-cased in the default locale.
            String numberDay = dateSymbols.getShortWeekdays()[weekdayCalendar.get(Calendar.DAY_OF_WEEK)].toUpperCase(Locale.getDefault());
            LogUtil2.info("calendarDay--->"+calendarDay+" x--->"+x+" numberDay--->"+numberDay);
            weekdayPaint.setColor(weekdayColor);
            // Full Chinese weekday names are shortened to their last character, and Sunday and
            // Saturday switch to highlightTextColor; names in other languages are drawn unchanged
            // in weekdayColor.
            if(numberDay.equals("星期日")){
                numberDay="日";
                weekdayPaint.setColor(highlightTextColor);
            }else if(numberDay.equals("星期一")){
                numberDay="一";
            }else if(numberDay.equals("星期二")){
                numberDay="二";
            }else if(numberDay.equals("星期三")){
                numberDay="三";
            }else if(numberDay.equals("星期四")){
                numberDay="四";
            }else if(numberDay.equals("星期五")){
                numberDay="五";
            }else if(numberDay.equals("星期六")){
                numberDay="六";
                weekdayPaint.setColor(highlightTextColor);
            }
            canvas.drawText(numberDay, x, headerTextTop, weekdayPaint);
        }

    }

    /**
     * 画标题（xxxx年xx月）
     *
     * @param canvas The canvas to draw on.
     */
    private void drawMonthTitle(Canvas canvas) {
        //第一个字母大写
        StringBuilder builder = new StringBuilder(getMonthAndYearString().toLowerCase());
        // Upper-cases the first character of the lower-cased title, so the formatted string must
        // not be empty.
        builder.setCharAt(0, Character.toUpperCase(builder.charAt(0)));
        String title = builder.toString();

        Rect rect = new Rect();
        monthPaint.getTextBounds(title,0,title.length(),rect);

        // The full width including padding, so x below is the middle of the view.
        int cellWidth = (viewWidth + 2 * padding);

        // Center of the month label.
        final int x = cellWidth / 2;

        int monthHeaderSize;
        // monthHeaderSize is the title's baseline; with a 120 px header and 20 px text sizes it is
        // 120 - 20 - 40 = 60 with the weekday row, and 100 / 2 + 10 = 60 without it.
        if(showWeek){
            monthHeaderSize = headerHeight - dayNameTextSize - 2 * monthTextSize;
        }else {
            monthHeaderSize = (headerHeight - dayNameTextSize) / 2 + monthTextSize / 2;
        }

        // Background band from two text sizes above the baseline to one below it; a baseline of 60
        // with 20 px text gives a band from 20 to 80.
        RectF rectF = new RectF(0, monthHeaderSize - 2 * monthTextSize, viewWidth + 2 * padding, monthHeaderSize + monthTextSize);
        highlightPaint.setColor(getResources().getColor(R.color.selected_day_background));
        canvas.drawRoundRect(rectF, 0, 0, highlightPaint);

        // Stored for drawDays, which appends day numbers to it and parses the result with the
        // pattern yyyy年MM月dd.
        monthTitle = title;

        canvas.drawText(title, x, monthHeaderSize, monthPaint);
    }

    /**
     * Number of blank cells before day 1: a first weekday of 2 with weekStart 1 gives 1, and a
     * first weekday of 1 with weekStart 2 gives -1 + 7 = 6.
     */
    private int getFirstDayOffset() {
        int offset = firstWeekday - weekStart;
        if (firstWeekday < weekStart) {
            offset += daysInWeek;
        }
        return offset;
    }

    private String getMonthAndYearString() {
        formatBuilder.setLength(0);
        long millis = monthCalendar.getTimeInMillis();
        // A zero-length range at monthCalendar's instant, formatted to show only month and year in
        // the device locale.
        return android.text.format.DateUtils.formatDateRange(getContext(),millis,millis,
                android.text.format.DateUtils.FORMAT_SHOW_DATE
                        | android.text.format.DateUtils.FORMAT_NO_MONTH_DAY | android.text.format.DateUtils.FORMAT_SHOW_YEAR);
    }

    private void dispatchDayClick(StatisticMonthAdapter.CalendarDay day) {
        if (dayClickListener == null) {
            return;
        }
        int thisYear=day.year;
        int thisMonth=day.month;
        int thisDay=day.day;
        // These three checks reject anything after the last selectable date; in lastMonth of
        // maxYear the cutoff is today's day of month.
        if(thisYear>getMaxYear()){
            return;
        }
        if(thisYear==getMaxYear()&&thisMonth>getLastMonth()){
            return;
        }
        if(thisYear==getMaxYear()&&thisMonth==getLastMonth()&&thisDay>today.monthDay){
            return;
        }

        if(minDate!=null){
            Calendar nowCalendar=Calendar.getInstance();

            // The built string has no zero padding, e.g. 2024, month 0, day 5 gives "2024-1-5";
            // SimpleDateFormat still parses the single digits.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            try {
                // The parsed date is midnight of that day, so if minDate carries a later time on
                // the same date, that date is refused.
                Date date=format.parse(thisYear+"-"+(thisMonth+1)+"-"+thisDay);
                nowCalendar.setTimeInMillis(date.getTime());
            } catch (ParseException e) {
                // On a parse failure nowCalendar keeps the current time and is compared as it is.
                e.printStackTrace();
            }
            if(nowCalendar.getTimeInMillis()<minDate.getTimeInMillis()){
                return;
            }
            // With a minDate the allowToday check below is never reached.
            dayClickListener.onDayClick(StatisticMonthView.this, day);
            return;
        }

        // Days before today are blocked here, in earlier months too.
        if(!allowToday){
            // && binds tighter than ||, so this reads as an earlier year, or the same year with an
            // earlier month or the same month and an earlier day.
            if(thisYear<today.year||thisYear==today.year&&(thisMonth<today.month||thisMonth==today.month&&thisDay<today.monthDay)){
                return;
            }
        }

        dayClickListener.onDayClick(StatisticMonthView.this, day);
    }

    private boolean isBeforeToday(int thisDay, Time today) {

        if(minDate!=null){
            boolean isBefore=false;
            Calendar calendar2=Calendar.getInstance();
            // Sets the day before thisDay at the current clock time; with minDate on the 10th at
            // 00:00 and a clock of 09:00, day 11 maps to the 10th at 09:00 and is not before,
            // while day 10 maps to the 9th and is. Day 1 rolls back into the previous month.
            calendar2.set(year,month, thisDay -1);
            if(calendar2.getTimeInMillis()<=minDate.getTimeInMillis()){
                isBefore=true;
            }
            return isBefore;
        }
        // Without minDate the check compares against today, and today itself counts as not before.
        if (year < today.year) {
            return true;
        } else if (year == today.year) {
            if (month < today.month) {
                return true;
            } else if (month == today.month) {
                if (thisDay < today.monthDay) {
                    return true;
                } else if (thisDay == today.monthDay) {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Returns whether the given day is after the last selectable date.
     */
    private boolean isAfterMaxDate(int thisDay) {
        // Applies the same limit as dispatchDayClick, but for coloring: in lastMonth of maxYear
        // any day after today's day of month is after the max date.
        if (year > getMaxYear()){
            return true;
        }else if (year == getMaxYear()){
            if (month > getLastMonth()){
                return true;
            }else if (month == getLastMonth()){
                return thisDay > today.monthDay;
            }
        }
        return false;
    }

    /**
     * Draws the day numbers of the month.
     *
     * @param canvas The canvas to draw on.
     */
    protected void drawDays(Canvas canvas) {

        // Base y for the day rows; with rowHeight 60, dayTextSize 30 and headerHeight 120 it is 45
        // + 10 + 120 = 175.
        final int startDay = (rowHeight + dayTextSize) / 2 - textOffset + headerHeight;

        // Split the view into columns (weekDay).
        final int cellWidth = (viewWidth - padding * 2) / (daysInWeek * 2);

        // X position of the current day.
        int cellCenterX;

        // Y position of each row of days.
        int cellCenterY;

        // First day of the month.
        int cellNumber = getFirstDayOffset();

        // Day number.
        int day = 1;

        getResources().getString(R.string.today);
        // The first row's baseline moves up by about two thirds of the month text size; with 20 px
        // it is 175 - 10 - 3 = 162.
        cellCenterY = startDay - monthTextSize / 2 - monthTextSize / 6;

        // One pass per day; cellNumber is the column and starts after the leading blank cells.
        while (day <= daysInMonth) {
            cellCenterX = (2 * cellNumber + 1) * cellWidth + padding;

            // Reset on every day, so the begin/end label test below always compares against the
            // current begin date.
            drawBeginDay = selectedBeginDay;
            drawBeginYear = selectedBeginYear;
            drawBeginMonth = selectedBeginMonth;
            // A yyyyMMdd key built from the title and the day, used only for the price lookup.
            String nowTime = DateUtils.convertFormat(monthTitle + String.format("%d", day), "yyyy年MM月dd", "yyyyMMdd");

            // Reset before each marker because drawRangeCell leaves this paint in accentColor.
            highlightPaint.setColor(getResources().getColor(R.color.top_color));


            boolean isSelect = false;
            // Matches the day against either end of the selection.
            if ((month == selectedBeginMonth && selectedBeginDay == day && selectedBeginYear == year)
                    || (month == selectedLastMonth && selectedLastDay == day && selectedLastYear == year)) {
                isSelect = true;
                if (useRoundRect) {
                    canvas.drawRoundRect(new RectF(cellCenterX - selectedRadius - dayTextSize / 2,
                                    cellCenterY - dayTextSize / 3 - selectedRadius - dayNameTextSize / 2,
                                    cellCenterX + selectedRadius + dayTextSize / 2,
                                    cellCenterY - dayTextSize / 3 + selectedRadius + dayNameTextSize / 2),
                            5, 5, highlightPaint);
                } else {
                    canvas.drawCircle(cellCenterX, cellCenterY - dayTextSize / 3, selectedRadius, highlightPaint);
                }

                // The begin and end labels are drawn in the selected color at the smaller day-name
                // size.
                dayPaint.setColor(selectedDayTextColor);

                dayPaint.setTextSize(dayNameTextSize);

                // Only a begin date is set, so the cell is labeled "开始" (start), unless prices are
                // shown, because a price takes the same spot.
                if (selectedBeginDay != -1 && selectedBeginMonth != -1 && selectedBeginYear != -1
                        && selectedLastDay == -1
                        && selectedLastMonth == -1
                        && selectedLastYear == -1) {
                    drawBeginDay = selectedBeginDay;
                    drawBeginYear = selectedBeginYear;
                    drawBeginMonth = selectedBeginMonth;
                    if (!showPrice) {
                        canvas.drawText("开始", cellCenterX + 2, getTextBaseline(dayPaint,
                                        cellCenterY + dayTextSize / 2) + dayTextSize / 4,
                                dayPaint);
                    }
                    // Worked out once: the marker width, 2 × selectedRadius + dayTextSize, with a
                    // 20 px radius and 30 px text gives 70, and at 700 px wide rangeCellWidth =
                    // (700 - 490) / 7 = 30. Until a lone begin day has been drawn it stays 0.
                    if (rangeStartX == 0) {
                        rangeStartX = cellCenterX + selectedRadius + dayTextSize / 2;
                        rangeStartX = rangeStartX - (cellCenterX - selectedRadius - dayTextSize / 2);
                        rangeCellWidth = (viewWidth - rangeStartX * 7) / 7;
                    }
                } else {
                    // Both ends are set, so the begin cell is labeled "开始" (start) and the other
                    // "结束" (end); these labels are drawn even when prices are shown.
                    if (drawBeginDay == day && drawBeginMonth == month && drawBeginYear == year) {

                        canvas.drawText("开始", cellCenterX + 2, getTextBaseline(dayPaint,
                                        cellCenterY + dayTextSize / 2) + dayTextSize / 4,
                                dayPaint);
                    } else {
                        canvas.drawText("结束", cellCenterX + 2, getTextBaseline(dayPaint,
                                        cellCenterY + dayTextSize / 2) + dayTextSize / 4,
                                dayPaint);
                    }
                }
                // Restores the day-number size after the label.
                dayPaint.setTextSize(dayTextSize);
            }

            if (hasToday && todayDay == day) {
                dayPaint.setColor(highlightTextColor);
            } else {
                dayPaint.setColor(dayTextColor);
                dayPaint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            if ((month == selectedBeginMonth && selectedBeginDay == day && selectedBeginYear == year)
                    || (month == selectedLastMonth && selectedLastDay == day && selectedLastYear == year)) {
                dayPaint.setColor(selectedDayTextColor);
            }
            if (selectedBeginDay != -1 && selectedLastDay != -1 && selectedBeginYear==selectedLastYear
                    && selectedLastMonth==selectedBeginMonth
                    && selectedBeginDay == selectedLastDay && day == selectedBeginDay
                    && month == selectedBeginMonth
                    && year==selectedBeginYear) {
                dayPaint.setColor(accentColor);
            }
            // Same-year selection: shades the days inside the range within the begin month and the
            // end month, for either order of the two dates.
            if (selectedBeginDay != -1 && selectedLastDay != -1 && selectedBeginYear==selectedLastYear
                    && year==selectedBeginYear) {
                if (month==selectedBeginMonth&&selectedLastMonth==selectedBeginMonth
                        && selectedBeginDay < selectedLastDay && day > selectedBeginDay && day < selectedLastDay) {
                    drawRangeCell(cellCenterX, cellCenterY, canvas);
                    dayPaint.setColor(getResources().getColor(R.color.norm_list_detail_left));
                } else if (month==selectedBeginMonth&&selectedLastMonth==selectedBeginMonth
                        && selectedBeginDay > selectedLastDay && day < selectedBeginDay && day > selectedLastDay) {
                    drawRangeCell(cellCenterX, cellCenterY, canvas);
                    dayPaint.setColor(getResources().getColor(R.color.norm_list_detail_left));
                } else if (selectedBeginMonth<selectedLastMonth && month==selectedBeginMonth
                        && day>selectedBeginDay){
                    drawRangeCell(cellCenterX, cellCenterY, canvas);
                    dayPaint.setColor(getResources().getColor(R.color.norm_list_detail_left));
                } else if (selectedBeginMonth<selectedLastMonth && month==selectedLastMonth
                        && day<selectedLastDay){
                    drawRangeCell(cellCenterX, cellCenterY, canvas);
                    dayPaint.setColor(getResources().getColor(R.color.norm_list_detail_left));
                } else if (selectedBeginMonth>selectedLastMonth && month==selectedBeginMonth
                        && day<selectedBeginDay){
                    drawRangeCell(cellCenterX, cellCenterY, canvas);
                    dayPaint.setColor(getResources().getColor(R.color.norm_list_detail_left));
                } else if (selectedBeginMonth>selectedLastMonth && month==selectedLastMonth
                        && day>selectedLastDay){
                    drawRangeCell(cellCenterX, cellCenterY, canvas);
                    dayPaint.setColor(getResources().getColor(R.color.norm_list_detail_left));
                }
            }

            // Selection spanning two years: shades the in-range part of the begin month and the
            // end month, with each branch chosen by the month order and, in the first two, by
            // which year comes first.
            if (selectedBeginDay != -1 && selectedLastDay != -1 && selectedBeginYear!=selectedLastYear
            && ((selectedBeginYear==year && month==selectedBeginMonth)
                    || (selectedLastYear==year && month==selectedLastMonth))) {

                if (selectedBeginMonth<selectedLastMonth && month==selectedBeginMonth
                        && (selectedBeginYear<selectedLastYear ? day>selectedBeginDay : day<selectedBeginDay)){
                    drawRangeCell(cellCenterX, cellCenterY, canvas);
                    dayPaint.setColor(accentColor);
                }else if (selectedBeginMonth<selectedLastMonth && month==selectedLastMonth
                        && (selectedBeginYear<selectedLastYear ? day<selectedLastDay : day>selectedLastDay)){
                    drawRangeCell(cellCenterX, cellCenterY, canvas);
                    dayPaint.setColor(accentColor);
                }else if (selectedBeginMonth>selectedLastMonth && month==selectedBeginMonth
                        && day>selectedBeginDay){
                    drawRangeCell(cellCenterX, cellCenterY, canvas);
                    dayPaint.setColor(accentColor);
                }else if (selectedBeginMonth>selectedLastMonth && month==selectedLastMonth
                        && day<selectedLastDay){
                    drawRangeCell(cellCenterX, cellCenterY, canvas);
                    dayPaint.setColor(accentColor);
                }
            }

            // Same year: whole months strictly between the begin and end months are shaded, for
            // either order.
            if (selectedBeginDay != -1 && selectedLastDay != -1 && selectedBeginYear==selectedLastYear
                    && year==selectedBeginYear && month>selectedBeginMonth
                    && month<selectedLastMonth
                    && selectedBeginMonth<selectedLastMonth){
                drawRangeCell(cellCenterX, cellCenterY, canvas);
                dayPaint.setColor(accentColor);
            }else if(selectedBeginDay != -1 && selectedLastDay != -1 && selectedBeginYear==selectedLastYear
                    && year==selectedBeginYear && month<selectedBeginMonth
                    && month>selectedLastMonth
                    && selectedBeginMonth>selectedLastMonth){
                drawRangeCell(cellCenterX, cellCenterY, canvas);
                dayPaint.setColor(accentColor);
            }


            // Different years: months after the begin month in the begin year and before the end
            // month in the end year are shaded, or the mirror of this when the begin year is
            // later.
            if (selectedBeginDay != -1 && selectedLastDay != -1 && selectedBeginYear!=selectedLastYear
                    && ((selectedBeginYear<selectedLastYear && month>selectedBeginMonth && year==selectedBeginYear)
                        || (selectedBeginYear<selectedLastYear && month<selectedLastMonth && year==selectedLastYear))){
                drawRangeCell(cellCenterX, cellCenterY, canvas);
                dayPaint.setColor(accentColor);
            }else if (selectedBeginDay != -1 && selectedLastDay != -1 && selectedBeginYear!=selectedLastYear
                    && ((selectedBeginYear>selectedLastYear && month<selectedBeginMonth && year==selectedBeginYear)
                    || (selectedBeginYear>selectedLastYear && month>selectedLastMonth && year==selectedLastYear))){
                drawRangeCell(cellCenterX, cellCenterY, canvas);
                dayPaint.setColor(accentColor);
            }


            // Every branch of this chain sets a color, so it decides the color of the price and
            // the day number: greyed when disabled, highlighted on Saturday and Sunday, then the
            // selected color, else weekdayColor.
            if ((!allowToday && isBeforeToday(day, today)) || isAfterMaxDate(day)) {
                dayPaint.setColor(weekendDayColor);
            }else if(isWeekend(monthTitle+String.format("%d", day))){ //周末特殊颜色
                dayPaint.setColor(highlightTextColor);
            }else if (isSelect){
                dayPaint.setColor(selectedDayTextColor);
            }else {
                dayPaint.setColor(weekdayColor);
            }

            /**
             * 画日期价格
             */
            if(showPrice){

                // The day's yyyyMMdd key is compared as an integer with two dates from DateUtils;
                // integers in this form order the same way as the dates, e.g. 20240105 < 20240110.
                if(Integer.valueOf(nowTime)> Integer.valueOf(DateUtils.formatDateOffset(-90, "yyyyMMdd")) &&
                        Integer.valueOf(nowTime)<= Integer.valueOf(DateUtils.formatDayOffset(0, "yyyyMMdd"))) {
                    String priceStr = "¥0.00";
                    // Prices come from the session's login params map, keyed by yyyyMMdd; a
                    // missing map or entry shows ¥0.00.
                    if(AppSession.getInstance().getLoginParams()!=null&&
                            AppSession.getInstance().getLoginParams().get(nowTime)!=null){
                        priceStr="¥"+AppSession.getInstance().getLoginParams().get(nowTime);
                    }
                    // The price is drawn at a fixed 17 px; afterwards the size is left at
                    // dayNameTextSize, which the day number below is drawn with.
                    dayPaint.setTextSize(17);
                    canvas.drawText("" + priceStr, cellCenterX + 2, getTextBaseline(dayPaint,
                                    cellCenterY + dayTextSize / 2) + dayTextSize / 4,
                            dayPaint);
                    dayPaint.setTextSize(dayNameTextSize);
                }

            }
            /* 画出日期 */
            canvas.drawText(String.format("%d", day), cellCenterX, cellCenterY, dayPaint);
            // When the column reaches 7 it wraps to 0 and the baseline moves down one row.
            day++;
            cellNumber++;
            if (cellNumber == daysInWeek) {
                cellNumber = 0;
                cellCenterY += rowHeight;
            }
        }
    }

    /** 是否显示价格 */
    private boolean showPrice;

    /** 画选中日期颜色矩形 */
    private int rangeStartX = 0;
    private int rangeCellWidth = 0;
    private int drawBeginDay = -1;
    private int drawBeginMonth = -1;
    private int drawBeginYear = -1;

    /**
     * 画选中范围内日期的矩形
     */
    private void drawRangeCell(int cellCenterX, int cellCenterY, Canvas canvas) {
        // Same height as the rounded marker, but wider by rangeCellWidth on each side so that
        // neighbouring cells join into a band.
        RectF rectF = new RectF(
                cellCenterX - selectedRadius - dayTextSize / 2 - rangeCellWidth,
                cellCenterY - dayTextSize / 3 - selectedRadius - dayNameTextSize / 2,
                cellCenterX + selectedRadius + dayTextSize / 2 + rangeCellWidth,
                cellCenterY - dayTextSize / 3 + selectedRadius + dayNameTextSize / 2);
        highlightPaint.setColor(getResources().getColor(R.color.normal_day));
        canvas.drawRoundRect(rectF, 0, 0, highlightPaint);
        // Restores accentColor; drawDays resets the color again before drawing the next marker.
        highlightPaint.setColor(accentColor);
    }

    /**
     * Calculates the day at the given position, accounting for padding.
     * Returns null if the position does not fall on a day.
     */
    public StatisticMonthAdapter.CalendarDay getDayAt(float x, float y) {
        // Taps in the side padding map to no day.
        if (x < padding || x > viewWidth - padding) {
            return null;
        }
        //所在行数
        final int row = (int) Math.floor((y - headerHeight) / rowHeight);
        //所在列
        final int column = (int) ((x - padding) * daysInWeek / (viewWidth - padding - padding));
        //所在日期减去第一天偏移
        int day = column - getFirstDayOffset() + 1;
        //原日期加上行数*每周天数
        day += row * daysInWeek;
        // A day outside 1 to CalendarUtils.getDaysInMonth for the shown month, such as the blank
        // cells, yields null.
        if (month <= 11 && month >= 0 && CalendarUtils.getDaysInMonth(month, year) >= day && day >= 1) {
            return new StatisticMonthAdapter.CalendarDay(year, month, day);
        }
        return null;
    }

    /**
     * Sets up the text and style properties for painting. Override this if you
     * want to use a different paint.
     */
    protected void initPaints() {
        // Paint for the month texts
        monthPaint = new Paint();
        // The CENTER alignment set on the text paints makes the x passed to drawText the middle of
        // the text, which matches the column centers computed above.
        monthPaint.setAntiAlias(true);
        monthPaint.setTextSize(monthTextSize);
        monthPaint.setColor(normalDayColor);
        monthPaint.setTextAlign(Paint.Align.CENTER);
        monthPaint.setStyle(Paint.Style.FILL);

        // Paint for text that has been selected
        selectedTextPaint = new Paint();
        selectedTextPaint.setFakeBoldText(true);
        selectedTextPaint.setAntiAlias(true);
        selectedTextPaint.setColor(selectedDayTextColor);
        selectedTextPaint.setTextAlign(Paint.Align.CENTER);
        selectedTextPaint.setStyle(Paint.Style.FILL);

        // Paint for highlighted backgrounds
        highlightPaint = new Paint();
        highlightPaint.setFakeBoldText(true);
        highlightPaint.setAntiAlias(true);
        highlightPaint.setColor(accentColor);
        highlightPaint.setTextAlign(Paint.Align.CENTER);
        highlightPaint.setStyle(Paint.Style.FILL);

        // day-name(周)
        weekdayPaint = new Paint();
        weekdayPaint.setAntiAlias(true);
        weekdayPaint.setTextSize(dayNameTextSize);
        weekdayPaint.setColor(weekdayColor);
        weekdayPaint.setTypeface(Typeface.create(fontFamily, Typeface.NORMAL));
        weekdayPaint.setStyle(Paint.Style.FILL);
        weekdayPaint.setTextAlign(Paint.Align.CENTER);
        weekdayPaint.setFakeBoldText(true);

        // Paint for calendar-dates
        dayPaint = new Paint();
        dayPaint.setAntiAlias(true);
        dayPaint.setTextSize(dayTextSize);
        dayPaint.setStyle(Paint.Style.FILL);
        dayPaint.setTextAlign(Paint.Align.CENTER);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.month_day_line_width));
        strokePaint.setColor(ContextCompat.getColor(getContext(), R.color.color_home));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The title must be drawn first because it sets monthTitle, which drawDays parses.
        drawMonthTitle(canvas);
        if (showWeek) {
            drawWeekHeader(canvas);
        }
        drawDays(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Set the height of this view as appropriate.
        int height = rowHeight * rowCount + headerHeight;
        // Width comes from the parent; height is the row count times the row height plus the
        // header, e.g. 6 × 60 + 120 = 480.
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only the width is kept; the row height comes from attributes and params, not from the
        // measured size.
        viewWidth = w;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger lift is handled; returning true for every event keeps the down event
        // consumed so that the matching up arrives here.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            //根据点击位置确定日期
            final StatisticMonthAdapter.CalendarDay clickedDay = getDayAt(event.getX(), event.getY());
            if (clickedDay != null) {
                //响应日期点击事件
                dispatchDayClick(clickedDay);
            }
        }
        return true;
    }

    public void resetLayout() {
        // Goes back to six rows and relayouts; the next setMonthParams recomputes the row count.
        rowCount = 6;
        requestLayout();
    }

    @SuppressLint("WrongConstant")
    public void setMonthParams(HashMap<String, Integer> params) {
        // Throws only when both keys are missing; if just one is absent, unboxing its null value
        // below throws NullPointerException.
        if (!params.containsKey("month") && !params.containsKey("year")) {
            throw new InvalidParameterException(
                    "You must specify month and year for this view");
        }
        // The whole parameter map is stored as the view's tag.
        setTag(params);
        if (params.containsKey("height")) {
            // A supplied row height below minRowHeight (10) is raised to it.
            rowHeight = params.get("height");
            if (rowHeight < minRowHeight) {
                rowHeight = minRowHeight;
            }
        }
        // Each selection field changes only when its key is present, so a reused view keeps
        // earlier values for keys left out.
        if (params.containsKey("selected_begin_day")) {
            selectedBeginDay = params.get("selected_begin_day");
        }
        if (params.containsKey("selected_last_day")) {
            selectedLastDay = params.get("selected_last_day");
        }

        if (params.containsKey("selected_begin_month")) {
            selectedBeginMonth = params.get("selected_begin_month");
        }
        if (params.containsKey("selected_last_month")) {
            selectedLastMonth = params.get("selected_last_month");
        }

        if (params.containsKey("selected_begin_year")) {
            selectedBeginYear = params.get("selected_begin_year");
        }
        if (params.containsKey("selected_last_year")) {
            selectedLastYear = params.get("selected_last_year");
        }

        //获取应该初始化的时间（年、月）
        month = params.get("month");
        year = params.get("year");

        //这个控件包括的是某一年中某一月份的日历，today：把控件显示的日期与今天进行比较
        hasToday = false;
        todayDay = -1;

        //将monthCalendar设为该月第一天
        monthCalendar.set(Calendar.MONTH, month);
        monthCalendar.set(Calendar.YEAR, year);
        //常量，值为 5 ( Calendar.DAY_OF_MONTH 和 Calendar.DATE  是一样的)
        monthCalendar.set(Calendar.DAY_OF_MONTH, 1);

        //获取这个月的第一天是星期几
        firstWeekday = monthCalendar.get(Calendar.DAY_OF_WEEK);
        if (params.containsKey("week_start")) {
            weekStart = params.get("week_start");
        } else {
            weekStart = monthCalendar.getFirstDayOfWeek();
        }

        //获取这个月的总天数
        daysInMonth = CalendarUtils.getDaysInMonth(month, year);
        // Finds today's day in the month, if any, for the today styling in drawDays.
        for (int i = 0; i < daysInMonth; i++) {
            int day = i + 1;
            if (isSameDay(day, today)) {
                hasToday = true;
                todayDay = day;
            }
            hasPastDay = isBeforeToday(day, today);
        }

        // Must follow firstWeekday, weekStart and daysInMonth, which it depends on; the new count
        // takes effect at the next measure.
        rowCount = computeRowCount();
    }

    private boolean isSameDay(int day, Time today) {
        // True only when the shown year and month are today's and the day matches today's day of
        // month.
        return year == today.year && month == today.month && day == today.monthDay;
    }

    public void setMinDay(Calendar minDate) {
        // Stores the given calendar itself, so later changes the caller makes to that object
        // affect the checks here.
        this.minDate = minDate;
    }

    /**
     * Stays 0 until set, so isAfterMaxDate is true for every later year and dispatchDayClick drops
     * every tap.
     */
    public int getMaxYear() {
        return maxYear;
    }

    public void setMaxYear(int maxYear) {
        this.maxYear = maxYear;
    }

    public int getLastMonth() {
        return lastMonth;
    }

    public void setLastMonth(int lastMonth) {
        this.lastMonth = lastMonth;
    }

    public void setOnDayClickListener(OnDayClickListener listener) {
        dayClickListener = listener;
    }

    private float getTextBaseline(Paint mPaint, int backgoundCenterY) {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Turns a vertical center into a baseline: center + (text height / 2 - bottom); with top
        // -30 and bottom 8 the baseline is center + 11.
        return backgoundCenterY + ((fm.bottom - fm.top) / 2 - fm.bottom);
    }

    /** 判断该日期是否为周末 */
    private boolean isWeekend(String nowDate) {
        // Any failure, including an unparseable date, counts as not a weekend.
        try {
            String date=toIsoDate(nowDate);
            SimpleDateFormat simpleDateformat = new SimpleDateFormat("E");
            SimpleDateFormat simpleDateformat2 = new SimpleDateFormat("yyyy-MM-dd");
            Date date2=simpleDateformat2.parse(date);
            String week=simpleDateformat.format(date2);
            // The weekday name comes from "E" in the default locale and is matched against the
            // Chinese characters for Sunday and Saturday, so in other locales nothing is treated
            // as a weekend.
            if(week.indexOf("日")!=-1||week.indexOf("六")!=-1){
                return true;
            }
            return false;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    private String toIsoDate(String nowDate) {
        // An empty input is returned as is; on a parse failure the result is "", which makes the
        // parse in isWeekend throw.
        if(nowDate.isEmpty()){
            return nowDate;
        }
        String date = "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd");
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // For example "2024年03月5" becomes "2024-03-05".
            Date date2=format.parse(nowDate);
            date=format2.format(date2);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }
}
