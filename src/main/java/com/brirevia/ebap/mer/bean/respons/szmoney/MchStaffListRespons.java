package com.brirevia.ebap.mer.bean.respons.szmoney;

/**
 * 商户员工列表
 */
public class MchStaffListRespons implements java.io.Serializable {
}
