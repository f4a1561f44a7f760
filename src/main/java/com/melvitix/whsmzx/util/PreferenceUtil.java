/*
 * An empty subclass, so PreferenceUtil.getString and the rest run PrefUtil's code against the same
 * file.
 */
package com.melvitix.whsmzx.util;

/**
 * PrefUtil 的另一个名字：同一个偏好文件、同一组静态方法（getString/putString/...）。
 */
public class PreferenceUtil extends PrefUtil {

    private PreferenceUtil() {
    }
}
