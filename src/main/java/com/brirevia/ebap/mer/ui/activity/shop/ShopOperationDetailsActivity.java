package com.brirevia.ebap.mer.ui.activity.shop;

/**
 * 活动详情：显示 AppSession.getActiveDetail()（007.activeDtlQry 的结果），即店铺规则详情页面
 */
public class ShopOperationDetailsActivity extends ShopRuleDetailActivity {
}
