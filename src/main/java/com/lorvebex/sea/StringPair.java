package com.lorvebex.sea;

/**
 * 名称和值，例如风险应用的包名和文件 MD5。
 */
public class StringPair {
    /**
     * A plain holder; both fields stay null until they are set.
     */
    public String name;
    public String value;
}
