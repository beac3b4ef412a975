/*
 * Comparator for the city list; it compares only firstWord and never the city names.
 */
package com.lanvotor.util;

import com.lanvotor.result.ResultOpenCityList;

import java.util.Comparator;

/**
 * Sorts cities by firstWord (A-Z), with "#" and anything else not a letter last.
 */
public class SortComparator implements Comparator<ResultOpenCityList.DataOpenCity> {

    @Override
    public int compare(ResultOpenCityList.DataOpenCity o1, ResultOpenCityList.DataOpenCity o2) {
        // A null firstWord counts as "#", so it sorts with the other non-letters.
        String w1 = o1.firstWord == null ? "#" : o1.firstWord;
        String w2 = o2.firstWord == null ? "#" : o2.firstWord;
        boolean other1 = !isLetter(w1);
        boolean other2 = !isLetter(w2);
        // When exactly one key is a letter, that key comes first; otherwise compareTo decides, so
        // "#" comes before "1".
        if (other1 != other2) {
            return other1 ? 1 : -1;
        }
        return w1.compareTo(w2);
    }

    private static boolean isLetter(String word) {
        // Only uppercase A-Z counts as a letter; a lowercase "a" goes to the end with "#".
        return word.length() > 0 && word.charAt(0) >= 'A' && word.charAt(0) <= 'Z';
    }
}
