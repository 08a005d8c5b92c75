/*
 * Groups several agreement entries, each an AgreementResponse held under a fixed field name. Any
 * of them is null when unset, and the getters return the stored objects themselves.
 */
package com.brirevia.ebap.mer.respons.home;

import java.io.Serializable;

public class QueryCmsResponse implements Serializable {
	/**
	 * Field and accessor names are kept exactly as written, including mixed case and underscores.
	 * Renaming a field or its getter changes the bean property name that JavaBeans naming derives
	 * from the getter.
	 */
	private AgreementResponse SC_202306150500;

	private AgreementResponse sc_reminder_hzf_ktsbsk;

	private AgreementResponse SC_202305181705;

	private AgreementResponse sc_ins_wallet;

	public AgreementResponse getSC_202306150500() {
		return SC_202306150500;
	}

	public void setSC_202306150500(AgreementResponse SC_202306150500) {
		this.SC_202306150500 = SC_202306150500;
	}

	public AgreementResponse getSc_reminder_hzf_ktsbsk() {
		return sc_reminder_hzf_ktsbsk;
	}

	public void setSc_reminder_hzf_ktsbsk(AgreementResponse sc_reminder_hzf_ktsbsk) {
		this.sc_reminder_hzf_ktsbsk = sc_reminder_hzf_ktsbsk;
	}

	public AgreementResponse getSC_202305181705() {
		return SC_202305181705;
	}

	public void setSC_202305181705(AgreementResponse SC_202305181705) {
		this.SC_202305181705 = SC_202305181705;
	}

	public AgreementResponse getSc_ins_wallet() {
		return sc_ins_wallet;
	}

	public void setSc_ins_wallet(AgreementResponse sc_ins_wallet) {
		this.sc_ins_wallet = sc_ins_wallet;
	}
}
