/*
 * Lets the user pick a date range on a calendar and signals the owner once both ends are chosen.
 * onDaysSelected turns the first and last picked days into yyyyMMdd strings and puts them in date
 * order. It then arms a Timer whose task posts code 1004 to the owner's Handler after 1.5 seconds.
 * The range is readable through getStartDate and getEndDate, and the cancel text posts 1005.
 */
package com.brirevia.ebap.mer.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.ui.base.BaseDialog;
import com.brirevia.ebap.mer.ui.lvcalendar.DayPickerListener;
import com.brirevia.ebap.mer.ui.lvcalendar.DayPickerView;
import com.brirevia.ebap.mer.ui.lvcalendar.SimpleMonthAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class CalendarViewDialog extends BaseDialog implements View.OnClickListener,
		DayPickerListener {
	private DayPickerView calendarView;
	private boolean singleSelect = false;
	private Context context;
	private Handler handler;
	private String startDate = "";
	private String endDate = "";
	private Timer timer;
	private TimerTask timerTask;

	public CalendarViewDialog(Context context, Handler handler) {
		super(context);
		setContentView(R.layout.calendar_view_dilaog);

		this.context = context;
		this.handler = handler;
		this.findViewById(R.id.tv_cancle).setOnClickListener(this);
		calendarView = (DayPickerView) findViewById(R.id.calendar_view);
		calendarView.setController(this);
		calendarView.setOnClickListener(this);
		calendarView.setSingle(singleSelect);
		
		Calendar minDay = Calendar.getInstance();
		minDay.add(Calendar.YEAR,-1);
		
		calendarView.setMinDay(minDay);
		calendarView.scrollToPosition(calendarView.getmAdapter().getItemCount() - 1);
		
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(false);
	}

	/**
	 * A click on any view other than tv_cancel, such as the calendar view, which also has this
	 * listener, sends a message with what left at 0.
	 */
	@Override
	public void onClick(View view) {
		Message message = new Message();
		if(view.getId() == R.id.tv_cancle){
			message.what = 1005;
		}
		handler.sendMessage(message);

	}

	/**
	 * Widens the window to full width and anchors it at the bottom; the height stays as the layout
	 * sets it.
	 */
	public void showFullScreen() {
		Window window = getWindow();
		android.view.WindowManager.LayoutParams windowParams = window
				.getAttributes();
		windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		windowParams.gravity = Gravity.BOTTOM;
		window.setAttributes(windowParams);
		show();
	}

	@Override
	public int getCurrentYear() {
		Calendar year = Calendar.getInstance();
		return year.get(Calendar.YEAR);
	}

	@Override
	public void onDateSelected(int year, int month, int day) {
		// 单选
		if (singleSelect) {
			Toast.makeText(context.getApplicationContext(),
					"当前单选一个日期：" + year + "-" + (month + 1) + "-" + day,
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onDaysSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays) {
		if (!singleSelect) {

			// A null end sets its string to null, so the check below arms no timer until both ends
			// exist.
			SimpleMonthAdapter.CalendarDay fDay = selectedDays.getFirst();
			SimpleMonthAdapter.CalendarDay lastDay = selectedDays.getLast();
			Calendar cStart = null;
			Calendar cEnd = null;

			if (fDay != null) {
				cStart = Calendar.getInstance();
				// Calendar.set keeps the current time of day, and the month is passed as
				// Calendar's zero-based month.
				cStart.set(fDay.year, fDay.month, fDay.day);
				startDate = formatDate(new Date(cStart.getTimeInMillis()));

			} else {
				startDate = null;
			}

			if (lastDay != null) {
				cEnd = Calendar.getInstance();
				cEnd.set(lastDay.year, lastDay.month, lastDay.day);
				endDate = formatDate(new Date(cEnd.getTimeInMillis()));

			} else {
				endDate = null;
			}

			// Picks made in reverse are swapped in both the strings and selectedDays. For example,
			// a first pick on the 20th and a last on the 10th give startDate for the 10th and
			// endDate for the 20th.
			if (cStart != null && cEnd != null
					&& cStart.getTimeInMillis() > cEnd.getTimeInMillis()) {
				startDate = formatDate(new Date(cEnd.getTimeInMillis()));
				selectedDays.setFirst(lastDay);
				endDate = formatDate(new Date(cStart.getTimeInMillis()));
				selectedDays.setLast(fDay);
			}

			if (startDate != null && endDate != null && !startDate.isEmpty()
					&& !endDate.isEmpty()) {
				// A new Timer is created for each complete range; an earlier one still pending is
				// cancelled first.
				if (timer != null) {
					timer.cancel();
				}
				final Timer taskTimer = new Timer();
				timer = taskTimer;
				timerTask = new TimerTask() {
					@Override
					public void run() {
						// This runs on the Timer's own thread, so the strings are rechecked in
						// case they changed since scheduling. After the first send, both timer and
						// task are cancelled, so the 1500 ms repeat matters only while a date is
						// empty.
						if (startDate != null && endDate != null
								&& !startDate.isEmpty() && !endDate.isEmpty()) {
							Message message = new Message();
							message.what = 1004;
							handler.sendMessage(message);
							taskTimer.cancel();
							cancel();
						}
					}
				};
				timer.schedule(timerTask, 1500L, 1500L);
			}
		}
	}

	/**
	 * Builds a new formatter per call in the default locale, giving digits with no separators.
	 */
	public String formatDate(Date date) {
		DateFormat mdFormat = new SimpleDateFormat("yyyyMMdd",
				Locale.getDefault());
		return mdFormat.format(date);
	}

	/**
	 * Returns "" before any range is picked, or null after a range with no first day.
	 */
	public String getStartDate() {
		return startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

}
