/*
 * Holds the page parameters that BaseRequestBean nests as pagnParams. All three are boxed Number,
 * so any numeric type fits and an unset value stays null.
 */
package com.brirevia.ebap.mer.request;

import java.io.Serializable;

/**
 * 分页请求类
 */
public class PagingRequest implements Serializable {

    private Number pageNum;//每页记录数 requst

    private Number pageSize;//每页记录数 response

    /**
     * Nothing here fixes whether page counting starts at 0 or 1.
     */
    private Number pageNo;//页码

    public Number getPageNum() {
        return pageNum;
    }

    public void setPageNum(Number pageNum) {
        this.pageNum = pageNum;
    }

    public Number getPageSize() {
        return pageSize;
    }

    public void setPageSize(Number pageSize) {
        this.pageSize = pageSize;
    }

    public Number getPageNo() {
        return pageNo;
    }

    public void setPageNo(Number pageNo) {
        this.pageNo = pageNo;
    }
}
