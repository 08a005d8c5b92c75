/*
 * Bundles a merchant detail reply: the base profile, the contact part and the staff list as nested
 * objects, plus flat strings for the account customer type, owner certificate dates, and one staff
 * name and phone. Setters keep the given references without copying, and getters hand them back
 * unchanged, so edits made through a returned list or nested bean change this object. Java
 * serialization writes the nested values too, so they must be serializable at runtime.
 */
package com.brirevia.ebap.mer.bean.respons.szmoney;

import com.brirevia.ebap.mer.respons.BaseRespondBean;

import java.io.Serializable;
import java.util.List;

public class MchEetailInfoRespons extends BaseRespondBean implements Serializable {

	//账户客户类型 10:个人；20：对公
	private String accCustType;

	private MchBaseInfoRespons mchBaseInfo;

	private MchContInfoRespons mchContInfo;

	private List<MchStaffListRespons> mchStaffList;
	
	/**
	 * These certificate dates are separate from the same-named fields inside mchBaseInfo, so
	 * setting one pair leaves the other untouched.
	 */
	private String ownerCertEffDate;
	
	private String ownerCertExpDate;
	
	private String staffName;
	
	private String staffPhone;

	
	
	public MchContInfoRespons getMchContInfo() {
		return mchContInfo;
	}

	public void setMchContInfo(MchContInfoRespons mchContInfo) {
		this.mchContInfo = mchContInfo;
	}

	public MchBaseInfoRespons getMchBaseInfo() {
		return mchBaseInfo;
	}

	public void setMchBaseInfo(MchBaseInfoRespons mchBaseInfo) {
		this.mchBaseInfo = mchBaseInfo;
	}

	public List<MchStaffListRespons> getMchStaffList() {
		return mchStaffList;
	}

	public void setMchStaffList(List<MchStaffListRespons> mchStaffList) {
		this.mchStaffList = mchStaffList;
	}

	public String getOwnerCertEffDate() {
		return ownerCertEffDate;
	}

	public void setOwnerCertEffDate(String ownerCertEffDate) {
		this.ownerCertEffDate = ownerCertEffDate;
	}

	public String getOwnerCertExpDate() {
		return ownerCertExpDate;
	}

	public void setOwnerCertExpDate(String ownerCertExpDate) {
		this.ownerCertExpDate = ownerCertExpDate;
	}

	public String getStaffName() {
		return staffName;
	}

	public void setStaffName(String staffName) {
		this.staffName = staffName;
	}

	public String getStaffPhone() {
		return staffPhone;
	}

	public void setStaffPhone(String staffPhone) {
		this.staffPhone = staffPhone;
	}

	public String getAccCustType() {
		return accCustType;
	}

	public void setAccCustType(String accCustType) {
		this.accCustType = accCustType;
	}
	
	

}
