package com.brirevia.ebap.mer.respons;

import java.io.Serializable;

/**
 * 应答公共字段（可作为 Intent 参数传递）
 */
public class BaseRespondBean implements Serializable {

    private String respCode;//应答码
    private String respMsg;//应答信息
    /**
     * pagnResult is null unless set, so callers need a null check before reading its recordTotal.
     */
    private PagingResponse pagnResult;//分页结果

    public String getRespCode() {
        return respCode;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public String getRespMsg() {
        return respMsg;
    }

    public void setRespMsg(String respMsg) {
        this.respMsg = respMsg;
    }

    public PagingResponse getPagnResult() {
        return pagnResult;
    }

    public void setPagnResult(PagingResponse pagnResult) {
        this.pagnResult = pagnResult;
    }
}
