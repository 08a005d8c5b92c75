/*
 * One cycle period as a start and end time string, Serializable so that it can travel inside the
 * list held by an activity request.
 */
package com.brirevia.ebap.mer.request.shop;

import java.io.Serializable;

/**
 * 周期信息 [周期开始日期1, 周期结束日期1，周期开始日期2, 周期结束日期2 ……]
 */
public class CycleDataListRequest implements Serializable{

	//周期开始日期
	private String cycleSTime;

	//周期结束日期
	private String cycleETime;

	/**
	 * Leaves both times null until the setters run, and no order between the start and end times
	 * is enforced.
	 */
	public CycleDataListRequest(){
		super();
	}

	public String getCycleSTime() {
		return cycleSTime;
	}

	public void setCycleSTime(String cycleSTime) {
		this.cycleSTime = cycleSTime;
	}

	public String getCycleETime() {
		return cycleETime;
	}

	public void setCycleETime(String cycleETime) {
		this.cycleETime = cycleETime;
	}
}
