/*
 * Response listing integral rules, each with an integral, an int plusFlag, a numeric source with
 * its text form, a description and a time.
 */
package com.lanvotor.result;

import java.util.List;

public class ResultScoreRuleList extends BaseResult {
    public List<DataScoreRule> data;

    public static class DataScoreRule {
        public String createTimeOutput;
        public String desc;
        public int id;
        public int integral;
        public int plusFlag;
        public int source;
        public String sourceOutput;
    }
}
