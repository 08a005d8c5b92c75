/*
 * Draws one month of a date-range picker on a Canvas: a shaded title band, an optional row of
 * weekday names, and a grid of day numbers. The colors, backgrounds and begin/end labels of the
 * days follow the selected begin and last dates and the allowed date limits. setMonthParams must
 * run before drawing, because it fixes the month, the first weekday column, the row count and the
 * selection; onMeasure then sizes the view from that row count. onDraw draws the title first
 * because it stores the header text that drawDays turns into per-day date keys. A touch release is
 * mapped back to a day by getDayAt and, if that day is within the limits, passed to the registered
 * OnDayClickListener.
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

import java.security.InvalidParameterException;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * A calendar-like view displaying a specified month and the appropriate selectable day numbers
 * within the specified month.
 */
public class SimpleMonthView extends View {
    //radius of the selected day's background
    protected static int selectedDayRadius;
    //date text's size
    protected static int dayTextSize;
    //the week text size
    protected static int dayNameTextSize;
    //month text's size
    protected static int monthTextSize;
    //header view's height
    protected static int headerHeight;
    //the minimum height of one row
    protected static int minHeight = 10;
    //the default height of one row
    protected static int defaultHeight = 32;
    /**
     * Subtracted when drawDays computes the first row's center, so the default of -10 moves the
     * first row, and every row below it, 10 pixels down.
     */
    protected static int baselineOffset = -10;

    //month title text, as drawn in the header
    private String monthYearText = "";
    //view's width
    protected int viewWidth;
    //padding:right + left
    protected int padding = 0;
    //the color of month's name
    protected int normalDayColor;
    //highlight color
    protected int highlightColor;
    //selected date's text color
    protected int selectedTextColor;
    //text color of days that can't be selected
    protected int weekendColor;

    //the default text color
    protected int defaultTextColor;
    //week\number's text color
    protected int detailTextColor;
    //system's default font
    private String fontFamily;

    /**
     * When true, the selected begin and last days get a rounded rectangle behind them; when false
     * they get a circle of selectedDayRadius.
     */
    protected Boolean useRoundRect;
    //days before this one can't be clicked
    protected Calendar minDay;
    //the max year
    protected int maxYear;
    //the last month
    protected int lastMonth;
    //has pass today
    protected boolean hasPastDay = false;
    //whether this month contains today
    protected boolean hasToday = false;
    //color of weekend days and today
    protected int startEndTextColor;
    //whether days before today can be clicked
    private final Boolean allowPast;

    /**
     * Picks the taller header dimension in the constructor, moves the month title up in
     * drawMonthTitle, and decides whether onDraw draws the weekday row.
     */
    protected boolean showWeek = true;
    //begin day
    protected int selectedBeginDay = -1;
    //end day
    protected int selectedLastDay = -1;
    //begin month
    protected int selectedBeginMonth = -1;
    //end month
    protected int selectedLastMonth = -1;
    //begin year
    protected int selectedBeginYear = -1;
    //end year
    protected int selectedLastYear = -1;
    //today day
    protected int todayDay = -1;
    //week start
    protected int weekStart = 1;
    //days in week
    protected int daysInWeek = 7;
    //days in month
    protected int daysInMonth = daysInWeek;
    //month
    protected int month;
    //year
    protected int year;
    //first date
    private int firstWeekday = 0;
    //row height
    protected int rowHeight = defaultHeight;
    //row count
    private int rowCount = 6;
    //the range width
    private int rangeWidth = 0;
    /**
     * Extra horizontal inset added on both sides of each in-range cell background; it stays zero
     * until drawDays computes it once, together with rangeWidth.
     */
    private int rangeMargin = 0;

    //the begin time
    private int startDay = -1;
    /**
     * Kept next to startDay; drawDays refreshes all three from the begin selection for every day
     * it draws.
     */
    private int startMonth = -1;
    private int startYear = -1;
    /**
     * Default-locale weekday names; getShortWeekdays is indexed by Calendar.DAY_OF_WEEK values, so
     * drawWeekdays looks names up through weekdayCalendar.
     */
    private DateFormatSymbols dateFormatSymbols = new DateFormatSymbols();
    /**
     * Receives taps that pass the limit checks in handleDayClick; while it is null, taps are
     * consumed and ignored.
     */
    private OnDayClickListener dayClickListener;
    /**
     * When true, days in the recent window show a price from the session instead of the begin
     * label, and today's cell can get a rounded highlight.
     */
    private boolean showPrices;
    protected Paint weekdayPaint;
    protected Paint dayPaint;
    protected Paint linePaint;
    protected Paint selectedDayPaint;
    protected Paint monthPaint;
    protected Paint backgroundPaint;
    /**
     * Scratch calendar whose DAY_OF_WEEK is set for each column, only so that weekday's name can
     * be looked up.
     */
    private final Calendar weekdayCalendar = Calendar.getInstance();
    /**
     * Holds the first day of the displayed month; setMonthParams sets it, and both the title text
     * and firstWeekday are read from it.
     */
    private final Calendar monthCalendar = Calendar.getInstance();
    private final StringBuilder dateBuilder = new StringBuilder(50);
    /**
     * Set to the current time once in the constructor, so the today, past-day and last-day checks
     * that read it use that moment for the view's lifetime.
     */
    protected final Time todayTime = new Time(Time.getCurrentTimezone());

    /**
     * Reads colors, flags and sizes from the typed array by fixed index, each falling back to an
     * app resource. The text sizes, header height and radius are stored in static fields, so every
     * instance shares them and the view constructed last decides them for all. rowHeight splits
     * the calendar height left after the header into six rows; for example, a 600 px calendar with
     * a 120 px header gives rows of 80 px. initPaints runs last because each paint copies the
     * colors and sizes read here.
     */
    public SimpleMonthView(Context context, TypedArray typedArray) {
        super(context);
        Resources res = context.getResources();
        todayTime.setToNow();
        fontFamily = res.getString(R.string.sans_serif);
        startEndTextColor = typedArray.getColor(1,
                res.getColor(R.color.start_end_text_color));
        normalDayColor = typedArray.getColor(3,
                res.getColor(R.color.normal_day));
        detailTextColor = typedArray.getColor(2,
                res.getColor(R.color.norm_list_detail_left));
        defaultTextColor = typedArray.getColor(4,
                res.getColor(R.color.norm_list_detail_left));
        weekendColor = typedArray.getColor(5,
                res.getColor(R.color.weekends_day));
        highlightColor = typedArray.getColor(6,
                res.getColor(R.color.top_color));
        selectedTextColor = typedArray.getColor(7,
                res.getColor(R.color.selected_day_text));
        showWeek = typedArray.getBoolean(16, true);
        useRoundRect = typedArray.getBoolean(9, false);
        showPrices = typedArray.getBoolean(14, false);
        dayTextSize = typedArray.getDimensionPixelSize(17,
                res.getDimensionPixelSize(R.dimen.text_size_day));
        monthTextSize = typedArray.getDimensionPixelSize(19,
                res.getDimensionPixelSize(R.dimen.text_size_month));
        dayNameTextSize = typedArray.getDimensionPixelSize(18,
                res.getDimensionPixelSize(R.dimen.text_size_day_name));
        // showWeek has to be read before this line, because it chooses the default header height.
        headerHeight = typedArray.getDimensionPixelOffset(12,
                res.getDimensionPixelOffset(showWeek? R.dimen.header_month_height_showWeek :R.dimen.header_month_height));
        selectedDayRadius = typedArray.getDimensionPixelSize(15,
                res.getDimensionPixelOffset(R.dimen.selected_day_radius));
        rowHeight = (typedArray.getDimensionPixelSize(0,
                res.getDimensionPixelOffset(R.dimen.calendar_height))-headerHeight) / 6;
        allowPast = typedArray.getBoolean(10, true);
        initPaints();
    }

    /**
     * Calculates the number of rows required to draw the month.
     */
    private int calculateRowCount() {
        // Counts whole weeks plus one partial row. For example, an offset of 3 and 31 days give 34
        // cells, which is 4 full rows with a remainder of 6, so 5 rows.
        final int offset = getFirstDayOffset();
        final int dividend = (offset + daysInMonth) / daysInWeek;

        final int remainder = (offset + daysInMonth) % daysInWeek;
        int i=remainder > 0 ? 1:0;
        return dividend +i;
    }

    /**
     * Draws the week initials and calculates the day number positions.
     */
    private void drawWeekdays(Canvas canvas) {
        // Weekday names sit just above the bottom of the header, half a name height up.
        final int textY = headerHeight - dayNameTextSize / 2;
        // Half the width of one column. With a width of 700, no padding and 7 days this is 50, so
        // column 3 is centered at x 350.
        final int dayWidthHalf = (viewWidth - padding * 2) / (daysInWeek * 2);

        for (int i = 0; i< daysInWeek; i++) {
            // Weekday for column i, counted from weekStart and wrapped by daysInWeek.
            final int calendarDay = (weekStart + i) % daysInWeek;
            final int textX = dayWidthHalf + (2 * dayWidthHalf) * i + padding;

            weekdayCalendar.set(Calendar.DAY_OF_WEEK, calendarDay);
            // Upper-cased in the default locale before the fixed-name checks below.
            String time = dateFormatSymbols.getShortWeekdays()[weekdayCalendar
                    .get(Calendar.DAY_OF_WEEK)].toUpperCase(Locale.getDefault());
            // Reset for each column, because the weekend columns change the paint color.
            weekdayPaint.setColor(detailTextColor);
            // Each of seven fixed long weekday names is shortened to a single character, and the
            // Sunday and Saturday forms are drawn in startEndTextColor; any other name is drawn
            // unchanged in detailTextColor.
            if (time.equals("星期日")) {
                time ="日";
                weekdayPaint.setColor(startEndTextColor);
            }else if(time.equals("星期一")){
                time ="一";
            }else if(time.equals("星期二")){
                time ="二";
            }else if(time.equals("星期三")){
                time ="三";
            }else if(time.equals("星期四")){
                time ="四";
            }else if(time.equals("星期五")){
                time ="五";
            }else if(time.equals("星期六")){
                time ="六";
                weekdayPaint.setColor(startEndTextColor);
            }
            canvas.drawText(time, textX, textY, weekdayPaint);
        }
    }

    /**
     * Draws the title, in the format "September 2013".
     */
    private void drawMonthTitle(Canvas canvas) {
        // Lower-cases the formatted header and capitalises its first character; setCharAt needs
        // the string to be non-empty.
        String monthStr = getMonthAndYearString().toLowerCase();
        StringBuilder str = new StringBuilder(monthStr);
        str.setCharAt(0, Character.toUpperCase(str.charAt(0)));
        monthStr = str.toString();
        Rect rect = new Rect();
        monthPaint.getTextBounds(monthStr, 0, monthStr.length(), rect);
        // Horizontal center of the title, since monthPaint is center-aligned.
        int textX = (viewWidth + padding * 2) / 2;
        // Without the weekday row the title sits roughly in the vertical middle of the header;
        // with it, the title is raised by the day-name size and by twice the month text size.
        int textY = (headerHeight - dayNameTextSize) / 2 + monthTextSize / 2;
        if (showWeek) {
            textY = headerHeight - dayNameTextSize - monthTextSize * 2;
        }

        // The band spans the full width, from two month text sizes above the title baseline to one
        // below it, and is filled with a corner radius of zero.
        RectF oval = new RectF(0, textY - monthTextSize * 2, viewWidth + padding * 2, textY + monthTextSize);
        backgroundPaint.setColor(getResources().getColor(R.color.selected_day_background));
        canvas.drawRoundRect(oval, 0, 0, backgroundPaint);
        // drawDays appends each day number to this text to build that day's date strings, so the
        // title has to be drawn before the days.
        monthYearText = monthStr;
        canvas.drawText(monthStr, textX, textY, monthPaint);
    }

    /**
     * Gets the month and year string, which will be displayed in the month header.
     */
    private String getMonthAndYearString() {
        // Formats only the month and year of monthCalendar, using the same instant as both the
        // start and the end of the range.
        int flags = android.text.format.DateUtils.FORMAT_SHOW_DATE
                | android.text.format.DateUtils.FORMAT_NO_MONTH_DAY
                | android.text.format.DateUtils.FORMAT_SHOW_YEAR;

        dateBuilder.setLength(0);
        long millis = monthCalendar.getTimeInMillis();
        return android.text.format.DateUtils.formatDateRange(getContext(), millis, millis, flags);
    }

    /**
     * Number of empty cells before day 1 in the first row. Weekdays are counted 1 to 7, and when
     * the month starts before weekStart in that numbering the count wraps by a week: firstWeekday
     * 1 with weekStart 2 gives 1 + 7 - 2 = 6.
     */
    private int getFirstDayOffset() {
        final int offset = firstWeekday < weekStart ? (firstWeekday + daysInWeek) : firstWeekday;
        return offset - weekStart;
    }

    /**
     * Maps a touch point to a day of this month; it returns null for points outside the padded
     * width or when the computed day falls outside the month.
     */
    public SimpleMonthAdapter.CalendarDay getDayAt(float x, float y) {
        float f = padding;
        if (x < f || x > viewWidth - padding) {
            return null;
        }

        // Row index below the header; floor makes points inside the header give negative rows.
        int row = (int) Math.floor((y - headerHeight) / rowHeight);
        // Column from the share of the usable width; with a width of 700 and no padding, x 250
        // gives column 2.
        int column = (int) ((x - f) * daysInWeek / (viewWidth - padding - padding));
        // Example: column 2, a first-day offset of 3 and row 1 give 2 - 3 + 1 + 7 = 7.
        int day = column - getFirstDayOffset() + 1;
        day += row * daysInWeek;
        // The day count comes from CalendarUtils for the zero-based month.
        if (month > 11 || month < 0 || CalendarUtils.getDaysInMonth(month, year) < day || day < 1) {
            return null;
        }
        return new SimpleMonthAdapter.CalendarDay(year, month, day);
    }

    /**
     * Handles callbacks to the {@link OnDayClickListener} for the day that was clicked.
     *
     * @param day the day that was clicked
     */
    private void handleDayClick(SimpleMonthAdapter.CalendarDay day) {
        if (dayClickListener == null){
            return;
        }

        int y = day.year;
        int m = day.month;
        int d = day.day;

        // Drops days past the last allowed day: a year later than maxYear, a later month than
        // lastMonth in that year, or, in that month, a day after today's day of the month.
        if (y > getMaxYear() || y == getMaxYear() && m > getLastMonth()
                ||y == getMaxYear() && m == getLastMonth() && d > todayTime.monthDay) {
            return;
        }else {
            // min date
            if (minDay != null) {
                // Builds the tapped date at midnight from a yyyy-MM-dd string, with m + 1 because
                // the month is zero-based. If parsing fails, cal keeps the current time it got
                // from getInstance.
                Calendar cal = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                try {
                    cal.setTimeInMillis(sdf.parse(y + "-" + (m + 1) + "-" + d).getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                //select after min date
                if (cal.getTimeInMillis() >= minDay.getTimeInMillis()){
                    dayClickListener.onDayClick(this, day);
                }
                return;
            }
            //select today and after today
            if (!allowPast  && (y < todayTime.year || y == todayTime.year && (m < todayTime.month || m == todayTime.month && d < todayTime.monthDay))){
                return;
            }
        }
        dayClickListener.onDayClick(this, day);
    }

    /**
     * @param day The day to check.
     *
     * @return true if the day is today.
     */
    private boolean isToday(int day, Time todayTime) {
        // Time months are zero-based like Calendar months, so they compare directly with month.
        return year == todayTime.year
                && month == todayTime.month
                && day == todayTime.monthDay;
    }

    /**
     * Whether the day lies before the min day, or before today when no min day is set.
     */
    private boolean isPastDay(int day, Time today) {
        if (null != minDay) {
            Calendar cal = Calendar.getInstance();
            // Sets the date to the day before day, keeping the current time of day, and counts the
            // day as past when that instant is at or before minDay.
            cal.set(this.year, this.month, day - 1);
            return cal.getTimeInMillis() <= minDay.getTimeInMillis();
        }
        // With no minDay, a day is past when it comes before today by year, then month, then day
        // of the month.
        return this.year < today.year
                || ( this.year == today.year
                && (this.month < today.month
                || this.month == today.month && day < today.monthDay));
    }

    /**
     * Applies the same limit as handleDayClick, so drawDays can color days that taps would ignore.
     */
    private boolean isAfterLastDay(int day) {
        return this.year > getMaxYear()
                || ( this.year == getMaxYear()
                && (this.month > getLastMonth()
                ||  this.month == getLastMonth() && day > todayTime.monthDay));
    }

    /**
     * Draw selected date's background
     */
    private void drawRangeBackground(int calenDayTextX, int calendarDayTextY, Canvas canvas) {
        // Cell rectangle around the day's text. Horizontally it reaches the radius plus half the
        // text size plus rangeMargin on each side; vertically it reaches the radius plus half the
        // day-name size around a point a third of the text size above the baseline.
        RectF oval = new RectF(calenDayTextX - selectedDayRadius - dayTextSize / 2 - rangeMargin,
                calendarDayTextY - dayTextSize / 3 - selectedDayRadius  -dayNameTextSize/2,
                calenDayTextX + selectedDayRadius  +dayTextSize / 2 + rangeMargin,
                calendarDayTextY - dayTextSize / 3 + selectedDayRadius   +dayNameTextSize/2);
        // The paint is set back to highlightColor afterwards, because drawDays reuses it for later
        // cells.
        backgroundPaint.setColor(getResources().getColor(R.color.normal_day));
        canvas.drawRoundRect(oval , 0, 0, backgroundPaint);
        backgroundPaint.setColor(highlightColor);
    }

    /**
     * Whether the given date falls on Saturday or Sunday
     */
    private boolean isWeekend(String today) {
        try {

            // The header text plus the day number is converted to yyyy-MM-dd, parsed, and
            // formatted as a default-locale short weekday name. The day counts as a weekend when
            // that name contains either of the two weekend characters. Any failure, including
            // empty input, gives false.
            String todaySql = toIsoDate(today);
            SimpleDateFormat simpleDateformatDay = new SimpleDateFormat("E");
            String weekStr = simpleDateformatDay.format(
                    new SimpleDateFormat("yyyy-MM-dd").parse(todaySql));
            if (weekStr.indexOf("日") != -1 || weekStr.indexOf("六") != -1) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Converts a date from the header's format to yyyy-MM-dd
     */
    private String toIsoDate(String s) {
        // Empty input is returned unchanged.
        if (s.isEmpty()) {
            return s;
        }

        // first format ,to format object
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy年MM月dd");
        //second format ,to format string
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        // Stays empty when the text does not match the pattern; isWeekend then fails to parse it
        // and reports the day as not a weekend.
        String date = "";
        try {
            // convert to second format
            date = sdf2.format(sdf1.parse(s));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Builds the paints from fields the constructor has already filled, so it has to run after
     * them. The text paints are center-aligned, so the x values passed to drawText are column
     * centers.
     */
    protected void initPaints() {
        monthPaint = new Paint();
        monthPaint.setAntiAlias(true);
        monthPaint.setTextSize(monthTextSize);
        monthPaint.setColor(normalDayColor);
        monthPaint.setTextAlign(Paint.Align.CENTER);
        monthPaint.setStyle(Paint.Style.FILL);
        //selected date
        selectedDayPaint = new Paint();
        selectedDayPaint.setFakeBoldText(true);
        selectedDayPaint.setAntiAlias(true);
        selectedDayPaint.setColor(selectedTextColor);
        selectedDayPaint.setTextAlign(Paint.Align.CENTER);
        selectedDayPaint.setStyle(Paint.Style.FILL);
        //days background
        backgroundPaint = new Paint();
        backgroundPaint.setFakeBoldText(true);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(highlightColor);
        backgroundPaint.setTextAlign(Paint.Align.CENTER);
        backgroundPaint.setStyle(Paint.Style.FILL);

        weekdayPaint = new Paint();
        weekdayPaint.setAntiAlias(true);
        weekdayPaint.setTextSize(dayNameTextSize);
        weekdayPaint.setColor(detailTextColor);
        weekdayPaint.setTypeface(Typeface.create(fontFamily, Typeface.NORMAL));
        weekdayPaint.setStyle(Paint.Style.FILL);
        weekdayPaint.setTextAlign(Paint.Align.CENTER);
        weekdayPaint.setFakeBoldText(true);

        dayPaint = new Paint();
        dayPaint.setAntiAlias(true);
        dayPaint.setTextSize(dayTextSize);
        dayPaint.setStyle(Paint.Style.FILL);
        dayPaint.setTextAlign(Paint.Align.CENTER);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.month_day_line_width));
        linePaint.setColor(ContextCompat.getColor(getContext(),R.color.color_home));

    }



    @Override
    protected void onDraw(Canvas canvas) {
        // The title goes first because it sets monthYearText, which drawDays reads; the weekday
        // row is drawn only when showWeek is set.
        drawMonthTitle(canvas);
        if(showWeek) {
            drawWeekdays(canvas);
        }
        drawDays(canvas);
    }

    protected void drawDays(Canvas canvas) {
        // Baseline of the first row: centered in a row below the header and pushed down by
        // -baselineOffset. With a header of 120, rows of 80 and day text of 30 this is 55 + 10 +
        // 120 = 185, before the next line raises it by about two thirds of the month text size.
        int rowCenter = (rowHeight + dayTextSize) / 2 - baselineOffset + headerHeight;
        int y = rowCenter- monthTextSize/2- monthTextSize/6;
        final int dayWidthHalf = (viewWidth - padding * 2) / (daysInWeek * 2);
        // Column of the current day; it starts at the first-day offset and wraps to 0 at each new
        // row.
        int rowContainer = getFirstDayOffset();
        String todayStr = getResources().getString(R.string.today);
        for (int day = 1; day <= daysInMonth; day++) {
            // Center x of that column: with dayWidthHalf 50 and column 2 it is (2 * 2 + 1) * 50 =
            // 250, plus padding.
            int xPosition = (rowContainer * 2 + 1) * dayWidthHalf + padding;
            startDay = selectedBeginDay;
            startYear = selectedBeginYear;
            startMonth = selectedBeginMonth;

            // Header text followed by the day number, the form that DateUtils.convertDate and
            // toIsoDate read with the yyyy年MM月dd pattern.
            String beginTime = monthYearText +String.format("%d", day);

            // yyyyMMdd key used to match today and to look up prices.
            String dateKey = DateUtils.convertDate(beginTime, "yyyy年MM月dd", "yyyyMMdd");
            // Reset for each day, because drawRangeBackground leaves the paint at highlightColor.
            backgroundPaint.setColor(getResources().getColor(R.color.top_color));
            boolean highLine =false;
            // True when this day is the selected begin date or the selected last date.
            if ((month == selectedBeginMonth && selectedBeginDay == day
                    && selectedBeginYear == year)
                    ||(month == selectedLastMonth && selectedLastDay == day
                            && selectedLastYear == year)) {
                //draw selected date's background
                if (useRoundRect) {
                    canvas.drawRoundRect(
                            new RectF(xPosition - selectedDayRadius - dayTextSize / 2,
                                    y - dayTextSize / 3 - selectedDayRadius - dayNameTextSize / 2,
                                    xPosition + selectedDayRadius + dayTextSize / 2,
                                    y - dayTextSize / 3 + selectedDayRadius + dayNameTextSize / 2), 5, 5,backgroundPaint);
                } else {
                    canvas.drawCircle(xPosition, y - dayTextSize / 3, selectedDayRadius, backgroundPaint);
                }
                dayPaint.setColor(selectedTextColor);
                dayPaint.setTextSize(dayNameTextSize);
                // Only a begin date is selected: the cell gets the begin label unless prices are
                // shown, and the first such draw computes the cell width and margin.
                if(selectedBeginDay != -1 && selectedBeginMonth != -1&& selectedBeginYear != -1 &&
                        selectedLastDay == -1 && selectedLastMonth == -1 && selectedLastYear == -1) {
                    startDay = selectedBeginDay;
                    startYear = selectedBeginYear;
                    startMonth = selectedBeginMonth;
                    if(!showPrices) {
                        canvas.drawText("开始", xPosition + 2, getTextBaseline(dayPaint, y + dayTextSize / 2) + dayTextSize / 4, dayPaint);
                    }
                    if (0 == rangeWidth){
                        // xPosition cancels out, leaving 2 * radius + 2 * (dayTextSize / 2). A
                        // radius of 20 and text of 30 give 70, and a width of 700 then gives
                        // rangeMargin (700 - 490) / 7 = 30.
                        rangeWidth = xPosition + selectedDayRadius
                                +dayTextSize/2 - (xPosition -selectedDayRadius -dayTextSize/2);
                        rangeMargin = (viewWidth - rangeWidth * 7)/7;
                    }

                } else {
                    // Both ends are set: the cell that matches the begin date gets the begin label
                    // and the other gets the end label.
                    if (startDay == day && startMonth == month &&  startYear == year) {
                        canvas.drawText("开始", xPosition + 2, getTextBaseline(dayPaint, y + dayTextSize / 2) + dayTextSize / 4, dayPaint);
                    } else {
                        canvas.drawText("结束", xPosition + 2, getTextBaseline(dayPaint, y + dayTextSize / 2) + dayTextSize / 4,dayPaint);
                    }
                }
                // Restores the day text size after the smaller label size.
                dayPaint.setTextSize(dayTextSize);
                highLine = true;
            }
            // Picks a text color from today, then overrides it for the selected ends, and again
            // when the begin and last dates are the same day.
            if (hasToday && todayDay == day) {
                dayPaint.setColor(startEndTextColor);
            } else {
                dayPaint.setColor(defaultTextColor);
                dayPaint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            if ((month == selectedBeginMonth && selectedBeginDay == day
                    && selectedBeginYear == year)
                    ||(month == selectedLastMonth && selectedLastDay == day
                    && selectedLastYear == year)) {
                dayPaint.setColor(selectedTextColor);
            }

            //begin and end on the same day
            if (selectedBeginDay != -1 && selectedLastDay != -1
                    && selectedBeginYear == selectedLastYear && selectedBeginMonth == selectedLastMonth
                    && selectedBeginDay == selectedLastDay && day == selectedBeginDay
                    && month == selectedBeginMonth && year == selectedBeginYear) {
                dayPaint.setColor(highlightColor);
            }

            //range within one year, this month holds the begin or end
            if(selectedBeginDay != -1 && selectedLastDay != -1
                    && selectedBeginYear == selectedLastYear && selectedBeginYear ==year) {
                if (month == selectedBeginMonth && selectedLastMonth == selectedBeginMonth
                        && (selectedBeginDay < selectedLastDay
                        && day > selectedBeginDay && day < selectedLastDay
                        || selectedBeginDay > selectedLastDay
                        && day < selectedBeginDay && day > selectedLastDay)) {
                    drawRangeBackground(xPosition,y,canvas);
                    dayPaint.setColor(getResources().getColor(R.color.norm_list_detail_left));
                } else if (selectedBeginMonth < selectedLastMonth && month == selectedBeginMonth && day > selectedBeginDay
                        || selectedBeginMonth < selectedLastMonth && month == selectedLastMonth && day < selectedLastDay
                        || selectedBeginMonth > selectedLastMonth && month == selectedBeginMonth && day < selectedBeginDay
                        || selectedBeginMonth > selectedLastMonth && month == selectedLastMonth && day > selectedLastDay) {
                    drawRangeBackground(xPosition,y,canvas);
                    dayPaint.setColor(getResources().getColor(R.color.norm_list_detail_left));
                }
            }

            //range across years, this month holds the begin or end
            if (selectedBeginDay != -1 && selectedLastDay != -1 && selectedBeginYear != selectedLastYear &&
                    ((selectedBeginYear == year && month == selectedBeginMonth)
                            ||(selectedLastYear == year && month == selectedLastMonth))) {
                // With both months set, when the begin month is earlier the days shaded in the
                // begin and last months depend on which year comes first. When the begin month is
                // later, the begin month shades days after the begin date and the last month
                // shades days before the last date.
                if (selectedBeginMonth < selectedLastMonth && month == selectedBeginMonth && (selectedBeginYear < selectedLastYear ? day > selectedBeginDay : day < selectedBeginDay)
                        || selectedBeginMonth < selectedLastMonth && month == selectedLastMonth && (selectedBeginYear < selectedLastYear ? day < selectedLastDay : day > selectedLastDay)
                        || selectedBeginMonth > selectedLastMonth && month == selectedBeginMonth && day > selectedBeginDay
                        || selectedBeginMonth > selectedLastMonth && month == selectedLastMonth && day < selectedLastDay) {
                    drawRangeBackground(xPosition,y,canvas);
                    dayPaint.setColor(highlightColor);
                }
            }

            //months lying between begin and end within one year
            if (selectedBeginDay != -1 && selectedLastDay != -1
                    && selectedBeginYear == selectedLastYear && year == selectedBeginYear) {
                // Shades whole months that lie strictly between the begin and last months of one
                // year, in either order.
                if (month > selectedBeginMonth && month < selectedLastMonth && selectedBeginMonth < selectedLastMonth) {
                    drawRangeBackground(xPosition,y,canvas);
                    dayPaint.setColor(highlightColor);
                } else if (month < selectedBeginMonth && month > selectedLastMonth && selectedBeginMonth > selectedLastMonth) {
                    drawRangeBackground(xPosition,y,canvas);
                    dayPaint.setColor(highlightColor);
                }
            }

            //months lying between begin and end across years
            if (selectedBeginDay != -1 && selectedLastDay != -1 && selectedBeginYear != selectedLastYear) {
                // Across years, shades the months after the begin month in the begin year and
                // before the last month in the last year, or the mirror of that when the begin
                // year is later.
                if (selectedBeginYear < selectedLastYear
                        && (month > selectedBeginMonth && year == selectedBeginYear
                        || month < selectedLastMonth && year == selectedLastYear)) {
                    drawRangeBackground(xPosition,y,canvas);
                    dayPaint.setColor(highlightColor);
                } else if (selectedBeginYear > selectedLastYear
                        && (month < selectedBeginMonth && year == selectedBeginYear
                        || month > selectedLastMonth && year == selectedLastYear)) {
                    drawRangeBackground(xPosition,y,canvas);
                    dayPaint.setColor(highlightColor);
                }
            }


            // Decides the text color used for drawing: weekendColor for past days when allowPast
            // is false and for days after the last allowed day, startEndTextColor for weekends,
            // selectedTextColor for the selected ends, and detailTextColor otherwise.
            if (!allowPast && isPastDay(day, todayTime)) {
                dayPaint.setColor(weekendColor );
            } else if(isAfterLastDay(day)) {
                dayPaint.setColor(weekendColor);
            } else {
                if(isWeekend(monthYearText +String.format("%d", day))){
                    dayPaint.setColor(startEndTextColor);
                } else {
                    if (highLine) {
                        dayPaint.setColor(selectedTextColor);
                    } else {
                        dayPaint.setColor(detailTextColor);
                    }
                }
            }

            // When today's key matches, prices are shown and the session has no new message, a
            // rounded highlight is drawn in backgroundPaint's current color and the text switches
            // to selectedTextColor.
            String str = DateUtils.getDate(0, "yyyyMMdd");
            if (str.equals(dateKey) && showPrices && AppSession.getInstance().hasNewMessage() == false) {
                canvas.drawRoundRect(
                        new RectF(xPosition - selectedDayRadius - dayTextSize / 2,
                                y - dayTextSize / 3 - selectedDayRadius - dayNameTextSize / 2,
                                xPosition + selectedDayRadius + dayTextSize / 2,
                                y - dayTextSize / 3 + selectedDayRadius + dayNameTextSize / 2), 5, 5, backgroundPaint);
                dayPaint.setColor(selectedTextColor);
            }
            // yyyyMMdd keys compare as integers in date order. The window runs from after the
            // DateUtils.getDateOffset(-12) key up to and including today's key.
            if (showPrices && Integer.valueOf(dateKey) >Integer.valueOf(DateUtils.getDateOffset(-12,"yyyyMMdd")) && Integer.valueOf(dateKey) <=Integer.valueOf(DateUtils.getDate(0,"yyyyMMdd"))) {
                String price = "¥0.00";
                // Takes the price from the session's login params keyed by dateKey; otherwise the
                // zero amount is kept.
                if (AppSession.getInstance().getLoginParams() != null && AppSession.getInstance().getLoginParams().get(dateKey)!=null) {
                    price = "¥" + (String) AppSession.getInstance().getLoginParams().get(dateKey);
                }
                // A fixed 17 px size for the price; afterwards the size is left at dayNameTextSize
                // for the day number drawn next.
                dayPaint.setTextSize(17);
                canvas.drawText(""+price, xPosition + 2, getTextBaseline(dayPaint, y + dayTextSize / 2) + dayTextSize / 4, dayPaint);
                dayPaint.setTextSize(dayNameTextSize);
            }
            // Today's cell shows the today string resource instead of its number.
            if (hasToday && (todayDay== day)) {
                canvas.drawText(todayStr, xPosition, y, dayPaint);
            } else {
                canvas.drawText(String.format("%d", day), xPosition, y, dayPaint);
            }
            // Moves to the next column, and to the next row after the last column.
            rowContainer++;
            if (rowContainer == daysInWeek) {
                y += rowHeight;
                rowContainer = 0;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the full width the spec offers; the height is the header plus rowCount rows, so
        // setMonthParams decides it.
        int ImgHeight = MeasureSpec.getSize(widthMeasureSpec);
        int mRowHeight =  rowHeight;
        setMeasuredDimension(ImgHeight, headerHeight + (mRowHeight * rowCount));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The width used by every x computation in drawing and in hit testing; it is zero until
        // the first size change.
        viewWidth = w;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP is handled, but true is returned for every event so the view keeps
        // getting the gesture until the release.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
                SimpleMonthAdapter.CalendarDay day = getDayAt(event.getX(), event.getY());
                if (day != null) {
                    handleDayClick(day);
                }
                break;
        }
        return true;
    }

    public void resetRows(){
        // Goes back to six rows and requests a layout so that onMeasure uses them.
        rowCount = 6;
        requestLayout();
    }

    @SuppressLint("WrongConstant")
    public void setMonthParams(HashMap<String, Integer> params) {
        // month and year are required; any other key that is missing keeps the view's current
        // value.
        if (!params.containsKey("month") || !params.containsKey("year")) {
            throw new InvalidParameterException("You must specify month and year for this view");
        }
        // The whole map is kept as the view's tag.
        setTag(params);
        // We keep the current value for any params not present.
        if (params.containsKey("height")) {
            // A height below minHeight is raised to it.
            rowHeight = params.get("height");
            if (rowHeight < minHeight) {
                rowHeight = minHeight;
            }
        }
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
        if(params.containsKey("selected_begin_year")) {
            selectedBeginYear = params.get("selected_begin_year");
        }
        if(params.containsKey("selected_last_year")) {
            selectedLastYear = params.get("selected_last_year");
        }

        month = params.get("month");
        year = params.get("year");

        // Clears the today marker before the new month is scanned.
        hasToday = false;
        todayDay = -1;

        monthCalendar.set(Calendar.MONTH, month);
        monthCalendar.set(Calendar.YEAR, year);
        // Setting the day to 1 makes DAY_OF_WEEK give the weekday of the month's first day, from 1
        // for Sunday to 7 for Saturday.
        monthCalendar.set(Calendar.DAY_OF_MONTH, 1);

        firstWeekday =  monthCalendar.get(Calendar.DAY_OF_WEEK);
        if (params.containsKey("week_start")) {
            weekStart = params.get("week_start");
        } else {
            // Without week_start, the first day of the week comes from the calendar's locale.
            weekStart = monthCalendar.getFirstDayOfWeek();
        }

        daysInMonth = CalendarUtils.getDaysInMonth(month,year);
        // Scans every day to find today; hasPastDay is overwritten on each pass, so it ends up
        // holding the result for the month's last day.
        for (int i = 0; i < daysInMonth; i++) {
            int day = i + 1;
            if (isToday(day,todayTime)) {
                hasToday = true;
                todayDay = day;
            }
            hasPastDay = isPastDay(day, todayTime);
        }
        // Uses the new first-day offset and day count; onMeasure reads the result.
        rowCount = calculateRowCount();
    }

    /**
     * While set, minDay takes the place of the today rule in both handleDayClick and isPastDay.
     */
    public void setMinDay(Calendar minDay) {
        this.minDay = minDay;
    }

    public int getMaxYear() {
        return maxYear;
    }

    /**
     * Together with lastMonth and today's day of the month, this sets the last day that can be
     * tapped and is not greyed out.
     */
    public void setMaxYear(final int maxYear) {
        this.maxYear = maxYear;
    }

    public int getLastMonth() {
        return lastMonth;
    }

    public void setLastMonth(final int lastMonth) {
        this.lastMonth = lastMonth;
    }

    public void setOnDayClickListener(OnDayClickListener onDayClickListener) {
        this.dayClickListener = onDayClickListener;
    }

    /**
     * Callback for a tapped day that passed the limit checks in handleDayClick; it gets this view
     * and the tapped year, zero-based month and day.
     */
    public interface OnDayClickListener {
        void onDayClick(SimpleMonthView view, SimpleMonthAdapter.CalendarDay day);
    }

    private float getTextBaseline(Paint textPaint, int off) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Centers text vertically on off: off plus half the font height, minus the part below the
        // baseline. A top of -20 and a bottom of 5 give off + 7.5.
        float baseline = off + ((fm.bottom - fm.top) / 2 - fm.bottom);

        return baseline;
    }
}
