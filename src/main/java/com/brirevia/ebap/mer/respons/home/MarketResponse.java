package com.brirevia.ebap.mer.respons.home;

/**
 * 优惠信息（与 ShopMarketResponse 相同）
 */
public class MarketResponse extends com.brirevia.ebap.mer.respons.shop.ShopMarketResponse {
}
