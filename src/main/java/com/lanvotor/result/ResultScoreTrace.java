/*
 * Response listing integral trace records, each with integral, status, postFlag and surplusDay
 * values and a nested ScoreProduct giving a product name, picture and pickup address.
 */
package com.lanvotor.result;

import java.util.List;

public class ResultScoreTrace extends BaseResult {
    public List<DataScoreTrace> data;

    public static class DataScoreTrace {
        public String createTimeOutput;
        public int id;
        public int integral;
        public int postFlag;
        public ScoreProduct product;
        public int status;
        public int surplusDay;
    }

    public static class ScoreProduct {
        public String name;
        public String pic;
        public String receiveAddress;
    }
}
