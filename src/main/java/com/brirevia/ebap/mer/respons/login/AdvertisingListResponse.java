package com.brirevia.ebap.mer.respons.login;

/**
 * 广告图片
 */
public class AdvertisingListResponse implements java.io.Serializable {
    private String picId;
    /**
     * picUrl is stored as given. Nothing here checks that it is a valid address.
     */
    private String picUrl;

    public String getPicId() {
        return picId;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
