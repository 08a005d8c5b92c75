/*
 * Holds the data for updating one employee: the employee's user id, a phone number and a list of
 * permission entries typed as AuthResponse, all passed through plain getters and setters.
 */
package com.brirevia.ebap.mer.request.shop;

import com.brirevia.ebap.mer.request.BaseRequestBean;
import com.brirevia.ebap.mer.respons.login.AuthResponse;

import java.util.List;

/**
 *  修改员工信息请求Bean
 */
public class ClerkUpdateRequest extends BaseRequestBean {

    private String empUserId;

    private String userPhone; // 手机号码

    private List<AuthResponse> authList; // 权限列表

    public String getEmpUserId() {
        return empUserId;
    }

    public void setEmpUserId(String empUserId) {
        this.empUserId = empUserId;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    /**
     * Returns the stored permission list itself, not a copy; it stays null until setAuthList is
     * called.
     */
    public List<AuthResponse> getAuthList() {
        return authList;
    }

    public void setAuthList(List<AuthResponse> authList) {
        this.authList = authList;
    }
}
