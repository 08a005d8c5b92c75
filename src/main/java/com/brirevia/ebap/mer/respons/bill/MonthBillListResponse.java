/*
 * Wraps the list of MonthBillResponse rows for a monthly bill query in a BaseRespondBean. The list
 * is stored and returned by reference and stays null until it is set.
 */
package com.brirevia.ebap.mer.respons.bill;

import com.brirevia.ebap.mer.respons.BaseRespondBean;

import java.util.List;

public class MonthBillListResponse extends BaseRespondBean {
    private List<MonthBillResponse> monthlyBill;

    public List<MonthBillResponse> getMonthlyBill() {
        return monthlyBill;
    }

    public void setMonthlyBill(List<MonthBillResponse> monthlyBill) {
        this.monthlyBill = monthlyBill;
    }
}
