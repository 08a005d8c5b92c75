package cn.zenbedex.android.core.environment;

import java.util.ArrayList;
import java.util.List;

/**
 * 字符串工具（均可接受null）。
 */
public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isBlank(String s) {
        // trim removes all characters up to and including space, so "\t\n" counts as blank.
        return s == null || s.trim().length() == 0;
    }

    /**
     * A null array or a zero-length array counts as all empty.
     */
    public static boolean isAllEmpty(String[] values) {
        if (values != null) {
            for (String value : values) {
                if (!isEmpty(value)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * @return 是否为点分十进制的IPv4地址
     */
    public static boolean isValidIp(String ip) {
        if (isEmpty(ip)) {
            return false;
        }
        // A limit of -1 keeps trailing empty parts, so "1.2.3." splits into 4 parts and is
        // rejected by the empty-part check.
        String[] parts = ip.split("\\.", -1);
        if (parts.length != 4) {
            return false;
        }
        for (String part : parts) {
            // At most 3 digits keeps parseInt in range. Leading zeros such as "010" are still
            // accepted.
            if (part.length() == 0 || part.length() > 3) {
                return false;
            }
            for (int i = 0; i < part.length(); i++) {
                if (!Character.isDigit(part.charAt(i))) {
                    return false;
                }
            }
            if (Integer.parseInt(part) > 255) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return 小端序整数形式的IPv4地址的点分文本
     */
    public static String intToIp(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }

    /**
     * @return 形如 aa:bb:cc:dd:ee:ff 的硬件地址，null时为空串
     */
    public static String toMacString(byte[] mac) {
        if (mac == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : mac) {
            if (sb.length() > 0) {
                sb.append(':');
            }
            // Masking with 0xFF avoids sign extension, so byte -1 prints as "ff".
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }

    public static String intToText(int value) {
        return String.valueOf(value);
    }

    /**
     * @return 以第一个分隔符切开的键和值；无分隔符时只有整行
     */
    public static List<String> splitLine(String line, String separator) {
        List<String> parts = new ArrayList<String>();
        // A null line throws NullPointerException. For example, "key: value" with ": " gives
        // ["key", "value"].
        int index = line.indexOf(separator);
        if (index < 0) {
            parts.add(line);
        } else {
            parts.add(line.substring(0, index));
            parts.add(line.substring(index + separator.length()));
        }
        return parts;
    }
}
