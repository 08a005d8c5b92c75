/*
 * A plain response-header bean of eleven String fields with matching getters and setters. It
 * shares five field names with PublicMsgReqBean and adds the serving side's timestamp and IP. It
 * also holds two separate code/info pairs, RSPND_CD with RSPND_INFO and INSDBNK_RSPND_CD with
 * INSDBNK_RSPND_INFO, which are stored independently. Nothing here ties a code to its info or
 * checks either one.
 */
package com.brirevia.ebap.mer.bean;

public class PublicMsgRespBean {

	
	private String BIZ_FOLN_NO;//业务交易流水号 
	private String SYS_FOLN_NO;//系统交易流水号
	private String SERV_PTY_PROD_CD;//服务方产品代码
	private String SERV_CD;//服务代码
	private String REQE_PTY_PROD_CD;//请求方产品代码
	/**
	 * Kept as a String like the request timestamp, so the two are compared or parsed only by
	 * callers.
	 */
	private String SERV_PTY_RETN_TS;//服务方返回时间戳
	private String SERV_PTY_IP;//服务方IP
	private String RSPND_CD;//响应码
	private String RSPND_INFO;//响应信息
	private String INSDBNK_RSPND_CD;//行内响应代码
	private String INSDBNK_RSPND_INFO;//行内响应信息
	/**
	 * Because the names start with two upper-case letters, accessors such as getRSPND_CD map to
	 * the property names RSPND_CD and so on, exactly as written.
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
	public String getSERV_PTY_RETN_TS() {
		return SERV_PTY_RETN_TS;
	}
	public void setSERV_PTY_RETN_TS(String sERV_PTY_RETN_TS) {
		SERV_PTY_RETN_TS = sERV_PTY_RETN_TS;
	}
	public String getSERV_PTY_IP() {
		return SERV_PTY_IP;
	}
	public void setSERV_PTY_IP(String sERV_PTY_IP) {
		SERV_PTY_IP = sERV_PTY_IP;
	}
	public String getRSPND_CD() {
		return RSPND_CD;
	}
	/**
	 * Setting a code does not clear or change the matching info field, so callers must set both of
	 * a pair.
	 */
	public void setRSPND_CD(String rSPND_CD) {
		RSPND_CD = rSPND_CD;
	}
	public String getRSPND_INFO() {
		return RSPND_INFO;
	}
	public void setRSPND_INFO(String rSPND_INFO) {
		RSPND_INFO = rSPND_INFO;
	}
	public String getINSDBNK_RSPND_CD() {
		return INSDBNK_RSPND_CD;
	}
	public void setINSDBNK_RSPND_CD(String iNSDBNK_RSPND_CD) {
		INSDBNK_RSPND_CD = iNSDBNK_RSPND_CD;
	}
	public String getINSDBNK_RSPND_INFO() {
		return INSDBNK_RSPND_INFO;
	}
	public void setINSDBNK_RSPND_INFO(String iNSDBNK_RSPND_INFO) {
		INSDBNK_RSPND_INFO = iNSDBNK_RSPND_INFO;
	}
	
	
	
}
