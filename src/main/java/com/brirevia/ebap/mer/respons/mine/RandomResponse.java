/*
 * Response bean adding a pair of strings, an encryption factor and its key, to BaseRespondBean;
 * both are stored and returned exactly as given, and nothing checks that they arrive together.
 */
package com.brirevia.ebap.mer.respons.mine;

import com.brirevia.ebap.mer.respons.BaseRespondBean;

public class RandomResponse extends BaseRespondBean {
    private String encryptCode;                         //密码因子
    private String encryptCodeKey;                      //因子key

    public String getEncryptCode() {
        return encryptCode;
    }

    public void setEncryptCode(String encryptCode) {
        this.encryptCode = encryptCode;
    }

    public String getEncryptCodeKey() {
        return encryptCodeKey;
    }

    public void setEncryptCodeKey(String encryptCodeKey) {
        this.encryptCodeKey = encryptCodeKey;
    }
}
