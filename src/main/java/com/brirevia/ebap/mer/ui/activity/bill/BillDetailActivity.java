/*
 * Shows one day-bill record as a list of label and value rows. initView takes a
 * DayBillListResponse from the launching intent's "ORDER_ACTION" extra, and initData turns its
 * fields into ListDetailRequest rows that a ListDetailAdapter renders in the bound ListView.
 * initData reads dResponse, which only initView sets, so initView has to run first and the extra
 * must be present.
 */
package com.brirevia.ebap.mer.ui.activity.bill;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;

import butterknife.BindView;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.request.home.ListDetailRequest;
import com.brirevia.ebap.mer.respons.bill.DayBillListResponse;
import com.brirevia.ebap.mer.ui.adapter.ListDetailAdapter;
import com.brirevia.ebap.mer.ui.base.BaseActivity;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.MerchantUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单详情
 */
public class BillDetailActivity extends BaseActivity {

    @BindView(R.id.ls_bill_detail_list)
    ListView rvList;

    private List<ListDetailRequest> bList;
    private ListDetailAdapter btAdapter;
    private DayBillListResponse dResponse;
    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(getString(R.string.details), null,0,0,null);

        // The extra is read once to test for null and again to cast it; without the extra,
        // dResponse stays null.
        if(getIntent().getSerializableExtra("ORDER_ACTION")!=null){
            dResponse = (DayBillListResponse)getIntent().getSerializableExtra("ORDER_ACTION");
        }
    }

    @Override
    protected void initData() {

        // Rows are added in display order: time, type, amount, fee, the optional discount,
        // credited amount and status.
        bList = new ArrayList<>();
        ListDetailRequest request = new ListDetailRequest();
        request.setListLeft(getString(R.string.transaction_time));
        // The raw time is parsed with the fourteen-digit pattern and written back with dashes, a
        // space and colons.
        request.setListRight(DateUtils.formatDate(dResponse.getTxnTime(),"yyyyMMddHHmmss","yyyy-MM-dd HH:mm:ss"));
        bList.add(request);

        ListDetailRequest request1 = new ListDetailRequest();
        request1.setListLeft(getString(R.string.transaction_type));
        request1.setListRight(dResponse.getTxnType());
        bList.add(request1);

        ListDetailRequest request2 = new ListDetailRequest();
        request2.setListLeft(getString(R.string.transaction_amount));
        // The amount is made a string by concatenation before formatting; this row and the fee row
        // get no 元 suffix, unlike the discount and credited rows.
        request2.setListRight(DateUtils.formatAmount(dResponse.getTxnAmt()+""));
        bList.add(request2);

        ListDetailRequest request3 = new ListDetailRequest();
        request3.setListLeft(getString(R.string.fee));
        // The fee is always shown with a leading minus sign.
        request3.setListRight("-"+DateUtils.formatAmount(dResponse.getFeeAmt()+""));
        bList.add(request3);
        // The discount row is added only when the value is non-null and does not format to exactly
        // 0.00, so a zero discount adds no row.
        if(dResponse.getDiscountAmt()!=null){
            if(!"0.00".equals(DateUtils.formatAmount(dResponse.getDiscountAmt()+""))){
                ListDetailRequest request4 = new ListDetailRequest();
                request4.setListLeft(getString(R.string.yx_amount));
                request4.setListRight("-"+DateUtils.formatAmount(dResponse.getDiscountAmt()+"")+"元");
                bList.add(request4);
            }
        }
        ListDetailRequest request4 = new ListDetailRequest();
        request4.setListLeft(getString(R.string.account_amount));
        request4.setListRight(DateUtils.formatAmount(dResponse.getInAcctAmt()+"")+"元");
        bList.add(request4);

        ListDetailRequest request5 = new ListDetailRequest();
        request5.setListLeft(getString(R.string.account_status));
        // The in-account status code becomes display text through MerchantUtils, with this
        // activity as context.
        request5.setListRight(MerchantUtils.getAcctStatText(getActivity(),dResponse.getInAcctStat()));
        bList.add(request5);

        // Each row is inflated from home_transaction_detail; the adapter gets the list only after
        // every row is added.
        btAdapter = new ListDetailAdapter(getActivity(),bList,R.layout.home_transaction_detail);
        rvList.setAdapter(btAdapter);
    }


    /**
     * This screen handles no messages.
     */
    @Override
    protected void handler(Message msg) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bill_detail;
    }

    @Override
    protected Activity getActivity() {
        return this;
    }
}
