/*
 * Builds a bottom-anchored popup with Cancel and Confirm buttons, a date picker and the package's
 * TimePicker, of which two radio buttons show only one at a time. The constructor reads the
 * initial and current moments into int fields, parses an optional start time into startMillis and
 * wires the buttons; initPickers then limits the date picker to the 90 days up to now and loads
 * the initial values. On Confirm, isSelectionValid checks the combined date and time, and either
 * the picked values are reported, or fallBackToNow reports the current moment when the pick is not
 * earlier than now. A pick that fails the start-time or 90-day check only shows a toast and keeps
 * the popup open.
 */
package com.brirevia.ebap.mer.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.Toast;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.LogUtil2;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Registers itself with the TimePicker through setOnTimeChangedListener in initPickers, so
 * onTimeChanged runs on each time edit.
 */
public class DateTimePopWindow extends PopupWindow implements
        TimePicker.TimePickerListener {
    /**
     * May be null; every callback site checks it before calling, and the popup is dismissed either
     * way.
     */
    private final DateTimeSelectListener listener;

    private Activity activity;
    private RadioButton dateRadio;
    private RadioButton timeRadio;
    private DatePicker datePicker;
    private TimePicker timePicker;
    private View contentView;
    /**
     * Upper bound for all checks and the anchor for the 90-day lower bound; the caller's Calendar
     * is kept as passed, so isSelectionValid compares against whatever it holds at confirm time.
     */
    private Calendar nowCalendar;
    private final DateFormat timeFormat;
    // 初始设定的时分秒
    int initHour;
    int initMinute;
    int initSecond;

    /**
     * Time of the now moment, loaded into the TimePicker when the user picks today's date.
     */
    int currentHour;
    int currentMinute;
    int currentSecond;

    private int initYear;
    private int initMonth;
    private int initDay;

    /**
     * Date of the now moment with a 1-based month, compared field by field in the date listener.
     */
    private int currentYear;
    private int currentMonth;
    private int currentDay;

    /**
     * Lower bound split into fields in initPickers, with a 1-based month.
     */
    private int minYear;
    private int minMonth;
    private int minDay;
    private int minHour;
    private int minMinute;
    private int minSecond;

    /**
     *开始时间 毫秒
     */
    long startMillis = 0;
    /**
     *上次选中的结束时间 毫秒
     */
    long lastTime = 0;
    // 选择时间
    boolean is24Hour;// true：24小时制，false：12小时制

    /**
     * Both report paths pass a zero-based month (DatePicker.getMonth or Calendar.MONTH) and a
     * 24-hour hour.
     */
    public interface DateTimeSelectListener {
        void onCancel();

        void onDateTimeSelected(TimePicker view, int year, int month,
                                int dayOfMonth, int hourOfDay, int minute, int seconds);
    }

    /**
     * Starts on the date radio, so the date picker shows first; initPickers turns any other value
     * into the time radio.
     */
    private int checkedId = R.id.rb_data;

    private View.OnClickListener radioListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Clicking the radio already shown does nothing, so the views are not toggled again.
            if (checkedId == id) {
                return;
            } else
                checkedId = id;
            switch (id) {
                case R.id.rb_data:// 日历
                    // Both radios are set explicitly so exactly one stays checked, matching the
                    // one visible picker.
                    dateRadio.setChecked(true);
                    timeRadio.setChecked(false);
                    datePicker.setVisibility(View.VISIBLE);
                    timePicker.setVisibility(View.GONE);
                    break;

                case R.id.rb_time:// 时钟
                    dateRadio.setChecked(false);
                    timeRadio.setChecked(true);
                    datePicker.setVisibility(View.GONE);
                    timePicker.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * @param activity
     * @param now            当前时间
     * @param initial        需要设定的时间
     * @param listener
     * @param mStartTime     选中的开始时间"2015-01-01 00:00:00"格式
     * @param is24HourView   true：24小时制，false：12小时制
     * <p/>
     * 通过设置mStartTime为空，可以选择90天内的任意时间， 设置mStartTime可以实现时间段的选择
     */
    @SuppressWarnings("deprecation")
    public DateTimePopWindow(Activity activity, Calendar now,
                             Calendar initial, String mStartTime, boolean is24HourView,
                             final DateTimeSelectListener listener) {

        this.activity = activity;
        this.listener = listener;

        // Hour, minute and second of the initial moment, applied to the TimePicker in initPickers.
        initHour = initial.get(Calendar.HOUR_OF_DAY);
        initMinute = initial.get(Calendar.MINUTE);
        initSecond = initial.get(Calendar.SECOND);
        is24Hour = is24HourView;
        LogUtil2.info("huang", "mInitialHourOfDay----->" + initHour
                + " mInitialMinute----->" + initMinute + " mInitialSeconds----->"
                + initSecond);

        timeFormat = android.text.format.DateFormat.getTimeFormat(this.activity);
        this.nowCalendar = now;

        initYear = initial.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so a month stored here runs 1 to 12; initPickers subtracts
        // 1 again before DatePicker.init.
        initMonth = initial.get(Calendar.MONTH) + 1;
        initDay = initial.get(Calendar.DAY_OF_MONTH);

        LogUtil2.info("huang", "year1-->" + initYear + " month-->" + initMonth
                + " day-->" + initDay);

        currentYear = now.get(Calendar.YEAR);
        currentMonth = now.get(Calendar.MONTH) + 1;
        currentDay = now.get(Calendar.DAY_OF_MONTH);

        currentHour = now.get(Calendar.HOUR_OF_DAY);
        currentMinute = now.get(Calendar.MINUTE);
        currentSecond = now.get(Calendar.SECOND);

        LogUtil2.info("huang", "currentYear-->" + currentYear
                + " currentMonth-->" + currentMonth + " currentDay-->"
                + currentDay + " currentInitialHourOfDay-->" + currentHour
                + " currentInitialMinute-->" + currentMinute
                + " currentInitialSeconds-->" + currentSecond);
        // 获取开始时间的毫秒
        if (mStartTime != null && !"".equals(mStartTime)) {
            // An unparsable start string, like a null or empty one, leaves startMillis at 0, which
            // the checks treat as no start bound.
            Date date = DateUtils.parseDateTime(
                    mStartTime);
            if (date != null) {
                startMillis = date.getTime();// 毫秒
            }
        }


        // 获取布局文件
        LayoutInflater inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the popup's size comes only from the setWidth and
        // setHeight calls below.
        contentView = inflater.inflate(R.layout.time_picker_popwindow, null);
        // 获取屏幕的高宽

        int height = this.activity.getWindowManager().getDefaultDisplay()
                .getHeight();
        // The popup spans the full display width and wraps its content in height.
        int width = this.activity.getWindowManager().getDefaultDisplay()
                .getWidth();
        // 设置弹出窗体的View
        this.setContentView(contentView);
        // 设置弹出窗体的宽
        this.setWidth(width);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // Focusable and outside-touchable so the window takes input and reacts to touches outside
        // it; the transparent drawable below gives it a background without drawing one.
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();
        // 透明背景
        this.setBackgroundDrawable(new ColorDrawable(0x0));
        Button btnSure = (Button) contentView.findViewById(R.id.bt_sure);
        Button btnCancle = (Button) contentView.findViewById(R.id.bt_cansle);
        btnSure.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Three outcomes: valid, so report the picker values and close; not earlier than
                // now, so fallBackToNow reports now and closes; failing the start or 90-day rule,
                // so the toast already shown stays and the popup remains open.
                boolean isValid = isSelectionValid();
                if (isValid) {
                    if (listener != null) {
                        timePicker.clearFocus();
                        listener.onDateTimeSelected(timePicker,
                                datePicker.getYear(), datePicker.getMonth(),
                                datePicker.getDayOfMonth(),
                                timePicker.getCurrentHour(),
                                timePicker.getCurrentMinute(),
                                timePicker.getCurrentSeconds());
                    }
                    dismiss();
                } else {
                    fallBackToNow();
                }
            }
        });
        // Cancel always notifies the listener, if any, and closes, whatever the pickers hold.
        btnCancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
            }
        });
        dateRadio = (RadioButton) contentView.findViewById(R.id.rb_data);
        timeRadio = (RadioButton) contentView.findViewById(R.id.rb_time);

        dateRadio.setOnClickListener(radioListener);
        timeRadio.setOnClickListener(radioListener);

        // 初始化控件值
        initPickers();
    }

    /**
     * Repeats the confirm-time conversion on every time edit and records into lastTime a pick that
     * is earlier than now and earlier than the start time; the guard lastTime != endMillis skips a
     * repeat of the same moment.
     */
    @Override
    public void onTimeChanged(TimePicker picker, final int newHour,
                              final int newMinute, final int newSecond) {
        LogUtil2.info("huang", "------onTimeChanged-------------");
        // 验证选择时间的有效性
        if (datePicker != null && timePicker != null) {

            int year = datePicker.getYear();
            int month = datePicker.getMonth();
            int day = datePicker.getDayOfMonth();
            int hourOfDay = timePicker.getCurrentHour();
            int minute = timePicker.getCurrentMinute();
            int seconds = timePicker.getCurrentSeconds();

            // 将选择的日期转化为毫秒
            String dateStr = year + "-" + (month + 1) + "-" + day +
                    " " +
                    String.format("%02d", hourOfDay) +
                    ":" +
                    String.format("%02d", minute) + ":" +
                    String.format("%02d", seconds);

            // The string has an unpadded month and day and padded time parts, e.g. month index 2
            // and day 7 at 9:05 give year-3-7 09:05:00, so DateUtils.parseDateTime must accept
            // single-digit month and day; a null result skips all checks.
            Date date = DateUtils.parseDateTime(
                    dateStr);
            if (date != null) {
                long endMillis = date.getTime();// 毫秒
                if (nowCalendar != null) {
                    // 所选时间早于当前时间
                    if (nowCalendar.getTimeInMillis() > endMillis) {
                        // 已设置开始时间
                        if (startMillis != 0 && lastTime != endMillis) {

                            if (endMillis < startMillis) {
                                // 最后选择的年、月、日小于开始时间，记录下来
                                lastTime = endMillis;
                            }
                        }
                    }
                }
            }
        }
    }

    // 检测所选日期、时间的是否有效
    private Boolean isSelectionValid() {
        // Returns true when a picker, the parsed date or nowCalendar is missing, false when the
        // pick is not earlier than now, and otherwise the result of the start and 90-day checks.
        Boolean isValid = true;
        // 验证选择时间的有效性
        if (datePicker != null && timePicker != null) {

            int year = datePicker.getYear();
            int month = datePicker.getMonth();
            int day = datePicker.getDayOfMonth();
            int hourOfDay = timePicker.getCurrentHour();
            int minute = timePicker.getCurrentMinute();
            int seconds = timePicker.getCurrentSeconds();

            // 将选择的日期转化为毫秒
            String dateStr = year + "-" + (month + 1) + "-" + day +
                    " " +
                    String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute) + ":" + String.format("%02d", seconds);

            Date date = DateUtils.parseDateTime(
                    dateStr);
            if (date != null) {
                long endMillis = date.getTime();// 毫秒
                // The 90-day span is 90 × 86,400,000 = 7,776,000,000 ms, beyond int range, so the
                // long literal 90L keeps the product from overflowing.
                if (nowCalendar != null) {
                    // 所选时间早于当前时间时，校验开始时间和90天范围
                    if (nowCalendar.getTimeInMillis() > endMillis) {
                        // 已设置开始时间
                        if (startMillis != 0) {

                            // One second of slack: with a start of 10:00:00 an end of 09:59:59
                            // gives 10:00:00, which is not below the start and passes, while
                            // 09:59:58 fails.
                            if (endMillis + 1000L < startMillis) {
                                // 最后选择的年、月、日小于开始时间，不合法
                                Toast.makeText(activity, "结束时间不能小于开始时间！",
                                        Toast.LENGTH_SHORT).show();
                                isValid = false;
                                return false;
                            }
                            // 所选时间早于90天前，不在查询范围内，不能选择
                            if (endMillis + 1000L < nowCalendar.getTimeInMillis() - 90L * 24 * 60 * 60 * 1000) {
                                Toast.makeText(activity, "查询时间不能选取90天前",
                                        Toast.LENGTH_SHORT).show();
                                isValid = false;
                                return false;
                            }

                        } else {
                            if (endMillis + 1000L < nowCalendar.getTimeInMillis() - 90L * 24 * 60 * 60 * 1000) {
                                Toast.makeText(activity, "查询时间不能选取90天前",
                                        Toast.LENGTH_SHORT).show();
                                isValid = false;
                                return false;
                            }
                        }
                    } else {
                        // 所选时间不早于当前时间，交由 fallBackToNow 处理
                        isValid = false;
                    }
                }
            }
        }
        // No toast is shown for a pick that is not earlier than now; the false result sends
        // Confirm to fallBackToNow.
        return isValid;
    }

    // 回退为当前时间
    private void fallBackToNow() {
        // Rebuilds and parses the same string as isSelectionValid; only a pick at or after now is
        // replaced by nowCalendar's fields, and any other pick leaves the popup open.
        if (datePicker != null && timePicker != null) {

            int year = datePicker.getYear();
            int month = datePicker.getMonth();
            int day = datePicker.getDayOfMonth();
            int hourOfDay = timePicker.getCurrentHour();
            int minute = timePicker.getCurrentMinute();
            int seconds = timePicker.getCurrentSeconds();

            // 将选择的日期转化为毫秒
            String dateStr = year + "-" + (month + 1) + "-" + day +
                    " " +
                    String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute) + ":" + String.format("%02d", seconds);
            Date date = DateUtils.parseDateTime(
                    dateStr);
            if (date != null) {
                long endMillis = date.getTime();// 毫秒
                if (nowCalendar != null) {
                    // 所选时间不早于当前时间时，回退为当前时间
                    if (nowCalendar.getTimeInMillis() <= endMillis) {

                        if (listener != null) {
                            timePicker.clearFocus();
                            // 设置为当前
                            listener.onDateTimeSelected(timePicker,
                                    nowCalendar.get(Calendar.YEAR),
                                    nowCalendar.get(Calendar.MONTH),
                                    nowCalendar.get(Calendar.DAY_OF_MONTH),
                                    nowCalendar.get(Calendar.HOUR_OF_DAY),
                                    nowCalendar.get(Calendar.MINUTE),
                                    nowCalendar.get(Calendar.SECOND));
                        }
                        // Dismisses only in this branch, after reporting now.
                        dismiss();


                    }

                }
            }

        }
    }

    private void initPickers() {
        // Must run after contentView is inflated, since both pickers come from it and every later
        // method uses them.
        datePicker = (DatePicker) contentView.findViewById(R.id.date_picker);
        timePicker = (TimePicker) contentView.findViewById(R.id.timePicker);

        // 设置 NumberPicker 间距
        styleNumberPickers((FrameLayout) datePicker);
        // The TimePicker must be a FrameLayout subclass, or this cast throws.
        styleNumberPickers((FrameLayout) timePicker);
        // Lower bound is now minus 90 days in milliseconds, the same span isSelectionValid
        // enforces.
        Long minMillis = nowCalendar.getTimeInMillis() - 90L * 24 * 60 * 60 * 1000;

        // 设置最小日期，根据相应需求做调整
        datePicker.setMinDate(minMillis);
        // Limiting the date to the range [now − 90 days, now] means the date listener below can
        // only see dates up to today.
        datePicker.setMaxDate(nowCalendar.getTimeInMillis());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(minMillis);
        // A fresh Calendar with the default time zone turns the lower bound into fields.
        minYear = calendar.get(Calendar.YEAR);
        minMonth = calendar.get(Calendar.MONTH) + 1;
        minDay = calendar.get(Calendar.DAY_OF_MONTH);
        minHour = calendar.get(Calendar.HOUR_OF_DAY);
        minMinute = calendar.get(Calendar.MINUTE);
        minSecond = calendar.get(Calendar.SECOND);

        setDividerColor(datePicker);

        // Applies checkedId so the visible picker matches the checked radio when the popup first
        // opens.
        if (checkedId == R.id.rb_data) {
            datePicker.setVisibility(View.VISIBLE);
            timePicker.setVisibility(View.GONE);
        } else {
            checkedId = R.id.rb_time;
            datePicker.setVisibility(View.GONE);
            timePicker.setVisibility(View.VISIBLE);
        }

        // The initial time is loaded before the listener is attached.
        timePicker.setCurrentHour(initHour);
        timePicker.setCurrentMinute(initMinute);
        timePicker.setCurrentSecond(initSecond);
        timePicker.setIs24HourView(is24Hour);
        timePicker.setOnTimeChangedListener(this);

        LogUtil2.info("huang", "year2-->" + initYear + " month-->" + initMonth
                + " day-->" + initDay);
        // initMonth holds 1 to 12 here, so 1 is subtracted to match the zero-based month
        // DatePicker.init takes.
        datePicker.init(initYear, initMonth - 1, initDay,
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {

                        initYear = year;
                        initMonth = monthOfYear;
                        initDay = dayOfMonth;
                        LogUtil2.info("huang", " year1--->" + year + " month1--->"
                                + (monthOfYear) + " day1--->" + dayOfMonth);
                        LogUtil2.info("huang", " year--->" + initYear + " month--->"
                                + initMonth + " day--->" + initDay);

                        LogUtil2.info("huang", " currentYear--->" + currentYear
                                + " currentMonth--->" + currentMonth
                                + " currentDay--->" + currentDay);

                        // Field-by-field test; with the max date at now it holds only for today,
                        // since an earlier day fails on the day, month or year. Today loads the
                        // current time; any earlier day loads 23:59:59.
                        if (year >= currentYear
                                && (monthOfYear + 1) >= currentMonth
                                && dayOfMonth >= currentDay) {
                            timePicker.setCurrentHour(currentHour);
                            timePicker.setCurrentMinute(currentMinute);
                            timePicker.setCurrentSecond(currentSecond);
                        } else {
                            // The last second of a past day, so that whole day is selectable.
                            timePicker.setCurrentHour(23);
                            timePicker.setCurrentMinute(59);
                            timePicker.setCurrentSecond(59);
                        }

                    }
                });

    }

    // 窗口显示
    public void toggle(View parent) {

        // Shows the popup at the bottom of the window that holds parent if hidden, else dismisses
        // it, so one call site opens and closes it.
        if (!isShowing()) {
            showAtLocation(parent, Gravity.BOTTOM, ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

        } else {
            dismiss();
        }

    }

    /**
     * Replaces the layout params of each NumberPicker found inside the given picker.
     */
    private void styleNumberPickers(FrameLayout datePicker) {
        for (NumberPicker picker : findNumberPickers(datePicker)) {
            setPickerMargins(picker);
        }
    }

    /**
     * Recursively find the NumberPickers
     *
     * @param viewGroup
     * @return NumberPickers list
     */
    private List<NumberPicker> findNumberPickers(ViewGroup viewGroup) {
        // A null group gives an empty list rather than an exception.
        List<NumberPicker> npList = new ArrayList<NumberPicker>();
        if (viewGroup == null) {
            return npList;
        }

        View child = null;
        // Only LinearLayout children are searched deeper; NumberPickers directly under this group
        // are collected.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            child = viewGroup.getChildAt(i);
            if (child instanceof NumberPicker) {
                npList.add((NumberPicker) child);
            } else if (child instanceof LinearLayout) {
                // The first nested LinearLayout that holds any pickers ends the search, so its
                // list is returned and pickers in later siblings, or those collected so far here,
                // are dropped.
                List<NumberPicker> result = findNumberPickers((ViewGroup) child);
                if (result.size() > 0) {
                    return result;
                }
            }
        }
        return npList;
    }

    private void setPickerMargins(NumberPicker picker) {
        // Fresh wrap-content params with 10-pixel left and right margins replace any weight or
        // gravity the picker had.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 0, 10, 0);
        picker.setLayoutParams(params);
    }

    private void setDividerColor(DatePicker picker) {
        // Assumes the DatePicker's first child is a LinearLayout whose first child is a
        // LinearLayout of NumberPickers; another layout makes these casts or the NumberPicker cast
        // below throw ClassCastException.
        LinearLayout rootLayout = (LinearLayout) picker.getChildAt(0);
        LinearLayout mSpinners = (LinearLayout) rootLayout.getChildAt(0);

        for (int i = 0; i < mSpinners.getChildCount(); i++) {
            NumberPicker mSpiner = (NumberPicker) mSpinners.getChildAt(i);
            // Reflection on the private field mSelectionDivider of NumberPicker; if no field has
            // that name, the picker keeps its divider.
            Field[] pickerFields = NumberPicker.class.getDeclaredFields();
            for (Field pf : pickerFields) {
                if (pf.getName().equals("mSelectionDivider")) {
                    pf.setAccessible(true);
                    try {
                        pf.set(mSpiner,
                                new ColorDrawable(Color.parseColor("#878787")));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    // Stops after the matching field is set, so each picker is updated once.
                    break;
                }
            }
        }
    }
}
