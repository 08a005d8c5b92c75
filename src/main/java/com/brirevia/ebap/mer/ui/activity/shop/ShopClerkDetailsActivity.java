package com.brirevia.ebap.mer.ui.activity.shop;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.connector.AppSession;
import com.brirevia.ebap.mer.request.home.ListDetailRequest;
import com.brirevia.ebap.mer.respons.login.AuthResponse;
import com.brirevia.ebap.mer.respons.shop.ClerkResponse;
import com.brirevia.ebap.mer.ui.adapter.ListDetailAdapter2;
import com.brirevia.ebap.mer.ui.base.BaseActivity;
import com.brirevia.ebap.mer.ui.view.ListviewScorllivew;

import java.util.ArrayList;
import java.util.List;

/**
 * 店员详情：店员列表（AppSession.getClerkList()）中第 NUMBER 个店员的姓名、手机号、状态与权限
 */
public class ShopClerkDetailsActivity extends BaseActivity {

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle("店员详情", null, 0, 0, null);
    }

    @Override
    protected void initData() {
        // NUMBER is an index into the session's clerk list. A missing extra means 0, and an empty
        // list or out-of-range index throws IndexOutOfBoundsException.
        ClerkResponse clerk = AppSession.getInstance().getClerkList().get(getIntent().getIntExtra("NUMBER", 0));
        StringBuilder auths = new StringBuilder();
        if (clerk.getAuthList() != null) {
            for (AuthResponse auth : clerk.getAuthList()) {
                // The separator goes only between names, e.g. A, B, C gives "A、B、C". A null list
                // leaves the row empty.
                auths.append(auths.length() == 0 ? "" : "、").append(auth.getAuthName());
            }
        }
        List<ListDetailRequest> rList = new ArrayList<>();
        rList.add(row("店员姓名", clerk.getStaffName()));
        rList.add(row("手机号码", clerk.getStaffPhone()));
        // "00" enabled, "01" disabled, as the clerk list tells them apart.
        rList.add(row("店员状态", "00".equals(clerk.getStaffStat()) ? "启用" : "停用"));
        rList.add(row("交易权限", auths.toString()));
        ((ListviewScorllivew) findViewById(R.id.ls_clerk_details))
                .setAdapter(new ListDetailAdapter2(getActivity(), rList, R.layout.home_transaction_detail));
    }

    private static ListDetailRequest row(String left, String right) {
        ListDetailRequest request = new ListDetailRequest();
        request.setListLeft(left);
        // A null value is shown as empty text rather than "null".
        request.setListRight(right == null ? "" : right);
        return request;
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
        return R.layout.activity_shop_clerk_details;
    }
}
