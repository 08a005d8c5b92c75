package com.taltafen.ifsp.signature.util;

import java.util.Collection;
import java.util.Map;

/**
 * 空值判断
 */
public class StringUtils {

    /**
     * True for null, a text of length 0 (no trimming), an empty map or an empty collection.
     * Any other value, such as Boolean.FALSE, is not empty.
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            // Whitespace is not empty: " " has length 1.
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        // Arrays fall through to here, even those of length 0, and count as not empty.
        return false;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }
}
