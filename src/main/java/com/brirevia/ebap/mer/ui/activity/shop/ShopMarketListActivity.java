package com.brirevia.ebap.mer.ui.activity.shop;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.ui.base.BaseActivity;

/**
 * 营销活动：配置（已参与活动 → 新活动配置）与管理两个入口
 */
public class ShopMarketListActivity extends BaseActivity {

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(getString(R.string.yx_hd), null, 0, 0, null);
    }

    @Override
    protected void initData() {
    }

    /** Bound to both entries by ShopMarketListActivity_ViewBinding. */
    public void onClick(View v) {
        // The configuration entry opens ShopOperationListActivity first. Any id other than these
        // two is ignored.
        if (v.getId() == R.id.tv_shop_market_pz) {
            toActivity(ShopOperationListActivity.class);
        } else if (v.getId() == R.id.tv_shop_market_gl) {
            toActivity(ShopMarketManageActivity.class);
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
        return R.layout.activity_shop_market_list;
    }
}
