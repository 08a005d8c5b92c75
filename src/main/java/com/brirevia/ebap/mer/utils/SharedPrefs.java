/*
 * Stores settings in one private SharedPreferences file, "pyb_share_setting" with mode 0, and
 * commits each write synchronously. Strings pass through CryptoUtil.encryptAes and decryptAes with
 * a key from string resources when GlobalConfig.isProduction is set, while booleans are stored
 * plain. logout drops the push aliases, removes a fixed list of session keys, blanks the login
 * time and clears the app's notifications. getString, getBoolean and remove only delegate.
 */
package com.brirevia.ebap.mer.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.config.GlobalConfig;

import java.util.Set;

public class SharedPrefs {
    public static void saveSetting(Context context, String name, String value) {
        // Null and empty both store an empty string, which is encrypted like any other value in
        // production mode.
        if (value == null || value.isEmpty()) {
            value = "";
        }
        SharedPreferences settings = context
                .getSharedPreferences("pyb_share_setting", 0);
        SharedPreferences.Editor user = settings.edit();
        // Values are encrypted only when GlobalConfig.isProduction is set. getSetting must follow the
        // same flag, or stored values will not read back correctly.
        user.putString(name, GlobalConfig.isProduction ? encrypt(value, context.getString(R.string.keysdat))
                : value);
        // commit writes synchronously, so a read that follows sees the value.
        user.commit();
    }

    public static void saveBoolean(Context context, String name, boolean value) {
        SharedPreferences settings = context
                .getSharedPreferences("pyb_share_setting", 0);
        SharedPreferences.Editor user = settings.edit();
        user.putBoolean(name, value);
        user.commit();
    }

    public static String getSetting(Context context, String name) {
        SharedPreferences settings = context
                .getSharedPreferences("pyb_share_setting", 0);
        // A missing key reads as "", and in production that empty string is still passed to
        // decrypt.
        String result = GlobalConfig.isProduction ?
                decrypt(settings.getString(name, ""), context.getString(R.string.keysdat))
                : settings.getString(name, "");
        // Only UserID has a fallback: an empty value returns GlobalConfig.phoneNumber instead.
        if ("".equals(result) && "UserID".equals(name)) {
            result = GlobalConfig.phoneNumber;
        }
        return result;
    }

    public static boolean getBoolean2(Context context, String name) {
        SharedPreferences settings = context
                .getSharedPreferences("pyb_share_setting", 0);
        // A missing key gives false.
        return settings.getBoolean(name, false);
    }

    public static boolean getBooleanOrDefault(Context context, String name, boolean defaultValue) {
        boolean res = false;
        // With a null context the result is false even when defaultValue is true.
        if (context != null) {
            SharedPreferences settings = context
                    .getSharedPreferences("pyb_share_setting", 0);
            res = settings.getBoolean(name, defaultValue);
        }
        return res;
    }

    public static void removeSetting(Context context, String name) {
        SharedPreferences settings = context
                .getSharedPreferences("pyb_share_setting", 0);
        SharedPreferences.Editor user = settings.edit();
        user.remove(name);
        user.commit();
    }

    /**
     * Reads UserID to build the alias to unbind before UserID is removed below, because after
     * removal getSetting would return the phone-number fallback instead; the JPush alias is reset
     * by setting it to an empty string.
     */
    public static void logout(Context context) {
        //解除推送别名绑定
        DeviceInfo.unbindPushAlias(context, SharedPrefs.getSetting(context, "UserID") + DeviceInfo.getDeviceId());
        //解除极光推送绑定
        JPushInterface.setAlias(context, "", new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                // aliasBound is cleared only on result code 0; any other code is only logged.
                if (i == 0) {
                    LogUtil2.info("极光取消绑定別名成功-->" + s);
                    AppConfig.aliasBound = false;
                } else {
                    LogUtil2.info("极光別名设置失败 i-->" + i + " s-->" + s);
                }
            }
        });
        // Removes session keys one by one, so settings not listed here survive logout.
        removeSetting(context, "MchtID");
        removeSetting(context, "userName");
        removeSetting(context, "BusinessName");
        removeSetting(context, "ShopOrgID");
        removeSetting(context, "BusinessShopName");
        removeSetting(context, "userType");
        removeSetting(context, "LoginState");
        removeSetting(context, "appactivity");
        removeSetting(context, "loginAuth");
        removeSetting(context, "App_exitSubMcht");
        removeSetting(context, "App_ShopType");
        removeSetting(context, "App_Shop_Mcht_Nat");
        removeSetting(context, "UserID");
        removeSetting(context, "IsOpenGetNoticeStr");
        removeSetting(context, "isEcnyFlag");
        //注销的时候将现有的登录时间清空
        saveSetting(context, "login_time", "");
        //清除通知栏消息
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels every notification this app has posted, not only push messages.
        manager.cancelAll();
    }

    // 加密
    public static String encrypt(String value, String key) {
        String returnBankText = "";
        try {
            returnBankText = CryptoUtil.encryptAes(value, key);
        } catch (Exception e) {
            // Any exception yields "", so callers cannot tell a failed encryption from an empty
            // value.
            returnBankText = "";
        }
        return returnBankText;
    }

    // 解密
    public static String decrypt(String value, String key) {
        String returnBankText = "";
        try {
            returnBankText = CryptoUtil.decryptAes(value, key);
        } catch (Exception e) {
            // Same rule here: a failed decryption reads as an empty string.
            returnBankText = "";
        }
        return returnBankText;
    }

    public static String getString(Context context, String name) {
        return getSetting(context, name);
    }

    public static boolean getBoolean(Context context, String name, boolean defaultValue) {
        return getBooleanOrDefault(context, name, defaultValue);
    }

    public static void remove(Context context, String name) {
        removeSetting(context, name);
    }

    /**
     * 清空全部本地设置
     */
    public static void clear(Context context) {
        // Removes every key, including booleans and login_time, and commits synchronously.
        context.getSharedPreferences("pyb_share_setting", 0).edit().clear().commit();
    }
}
