/*
 * A picker dialog for a single day within the past year. The calendar view reports taps back
 * through the DatePickerController methods, and each tap is turned into a yyyyMMdd string and
 * posted to the caller's Handler as message 1045. The back button only dismisses; picking a date
 * leaves the dialog open.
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
import com.brirevia.ebap.mer.ui.lvcalendar.DatePickerController;
import com.brirevia.ebap.mer.ui.lvcalendar.SigitalYuanDayPickerView;
import com.brirevia.ebap.mer.ui.lvcalendar.SigitalYuanSimpleMonthAdapter;
import com.brirevia.ebap.mer.utils.LogUtil2;

import java.util.Calendar;

/**
 * desc: 日期选择
 */
public class SigitalYuanBillDataSelectDialog extends BaseDialog implements View.OnClickListener,
        DatePickerController {
    private String selectedYear;
    private String selectedMonth;
    private String selectedDay;
    /**
     * Never reassigned, so the picker is put in single mode and onDateSelected always builds and
     * sends a date.
     */
    private boolean singleSelect = true;
    private SigitalYuanDayPickerView calendarView;
    private Context context;
    private Handler handler;
    private TextView titleText;

    public SigitalYuanBillDataSelectDialog(Context context, final Handler handler) {
        super(context);
        setContentView(R.layout.activity_sigital_yuan_bill_data_select);
        this.context = context;
        this.handler = handler;

        findViewById(R.id.top_back).setOnClickListener(this);
        calendarView = (SigitalYuanDayPickerView) this.findViewById(R.id.calendar_view);
        titleText = (TextView)findViewById(R.id.top_tile_name);
        titleText.setText(this.context.getString(R.string.date_selection));
        calendarView.setController(this);
        calendarView.setOnClickListener(this);

        calendarView.setSingle(singleSelect);

        // The earliest selectable day is one year before now; the list is then scrolled to the
        // adapter's last item.
        Calendar day1 = Calendar.getInstance();
        day1.add(Calendar.YEAR, -1);
        calendarView.setMinDay(day1);


        calendarView.scrollToPosition(
                calendarView.getmAdapter().getItemCount() - 1);

        setCancelable(true);
        // The back key can cancel the dialog, but a touch outside it cannot.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.top_back:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Stretches the window to match its parent in width and height, then shows the dialog.
     */
    public void showFullScreen() {
        WindowManager.LayoutParams mLayoutParams = this.getWindow().getAttributes();
        mLayoutParams.width = mLayoutParams.MATCH_PARENT;
        mLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        this.getWindow().setAttributes(mLayoutParams);
        show();
    }

    @Override
    public int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    @Override
    public void onDaysSelected(SigitalYuanSimpleMonthAdapter.SelectedDays<SigitalYuanSimpleMonthAdapter.CalendarDay> selectedDays) {
    }

    @Override
    public void onDateSelected(int year, int month, int day) {
        LogUtil2.info("isSingle---2-->" + singleSelect);
        if (singleSelect) {
            selectedYear = String.valueOf(year);
            // month arrives zero-based, hence the + 1. Month and day are zero-padded, so month 2
            // and day 5 give "03" and "05", appended after the year.
            selectedMonth = String.valueOf(month + 1);
            if ((month + 1) < 10) {
                selectedMonth = "0" + selectedMonth;
            }
            selectedDay = String.valueOf(day);
            if ((day) < 10) {
                selectedDay = "0" + selectedDay;
            }
            Message msg = new Message();
            msg.what = 1045;
            msg.obj = selectedYear + selectedMonth + selectedDay;//拼接
            // The handler receives the string on its own thread. The dialog stays open, and the
            // AppSession VIP flag is set to true on every pick.
            handler.sendMessage(msg);
            AppSession.getInstance().setVipUser(true);
        }
    }


}
