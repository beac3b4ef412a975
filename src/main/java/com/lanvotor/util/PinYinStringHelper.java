/*
 * Gives the index letter for a name: A-Z, or "#" for anything else.
 */
package com.lanvotor.util;

import net.sourceforge.pinyin4j.PinyinHelper;

public class PinYinStringHelper {

    /**
     * 多音字在城市名中的读音（pinyin4j 的第一个读音不对）：重庆、厦门、长沙、蚌埠。
     */
    private static final String POLYPHONE_CHARS = "重厦长蚌";
    /**
     * Paired with POLYPHONE_CHARS by position, so both strings must keep the same length and
     * order.
     */
    private static final String POLYPHONE_ALPHAS = "CXCB";

    /**
     * 取第一个字拼音的首字母(大写)；英文字母原样转大写，其他返回 "#"，不返回 null。
     */
    public static String getAlpha(String str) {
        if (str == null || str.trim().length() == 0) {
            return "#";
        }
        // Only the first character after trimming counts, so leading spaces do not push a name
        // into "#".
        char c = str.trim().charAt(0);
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return String.valueOf(Character.toUpperCase(c));
        }
        int index = POLYPHONE_CHARS.indexOf(c);
        if (index >= 0) {
            return String.valueOf(POLYPHONE_ALPHAS.charAt(index));
        }
        // pinyin4j returns null for a character that is not Chinese, such as a digit or
        // punctuation, and that case ends at "#".
        String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c);
        if (pinyins != null && pinyins.length > 0 && pinyins[0].length() > 0) {
            char first = Character.toUpperCase(pinyins[0].charAt(0));
            if (first >= 'A' && first <= 'Z') {
                return String.valueOf(first);
            }
        }
        return "#";
    }
}
