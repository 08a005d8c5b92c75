/*
 * Shows a list of two merchant types and opens the matching application screen when one is tapped.
 * initData builds the entries in memory from string resources and gives them to a ShopTypeAdapter
 * on the RecyclerView. The item listener picks the target activity by comparing the tapped entry's
 * name with the small-business string. The title bar's right action opens LoginIncomingActivity
 * instead.
 */
package com.brirevia.ebap.mer.ui.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.request.shop.ShopTypeRequest;
import com.brirevia.ebap.mer.ui.activity.login.LoginIncomingActivity;
import com.brirevia.ebap.mer.ui.activity.login.LoginShopIncomeActivity;
import com.brirevia.ebap.mer.ui.activity.login.LoginShopOrdinaryIncomeActivity;
import com.brirevia.ebap.mer.ui.adapter.ShopTypeAdapter;
import com.brirevia.ebap.mer.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MineShopTypeActivity extends BaseActivity {
    @BindView(R.id.rv_shop_type_list)
    RecyclerView rvType;
    /**
     * Used as a temporary while the list is built; each add gets a new object, so the two entries
     * are distinct.
     */
    private ShopTypeRequest sRequest;
    private ShopTypeAdapter sAdapter;
    /**
     * List shared with the adapter and read by position in the click listener.
     */
    private List<ShopTypeRequest> ltRequest;

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(getString(R.string.merchant_property_selection),
                getString(R.string.merchant_application_inquiry), 0, 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toActivity(LoginIncomingActivity.class);

                    }
                });
    }

    @Override
    protected void initData() {
        ltRequest = new ArrayList<>();
        sRequest = new ShopTypeRequest();
        sRequest.setsName(getString(R.string.small_micro_business));
        sRequest.setsClaim(getString(R.string.no_business_license_required));
        sRequest.setsCondition(getString(R.string.condition_small));
        ltRequest.add(sRequest);
        // Only the first entry has a condition text.
        sRequest = new ShopTypeRequest();
        sRequest.setsName(getString(R.string.ordinary_business));
        sRequest.setsClaim(getString(R.string.certified_business));
        ltRequest.add(sRequest);
        sAdapter = new ShopTypeAdapter(R.layout.shop_type_item, ltRequest);
        sAdapter.openLoadAnimation(4);
        rvType.setAdapter(sAdapter);
        rvType.setLayoutManager(new LinearLayoutManager(this));
        sAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // Tapping position 0, whose name matches the small/micro string, opens
                // LoginShopIncomeActivity; position 1 does not match and opens
                // LoginShopOrdinaryIncomeActivity.
                if (getString(R.string.small_micro_business).equals(ltRequest.get(position).getsName())) {
                    intent.setClass(getActivity(), LoginShopIncomeActivity.class);
                } else {
                    intent.setClass(getActivity(), LoginShopOrdinaryIncomeActivity.class);
                }
                startActivity(intent);

            }
        });

    }

    /**
     * This screen handles no messages.
     */
    @Override
    protected void handler(Message msg) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_shop_type;

    }

    @Override
    protected Activity getActivity() {
        return this;
    }
}
