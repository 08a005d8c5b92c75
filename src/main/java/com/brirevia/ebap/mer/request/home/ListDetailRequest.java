/*
 * Holds one list row: left and right text, a max and a min parameter as strings, and a visibility
 * flag. It has no logic and does not extend the base request envelope.
 */
package com.brirevia.ebap.mer.request.home;

import java.io.Serializable;

public class ListDetailRequest implements Serializable {

    private String listLeft;
    private String listRight;
    private String maxParam;
    private String minParam;
    /**
     * Defaults to false. The accessors are isGone and setGone, so the bean property name is gone,
     * not isGone.
     */
    private boolean isGone;

    public String getListRight() {
        return listRight;
    }

    public void setListRight(String listRight) {
        this.listRight = listRight;
    }

    public String getListLeft() {
        return listLeft;
    }

    public void setListLeft(String listLeft) {
        this.listLeft = listLeft;
    }

    public String getMaxParam() {
        return maxParam;
    }

    public void setMaxParam(String maxParam) {
        this.maxParam = maxParam;
    }

    public String getMinParam() {
        return minParam;
    }

    public void setMinParam(String minParam) {
        this.minParam = minParam;
    }

    public boolean isGone() {
        return isGone;
    }

    public void setGone(boolean gone) {
        isGone = gone;
    }
}
