/*
 * Reply for the employee list query: the inherited response fields plus a list of ClerkResponse
 * entries, one per employee.
 */
package com.brirevia.ebap.mer.respons.shop;

import com.brirevia.ebap.mer.respons.BaseRespondBean;

import java.util.List;

/**
 * 
 *@Description：员工信息返回类
 *
 */
public class ClerkListResponse  extends BaseRespondBean{

	private List<ClerkResponse> empList;

	public List<ClerkResponse> getEmpList() {
		return empList;
	}

	public void setEmpList(List<ClerkResponse> empList) {
		this.empList = empList;
	}
	
	
}
