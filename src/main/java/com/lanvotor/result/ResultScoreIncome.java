/*
 * Response listing integral income records, each with an id, an integral amount and a source text.
 */
package com.lanvotor.result;

import java.util.List;

public class ResultScoreIncome extends BaseResult {
    public List<DataScoreIncome> data;

    public static class DataScoreIncome {
        public int id;
        public int integral;
        public String sourceOutput;
    }
}
