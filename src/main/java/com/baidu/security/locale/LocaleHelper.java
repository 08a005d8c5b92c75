/*
 * Chooses which text to show by checking whether AppConstants.LOCALE equals "zh-cn", ignoring
 * case, through a lazily created singleton.
 */
package com.baidu.security.locale;

import android.text.TextUtils;

import com.baidu.security.common.AppConstants;
import com.baidu.security.util.HashUtils;

public class LocaleHelper {
	private static LocaleHelper instance;
	
	private LocaleHelper() {

	}

	public static LocaleHelper getInstance() {
		if (instance == null) {
			synchronized (LocaleHelper.class) {
				if (instance == null) {
					instance = new LocaleHelper();
				}
			}
		}
		return instance;
	}

	public boolean isChineseLocale() {

		if (!("zh-cn".equalsIgnoreCase(AppConstants.LOCALE))) {
			return false;
		}

		return true;
	}

	/**
	 * In the zh-cn locale the Chinese text comes back unchanged. Otherwise the result is
	 * HashUtils.hash of that text when isNeedMD5 is true, and an empty string when it is false or
	 * the hash comes back empty.
	 */
	public String getLocalizedText(String cnText, boolean isNeedMD5) {
		String enText = "";
		if (!("zh-cn".equalsIgnoreCase(AppConstants.LOCALE))) {
		
			if (isNeedMD5) {
				enText = HashUtils.hash(cnText);
				if (TextUtils.isEmpty(enText)) {
					enText = "";
				}
			}
		
			return enText;
		}
		return cnText;
	}

}
