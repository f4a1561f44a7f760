/*
 * Converts dp to pixels using the display density.
 */
package com.melvitix.whsmzx.util;

import android.content.Context;

/**
 * dp 与像素换算。
 */
public class DensityUtil {

    private DensityUtil() {
    }

    /** dp 转像素（四舍五入） */
    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest: 15 dp at density 1.5 gives 22.5 + 0.5,
        // which becomes 23.
        return (int) (dp * density + 0.5f);
    }
}
