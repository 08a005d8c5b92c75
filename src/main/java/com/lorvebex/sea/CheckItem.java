package com.lorvebex.sea;

import java.util.Arrays;

/**
 * 一次被监听 SDK 发起的敏感调用：方法、时间、调用栈和 SDK 标识。
 */
public class CheckItem {
    public String methodName;
    public long callTime;
    public StackTraceElement[] stack;
    public String sdkFlagName;
    public String sdkPermCode;
    public String status;
    public String stackMd5;

    /**
     * Writes one frame per line, with a trailing newline. Returns null when no stack was captured.
     */
    public String getMethodStack() {
        if (stack == null) return null;
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement element : stack) {
            sb.append(element.toString()).append('\n');
        }
        return sb.toString();
    }

    /**
     * Only methodName, sdkFlagName and the stack count. callTime, status and the other fields are
     * ignored, so the same call from the same stack at different times is equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CheckItem)) return false;
        CheckItem other = (CheckItem) o;
        return eq(methodName, other.methodName) && eq(sdkFlagName, other.sdkFlagName)
                && Arrays.equals(stack, other.stack);
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, which keeps hashed sets consistent.
        return Arrays.hashCode(new Object[]{methodName, sdkFlagName}) * 31 + Arrays.hashCode(stack);
    }

    private static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
