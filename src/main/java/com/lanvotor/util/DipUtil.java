/*
 * Converts dp with the system display metrics, so no Context is needed; 5dp at density 2.75 gives
 * 14.
 */
package com.lanvotor.util;

import android.content.res.Resources;

public class DipUtil {

    /**
     * dp 转 px，按系统屏幕密度换算并四舍五入。
     */
    public static int dip2px(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
