package com.brirevia.ebap.mer.ui.activity.shop;

/**
 * 店铺交易统计：各门店按月/按日期区间的交易统计，即分店交易统计页面
 */
public class ShopStoreTransactionStatisticsActivity extends ShopBranchesStatisticsActivity {
}
