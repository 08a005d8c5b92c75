/*
 * Describes the merchant side of a scan: merchant id, name and type, terminal, sub-merchant name,
 * operator number and name, area and country data, and a code-type flag, all as Strings. It is a
 * Serializable bean with no base class. Each setter stores its argument and each getter returns it
 * with no checks, so any field may be null or empty.
 */
package com.brirevia.ebap.mer.respons.home;

import java.io.Serializable;

public class MainSweepMchtInfoRequest implements Serializable {
    //	商户号
    private String mchtId;

    //	商户名称
    private String mchtName;

    //	商户类型
    private String mchtType;

    //	终端编号
    private String mchtTermId;

    //	子商户名称
    private String subMchtName;

    //	操作员号
    private String mchtStaffNo;

    //	操作员名称
    private String mchtStaffName;

    //	二级商户地区信息
    private String mchtAreaInfo;

    //	二级商户国家地区
    private String mchtNat;

    //计费类型-C：动态码-M：静态码
    private String dynamicFlag;


    /**
     * Returned as set, with no trimming or length check. mchtId, mchtTermId and mchtStaffNo are
     * independent, and nothing ensures they belong together.
     */
    public String getMchtId() {
        return mchtId;
    }

    public void setMchtId(String mchtId) {
        this.mchtId = mchtId;
    }

    public String getMchtName() {
        return mchtName;
    }

    public void setMchtName(String mchtName) {
        this.mchtName = mchtName;
    }

    public String getMchtType() {
        return mchtType;
    }

    public void setMchtType(String mchtType) {
        this.mchtType = mchtType;
    }

    public String getMchtTermId() {
        return mchtTermId;
    }

    public void setMchtTermId(String mchtTermId) {
        this.mchtTermId = mchtTermId;
    }

    public String getSubMchtName() {
        return subMchtName;
    }

    public void setSubMchtName(String subMchtName) {
        this.subMchtName = subMchtName;
    }

    public String getMchtStaffNo() {
        return mchtStaffNo;
    }

    public void setMchtStaffNo(String mchtStaffNo) {
        this.mchtStaffNo = mchtStaffNo;
    }

    public String getMchtStaffName() {
        return mchtStaffName;
    }

    public void setMchtStaffName(String mchtStaffName) {
        this.mchtStaffName = mchtStaffName;
    }

    public String getMchtAreaInfo() {
        return mchtAreaInfo;
    }

    public void setMchtAreaInfo(String mchtAreaInfo) {
        this.mchtAreaInfo = mchtAreaInfo;
    }

    public String getMchtNat() {
        return mchtNat;
    }

    public void setMchtNat(String mchtNat) {
        this.mchtNat = mchtNat;
    }

    /**
     * The field comment lists C and M, but the code accepts any text. Callers comparing against
     * those letters must handle null and other values.
     */
    public String getDynamicFlag() {
        return dynamicFlag;
    }

    public void setDynamicFlag(String dynamicFlag) {
        this.dynamicFlag = dynamicFlag;
    }
}
