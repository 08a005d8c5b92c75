/*
 * Wraps a single QueryCmsResponse in a BaseRespondBean. getCms returns null until setCms is
 * called.
 */
package com.brirevia.ebap.mer.respons.home;

import com.brirevia.ebap.mer.respons.BaseRespondBean;

public class CmsResponse extends BaseRespondBean {
	private QueryCmsResponse cms;

	public QueryCmsResponse getCms() {
		return cms;
	}

	public void setCms(QueryCmsResponse cms) {
		this.cms = cms;
	}
}
