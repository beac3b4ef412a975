/*
 * Formats an amount in integer cents as yuan for display.
 */
package com.lanvotor.util;

import java.math.BigDecimal;

public class PriceUtil {

    /**
     * 分转元，去掉末尾的 0：1990 -> "19.9"，12345 -> "123.45"，100 -> "1"。
     */
    public static String cent2Yuan(long cent) {
        // toPlainString stops 1000 cents from printing as 1E+1 once the zeros are stripped.
        return BigDecimal.valueOf(cent, 2).stripTrailingZeros().toPlainString();
    }
}
