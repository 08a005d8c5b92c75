/*
 * Shows a full-width popup at the bottom of the screen with a date tab and a time tab, for picking
 * a moment no later than a given end time. The constructor reads the starting time of day and date
 * from the given Calendar, parses an optional start date into startTime, and wires OK, cancel and
 * the two tab radios. It then calls initPickers, which limits the date picker to the 90 days
 * before the end time and seeds both pickers. OK runs checkTimeValid and, only if that passes,
 * reports the chosen values to the OnTimeSelectListener and dismisses; cancel reports onCancel and
 * dismisses.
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
 * 日期时间选择弹窗，继承PopupWindow.
 */
public class TimePickerPopWindow extends PopupWindow implements
		TimePicker.TimePickerListener {

	private Activity activity;
	private View contentView;

	/**
	 * This TimePicker is the package's own picker with seconds, not the platform widget; it is
	 * cast to FrameLayout when its layout is adjusted.
	 */
	private TimePicker timePicker;
	private DatePicker datePicker;

	private final DateFormat timeFormat;

	private RadioButton dateRadio, timeRadio;
	private java.util.Calendar calendar;
	
	/**
	 * Initial time of day, copied from the constructor's Calendar and pushed into timePicker by
	 * initPickers.
	 */
	int hour, minute, second;
	/**
	 * Milliseconds parsed from startDate; 0 means no start date was given or it did not parse, and
	 * that turns off the start check.
	 */
	long startTime = 0;
	/**
	 * Last time accepted by onTimeChanged, kept only when it lies between startTime and the end
	 * time.
	 */
	long selectedTime = 0;
	boolean is24Hour;
	/**
	 * Upper bound used for the date picker's max date and the validity check; initPickers reads it
	 * without a null check, so it must not be null.
	 */
	Calendar endTimeCalendar;
	/**
	 * month is 1-based as set in the constructor and 0-based after onDateChanged stores the
	 * picker's value.
	 */
	private int year,month,day;
	/**
	 * Fields of the earliest selectable moment, filled by initPickers; minMonth is 1-based.
	 */
	private int minYear,minMonth,minDay,minHour,minMinute,minSecond;
	private final OnTimeSelectListener callback;

	public interface OnTimeSelectListener {

		void onCancel();

		// month是从0开始到11
		void onTimeSelected(TimePicker timePicker, int year, int month,
				int day, int hour, int minute, int second);
	}

	public TimePickerPopWindow(Activity activity, Calendar endTimeCalendar,
			Calendar cal, String startDate, boolean is24Hour,
			OnTimeSelectListener callback) {
		super();
		this.activity = activity;
		this.callback = callback;
		this.hour = cal.get(Calendar.HOUR_OF_DAY);
		this.minute = cal.get(Calendar.MINUTE);
		this.second = cal.get(Calendar.SECOND);
		this.is24Hour = is24Hour;
		this.endTimeCalendar = endTimeCalendar;
		timeFormat = android.text.format.DateFormat.getTimeFormat(activity);
		this.calendar = cal;
		
		
		year = calendar.get(java.util.Calendar.YEAR);
		// Stored 1-based here; initPickers subtracts 1 again before passing it to DatePicker.init.
		month = calendar.get(java.util.Calendar.MONTH) + 1;
		day = calendar.get(java.util.Calendar.DAY_OF_MONTH);
		LogUtil2.info("huang","year1-->"+year+" month-->"+month+" day-->"+day);
		// An empty or unparseable startDate leaves startTime at 0.
		if (startDate != null && !"".equals(startDate)){
			Date s_data= com.brirevia.ebap.mer.utils.DateUtils
					.parseDate(startDate);
			if (s_data !=null){
				startTime = s_data.getTime();
			}
			
		}
		
		formatTime(hour, minute,second);

		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = inflater.inflate(R.layout.time_picker_popwindow, null);

		activity.getWindowManager().getDefaultDisplay()
				.getHeight();
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		contentView = view;
		setContentView(contentView);
		setWidth(width);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		update();
		// 0000 is an octal literal equal to 0, which makes the popup background fully transparent.
		setBackgroundDrawable(new ColorDrawable(0000));

		Button ok = (Button) contentView.findViewById(R.id.bt_sure);
		Button cancel = (Button) contentView.findViewById(R.id.bt_cansle);

		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An invalid choice shows a toast inside checkTimeValid and leaves the popup open.
				if(checkTimeValid()){
					if (callback != null) {
						timePicker.clearFocus();
						// The month comes straight from DatePicker, so it is 0-based, as the
						// listener interface notes.
						callback.onTimeSelected(
								timePicker,
								datePicker.getYear(),
								datePicker.getMonth(),
								datePicker.getDayOfMonth(),
								timePicker
										.getCurrentHour(),
								timePicker
										.getCurrentMinute(),
								timePicker
										.getCurrentSeconds());
					}
					dismiss();
				}
				}
		});

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.onCancel();
				}
				dismiss();

			}
		});
		dateRadio = (RadioButton) contentView.findViewById(R.id.rb_data);
		timeRadio = (RadioButton) contentView.findViewById(R.id.rb_time);
		// tabClickListener is set by a field initializer, so it already exists when the
		// constructor body reaches this point.
		dateRadio.setOnClickListener(tabClickListener);
		timeRadio.setOnClickListener(tabClickListener);
		
		// Must follow setContentView above, because initPickers looks the pickers up in
		// contentView.
		initPickers();
	}

	/**
	 * Rebuilds the full date and time from both pickers and records it in selectedTime only if an
	 * end time and a start time are set, the value has changed, and it lies within startTime to
	 * end time.
	 */
	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute,
			int second) {
		this.formatTime(hourOfDay, minute,second);
		if (datePicker == null || timePicker == null)
			return;
		 
		int year = datePicker.getYear();
		int month = datePicker.getMonth();
		int day = datePicker.getDayOfMonth();

		int _hour = timePicker.getCurrentHour();
		int _minute = timePicker.getCurrentMinute();
		int _second = timePicker.getCurrentSeconds();
		
		// DatePicker months are 0-based, hence month + 1; hour, minute and second are zero-padded,
		// so year Y, month index 2, day D and 9:07:00 give Y-3-D 09:07:00.
		Date date = com.brirevia.ebap.mer.utils.DateUtils
				.parseDate(year
						+ "-"
						+ (month + 1)
						+ "-"
						+ day
						+ " "
						+ String.format("%02d", _hour)
						+ ":"
						+ String.format("%02d", _minute)
						+ ":"
						+ String.format("%02d", _second));

		if (date != null) {
			long time = date.getTime();
			if (endTimeCalendar != null
					&& endTimeCalendar.getTimeInMillis() >= time && startTime != 0 && selectedTime != time) {
				if(time>=startTime){
					selectedTime = time;
				}
				
			}
		}

	}
	
	   
	private tabClickListener tabClickListener = new tabClickListener(); 

    /** 
     * 选项卡Item点击事件监听器类 
     */  
    class tabClickListener implements View.OnClickListener{  
  
        @Override  
        public void onClick(View v) {  
            int checkId = v.getId();  
            // Clicking the tab already shown does nothing; checkedId starts as rb_data, matching
            // the date picker being shown first.
            if(TimePickerPopWindow.this.checkedId == checkId){  
                return;  
            }  
  
            TimePickerPopWindow.this.checkedId = checkId;  
            switch (checkId) {  
            case R.id.rb_data:  
            	dateRadio.setChecked(true); 
				timeRadio.setChecked(false);
				datePicker.setVisibility(View.VISIBLE);
				timePicker.setVisibility(View.GONE);
                break;  
            case R.id.rb_time:  
            	dateRadio.setChecked(false); 
				timeRadio.setChecked(true);
				datePicker.setVisibility(View.GONE);
				timePicker.setVisibility(View.VISIBLE);
                break;  

            }  
        }  
  
    }  
	
	
	/**
	 * Field initializers run before the constructor body, so this is rb_data by the time
	 * initPickers checks it.
	 */
	private int checkedId = R.id.rb_data; 
	/**
	 * Returns true when the pickers are missing, the text does not parse or no end time is set.
	 * Otherwise a time after the end time fails, and with a start time set a time passes only if
	 * it is below startTime plus one second: start T passes at T+999 ms and fails at T+1000 ms.
	 */
	private boolean checkTimeValid(){
		boolean isValid = true;
		if (datePicker == null || timePicker == null)
			return isValid;
		int year = datePicker.getYear();
		int month = datePicker.getMonth();
		int day = datePicker.getDayOfMonth();

		int _hour = timePicker.getCurrentHour();
		int _minute = timePicker.getCurrentMinute();
		int _second = timePicker.getCurrentSeconds();
		
		Date date = com.brirevia.ebap.mer.utils.DateUtils
				.parseDate(year
						+ "-"
						+ (month + 1)
						+ "-"
						+ day
						+ " "
						+ String.format("%02d", _hour)
						+ ":"
						+ String.format("%02d", _minute)
						+ ":"
						+ String.format("%02d", _second));

		if (date != null) {
			long time = date.getTime();
			if (endTimeCalendar != null
					) {
				if(endTimeCalendar.getTimeInMillis() >= time){
					if(startTime == 0 || (time-1000) < startTime){
						isValid = true;
					}else{
						isValid = false;
						// Failure messages are shown here, so callers only need to check the
						// boolean.
						Toast.makeText(activity, "开始时间不能大于结束时间！", Toast.LENGTH_SHORT).show();
					}
				}else{
					isValid = false;
					Toast.makeText(activity, "开始时间不能超过当前时间！", Toast.LENGTH_SHORT).show();
				}
				
			}
		}
		return isValid;
		
	}
	
	

	private void formatTime(int h, int m,int s) {
		String hh = String.format("%02d", h);
		String mm = String.format("%02d", m);
		String ss = String.format("%02d", s);
		
	}

	private void initPickers() {
		// Both pickers must exist in time_picker_popwindow with these ids, or the casts fail.
		datePicker = (DatePicker) contentView.findViewById(R.id.date_picker);
		timePicker = (TimePicker) contentView.findViewById(R.id.timePicker);
		adjustPickerLayout((FrameLayout) datePicker);
		adjustPickerLayout(timePicker);
		// 可选日期范围：结束时间往前90天
		Long endTime = endTimeCalendar.getTimeInMillis();
		// 30l makes the whole product long: 3*30*24*60*60*1000 is 7,776,000,000 ms (90 days),
		// which would overflow an int.
		Long RANGE = 3 * 30l * 24 * 60 * 60 * 1000;
		// This local startTime shadows the field; the field set from startDate is left unchanged.
		Long startTime = endTime - RANGE;
		datePicker.setMinDate(startTime);
		datePicker.setMaxDate(endTime);
		
		LogUtil2.info("aa-KAI->"+startTime);
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.setTimeInMillis(startTime);
		
		// The earliest selectable moment broken into fields, with the month made 1-based.
		minYear= mCalendar.get(Calendar.YEAR);
		minMonth= mCalendar.get(Calendar.MONTH)+1;
		minDay= mCalendar.get(Calendar.DAY_OF_MONTH);
		
		minHour= mCalendar.get(Calendar.HOUR_OF_DAY);
		minMinute= mCalendar.get(Calendar.MINUTE);
		minSecond= mCalendar.get(Calendar.SECOND);

		setPickerDividerColor(datePicker);
		// checkedId is rb_data on first build, so the date tab shows first.
		if(checkedId == R.id.rb_data){
			 datePicker.setVisibility(View.VISIBLE); 
	         timePicker.setVisibility(View.GONE); 
		}else{
			checkedId = R.id.rb_time;
	        datePicker.setVisibility(View.GONE); 
	        timePicker.setVisibility(View.VISIBLE); 
		}
		
		timePicker.setCurrentHour(hour);
		timePicker.setCurrentMinute(minute);
		timePicker.setCurrentSecond(second);
		timePicker.setIs24HourView(is24Hour);
		timePicker.setOnTimeChangedListener(this);
		LogUtil2.info("huang","year2-->"+year+" month-->"+month+" day-->"+day);
		// month-1 converts the 1-based field back to DatePicker's 0-based month.
		datePicker.init(year, month-1, day, new DatePicker.OnDateChangedListener() {
			
			@Override
			public void onDateChanged(DatePicker view, int year, int month,
					int day) {
				TimePickerPopWindow.this.year = year;
				TimePickerPopWindow.this.month = month;
				TimePickerPopWindow.this.day = day;
				
				LogUtil2.info("year-->"+TimePickerPopWindow.this.year +" minYear-->"+TimePickerPopWindow.this.minYear
						+" (month+1)-->"+(TimePickerPopWindow.this.month+1)+" minMonth-->"+TimePickerPopWindow.this.minMonth
						+" day-->"+TimePickerPopWindow.this.day+" minDay-->"+TimePickerPopWindow.this.minDay);

				// Choosing a new date resets the time to 00:00:00.
				timePicker.setCurrentHour(0);
				timePicker.setCurrentMinute(0);
				timePicker.setCurrentSecond(0);
				
			}
		});
		
		
	}

	/**
	 * Shows at the bottom of the window that contains view, or dismisses the popup if it is
	 * already showing.
	 */
	public void show2(View view) {
		if (!isShowing()) {
			showAtLocation(view, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		} else {
			this.dismiss();
		}
	}

	private void adjustPickerLayout(FrameLayout timePicker) {

		// The DatePicker and the custom TimePicker are both handled as FrameLayouts here.
		List<NumberPicker> npList = findNumberPickers((ViewGroup) timePicker);
		for (NumberPicker np : npList) {
			setPickerLayout(np);
		}
	}

	/**
	 * 查找NumberPicker控件
	 */
	private List<NumberPicker> findNumberPickers(ViewGroup viewGroup) {
		// Direct NumberPicker children are collected, but the first LinearLayout child holding any
		// pickers returns its own list at once, dropping any found so far at this level.
		List<NumberPicker> npList = new ArrayList<NumberPicker>();
		View child = null;
		if (viewGroup != null) {
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				child = viewGroup.getChildAt(i);
				if (child instanceof NumberPicker) {
					npList.add((NumberPicker) child);
				} else if (child instanceof LinearLayout) {
					List<NumberPicker> result = findNumberPickers((ViewGroup) child);
					if (result.size() > 0) {
						return result;
					}
				}
			}
		}
		return npList;
	}

	private void setPickerLayout(NumberPicker picker) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// 10 px margins on each side space the spinners apart.
		params.setMargins(10, 0, 10, 0);
		picker.setLayoutParams(params);
	}

	// 通过反射修改NumberPicker分割线颜色
	private void setPickerDividerColor(DatePicker datePicker) {
		// Assumes DatePicker's spinner layout: a LinearLayout whose first child is a LinearLayout
		// of NumberPickers; any other hierarchy makes these casts fail.
		LinearLayout llFirst = (LinearLayout) datePicker.getChildAt(0);
		LinearLayout mSpinners = (LinearLayout) llFirst.getChildAt(0);
		for (int i = 0; i < mSpinners.getChildCount(); i++) {
			NumberPicker picker = (NumberPicker) mSpinners.getChildAt(i);
			Field[] pickerFields = NumberPicker.class.getDeclaredFields();
			for (Field pf : pickerFields) {
				// mSelectionDivider is a private NumberPicker field, replaced by reflection with a
				// #878787 drawable; errors are printed and the next picker is still processed.
				if (pf.getName().equals("mSelectionDivider")) {
					pf.setAccessible(true);
					try {
						ColorDrawable colorDrawable = new ColorDrawable(
								Color.parseColor("#878787"));
						pf.set(picker, colorDrawable);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
					// Stops scanning fields once the divider field has been handled.
					break;
				}
			}
		}
	}

}
