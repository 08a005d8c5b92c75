/*
 * Holds one wallet's loss-report state: the wallet id, status flag, reporting channel and date,
 * all as plain strings that are set and read without checks. It does not extend BaseRespondBean.
 */
package com.brirevia.ebap.mer.bean.respons.szmoney;

import java.io.Serializable;

public class PersonalWalletApplyInfoRespons implements Serializable {

	private String walletId;// 钱包id
	/**
	 * The codes are strings, so compare them with equals against "1" rather than numerically. An
	 * unset flag is null, not "0".
	 */
	private String mountFlag;// 挂失状态 0：未挂失 1：已挂失 2 注销中 3 已销户
	private String mountChannel; // 挂失渠道 1：手机银行 2 厅堂 3 其他渠道 4 处理平台 11 api 12 面签
	private String mountDate; // 挂失日期

	public String getWalletId() {
		return walletId;
	}

	public void setWalletId(String walletId) {
		this.walletId = walletId;
	}

	public String getMountFlag() {
		return mountFlag;
	}

	public void setMountFlag(String mountFlag) {
		this.mountFlag = mountFlag;
	}

	public String getMountChannel() {
		return mountChannel;
	}

	public void setMountChannel(String mountChannel) {
		this.mountChannel = mountChannel;
	}

	public String getMountDate() {
		return mountDate;
	}

	public void setMountDate(String mountDate) {
		this.mountDate = mountDate;
	}

}
