/*
 * Lets the user pick either a month or a start/end day range and returns the choice as the
 * activity result. isBoolean selects the mode. onClick toggles it, opens MonthDialog or
 * CalendarViewDialog, and on confirm validates and packs the extras. Both dialogs post back to
 * handler: message 1004 delivers a choice and 1005 closes the dialog.
 */
package com.brirevia.ebap.mer.ui.activity.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.errors.ErrorMessages;
import com.brirevia.ebap.mer.ui.base.BaseActivity;
import com.brirevia.ebap.mer.ui.dialog.CalendarViewDialog;
import com.brirevia.ebap.mer.ui.dialog.MonthDialog;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.LogUtil2;

/**
 * 日期选择页面：按月或按日期区间选择
 */
public class ShopStoreSelectDateActivity extends BaseActivity {
    @BindView(R.id.tv_select_date_type)
    TextView tvType;// 选择类型 日月
    @BindView(R.id.tv_select_date_date)
    TextView tvDate;// 进行日期选择
    @BindView(R.id.tv_select_date_month)
    TextView tvMonth;// 选择月份
    @BindView(R.id.tv_date_start)
    TextView tvStart;// 起始日期
    @BindView(R.id.tv_date_end)
    TextView tvEnd;// 结束日期
    @BindView(R.id.ll_select_date_month)
    LinearLayout rlMonth;// 月度日期和年
    @BindView(R.id.rl_date)
    RelativeLayout rlDate;// 日期选择

    /**
     * Flipped only by the type toggle; handler and the confirm branch both read it to decide which
     * dialog or fields apply.
     */
    private boolean isBoolean = true;// true 按月选择，false 按日期区间选择
    /**
     * Holds the year with its 年 suffix so it can be compared with a date formatted as yyyy年.
     */
    private String mYear = ""; // 本地的周期的 年
    /**
     * Replaced by the current month when the month dialog is first built.
     */
    private String mMonth = "1月"; // 本地的周期的 月

    /**
     * Both start and end use yyyyMMdd; they stay empty until range mode is first entered or the
     * calendar confirms a range.
     */
    private String start = "";
    private String end = "";

    private MonthDialog mDialog;// 月度选择
    private CalendarViewDialog cDialong;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_stor_select_date;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(getString(R.string.date_selection), null, 0, 0, null);
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected void handler(Message msg) {
        // 1005 closes whichever dialog belongs to the current mode without changing any stored
        // value.
        if (msg.what == 1005) {
            if (isBoolean) {
                mDialog.dismiss();
            } else {

                cDialong.dismiss();
            }

        } else if (msg.what == 1004) {
            if (isBoolean) {
                String sdate = String.valueOf(msg.obj);
                LogUtil2.debug("日期：" + sdate);
                tvMonth.setText(sdate);
                // msg.obj is split after its first four characters: the year part goes to mYear
                // and the remainder, month text included, to mMonth.
                mYear = sdate.substring(0, 4);
                mMonth = sdate.substring(4, sdate.length());
                mDialog.dismiss();
            } else {
                // The dates are copied out first because the next two calls clear them on the
                // dialog.
                start = cDialong.getStartDate();
                end = cDialong.getEndDate();
                tvStart.setText(DateUtils.formatDate(start, "yyyyMMdd", "yyyy-MM-dd"));
                tvEnd.setText(DateUtils.formatDate(end, "yyyyMMdd", "yyyy-MM-dd"));
                cDialong.setStartDate((String) null);
                cDialong.setEndDate(null);
                cDialong.dismiss();
            }
        }
    }

    @Override
    protected void initData() {
        // Same yyyy年 form that the month dialog setup compares against when deciding how many
        // months to list.
        mYear = DateUtils.formatDate(DateUtils.getCurrentTime(), "yyyyMMddHHmmss", "yyyy年");
        // Only the labels show yesterday here; start and end stay empty until range mode is
        // entered.
        tvStart.setText(DateUtils.getDateByDayOffset(-1, "yyyy-MM-dd"));
        tvEnd.setText(DateUtils.getDateByDayOffset(-1, "yyyy-MM-dd"));

    }

    @OnClick
    public void onClick(View v) {
        if (v.getId() == R.id.btn_carry_out) {
            // 进行月度进行验证 开始时间 和结束时间不能大于1个月
            if (!isBoolean) {
                // 取得结束日期前一个月日期
                String stime = DateUtils.getMonthOffsetDate(-1, end);
                // Appending "000000" turns each yyyyMMdd into a full timestamp for the comparison.
                // A start earlier than one month before the end is rejected with message 799934.
                LogUtil2.debug("结束日期前1个月日期：" + stime);
                if (!DateUtils.isNotBefore(start + "000000", stime + "000000")) {
                    showToast(ErrorMessages.getMessage("799934"));
                    return;
                }
            }

            Intent intent = new Intent();
            if (isBoolean) {
                // 点击确认页面跳转
                String selectDate = tvMonth.getText().toString();
                if (TextUtils.isEmpty(selectDate)) {
                    showToast(ErrorMessages.getMessage("799884"));
                    return;
                }
                // The month label is converted from yyyy年MM月 to yyyyMM. "ORDER_ACTION" carries the
                // mode so the caller knows whether to read "Time" or "start"/"end".
                intent.putExtra("Time", DateUtils.formatDate(selectDate, "yyyy年MM月", "yyyyMM"));
            } else {
                intent.putExtra("start", start);
                intent.putExtra("end", end);
            }
            intent.putExtra("ORDER_ACTION", isBoolean);
            setResult(RESULT_OK, intent);
            finish();
        } else if (v.getId() == R.id.tv_select_date_type) {

            if (isBoolean) {
                tvType.setText(R.string.day_qi_select);
                tvDate.setText(R.string.monthly_select);
                rlMonth.setVisibility(View.GONE);
                rlDate.setVisibility(View.VISIBLE);

                // Defaults are filled only when empty, so a range picked earlier survives
                // switching modes back and forth.
                if (TextUtils.isEmpty(end)) {

                    end = DateUtils.getDateByDayOffset(-1, "yyyyMMdd");
                }
                if (TextUtils.isEmpty(start)) {
                    start = DateUtils.getDateByDayOffset(-1, "yyyyMMdd");
                }
            } else {
                tvType.setText(R.string.monthly_select);
                tvDate.setText(R.string.day_select);
                rlDate.setVisibility(View.GONE);
                rlMonth.setVisibility(View.VISIBLE);
            }

            // The flip comes after the view updates, so the branches above test the mode being
            // left.
            isBoolean = !isBoolean;
        } else if (v.getId() == R.id.tv_select_date_month) {
            // 取今年和去年
            if (mDialog == null) {
                // The dialog is built once; its year and month lists are computed only on this
                // first open and reused afterwards.
                mDialog = new MonthDialog(getActivity(), handler);
                String thisYear = DateUtils.getDateByMonthOffset(0, "yyyy年");
                String lastYear = DateUtils.getDateByMonthOffset(-12, "yyyy年");
                System.out.println("年份：" + thisYear + "\t" + lastYear);
                String[] aaa;
                // When the two years differ the list holds last year then this year; otherwise a
                // single entry is used.
                if (thisYear.equals(lastYear)) {
                    // 年份相同 取今年一个年
                    aaa = new String[1];
                    aaa[0] = thisYear + getString(R.string.year);
                } else {
                    aaa = new String[2];
                    aaa[0] = lastYear;
                    aaa[1] = thisYear;
                }
                String months = DateUtils.getDateByDayOffset(0, "MM");
                System.out.println("月份：" + months);
                String[] bbb;
                // In the current year only months up to now are offered, for example a current
                // month "05" gives five entries, 1 through 5. Any other year uses the full
                // scroll_month array.
                if (mYear.equals(DateUtils.getDateByDayOffset(0, "yyyy年"))) {
                    // 年份相同 取今年数月
                    bbb = new String[Integer.valueOf(months)];
                    for (int i = 1; i <= Integer.valueOf(months); i++) {
                        bbb[i - 1] = i + getString(R.string.month);
                    }

                } else {
                    bbb = getResources().getStringArray(R.array.scroll_month);
                }
                // Integer.valueOf drops the leading zero, so "05" preselects 5 plus the month
                // suffix.
                mMonth = Integer.valueOf(months) + getString(R.string.month);
                mDialog.setYearData(aaa, mYear);
                mDialog.setMonthData(bbb, mMonth);
            }
            mDialog.showFullWidthBottom();
        } else if(v.getId()==R.id.rl_date){
            // The calendar dialog is created on first use and the same instance is reopened after
            // that.
            if(cDialong==null){
                cDialong=new CalendarViewDialog(getActivity(),handler);
            }
            cDialong.showFullScreen();
        }
    }


}
