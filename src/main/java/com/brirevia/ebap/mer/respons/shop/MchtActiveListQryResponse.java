package com.brirevia.ebap.mer.respons.shop;

/**
 * 营销活动列表项（与 ActiveDtlVO 相同）
 */
public class MchtActiveListQryResponse extends ActiveDtlVO {
}
