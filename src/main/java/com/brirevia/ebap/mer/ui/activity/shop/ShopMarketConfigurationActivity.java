package com.brirevia.ebap.mer.ui.activity.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.connector.AppSession;
import com.brirevia.ebap.mer.errors.ErrorMessages;
import com.brirevia.ebap.mer.request.shop.ActiveInfoMngRequest;
import com.brirevia.ebap.mer.ui.base.BaseActivity;
import com.brirevia.ebap.mer.ui.view.CustomDatePicker;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.SharedPrefs;

/**
 * 营销活动配置：活动名称、预算、起止日期，再选活动类型（04 固定金额消费、02 满减、03 随机减）进入规则页面；
 * 规则页面提交成功（1044）后一并关闭
 */
public class ShopMarketConfigurationActivity extends BaseActivity implements View.OnClickListener {

    private EditText etName;        //活动名称
    private EditText etBudget;      //活动预算
    private TextView tvStart;       //开始日期
    private TextView tvEnd;         //结束日期
    private CustomDatePicker customDatePicker;
    /** Which date field opened the shared picker. */
    private int viewId = 0;

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(getString(R.string.market_pz), null, 0, 0, null);
        etName = (EditText) findViewById(R.id.et_market_name);
        etBudget = (EditText) findViewById(R.id.et_market_budget);
        tvStart = (TextView) findViewById(R.id.tv_market_start);
        tvEnd = (TextView) findViewById(R.id.tv_market_end);
        for (int id : new int[]{R.id.tv_market_start, R.id.tv_market_end, R.id.tv_market_fixed,
                R.id.tv_market_full_reduction, R.id.tv_market_random_reduction}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void initData() {
        DateUtils.setAmountInput(etBudget);
        // Picks fall between today and 12 months ahead, as yyyy-MM-dd, the same format the form
        // compares and reformats below.
        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.DateSelectListener() {
            @Override
            public void onDateSelected(String date) {
                // Any id other than the start field writes the end field. This relies on onClick
                // setting viewId before show.
                if (viewId == R.id.tv_market_start) {
                    tvStart.setText(date);
                } else {
                    tvEnd.setText(date);
                }
            }
        }, DateUtils.getOffsetDate(0, "yyyy-MM-dd"), DateUtils.getOffsetMonthDate(12, "yyyy-MM-dd"));
        // Only a date is picked, with no time part.
        customDatePicker.setShowTime(false);
        customDatePicker.setLoop(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_market_start || v.getId() == R.id.tv_market_end) {
            // Must be set before show, since one picker and listener serve both fields.
            viewId = v.getId();
            String shown = ((TextView) v).getText().toString();
            customDatePicker.setTitleText(getString(v.getId() == R.id.tv_market_start ? R.string.title_start : R.string.title_end));
            // An empty field opens at today. A filled field opens at its own date.
            customDatePicker.show("".equals(shown) ? DateUtils.getOffsetDate(0, "yyyy-MM-dd") : shown);
        } else if (v.getId() == R.id.tv_market_fixed) {
            toRule("04", ShopFixedConsumptionActivity.class);
        } else if (v.getId() == R.id.tv_market_full_reduction) {
            toRule("02", ShopFullReductionRuleActivity.class);
        } else if (v.getId() == R.id.tv_market_random_reduction) {
            toRule("03", ShopRandomReductionActivity.class);
        }
    }

    /**
     * Checks the form, starts a new activity request in the session with it and the chosen type,
     * and opens that type's rule screen.
     */
    private void toRule(String activeType, Class<?> ruleScreen) {
        String name = etName.getText().toString().trim();
        String budget = etBudget.getText().toString();
        String start = tvStart.getText().toString();
        String end = tvEnd.getText().toString();
        // The checks run in this order, so only the first missing or wrong field is reported.
        if ("".equals(name)) {
            showToast(ErrorMessages.getMessage("799933"));
            return;
        }
        if ("".equals(budget)) {
            showToast(ErrorMessages.getMessage("799932"));
            return;
        }
        // A zero budget is rejected after the empty check.
        if (DateUtils.isZeroAmount(budget)) {
            showToast(ErrorMessages.getMessage("799931"));
            return;
        }
        if ("".equals(start)) {
            showToast(ErrorMessages.getMessage("799929"));
            return;
        }
        if ("".equals(end)) {
            showToast(ErrorMessages.getMessage("799928"));
            return;
        }
        // Both dates are zero-padded yyyy-MM-dd, so string order is date order. Equal dates pass,
        // allowing a one-day activity.
        if (start.compareTo(end) > 0) {
            showToast(ErrorMessages.getMessage("799937"));
            return;
        }
        ActiveInfoMngRequest request = new ActiveInfoMngRequest();
        request.setActiveName(name);
        request.setActiveType(activeType);
        request.setBudgetTp("00");//商户全资
        request.setMchtBudget(DateUtils.formatAmount(budget));
        // The request carries dates as yyyyMMdd, not as shown.
        request.setsDate(DateUtils.formatDate(start, "yyyy-MM-dd", "yyyyMMdd"));
        request.seteDate(DateUtils.formatDate(end, "yyyy-MM-dd", "yyyyMMdd"));
        request.setCycleFlg("0");
        request.setMchtNo(SharedPrefs.getSetting(getActivity(), "MchtID"));
        // Handed over through AppSession, not the Intent. Each toRule replaces the previous
        // request.
        AppSession.getInstance().setActiveInfoRequest(request);
        // 1001 is the code matched in onActivityResult.
        toActivityForResult(ruleScreen, 1001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1044: the activity was created, so the configuration closes as the rule screens do.
        if (1001 == requestCode && 1044 == resultCode) {
            // Passes 1044 on to whatever opened this screen.
            setResult(1044);
            finish();
        }
    }

    @Override
    protected void handler(Message msg) {
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_market_configuration;
    }
}
