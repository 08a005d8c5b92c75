package com.brirevia.ebap.mer.respons;

import java.io.Serializable;

/**
 * 分页应答
 */
public class PagingResponse implements Serializable {

    /**
     * This is a boxed Integer that stays null when unset, so unboxing it directly can throw.
     */
    private Integer recordTotal;//总记录数

    public Integer getRecordTotal() {
        return recordTotal;
    }

    public void setRecordTotal(Integer recordTotal) {
        this.recordTotal = recordTotal;
    }
}
