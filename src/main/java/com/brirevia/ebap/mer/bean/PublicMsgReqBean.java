/*
 * A plain request-header bean of ten String fields. Each field is null until its setter runs, and
 * no setter checks or trims its value. Five of the fields (BIZ_FOLN_NO, SYS_FOLN_NO,
 * SERV_PTY_PROD_CD, SERV_CD, REQE_PTY_PROD_CD) also appear with the same names in
 * PublicMsgRespBean.
 */
package com.brirevia.ebap.mer.bean;

public class PublicMsgReqBean {

	
	private String BIZ_FOLN_NO;//业务交易流水号 
	private String SYS_FOLN_NO;//系统交易流水号
	private String CLIENT_TYP;//客户端类型
	private String BIZ_ACCESS_CHNL_CD;//业务接入渠道
	private String SCENE_CD;//场景码
	private String SERV_PTY_PROD_CD;//服务方产品代码
	private String SERV_CD;//服务代码
	private String REQE_PTY_PROD_CD;//请求方产品代码
	/**
	 * The timestamp is kept as a plain String, so no format or time zone is enforced here.
	 */
	private String REQE_PTY_REQE_TS;//请求方请求时间戳
	/**
	 * The IP address is likewise a free String with no address validation.
	 */
	private String REQE_PTY_IP;//请求方IP地址
	/**
	 * Under JavaBeans naming, getBIZ_FOLN_NO gives the property name BIZ_FOLN_NO unchanged,
	 * because its first two letters are upper case. Renaming a field or its getter/setter pair
	 * therefore changes the property name seen by bean-based tools.
	 */
	public String getBIZ_FOLN_NO() {
		return BIZ_FOLN_NO;
	}
	public void setBIZ_FOLN_NO(String bIZ_FOLN_NO) {
		BIZ_FOLN_NO = bIZ_FOLN_NO;
	}
	public String getSYS_FOLN_NO() {
		return SYS_FOLN_NO;
	}
	public void setSYS_FOLN_NO(String sYS_FOLN_NO) {
		SYS_FOLN_NO = sYS_FOLN_NO;
	}
	public String getCLIENT_TYP() {
		return CLIENT_TYP;
	}
	public void setCLIENT_TYP(String cLIENT_TYP) {
		CLIENT_TYP = cLIENT_TYP;
	}
	public String getBIZ_ACCESS_CHNL_CD() {
		return BIZ_ACCESS_CHNL_CD;
	}
	public void setBIZ_ACCESS_CHNL_CD(String bIZ_ACCESS_CHNL_CD) {
		BIZ_ACCESS_CHNL_CD = bIZ_ACCESS_CHNL_CD;
	}
	public String getSCENE_CD() {
		return SCENE_CD;
	}
	public void setSCENE_CD(String sCENE_CD) {
		SCENE_CD = sCENE_CD;
	}
	public String getSERV_PTY_PROD_CD() {
		return SERV_PTY_PROD_CD;
	}
	public void setSERV_PTY_PROD_CD(String sERV_PTY_PROD_CD) {
		SERV_PTY_PROD_CD = sERV_PTY_PROD_CD;
	}
	public String getSERV_CD() {
		return SERV_CD;
	}
	public void setSERV_CD(String sERV_CD) {
		SERV_CD = sERV_CD;
	}
	public String getREQE_PTY_PROD_CD() {
		return REQE_PTY_PROD_CD;
	}
	public void setREQE_PTY_PROD_CD(String rEQE_PTY_PROD_CD) {
		REQE_PTY_PROD_CD = rEQE_PTY_PROD_CD;
	}
	public String getREQE_PTY_REQE_TS() {
		return REQE_PTY_REQE_TS;
	}
	public void setREQE_PTY_REQE_TS(String rEQE_PTY_REQE_TS) {
		REQE_PTY_REQE_TS = rEQE_PTY_REQE_TS;
	}
	public String getREQE_PTY_IP() {
		return REQE_PTY_IP;
	}
	public void setREQE_PTY_IP(String rEQE_PTY_IP) {
		REQE_PTY_IP = rEQE_PTY_IP;
	}
	
	
}
