/*
 * Draws one month of a calendar as a grid on a canvas and turns touch-up events into day clicks
 * for a listener. setMonthParams must run before drawing: it stores the month, year and any
 * begin/end selection from a map, finds the weekday of the first day and the row count, and marks
 * today. onDraw then paints the header, the optional weekday labels and each day cell, marking the
 * begin and end days and shading the days between them. getDayAt maps a touch back to a day with
 * the same column and row geometry. The size fields are static, so each new instance's constructor
 * overwrites them for every instance.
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

public class SigitalYuanSimpleMonthView extends View {
    /**
     * Starting value of rowHeight; the constructor replaces it.
     */
    protected static int DEFAULT_HEIGHT = 32;
    protected static int DAY_SELECTED_CIRCLE_SIZE;
    /**
     * Negative, and subtracted in drawDays, so it moves the first row's baseline down by 10
     * pixels.
     */
    protected static int DAY_SEPARATOR_WIDTH = -10;
    protected static int DAY_NUMBER_TEXT_SIZE;
    /**
     * Lower bound applied to a "height" passed through setMonthParams.
     */
    protected static int MIN_HEIGHT = 10;
    protected static int MONTH_DAY_LABEL_TEXT_SIZE;
    protected static int MONTH_HEADER_HEIGHT;
    protected static int MONTH_TEXT_SIZE;
    protected int currentMonth;
    protected int mViewWidth;
    protected int currentYear;
    /**
     * When set, this replaces the today-based past checks in handleDayClick and isDayBeforeToday.
     */
    protected Calendar minDay;
    /**
     * maxYear and lastMonth form the upper limit: later months, and days of that month past
     * today's day of month, are drawn disabled and their clicks are dropped.
     */
    protected int maxYear;
    protected int lastMonth;
    private OnDayClickListener dayClickListener;
    protected Paint monthDayLabelPaint;
    protected Paint normalDayTextPaint;
    protected Paint dayLinePaint;
    protected Paint selectedDayCirclePaint;
    protected Paint monthDayNumberPaint;
    protected Paint drawPaint;
    protected int padding = 0;
    protected boolean hasToday = false;
    protected boolean lastDayBeforeToday = false;
    protected boolean showWeekDays = true;
    /**
     * A value of -1 means that part of the begin or end selection is unset; setMonthParams fills
     * these in.
     */
    protected int selectedBeginDay = -1;
    protected int selectedLastDay = -1;
    protected int selectedBeginMonth = -1;
    protected int selectedLastMonth = -1;
    protected int selectedBeginYear = -1;
    protected int selectedLastYear = -1;
    protected int todayNumber = -1;
    /**
     * A Calendar weekday constant (1 to 7) that is shown in the first column.
     */
    protected int weekStart = Calendar.SUNDAY;
    protected int numDays = 7;
    /**
     * Replaced by the month's day count in setMonthParams.
     */
    protected int numCells = numDays;
    /**
     * Calendar weekday of day 1 of the shown month.
     */
    private int dayOfWeekStart = 0;
    protected int rowHeight = DEFAULT_HEIGHT;
    private int numRows = 6;

    private DateFormatSymbols mDateFormatSymbols = new DateFormatSymbols();

    /**
     * Header text from the last drawMonthHeader call; drawDays appends day numbers to it to build
     * dates, so the header has to be drawn first.
     */
    private String mMonthTitle = "";

    // width of a selected day cell and the gap between two cells, measured on the first draw
    private int startX = 0;
    /**
     * Stays 0 until a lone begin day is drawn; drawRangeCell widens each band by this amount on
     * both sides.
     */
    private int dayGap = 0;

    /**
     * Refreshed from the selected begin fields for each cell in drawDays.
     */
    private int beginDay = -1;
    private int beginMonth = -1;
    private int beginYear = -1;

    private final Calendar mDayLabelCalendar;
    private final Calendar mCalendar;
    protected final Time today;
    private String fontFamily;
    protected int mDrawHoliDayTextColor;
    protected int mMonthTitleTextColor;
    protected int mDrawNormalDayTextColor;
    protected int mDrawDayTextColor;
    protected int mDrawDisabledDayTextColor;
    protected int mSelectedDayColor;
    protected int mSelectedDayTextColor;
    protected Boolean roundSelection;
    private boolean showPriceLabels;
    private final StringBuilder mStringBuilder;
    private final Boolean allowPastSelection;

    /**
     * Reads colours, flags and sizes from the styled attributes by index, falling back to app
     * resources. Row height is the configured calendar height minus the header, split into six
     * rows: for example, 600 px total with a 120 px header gives 80 px rows.
     */
    public SigitalYuanSimpleMonthView(Context context, TypedArray attributes) {
        super(context);
        Resources resources = context.getResources();
        mDayLabelCalendar = Calendar.getInstance();
        mCalendar = Calendar.getInstance();
        // Captured once here; every today comparison in this view uses this fixed value.
        today = new Time(Time.getCurrentTimezone());
        today.setToNow();
        fontFamily = resources.getString(R.string.sans_serif);
        mDrawHoliDayTextColor = attributes.getColor(1, resources.getColor(R.color.start_end_text_color));
        mMonthTitleTextColor = attributes.getColor(3, resources.getColor(R.color.normal_day));
        mDrawNormalDayTextColor = attributes.getColor(2, resources.getColor(R.color.norm_list_detail_left));
        mDrawDayTextColor = attributes.getColor(4, resources.getColor(R.color.norm_list_detail_left));
        mDrawDisabledDayTextColor = attributes.getColor(5, resources.getColor(R.color.weekends_day));
        mSelectedDayColor = attributes.getColor(6, resources.getColor(R.color.top_color));
        mSelectedDayTextColor = attributes.getColor(7, resources.getColor(R.color.selected_day_text));
        showWeekDays = attributes.getBoolean(16, true);
        roundSelection = attributes.getBoolean(9, false);
        showPriceLabels = attributes.getBoolean(14, false);
        mStringBuilder = new StringBuilder(50);
        DAY_NUMBER_TEXT_SIZE = attributes.getDimensionPixelSize(17, resources.getDimensionPixelSize(R.dimen.text_size_day));
        MONTH_TEXT_SIZE = attributes.getDimensionPixelSize(19, resources.getDimensionPixelSize(R.dimen.text_size_month));
        MONTH_DAY_LABEL_TEXT_SIZE = attributes.getDimensionPixelSize(18, resources.getDimensionPixelSize(R.dimen.text_size_day_name));
        // The default header height depends on showWeekDays, so that flag has to be read first.
        MONTH_HEADER_HEIGHT = attributes.getDimensionPixelOffset(12, resources.getDimensionPixelOffset(showWeekDays ? R.dimen.header_month_height_showWeek : R.dimen.header_month_height));
        DAY_SELECTED_CIRCLE_SIZE = attributes.getDimensionPixelSize(15, resources.getDimensionPixelOffset(R.dimen.selected_day_radius));
        rowHeight = (attributes.getDimensionPixelSize(0, resources.getDimensionPixelOffset(R.dimen.calendar_height)) - MONTH_HEADER_HEIGHT) / 6;
        allowPastSelection = attributes.getBoolean(10, true);
        // Runs last because the paints copy the sizes and colours set above.
        initPaints();
    }

    /**
     * Rounds (offset + days) up to whole weeks. Offset 5 with 31 days gives 36 / 7 = 5, remainder
     * 1, so 6 rows; offset 0 with 28 days gives exactly 4 rows.
     */
    private int calculateNumRows() {
        int offset = findDayOffset();
        int dividend = (offset + numCells) / numDays;
        int remainder = (offset + numCells) % numDays;
        return (dividend + (remainder > 0 ? 1 : 0));
    }

    private void drawMonthDayLabels(Canvas canvas) {
        // The baseline sits half a label size above the bottom of the header.
        int y = MONTH_HEADER_HEIGHT - MONTH_DAY_LABEL_TEXT_SIZE / 2;
        // Half of one column's width, so column i is centred at (2i+1) halves plus padding.
        int dayWidthHalf = (mViewWidth - padding * 2) / (numDays * 2);

        for (int i = 0; i < numDays; i++) {
            // When weekStart is Sunday (1), the seventh column gives (1+6) % 7 = 0. The label text
            // is read back through mDayLabelCalendar.get and not taken from this raw index.
            int dayOfWeek = (weekStart + i) % numDays;
            int x = (2 * i + 1) * dayWidthHalf + padding;
            mDayLabelCalendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);

            // getShortWeekdays is indexed by the Calendar weekday constants 1 to 7.
            String dayLabel = mDateFormatSymbols.getShortWeekdays()[mDayLabelCalendar.get(Calendar.DAY_OF_WEEK)]
                    .toUpperCase(Locale.getDefault());
            // The colour is reset for each label because two of the branches below switch it to
            // the holiday colour.
            monthDayLabelPaint.setColor(mDrawNormalDayTextColor);
            // Names that match these fixed full weekday strings are cut to one character. Labels
            // in other locales match none of them and are drawn unchanged.
            if (dayLabel.equals("星期日")) {
                dayLabel = "日";
                monthDayLabelPaint.setColor(mDrawHoliDayTextColor);
            } else if (dayLabel.equals("星期一")) {
                dayLabel = "一";
            } else if (dayLabel.equals("星期二")) {
                dayLabel = "二";
            } else if (dayLabel.equals("星期三")) {
                dayLabel = "三";
            } else if (dayLabel.equals("星期四")) {
                dayLabel = "四";
            } else if (dayLabel.equals("星期五")) {
                dayLabel = "五";
            } else if (dayLabel.equals("星期六")) {
                dayLabel = "六";
                monthDayLabelPaint.setColor(mDrawHoliDayTextColor);
            }
            canvas.drawText(dayLabel, x, y, monthDayLabelPaint);
        }
    }

    private void drawMonthHeader(Canvas canvas) {
        // Lower-cases the text and then upper-cases the first character. Scripts without case come
        // through unchanged.
        StringBuilder stringBuilder = new StringBuilder(getMonthAndYearString().toLowerCase());
        stringBuilder.setCharAt(0, Character.toUpperCase(stringBuilder.charAt(0)));
        String monthTitle = stringBuilder.toString();
        Rect rect = new Rect();
        monthDayNumberPaint.getTextBounds(monthTitle, 0, monthTitle.length(), rect);
        // Horizontal centre; the title paint is centre-aligned.
        int x = (mViewWidth + padding * 2) / 2;
        int y = (MONTH_HEADER_HEIGHT - MONTH_DAY_LABEL_TEXT_SIZE) / 2 + MONTH_TEXT_SIZE / 2;
        if (showWeekDays) {
            // With weekday labels shown, the title is lifted above them.
            y = MONTH_HEADER_HEIGHT - MONTH_DAY_LABEL_TEXT_SIZE - MONTH_TEXT_SIZE * 2;
        }
        // A full-width background band from two title sizes above the baseline to one below it.
        RectF rectF = new RectF(0, y - MONTH_TEXT_SIZE * 2, mViewWidth + padding * 2, y + MONTH_TEXT_SIZE);
        drawPaint.setColor(getResources().getColor(R.color.selected_day_background));
        canvas.drawRoundRect(rectF, 0, 0, drawPaint);
        // Stored for drawDays, which parses dates out of this text.
        mMonthTitle = monthTitle;
        canvas.drawText(monthTitle, x, y, monthDayNumberPaint);
    }

    /**
     * Number of empty cells before day 1. If the week starts Monday (2) and day 1 is a Sunday (1),
     * then 1 < 2, so (1 + 7) - 2 = 6 leading cells.
     */
    private int findDayOffset() {
        return (dayOfWeekStart < weekStart ? (dayOfWeekStart + numDays) : dayOfWeekStart)
                - weekStart;
    }

    /**
     * Formats a single instant with date and year but no day of month, which gives a localised
     * month-and-year title.
     */
    private String getMonthAndYearString() {
        int flags = android.text.format.DateUtils.FORMAT_SHOW_DATE | android.text.format.DateUtils.FORMAT_NO_MONTH_DAY | android.text.format.DateUtils.FORMAT_SHOW_YEAR;
        mStringBuilder.setLength(0);
        long millis = mCalendar.getTimeInMillis();
        return android.text.format.DateUtils.formatDateRange(getContext(), millis, millis, flags);
    }

    /**
     * Checks run in a fixed order. A day past the maxYear/lastMonth limit is dropped. If minDay is
     * set, the day is parsed to midnight and passed on only when it is not earlier than minDay,
     * and the method returns either way, so allowPastSelection is not consulted. Otherwise days
     * before today are dropped when past selection is off.
     */
    private void handleDayClick(SigitalYuanSimpleMonthAdapter.CalendarDay date) {
        if (dayClickListener == null) {
            return;
        }

        int currentYear = date.year;
        int currentMonth = date.month;
        int day = date.day;
        if (currentYear > getMaxYear() || currentYear == getMaxYear() && currentMonth > getLastMonth() || currentYear == getMaxYear() && currentMonth == getLastMonth() && day > today.monthDay) {
            return;
        } else {
            if (minDay != null) {
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                // Calendar months are 0-based, so one is added before parsing the yyyy-MM-dd text.
                String minDate = "" + currentYear + "-" + (currentMonth + 1) + "-" + day;
                try {
                    // If parsing fails, the calendar keeps the current time, and that time is what
                    // gets compared with minDay.
                    calendar.setTimeInMillis(sdf.parse(minDate).getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                if (calendar.getTimeInMillis() >= minDay.getTimeInMillis())
                    dayClickListener.onDayClick(this, date);
                return;
            } else if (!allowPastSelection && (currentYear < today.year || currentYear == today.year && currentMonth < today.month || currentYear == today.year && currentMonth == today.month && day < today.monthDay)) {
                return;
            }

        }
        dayClickListener.onDayClick(this, date);
    }

    private boolean isSameDay(int day, Time today) {
        return currentYear == today.year && currentMonth == today.month && day == today.monthDay;
    }


    private boolean isDayBeforeToday(int day, Time today) {
        if (minDay != null) {
            Calendar beforeToday = Calendar.getInstance();
            // Only the date fields are set, so the current time of day stays in the value. A
            // lenient Calendar rolls day 0 back to the last day of the previous month.
            beforeToday.set(currentYear, currentMonth, day - 1);
            return beforeToday.getTimeInMillis() <= minDay.getTimeInMillis();
        }
        // Compares year, then month, then day of month with the captured today.
        return currentYear < today.year || currentYear == today.year && currentMonth < today.month || currentYear == today.year && currentMonth == today.month && day < today.monthDay;
    }

    private boolean isAfterLastDay(int day) {
        // The same test as the first check in handleDayClick, so disabled drawing and dropped
        // clicks agree.
        return currentYear > getMaxYear() || currentYear == getMaxYear() && currentMonth > getLastMonth() || currentYear == getMaxYear() && currentMonth == getLastMonth() && day > today.monthDay;
    }

    /**
     * Walks day 1 to numCells, column by column, starting at the leading offset. Each cell gets,
     * in order: endpoint marker and label, range shading, a final colour choice, an optional today
     * box and price, then the number or the today text.
     */
    protected void drawDays(Canvas canvas) {
        // Baseline of the first day row, placed below the header.
        int y = (((rowHeight + DAY_NUMBER_TEXT_SIZE) / 2) - DAY_SEPARATOR_WIDTH + MONTH_HEADER_HEIGHT) - MONTH_TEXT_SIZE / 2 - MONTH_TEXT_SIZE / 6;
        // Half a column width, as in drawMonthDayLabels.
        int paddingDay = (mViewWidth - padding * 2) / (numDays * 2);
        int dayOffset = findDayOffset();
        int day = 1;
        String todayText = getResources().getString(R.string.today);
        while (day <= numCells) {
            // Centre of the current column.
            int x = paddingDay * (1 + dayOffset * 2) + padding;
            beginDay = selectedBeginDay;
            beginYear = selectedBeginYear;
            beginMonth = selectedBeginMonth;
            // Header text plus the day number, converted from the yyyy年MM月dd pattern to yyyyMMdd.
            // This depends on the header text fitting that pattern.
            String dateTime = mMonthTitle + String.format("%d", day);
            dateTime = DateUtils.convertDate(dateTime, "yyyy年MM月dd", "yyyyMMdd");
            boolean drawCircleFlag = false;
            // Reset here because drawRangeCell leaves the paint at mSelectedDayColor.
            drawPaint.setColor(getResources().getColor(R.color.top_color));
            // True when this cell is the begin day or the end day of this month and year.
            if ((currentMonth == selectedBeginMonth && selectedBeginDay == day && selectedBeginYear == currentYear) || (currentMonth == selectedLastMonth && selectedLastDay == day && selectedLastYear == currentYear)) {
                drawCircleFlag = true;
                if (roundSelection) {
                    canvas.drawRoundRect(new RectF(x - DAY_SELECTED_CIRCLE_SIZE - DAY_NUMBER_TEXT_SIZE / 2, y - DAY_NUMBER_TEXT_SIZE / 3 - DAY_SELECTED_CIRCLE_SIZE - MONTH_DAY_LABEL_TEXT_SIZE / 2, x + DAY_SELECTED_CIRCLE_SIZE + DAY_NUMBER_TEXT_SIZE / 2, (y - DAY_NUMBER_TEXT_SIZE / 3 + DAY_SELECTED_CIRCLE_SIZE + MONTH_DAY_LABEL_TEXT_SIZE / 2)), 5, 5, drawPaint);
                } else {
                    canvas.drawCircle(x, y - DAY_NUMBER_TEXT_SIZE / 3, DAY_SELECTED_CIRCLE_SIZE, drawPaint);
                }
                // Switched to the smaller label size for the begin/end caption below the number,
                // then restored after it.
                normalDayTextPaint.setColor(mSelectedDayTextColor);
                normalDayTextPaint.setTextSize(MONTH_DAY_LABEL_TEXT_SIZE);
                // Only a begin day is chosen, so it gets the begin caption. This is also where the
                // cell width and gap are first measured.
                if (selectedBeginDay != -1 && selectedBeginMonth != -1 && selectedBeginYear != -1 && selectedLastDay == -1 && selectedLastMonth == -1 && selectedLastYear == -1) {
                    beginDay = selectedBeginDay;
                    beginYear = selectedBeginYear;
                    beginMonth = selectedBeginMonth;
                    if (!showPriceLabels) {
                        canvas.drawText("开始", x + 2, getTextBaseline(normalDayTextPaint, y + DAY_NUMBER_TEXT_SIZE / 2) + DAY_NUMBER_TEXT_SIZE / 4, normalDayTextPaint);
                    }
                    if (startX == 0) {
                        // These two lines give the marker width: 2 × circle size + text size. With
                        // circle 20 and text 30 that is 70; on a 700 px view dayGap = (700 − 490)
                        // / 7 = 30.
                        startX = x + DAY_SELECTED_CIRCLE_SIZE + DAY_NUMBER_TEXT_SIZE / 2;
                        startX = startX - (x - DAY_SELECTED_CIRCLE_SIZE - DAY_NUMBER_TEXT_SIZE / 2);
                        dayGap = (mViewWidth - startX * 7) / 7;
                    }
                } else if (beginDay == day && beginMonth == currentMonth && beginYear == currentYear) {
                    canvas.drawText("开始", x + 2, getTextBaseline(normalDayTextPaint, y + DAY_NUMBER_TEXT_SIZE / 2) + DAY_NUMBER_TEXT_SIZE / 4, normalDayTextPaint);
                } else {
                    canvas.drawText("结束", x + 2, getTextBaseline(normalDayTextPaint, y + DAY_NUMBER_TEXT_SIZE / 2) + DAY_NUMBER_TEXT_SIZE / 4, normalDayTextPaint);
                }
                normalDayTextPaint.setTextSize(DAY_NUMBER_TEXT_SIZE);
            }

            if (hasToday && todayNumber == day) {
                normalDayTextPaint.setColor(mDrawHoliDayTextColor);
            } else {
                normalDayTextPaint.setColor(mDrawDayTextColor);
                normalDayTextPaint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            if ((currentMonth == selectedBeginMonth && selectedBeginDay == day && selectedBeginYear == currentYear) || (currentMonth == selectedLastMonth && selectedLastDay == day && selectedLastYear == currentYear)) {
                normalDayTextPaint.setColor(mSelectedDayTextColor);
            }
            // begin and end are the same day
            if (selectedBeginDay != -1 && selectedLastDay != -1 && selectedBeginYear == selectedLastYear && selectedBeginMonth == selectedLastMonth
                    && selectedBeginDay == selectedLastDay && day == selectedBeginDay && currentMonth == selectedBeginMonth && currentYear == selectedBeginYear) {
                normalDayTextPaint.setColor(mSelectedDayColor);
            }

            // range inside one year, on the begin or end month
            if (selectedBeginDay != -1 && selectedLastDay != -1 && selectedBeginYear == selectedLastYear && selectedBeginYear == currentYear) {
                // Begin and end fall in the same month, in either order; days strictly between
                // them are shaded. drawRangeCell's extra dayGap on each side joins neighbouring
                // cells into one band.
                if (currentMonth == selectedBeginMonth && selectedLastMonth == selectedBeginMonth && selectedBeginDay < selectedLastDay && day > selectedBeginDay && day < selectedLastDay) {
                    drawRangeCell(x, y, canvas);
                    normalDayTextPaint.setColor(getResources().getColor(R.color.norm_list_detail_left));
                } else if (currentMonth == selectedBeginMonth && selectedLastMonth == selectedBeginMonth && selectedBeginDay > selectedLastDay && day < selectedBeginDay && day > selectedLastDay) {
                    drawRangeCell(x, y, canvas);
                    normalDayTextPaint.setColor(getResources().getColor(R.color.norm_list_detail_left));
                } else if (selectedBeginMonth < selectedLastMonth && currentMonth == selectedBeginMonth && day > selectedBeginDay) {
                    drawRangeCell(x, y, canvas);
                    normalDayTextPaint.setColor(getResources().getColor(R.color.norm_list_detail_left));
                } else if (selectedBeginMonth < selectedLastMonth && currentMonth == selectedLastMonth && day < selectedLastDay) {
                    drawRangeCell(x, y, canvas);
                    normalDayTextPaint.setColor(getResources().getColor(R.color.norm_list_detail_left));
                } else if (selectedBeginMonth > selectedLastMonth && currentMonth == selectedBeginMonth && day < selectedBeginDay) {
                    drawRangeCell(x, y, canvas);
                    normalDayTextPaint.setColor(getResources().getColor(R.color.norm_list_detail_left));
                } else if (selectedBeginMonth > selectedLastMonth && currentMonth == selectedLastMonth && day > selectedLastDay) {
                    drawRangeCell(x, y, canvas);
                    normalDayTextPaint.setColor(getResources().getColor(R.color.norm_list_detail_left));
                }
            }

            // range across years, on the begin or end month
            if (selectedBeginDay != -1 && selectedLastDay != -1) {
                if (selectedBeginYear != selectedLastYear && (selectedBeginYear == currentYear && currentMonth == selectedBeginMonth || selectedLastYear == currentYear && currentMonth == selectedLastMonth)) {
                    // The order of the years decides which side of the endpoint day is shaded on
                    // the begin or end month.
                    if (selectedBeginMonth < selectedLastMonth && currentMonth == selectedBeginMonth && (selectedBeginYear < selectedLastYear ? day > selectedBeginDay : day < selectedBeginDay)) {
                        drawRangeCell(x, y, canvas);
                        normalDayTextPaint.setColor(mSelectedDayColor);
                    } else if (selectedBeginMonth < selectedLastMonth && currentMonth == selectedLastMonth && (selectedBeginYear < selectedLastYear ? day < selectedLastDay : day > selectedLastDay)) {
                        drawRangeCell(x, y, canvas);
                        normalDayTextPaint.setColor(mSelectedDayColor);
                    } else if (selectedBeginMonth > selectedLastMonth && currentMonth == selectedBeginMonth && day > selectedBeginDay) {
                        drawRangeCell(x, y, canvas);
                        normalDayTextPaint.setColor(mSelectedDayColor);
                    } else if (selectedBeginMonth > selectedLastMonth && currentMonth == selectedLastMonth && day < selectedLastDay) {
                        drawRangeCell(x, y, canvas);
                        normalDayTextPaint.setColor(mSelectedDayColor);
                    }
                }
            }

            // months strictly between begin and end in the same year
            if (selectedBeginDay != -1 && selectedLastDay != -1 && selectedBeginYear == selectedLastYear && currentYear == selectedBeginYear) {
                if ((currentMonth > selectedBeginMonth) && (currentMonth < selectedLastMonth) && (selectedBeginMonth < selectedLastMonth)) {
                    drawRangeCell(x, y, canvas);
                    normalDayTextPaint.setColor(mSelectedDayColor);
                } else if ((currentMonth < selectedBeginMonth) && (currentMonth > selectedLastMonth) && (selectedBeginMonth > selectedLastMonth)) {
                    drawRangeCell(x, y, canvas);
                    normalDayTextPaint.setColor(mSelectedDayColor);
                }
            }

            // months between begin and end when the range spans years
            if (selectedBeginDay != -1 && selectedLastDay != -1 && selectedBeginYear != selectedLastYear) {
                if ((selectedBeginYear < selectedLastYear) && ((currentMonth > selectedBeginMonth && currentYear == selectedBeginYear) || (currentMonth < selectedLastMonth && currentYear == selectedLastYear))) {
                    drawRangeCell(x, y, canvas);
                    normalDayTextPaint.setColor(mSelectedDayColor);
                } else if ((selectedBeginYear > selectedLastYear) && ((currentMonth < selectedBeginMonth && currentYear == selectedBeginYear) || (currentMonth > selectedLastMonth && currentYear == selectedLastYear))) {
                    drawRangeCell(x, y, canvas);
                    normalDayTextPaint.setColor(mSelectedDayColor);
                }
            }


            // The last colour decision overrides the ones above: disabled, then weekend, then
            // endpoint, then normal. Because && binds tighter than ||, days past the upper limit
            // are disabled whatever allowPastSelection is.
            if (!allowPastSelection && isDayBeforeToday(day, today) || isAfterLastDay(day)) {
                normalDayTextPaint.setColor(mDrawDisabledDayTextColor);
            } else if (isWeekendDate(mMonthTitle + String.format("%d", day))) {
                normalDayTextPaint.setColor(mDrawHoliDayTextColor);
            } else if (drawCircleFlag) {
                normalDayTextPaint.setColor(mSelectedDayTextColor);
            } else {
                normalDayTextPaint.setColor(mDrawNormalDayTextColor);
            }
            // When dateTime equals the yyyyMMdd string DateUtils.getDate gives for offset 0, price
            // labels are on and AppSession does not report a VIP user, the cell gets the filled
            // marker box and the selected text colour.
            String endDateTime = DateUtils.getDate(0, "yyyyMMdd");
            if (endDateTime.equals(dateTime) && showPriceLabels && !AppSession.getInstance().isVipUser()) {
                canvas.drawRoundRect(new RectF(x - DAY_SELECTED_CIRCLE_SIZE - DAY_NUMBER_TEXT_SIZE / 2, y - DAY_NUMBER_TEXT_SIZE / 3 - DAY_SELECTED_CIRCLE_SIZE - MONTH_DAY_LABEL_TEXT_SIZE / 2, x + DAY_SELECTED_CIRCLE_SIZE + DAY_NUMBER_TEXT_SIZE / 2, (y - DAY_NUMBER_TEXT_SIZE / 3 + DAY_SELECTED_CIRCLE_SIZE + MONTH_DAY_LABEL_TEXT_SIZE / 2)), 5, 5, drawPaint);
                normalDayTextPaint.setColor(mSelectedDayTextColor);
            }
            // yyyyMMdd strings compare as integers in date order. Prices are shown only for dates
            // above the getDateOffset value and up to the getDate value. Integer.valueOf throws if
            // either string is not all digits.
            if (showPriceLabels && Integer.valueOf(dateTime) > Integer.valueOf(DateUtils.getDateOffset(-12, "yyyyMMdd")) && Integer.valueOf(dateTime) <= Integer.valueOf(DateUtils.getDate(0, "yyyyMMdd"))) {
                String dayPrice = "¥0.00";

                // The price comes from the session's extra params, keyed by the yyyyMMdd date; a
                // zero amount is shown when there is no entry.
                if (AppSession.getInstance().getExtraParams() != null && AppSession.getInstance().getExtraParams().get(dateTime) != null)
                    dayPrice = "¥" + AppSession.getInstance().getExtraParams().get(dateTime);
                // Price text uses a fixed 17 px size and is drawn in the caption position under
                // the number.
                normalDayTextPaint.setTextSize(17);
                canvas.drawText("" + dayPrice, x + 2, getTextBaseline(normalDayTextPaint, y + DAY_NUMBER_TEXT_SIZE / 2) + DAY_NUMBER_TEXT_SIZE / 4, normalDayTextPaint);
                normalDayTextPaint.setTextSize(MONTH_DAY_LABEL_TEXT_SIZE);
            }
            // Today's cell shows the today string instead of its number.
            if (hasToday && todayNumber == day) {
                canvas.drawText(todayText, x, y, normalDayTextPaint);
            } else {
                canvas.drawText(String.format("%d", day), x, y, normalDayTextPaint);
            }
            day++;
            // After the last column, wrap to the first column and move down one row.
            dayOffset++;
            if (dayOffset == numDays) {
                dayOffset = 0;
                y += rowHeight;
            }
        }
    }

    // maps a touch position to the day of this month under it, or null outside the days
    public SigitalYuanSimpleMonthAdapter.CalendarDay getDayAt(float xOffset, float yOffset) {
        if (xOffset < padding || xOffset > mViewWidth - padding) {
            return null;
        }
        // Row index below the header. Touches above the header floor to a negative row, which
        // makes the day less than 1 and returns null.
        int yDay = (int) Math.floor((yOffset - MONTH_HEADER_HEIGHT) / rowHeight);
        // Column index minus the leading offset plus seven per row. On a 700 px view with no
        // padding, x = 250 gives column 2; with offset 3 and row 1 that is 1 + (2 − 3) + 7 = 7.
        int day = 1 + ((int) ((xOffset - padding) * numDays / (mViewWidth - padding - padding)) - findDayOffset()) + yDay * numDays;
        // Rejects invalid months and day numbers outside 1 to the month's length, which covers the
        // blank leading and trailing cells.
        if (currentMonth > 11 || currentMonth < 0 || CalendarUtils.getDaysInMonth(currentMonth, currentYear) < day || day < 1) {
            return null;
        }
        return new SigitalYuanSimpleMonthAdapter.CalendarDay(currentYear, currentMonth, day);
    }

    /**
     * Every text paint is centre-aligned, so the x values passed in drawing are cell centres.
     * normalDayTextPaint gets no colour here; drawDays sets one for each cell.
     */
    protected void initPaints() {
        monthDayNumberPaint = new Paint();
        monthDayNumberPaint.setAntiAlias(true);
        monthDayNumberPaint.setTextSize(MONTH_TEXT_SIZE);
        monthDayNumberPaint.setColor(mMonthTitleTextColor);
        monthDayNumberPaint.setTextAlign(Paint.Align.CENTER);
        monthDayNumberPaint.setStyle(Paint.Style.FILL);

        selectedDayCirclePaint = new Paint();
        selectedDayCirclePaint.setFakeBoldText(true);
        selectedDayCirclePaint.setAntiAlias(true);
        selectedDayCirclePaint.setColor(mSelectedDayTextColor);
        selectedDayCirclePaint.setTextAlign(Paint.Align.CENTER);
        selectedDayCirclePaint.setStyle(Paint.Style.FILL);

        drawPaint = new Paint();
        drawPaint.setFakeBoldText(true);
        drawPaint.setAntiAlias(true);
        drawPaint.setColor(mSelectedDayColor);
        drawPaint.setTextAlign(Paint.Align.CENTER);
        drawPaint.setStyle(Paint.Style.FILL);

        monthDayLabelPaint = new Paint();
        monthDayLabelPaint.setAntiAlias(true);
        monthDayLabelPaint.setTextSize(MONTH_DAY_LABEL_TEXT_SIZE);
        monthDayLabelPaint.setColor(mDrawNormalDayTextColor);
        monthDayLabelPaint.setTypeface(Typeface.create(fontFamily, Typeface.NORMAL));
        monthDayLabelPaint.setStyle(Paint.Style.FILL);
        monthDayLabelPaint.setTextAlign(Paint.Align.CENTER);
        monthDayLabelPaint.setFakeBoldText(true);

        normalDayTextPaint = new Paint();
        normalDayTextPaint.setAntiAlias(true);
        normalDayTextPaint.setTextSize(DAY_NUMBER_TEXT_SIZE);
        normalDayTextPaint.setStyle(Paint.Style.FILL);
        normalDayTextPaint.setTextAlign(Paint.Align.CENTER);


        dayLinePaint = new Paint();
        dayLinePaint.setAntiAlias(true);
        dayLinePaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.month_day_line_width));
        dayLinePaint.setColor(ContextCompat.getColor(getContext(), R.color.color_home));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawMonthHeader(canvas);
        if (showWeekDays) {
            drawMonthDayLabels(canvas);
        }
        drawDays(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is taken from the spec's size whatever its mode. The height fits numRows rows
        // plus the header.
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(measuredWidth, rowHeight * numRows + MONTH_HEADER_HEIGHT);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        // The only place the drawing width is set; it is 0 until the first layout.
        mViewWidth = width;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touch-up is handled. Returning true for every event keeps the gesture, including
        // the initial down, coming to this view.
        if (event.getAction() == MotionEvent.ACTION_UP) {

            SigitalYuanSimpleMonthAdapter.CalendarDay selectedDay = getDayAt(event.getX(), event.getY());
            if (selectedDay != null) {
                handleDayClick(selectedDay);
            }
        }

        return true;
    }

    /**
     * Forces the six-row maximum height and asks for a new measure.
     */
    public void resetRowCount() {
        numRows = 6;
        requestLayout();
    }

    @SuppressLint("WrongConstant")
    public void setMonthParams(HashMap<String, Integer> params) {
        // month and year are required; all other keys are optional.
        if (!params.containsKey("month") || !params.containsKey("year")) {
            throw new InvalidParameterException("You must specify month and year for this view");
        }
        // The params map is kept as the view's tag.
        setTag(params);
        if (params.containsKey("height")) {
            rowHeight = params.get("height");
            if (rowHeight < MIN_HEIGHT) {
                rowHeight = MIN_HEIGHT;
            }
        }


        // Selection keys overwrite a field only when they are present. A missing key keeps
        // whatever an earlier call stored, so callers that reuse a view should pass all six.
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
        currentMonth = params.get("month");
        currentYear = params.get("year");
        // Reset for each month so that a reused view does not keep an old today mark.
        hasToday = false;
        todayNumber = -1;

        // Moves mCalendar to day 1 of the month; the weekday found here feeds findDayOffset.
        mCalendar.set(Calendar.MONTH, currentMonth);
        mCalendar.set(Calendar.YEAR, currentYear);
        mCalendar.set(Calendar.DAY_OF_MONTH, 1);
        dayOfWeekStart = mCalendar.get(Calendar.DAY_OF_WEEK);

        if (params.containsKey("week_start")) {
            // An explicit week_start overrides the locale's first day of the week.
            weekStart = params.get("week_start");
        } else {
            weekStart = mCalendar.getFirstDayOfWeek();
        }

        numCells = CalendarUtils.getDaysInMonth(currentMonth, currentYear);
        // Marks today if it falls in this month. lastDayBeforeToday keeps only the result for the
        // month's last day.
        for (int i = 0; i < numCells; i++) {
            final int day = i + 1;
            if (isSameDay(day, today)) {
                hasToday = true;
                todayNumber = day;
            }

            lastDayBeforeToday = isDayBeforeToday(day, today);
        }
        // Must run after weekStart, dayOfWeekStart and numCells are set, because calculateNumRows
        // reads all three.
        numRows = calculateNumRows();
    }

    public void setMinDay(Calendar minDay) {
        this.minDay = minDay;
    }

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
        this.dayClickListener = listener;
    }

    /**
     * Gives a baseline that centres the text on rectCenterY. With font top −30 and bottom 8 this
     * is (38 / 2) − 8 = 11, so the baseline lies 11 px below the centre.
     */
    private float getTextBaseline(Paint paint, int rectCenterY) {
        float textBaseY;
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        textBaseY = rectCenterY + ((fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom);
        return textBaseY;
    }

    /**
     * Fills a square-cornered band the height of the marker box and dayGap wider on each side,
     * then returns drawPaint to mSelectedDayColor.
     */
    private void drawRangeCell(int x1, int y1, Canvas canvas) {
        RectF rectF = new RectF(x1 - DAY_SELECTED_CIRCLE_SIZE - DAY_NUMBER_TEXT_SIZE / 2 - dayGap, y1 - DAY_NUMBER_TEXT_SIZE / 3 - DAY_SELECTED_CIRCLE_SIZE - MONTH_DAY_LABEL_TEXT_SIZE / 2, x1 + DAY_SELECTED_CIRCLE_SIZE + DAY_NUMBER_TEXT_SIZE / 2 + dayGap, y1 - DAY_NUMBER_TEXT_SIZE / 3 + DAY_SELECTED_CIRCLE_SIZE + MONTH_DAY_LABEL_TEXT_SIZE / 2);
        drawPaint.setColor(getResources().getColor(R.color.normal_day));
        canvas.drawRoundRect(rectF, 0, 0, drawPaint);
        drawPaint.setColor(mSelectedDayColor);
    }

    /**
     * Formats the weekday with pattern "E" in the default locale and looks for the two characters
     * that mark weekend days. Any exception, including a failed conversion, results in false.
     */
    private boolean isWeekendDate(String date) {
        SimpleDateFormat dateFmt = new SimpleDateFormat("E");
        try {
            date = toIsoDate(date);
            String str = dateFmt.format(new SimpleDateFormat("yyyy-MM-dd").parse(date));
            return str.indexOf("日") != -1 || str.indexOf("六") != -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private String toIsoDate(String date) {
        // Empty input is returned as is.
        if (date.isEmpty()) {
            return date;
        }
        SimpleDateFormat chnDate = new SimpleDateFormat("yyyy年MM月dd");
        SimpleDateFormat isoDate = new SimpleDateFormat("yyyy-MM-dd");
        // Stays empty when parsing fails, which then makes isWeekendDate's parse fail and report
        // false.
        String str = "";
        try {
            str = isoDate.format(chnDate.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Called from handleDayClick only for days that pass its limit checks.
     */
    public interface OnDayClickListener {
        void onDayClick(SigitalYuanSimpleMonthView view, SigitalYuanSimpleMonthAdapter.CalendarDay day);
    }
}
