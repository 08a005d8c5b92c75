/*
 * Maps numeric error-code strings to the user-facing Chinese messages that the application shows,
 * held in one static map shared by the whole process. loadMessages fills the map through
 * addMessage, and getMessage or its alias message reads it back. A code that is not in the map
 * gets the generic message stored under "999999". loadMessages must run before any lookup: while
 * the map is empty, every lookup returns null, because the fallback key is missing too.
 */
package com.brirevia.ebap.mer.errors;

import java.util.HashMap;
import java.util.Map;

public class ErrorMessages {
	
	/**
	 * Keys are codes such as "799999". Values are plain message text. The map changes only through
	 * addMessage, so a later put for the same code replaces the earlier text.
	 */
	private static Map<String, String> messages = new HashMap<String, String>();
	
	/**
	 * Looks for an exact key match first and falls back to the generic system-error text
	 * otherwise. For example, "799979" returns its amount-cannot-be-zero message, while an unknown
	 * "123" returns the "999999" message.
	 */
	public static String getMessage(String code) {
		
		if (messages.containsKey(code)) {
			return messages.get(code);
		}
		// A null code also ends up here, since containsKey(null) is false unless a null key was
		// added. If loadMessages has not run, this returns null.
		return messages.get("999999");
	}
	
	/**
	 * Can be called after loadMessages to add codes or replace existing text. Calling loadMessages
	 * again afterwards restores the built-in text for any codes it defines.
	 */
	public static void addMessage(String code, String message) {
		
		messages.put(code, message);
	}
	
	/**
	 * Can be called more than once without harm, because each call writes the same values under
	 * the same keys.
	 */
	public static  void loadMessages(){
		
		// The 999xxx codes cover general system, startup, network and idle-timeout failures.
		// "999999" must stay defined, because getMessage falls back to it.
		addMessage("999999", "系统异常,请重试");
		addMessage("999998", "连接服务器异常,请重试");
		addMessage("999997", "网络出错，请检查网络设置");
		addMessage("999996", "启动异常,请重试");
		addMessage("999993","长时间未操作，为确保安全请重新登录");
		addMessage("999992","网络未响应，请重试");
		
		// The 888xxx codes report an invalid request, an invalid response, or a failure converting
		// a message.
		addMessage("888888", "请求内容无效");
		addMessage("888887", "返回结果无效");
		addMessage("888886", "报文转换出错");
		
		// The 799xxx codes are input-validation and operation-result prompts for login, passwords,
		// merchant details, amounts, dates and marketing-activity rules. They are numbered
		// downward from 799999.
		addMessage("799999", "请输入登录手机号");
		addMessage("799998", "手机号格式不正确");
		addMessage("799997", "请输入登录密码");
		addMessage("799996", "密码不能小于6位字符串");
		addMessage("799995", "请输入验证码");
		addMessage("799994", "验证码不一致");
		addMessage("799993", "未登录，请登录后操作");
		addMessage("799992", "请输入原密码");
		addMessage("799991", "请输入新密码");
		addMessage("799990", "新密码与确认密码不一致");
		addMessage("799989", "短信验证码已发送，请注意查收");
		addMessage("799988", "密码设置成功");
		addMessage("799987", "商户名称不能为空");
		addMessage("799986", "地址不能为空");
		addMessage("799985", "详细地址不能为空");
		addMessage("799984", "负责人姓名不能为空");
		addMessage("799983", "负责人手机号不能为空");
		addMessage("799982", "该店员处于停用状态，无法进行操作");
		addMessage("799981", "姓名不能为空");
		addMessage("799980", "金额不能为空");
		addMessage("799979", "金额不能为0");
		addMessage("799978", "手机内存不足");
		addMessage("799977", "不能超过昨天日期");
		addMessage("799976", "不能小于本月");
		addMessage("799975", "下载地址为空");
		addMessage("799974", "新密码与原密码不能一致");
		addMessage("799973", "法人证件号不能为空");
		addMessage("799972", "结算账号不能为空");
		addMessage("799971", "新密码不能与原密码相同");
		addMessage("799970", "新手势密码不能与原手势密码相同");
		addMessage("799969", "请先获取短信验证码");
		addMessage("799968", "验证码不能为空");
		addMessage("799967", "验证码不能小于6位数");
		addMessage("799966", "退款金额不能大于原始金额");
		addMessage("799965", "负责人身份证号不能为空");
		addMessage("799964", "负责人手机号格式不正确");
		addMessage("799963", "营业执照不能为空");
		addMessage("799962", "联系人姓名不能为空");
		addMessage("799961", "联系人手机号不能为空");
		addMessage("799960", "联系人手机号格式不正确");
		addMessage("799959", "手机号不能为空");
		addMessage("799958", "原交易金额不能为空");
		addMessage("799957", "原交易金额不能为0");
		addMessage("799956", "收款金额不能为空");
		addMessage("799955", "收款金额不能为0");
		addMessage("799954", "退货金额不能大于可退金额");
		addMessage("799953", "最小金额不能为0");
		addMessage("799952", "最大金额不能为0");
		addMessage("799951", "商户号不能小于15位");
		addMessage("799950", "证件号码不能为空");
		addMessage("799949", "证件号码格式不正确");
		addMessage("799948", "金额不能大于11位金额");
		addMessage("799947", "金额格式不正确");
		addMessage("799946", "请点击获取短信验证码");
		addMessage("799945", "确认密码不能为空");
		addMessage("799944", "确认密码不能小于8位字符串");
		addMessage("799943", "新密码不能小于8位字符串");
		addMessage("799942", "密码不能为空");
		addMessage("799941", "最大金额不能小于最小金额");
		addMessage("799940", "最小金额不能大于11位");
		addMessage("799939", "最大金额不能大于11位");
		addMessage("799938", "身份证号不能为空");
		addMessage("799937", "开始日期不能大于结束日期");
		addMessage("799936", "姓名不能小于二个字符");
		addMessage("799935", "交易日期间隔不能大于三个月");
		addMessage("799934", "交易日期间隔不能大于1个月");
		addMessage("799933", "活动名称不能为空");
		addMessage("799932", "活动预算不能为空");
		addMessage("799931", "活动预算不能为0");
		addMessage("799929", "开始日期不能为空");
		addMessage("799928", "结束日期不能为空");
		addMessage("799927", "用户每天最多优惠次数不能为空");
		addMessage("799926", "用户活动期间最多优惠次数不能为空");
		addMessage("799925", "商户每天最多优惠名额不能为空");
		addMessage("799924", "商户活动期间最多优惠名额不能为空");
		addMessage("799923", "用户每天最多优惠次数不能小于0");
		addMessage("799922", "用户活动期间最多优惠次数不能小于0");
		addMessage("799921", "商户每天最多优惠名额不能小于0");
		addMessage("799920", "商户活动期间最多优惠名额不能小于0");
		addMessage("799919", "请选择参与活动的分店");
		addMessage("799918", "最小金额不能为空");
		addMessage("799917", "最大金额不能为空");
		addMessage("799916", "单笔折扣不能为空");
		addMessage("799915", "单笔折扣不能小于0.1");
		addMessage("799914", "减免上限不能为空");
		addMessage("799913", "减免上限不能小于0");
		addMessage("799912", "减免上限不能大于11位");
		addMessage("799911", "减免金额不能为空");
		addMessage("799910", "减免金额不能小于0");
		addMessage("799909", "减免金额不能大于11位");
		addMessage("799908", "最小减免金额不能为空");
		addMessage("799907", "最小减免金额不能小于1份");
		addMessage("799906", "最小减免金额不能大于11位");
		addMessage("799905", "最大减免金额不能为空");
		addMessage("799904", "最大减免金额不能小于1份");
		addMessage("799903", "最大减免金额不能大于11位");
		addMessage("799902", "最大减免金额不能小于最小减免金额");
		addMessage("799901", "原交易金额不能大于11位");
		addMessage("799900", "固定消费金额不能为空");
		addMessage("799899", "固定消费金额不能小于1份");
		addMessage("799898", "固定消费金额不能大于11位");
		addMessage("799897", "请选择参与营销活动的交易类型");
		addMessage("799896", "最小减免金额不能大于等于最小交易金额");
		addMessage("799895", "最大减免金额不能大于等于最大交易金额");
		addMessage("799894", "固定消费金额不能大于原交易金额");
		addMessage("799893", "减免金额不能大于交易金额");
		addMessage("799892", "交易金额不能为空");
		addMessage("799891", "交易金额不能为0");
		addMessage("799890", "交易金额不能大于11位");
		addMessage("799889", "单笔折扣不能大于9.9");
		addMessage("799888", "交易金额区间段不可重复");
		addMessage("799887", "最大金额无上限，则无法新增新的规则");
		addMessage("799886", "用户限制活动期间最多可享受优惠次数不能小于每天最多享受优惠次数");
		addMessage("799885", "商户限制活动期间最多可享受优惠名额不能小于每天最多享受优惠名额");
		addMessage("799884", "请选择需要统计的月份");
		addMessage("799883", "姓名必须全部中文");
		addMessage("799882", "新密码与原始密码不能相同，请重新输入！");
		addMessage("799881", "您输入的密码过于简单，请重新输入！");
		addMessage("799880", "密码不能小于8位字符串");
		addMessage("799879", "请输入正确的店员名称格式!");
		addMessage("799878", "姓名不能大于10个字!");
		addMessage("799877", "请输入钱包支付密码");
		
		

		// These five-digit codes describe session and login states: a missing sessionToken, an
		// expired login, and a login from another device.
		addMessage("20001", "sessionToken信息为空");
		addMessage("20004", "用户登陆过期，请重新登陆");
		addMessage("20005", "您已经在另外一台设备上登陆，不能重复登录");
		addMessage("20027", "用户登陆过期或会话信息不存在,请重新登陆");


	}

	/**
	 * Delegates to getMessage, so it has the same fallback and the same null result before
	 * loading.
	 */
	public static String message(String code) {
		return getMessage(code);
	}
}
