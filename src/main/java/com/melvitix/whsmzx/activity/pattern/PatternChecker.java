/*
 * Turns patterns into a digit string. savePattern keeps its hex digest under one key in a private
 * preferences file, check recomputes the digest of a candidate and compares, and clear removes the
 * key. The static conversions are also used by LockPatternView for its saved state.
 */
package com.melvitix.whsmzx.activity.pattern;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码的本地保存和校验。只保存手势的摘要（SHA-256），不保存手势本身；
 * 手势在服务器端只有开关标志，比对只在本机进行。
 */
public class PatternChecker {

    private static final String PREF_NAME = "lock_pattern";
    private static final String KEY_PATTERN_HASH = "pattern_hash";

    private final SharedPreferences preferences;

    /**
     * Uses the application context, so this object does not keep the passed Activity alive.
     */
    public PatternChecker(Context context) {
        preferences = context.getApplicationContext()
                .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 手势转字符串：每个点一个字符，'0' + 行 * 3 + 列，按划过的顺序。
     */
    public static String patternToString(List<LockPatternView.Cell> pattern) {
        // Null gives an empty string. Example: cells (0,0), (1,1), (2,2) encode as "048", since
        // 0*3+0, 1*3+1 and 2*3+2 are 0, 4 and 8.
        if (pattern == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(pattern.size());
        for (LockPatternView.Cell cell : pattern) {
            sb.append((char) ('0' + cell.getRow() * 3 + cell.getColumn()));
        }
        return sb.toString();
    }

    /**
     * patternToString 的逆运算，返回的点是 Cell.of 的实例。
     */
    public static List<LockPatternView.Cell> stringToPattern(String string) {
        List<LockPatternView.Cell> result = new ArrayList<LockPatternView.Cell>();
        if (string == null) {
            return result;
        }
        for (int i = 0; i < string.length(); i++) {
            // A character outside '0'–'8' throws instead of being skipped. Example: '7' gives
            // index 7, which is row 7/3 = 2, column 7%3 = 1.
            int index = string.charAt(i) - '0';
            if (index < 0 || index > 8) {
                throw new IllegalArgumentException("invalid pattern string: " + string);
            }
            result.add(LockPatternView.Cell.of(index / 3, index % 3));
        }
        return result;
    }

    /**
     * 保存手势（覆盖原有的）。
     */
    public void savePattern(List<LockPatternView.Cell> pattern) {
        // commit writes at once, so the new digest is stored before this method returns.
        preferences.edit().putString(KEY_PATTERN_HASH, hash(patternToString(pattern))).commit();
    }

    /**
     * 与保存的手势比较（顺序相关）；没有保存过手势时返回 false。
     */
    public boolean check(List<LockPatternView.Cell> pattern) {
        String saved = preferences.getString(KEY_PATTERN_HASH, null);
        // An empty or null candidate never matches, even if an empty pattern was saved.
        if (saved == null || pattern == null || pattern.isEmpty()) {
            return false;
        }
        // The two hex strings are compared as bytes. Because the encoding keeps the drawing order,
        // the same cells in another order do not match.
        return MessageDigest.isEqual(saved.getBytes(StandardCharsets.US_ASCII),
                hash(patternToString(pattern)).getBytes(StandardCharsets.US_ASCII));
    }

    /**
     * 删除保存的手势。
     */
    public void clear() {
        preferences.edit().remove(KEY_PATTERN_HASH).commit();
    }

    private static String hash(String patternString) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] bytes = digest.digest(patternString.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Each byte is masked to 0–255 and written as two lowercase hex digits, so the
                // 32-byte digest becomes 64 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // SHA-256 is a required algorithm on every Java platform, so this is not expected. It
            // is rethrown as an unchecked exception so callers need no checked handling.
            throw new IllegalStateException(e);
        }
    }
}
