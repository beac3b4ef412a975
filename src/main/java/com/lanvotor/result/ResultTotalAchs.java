/*
 * Response whose data holds a money amount as a long.
 */
package com.lanvotor.result;

public class ResultTotalAchs extends BaseResult {
    public DataAch data;

    public static class DataAch {
        public long money;
    }
}
