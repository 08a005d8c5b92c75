/*
 * Static helpers for a merchant app: random digit strings, setup of a PassGuard password field,
 * mapping of status and type codes to display labels, parsing and formatting of date-time text,
 * splitting URL query strings into maps, one SharedPreferences value, app-specific external
 * directories, and toasts. The class holds no state; the only stored data is the "print_file"
 * preferences file, which savePrintKey writes and getPrintKey reads. Several helpers build on each
 * other: setupPassGuardKeyboard draws a key from generateRandomDigits, getTimeAgo parses through
 * parseCompactDateTimeText, and the two Chinese date formatters parse through parseStandardDate
 * and parseCompactDate. The one-line methods at the end are aliases that forward to these helpers
 * unchanged.
 */
package com.brirevia.ebap.mer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.passguard.PassGuardEdit;

import com.torvatec.ifm.core.util.PropertiesUtil;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.respons.mine.WXRealNameListResponse;
import com.brirevia.ebap.mer.respons.mine.WXRealNameResponse;

import java.io.File;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every member is static and there are no fields, so calls never depend on one another's order,
 * except the preferences pair that shares stored data.
 */
public class MerchantUtils {
	
    /**
     * 生成随机数字字符串
     *
     * @param length 长度
     * @return 数字字符串
     */
    public static String generateRandomDigits(int length) {
        // Each character is drawn separately as nextInt(10) indexed into the digit string, so
        // leading zeros are kept; the result is text, not a number, and a length of zero or less
        // gives "".
        StringBuffer sb = new StringBuffer();
        Random random = new SecureRandom();
        for (int i = 0; i < length; i++) {
            sb.append("0123456789".charAt(random.nextInt(10)));
        }
        return sb.toString();
    }
    
    /** 设置密码控件信息 **/
    public static void setupPassGuardKeyboard(PassGuardEdit passguard, View view, String cipherKey) {
        // 获取配置文件中的ECC密钥对|公钥
        String config;
        if (AppConfig.productionMode) {
            config = PropertiesUtil.getSysProValue("http.server.bankKey");
        } else {
            config = PropertiesUtil.getSysProValue("http.server.bankKey.test");
        }

        // The configured value must hold at least three '|'-separated parts, or the indexing below
        // throws; parts 0 and 1 are joined again with '|' to form the ECC key pair and part 2 is
        // passed on as the public key.
        String[] result = config.split("\\|");
        String keycontent = result[0] + "|" + result[1];
        String certificate = result[2];

        // A caller that passes null gets a fresh 32-digit key, so each such keyboard gets its own
        // random cipher key.
        if (cipherKey == null) {
            cipherKey = generateRandomDigits(32);
        }

        passguard.setCipherKey(cipherKey);// 设置密码安全控件的密钥
        passguard.setPublicKey(certificate);
        passguard.setEccKey(keycontent);// 设置ECC密钥对
        passguard.setMaxLength(20);// 允许用户输入的最大长度为20

        // Some setters are called twice here; the later call sets the final state, so press
        // animation ends up off and button press on.
        passguard.setButtonPress(true);
        passguard.setWatchOutside(true);
        passguard.useNumberPad(false);
        passguard.setButtonPressAnim(true);
        PassGuardEdit.setNO_OFF(true);
        passguard.setButtonPressAnim(false);
        passguard.setButtonPress(true);

        passguard.setLongClickable(false);// 禁止长按
        passguard.setInputType(0);
        passguard.setEncrypt(true);
        
        passguard.needScrollView(true);
        passguard.setScrollView(view);//传入页面scrollView

        // Keyboard initialisation comes last, after the keys, input limits and scroll view are
        // set.
        passguard.initPassGuardKeyBoard();// 初始化安全控件
    }
	
	/**
     * 根据错误代码获取错误信息
     * @param errorCode
     * @return
     */
	public static String getShopErrorMessage(Context ctx, String errorCode) {
		// Codes "01" to "06" each have a string resource; any other code, null included, yields
		// "".
		String msg = "";
		if ("01".equals(errorCode)) {
			msg = ctx.getString(R.string.app_shop_error_01);
		} else if("02".equals(errorCode)) {
			msg = ctx.getString(R.string.app_shop_error_02);
		} else if("03".equals(errorCode)) {
			msg = ctx.getString(R.string.app_shop_error_03);
		} else if("04".equals(errorCode)) {
			msg = ctx.getString(R.string.app_shop_error_04);
		} else if("05".equals(errorCode)) {
			msg = ctx.getString(R.string.app_shop_error_05);
		} else if("06".equals(errorCode)) {
			msg = ctx.getString(R.string.app_shop_error_06);
		}  
		
		return msg;
	}
	
	/**
     * 返回账户状态描述
     * @param type
     * @return
     */
	public static String getAccountStatusText(Context ctx, String type) {
		String text = "";
		// Null, empty and "0" all give the no_account text; a non-empty code other than "0" to "3"
		// falls through to "".
		if (type == null || type.isEmpty()) {
			return ctx.getString(R.string.no_account);
		} else if ("0".equals(type)) {
			text = ctx.getString(R.string.no_account);
		} else if ("1".equals(type)) {
			text = ctx.getString(R.string.ok);
		} else if ("2".equals(type)) {
			text = ctx.getString(R.string.no);
		} else if ("3".equals(type)) {
			text = ctx.getString(R.string.black_ok);
		} 
		
		return text;
	}
	
	  /**
     * 返回交易状态描述
     * @param type
     * @return
     */
	public static String getTradeStatusText(Context ctx, String type) {
		String text = "";
		// The labels are fixed Chinese text rather than resources, several codes share a label
		// (for example "01", "03" and "13" all read as closed), and an unknown code gives "".
		if ("00".equals(type)) {
			text = "交易成功";
		} else if ("01".equals(type)) {
			text = "交易关闭";
		} else if ("02".equals(type)) {
			text = "已发生退货";
		} else if ("03".equals(type)) {
			text = "交易关闭";
		} else if ("09".equals(type)) {
			text = "交易失败";
		} else if ("10".equals(type)) {
			text = "交易处理中";
		} else if ("11".equals(type)) {
			text = "交易处理中";
		} else if ("12".equals(type)) {
			text = "等待支付";
		} else if ("13".equals(type)) {
			text = "交易关闭";
		} else if ("14".equals(type)) {
			text = "等待支付";
		}
		
		return text;
	}
	
	 /**
     * 返回抉择页中退货
     * @param status
     * @return
     */
	public static String getReturnStatusText(Context ctx, String status) {
		String text = "";
		if ("00".equals(status)) {
			text = ctx.getString(R.string.return_start_00);
		} else if ("09".equals(status)) {
			text = ctx.getString(R.string.return_start_09);
		} else if ( "10".equals(status) ||  "11".equals(status)) {
			text = ctx.getString(R.string.return_start_12);
		}
		
		return text;
	}
	
	/**
     * 返回抉择页交易
     * @param value
     * @return
     */
	public static String getFilterTypeText(Context ctx, String value) {
		String text = "";
		// "00" reads as the "all" filter; unknown values give "".
		if ("00".equals(value)) {
			text = ctx.getString(R.string.all);
		} else if ("01".equals(value)) {
			text = ctx.getString(R.string.type_01);
		} else if ("02".equals(value)) {
			text = ctx.getString(R.string.btn_return);
		}
		
		return text;
	}
	
	 /**
     * 通过编码获取差异化描述信息
     * @param dictId
     * @return 描述信息
     */
	public static String getChannelDictText(Context ctx, String dictId) {
		String text = "";
		// Codes "00" to "08" map to their chl_dict resources; anything else gives "".
		if ("00".equals(dictId)) {
			text = ctx.getString(R.string.chl_dict_00);
		} else if ("01".equals(dictId)) {
			text = ctx.getString(R.string.chl_dict_01);
		} else if ("02".equals(dictId)) {
			text = ctx.getString(R.string.chl_dict_02);
		} else if ("03".equals(dictId)) {
			text = ctx.getString(R.string.chl_dict_03);
		} else if ("04".equals(dictId)) {
			text = ctx.getString(R.string.chl_dict_04);
		} else if ("05".equals(dictId)) {
			text = ctx.getString(R.string.chl_dict_05);
		} else if ("06".equals(dictId)) {
			text = ctx.getString(R.string.chl_dict_06);
		} else if ("07".equals(dictId)) {
			text = ctx.getString(R.string.chl_dict_07);
		} else if ("08".equals(dictId)) {
			text = ctx.getString(R.string.chl_dict_08);
		}
		
		return text;
	}
	
	public static String getDiscountTypeName(String discountType) {
		String text = "";
		if ("01".equals(discountType)) {
			text = "打折";
		} else if ("02".equals(discountType)) {
			text = "满减";
		} else if ("03".equals(discountType)) {
			text = "随机减";
		} else if ("04".equals(discountType)) {
			text = "固定金额消费";
		} else {
			// An unknown type is returned unchanged instead of as "", so the caller gets the raw
			// code back, and null stays null.
			text = discountType;
		}
		
		return text;
	}
	
	/**
	 * 商户状态
	 * @param mchtCurStatus
	 * @return
	 */
	public static String getMerchantStatusName(String mchtCurStatus) {
		String text = "";
		// 商户当前状态
		if ( "00".equals(mchtCurStatus)) { // 00:新增待审核
			text = "新增待审核";
		} else if ( "01".equals(mchtCurStatus)) { // 01:修改待审核
			text = "修改待审核";
		} else if ( "02".equals(mchtCurStatus)) { // 02:新增被拒绝
			text = "新增被拒绝";
		} else if ( "03".equals(mchtCurStatus)) { // 03:启用待审核
			text = "启用待审核";
		} else if ( "04".equals(mchtCurStatus)) { // 04:暂停待审核
			text = "暂停待审核";
		} else if ( "10".equals(mchtCurStatus)) { // 10:待开始
			text = "待开始";
		} else if ( "11".equals(mchtCurStatus)) { // 11:活动中
			text = "活动中";
		} else if ( "12".equals(mchtCurStatus)) { // 12:暂停中
			text = "暂停中";
		} else if ( "99".equals(mchtCurStatus)) { // 99:已关闭
			text = "已关闭";
		} else {
			text = mchtCurStatus;
		}
		
		return text;
	}
	
	/**
	 * 结算模式
	 * @param settleMode
	 */
	public static String getSettleModeName(String settleMode) {
		String text = "";
		if ( "00".equals(settleMode)) {  // 00：商户全资
			text = "商户全资";
		} else if ( "01".equals(settleMode)) { // 01：银行全资
			text = "银行全资";
		} else if ( "02".equals(settleMode)) { // 02：比例分摊
			text = "比例分摊";
		} else if ( "03".equals(settleMode)) { // 03：顺序分摊（商户优先）
			text = "顺序分摊(商户优先)";
		} else if ( "04".equals(settleMode)) {  // 04：顺序分摊（银行优先）
			text = "顺序分摊(银行优先)";
		} else {
			// Unlisted settle modes come back as the input string unchanged.
			text = settleMode;
		}
		
		return text;
	}
	
	/**
     * 返回距当前时间的相对描述
     * @param ptnTime yyyyMMddHHmmss
     * @return
     */
	public static String getTimeAgo(String ptnTime) {
		String result = "";
		
		// Input is the compact yyyyMMddHHmmss form; a null date here leaves the result as "".
		Date date = MerchantUtils.parseCompactDateTimeText(ptnTime);
		
		if (date != null) {
			
			// The elapsed time is counted from now, so a time in the future gives a negative
			// difference and ends in "刚刚".
			long times = new Date().getTime() - date.getTime();
			// Units use fixed lengths, a 31-day month and a 372-day year, and each comparison is
			// strict; for example 90,000,000 ms is not above the year or month limits but is above
			// 86,400,000, so 90,000,000 / 86,400,000 = 1 and the text is "1天前", while exactly
			// 60,000 ms still gives "刚刚".
			if (times > 32140800000L) {
				result = times/32140800000L + "年前"; // 12 * 31 * 24 * 60 * 60 * 1000
			} else if (times > 2678400000L) {
				result = times/2678400000L + "个月前"; // 31 * 24 * 60 * 60 * 1000
			} else if (times > 86400000L) {
				result = times/86400000L + "天前"; // 24 * 60 * 60 * 1000
			} else if (times > 3600000L) {
				result = times/3600000L + "个小时前"; // 60 * 60 * 1000
			} else if (times > 60000L){
				result = times/60000L + "分钟前"; // 60 * 1000
			} else {
				result = "刚刚";
			}
		}
		
		return result;
	}
	
    /**
     * 字符串转时间
     * @param ptnTime
     * @return
     */
	public static Date parseCompactDateTimeText(String ptnTime) {
		
		Date date = null;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");

		try {
			// The text is first rewritten by DateUtils.convertFormat from the compact pattern to
			// the dashed pattern, then parsed with the matching dashed formatter; a ParseException
			// leaves the result null.
			String aminynTime = DateUtils.convertFormat(ptnTime, "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss");
			date = simpleDateFormat.parse(aminynTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date;
	}
	
	/**
	 * yyyy-MM-dd HH:mm:ss 转 yyyyMMdd
	 */
	public static String formatCompactDate(String ptnDt) {
		String str = "";
		SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
			// The time of day is dropped; text that does not match yyyy-MM-dd HH:mm:ss makes the
			// method return "".
			str = simpleDateFormat1.format(simpleDateFormat2.parse(ptnDt));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return str;
	}
	
	/**
	 * 获取URL地址中的参数
	 * @param url
	 * @return
	 */
	public static Map<String, String> parseQueryParams(String url) {
		
		Map<String, String> params = new HashMap<>();
		
		String paramStr = extractQueryString(url);
		
		if (paramStr == null) {
			 return params;
		}
		
		// Each '&' segment is split on '='; for "a=1&flag" the map is {a=1, flag=""}, and since a
		// key seen again replaces the earlier entry, the last value wins. Values are stored as
		// they appear in the URL, with no decoding.
		String[] param = paramStr.split("[&]");
		String str;
		for (int i = 0; i < param.length; i++) {  
			
            str = param[i];  
            String[] keyValue = str.split("[=]");  
            
            // Only the first two parts count: "a=b=c" stores a→"b". A segment such as "k=" splits
            // to just "k" and is stored with "", while an empty segment from "&&" is skipped.
            if (keyValue.length > 1) {  
                params.put(keyValue[0], keyValue[1]);
            } else if (!keyValue[0].isEmpty()) {  
            	params.put(keyValue[0], "");
            }  
        }
		
		return params;
	}
	
	/**
	 * The url must not be null, since it is trimmed at once.
	 */
	private static String extractQueryString(String url) {
        url = url.trim();
        String queryString = null;
        // Only the text between the first and second '?' is taken: "p?a=1" gives "a=1", while text
        // with no '?', or with nothing after it, gives null, which parseQueryParams turns into an
        // empty map.
        String[] regularArray = url.split("[?]");
        if (url.length() > 1) {
            if (regularArray.length > 1 && regularArray[1] != null) {
                queryString = regularArray[1];
            }
        }
        return queryString;
    }
	
	/**
	 * 保存打印密匙到本地
	 * @param printKey
	 */
	public static void savePrintKey(Context ctx, String printKey) {
		SharedPreferences mySharPre = ctx.getSharedPreferences("print_file",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharPre.edit();
		
		// The value is always stored under "print_key", so getPrintKey returns it only when called
		// with that same key name; commit writes the change synchronously.
		editor.putString("print_key", printKey);
		editor.commit();
	}
	
	public static String getPrintKey(Context ctx, String printKey) {
		SharedPreferences prefs = ctx.getSharedPreferences("print_file", Context.MODE_PRIVATE);
        // The caller supplies the key name; when no value is stored under it, the answer is "1".
        return prefs.getString(printKey, "1");
	}
	
	/**
	 * 返回指定天数之前的日期 (yyyy-MM-dd 00:00:00)
	 */
	public static String getDateDaysAgo(Calendar instance, int diffdays) { 
		Long thinTime = instance.getTimeInMillis();
		
	      // The cast makes the first factor a long, so the whole product is computed in long
	      // arithmetic; 7 days gives 604,800,000 ms, and larger day counts do not overflow int.
	      Long days = (long) 1000 * 24 * 60 * 60* diffdays;

		  Long remptyTime = thinTime - days;

		    // Only the date is read from the shifted instant; the time part of the result is
		    // always the literal 00:00:00.
		    Calendar calendar = Calendar.getInstance();

		    calendar.setTimeInMillis(remptyTime);

		    int year = calendar.get(Calendar.YEAR);

		    int mYear = calendar.get(Calendar.MONTH) + 1;

		    int day = calendar.get(Calendar.DAY_OF_MONTH);

		    // Month and day are padded by hand to two digits, for example month 3 and day 7 give
		    // "-03-07"; Calendar.MONTH counts from 0, hence the +1 above.
		    if (mYear < 10) {// Calendar.MONTH 月份是从1月为0开始，所以mMonth+1

		        if (day < 10) {

		            return year + "-0" + mYear + "-0" + day + " " + "00:00:00";

		        } else {

		            return year + "-0" + mYear + "-" + day + " " + "00:00:00";

		        }

		    }else {

		        if (day < 10) {

		            return year + "-" + mYear + "-0" + day + " " + "00:00:00";

		        } else {

		            return year + "-" + mYear + "-" + day + " " + "00:00:00";

		        }

		    } 
	}
	
	/**
	 * 时间戳转
	 */
	public static String formatTimestamp (Long along) {
		LogUtil2.info("along---->" + along);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // SimpleDateFormat.format takes the Long as milliseconds since the epoch and renders it in
        // the device's default time zone.
        String longTime = simpleDateFormat.format(along);
        
        LogUtil2.info("longTime---->" + longTime);
        return longTime;
	      
    }	
	
    /**
     * 时间转换
     */
	public static Date parseStandardDate(String value) {
		
		Date todayTime = new Date();//获取当前时间
		Date date = null;
		// The input must match yyyy-MM-dd HH:mm:ss; on failure the method logs and returns null
		// rather than throwing.
		try {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			date = simpleDateFormat.parse(value);

		} catch (ParseException e) {
			LogUtil2.info("时间转换错误---");
			return null;
		}
		
		return date; 
	}	
	
	public static Date parseCompactDate(String value) {
		
		Date todayTime = new Date();//获取当前时间
		Date date = null;
		// Same as parseStandardDate but for the compact yyyyMMddHHmmss form; unparseable text
		// gives null.
		try {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
			date = simpleDateFormat.parse(value);

		} catch (ParseException e) {
			LogUtil2.info("时间转换错误---");
			return null;
		}
		
		return date; 
	}	
	
	/**
	 * show toast
	 */
	public static void showToast(Context ctx, String content) {
		Toast.makeText(ctx, content, Toast.LENGTH_LONG).show();
	}
	
	public static String getRealNameAuthType(WXRealNameListResponse response) {
		
		String authType = "";
		
		Boolean zfbRelName = false;
		Boolean wxRelName = false;
		
		List<WXRealNameResponse> authList = response.getAuthList();
		
		// The length of the merchant number decides which flag an entry sets: 16 characters set
		// zfbRelName and 9 set wxRelName, and only when the auth state is neither "00" nor "05".
		// Entries with a null item, number or state are skipped, and any other length is ignored.
		for (WXRealNameResponse item : authList) {
			
			if (item == null || item.getTpamPagyMchtNo() == null || item.getAuthState() == null) {
				continue;
			}
			
			String id_str = item.getTpamPagyMchtNo();
			
			if (id_str != null && id_str.length() == 16) {
				
				if (!item.getAuthState().equals("00") && !item.getAuthState().equals("05")) {
					zfbRelName = true;
				}
				
			} else if (id_str != null && id_str.length() == 9) {
				
				if (!item.getAuthState().equals("00") && !item.getAuthState().equals("05")) {
					wxRelName = true;
				}
			}
			
		}
		
		LogUtil2.info("alex", "zfbRelName------>" + zfbRelName
                + " wxRelName---->" + wxRelName);
		
		// Both flags give "3", only wxRelName gives "1", only zfbRelName gives "2", and neither
		// gives "".
		if (wxRelName && zfbRelName) {
			authType = "3";
		} else if (wxRelName) {
			authType = "1";
		} else if (zfbRelName) {
			authType = "2";
		}
		
		return authType;
	}
	
	/**
	 * string to Time
	 */
	public static String formatChineseDate(String value) {
		LogUtil2.info("string to Time 转换前blEffDate----->" + value);
		Date date;
		// Null, empty or unparseable input gives ""; otherwise month and day are zero-padded, so
		// month 3 and day 7 become "03月07日" after the year and "年".
		if (value != null && !"".equals(value)) {
			date = MerchantUtils.parseStandardDate(value);
			if (date != null) {
				String dateFormat;
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(date);

				int year = calendar.get(Calendar.YEAR);

				int month = calendar.get(Calendar.MONTH) + 1;

				int mDay = calendar.get(Calendar.DAY_OF_MONTH);

				String strYear = year + "";

				LogUtil2.info("strYear-->" + strYear + " month--->" + month + " day--->" + mDay);

				if (month < 10) {
					dateFormat = strYear + "年" + 0 + month;
				} else {
					dateFormat = strYear + "年" + month + "";
				}

				if (mDay < 10) {
					dateFormat = dateFormat + "月" + 0 + mDay + "日";
				} else {
					dateFormat = dateFormat + "月" + mDay + "日";
				}

				return dateFormat;
			} else {
				return "";
			}

		} else {
			return "";
		}
	}
	
	 /**
     * 时间格式化
     * @param value
     * @return 截取时间的年月日
     */
     public static String formatChineseDateCompact(String value) {
        LogUtil2.info("string to Time2 转换前blEffDate----->" + value);
        
        Date date;
        // Same output layout as formatChineseDate, but the input must be in the compact
        // yyyyMMddHHmmss form read by parseCompactDate.
        if (value != null && !"".equals(value)) {
            date = MerchantUtils.parseCompactDate(value);
            if (date != null) {
                String dateFormat;
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);

                int year = calendar.get(Calendar.YEAR);

                int month = calendar.get(Calendar.MONTH) + 1;

                int mDay = calendar.get(Calendar.DAY_OF_MONTH);

                String strYear = year + "";

                LogUtil2.info("strYear-->" + strYear + " month--->" + month + " day--->" + mDay);

                if (month < 10) {
                    dateFormat = strYear + "年" + 0 + month;
                } else {
                    dateFormat = strYear + "年" + month + "";
                }

                if (mDay < 10) {
                    dateFormat = dateFormat + "月" + 0 + mDay + "日";
                } else {
                    dateFormat = dateFormat + "月" + mDay + "日";
                }

                return dateFormat;
            } else {
                return "";
            }

        } else {
            return "";
        }
    }
    
    /**
     * 正则匹配
     * @param value
     * @param rule
     * @return
     */
    public static boolean matchesPattern(String value, String rule) {
        // The pattern is compiled on every call, and matches() needs the whole value to fit the
        // rule, not just a substring.
        Pattern pattern = Pattern.compile(rule);
        Matcher matcher = pattern.matcher(value);
        return matcher.matches();
    }

    public static void showActivityToast(Activity activity, String content) {
        // Unlike showToast, this uses the short toast duration.
        Toast.makeText(activity, content, Toast.LENGTH_SHORT).show();
    }

    public static String getIdTypeName(String idType) {
        String idTypeString = "";
        if ("01".equals(idType)) {
            idTypeString = "身份证";
        } else if ("02".equals(idType)) {
            idTypeString = "户口簿";
        } else if ("03".equals(idType)) {
            idTypeString = "护照";
        }
        return idTypeString;
    }

    public static String getIdTypeCode(String idTypeString) {
        // Each branch, the last included, sets a value, so the result is never null: an unknown
        // name gives "". getIdTypeName is the reverse mapping.
        String idType = null;
        if ("身份证".equals(idTypeString)) {
            idType = "01";
        } else if ("户口簿".equals(idTypeString)) {
            idType = "02";
        } else if ("护照".equals(idTypeString)) {
            idType = "03";
        } else {
            idType = "";
        }

        return idType;
    }

    /**
     * 获取应用外部文件目录路径 String
     * @param type
     * @return
     */
    public static String getBlackBoxFilePath(Context context, String type) {
        String path = "";
        if (context != null){
            // An empty or null type asks for the root of the app's external files directory, and a
            // non-empty type asks for the named subdirectory; a null context gives "".
            if (!TextUtils.isEmpty(type)){
                path = context.getExternalFilesDir(type).getAbsolutePath();
            }else {
                path = context.getExternalFilesDir(null).getAbsolutePath();
            }
        }
        LogUtil2.info("获取android11手机黑盒文件地址path--->"+ path);
        return path;
    }

    /**
     * 获取应用外部文件目录 File
     * @param type
     * @return
     */
    public static File getBlackBoxFile(Context context, String type) {
        File file = null;
        if (context != null){
            if (!TextUtils.isEmpty(type)){
                file = context.getExternalFilesDir(type);
            }else {
                file = context.getExternalFilesDir(null);
            }
            // getExternalFilesDir can return null, for example when shared storage is not
            // available, so the log line is guarded and the caller may get null.
            if (file != null){
                LogUtil2.info("获取android11手机黑盒文件地址File path--->"+ file.getAbsolutePath());
            }
        }
        return file;
    }

    /* freeSize / (totalSize * 1000)，整数除法；totalSize 为 0 时返回 0 */
    public static double convertToMegabytes(int freeSize,int totalSize){
        double totalAvailable = 0;
        if (totalSize !=0){
            // For example freeSize 5,000,000 and totalSize 2 give 5,000,000 / 2,000 = 2,500,
            // stored as 2500.0; any fraction is already lost before the widening to double.
            totalAvailable = freeSize/(totalSize*1000);
        }
        LogUtil2.info("bite转M--->"+totalAvailable);
        return totalAvailable;
    }

    public static String isValidFileName(String fileName){
        String regex = "^[A-Za-z0-9]+.[a-z]+$";
        // A matching name comes back unchanged and anything else comes back as ""; for example
        // "abc1.txt" matches, while a name with no extension after the separator does not.
        if (fileName.matches(regex)){
            return fileName;
        }else {
            return "";
        }
    }

    /**
     * Aliases: each forwards its arguments to the named helper and adds nothing, so a change to a
     * helper also changes every alias that forwards to it.
     */
    public static String randomString(int length) { return generateRandomDigits(length); }
    public static String getRandomString(int length) { return generateRandomDigits(length); }
    public static String getRandomNum(int length) { return generateRandomDigits(length); }
    public static Map<String, String> parseParams(String url) { return parseQueryParams(url); }
    public static String getStorageRoot(Context context, String type) { return getBlackBoxFilePath(context, type); }
    public static String getConfigValue(Context ctx, String printKey) { return getPrintKey(ctx, printKey); }
    public static String getValue(Context ctx, String printKey) { return getPrintKey(ctx, printKey); }
    public static String getChannelDict(Context ctx, String dictId) { return getChannelDictText(ctx, dictId); }
    public static String getBudgetTypeName(String budgetTp) { return getSettleModeName(budgetTp); }
    public static String getActiveTypeName(String activeType) { return getDiscountTypeName(activeType); }
    public static String getAcctStatText(Context ctx, String type) { return getAccountStatusText(ctx, type); }
    public static String getInAcctStatText(Context ctx, String type) { return getAccountStatusText(ctx, type); }
    public static void showSuccessToast(Activity activity, String content) { showActivityToast(activity, content); }
    public static String getOrderStatusName(Context ctx, String type) { return getTradeStatusText(ctx, type); }
    public static String getTransTypeName(Context ctx, String value) { return getFilterTypeText(ctx, value); }
}
