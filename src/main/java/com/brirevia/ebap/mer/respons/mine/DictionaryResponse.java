package com.brirevia.ebap.mer.respons.mine;

/**
 * 字典项
 */
public class DictionaryResponse implements java.io.Serializable {
    /**
     * This is a value and description pair. Neither string is checked or parsed here.
     */
    private String dictValue;
    private String dictDesc;

    public String getDictValue() {
        return dictValue;
    }

    public void setDictValue(String dictValue) {
        this.dictValue = dictValue;
    }

    public String getDictDesc() {
        return dictDesc;
    }

    public void setDictDesc(String dictDesc) {
        this.dictDesc = dictDesc;
    }
}
