/*
 * Response with a user's total, used and surplus integral counts; the three are stored as sent and
 * are not checked against each other.
 */
package com.lanvotor.result;

public class ResultMyScore extends BaseResult {
    public DataScore data;

    public static class DataScore {
        public int surplusIntegral;
        public int totalIntegral;
        public int usedIntegral;
    }
}
