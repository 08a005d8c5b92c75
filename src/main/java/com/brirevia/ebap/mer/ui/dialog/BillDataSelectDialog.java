/*
 * Presents a full-screen calendar for picking one day and reports it as a yyyyMMdd string. The
 * DayPickerView calls back into this dialog as its DayPickerListener. onDateSelected formats the
 * pick and queues it to the owner's Handler with code 1045, while the top back control dismisses
 * the dialog.
 */
package com.brirevia.ebap.mer.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.connector.AppSession;
import com.brirevia.ebap.mer.ui.base.BaseDialog;
import com.brirevia.ebap.mer.ui.lvcalendar.DayPickerListener;
import com.brirevia.ebap.mer.ui.lvcalendar.DayPickerView;
import com.brirevia.ebap.mer.ui.lvcalendar.SimpleMonthAdapter;
import com.brirevia.ebap.mer.utils.LogUtil2;

import java.util.Calendar;

public class BillDataSelectDialog extends BaseDialog implements
		View.OnClickListener, DayPickerListener {
	private TextView titleView;
	private DayPickerView calendarView;
	private boolean singleSelect = true;
	private Context context;
	private Handler handler;
	private String selectedYear;
	private String selectedMonth;
	private String selectedDay;

	public BillDataSelectDialog(Context context, Handler handler) {
		super(context);

		setContentView(R.layout.activity_bill_data_select);

		this.context = context;
		this.handler = handler;
		findViewById(R.id.top_back).setOnClickListener(this);
		calendarView = (DayPickerView) findViewById(R.id.calendar_view);
		titleView = (TextView) findViewById(R.id.top_tile_name);
		titleView.setText(this.context.getString(R.string.date_selection));
		calendarView.setController(this);
		calendarView.setOnClickListener(this);
		calendarView.setSingle(singleSelect);

		// Sets the lower bound to one year before now, then scrolls the view to the adapter's last
		// item.
		Calendar minDay = Calendar.getInstance();
		minDay.add(Calendar.YEAR, -1);
		calendarView.setMinDay(minDay);
		calendarView.scrollToPosition(calendarView.getmAdapter().getItemCount() - 1);

		this.setCancelable(true);
		this.setCanceledOnTouchOutside(false);
	}

	/**
	 * The calendar view also has this listener, but only a top_back click dismisses the dialog. No
	 * message goes to the Handler on dismissal.
	 */
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.top_back) {
			this.dismiss();
		}

	}

	public void showFullScreen() {
		WindowManager.LayoutParams windowParams = getWindow().getAttributes();
		windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(windowParams);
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
		LogUtil2.info("isSingle----->" + singleSelect);

		// The month arrives zero-based and is shifted by one, then month and day are zero-padded
		// to two digits. For example, month 2 and day 5 give "03" and "05", so obj is the year
		// followed by "0305".
		if (singleSelect) {
			selectedYear = String.valueOf(year);
			selectedMonth = String.valueOf((month+1));
			if ((month+1) < 10) {
				selectedMonth = "0" + selectedMonth;
			}

			selectedDay = String.valueOf(day);
			if (day < 10) {
				selectedDay = "0" + selectedDay;
			}

			Message message = new Message();
			message.what = 1045;
			message.obj = selectedYear +selectedMonth + selectedDay;
			handler.sendMessage(message);
			// The session's new-message flag is raised after each pick, once the Handler message
			// is queued.
			AppSession.getInstance().setHasNewMessage(true);
		}
	}

	@Override
	public void onDaysSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays) {

	}
}
