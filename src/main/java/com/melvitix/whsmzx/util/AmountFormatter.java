/*
 * Formats yuan amounts for display. format normalises the input and hands it to
 * FormatUtils.formatAmount. toWords spells the amount in Chinese financial characters by splitting
 * it into yuan, jiao and fen and reading the yuan in four-digit groups.
 */
package com.melvitix.whsmzx.util;

import java.math.BigDecimal;

/**
 * 金额显示：千分位两位小数，以及人民币大写。
 */
public class AmountFormatter {

    private static final String[] DIGITS = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
    private static final String[] UNITS = {"", "拾", "佰", "仟"};
    private static final String[] SECTIONS = {"", "万", "亿", "万亿"};

    private AmountFormatter() {
    }

    /**
     * 金额（元）显示为 "1,234.50"；null 或空为 "0.00"，不是数字时原样返回。
     */
    public static String format(Object amount) {
        String s = amount == null ? "" : amount.toString().trim().replace(",", "");
        // toPlainString avoids exponent forms such as 1E+3 that toString can give for a
        // BigDecimal.
        if (amount instanceof BigDecimal) {
            s = ((BigDecimal) amount).toPlainString();
        }
        try {
            return FormatUtils.formatAmount(s);
        } catch (NumberFormatException e) {
            return amount.toString();
        }
    }

    /**
     * 金额（元）转为人民币大写，如 "1234.5" → "壹仟贰佰叁拾肆元伍角"；空或不是数字时为 ""。
     */
    public static String toWords(String amount) {
        if (CommonUtil.isBlank(amount)) {
            return "";
        }
        BigDecimal value;
        try {
            // The amount is rounded half-up to fen first, so 1.005 becomes 1.01.
            value = new BigDecimal(amount.trim().replace(",", "")).setScale(2, BigDecimal.ROUND_HALF_UP);
        } catch (NumberFormatException e) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        if (value.signum() < 0) {
            sb.append("负");
            value = value.negate();
        }
        // Trace for 1234.5: fen 123450, yuan 1234, jiao 5, cent 0, giving 壹仟贰佰叁拾肆元伍角整, because a
        // zero fen still appends 整.
        long fen = value.movePointRight(2).longValue();
        long yuan = fen / 100;
        int jiao = (int) (fen / 10 % 10);
        int cent = (int) (fen % 10);
        if (yuan > 0) {
            sb.append(integerWords(yuan)).append("元");
        }
        if (jiao == 0 && cent == 0) {
            if (yuan == 0) {
                sb.append("零元");
            }
            sb.append("整");
            return sb.toString();
        }
        if (jiao > 0) {
            sb.append(DIGITS[jiao]).append("角");
        } else if (yuan > 0) {
            sb.append("零");
        }
        if (cent > 0) {
            sb.append(DIGITS[cent]).append("分");
        } else {
            sb.append("整");
        }
        return sb.toString();
    }

    /** 正整数的大写读法（按四位一节） */
    private static String integerWords(long n) {
        StringBuilder sb = new StringBuilder();
        int section = 0;
        boolean needZero = false;
        while (n > 0) {
            int part = (int) (n % 10000);
            if (part != 0) {
                // SECTIONS has four names, so n must stay below 10^16.
                String words = sectionWords(part) + SECTIONS[section];
                if (needZero) {
                    words = words + "零";
                }
                sb.insert(0, words);
                // A group under 1000 starts with a zero, as does a skipped all-zero group, so the
                // next higher group gets 零 after it: 100005 reads 壹拾万零伍.
                needZero = part < 1000;
            } else if (sb.length() > 0) {
                needZero = true;
            }
            n /= 10000;
            section++;
        }
        String s = sb.toString();
        return s.endsWith("零") ? s.substring(0, s.length() - 1) : s;
    }

    private static String sectionWords(int part) {
        StringBuilder sb = new StringBuilder();
        boolean zero = false;
        for (int i = 3; i >= 0; i--) {
            // Digits are read from thousands down. A zero after a non-zero digit becomes one 零
            // before the next non-zero digit, so 1005 reads 壹仟零伍 and 1000 reads 壹仟.
            int d = part / (int) Math.pow(10, i) % 10;
            if (d == 0) {
                if (sb.length() > 0) {
                    zero = true;
                }
            } else {
                if (zero) {
                    sb.append("零");
                    zero = false;
                }
                sb.append(DIGITS[d]).append(UNITS[i]);
            }
        }
        return sb.toString();
    }
}
