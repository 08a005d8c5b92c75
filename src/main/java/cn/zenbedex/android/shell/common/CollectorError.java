package cn.zenbedex.android.shell.common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.EnumMap;
import java.util.Map;

/**
 * 采集过程中的错误登记：每种错误类型保留最后一条详情。
 */
public class CollectorError {

    /**
     * The order of these constants fixes the error codes, because getErrorCode reports ordinal +
     * 1. ERROR_SHORT_INTERVAL is 1 and ERROR_JSONERROR is 5, so inserting or reordering constants
     * changes the codes that follow.
     */
    public enum TYPE {
        ERROR_SHORT_INTERVAL,
        ERROR_PROFILE_DELAY,
        ERROR_ALWAYS_DEMOTION,
        ERROR_PROFILE_FAILED,
        ERROR_JSONERROR
    }

    /**
     * EnumMap iterates in declaration order, so codes and messages come out sorted by type and
     * line up position by position. A second error of the same type replaces the first.
     */
    private static final Map<TYPE, String> errors = new EnumMap<TYPE, String>(TYPE.class);

    public static synchronized void addError(TYPE type, String detail) {
        // Null is stored as "" so getErrorMsg never prints "null". An empty detail still takes its
        // place between separators.
        errors.put(type, detail == null ? "" : detail);
    }

    public static void addError(TYPE type, JSONObject detail) {
        addError(type, detail == null ? null : detail.toString());
    }

    public static synchronized void remove(TYPE type) {
        errors.remove(type);
    }

    /**
     * @return 已登记错误的编号（类型序号+1），以逗号分隔；无错误时为空串
     */
    public static synchronized String getErrorCode() {
        StringBuilder sb = new StringBuilder();
        for (TYPE type : errors.keySet()) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            // With types 2 and 4 registered, the result is "2,4".
            sb.append(type.ordinal() + 1);
        }
        return sb.toString();
    }

    /**
     * @return 已登记错误的详情，以分号分隔；无错误时为空串
     */
    public static synchronized String getErrorMsg() {
        StringBuilder sb = new StringBuilder();
        for (String detail : errors.values()) {
            if (sb.length() > 0) {
                sb.append(';');
            }
            sb.append(detail);
        }
        return sb.toString();
    }

    /**
     * @return 异常的类名、信息和前几帧调用栈
     */
    public static JSONObject catchErr(Throwable t) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", t.getClass().getName());
            // String.valueOf turns a null message into "null" instead of leaving out the message
            // key.
            json.put("message", String.valueOf(t.getMessage()));
            JSONArray stack = new JSONArray();
            StackTraceElement[] frames = t.getStackTrace();
            // At most three frames are kept, and fewer when the stack is shorter.
            for (int i = 0; i < frames.length && i < 3; i++) {
                stack.put(frames[i].toString());
            }
            json.put("stack", stack);
        } catch (JSONException ignore) {
        }
        return json;
    }
}
