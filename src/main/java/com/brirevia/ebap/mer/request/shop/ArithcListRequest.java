package com.brirevia.ebap.mer.request.shop;

/**
 * 营销规则区间
 */
public class ArithcListRequest implements java.io.Serializable {
    /**
     * This is one interval of a rule, held as a list element, so it has no base request fields.
     * Bounds and parameters are strings, so no numeric order between sectionLeft and sectionRight
     * is enforced.
     */
    private String sectionLeft;
    private String sectionRight;
    private String sectionParam1;
    private String sectionParam2;
    private String sectionParam3;

    public String getSectionLeft() {
        return sectionLeft;
    }

    public void setSectionLeft(String sectionLeft) {
        this.sectionLeft = sectionLeft;
    }

    public String getSectionRight() {
        return sectionRight;
    }

    public void setSectionRight(String sectionRight) {
        this.sectionRight = sectionRight;
    }

    public String getSectionParam1() {
        return sectionParam1;
    }

    public void setSectionParam1(String sectionParam1) {
        this.sectionParam1 = sectionParam1;
    }

    public String getSectionParam2() {
        return sectionParam2;
    }

    public void setSectionParam2(String sectionParam2) {
        this.sectionParam2 = sectionParam2;
    }

    public String getSectionParam3() {
        return sectionParam3;
    }

    public void setSectionParam3(String sectionParam3) {
        this.sectionParam3 = sectionParam3;
    }
}
