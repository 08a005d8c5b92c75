/*
 * Holds a risk item's alert text, toast text, type, name and virus and attack strategy values in
 * private fields. The two texts start empty and the rest start at Java defaults. Only toString
 * reads them.
 */
package com.lorvebex.sea;

public class Strategy {
	private String alert_content = "";//告警时显示的内容
	private String toast_content = "";//告警时的toast
	private int itemType;//风险项类型
	private String itemName;//(不一定有值)风险项名称
	private int virus_strategy;
	private int attack_strategy;

	@Override
	public String toString() {
		return "Strategy [alert_content=" + alert_content
				+ ", toast_content=" + toast_content + ", itemType=" + itemType
				+ ", itemName=" + itemName + ", virus_strategy="
				+ virus_strategy + ", attack_strategy=" + attack_strategy + "]";
	}

}
