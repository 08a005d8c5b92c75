/*
 * Reply listing store records, each a BranchInformationResponse, with the inherited response
 * header and a Boolean flag named encrypt.
 */
package com.brirevia.ebap.mer.respons.shop;

import com.brirevia.ebap.mer.respons.BaseRespondBean;

import java.util.List;

/**
 *@Description：门店数据
 *
 */
public class BranchInformationListResponse extends BaseRespondBean{
		private List<BranchInformationResponse> subMchtInfoList; 
		/**
		 * A Boolean wrapper has three states: true, false, or null when never set; unboxing a null
		 * value into a boolean throws NullPointerException.
		 */
		private Boolean encrypt;
		public List<BranchInformationResponse> getSubMchtInfoList() {
			return subMchtInfoList;
		}
		public void setSubMchtInfoList(List<BranchInformationResponse> subMchtInfoList) {
			this.subMchtInfoList = subMchtInfoList;
		}
		public Boolean getEncrypt() {
			return encrypt;
		}
		public void setEncrypt(Boolean encrypt) {
			this.encrypt = encrypt;
		}
}
