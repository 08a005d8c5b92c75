/*
 * A day picker covering the last 90 days that reports back through a Handler. Taps on the calendar
 * only record the chosen day in selectedYear, selectedMonth and selectedDay; nothing is sent until
 * the commit button, which posts message 10016 with a yyyyMMdd string and sets the AppSession
 * new-message flag. The back area posts 10017 and then dismisses. showFullScreen docks the window
 * at the bottom and makes it non-cancelable before showing it.
 */
package com.brirevia.ebap.mer.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.connector.AppSession;
import com.brirevia.ebap.mer.ui.base.BaseDialog;
import com.brirevia.ebap.mer.ui.lvcalendar.StatisticDatePickerController;
import com.brirevia.ebap.mer.ui.lvcalendar.StatisticMonthAdapter;
import com.brirevia.ebap.mer.ui.lvcalendar.StatisticPickerView;
import com.brirevia.ebap.mer.utils.LogUtil2;

import java.util.Calendar;

public class StatisticSelectDialog extends BaseDialog implements View.OnClickListener,
        StatisticDatePickerController {
    /**
     * These stay null until the first onDateSelected call, and the commit button checks them.
     */
    private String selectedYear;
    private String selectedMonth;
    private String selectedDay;
    private boolean singleSelect = true;
    private StatisticPickerView calendarView;
    private Context context;
    private Handler handler;
    private TextView titleText;
    private TextView backButton;
    private TextView commitButton;

    public StatisticSelectDialog(Context context, final Handler handler) {
        super(context);
        setContentView(R.layout.activity_statisic_data_select);
        this.context = context;
        this.handler = handler;
        LinearLayout backLay = (LinearLayout) this.findViewById(R.id.top_back);
        calendarView = (StatisticPickerView) this.findViewById(R.id.calendar_viewa);
        backButton = (TextView) this.findViewById(R.id.top_title_back);
        titleText = (TextView) findViewById(R.id.top_tile_name);
        commitButton = (TextView) findViewById(R.id.tv_top_right);
        backButton.setText(this.context.getString(R.string.cancel));
        titleText.setText(this.context.getString(R.string.string_statistic_day_selection));
        commitButton.setText(this.context.getString(R.string.commit));
        backLay.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        calendarView.setController(this);
        calendarView.setOnClickListener(this);
        calendarView.setSingle(singleSelect);

        Calendar day1 = Calendar.getInstance();
        // The earliest selectable day is 90 days before now.
        day1.add(Calendar.DAY_OF_MONTH, -90);
        calendarView.setMinDay(day1);
        calendarView.scrollToPosition(
                calendarView.getmAdapter().getItemCount() - 1);

        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.top_back:
                // The handler is told about the cancel before the dialog closes.
                Message msg = new Message();
                msg.what = 10017;
                handler.sendMessage(msg);
                dismiss();
                break;
            case R.id.tv_top_right:
                // Until a day is picked, the year and month are null, so only a toast is shown.
                if (selectedYear == null || selectedMonth == null || selectedYear == selectedDay) {
                    Toast.makeText(context, "请先选择日期！", Toast.LENGTH_SHORT).show();
                } else {
                    Message msgGet = new Message();
                    msgGet.what = 10016;
                    // The commit path leaves the dialog open; closing it after message 10016 is up
                    // to the caller.
                    msgGet.obj = selectedYear + selectedMonth + selectedDay;//拼接
                    handler.sendMessage(msgGet);
                    AppSession.getInstance().setHasNewMessage(true);
                }

                break;
            default:
                break;
        }
    }


    public void showFullScreen() {
        WindowManager.LayoutParams mLayoutParams = this.getWindow().getAttributes();
        // This value is used only by the log line below; the window height is set to WRAP_CONTENT.
        int height= -2;
        mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        LogUtil2.info("height-->"+height+" height/2-->"+(-1) + " height%2-->"+(height % 2));
        mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayoutParams.gravity = Gravity.BOTTOM;
        this.getWindow().setAttributes(mLayoutParams);
        // Replaces the constructor's setCancelable(true), so once the dialog is shown this way the
        // back key does not close it; only the back area or the caller can.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        show();
    }

    @Override
    public int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    @Override
    public void onDaysSelected(StatisticMonthAdapter.SelectedDays<StatisticMonthAdapter.CalendarDay> selectedDays) {
    }

    @Override
    public void onDateSelected(int year, int month, int day) {
        if (singleSelect) {
            selectedYear = String.valueOf(year);
            // Month index 0 becomes "01" and day 9 becomes "09"; the three pieces are joined only
            // when commit is pressed.
            selectedMonth = String.valueOf(month + 1);
            if ((month + 1) < 10) {
                selectedMonth = "0" + selectedMonth;
            }
            selectedDay = String.valueOf(day);
            if ((day) < 10) {
                selectedDay = "0" + selectedDay;
            }
        }
    }


}
