/*
 * A picker using the week calendar view, limited to the last 90 days, that reports to the caller's
 * Handler. Calendar taps only store the picked year, month and day as zero-padded strings. The
 * commit button turns them into a yyyyMMdd string sent as message 10016 and sets the AppSession
 * new-message flag; the back area sends 10017 and dismisses. showFullScreen shows the dialog
 * docked at the bottom and non-cancelable.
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
import com.brirevia.ebap.mer.ui.lvcalendar.StatisticWeek.StatisticWeekDatePickerController;
import com.brirevia.ebap.mer.ui.lvcalendar.StatisticWeek.StatisticWeekMonthAdapter;
import com.brirevia.ebap.mer.ui.lvcalendar.StatisticWeek.StatisticWeekPickerView;
import com.brirevia.ebap.mer.utils.LogUtil2;

import java.util.Calendar;

public class StatisticWeekSelectDialog extends BaseDialog implements View.OnClickListener,
        StatisticWeekDatePickerController {
    /**
     * These stay null until the picker first calls onDateSelected; commit refuses to send while
     * year or month is null.
     */
    private String selectedYear;
    private String selectedMonth;
    private String selectedDay;
    private boolean singleSelect = true;
    private StatisticWeekPickerView calendarView;
    private Context context;
    private Handler handler;
    private TextView titleText;
    private TextView backButton;
    private TextView commitButton;

    public StatisticWeekSelectDialog(Context context, final Handler handler) {
        super(context);
        setContentView(R.layout.activity_statisic_week_data_select);
        this.context = context;
        this.handler = handler;
        LinearLayout backLay = (LinearLayout) this.findViewById(R.id.top_back);
        calendarView = (StatisticWeekPickerView) this.findViewById(R.id.calendar_viewa);
        backButton = (TextView) this.findViewById(R.id.top_title_back);
        titleText = (TextView) findViewById(R.id.top_tile_name);
        commitButton = (TextView) findViewById(R.id.tv_top_right);
        backButton.setText(this.context.getString(R.string.cancel));
        titleText.setText(this.context.getString(R.string.string_statistic_week_selection));
        commitButton.setText(this.context.getString(R.string.commit));
        backLay.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        calendarView.setController(this);
        calendarView.setOnClickListener(this);
        calendarView.setSingle(singleSelect);

        // The earliest selectable day is 90 days back from now; the list then scrolls to the
        // adapter's last item.
        Calendar day1 = Calendar.getInstance();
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
                // The back message goes out before dismiss, so the handler learns of the cancel
                // while the dialog is still open.
                Message msg = new Message();
                msg.what = 10017;
                handler.sendMessage(msg);
                dismiss();
                break;
            case R.id.tv_top_right:
                // Pressing commit before any pick shows only a toast and sends nothing.
                if (selectedYear == null || selectedMonth == null || selectedYear == selectedDay) {
                    Toast.makeText(context, "请先选择日期！", Toast.LENGTH_SHORT).show();
                } else {
                    Message msgGet = new Message();
                    msgGet.what = 10016;
                    // The dialog is not dismissed after sending the date; the caller closes it if
                    // needed.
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
        // height only feeds the log line below; the window itself uses WRAP_CONTENT.
        int height= -2;
        mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        LogUtil2.info("height-->"+height+" height/2-->"+(-1) + " height%2-->"+(height % 2));
        mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayoutParams.gravity = Gravity.BOTTOM;
        this.getWindow().setAttributes(mLayoutParams);
        // Replaces the constructor's setCancelable(true): after this, the back key does not close
        // the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        show();
    }

    @Override
    public int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    @Override
    public void onDaysSelected(StatisticWeekMonthAdapter.SelectedDays<StatisticWeekMonthAdapter.CalendarDay> selectedDays) {
    }

    @Override
    public void onDateSelected(int year, int month, int day) {
        if (singleSelect) {
            selectedYear = String.valueOf(year);
            // month is zero-based, so month 11 becomes "12" and month 3 becomes "04"; day 7
            // becomes "07". A later pick overwrites all three values.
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
