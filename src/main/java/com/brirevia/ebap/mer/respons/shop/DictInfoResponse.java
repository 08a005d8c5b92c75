/*
 * Reply carrying dictionary data as a list of DictKeyVoListResponse groups, each wrapping its own
 * list of DictionaryResponse entries, so reaching an entry takes two levels of iteration.
 */
package com.brirevia.ebap.mer.respons.shop;

import com.brirevia.ebap.mer.respons.BaseRespondBean;

import java.util.List;

public class DictInfoResponse extends BaseRespondBean{

	private List<DictKeyVoListResponse > dictInfo;

	public List<DictKeyVoListResponse> getDictInfo() {
		return dictInfo;
	}

	public void setDictInfo(List<DictKeyVoListResponse> dictInfo) {
		this.dictInfo = dictInfo;
	}
	
}
