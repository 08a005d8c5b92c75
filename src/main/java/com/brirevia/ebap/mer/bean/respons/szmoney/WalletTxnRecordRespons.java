/*
 * Wraps a list of transaction records in the shared BaseRespondBean response shape.
 */
package com.brirevia.ebap.mer.bean.respons.szmoney;

import com.brirevia.ebap.mer.respons.BaseRespondBean;

import java.io.Serializable;
import java.util.List;

public class WalletTxnRecordRespons extends BaseRespondBean implements Serializable{
	/**
	 * May be null or empty; the setter stores the given list reference without copying it.
	 */
	private List<SigitalYuanTransactionListResponse> walletTxnRecord;

	public List<SigitalYuanTransactionListResponse> getWalletTxnRecord() {
		return walletTxnRecord;
	}

	public void setWalletTxnRecord(List<SigitalYuanTransactionListResponse> walletTxnRecord) {
		this.walletTxnRecord = walletTxnRecord;
	}

	@Override
	public String toString() {
		// Uses the list's own toString, so a null list shows as null.
		return "{walletTxnRecord:" + walletTxnRecord +
				'}';
	}
	
}
