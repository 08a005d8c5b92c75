package com.brirevia.ebap.mer.bean.respons.szmoney;

/**
 * 商户联系信息
 */
public class MchContInfoRespons implements java.io.Serializable {
}
