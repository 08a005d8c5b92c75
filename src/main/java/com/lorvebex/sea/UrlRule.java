package com.lorvebex.sea;

/**
 * 域名白名单规则：matchType 为 2 时后缀匹配，否则精确匹配。
 */
public class UrlRule {
    /**
     * Any value other than 2, including 0, means an exact match.
     */
    public int matchType;
    public String pattern;
}
