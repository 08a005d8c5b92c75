/*
 * Renders one month as a title band, an optional row of weekday names and four numbered week cells
 * on a four-column grid. Each cell is coloured for selection, ranges, weekends and disabled dates.
 * A touch becomes a CalendarDay that is passed to a listener after max-date and min-date checks.
 * setMonthParams must run before drawing: it fixes the month, year, selection and grid offset that
 * onMeasure, onDraw and getDayAtPosition all read. onSizeChanged supplies the width that every x
 * position depends on, and drawMonthTitle stores monthLabel for drawDays to build per-week date
 * strings from.
 */
package com.brirevia.ebap.mer.ui.lvcalendar.StatisticWeek;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.format.Time;
import android.view.MotionEvent;
import android.view.View;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.connector.AppSession;
import com.brirevia.ebap.mer.ui.lvcalendar.CalendarUtils;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.LogUtil2;

import java.security.InvalidParameterException;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class StatisticWeekMonthView extends View {
    /**
     * Subtracted from the row baseline in drawDays, so this negative value moves the week labels
     * 10 px down.
     */
    protected static int baseOffset = -10;
    protected static int DEFAULT_ROW_HEIGHT = 32;
    /**
     * These sizes are static, so all instances share them and each constructor call overwrites
     * them with its own attribute values; every view is laid out with the values of the last one
     * built.
     */
    protected static int selectedDayRadius;
    protected static int headerHeight;
    protected static int monthTextSize;
    protected static int dayTextSize;
    protected static int dayNameTextSize;
    /**
     * Lower bound applied to a row height passed in through setMonthParams.
     */
    protected static int minRowHeight = 10;
    private String fontFamily;
    protected int highlightColor;
    protected int monthTextColor;
    protected int dayNameColor;
    protected int normalDayColor;
    protected int disabledDayColor;
    protected int accentColor;
    protected int selectedDayTextColor;
    protected Boolean useRoundRect;
    protected int padding;
    protected boolean hasSelectedDay;
    protected boolean lastDayBeforeToday;
    protected boolean showWeekNames;
    /**
     * A value of -1 means the end is unset. drawDays compares these day fields with the week index
     * 1 to 4, and treats the two ends as a range only when neither day is -1.
     */
    protected int selectedBeginDay;
    protected int selectedLastDay;
    protected int selectedBeginMonth;
    protected int selectedLastMonth;
    protected int selectedBeginYear;
    protected int selectedLastYear;
    private boolean showPrice;

    private final Calendar weekdayCalendar;
    private final Calendar monthCalendar;
    protected int month;
    protected int year;
    protected int maxYear;
    protected int lastMonth;
    /**
     * Today's day of month when today falls in the shown month, else -1; setMonthParams sets it
     * together with hasSelectedDay.
     */
    protected int todayIndex;
    private OnDayClickListener dayClickListener;
    protected final Time today;
    /**
     * A Calendar.DAY_OF_WEEK value (1 for Sunday) used as the first column; daysInWeek fixes the
     * grid at four columns.
     */
    protected int weekStartDay;
    protected int daysInWeek;
    protected int daysInMonth;
    /**
     * DAY_OF_WEEK of the first of the shown month, turned into a starting column by
     * getFirstDayOffset.
     */
    private int firstDayOffset;
    protected int rowHeight;
    protected int viewWidth;
    private int weekRowCount;
    private DateFormatSymbols dateSymbols;
    private final StringBuilder formatBuilder;
    /**
     * Written by drawMonthTitle on each draw and read by drawDays in the same pass.
     */
    private String monthLabel;
    protected Paint dayNamePaint;
    protected Paint dayPaint;
    protected Paint followThrough;
    protected Paint monthPaint;
    protected Paint highlightPaint;
    protected Calendar minDate;
    private final Boolean allowPast;
    /**
     * Computed once, on the first draw where only a begin cell is selected; until then both stay
     * 0, so range boxes get no extra horizontal padding.
     */
    private int cellWidth;
    private int paddingOfLine;
    /**
     * Copies of the begin selection, refreshed for every week cell in drawDays.
     */
    private int drawBeginDay;
    private int drawBeginMonth;
    private int drawBeginYear;
    protected Paint boldPaint;

    public StatisticWeekMonthView(Context context, TypedArray typedArray) {
        super(context);
        this.padding = 0;
        this.hasSelectedDay = false;
        this.lastDayBeforeToday = false;
        this.showWeekNames = true;
        this.selectedBeginDay = -1;
        this.selectedLastDay = -1;
        this.selectedBeginMonth = -1;
        this.selectedLastMonth = -1;
        this.selectedBeginYear = -1;
        this.selectedLastYear = -1;
        this.todayIndex = -1;
        this.weekStartDay = 1;
        // Four columns per row; daysInMonth is only a placeholder here until setMonthParams sets
        // the real count.
        this.daysInWeek = 4;
        this.daysInMonth = this.daysInWeek + 3;
        this.firstDayOffset = 0;
        this.rowHeight = DEFAULT_ROW_HEIGHT;
        this.weekRowCount = 6;
        this.dateSymbols = new DateFormatSymbols();
        this.monthLabel = "";
        this.cellWidth = 0;
        this.paddingOfLine = 0;
        this.drawBeginDay = -1;
        this.drawBeginMonth = -1;
        this.drawBeginYear = -1;
        Resources resources = context.getResources();
        this.weekdayCalendar = Calendar.getInstance();
        this.monthCalendar = Calendar.getInstance();
        this.today = new Time(Time.getCurrentTimezone());
        this.today.setToNow();
        this.fontFamily = resources.getString(R.string.sans_serif);
        this.highlightColor = typedArray.getColor(1, resources.getColor(R.color.norm_list_detail_left));
        this.monthTextColor = typedArray.getColor(3, resources.getColor(R.color.normal_day));
        this.dayNameColor = typedArray.getColor(2, resources.getColor(R.color.norm_list_detail_left));
        this.normalDayColor = typedArray.getColor(4, resources.getColor(R.color.norm_list_detail_left));
        this.disabledDayColor = typedArray.getColor(5, resources.getColor(R.color.weekends_day));
        this.accentColor = typedArray.getColor(6, resources.getColor(R.color.top_color));
        this.selectedDayTextColor = typedArray.getColor(7, resources.getColor(R.color.selected_day_text));
        this.showWeekNames = typedArray.getBoolean(16, true);
        this.useRoundRect = typedArray.getBoolean(9, false);
        this.showPrice = typedArray.getBoolean(14,false);
        this.formatBuilder = new StringBuilder(50);
        dayTextSize = typedArray.getDimensionPixelSize(17, resources.getDimensionPixelSize(R.dimen.text_size_day));
        monthTextSize = typedArray.getDimensionPixelSize(19, resources.getDimensionPixelSize(R.dimen.text_size_month));
        dayNameTextSize = typedArray.getDimensionPixelSize(18, resources.getDimensionPixelSize(R.dimen.text_size_day_name));
        headerHeight = typedArray.getDimensionPixelOffset(12, resources.getDimensionPixelOffset(this.showWeekNames ? R.dimen.header_month_height_showWeek : R.dimen.header_month_height));
        selectedDayRadius = typedArray.getDimensionPixelSize(15, resources.getDimensionPixelOffset(R.dimen.selected_day_radius));
        // Six rows share the calendar height left under the header. For example, a 600 px height
        // with a 120 px header gives rows of 80 px.
        this.rowHeight = (typedArray.getDimensionPixelSize(0, resources.getDimensionPixelOffset(R.dimen.calendar_height)) - headerHeight) / 6;
        this.allowPast = typedArray.getBoolean(10, true);
        // Must come after the sizes and colours above, because the paints copy those values when
        // they are created.
        this.initPaints();
    }

    /**
     * Rounds (offset + days) / columns up to whole rows. With offset 1 and 31 days on four
     * columns, 32 / 4 gives 8 rows; with offset 3 and 30 days, 33 / 4 is 8 with remainder 1, so 9
     * rows.
     */
    private int computeRowCount() {
        int offset = this.getFirstDayOffset();
        int days = this.daysInMonth;
        int perRow = this.daysInWeek;
        return (offset + days) / perRow + ((offset + days) % perRow > 0 ? 1 : 0);
    }

    private void drawWeekDayNames(Canvas canvas) {
        int y = headerHeight - dayNameTextSize / 2;
        // Half a column width, so odd multiples give column centres. An 800 px width with no
        // padding gives 100, with centres at 100, 300, 500 and 700.
        int halfCellWidth = (this.viewWidth - this.padding * 2) / (this.daysInWeek * 2);

        for (int index = 0; index < this.daysInWeek; ++index) {
            // Wraps modulo the four columns, so with weekStartDay 1 the columns ask for
            // DAY_OF_WEEK 1, 2, 3 and then 0.
            int calendarDay = (this.weekStartDay + index) % this.daysInWeek;
            int x = (2 * index + 1) * halfCellWidth + this.padding;
            this.weekdayCalendar.set(Calendar.DAY_OF_WEEK, calendarDay);
            String dayName = this.dateSymbols.getShortWeekdays()[this.weekdayCalendar.get(Calendar.DAY_OF_WEEK)].toUpperCase(Locale.getDefault());
            LogUtil2.info("calendarDay--->"+calendarDay+" x--->"+x+" numberDay--->"+dayName);

            // Reset for each column because the weekend branches below leave the shared paint in
            // highlightColor.
            this.dayNamePaint.setColor(this.dayNameColor);
            // A full Chinese weekday name is shortened to its last character, and Sunday and
            // Saturday also take highlightColor. A name that matches none of these is drawn
            // unchanged.
            if (dayName.equals("星期日")) {
                dayName = "日";
                this.dayNamePaint.setColor(this.highlightColor);
            } else if (dayName.equals("星期一")) {
                dayName = "一";
            } else if (dayName.equals("星期二")) {
                dayName = "二";
            } else if (dayName.equals("星期三")) {
                dayName = "三";
            } else if (dayName.equals("星期四")) {
                dayName = "四";
            } else if (dayName.equals("星期五")) {
                dayName = "五";
            } else if (dayName.equals("星期六")) {
                dayName = "六";
                this.dayNamePaint.setColor(this.highlightColor);
            }

            canvas.drawText(dayName, (float) x, (float) y, this.dayNamePaint);
        }

    }

    private void drawMonthTitle(Canvas canvas) {
        StringBuilder builder = new StringBuilder(this.getMonthAndYearString().toLowerCase());
        // Capitalises only the first character of the lower-cased locale string.
        builder.setCharAt(0, Character.toUpperCase(builder.charAt(0)));
        String title = builder.toString();
        Rect bounds = new Rect();
        this.monthPaint.getTextBounds(title, 0, title.length(), bounds);
        // Horizontal centre, because monthPaint is centre-aligned.
        int x = (this.viewWidth + this.padding * 2) / 2;
        int y = (headerHeight - dayNameTextSize) / 2 + monthTextSize / 2;
        // With week names shown, the title sits higher to leave room for the name row. For
        // example, header 120, name size 20 and month size 20 give y = 120 - 20 - 40 = 60.
        if (this.showWeekNames) {
            int header = headerHeight;
            y = header - dayNameTextSize - monthTextSize * 2;
        }

        // The band spans twice the text size above the baseline and once below, across the full
        // width. With y 60 and size 20 it runs from 20 to 80; corner radius 0 makes it a plain
        // rectangle.
        int top = y - monthTextSize * 2;
        int bottom = y + monthTextSize;
        RectF rect = new RectF(0.0F, (float) top, (float) (this.viewWidth + this.padding * 2), (float) bottom);
        this.highlightPaint.setColor(this.getResources().getColor(R.color.selected_day_background));
        canvas.drawRoundRect(rect, 0.0F, 0.0F, this.highlightPaint);
        // drawDays parses this title plus a week number with the pattern yyyy年MM月dd, so the
        // formatted title has to have that shape for its date lookups to succeed.
        this.monthLabel = title;
        canvas.drawText(title, (float) x, (float) y, this.monthPaint);
    }

    /**
     * Converts the first day's DAY_OF_WEEK into a column counted from weekStartDay, adding one
     * four-column span when the result would be negative. With DAY_OF_WEEK 2 and weekStartDay 1 it
     * returns 1; with DAY_OF_WEEK 1 and weekStartDay 2 it returns 1 + 4 - 2 = 3.
     */
    private int getFirstDayOffset() {
        int offset = this.firstDayOffset;
        if (offset < this.weekStartDay) {
            offset += this.daysInWeek;
        }

        return offset - this.weekStartDay;
    }

    private String getMonthAndYearString() {
        this.formatBuilder.setLength(0);
        long millis = this.monthCalendar.getTimeInMillis();
        // Formats the single instant of the first of the shown month with the flag set 52 passed
        // to the platform formatter.
        return android.text.format.DateUtils.formatDateRange(this.getContext(), millis, millis, 52);
    }

    /**
     * Clicks past the max date are ignored: beyond maxYear, then lastMonth, then today's day of
     * month within that last month. With minDate set, the clicked day at local midnight must be no
     * earlier than minDate. Otherwise, when past days are not allowed, days before today are
     * rejected.
     */
    private void handleDayClick(StatisticWeekMonthAdapter.CalendarDay day) {
        if (this.dayClickListener != null) {
            int clickYear = day.year;
            int clickMonth = day.month;
            int clickDay = day.day;
            if (clickYear <= this.getMaxYear() && (clickYear != this.getMaxYear() || clickMonth <= this.getLastMonth()) && (clickYear != this.getMaxYear() || clickMonth != this.getLastMonth() || clickDay <= this.today.monthDay)) {
                if (this.minDate != null) {
                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

                    try {
                        // Calendar months are zero-based, hence the + 1 before parsing. If parsing
                        // fails, the calendar keeps the current time, so the minDate comparison
                        // then uses now.
                        calendar.setTimeInMillis(format.parse(clickYear + "-" + (clickMonth + 1) + "-" + clickDay).getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    if (calendar.getTimeInMillis() >= this.minDate.getTimeInMillis()) {
                        this.dayClickListener.onDayClick(this, day);
                    }
                } else if (this.allowPast || clickYear > this.today.year || clickYear == this.today.year && (clickMonth > this.today.month || clickMonth == this.today.month && clickDay >= this.today.monthDay)) {
                    this.dayClickListener.onDayClick(this, day);
                }

            }
        }
    }

    /**
     * Months on both sides are zero-based, so no shift is needed.
     */
    private boolean isToday(int day, Time time) {
        return this.year == time.year && this.month == time.month && day == time.monthDay;
    }

    /**
     * With minDate set, the test uses the day before the given one. set() keeps the current time
     * of day and lets day 0 roll back to the previous month's last day, and a result equal to
     * minDate counts as before. Without minDate it is a plain year, month and day comparison with
     * the given time.
     */
    private boolean isBeforeToday(int day, Time time) {
        boolean before = false;
        if (this.minDate != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(this.year, this.month, day - 1);
            if (calendar.getTimeInMillis() <= this.minDate.getTimeInMillis()) {
                before = true;
            }
        } else if (this.year < time.year) {
            before = true;
        } else if (this.year == time.year && this.month < time.month) {
            before = true;
        } else if (this.year == time.year && this.month == time.month && day < time.monthDay) {
            before = true;
        }
        return before;
    }

    /**
     * Uses the same bounds as the click gate: the last allowed date is today's day of month within
     * lastMonth of maxYear.
     */
    private boolean isAfterMaxDate(int day) {
        boolean after = false;

        if (this.year > this.getMaxYear()) {
            after = true;
        } else if (this.year == this.getMaxYear() && this.month > this.getLastMonth()) {
            after = true;
        } else if (this.year == this.getMaxYear() && this.month == this.getLastMonth() && day > this.today.monthDay) {
            after = true;
        }
        return after;
    }

    /**
     * Draws the four week cells in order, each in a column advanced from the first-day offset, and
     * applies the selection, range and colour rules to each cell.
     */
    protected void drawDays(Canvas canvas) {
        // baseOffset is -10, so subtracting it lowers the row by 10 px. With rowHeight 100,
        // dayTextSize 30, headerHeight 120 and monthTextSize 36: baseY = 65 + 10 + 120 = 195, and
        // y = 195 - 18 - 6 = 171.
        int baseY = (this.rowHeight + dayTextSize) / 2 - baseOffset + headerHeight;
        int paddingSize = monthTextSize;
        int y = baseY - paddingSize / 2 - paddingSize / 6;
        int halfCellWidth = (this.viewWidth - this.padding * 2) / (this.daysInWeek * 2);
        int column = this.getFirstDayOffset();
        this.getResources().getString(R.string.today);
        for (int week = 1; week <= 4; ++week) {
            // Column centre as in drawWeekDayNames; column keeps advancing from one iteration to
            // the next.
            int x = (column * 2 + 1) * halfCellWidth + this.padding;
            // Copied fresh for every cell, so the later branch that compares these with the week
            // picks out exactly the begin cell.
            this.drawBeginDay = this.selectedBeginDay;
            this.drawBeginYear = this.selectedBeginYear;
            this.drawBeginMonth = this.selectedBeginMonth;

            // The title followed by the week number is converted by DateUtils into a yyyyMMdd key,
            // which the price range check and price lookup below use.
            String dayOfMonth = monthLabel + String.format("%d", week);
            dayOfMonth = DateUtils.convertFormat(dayOfMonth, "yyyy年MM月dd", "yyyyMMdd");
            // Reset for each cell because drawMonthTitle and drawRangeCell change this shared
            // paint's colour.
            this.highlightPaint.setColor(this.getResources().getColor(R.color.top_color));

            boolean selectBej = false; //当前选中的背景

            // True when this week is the begin end or the last end of the selection within the
            // shown month and year.
            if (this.month == this.selectedBeginMonth && this.selectedBeginDay == week
                    && this.selectedBeginYear == this.year || this.month == this.selectedLastMonth && this.selectedLastDay == week
                    && this.selectedLastYear == this.year) {
                selectBej = true;
            }

            if (selectBej) {
                if (this.useRoundRect) {
                    // The rounded box is about 2 * selectedDayRadius + dayTextSize wide, centred
                    // on the label and lifted by a third of the text size like the circle.
                    RectF rect = new RectF(x - selectedDayRadius - dayTextSize / 2, y - dayTextSize / 3 - selectedDayRadius - dayNameTextSize / 2,
                            x + selectedDayRadius + dayTextSize / 2, y - dayTextSize / 3 + selectedDayRadius + dayNameTextSize / 2);
                    canvas.drawRoundRect(rect, 5.0F, 5.0F, this.highlightPaint);
                } else {
                    canvas.drawCircle((float) x, (float) (y - dayTextSize / 3), (float) selectedDayRadius, this.highlightPaint);
                }

                this.dayPaint.setColor(this.selectedDayTextColor);
                this.dayPaint.setTextSize(dayNameTextSize);
                // Only a begin end is chosen: label it as the start unless prices take that space,
                // and size the range boxes once from this box.
                if (this.selectedBeginDay != -1 && this.selectedBeginMonth != -1 && this.selectedBeginYear != -1 && this.selectedLastDay == -1 && this.selectedLastMonth == -1 && this.selectedLastYear == -1) {
                    this.drawBeginDay = this.selectedBeginDay;
                    this.drawBeginYear = this.selectedBeginYear;
                    this.drawBeginMonth = this.selectedBeginMonth;
                    if (!showPrice) {
                        canvas.drawText("开始", (float) (x + 2), getTextBaseline(dayPaint, y + dayTextSize / 2) + dayTextSize / 4, this.dayPaint);
                    }
                    if (this.cellWidth == 0) {
                        // Equals 2 * selectedDayRadius + 2 * (dayTextSize / 2). With radius 30,
                        // text size 30 and width 800 this gives 90, and paddingOfLine is (800 -
                        // 630) / 7 = 24.
                        this.cellWidth = x + selectedDayRadius + dayTextSize / 2 - (x - selectedDayRadius - dayTextSize / 2);
                        this.paddingOfLine = (this.viewWidth - this.cellWidth * 7) / 7;
                    }

                } else if (this.drawBeginDay == week && this.drawBeginMonth == this.month && this.drawBeginYear == this.year) {
                    canvas.drawText("开始", (float) (x + 2), getTextBaseline(dayPaint, y + dayTextSize / 2) + dayTextSize / 4, this.dayPaint);
                } else {
                    canvas.drawText("结束", (float) (x + 2), getTextBaseline(dayPaint, y + dayTextSize / 2) + dayTextSize / 4, this.dayPaint);
                }
                // Restores the text size that was changed for the labels.
                this.dayPaint.setTextSize(dayTextSize);
            }

            // todayIndex holds today's day of month, so this branch fires when that number equals
            // the week index and the shown month contains today.
            if (!this.hasSelectedDay || this.todayIndex != week) {
                this.dayPaint.setColor(this.normalDayColor);
                this.dayPaint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            } else {
                this.dayPaint.setColor(this.highlightColor);
            }

            if (this.month == this.selectedBeginMonth && this.selectedBeginDay == week && this.selectedBeginYear == this.year || this.month == this.selectedLastMonth && this.selectedLastDay == week && this.selectedLastYear == this.year) {
                this.dayPaint.setColor(selectedDayTextColor);
            }

            // Begin and last are the same cell.
            if (this.selectedBeginDay != -1 && this.selectedLastDay != -1 && this.selectedBeginYear == this.selectedLastYear && this.selectedBeginMonth == this.selectedLastMonth && this.selectedBeginDay == this.selectedLastDay && week == this.selectedBeginDay && this.month == this.selectedBeginMonth
                    && this.year == this.selectedBeginYear) {
                this.dayPaint.setColor(this.accentColor);
            }

            // Same-year range fill. Within one month, the cells strictly between the two ends are
            // filled, in either order. Across months, the cells after the earlier end in its month
            // and before the later end in its month are filled.
            if (this.selectedBeginDay != -1 && this.selectedLastDay != -1 && this.selectedBeginYear == this.selectedLastYear && this.year == this.selectedBeginYear) {
                if (this.month == this.selectedBeginMonth && this.selectedLastMonth == this.selectedBeginMonth && this.selectedBeginDay < this.selectedLastDay && week > this.selectedBeginDay && week < this.selectedLastDay) {
                    drawRangeCell(x, y, canvas);
                    this.dayPaint.setColor(this.getResources().getColor(R.color.norm_list_detail_left));
                } else if (this.month == this.selectedBeginMonth && this.selectedLastMonth == this.selectedBeginMonth && this.selectedBeginDay > this.selectedLastDay && week < this.selectedBeginDay && week > this.selectedLastDay) {
                    drawRangeCell(x, y, canvas);
                    this.dayPaint.setColor(this.getResources().getColor(R.color.norm_list_detail_left));
                } else if (this.selectedBeginMonth < this.selectedLastMonth && this.month == this.selectedBeginMonth && week > this.selectedBeginDay) {
                    drawRangeCell(x, y, canvas);
                    this.dayPaint.setColor(this.getResources().getColor(R.color.norm_list_detail_left));
                } else if (this.selectedBeginMonth > this.selectedLastMonth && this.month == this.selectedLastMonth && week > this.selectedLastDay) {
                    drawRangeCell(x, y, canvas);
                    this.dayPaint.setColor(this.getResources().getColor(R.color.norm_list_detail_left));
                } else if (this.selectedBeginMonth > this.selectedLastMonth && this.month == this.selectedBeginMonth && week < this.selectedBeginDay) {
                    drawRangeCell(x, y, canvas);
                    this.dayPaint.setColor(this.getResources().getColor(R.color.norm_list_detail_left));
                } else if (this.selectedBeginMonth < this.selectedLastMonth && this.month == this.selectedLastMonth && week < this.selectedLastDay) {
                    drawRangeCell(x, y, canvas);
                    this.dayPaint.setColor(this.getResources().getColor(R.color.norm_list_detail_left));
                }
            }

            // Begin and last are in different years. Which side of the end cell is filled depends
            // on how the two months compare and, for a lower-numbered begin month, on which year
            // is earlier.
            if (this.selectedBeginDay != -1 && this.selectedLastDay != -1 && this.selectedBeginYear != this.selectedLastYear && (this.selectedBeginYear == this.year && this.month == this.selectedBeginMonth || this.selectedLastYear == this.year && this.month == this.selectedLastMonth)) {
                if (this.selectedBeginMonth < this.selectedLastMonth && this.month == this.selectedBeginMonth && (this.selectedBeginYear < this.selectedLastYear ? week > this.selectedBeginDay : week < this.selectedBeginDay)) {
                    drawRangeCell(x, y, canvas);
                    dayPaint.setColor(accentColor);
                } else if (this.selectedBeginMonth < this.selectedLastMonth && this.month == this.selectedLastMonth && (this.selectedBeginYear < this.selectedLastYear ? week < this.selectedLastDay : week > this.selectedLastDay)) {
                    drawRangeCell(x, y, canvas);
                    dayPaint.setColor(accentColor);
                } else if (this.selectedBeginMonth > this.selectedLastMonth && this.month == this.selectedBeginMonth && week > this.selectedBeginDay) {
                    drawRangeCell(x, y, canvas);
                    dayPaint.setColor(accentColor);
                } else if (this.selectedBeginMonth > this.selectedLastMonth && this.month == this.selectedLastMonth && week < this.selectedLastDay) {
                    drawRangeCell(x, y, canvas);
                    dayPaint.setColor(accentColor);
                }
            }

            // In the same year, months strictly between the ends are filled in all four cells. For
            // example, ends in months 2 and 5 fill months 3 and 4 entirely, whichever end comes
            // first.
            if (this.selectedBeginDay != -1 && this.selectedLastDay != -1 && this.selectedBeginYear == this.selectedLastYear && this.year == this.selectedBeginYear && this.month > this.selectedBeginMonth && this.month < this.selectedLastMonth && this.selectedBeginMonth < this.selectedLastMonth) {
                drawRangeCell(x, y, canvas);
                dayPaint.setColor(accentColor);
            } else if (this.selectedBeginDay != -1 && this.selectedLastDay != -1 && this.selectedBeginYear == this.selectedLastYear && this.year == this.selectedBeginYear && this.month < this.selectedBeginMonth && this.month > this.selectedLastMonth && this.selectedBeginMonth > this.selectedLastMonth) {
                drawRangeCell(x, y, canvas);
                dayPaint.setColor(accentColor);
            }

            // Across different years, whole months after the begin month in its year and before
            // the last month in its year are filled, mirrored when the begin year is later. The
            // end months themselves are handled above.
            if (this.selectedBeginDay != -1 && this.selectedLastDay != -1 && this.selectedBeginYear != this.selectedLastYear) {
                if (this.selectedBeginYear < this.selectedLastYear && (this.month > this.selectedBeginMonth && this.year == this.selectedBeginYear || this.month < this.selectedLastMonth && this.year == this.selectedLastYear)) {
                    drawRangeCell(x, y, canvas);
                    dayPaint.setColor(accentColor);
                } else if (this.selectedBeginYear > this.selectedLastYear && (this.month < this.selectedBeginMonth && this.year == this.selectedBeginYear || this.month > this.selectedLastMonth && this.year == this.selectedLastYear)) {
                    drawRangeCell(x, y, canvas);
                    dayPaint.setColor(accentColor);
                }
            }

            // Every branch of this chain sets the colour, so it alone decides the colour of the
            // price and week text drawn below. Disabled dates win over weekends, and weekends win
            // over selection.
            if (!this.allowPast && this.isBeforeToday(week, this.today) || this.isAfterMaxDate(week)) {
                this.dayPaint.setColor(this.disabledDayColor);
            } else if (isWeekend(this.monthLabel + String.format("%d", week))) {
                this.dayPaint.setColor(this.highlightColor);
            } else if (selectBej) {
                this.dayPaint.setColor(this.selectedDayTextColor);
            } else {
                this.dayPaint.setColor(this.dayNameColor);
            }

            if (showPrice) {
                // yyyyMMdd strings keep date order when compared as integers, e.g. 20200503 <
                // 20200601. The price shows only for keys later than the value DateUtils gives for
                // offset -90 and no later than the value for offset 0.
                if (Integer.valueOf(dayOfMonth) > Integer.valueOf(DateUtils.getDateByDayOffset(-90, "yyyyMMdd")) && Integer.valueOf(dayOfMonth) <= Integer.valueOf(DateUtils.getDateStringByOffset(0,"yyyyMMdd"))) {
                    String price = "¥0.00";
                    // Looks the key up in the session's login params map, falling back to ¥0.00
                    // when the map or the entry is missing.
                    if (AppSession.getInstance().getLoginParams() != null && AppSession.getInstance().getLoginParams().get(dayOfMonth) != null) {
                        price = "¥" + AppSession.getInstance().getLoginParams().get(dayOfMonth);
                    }
                    // A fixed 17 px for the price, after which the paint is left at
                    // dayNameTextSize, the size the week label below is then drawn at.
                    dayPaint.setTextSize(17);
                    canvas.drawText("" + price, (float) (x + 2), getTextBaseline(dayPaint, y + dayTextSize / 2) + dayTextSize / 4, this.dayPaint);
                    dayPaint.setTextSize(dayNameTextSize);
                }
            }
            String number = "";
            // Maps week index 1 to 4 to its Chinese first-to-fourth-week label.
            if (week == 1) {
                number = "第一周";
            } else if (week == 2) {
                number = "第二周";
            } else if (week == 3) {
                number = "第三周";
            } else if (week == 4) {
                number = "第四周";
            }
            canvas.drawText(number, (float) x, (float) y, this.dayPaint);
            ++column;
            // Wraps after four columns and moves the next label down one row.
            if (column == this.daysInWeek) {
                column = 0;
                y += this.rowHeight;
            }
        }

    }

    /**
     * Inverts the grid layout: the column comes from x and the row from y, then day = column -
     * offset + 1 + row * 4. With width 800, no padding, x 350 and a touch in row 0, the column is
     * 1 (350 * 4 / 800 = 1.75, truncated); with offset 1 the day is 1. Returns null outside the
     * horizontal padding.
     */
    public StatisticWeekMonthAdapter.CalendarDay getDayAtPosition(float x, float y) {
        if (!(x < (float) this.padding) && !(x > (float) (this.viewWidth - this.padding))) {
            // Rounded down, so a touch above the header bottom maps to a row before row 0.
            int row = (int) Math.floor((y - (float) headerHeight) / this.rowHeight);
            int day = (int) ((x - (float) this.padding) * (float) this.daysInWeek / (float) (this.viewWidth - this.padding - this.padding)) - this.getFirstDayOffset() + 1 + row * this.daysInWeek;
            // The day must lie between 1 and the length of the shown month, and the month must be
            // 0 to 11, or null is returned.
            return this.month <= 11 && this.month >= 0 && CalendarUtils.getDaysInMonth(this.month, this.year) >= day && day >= 1 ? new StatisticWeekMonthAdapter.CalendarDay(this.year, this.month, day) : null;
        } else {
            return null;
        }
    }

    /**
     * Builds the paints from the colours and static sizes read in the constructor. drawDays later
     * changes dayPaint's colour and size for each cell, and several drawing steps switch
     * highlightPaint's colour.
     */
    protected void initPaints() {
        this.monthPaint = new Paint();
        this.monthPaint.setAntiAlias(true);
        this.monthPaint.setTextSize((float) monthTextSize);
        this.monthPaint.setColor(this.monthTextColor);
        this.monthPaint.setTextAlign(Align.CENTER);
        this.monthPaint.setStyle(Style.FILL);

        this.boldPaint = new Paint();
        this.boldPaint.setFakeBoldText(true);
        this.boldPaint.setAntiAlias(true);
        this.boldPaint.setColor(this.selectedDayTextColor);
        this.boldPaint.setTextAlign(Align.CENTER);
        this.boldPaint.setStyle(Style.FILL);

        //背景画笔
        this.highlightPaint = new Paint();
        this.highlightPaint.setFakeBoldText(true);
        this.highlightPaint.setAntiAlias(true);
        this.highlightPaint.setColor(this.accentColor);
        this.highlightPaint.setTextAlign(Align.CENTER);
        this.highlightPaint.setStyle(Style.FILL);

        //星期 一、二、三
        this.dayNamePaint = new Paint();
        this.dayNamePaint.setAntiAlias(true);
        this.dayNamePaint.setTextSize(dayNameTextSize);
        this.dayNamePaint.setColor(this.dayNameColor);
        this.dayNamePaint.setTypeface(Typeface.create(this.fontFamily, Typeface.NORMAL));
        this.dayNamePaint.setStyle(Style.FILL);
        this.dayNamePaint.setTextAlign(Align.CENTER);
        this.dayNamePaint.setFakeBoldText(true);

        //天数
        this.dayPaint = new Paint();
        this.dayPaint.setAntiAlias(true);
        this.dayPaint.setTextSize(dayTextSize);
        this.dayPaint.setStyle(Style.FILL);
        this.dayPaint.setTextAlign(Align.CENTER);


        this.followThrough = new Paint();
        this.followThrough.setAntiAlias(true);
        this.followThrough.setStrokeWidth((float) this.getResources().getDimensionPixelSize(R.dimen.month_day_line_width));
        this.followThrough.setColor(ContextCompat.getColor(this.getContext(), R.color.color_home));
    }

    /**
     * Week names are drawn only when showWeekNames is set, which matches the taller header height
     * chosen in the constructor.
     */
    protected void onDraw(Canvas canvas) {
        this.drawMonthTitle(canvas);
        if (this.showWeekNames) {
            this.drawWeekDayNames(canvas);
        }
        this.drawDays(canvas);
    }

    /**
     * Takes the spec's width whatever its mode. Height is rows times rowHeight plus the header;
     * for example, 8 rows of 80 px under a 120 px header give 760 px.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), this.rowHeight * this.weekRowCount + headerHeight);
    }

    /**
     * viewWidth is 0 until the first size change, so drawing and hit-testing depend on layout
     * having run.
     */
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        this.viewWidth = width;
    }

    /**
     * Returns true for every event so the view keeps receiving the gesture. Only ACTION_UP is
     * resolved to a day, and a touch off the grid is dropped.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            StatisticWeekMonthAdapter.CalendarDay day = this.getDayAtPosition(event.getX(), event.getY());
            if (day != null) {
                this.handleDayClick(day);
            }
        }

        return true;
    }

    /**
     * Restores the default six rows and requests a new measure; setMonthParams recomputes the real
     * row count.
     */
    public void resetLayout() {
        this.weekRowCount = 6;
        this.requestLayout();
    }

    /**
     * Loads a month and its selection from keyed integers; missing month or year throws
     * InvalidParameterException. An optional key that is left out keeps its previous value, so a
     * reused view keeps its old selection unless every key is sent again. The map itself becomes
     * the view's tag.
     */
    @SuppressLint("WrongConstant")
    public void setMonthParams(HashMap<String, Integer> params) {
        if (!params.containsKey("month") || !params.containsKey("year")) {
            throw new InvalidParameterException("You must specify month and year for this view");
        } else {
            this.setTag(params);
            if (params.containsKey("height")) {
                // A height below minRowHeight (10) is raised to it.
                this.rowHeight = params.get("height");
                if (this.rowHeight < minRowHeight) {
                    this.rowHeight = minRowHeight;
                }
            }
            if (params.containsKey("selected_begin_day")) {
                this.selectedBeginDay = params.get("selected_begin_day");
            }

            if (params.containsKey("selected_last_day")) {
                this.selectedLastDay = params.get("selected_last_day");
            }

            if (params.containsKey("selected_begin_month")) {
                this.selectedBeginMonth = params.get("selected_begin_month");
            }

            if (params.containsKey("selected_last_month")) {
                this.selectedLastMonth = params.get("selected_last_month");
            }
            if (params.containsKey("selected_begin_year")) {
                this.selectedBeginYear = params.get("selected_begin_year");
            }

            if (params.containsKey("selected_last_year")) {
                this.selectedLastYear = params.get("selected_last_year");
            }
            this.month = params.get("month");
            this.year = params.get("year");
            // Cleared here and set again by the loop only when today falls in this month.
            this.hasSelectedDay = false;
            this.todayIndex = -1;
            // Pinned to the first of the month so that DAY_OF_WEEK gives the grid offset: 1 for
            // Sunday through 7 for Saturday.
            this.monthCalendar.set(Calendar.MONTH, this.month);
            this.monthCalendar.set(Calendar.YEAR, this.year);
            this.monthCalendar.set(Calendar.DAY_OF_MONTH, 1);
            this.firstDayOffset = this.monthCalendar.get(Calendar.DAY_OF_WEEK);
            if (params.containsKey("week_start")) {
                this.weekStartDay = params.get("week_start");
            } else {
                // Without week_start, the calendar's locale-dependent first day of the week is
                // used.
                this.weekStartDay = this.monthCalendar.getFirstDayOfWeek();
            }

            this.daysInMonth = CalendarUtils.getDaysInMonth(this.month, this.year);

            for (int index = 0; index < this.daysInMonth; ++index) {
                int day = index + 1;
                if (this.isToday(day, this.today)) {
                    this.hasSelectedDay = true;
                    this.todayIndex = day;
                }

                // Overwritten on every iteration, so after the loop it holds the result for the
                // month's last day only.
                this.lastDayBeforeToday = this.isBeforeToday(day, this.today);
            }

            // Computed last, after the offset, week start and day count that it depends on.
            this.weekRowCount = this.computeRowCount();
        }
    }

    /**
     * Once set, minDate changes both the click gate and the rule isBeforeToday applies.
     */
    public void setMinDay(Calendar calendar) {
        this.minDate = calendar;
    }

    public int getMaxYear() {
        return this.maxYear;
    }

    /**
     * Together with lastMonth and today's day of month, this bounds clicks and disabled colouring;
     * both fields default to 0.
     */
    public void setMaxYear(int maxYear) {
        this.maxYear = maxYear;
    }

    public int getLastMonth() {
        return this.lastMonth;
    }

    public void setLastMonth(int lastMonth) {
        this.lastMonth = lastMonth;
    }

    public void setOnDayClickListener(StatisticWeekMonthView.OnDayClickListener listener) {
        this.dayClickListener = listener;
    }

    /**
     * Returns the baseline that centres the font box on centerY. With top -30 and bottom 8, (38 /
     * 2 - 8) = 11, so the baseline is centerY + 11.
     */
    private float getTextBaseline(Paint paint, int centerY) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return (float) (centerY + ((fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom));
    }

    /**
     * Draws a range background the size of the selection box, widened by paddingOfLine on each
     * side and filled in the normal_day colour, then returns highlightPaint to accentColor for
     * later calls.
     */
    private void drawRangeCell(int centerX, int baselineY, Canvas canvas) {
        RectF rect = new RectF(centerX - selectedDayRadius - dayTextSize / 2 - paddingOfLine,
                baselineY - dayTextSize / 3 - selectedDayRadius - dayNameTextSize / 2,
                centerX + selectedDayRadius + dayTextSize / 2 + paddingOfLine,
                baselineY - dayTextSize / 3 + selectedDayRadius + dayNameTextSize / 2);
        this.highlightPaint.setColor(getResources().getColor(R.color.normal_day));
        canvas.drawRoundRect(rect, 0, 0, this.highlightPaint);
        highlightPaint.setColor(accentColor);
    }

    /**
     * Called from handleDayClick with this view and the day that passed its checks.
     */
    public interface OnDayClickListener {
        void onDayClick(StatisticWeekMonthView view, StatisticWeekMonthAdapter.CalendarDay day);
    }

    /**
     * Formats the date's weekday name with pattern E in the default locale and treats names
     * containing 日 or 六 as weekend. Any exception, including one from parsing an empty string,
     * gives false.
     */
    private boolean isWeekend(String date) {
        boolean isWeekend = false;
        try {
            date = toIsoDate(date);
            SimpleDateFormat formatter = new SimpleDateFormat("E");
            String dateString = formatter.format(new SimpleDateFormat("yyyy-MM-dd").parse(date));
            if (dateString.indexOf("日") != -1 || dateString.indexOf("六") != -1) {
                isWeekend = true;
            } else {
                isWeekend = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isWeekend;
    }

    /**
     * Converts yyyy年MM月dd text to yyyy-MM-dd. Empty input comes back unchanged, and input that
     * fails to parse yields an empty string.
     */
    private String toIsoDate(String date) {
        String strResult = "";
        if (date.isEmpty()) {
            return date;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd");
        SimpleDateFormat sdfResult = new SimpleDateFormat("yyyy-MM-dd");
        try {
            strResult = sdfResult.format(sdf.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strResult;
    }
}
