/*
 * Returns receipt rows together with receipt totals, split into recv, bankRecv and ecnyRecv pairs
 * of amount and count, on top of BaseRespondBean. All totals, counts included, are Strings, unlike
 * ReceiptListResponse.dayCnt, which is an Integer. The class sums nothing, and no check ties the
 * overall pair to the other two pairs or to the rows.
 */
package com.brirevia.ebap.mer.respons.home;

import com.brirevia.ebap.mer.respons.BaseRespondBean;

import java.util.List;

public class ListResponse extends BaseRespondBean {
	private List<ReceiptListResponse> gatherList;
	//所有收款的总计
	private String recvAmt;
	private String recvCnt;

	// 是否有分润授权 1-有,0-不存在
	private String auth;

	private String bankRecvAmt;
	private String bankRecvCnt;

	private String ecnyRecvAmt;
	private String ecnyRecvCnt;

	public List<ReceiptListResponse> getGatherList() {
		return gatherList;
	}

	public void setGatherList(List<ReceiptListResponse> gatherList) {
		this.gatherList = gatherList;
	}

	public String getRecvAmt() {
		return recvAmt;
	}

	public void setRecvAmt(String recvAmt) {
		this.recvAmt = recvAmt;
	}

	public String getRecvCnt() {
		return recvCnt;
	}

	public void setRecvCnt(String recvCnt) {
		this.recvCnt = recvCnt;
	}

	/**
	 * Returns the flag as stored. The field comment describes only "1" and "0", and no other value
	 * is rejected.
	 */
	public String getAuth() {
		return auth;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public String getBankRecvAmt() {
		return bankRecvAmt;
	}

	public void setBankRecvAmt(String bankRecvAmt) {
		this.bankRecvAmt = bankRecvAmt;
	}

	public String getBankRecvCnt() {
		return bankRecvCnt;
	}

	public void setBankRecvCnt(String bankRecvCnt) {
		this.bankRecvCnt = bankRecvCnt;
	}

	public String getEcnyRecvAmt() {
		return ecnyRecvAmt;
	}

	public void setEcnyRecvAmt(String ecnyRecvAmt) {
		this.ecnyRecvAmt = ecnyRecvAmt;
	}

	public String getEcnyRecvCnt() {
		return ecnyRecvCnt;
	}

	public void setEcnyRecvCnt(String ecnyRecvCnt) {
		this.ecnyRecvCnt = ecnyRecvCnt;
	}
}
