package com.brirevia.ebap.mer.utils;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * 日期、金额、文本的公共方法。
 * 多个名字指向同一功能：别名只调用主方法。
 */
public class DateUtils {

    private static final String DEFAULT_PATTERN = "yyyyMMdd";
    private static final String TIMESTAMP_PATTERN = "yyyyMMddHHmmss";

    /**
     * 当前时间 yyyyMMddHHmmss
     */
    public static String getCurrentTime() {
        return new SimpleDateFormat(TIMESTAMP_PATTERN, Locale.CHINA).format(new Date());
    }

    public static String getCurrentTimestamp() { return getCurrentTime(); }
    public static String getRequestTimestamp() { return getCurrentTime(); }
    public static String generateId() { return getCurrentTime(); }
    public static String currentDate() { return getOffsetDate(-1, "yyyyMM"); }
    public static String getCurrentDate() { return getCurrentTime(); }
    public static String refreshTimestamp() { return getCurrentTime(); }
    public static String refreshTime() { return getCurrentTime(); }
    public static String prepareRequest() { return getCurrentTime(); }
    public static String getSerialNo() { return getCurrentTime(); }
    public static String refresh() { return getCurrentTime(); }
    public static String getInstance() { return getCurrentTime(); }
    public static String getCallId() { return getCurrentTime(); }
    public static String now() { return getCurrentTime(); }
    public static String updateTimestamp() { return getCurrentTime(); }
    public static String createReqSsn() { return getCurrentTime(); }
    public static String createTransSeq() { return getCurrentTime(); }
    public static String currentTime() { return getCurrentTime(); }
    public static String refreshDate() { return getCurrentTime(); }
    public static String updateTime() { return getCurrentTime(); }
    public static String currentTimestamp() { return getCurrentTime(); }
    public static String generateSeqNo() { return getCurrentTime(); }
    public static String getDate() { return getCurrentTime(); }
    public static String getDateTime() { return getCurrentTime(); }
    public static String getSystemPrefix() { return getCurrentTime(); }
    public static String getTimestamp() { return getCurrentTime(); }
    public static String init() { return getCurrentTime(); }
    public static String nextRequestSeq() { return getCurrentTime(); }
    public static String prepare() { return getCurrentTime(); }

    private static String pattern(String pattern) {
        return TextUtils.isEmpty(pattern) ? DEFAULT_PATTERN : pattern;
    }

    /**
     * 日期文本换格式；""表示 yyyyMMdd；无法解析时原样返回
     */
    public static String formatDate(String date, String from, String to) {
        if (date == null) {
            return "";
        }
        try {
            SimpleDateFormat in = new SimpleDateFormat(pattern(from), Locale.CHINA);
            in.setLenient(false);
            Date d = in.parse(date);
            return new SimpleDateFormat(pattern(to), Locale.CHINA).format(d);
        } catch (ParseException | IllegalArgumentException e) {
            return date;
        }
    }

    public static String convertDateFormat(String date, String from, String to) { return formatDate(date, from, to); }
    public static String convertDate(String date, String from, String to) { return formatDate(date, from, to); }
    public static String reformatDate(String date, String from, String to) { return formatDate(date, from, to); }
    public static String convertFormat(String date, String from, String to) { return formatDate(date, from, to); }
    public static String formatDateString(String date, String from, String to) { return formatDate(date, from, to); }

    /**
     * yyyyMMddHHmmss 或 yyyyMM 的日期文本转为 to 格式
     */
    public static String formatDate(String date, String to) {
        if (date == null) {
            return "";
        }
        String from = date.length() == 6 ? "yyyyMM" : date.length() == 8 ? DEFAULT_PATTERN : TIMESTAMP_PATTERN;
        return formatDate(date, from, to);
    }

    /**
     * 今天加 days 天
     */
    public static String getOffsetDate(int days, String pattern) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat(pattern(pattern), Locale.CHINA).format(c.getTime());
    }

    public static String getDateByDayOffset(int days, String pattern) { return getOffsetDate(days, pattern); }
    public static String getDate(int days, String pattern) { return getOffsetDate(days, pattern); }
    public static String getDateOffset(int days, String pattern) { return getOffsetDate(days, pattern); }
    public static String formatDate(int days, String pattern) { return getOffsetDate(days, pattern); }
    public static String offsetDate(int days, String pattern) { return getOffsetDate(days, pattern); }
    public static String getBeginDate(int days, String pattern) { return getOffsetDate(days, pattern); }
    public static String formatDaysAgo(int days, String pattern) { return getOffsetDate(days, pattern); }
    public static String getDateStringByOffset(int days, String pattern) { return getOffsetDate(days, pattern); }
    public static String formatDateOffset(int days, String pattern) { return getOffsetDate(days, pattern); }
    public static String formatDayOffset(int days, String pattern) { return getOffsetDate(days, pattern); }

    /**
     * 今天加 months 月
     */
    public static String getOffsetMonthDate(int months, String pattern) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, months);
        return new SimpleDateFormat(pattern(pattern), Locale.CHINA).format(c.getTime());
    }

    public static String getDateByMonthOffset(int months, String pattern) { return getOffsetMonthDate(months, pattern); }

    /**
     * yyyyMMdd 日期加 months 月
     */
    public static String getMonthOffsetDate(int months, String date) {
        Calendar c = Calendar.getInstance();
        Date d = parse(date, DEFAULT_PATTERN);
        if (d != null) {
            c.setTime(d);
        }
        c.add(Calendar.MONTH, months);
        return new SimpleDateFormat(DEFAULT_PATTERN, Locale.CHINA).format(c.getTime());
    }

    /**
     * yyyyMM 月份的最后一天
     */
    public static String getMonthEnd(String month, String pattern) {
        Calendar c = Calendar.getInstance();
        Date d = parse(month, "yyyyMM");
        if (d != null) {
            c.setTime(d);
        }
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return new SimpleDateFormat(pattern(pattern), Locale.CHINA).format(c.getTime());
    }

    private static Date parse(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 文本转日期：yyyy-MM-dd HH:mm:ss、yyyy-MM-dd HH:mm、yyyy-MM-dd 或 yyyyMMddHHmmss
     */
    public static Date parseDateTime(String text) {
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", TIMESTAMP_PATTERN};
        for (String p : patterns) {
            Date d = parse(text, p);
            if (d != null) {
                return d;
            }
        }
        return null;
    }

    public static Date parseDate(String text) { return parseDateTime(text); }

    /**
     * yyyyMMddHHmmss 文本比较：a 不早于 b 时为 true
     */
    public static boolean compareDate(String a, String b) {
        Date da = parse(a, TIMESTAMP_PATTERN);
        Date db = parse(b, TIMESTAMP_PATTERN);
        if (da == null || db == null) {
            return String.valueOf(a).compareTo(String.valueOf(b)) >= 0;
        }
        return !da.before(db);
    }

    public static boolean isNotBefore(String a, String b) { return compareDate(a, b); }
    public static boolean isBeforeOrEqual(String a, String b) { return compareDate(b, a); }
    public static boolean isTimeBefore(String a, String b) { return !compareDate(a, b); }

    public static String formatDateWithPattern(long millis, String pattern) {
        return new SimpleDateFormat(pattern(pattern), Locale.CHINA).format(new Date(millis));
    }

    public static String format(String pattern) {
        return formatDateWithPattern(System.currentTimeMillis(), pattern);
    }

    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    private static final String[] NUMBERS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    public static String getWeekDay() {
        return WEEK_DAYS[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * "03" -> "三月"
     */
    public static String toMonthText(String month) {
        return toNumberText(trimLeadingZero(month)) + "月";
    }

    /**
     * 1..31 的数字转中文："21" -> "二十一"
     */
    public static String toNumberText(String number) {
        int n;
        try {
            n = Integer.parseInt(number.trim());
        } catch (Exception e) {
            return number;
        }
        if (n < 0 || n > 99) {
            return number;
        }
        if (n <= 10) {
            return NUMBERS[n];
        }
        String tens = n / 10 == 1 ? "" : NUMBERS[n / 10];
        return tens + "十" + (n % 10 == 0 ? "" : NUMBERS[n % 10]);
    }

    public static String trimLeadingZero(String text) {
        if (text == null) {
            return "";
        }
        String s = text;
        while (s.length() > 1 && s.charAt(0) == '0') {
            s = s.substring(1);
        }
        return s;
    }

    private static BigDecimal toDecimal(String amount) {
        if (amount == null || amount.trim().isEmpty()) {
            return BigDecimal.ZERO;
        }
        // 取开头的数字部分（文本可带“元”等单位）
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("^\\s*[+-]?\\s*\\d*\\.?\\d+").matcher(amount.replace(",", ""));
        if (!m.find()) {
            return BigDecimal.ZERO;
        }
        return new BigDecimal(m.group().replace(" ", ""));
    }

    /**
     * 两位小数的元金额文本，空值为 "0.00"
     */
    public static String formatAmount(String amount) {
        return toDecimal(amount).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static String formatChineseDate(String amount) { return formatAmount(amount); }
    public static String formatDecimal(String amount) { return formatAmount(amount); }
    public static String formatMoney(String amount) { return formatAmount(amount); }
    public static String toRequestAmount(String amount) { return formatAmount(amount); }
    public static String formatAmountPlain(String amount) { return formatAmount(amount); }
    public static String formatFeeAmount(String amount) { return formatAmount(amount); }
    public static String convertAmount(String amount) { return formatAmount(amount); }
    public static String parseAmount(String amount) { return formatAmount(amount); }

    /**
     * 金额为 0（文本可带单位）
     */
    public static boolean isZeroAmount(String amount) {
        return toDecimal(amount).signum() == 0;
    }

    /**
     * 为 0 或已带符号时不再加前缀
     */
    public static boolean skipAmountPrefix(String amount) {
        String s = amount == null ? "" : amount.trim();
        return isZeroAmount(s) || s.startsWith("-") || s.startsWith("+");
    }

    public static String emptyIfNull(String text) {
        return text == null ? "" : text;
    }

    public static String safeText(String text) { return emptyIfNull(text); }
    public static String formatSerialNo(String text) { return emptyIfNull(text); }

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean isEmpty(EditText editText) {
        return editText == null || isBlank(editText.getText().toString());
    }

    /**
     * 保留前 3 位和后 4 位，中间换成 *
     */
    public static String maskPhone(String number) {
        if (number == null || number.length() < 8) {
            return emptyIfNull(number);
        }
        StringBuilder sb = new StringBuilder(number.substring(0, 3));
        for (int i = 3; i < number.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(number.substring(number.length() - 4)).toString();
    }

    public static String maskAccount(String number) { return maskPhone(number); }
    public static String maskCardNo(String number) { return maskPhone(number); }
    public static String formatPhone(String number) { return maskPhone(number); }
    public static String formatPhoneNumber(String number) { return maskPhone(number); }
    public static String formatLongPhoneNumber(String number) { return maskPhone(number); }

    /**
     * 11 位手机号
     */
    public static boolean isValidPhone(String number) {
        return number != null && number.matches("1\\d{10}");
    }

    public static boolean isPhoneNumber(String number) { return isValidPhone(number); }

    /**
     * 金额输入：只允许数字和两位小数
     */
    public static void setAmountFilter(EditText editText) {
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                        + dest.subSequence(dend, dest.length());
                return result.matches("\\d*(\\.\\d{0,2})?") ? null : "";
            }
        }});
    }

    public static void limitAmountInput(EditText editText) { setAmountFilter(editText); }
    public static void setAmountInput(EditText editText) { setAmountFilter(editText); }
    public static void restrictInput(EditText editText) { setAmountFilter(editText); }

    public static void setButtonEnabled(Activity activity, Button button, boolean enabled) {
        button.setEnabled(enabled);
        button.setAlpha(enabled ? 1.0f : 0.5f);
    }

    public static void setScreenBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = brightness / 255f;
        activity.getWindow().setAttributes(lp);
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 离线语音模型文件是否已放在 assets 中
     */
    public static boolean isOfflineAvailable(Context context) {
        try {
            String[] files = context.getAssets().list("tts");
            return files != null && files.length > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 对象字段转 Map（签名用，空字段不放）
     */
    public static Map<String, Object> toMap(Object bean) {
        Map<String, Object> map = new HashMap<>();
        for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic() || map.containsKey(f.getName())) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    Object v = f.get(bean);
                    if (v != null) {
                        map.put(f.getName(), v);
                    }
                } catch (IllegalAccessException e) {
                    LogUtil2.debug("toMap " + f.getName());
                }
            }
        }
        return map;
    }

    public static Map<String, Object> toMap(JSONObject json) {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, json.opt(key));
        }
        return map;
    }
}
