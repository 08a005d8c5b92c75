/*
 * Carries the fields of one discount-activity management request, extending BaseRequestBean. Every
 * scalar setting, including names, budgets, the bank percentage and the dates, is kept as a
 * String, so nothing here parses or range-checks a value. Four list fields hold nested rows for
 * cycle periods, pay channels, limit details and participating merchants. Each getter returns
 * exactly the stored value and each setter overwrites it, with no validation, defaulting or
 * copying, so the caller decides which fields to fill for a given operation type.
 */
package com.brirevia.ebap.mer.request.shop;

import com.brirevia.ebap.mer.request.BaseRequestBean;

import java.util.List;

/**
 * 优惠活动管理Fragment请求Bean
 */
public class ActiveInfoMngRequest extends BaseRequestBean {
    //操作类型
    private String oprType;
    //活动名称
    private String activeName;
    //活动类型
    private String activeType;
    //商圈
    private String orgId;
    //预算类型
    private String budgetTp;
    //商户预算
    private String mchtBudget;
    //银行预算
    private String bankBudget;
    //百分比
    private String bankPercent;
    //活动描述
    private String activeDesc;
    //开始日期
    private String sDate;
    //结束日期
    private String eDate;
    //活动等级
    private String activeLv;
    //交易类型
    private String txnType;
    //支付渠道
    private String payChnl;

    //与同类活动并行
    private String partSameActiveFlag;
    //与其他活动并行_活动类型
    private String partOtherActiveType;
    //周期日期标志
    private String cycleFlg;
    //周期类型
    private String cycleType;
    //周期识别标志
    private String cycleData;
    /**
     * 周期信息 [周期开始日期1, 周期结束日期1，周期开始日期2, 周期结束日期2 ……]
     */
    private List<CycleDataListRequest> cycleDataList;
    //付款渠道
    private List<MchtPayChnlListRequest> mchtPayChnlList;
    //限额方式
    private String methodTp;
    //限额明细
    private List<MethodLmtListRequest> methodLmtList;
    //活动商户(门店)
    private List<ArithcListRequest> arithcList;
    //商户号
    private String mchtNo;

    /**
     * The operation type is free text here, and nothing in this class ties which other fields must
     * be set to any particular value of it.
     */
    public String getOprType() {
        return oprType;
    }

    public void setOprType(String oprType) {
        this.oprType = oprType;
    }

    public String getActiveName() {
        return activeName;
    }

    public void setActiveName(String activeName) {
        this.activeName = activeName;
    }

    public String getActiveType() {
        return activeType;
    }

    public void setActiveType(String activeType) {
        this.activeType = activeType;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getBudgetTp() {
        return budgetTp;
    }

    public void setBudgetTp(String budgetTp) {
        this.budgetTp = budgetTp;
    }

    /**
     * The merchant budget is a String, so a caller must parse it before any arithmetic; it stays
     * null if never set.
     */
    public String getMchtBudget() {
        return mchtBudget;
    }

    public void setMchtBudget(String mchtBudget) {
        this.mchtBudget = mchtBudget;
    }

    /**
     * The bank budget is stored as text like the merchant budget, and nothing here checks how the
     * two relate to budgetTp.
     */
    public String getBankBudget() {
        return bankBudget;
    }

    public void setBankBudget(String bankBudget) {
        this.bankBudget = bankBudget;
    }

    /**
     * The percentage is kept as a String, so a value such as "50" must be converted by the caller
     * before it is used in a calculation.
     */
    public String getBankPercent() {
        return bankPercent;
    }

    public void setBankPercent(String bankPercent) {
        this.bankPercent = bankPercent;
    }

    public String getActiveDesc() {
        return activeDesc;
    }

    public void setActiveDesc(String activeDesc) {
        this.activeDesc = activeDesc;
    }

    /**
     * Returns the start date exactly as the setter stored it; no date format is parsed or checked.
     */
    public String getsDate() {
        return sDate;
    }

    public void setsDate(String sDate) {
        this.sDate = sDate;
    }

    /**
     * Nothing in this class checks that the end date falls on or after sDate.
     */
    public String geteDate() {
        return eDate;
    }

    public void seteDate(String eDate) {
        this.eDate = eDate;
    }

    public String getActiveLv() {
        return activeLv;
    }

    public void setActiveLv(String activeLv) {
        this.activeLv = activeLv;
    }

    public String getTxnType() {
        return txnType;
    }

    public void setTxnType(String txnType) {
        this.txnType = txnType;
    }

    public String getPayChnl() {
        return payChnl;
    }

    public void setPayChnl(String payChnl) {
        this.payChnl = payChnl;
    }

    public String getPartSameActiveFlag() {
        return partSameActiveFlag;
    }

    public void setPartSameActiveFlag(String partSameActiveFlag) {
        this.partSameActiveFlag = partSameActiveFlag;
    }

    public String getPartOtherActiveType() {
        return partOtherActiveType;
    }

    public void setPartOtherActiveType(String partOtherActiveType) {
        this.partOtherActiveType = partOtherActiveType;
    }

    /**
     * cycleFlg, cycleType, cycleData and cycleDataList together describe the cycle, but this bean
     * does not link them, so the caller must keep them consistent.
     */
    public String getCycleFlg() {
        return cycleFlg;
    }

    public String getCycleType() {
        return cycleType;
    }

    public void setCycleType(String cycleType) {
        this.cycleType = cycleType;
    }

    public void setCycleFlg(String cycleFlg) {
        this.cycleFlg = cycleFlg;
    }

    public String getCycleData() {
        return cycleData;
    }

    public void setCycleData(String cycleData) {
        this.cycleData = cycleData;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made through the returned list change
     * this request; it is null until setCycleDataList runs.
     */
    public List<CycleDataListRequest> getCycleDataList() {
        return cycleDataList;
    }

    /**
     * Stores the caller's list reference, so later changes to that list are also seen through this
     * request.
     */
    public void setCycleDataList(List<CycleDataListRequest> cycleDataList) {
        this.cycleDataList = cycleDataList;
    }

    /**
     * Returns the live pay-channel list, or null if it was never set.
     */
    public List<MchtPayChnlListRequest> getMchtPayChnlList() {
        return mchtPayChnlList;
    }

    public void setMchtPayChnlList(List<MchtPayChnlListRequest> mchtPayChnlList) {
        this.mchtPayChnlList = mchtPayChnlList;
    }

    public String getMethodTp() {
        return methodTp;
    }

    public void setMethodTp(String methodTp) {
        this.methodTp = methodTp;
    }

    /**
     * The limit rows are only meaningful alongside methodTp, which this class stores separately
     * without cross-checking.
     */
    public List<MethodLmtListRequest> getMethodLmtList() {
        return methodLmtList;
    }

    public void setMethodLmtList(List<MethodLmtListRequest> methodLmtList) {
        this.methodLmtList = methodLmtList;
    }

    /**
     * Returns the live list of participating merchants or stores, or null if unset.
     */
    public List<ArithcListRequest> getArithcList() {
        return arithcList;
    }

    public void setArithcList(List<ArithcListRequest> arithcList) {
        this.arithcList = arithcList;
    }

    public String getMchtNo() {
        return mchtNo;
    }

    /**
     * The merchant number is stored as given, and an empty string is kept as it is, without being
     * treated as null.
     */
    public void setMchtNo(String mchtNo) {
        this.mchtNo = mchtNo;
    }
}
