/*
 * Carries the reply to an activity detail query. It adds to the common response fields from
 * BaseRespondBean one ActiveDtlVO with the activity's single-valued settings. It also holds four
 * lists for cycle data, merchant pay channels, method limits and the list named arithc, plus an
 * ActiveTxnCount with budget and quota usage. There is no logic, so each getter returns what its
 * setter stored and every field stays null until set.
 */
package com.brirevia.ebap.mer.respons.shop;

import com.brirevia.ebap.mer.request.shop.ArithcListRequest;
import com.brirevia.ebap.mer.request.shop.CycleDataListRequest;
import com.brirevia.ebap.mer.request.shop.MchtPayChnlListRequest;
import com.brirevia.ebap.mer.request.shop.MethodLmtListRequest;
import com.brirevia.ebap.mer.respons.BaseRespondBean;

import java.util.List;

public class ActiveDtlQryResponse extends BaseRespondBean{

	private ActiveDtlVO activeDtlVO;		
	/**
	 * The list element types come from the request package, so a detail reply and a request share
	 * one item shape for these lists.
	 */
	private List<CycleDataListRequest> cycleDataList;		
	private List<MchtPayChnlListRequest> mchtPayChnlList;	
	private List<MethodLmtListRequest> methodLmtList;		
	private List<ArithcListRequest> arithcList;

	
	public ActiveDtlVO getActiveDtlVO() {
		return activeDtlVO;
	}
	public void setActiveDtlVO(ActiveDtlVO activeDtlVO) {
		this.activeDtlVO = activeDtlVO;
	}
	public List<CycleDataListRequest> getCycleDataList() {
		return cycleDataList;
	}
	public void setCycleDataList(List<CycleDataListRequest> cycleDataList) {
		this.cycleDataList = cycleDataList;
	}
	public List<MchtPayChnlListRequest> getMchtPayChnlList() {
		return mchtPayChnlList;
	}
	public void setMchtPayChnlList(List<MchtPayChnlListRequest> mchtPayChnlList) {
		this.mchtPayChnlList = mchtPayChnlList;
	}
	public List<MethodLmtListRequest> getMethodLmtList() {
		return methodLmtList;
	}
	public void setMethodLmtList(List<MethodLmtListRequest> methodLmtList) {
		this.methodLmtList = methodLmtList;
	}
	public List<ArithcListRequest> getArithcList() {
		return arithcList;
	}
	public void setArithcList(List<ArithcListRequest> arithcList) {
		this.arithcList = arithcList;
	}
	
	/**
	 * Budget and quota usage for the activity, kept apart from the configuration held in
	 * activeDtlVO.
	 */
	private ActiveTxnCount activeTxnCount;
	public ActiveTxnCount getActiveTxnCount() {
		return activeTxnCount;
	}
	public void setActiveTxnCount(ActiveTxnCount activeTxnCount) {
		this.activeTxnCount = activeTxnCount;
	}  

	
}
