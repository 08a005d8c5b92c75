/*
 * Edits the threshold-and-reduction rule rows of the activity request kept in AppSession, then
 * passes that request on to the restriction rule screen. initData takes the request from the
 * session, along with its rule list or a new empty one, and adds the first row. The first row's
 * label adds rows and each later row's label removes its own row. On next, every row is checked in
 * order and the first failure shows a toast with the row number. If all rows pass, printData
 * rebuilds the list from the rows, the request is stored back in the session and
 * ShopRestrictionRuleActivity opens with request code 1001.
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
 * 添加活动配置满减规则
 */

public class ShopFullReductionRuleActivity extends BaseActivity {

    /**
     * Holds one inflated rule row per child view; child order is the order in which rules are
     * numbered in toasts and saved to the list.
     */
    @BindView(R.id.ll_addView)
    LinearLayout llAddHotel;

    /**
     * The same request object read from AppSession in initData and written back to it before
     * moving to the next screen.
     */
    private ActiveInfoMngRequest activeInfoMngRequest;
    /**
     * When the request already had a list this is that same object, so clearing and refilling it
     * in printData changes the request's list in place.
     */
    private List<ArithcListRequest> arithcList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_full_reduction_rule;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(getString(R.string.market_pz), null, 0, 0, null);
    }

    @Override
    protected void initData() {
        // If the session holds no activity request, the screen closes, as there is no request
        // to save the rules into.
        if (AppSession.getInstance().getActiveInfoRequest() != null){
            activeInfoMngRequest = AppSession.getInstance().getActiveInfoRequest();

            // A null list is swapped for an empty one so printData can clear and add to it;
            // printData then sets it on the request.
            if (activeInfoMngRequest.getArithcList() != null){
                arithcList = activeInfoMngRequest.getArithcList();
            }else {
                arithcList = new ArrayList<>();
            }
        } else {
            finish();
            return;
        }

        // On an empty container this takes addViewItem's first branch, which builds the row whose
        // label adds further rows.
        addViewItem();
    }

    @OnClick(R.id.btn_next)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:  //下一步

                // Rows are checked in view order and the loop stops at the first failing check, so
                // only one toast shows; i + 1 gives the 1-based row number, e.g. a bad second row
                // gives a prefix naming rule 2.
                for (int i = 0; i < llAddHotel.getChildCount(); i++) {
                    View childViewItem = llAddHotel.getChildAt(i);
                    EditText etTransaction = (EditText) childViewItem.findViewById(R.id.ev_offer_rule_transaction_amount);
                    EditText etAmountReduction = (EditText) childViewItem.findViewById(R.id.ev_offer_rule_relief_amount);
                    if ("".equals(etTransaction.getText().toString())) {
                        showToast("第" + (i + 1) + "条规则" + ErrorMessages.getMessage("799892"));
                        return;
                    }
                    // The field is only checked for empty text; text that is not a number, such as
                    // a lone ".", is read as 0 by formatAmount, as printData sends it.
                    Double transactionDouble = Double.parseDouble(DateUtils.formatAmount(etTransaction.getText().toString()));
                    // Lower bound: 0.05 is rejected, while 0.1 passes.
                    if (transactionDouble < 0.1) {
                        showToast("第" + (i + 1) + "条规则" + ErrorMessages.getMessage("799891"));
                        return;
                    }
                    // Upper bound of 99,999,999,999: a transaction amount of 100000000000 is
                    // rejected.
                    if (transactionDouble > 9.9999999999E10) {
                        showToast("第" + (i + 1) + "条规则" + ErrorMessages.getMessage("799890"));
                        return;
                    }
                    if ("".equals(etAmountReduction.getText().toString())) {
                        showToast("第" + (i + 1) + "条规则" + ErrorMessages.getMessage("799911"));
                        return;
                    }
                    Double amountReductionDouble = Double.parseDouble(DateUtils.formatAmount(etAmountReduction.getText().toString()));
                    if (amountReductionDouble < 0.1) {
                        showToast("第" + (i + 1) + "条规则" + ErrorMessages.getMessage("799910"));
                        return;
                    }
                    if (amountReductionDouble > 9.9999999999E10) {
                        showToast("第" + (i + 1) + "条规则" + ErrorMessages.getMessage("799909"));
                        return;
                    }
                    // The reduction may equal the transaction amount: 50 against 50 passes, 60
                    // against 50 is rejected.
                    if (amountReductionDouble > transactionDouble) {
                        showToast("第" + (i + 1) + "条规则" + ErrorMessages.getMessage("799893"));
                        return;
                    }
                }

                // Runs only after every row has passed, so invalid rows from this screen never
                // reach the session.
                printData();  //保存输入的数据
                AppSession.getInstance().setActiveInfoRequest(activeInfoMngRequest);
                // 1001 is the code matched in onActivityResult.
                toActivityForResult(ShopRestrictionRuleActivity.class, 1001);
                break;
        }
    }

    //添加Item
    private void addViewItem() {
        // Only the first row is labelled and wired here; rows added later get their labels and
        // listeners from sortHotelViewItem.
        if (llAddHotel.getChildCount() == 0) {
            View view = View.inflate(ShopFullReductionRuleActivity.this, R.layout.item_hotel_full_reduction_rule, null);

            TextView tvAdd = (TextView) view.findViewById(R.id.tv_configuration_add);
            EditText etTransaction = (EditText) view.findViewById(R.id.ev_offer_rule_transaction_amount);
            EditText etAmountReduction = (EditText) view.findViewById(R.id.ev_offer_rule_relief_amount);

            //格式化输入框
            DateUtils.limitAmountInput(etAmountReduction);
            DateUtils.limitAmountInput(etTransaction);
            // The tag holds the row's position as a string; later rows are numbered by
            // sortHotelViewItem.
            tvAdd.setTag("0");
            tvAdd.setText(getString(R.string.new_add));
            tvAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addViewItem();
                }
            });

            llAddHotel.addView(view);

        } else {
            // New rows go to the end of the container, then sortHotelViewItem relabels every row
            // and applies the amount input limits to it.
            View view = View.inflate(ShopFullReductionRuleActivity.this, R.layout.item_hotel_full_reduction_rule, null);

            llAddHotel.addView(view);
            sortHotelViewItem();
        }
    }

    private void printData() {

        // Clearing first keeps repeated taps on next from piling up entries: two rows submitted
        // twice give two entries, not four.
        arithcList.clear();

        for (int i = 0; i < llAddHotel.getChildCount(); i++) {

            ArithcListRequest arithcListRequest = new ArithcListRequest();

            View childViewItem = llAddHotel.getChildAt(i);
            EditText evTransaction = (EditText) childViewItem.findViewById(R.id.ev_offer_rule_transaction_amount);
            EditText evAmountReduction = (EditText) childViewItem.findViewById(R.id.ev_offer_rule_relief_amount);

            // The transaction amount goes to the first section parameter and the reduction amount
            // to the second, both as returned by formatAmount.
            arithcListRequest.setSectionParam1(DateUtils.formatAmount(evTransaction.getText().toString()));
            arithcListRequest.setSectionParam2(DateUtils.formatAmount(evAmountReduction.getText().toString()));

            arithcList.add(arithcListRequest);
        }

        activeInfoMngRequest.setArithcList(arithcList);
    }

    //排序View
    private void sortHotelViewItem() {
        // Walks every row each time a row is added, so labels, tags and listeners follow the rows'
        // current positions.
        for (int i = 0; i < llAddHotel.getChildCount(); i++) {
            final View childViewItem = llAddHotel.getChildAt(i);

            TextView tvConfigurationAdd = (TextView) childViewItem.findViewById(R.id.tv_configuration_add);
            EditText etTransaction = (EditText) childViewItem.findViewById(R.id.ev_offer_rule_transaction_amount);
            EditText etAmountReduction = (EditText) childViewItem.findViewById(R.id.ev_offer_rule_relief_amount);

            //格式化输入框
            DateUtils.limitAmountInput(etTransaction);
            DateUtils.limitAmountInput(etAmountReduction);
            // Removing a row does not call this method, so the remaining rows keep their old tags
            // until the next add.
            tvConfigurationAdd.setTag(i + "");
            // Only the row at position 0 keeps the add action; every other row gets a delete
            // action.
            if (i == 0) {

                tvConfigurationAdd.setText(getString(R.string.new_add));

                tvConfigurationAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addViewItem();
                    }
                });

            } else {
                tvConfigurationAdd.setText(getString(R.string.delete));
                tvConfigurationAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the captured row by reference rather than by index, so it
                        // removes the right row even after earlier rows were deleted.
                        llAddHotel.removeView(childViewItem);
                    }
                });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 1044 result from the restriction screen is passed up to this screen's caller and
        // closes this screen too; any other result leaves it open for further edits.
        if (1001 == requestCode && 1044 == resultCode) {
            setResult(1044);
            finish();
        }
    }

    /**
     * Messages delivered to this screen are ignored.
     */
    @Override
    protected void handler(Message msg) {

    }

    @Override
    protected Activity getActivity() {
        return this;
    }
}
