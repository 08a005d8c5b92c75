/*
 * Edits the random-reduction rules of a shared activity draft, one rule per inflated row in
 * llAddHotel. Each row holds a trade amount range and a relief range. The first row's button adds
 * another row, and rows added later get a delete button. On next, every row is checked in order
 * and the first failure is shown as a toast. Otherwise the rows are written into the draft, the
 * draft is stored back in AppSession, and the restriction-rule screen opens. When that screen
 * returns 1044, this screen passes 1044 back and closes.
 */
package com.brirevia.ebap.mer.ui.activity.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.connector.AppSession;
import com.brirevia.ebap.mer.errors.ErrorMessages;
import com.brirevia.ebap.mer.request.shop.ActiveInfoMngRequest;
import com.brirevia.ebap.mer.request.shop.ArithcListRequest;
import com.brirevia.ebap.mer.ui.base.BaseActivity;
import com.brirevia.ebap.mer.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 随机减免页面
 */
public class ShopRandomReductionActivity extends BaseActivity {

    @BindView(R.id.ll_addView)
    LinearLayout llAddHotel;

    /**
     * Rules taken from the draft, or a new list when the draft has none; printData refills it from
     * the rows and sets it on the draft.
     */
    private List<ArithcListRequest> arithcList;
    /**
     * Draft read from AppSession in initData and stored back there before the next screen opens.
     */
    private ActiveInfoMngRequest activeInfoMngRequest;

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(getString(R.string.market_pz), null, 0, 0, null);
    }


    @Override
    protected void handler(Message msg) {
    }

    @Override
    protected void initData() {
        // With no shared draft request there is no request to save the rules into, so the screen
        // closes.
        if (AppSession.getInstance().getActiveInfoRequest() != null) {
            activeInfoMngRequest = AppSession.getInstance().getActiveInfoRequest();
            if (activeInfoMngRequest.getArithcList() != null) {
                arithcList = activeInfoMngRequest.getArithcList();
            } else {
                arithcList = new ArrayList<>();
            }
        } else {
            finish();
            return;
        }
        // Only one empty row is built at start, whatever rules the draft already holds.
        addViewItem();
    }

    @OnClick({R.id.btn_next})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // Rows are checked in screen order; the first failing check shows a toast that
                // numbers the rule as i + 1 and returns, so nothing is saved and no screen opens.
                for (int i = 0; i < llAddHotel.getChildCount(); i++) {

                    View view = llAddHotel.getChildAt(i);
                    final EditText evOfferRuleMainAmount = (EditText) view.findViewById(R.id.ev_offer_rule_main_amount);
                    final EditText evOfferRuleMaxAmount = (EditText) view.findViewById(R.id.ev_offer_rule_max_amount);
                    EditText evOfferRuleMainRelief = (EditText) view.findViewById(R.id.ev_offer_rule_main_relief);
                    EditText evOfferRuleReliefAmount = (EditText) view.findViewById(R.id.ev_offer_rule_relief_amount);
                    log.debug("最小金额：" + evOfferRuleMainAmount.getText().toString() + "最大金额：" + evOfferRuleMaxAmount.getText().toString() + "最小减免金额：" + evOfferRuleMainRelief.getText().toString() + "最大减免金额：" + evOfferRuleReliefAmount.getText().toString());
                    // The minimum trade amount is required and, once formatted, must lie between
                    // 0.1 and 99999999999.
                    if ("".equals(evOfferRuleMainAmount.getText().toString())) {
                        showToast("第" + (i + 1) + "条规则" + ErrorMessages.getMessage("799918"));
                        return;
                    }
                    Double maxL = Double.parseDouble(DateUtils.formatAmount(evOfferRuleMainAmount.getText().toString()));
                    if (maxL < 0.1) {
                        showToast("第" + (i + 1) + "条规则" + ErrorMessages.getMessage("799953"));
                        return;
                    }
                    if (maxL > 99999999999.0) {
                        showToast("第" + (i + 1) + "条规则" + ErrorMessages.getMessage("799940"));
                        return;
                    }
                    // The maximum trade amount may be left empty only when there is a single row;
                    // with two or more rows, every row needs it.
                    if ("".equals(evOfferRuleMaxAmount.getText().toString()) && llAddHotel.getChildCount() > 1) {
                        if ("".equals(evOfferRuleMaxAmount.getText().toString())) {
                            showToast("第" + (i + 1) + "条规则" + ErrorMessages.getMessage("799917"));
                            return;
                        }
                    }

                    // When given, the maximum trade amount must be in range and not below the
                    // minimum; a minimum of 10 with a maximum of 10 passes, and a maximum of 9
                    // fails.
                    if (!"".equals(evOfferRuleMaxAmount.getText().toString())) {
                        Double minL = Double.parseDouble(DateUtils.formatAmount(evOfferRuleMaxAmount.getText().toString()));
                        if (minL < 0.1) {
                            showToast("第" + (i + 1) + "条规则" + ErrorMessages.getMessage("799952"));
                            return;
                        }
                        if (minL > 99999999999.0) {
                            showToast("第" + (i + 1) + "条规则" + ErrorMessages.getMessage("799939"));
                            return;
                        }
                        if (minL < maxL) {
                            showToast("第" + (i + 1) + "条规则" + ErrorMessages.getMessage("799941"));
                            return;
                        }
                    }
                    // The minimum relief is required, in range, and strictly below the minimum
                    // trade amount, so a minimum trade of 10 with a relief of 10 fails.
                    if ("".equals(evOfferRuleMainRelief.getText().toString())) {
                        showToast("第" + (i + 1) + "条规则" + ErrorMessages.getMessage("799908"));
                        return;
                    }
                    Double minDiscount = Double.parseDouble(DateUtils.formatAmount(evOfferRuleMainRelief.getText().toString()));
                    if (minDiscount < 0.1) {
                        showToast("第" + (i + 1) + "条规则" + ErrorMessages.getMessage("799907"));
                        return;
                    }
                    if (minDiscount > 99999999999.0) {
                        showToast("第" + (i + 1) + "条规则" + ErrorMessages.getMessage("799906"));
                        return;
                    }
                    if (minDiscount >= maxL) {
                        showToast("第" + (i + 1) + "条规则" + ErrorMessages.getMessage("799896"));
                        return;
                    }
                    if ("".equals(evOfferRuleReliefAmount.getText().toString())) {
                        showToast("第" + (i + 1) + "条规则" + ErrorMessages.getMessage("799905"));
                        return;
                    }
                    // The maximum relief is required and must lie in the same 0.1 to 99999999999
                    // range.
                    Double maxDiscount = Double.parseDouble(DateUtils.formatAmount(evOfferRuleReliefAmount.getText().toString()));
                    if (maxDiscount < 0.1) {
                        showToast("第" + (i + 1) + "条规则" + ErrorMessages.getMessage("799904"));
                        return;
                    }
                    if (maxDiscount > 99999999999.0) {
                        showToast("第" + (i + 1) + "条规则" + ErrorMessages.getMessage("799903"));
                        return;
                    }
                    // When a maximum trade amount exists, the maximum relief must be strictly
                    // below it; this parse uses the raw text, not formatAmount.
                    if (!"".equals(evOfferRuleMaxAmount.getText().toString())) {
                        Double minL = Double.parseDouble(evOfferRuleMaxAmount.getText().toString());
                        if (maxDiscount >= minL) {
                            showToast("第" + (i + 1) + "条规则" + ErrorMessages.getMessage("799895"));
                            return;
                        }
                    }

                    // The maximum relief may equal the minimum relief but must not be lower.
                    if (maxDiscount < minDiscount) {
                        showToast("第" + (i + 1) + "条规则" + ErrorMessages.getMessage("799902"));
                        return;
                    }
                    // From the second row on, the row's minimum trade amount is compared with
                    // every earlier row's maximum.
                    if (i > 0) {
                        if (getTransactionAmount(i, maxL)) {
                            return;
                        }
                    }
                }
                // Runs only after every row has passed: the rules are copied into the draft, the
                // draft is stored, and request code 1001 is used so onActivityResult can catch
                // 1044.
                printData();
                AppSession.getInstance().setActiveInfoRequest(activeInfoMngRequest);
                toActivityForResult(ShopRestrictionRuleActivity.class, 1001);
                break;
        }
    }


    /**
     * 动态添加布局
     */
    private void addViewItem() {
        // The first row goes straight in with an add button tagged "0"; later rows are appended
        // and then sortHotelViewItem wires the buttons of every row.
        if (llAddHotel.getChildCount() == 0) {
            final View views = View.inflate(this, R.layout.item_hoter_random_reduction, null);
            final TextView tvItemConfigureAdd = (TextView) views.findViewById(R.id.tv_configuration_add);
            final EditText evOfferRuleMainAmount = (EditText) views.findViewById(R.id.ev_offer_rule_main_amount);
            final EditText evOfferRuleMaxAmount = (EditText) views.findViewById(R.id.ev_offer_rule_max_amount);
            EditText evOfferRuleMainRelief = (EditText) views.findViewById(R.id.ev_offer_rule_main_relief);
            EditText evOfferRuleReliefAmount = (EditText) views.findViewById(R.id.ev_offer_rule_relief_amount);
            DateUtils.setAmountFilter(evOfferRuleMainAmount);
            DateUtils.setAmountFilter(evOfferRuleMaxAmount);
            DateUtils.setAmountFilter(evOfferRuleMainRelief);
            DateUtils.setAmountFilter(evOfferRuleReliefAmount);
            tvItemConfigureAdd.setTag("0");
            tvItemConfigureAdd.setText(getString(R.string.new_add));
            tvItemConfigureAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new row is allowed only once this row's maximum trade amount is filled in.
                    if (!"".equals(evOfferRuleMaxAmount.getText().toString())) {
                        addViewItem();
                    } else {
                        showToast(ErrorMessages.getMessage("799887"));
                    }
                }
            });
            llAddHotel.addView(views);

        } else {
            final View views = View.inflate(this, R.layout.item_hoter_random_reduction, null);

            llAddHotel.addView(views);
            sortHotelViewItem();
        }


    }


    /**
     * 判断交易最小金额不能小于之前规则的最大交易金额
     */
    private boolean getTransactionAmount(int i, Double transactionAmount) {
        // Returns true after showing a toast when the minimum amount is below the maximum amount
        // of any earlier row, naming the first such row. For example, rule 1 covering 10 to 50 and
        // rule 2 starting at 40 reports rule 2 against rule 1. The raw parse of earlier maximums
        // never sees empty text, because i > 0 means two or more rows and each earlier row has
        // already passed the required-maximum check.
        boolean isTransaction = false;
        int j = 0;
        for (j = 0; j < i; j++) {
            EditText evOfferRuleMainI = (EditText) llAddHotel.getChildAt(j).findViewById(R.id.ev_offer_rule_max_amount);
            Double amount = Double.parseDouble(evOfferRuleMainI.getText().toString());
            if (transactionAmount < amount) {
                isTransaction = true;
                break;
            }
        }
        if (isTransaction) {
            showToast("第" + (i + 1) + "条规则" + "交易最小金额" + "不能小于第" + (j + 1) + "条规则最大交易金额");
        }
        log.debug("判断的值：" + isTransaction);
        return isTransaction;
    }


    /**
     * 读取各条规则并保存到请求
     */
    private void printData() {
        // The list is cleared and rebuilt from the rows now on screen, in screen order. Each
        // amount goes through formatAmount: the trade range becomes sectionLeft and sectionRight,
        // and the relief range becomes sectionParam1 and sectionParam2.
        arithcList.clear();
        for (int i = 0; i < llAddHotel.getChildCount(); i++) {
            ArithcListRequest arithcListBean = new ArithcListRequest();
            View view = llAddHotel.getChildAt(i);
            EditText evOfferRuleMainAmount = (EditText) view.findViewById(R.id.ev_offer_rule_main_amount);
            EditText evOfferRuleMaxAmount = (EditText) view.findViewById(R.id.ev_offer_rule_max_amount);
            EditText evOfferRuleMainRelief = (EditText) view.findViewById(R.id.ev_offer_rule_main_relief);
            EditText evOfferRuleReliefAmount = (EditText) view.findViewById(R.id.ev_offer_rule_relief_amount);
            log.debug("最小金额：" + evOfferRuleMainAmount.getText().toString() + "最大金额：" + evOfferRuleMaxAmount.getText().toString() + "最小减免金额：" + evOfferRuleMainRelief.getText().toString() + "最大减免金额：" + evOfferRuleReliefAmount.getText().toString());
            arithcListBean.setSectionLeft(DateUtils.formatAmount(evOfferRuleMainAmount.getText().toString()));
            arithcListBean.setSectionRight(DateUtils.formatAmount(evOfferRuleMaxAmount.getText().toString()));
            arithcListBean.setSectionParam1(DateUtils.formatAmount(evOfferRuleMainRelief.getText().toString()));
            arithcListBean.setSectionParam2(DateUtils.formatAmount(evOfferRuleReliefAmount.getText().toString()));
            arithcList.add(arithcListBean);
        }
        activeInfoMngRequest.setArithcList(arithcList);


    }

    /**
     * 动态布局，重新设置各条规则的新增/删除按钮
     */
    private void sortHotelViewItem() {
        // Amount filters and position tags are set again on every row each time a row is added.
        for (int i = 0; i < llAddHotel.getChildCount(); i++) {
            final View view = llAddHotel.getChildAt(i);
            final TextView tvItemConfigureAdd = (TextView) view.findViewById(R.id.tv_configuration_add);
            final EditText evOfferRuleMainAmount = (EditText) view.findViewById(R.id.ev_offer_rule_main_amount);
            final EditText evOfferRuleMaxAmount = (EditText) view.findViewById(R.id.ev_offer_rule_max_amount);
            EditText evOfferRuleMainRelief = (EditText) view.findViewById(R.id.ev_offer_rule_main_relief);
            EditText evOfferRuleReliefAmount = (EditText) view.findViewById(R.id.ev_offer_rule_relief_amount);
            DateUtils.setAmountFilter(evOfferRuleMainAmount);
            DateUtils.setAmountFilter(evOfferRuleMaxAmount);
            DateUtils.setAmountFilter(evOfferRuleMainRelief);
            DateUtils.setAmountFilter(evOfferRuleReliefAmount);
            tvItemConfigureAdd.setTag(i + "");
            // Only row 0 gets the add button, and it checks row 0's maximum trade amount before
            // adding; every other row gets a delete button that removes just that row's view.
            if (i == 0) {
                tvItemConfigureAdd.setText(getString(R.string.new_add));
                tvItemConfigureAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!"".equals(evOfferRuleMaxAmount.getText().toString())) {
                            addViewItem();
                        } else {
                            showToast(ErrorMessages.getMessage("799887"));
                        }
                    }
                });
            } else {
                tvItemConfigureAdd.setText(getString(R.string.delete));
                tvItemConfigureAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        llAddHotel.removeView(view);
                    }
                });
            }


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1044 from the restriction-rule screen is passed back to this screen's caller
        // before it closes.
        if (1001 == requestCode && 1044 == resultCode) {
            setResult(1044);
            finish();
        }
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_random_reduction;
    }
}
