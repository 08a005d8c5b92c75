package com.brirevia.ebap.mer.respons.login;

/**
 * 权限
 */
public class AuthResponse implements java.io.Serializable {
    private String authId;
    private String authName;
    /**
     * isSelect is a string rather than a boolean. This class does not interpret its value.
     */
    private String isSelect;

    public String getAuthId() {
        return authId;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public String getAuthName() {
        return authName;
    }

    public void setAuthName(String authName) {
        this.authName = authName;
    }

    public String getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }
}
