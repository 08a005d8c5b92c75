/*
 * Shows one bill record as label and value rows, like the day-bill detail screen but with an extra
 * channel row. initView takes a DayBillListResponse from the intent's "ORDER_ACTION" extra.
 * initData turns its fields into ListDetailRequest rows that a ListDetailAdapter renders in the
 * bound ListView. initData reads dResponse, which only initView sets, so initView must run first
 * and the extra must be present.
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
public class BillSzDetailActivity extends BaseActivity {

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

        bList = new ArrayList<>();
        ListDetailRequest request = new ListDetailRequest();
        request.setListLeft(getString(R.string.transaction_time));
        // The raw time is parsed with the fourteen-digit pattern and written back with dashes, a
        // space and colons.
        request.setListRight(DateUtils.formatDate(dResponse.getTxnTime(),"yyyyMMddHHmmss","yyyy-MM-dd HH:mm:ss"));
        bList.add(request);

        // The transaction-type row comes from getTransType and is skipped when that value is null,
        // so the list can have one row fewer.
        if(dResponse.getTransType()!=null) {
            ListDetailRequest request1 = new ListDetailRequest();
            request1.setListLeft(getString(R.string.transaction_type));
            request1.setListRight(dResponse.getTransType());
            bList.add(request1);
        }

        // This row always appears; it shows getTxnType under a literal channel label rather than a
        // string resource.
        ListDetailRequest request1 = new ListDetailRequest();
        request1.setListLeft("交易渠道");
        request1.setListRight(dResponse.getTxnType());
        bList.add(request1);

        ListDetailRequest request2 = new ListDetailRequest();
        request2.setListLeft(getString(R.string.transaction_amount));
        // The amount is made a string by concatenation before formatting and gets no 元 suffix.
        request2.setListRight(DateUtils.formatAmount(dResponse.getTxnAmt()+""));
        bList.add(request2);

        ListDetailRequest request3 = new ListDetailRequest();
        request3.setListLeft(getString(R.string.fee));
        // The fee is always shown with a leading minus sign.
        request3.setListRight("-"+DateUtils.formatAmount(dResponse.getFeeAmt()+""));
        bList.add(request3);
        // The discount row is added only when the value is non-null and does not format to exactly
        // 0.00.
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
        // The credited amount and the discount row carry the 元 suffix; the amount and fee rows do
        // not.
        request4.setListRight(DateUtils.formatAmount(dResponse.getInAcctAmt()+"")+"元");
        bList.add(request4);

        ListDetailRequest request5 = new ListDetailRequest();
        request5.setListLeft(getString(R.string.account_status));
        // The in-account status code becomes display text through MerchantUtils.
        request5.setListRight(MerchantUtils.getAcctStatText(getActivity(),dResponse.getInAcctStat()));
        bList.add(request5);

        // The adapter gets the list only after every row is added.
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
