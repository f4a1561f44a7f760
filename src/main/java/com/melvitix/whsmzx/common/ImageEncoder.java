/*
 * Converts between bytes and single-line Base64 text, turning null or malformed input into an
 * empty result instead of an exception.
 */
package com.melvitix.whsmzx.common;

import android.util.Base64;

/**
 * 图片与报文内容的 Base64 编解码。
 */
public class ImageEncoder {

    /**
     * 编码为不换行的 Base64 文本；null 返回 ""。
     */
    public static String encode(byte[] data) {
        if (data == null) {
            return "";
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * 解码 Base64 文本（可含换行）；空文本或格式错误返回空数组。
     */
    public static byte[] decode(String text) {
        if (text == null || text.length() == 0) {
            return new byte[0];
        }
        try {
            // A malformed string returns the same empty array as empty input, so callers cannot
            // tell the two apart.
            return Base64.decode(text, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return new byte[0];
        }
    }
}
