package com.lorvebex.sea;

/**
 * 被篡改的函数（类名.方法名）。
 */
public class TamperInfo extends BaseBean {
    /**
     * Null until set. The other fields come from BaseBean.
     */
    public String tamperedFunction;
}
