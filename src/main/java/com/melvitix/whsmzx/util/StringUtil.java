/*
 * Holds one static helper that turns possibly null input into a trimmed string that is never null.
 */
package com.melvitix.whsmzx.util;

/**
 * 字符串工具。
 */
public class StringUtil {

    private StringUtil() {
    }

    /** null 变为 ""，其余去掉首尾空白 */
    public static String toSafeString(String s) {
        return s == null ? "" : s.trim();
    }
}
