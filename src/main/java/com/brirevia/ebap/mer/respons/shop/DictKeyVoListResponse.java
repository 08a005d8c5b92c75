/*
 * Wraps one list of DictionaryResponse entries so it can appear as a single element of the list in
 * DictInfoResponse; getter and setter pass the list by reference.
 */
package com.brirevia.ebap.mer.respons.shop;

import com.brirevia.ebap.mer.respons.mine.DictionaryResponse;

import java.io.Serializable;
import java.util.List;

public class DictKeyVoListResponse  implements Serializable{

	private List<DictionaryResponse> dictKeyVoList ;

	public List<DictionaryResponse> getDictKeyVoList() {
		return dictKeyVoList;
	}

	public void setDictKeyVoList(List<DictionaryResponse> dictKeyVoList) {
		this.dictKeyVoList = dictKeyVoList;
	}

	
}
